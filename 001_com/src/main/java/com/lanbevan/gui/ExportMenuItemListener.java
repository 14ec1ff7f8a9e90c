package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.JFileChooser;

import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.OptionDialogs;

/**
 * Writes the custom color rules to a file, as a serialized list.
 */
class ExportMenuItemListener implements ActionListener {
    final BackgroundColorDialog dialog;

    ExportMenuItemListener(BackgroundColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FileChooser chooser = new FileChooser();
        chooser.setFileFilter(new ExtensionFileFilter("bgc", "Background Color Setting"));
        if (chooser.showSaveDialog(dialog) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        String path = chooser.getSelectedFile().getAbsolutePath();
        if (!path.endsWith(".bgc")) {
            path += ".bgc";
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(path)))) {
            out.writeObject(dialog.settings.items);
        } catch (IOException ex) {
            OptionDialogs.showInfoDialog(dialog, ex.getMessage());
        }
    }
}
