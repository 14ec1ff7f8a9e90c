/*
 * Holds one source-folder path for display, tied to its dialog.
 */
package com.lanbevan.gui;

class PathEntry {
    final ProjectDialog owner;

    PathEntry(ProjectDialog ow)
    {
        owner = ow;
    }
    String path;
}
