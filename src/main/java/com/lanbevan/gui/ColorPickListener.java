/*
 * Opens a color chooser that starts at the dialog's current result color; if the user picks a
 * color rather than cancelling, it is stored in that result and the dialog reloads it.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class ColorPickListener implements ActionListener {

    final ColorDialog settings;

    ColorPickListener(final ColorDialog settings) {
        this.settings = settings;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Color color = JColorChooser.showDialog(settings, "Select Color", settings.result.color);

        // A cancelled chooser returns null, which leaves the stored color unchanged.
        if (color == null) {
            return;
        }
        settings.result.color = color;

        settings.loadColor();
    }
}
