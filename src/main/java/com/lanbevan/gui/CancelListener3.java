package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Cancel button closes without storing a result, so show returns null.
 */
class CancelListener3 implements ActionListener
{
    final ColorPickerDialog dialog;

    CancelListener3(ColorPickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        dialog.cancel();
    }
}
