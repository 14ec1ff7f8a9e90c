/*
 * Opens a chooser filtered to .bgc files in the project's scripts directory. When the user
 * approves, it loads the chosen file through owner.owner.load and, on a non-null result, replaces
 * the dialog's settings and refreshes the table.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import com.lanbevan.gui.ui.FileChooser;

class OpenBookmarkListener implements ActionListener {
    final BackgroundColorDialog owner;

    OpenBookmarkListener(BackgroundColorDialog owner) {
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent e) {
        JFileChooser fc = new FileChooser();
        FileFilter ff = new ExtensionFileFilter("bgc",
                "Background Color Configure File");
        fc.setFileFilter(ff);
        fc.setCurrentDirectory(new File(ProjectManager.getInstance().getScriptsDir()));
        if (fc.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
            SearchState state = owner.owner.load(fc
                    .getSelectedFile().getAbsolutePath());
            // A null result from load leaves the current settings and table unchanged.
            if (state != null) {
                owner.settings = state;
                owner.tableModel.fireTableDataChanged();
            }
        }
        // This also runs when the dialog is cancelled, so the current settings are stored to the
        // store's ".cfg.db" path every time.
        String path = owner.host.getParser().dbPath + ".cfg.db";
        owner.owner.save(path);
    }
}
