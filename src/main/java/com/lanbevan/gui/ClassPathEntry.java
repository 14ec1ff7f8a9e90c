package com.lanbevan.gui;

import java.util.ArrayList;

/**
 * Part of a path, a file or a directory
 */
public class ClassPathEntry {
    /**
     * Name of the file
     */
    public String name;
    /**
     * True if it is a directory
     */
    public boolean isDirectory = false;
    /**
     * Every absolute path where this name was found, one per class path location holding a
     * same-named file.
     */
    public ArrayList<String> locations = new ArrayList<>();

    /**
     * Constructor
     * 
     * @param name        file name
     * @param isDirectory directory or not
     * @param location    absolute path of the file, or <code>null</code>
     */
    public ClassPathEntry(String name, boolean isDirectory, String location) {
        this.name = name;
        this.isDirectory = isDirectory;
        // A null location leaves the list empty, as for directory nodes.
        if (location != null)
            this.locations.add(location);
    }

}
