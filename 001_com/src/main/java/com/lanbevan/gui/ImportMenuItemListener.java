package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import javax.swing.JFileChooser;

import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.OptionDialogs;

/**
 * Adds the color rules of a file written by ExportMenuItemListener to the custom rules.
 */
class ImportMenuItemListener implements ActionListener {
    final BackgroundColorDialog dialog;

    ImportMenuItemListener(BackgroundColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FileChooser chooser = new FileChooser();
        chooser.setFileFilter(new ExtensionFileFilter("bgc", "Background Color Setting"));
        if (chooser.showOpenDialog(dialog) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(chooser.getSelectedFile()))) {
            ArrayList<Bookmark> items = (ArrayList<Bookmark>) in.readObject();
            dialog.settings.items.addAll(items);
            dialog.tableModel.fireTableDataChanged();
        } catch (IOException | ClassNotFoundException | ClassCastException ex) {
            OptionDialogs.showInfoDialog(dialog, ex.getMessage());
        }
    }
}
