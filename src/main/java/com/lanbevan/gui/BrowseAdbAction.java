/*
 * Opens a file chooser for picking the adb executable and writes the choice into the settings
 * dialog's path field. The chooser starts in a folder worked out from the current field text. The
 * chosen path is stored through FileUtil.relativePath against the install directory.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.utils.FileUtil;

class BrowseAdbAction implements ActionListener {
    final SettingsDialog owner;

    BrowseAdbAction(SettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        JFileChooser f = new FileChooser();
        f.setFileSelectionMode(JFileChooser.FILES_ONLY);

        String dir = null;
        String userFile = owner.adbPathField.getText().trim();
        // With no path entered, the chooser starts in the bundled binary folder under the install
        // directory: bin on Windows, linux_bin elsewhere.
        if (userFile.isEmpty()) {
            if (GUI.isWindows) {
                dir = GUI.installDir + File.separator + "bin" + File.separator;
            } else {
                dir = GUI.installDir + File.separator + "linux_bin" + File.separator;
            }

        } else {
            // A path starting with a dot is read as relative to the install directory. Otherwise
            // the path as typed is tried, then the install-relative one. If neither exists, dir
            // stays null and the chooser keeps its default folder.
            if (userFile.startsWith(".")) {
                dir = new File(GUI.installDir + File.separator + userFile).getParent();
            } else if (new File(userFile).exists()) {
                dir = new File(userFile).getParent();
            } else if (new File(GUI.installDir + File.separator + userFile).exists()) {
                dir = new File(GUI.installDir + File.separator + userFile).getParent();
            }
        }

        if (dir != null)
            f.setCurrentDirectory(new File(dir));

        f.setDialogTitle(GUI.getString("str_sel_adb"));
        int returnVal = f.showOpenDialog(owner);
        // Cancelling the chooser leaves the field unchanged.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String fp = f.getSelectedFile().getAbsolutePath();
            fp = FileUtil.relativePath(fp, GUI.installDir);
            owner.adbPathField.setText(fp);
        }
    }
}
