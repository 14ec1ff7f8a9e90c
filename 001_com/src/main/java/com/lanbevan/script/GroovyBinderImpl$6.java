package com.lanbevan.script;

import f.V;
import f.g_2;
import f.h_2;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * Download callback that saves the response body to filePath, then wakes one thread waiting on
 * condition.
 */
class GroovyBinderImpl$6 
        implements h_2 
{

    final Lock lock;
    final Condition condition;
    final String filePath;
    final  GroovyBinderImpl outer;

    GroovyBinderImpl$6(GroovyBinderImpl groovybinderimpl, Lock lock1, Condition condition1, String s)
    {
        
        outer = groovybinderimpl;
        lock = lock1;
        condition = condition1;
        filePath = s;
    }

    @Override
    public void onFailure(g_2 call, IOException e)
    {
        call.a();
        // Signal on failure as well, so a waiter is never left blocked; signal requires the lock
        // to be held.
        lock.lock();
        condition.signal();
        lock.unlock();
    }

    @Override
    public void onResponse(g_2 call, V response)
            throws IOException
    {
        byte bytes[] = response.e().d();
        try
        {
            // With a null path, the body is read but discarded, and the waiter is still signalled.
            if (filePath != null)
            {
                File file = new File(filePath);
                if (!file.exists())
                    file.createNewFile();
                DataOutputStream dataoutputstream = new DataOutputStream(new FileOutputStream(file));
                dataoutputstream.write(bytes);
                dataoutputstream.close();
            }
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        // Reached even when the write failed, because the IOException is caught above.
        lock.lock();
        condition.signal();
        lock.unlock();
    }
}
