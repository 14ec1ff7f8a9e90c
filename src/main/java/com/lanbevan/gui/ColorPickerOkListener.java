/*
 * Confirms the color picker dialog whenever the bound action fires. The event is not read, so any
 * source triggers the same confirm.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorPickerOkListener implements ActionListener
{
    final ColorPickerDialog dialog;

    ColorPickerOkListener(ColorPickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent evt)
    {
        dialog.confirm();
    }
}
