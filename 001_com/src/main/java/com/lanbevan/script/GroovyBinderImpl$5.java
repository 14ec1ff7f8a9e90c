package com.lanbevan.script;

import com.lanbevan.gui.GUI;

/**
 * Runnable that defers GUI.openFile, using the path and save-check flag captured at construction.
 */
class GroovyBinderImpl$5 
        implements Runnable 
{

    final String filePath;
    final boolean checkSave;
    final  GroovyBinderImpl outer;

    GroovyBinderImpl$5(GroovyBinderImpl groovybinderimpl, String s, boolean flag)
    {
      
        outer = groovybinderimpl;
        filePath = s;
        checkSave = flag;
    }

    @Override
    public void run()
    {
        GUI.openFile(filePath, checkSave);
    }
}
