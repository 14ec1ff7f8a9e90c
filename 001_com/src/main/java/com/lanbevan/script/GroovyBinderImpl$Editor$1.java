package com.lanbevan.script;

import com.lanbevan.gui.SourceEditorPanel;

/**
 * Runnable that replaces an editor's content; setText queues it on the Swing event thread.
 */
class GroovyBinderImpl$Editor$1 
        implements Runnable 
{

    final SourceEditorPanel sourceTool;
    final String text;
    final  GroovyBinderImpl$Editor outer;

 

    GroovyBinderImpl$Editor$1( GroovyBinderImpl$Editor editor, SourceEditorPanel sourceeditorpanel, String s)
    {
        outer = editor;
        sourceTool = sourceeditorpanel;
        text = s;
    }

    @Override
    public void run()
    {
        sourceTool.setContent(text);
    }
}
