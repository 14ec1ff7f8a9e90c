/*
 * Replaces the dialog's bookmark colours with those loaded from a chosen .bmc file, and the
 * chooser starts in the project's scripts folder. The loaded list also becomes the per-project
 * config's entries, and the dialog's id map is rebuilt from it before the table is refreshed.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import com.lanbevan.gui.ui.FileChooser;

class BookmarkColorImportListener implements ActionListener {
    final BookmarkColorDialog holder;

    BookmarkColorImportListener(BookmarkColorDialog holder) {
        this.holder = holder;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        JFileChooser chooser = new FileChooser();
        chooser.setFileFilter(new ExtensionFileFilter("bmc", "Bookmark Color Configure File"));
        File dir = new File(ProjectManager.getInstance().getScriptsDir());
        chooser.setCurrentDirectory(dir);
        if (chooser.showOpenDialog(holder) == JFileChooser.APPROVE_OPTION) {
            String fileName = chooser.getSelectedFile().getAbsolutePath();
            holder.bookmarks = holder.loadBookmarks(fileName);
            // The config and the dialog now hold the same list object, so later changes made
            // through the dialog's list show in the config too.
            AppConfig2.getInstance().entries = holder.bookmarks;
            // Clearing first drops the ids of the replaced list; if two loaded entries share an
            // id, the later one stays in the map.
            holder.bookmarkById.clear();
            for (ColorEntry color : holder.bookmarks) {
                holder.bookmarkById.put(color.id, color);
            }
            holder.tableModel.fireTableDataChanged();
        }
    }
}
