/*
 * Asks for a save location in the scripts directory with a .bgc filter, and appends ".bgc" when it
 * is missing, so "rules" becomes "rules.bgc". It asks before overwriting an existing file, then
 * writes through owner.owner.save. Cancelling either dialog saves nothing.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.OptionDialogs;

class SaveBookmarkListener implements ActionListener
{
    final BackgroundColorDialog owner;

    SaveBookmarkListener(BackgroundColorDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        JFileChooser fc = new FileChooser();
        FileFilter ff = new ExtensionFileFilter("bgc",
                "Background Color Configure File");
        fc.setFileFilter(ff);
        fc.setCurrentDirectory(new File(ProjectManager.getInstance().getScriptsDir()));
        if (fc.showSaveDialog(owner) == JFileChooser.APPROVE_OPTION) {
            String path = fc.getSelectedFile().getAbsolutePath();
            if (!path.endsWith(".bgc"))
                path += ".bgc";
            File f = new File(path);
            // Existence is checked after the extension is added, so the prompt refers to the file
            // that would actually be written.
            if (f.exists() && OptionDialogs.showConfirmDialog(owner,
                    GUI.getString("str_msg_file_exist"), GUI.getString("str_confirm"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                return;
            }
            owner.owner.save(path);
        }
    }
}
