/*
 * Lets the user pick an .ini file, loads bookmarks from its absolute path through BookmarkManager,
 * then refreshes the panel's table.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import com.lanbevan.gui.ui.FileChooser;

class OpenFileListener implements ActionListener {
    OpenFileListener(BookmarkPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new FileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setFileFilter(new ExtensionFileFilter("ini", "Ini File"));
        // Any result other than approval returns before loading, as does a null selection.
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
        File file = chooser.getSelectedFile();
        if (file == null) return;

        BookmarkManager.getInstance().loadFromFile(file.getAbsolutePath());
        // updateUI reinstalls the table's look-and-feel delegate and repaints it.
        owner.table.updateUI();
    }

    final BookmarkPanel owner;
}
