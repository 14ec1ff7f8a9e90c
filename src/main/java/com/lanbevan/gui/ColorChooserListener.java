/*
 * Lets the user pick a color in a Swing color chooser for the color picker dialog, starting from
 * the color typed in its color field, and writes the pick back into that field as hex text.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import com.lanbevan.gui.utils.TextUtils;

class ColorChooserListener implements ActionListener
{
    final ColorPickerDialog dialog;

    ColorChooserListener(ColorPickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Color defaultColor = null;
        // Blank or unparsable text leaves the chooser with no initial color; "#FF8000" decodes to
        // RGB 255,128,0 and preselects it.
        if (null != dialog.colorField.getText() && !dialog.colorField.getText().isEmpty()) {
            try {
                defaultColor = Color.decode(dialog.colorField.getText());
            } catch (NumberFormatException e2) {
                // Do nothing but leave null.
            }
        }

        Color selectColor = JColorChooser.showDialog(dialog, GUI.getString("dlg_btn_select_color"), defaultColor);
        // showDialog returns null when the chooser is cancelled or closed, so the field keeps its
        // text.
        if(null == selectColor) {
            // Cancel
            return;
        }

        String selectColorHex = TextUtils.toHexColor(selectColor);
        dialog.colorField.setText(selectColorHex);
    }
}
