/*
 * Asks for a target file in a save chooser that lists .bmc files and opens in the project's
 * scripts folder. A typed name without that extension gets it appended. An existing file is
 * overwritten only after the user confirms. The dialog's current list is then written through
 * saveBookmarks.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.OptionDialogs;

/**
 * Saves the list to a file, starting in the scripts directory.
 */
class BookmarkColorSaveListener implements ActionListener {
    final BookmarkColorDialog holder;

    BookmarkColorSaveListener(BookmarkColorDialog holder) {
        this.holder = holder;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        JFileChooser chooser = new FileChooser();
        // The filter only limits what the chooser lists; names typed without the extension are
        // handled after approval.
        chooser.setFileFilter(new ExtensionFileFilter("bmc", "Bookmark Color Configure File"));
        File dir = new File(ProjectManager.getInstance().getScriptsDir());
        chooser.setCurrentDirectory(dir);
        // Cancelling or closing the chooser writes nothing.
        if (chooser.showSaveDialog(holder) == JFileChooser.APPROVE_OPTION) {
            String fileName = chooser.getSelectedFile().getAbsolutePath();
            // "colors" becomes "colors.bmc"; the existence check below tests the name actually
            // written.
            if (!fileName.endsWith(".bmc")) {
                fileName += ".bmc";
            }
            if (new File(fileName).exists()) {
                // Any answer but YES, including closing the confirm box, counts as declining.
                if (OptionDialogs.showConfirmDialog(holder, GUI.getString("str_msg_file_exist"),
                        GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                    // Overwrite declined: nothing is saved.
                    return;
                }
            }
            // Writes the list as the table currently shows it.
            holder.saveBookmarks(fileName, holder.bookmarks);
        }
    }
}
