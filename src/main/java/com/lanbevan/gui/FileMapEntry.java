package com.lanbevan.gui;

/**
 * One row of t_filemap: the id stored in t_logcat.fileid and the name of the imported file.
 */
public class FileMapEntry {
    int id;
    String name;

    public FileMapEntry(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String name() {
        return name;
    }

    /**
     * Shown in the file selection list.
     */
    @Override
    public String toString() {
        return name;
    }
}
