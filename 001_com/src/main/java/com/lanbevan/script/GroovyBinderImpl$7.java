package com.lanbevan.script;

import f.V;
import f.g_2;
import f.h_2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Download callback that saves the body to filePath and reports to actionListener, with the path
 * as source and "Fail" or "Success" as the command.
 */
class GroovyBinderImpl$7 
        implements h_2 
{

    final String filePath;
    final ActionListener actionListener;
    final  GroovyBinderImpl outer;

    GroovyBinderImpl$7(GroovyBinderImpl groovybinderimpl, String s, ActionListener actionlistener)
    {
    
        outer = groovybinderimpl;
        filePath = s;
        actionListener = actionlistener;
    }

    @Override
    public void onFailure(g_2 call, IOException e)
    {
        call.a();
        ActionEvent actionevent1 = new ActionEvent(filePath, 0, "Fail");
        actionListener.actionPerformed(actionevent1);
    }

    @Override
    public void onResponse(g_2 call, V response)
            throws IOException
    {
        byte bytes[] = response.e().d();
        try
        {
            File file = new File(filePath);
            if (!file.exists())
                file.createNewFile();
            DataOutputStream dataoutputstream = new DataOutputStream(new FileOutputStream(file));
            dataoutputstream.write(bytes);
            dataoutputstream.close();
            // Success is reported only after the file is closed. A caught write error sends no
            // event at all.
            ActionEvent actionevent1 = new ActionEvent(filePath, 0, "Success");
            actionListener.actionPerformed(actionevent1);
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }
}
