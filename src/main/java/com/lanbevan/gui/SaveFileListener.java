/*
 * Lets the user pick a save target, adds ".ini" if it is missing, asks before overwriting an
 * existing file, then has BookmarkManager write the bookmarks there.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.WindowUtils;

class SaveFileListener implements ActionListener {
    SaveFileListener(BookmarkPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e) {

        JFileChooser chooser = new FileChooser();
        // The filter only narrows what is listed and does not force the extension, hence the check
        // below.
        chooser.setFileFilter(new ExtensionFileFilter("ini", "Ini File"));
        // Any result other than approve, such as cancel, ends the action.
        if (chooser.showSaveDialog(GUI.instance) != JFileChooser.APPROVE_OPTION) return;
        File file = chooser.getSelectedFile();
        // A null selection ends without saving.
        if (file == null) return;

        // Appends the extension when it is missing, e.g. "marks" becomes "marks.ini". The check is
        // case sensitive, so "a.INI" becomes "a.INI.ini".
        if (!file.getName().endsWith(".ini")) {
            file = new File(file.getAbsolutePath() + ".ini");
        }

        //overwrite?
        if (file.exists()) {
            int overwrite = OptionDialogs.showConfirmDialog(WindowUtils.findWindow(owner), GUI.getString("str_msg_file_exist"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // The existence check uses the name after ".ini" was appended. Only 0 (YES) saves, and
            // NO leaves the file untouched.
            if (overwrite != 0) return;
        }

        BookmarkManager.getInstance().saveToFile(file.getAbsolutePath());
    }

    final BookmarkPanel owner;
}
