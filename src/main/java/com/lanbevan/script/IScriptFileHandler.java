/*
 * Lets a handler claim file names, open a file as a string, and save or save-as by path and name.
 */
package com.lanbevan.script;

public interface IScriptFileHandler {
    boolean isSupportedFile(String fileName);

    String openFile(String fileName);

    boolean saveFileByFileHandler(String path,String fileName);
    boolean saveAsByFileHandler(String path,String fileName);
}
