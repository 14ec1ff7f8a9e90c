package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A new condition field shows or hides the tag picker button.
 */
class ColorFieldComboListener implements ActionListener {
    final ColorDialog dialog;

    ColorFieldComboListener(ColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.updateTagsButton();
    }
}
