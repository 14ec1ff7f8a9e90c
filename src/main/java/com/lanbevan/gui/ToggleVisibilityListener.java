package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * "Store project data in the source folder": such a project is named after its folder, so the
 * name field is hidden and follows the chosen path.
 */
class ToggleVisibilityListener implements ActionListener {
    final ProjectDialog dialog;

    ToggleVisibilityListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean inSource = dialog.inSourceCheck.isSelected();
        dialog.projectNameField.setVisible(!inSource);
        dialog.projectNameLabel.setVisible(!inSource);
        String path = dialog.projectPathField.getText().trim();
        if (inSource && !path.isEmpty()) {
            dialog.projectNameField.setText(new File(path).getName());
        }
    }
}
