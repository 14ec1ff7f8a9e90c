/*
 * Bound to Escape on the color picker's main panel; cancel disposes the dialog and leaves
 * confirmed false.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EscapeListener implements ActionListener
{
    final ColorPickerDialog dialog;

    EscapeListener(ColorPickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.cancel();
    }
}
