/*
 * Opens a directory-only chooser that starts at the directory named in the dialog's path field.
 * When the user approves, the absolute path of the chosen directory is written back into that
 * field. Cancelling leaves the field as it was.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import com.lanbevan.gui.ui.FileChooser;

class PathBrowseListener implements ActionListener {
    final PathSelectDialog dialog;
    PathBrowseListener(PathSelectDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        FileChooser fo = new FileChooser();
        fo.setDialogTitle(GUI.getString("str_select_path")+":");
        fo.setCurrentDirectory(new File(dialog.pathField.getText()));
        fo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fo.setDialogType(JFileChooser.OPEN_DIALOG);
        int option = fo.showOpenDialog(dialog);
        if (JFileChooser.APPROVE_OPTION == option) {
            File selectedFile = fo.getSelectedFile();
            // If the chooser approves but reports no selection, the method returns without
            // touching the field.
            if (null == selectedFile) {
                return;
            }
            dialog.pathField.setText(selectedFile.getAbsolutePath());
        }
    }
}
