/*
 * Holds the registered IScriptFileHandler list and sends each file operation to the first handler,
 * in registration order, whose isSupportedFile accepts the path. Open, save and save-as only
 * submit a task to SystemUtils.threadPool and return true at once, and the listener hears the
 * result later on the Swing event thread. A return of false means no handler matched and nothing
 * was started.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.script.IScriptFileHandler;

import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * The manager to manage how script files are edited in GUI.
 * 
 */
public class ScriptFileManager {
    static ScriptFileManager instance = null;
    public ArrayList<IScriptFileHandler> handlers = new ArrayList<>();
    
    /**
     * Created on the first call; the class lock gives concurrent first callers the same instance.
     */
    public static synchronized ScriptFileManager getInstance() {
        if (instance == null) {
            instance = new ScriptFileManager();
        }
        return instance;
    }

    /**
     * The list accepts duplicates, and remove drops only the first equal entry.
     */
    public synchronized void addHandler(IScriptFileHandler handler) {
        handlers.add(handler);
    }

    public synchronized void removeHandler(IScriptFileHandler handler) {
        handlers.remove(handler);
    }

    public boolean supportsFile(String filePath) {
        for (IScriptFileHandler handler: handlers) {
            if (handler.isSupportedFile(filePath)) {
                return true;
            }
        }
        return false;
    }

    public boolean openFile(String filePath, ActionListener listener) {
        for (IScriptFileHandler handler: handlers) {
            if (handler.isSupportedFile(filePath)) {
                SystemUtils.threadPool.execute(new OpenFileTask(this, handler, filePath, listener));
                return true;
            }
        }
        return false;
    }

    public boolean saveFile(String filePath, String content, ActionListener listener) {
        for (IScriptFileHandler handler: handlers) {
            if (handler.isSupportedFile(filePath)) {
                // content goes into the task's targetPath slot, so it is the handler's second
                // argument and the source of the completion event; saveAsFile does the same.
                SystemUtils.threadPool.execute(new SaveFileTask(this, handler, filePath, content, listener));
                return true;
            }
        }

        return false;
    }

    public boolean saveAsFile(String filePath, String content, ActionListener listener) {
        for (IScriptFileHandler handler: handlers) {
            if (handler.isSupportedFile(filePath)) {
                SystemUtils.threadPool.execute(new SaveAsTask(this, handler, filePath, content, listener));
                return true;
            }
        }

        return false;
    }

}
