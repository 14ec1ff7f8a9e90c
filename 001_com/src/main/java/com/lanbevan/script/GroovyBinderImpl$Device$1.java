package com.lanbevan.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroovyBinderImpl$Device$1 
        implements ActionListener 
{

    /**
     * The one-element array lets the listener write back text that runAdb reads.
     */
    final String ret[];
    final  GroovyBinderImpl$Device outer;
    

    GroovyBinderImpl$Device$1( GroovyBinderImpl$Device device, String as[])
    {
      
        outer = device;
        ret = as;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Appends each event's source plus a newline, so ret[0] accumulates the output line by
        // line.
        ret[0] = (new StringBuilder()).append(ret[0]).append(e.getSource()).append("\n").toString();
    }
}
