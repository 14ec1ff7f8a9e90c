/*
 * Cancels the color picker dialog whenever the bound action fires. This is the same call that
 * ColorPickerCloseListener makes on window close.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorPickerCancelListener implements ActionListener
{
    final ColorPickerDialog dialog;

    ColorPickerCancelListener(ColorPickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        dialog.cancel();
    }
}
