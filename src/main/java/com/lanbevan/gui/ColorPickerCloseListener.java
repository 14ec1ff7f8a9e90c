/*
 * Cancels the color picker dialog when its window is being closed, so closing takes the same path
 * as ColorPickerCancelListener.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ColorPickerCloseListener extends WindowAdapter
{
    final ColorPickerDialog dialog;

    ColorPickerCloseListener(ColorPickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(final WindowEvent e)
    {
        dialog.cancel();
    }
}
