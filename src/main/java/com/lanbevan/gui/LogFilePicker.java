package com.lanbevan.gui;

import com.lanbevan.gui.ui.FileChooser;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Asks for the file of a new logcat database.
 */
class LogFilePicker {

    static final String EXTENSION = ".mv.db";

    /**
     * The chosen path, always ending in ".mv.db", or null when the dialog was cancelled.
     */
    static String requestFileName(Component parent) {
        FileChooser chooser = new FileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Logcat Database(*.mv.db)", "db"));
        chooser.setDialogTitle(GUI.getString("str_new_logcat"));
        if (ProjectManager.getInstance().workingDirectory != null) {
            chooser.setCurrentDirectory(new File(ProjectManager.getInstance().workingDirectory));
        }
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        String path = chooser.getSelectedFile().getAbsolutePath();
        if (!path.endsWith(EXTENSION)) {
            path += EXTENSION;
        }
        return path;
    }
}
