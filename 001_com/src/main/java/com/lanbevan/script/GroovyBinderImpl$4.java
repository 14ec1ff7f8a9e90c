package com.lanbevan.script;

import com.lanbevan.gui.GUI;

class GroovyBinderImpl$4 
        implements Runnable 
{

    final String classPath;
    final int pos;
    final  GroovyBinderImpl outer;

    GroovyBinderImpl$4(GroovyBinderImpl groovybinderimpl, String s, int i)
    {
        
        outer = groovybinderimpl;
        classPath = s;
        pos = i;
    
    }

    @Override
    public void run()
    {
        // The position is passed as text because GUI.openClassAt takes it as a String.
        GUI.openClassAt(classPath, String.valueOf(pos));
    }
}
