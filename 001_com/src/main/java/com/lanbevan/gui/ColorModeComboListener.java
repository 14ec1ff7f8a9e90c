package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A new color mode enables or disables the custom rule controls.
 */
class ColorModeComboListener implements ActionListener {
    final BackgroundColorDialog dialog;

    ColorModeComboListener(BackgroundColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.updateCustomControls();
    }
}
