/*
 * In-memory row of the jar index: its slot number, its last-modified stamp, and whether the
 * current scan has kept it.
 */
package com.lanbevan.gui;

class JarRecord {
    int index;
    long lastModified;
    boolean used = false;

    public JarRecord(int index, long lastModified, boolean used) {
        this.index = index;
        this.lastModified = lastModified;
        this.used = used;
    }
}
