/*
 * Edits a color literal in the editor through a color chooser. It tries to turn the current
 * selection into the chooser's starting color. It then replaces the selection with the picked
 * color in TextUtils.toHexColor form. Cancelling the dialog leaves the text untouched.
 */
package com.lanbevan.gui.utils;

import com.lanbevan.gui.GUI;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.TextEditorPane;

final class SelectColorListener implements ActionListener {
    final TextEditorPane editor;
    final Window owner;

    SelectColorListener(TextEditorPane editor, Window owner) {
        this.editor = editor;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String strSelectedText = editor.getSelectedText();
        Color initialColor = null;
        if (strSelectedText != null && !strSelectedText.isEmpty()) {
            // Include a '#' directly before the selection so the color can be parsed
            if (!strSelectedText.trim().startsWith("#")) {
                // Color.decode needs the '#' to read hex digits. So a selection "ff0000" inside
                // "#ff0000" is widened one character left to take in the '#', which is then
                // replaced along with the digits.
                if (editor.getSelectionStart() > 0) {
                    try {
                        if ("#".equals(editor.getText(editor.getSelectionStart() - 1, 1))) {
                            editor.setSelectionStart(editor.getSelectionStart() - 1);
                            strSelectedText = editor.getSelectedText();
                        }
                    } catch (BadLocationException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            try {
                // Text that doesn't parse leaves initialColor null, so the chooser opens with no
                // preset color.
                initialColor = Color.decode(strSelectedText.trim());
            } catch (NumberFormatException e1) {

            }
        }

        Color selectedColor = JColorChooser.showDialog(owner, GUI.getString("dlg_btn_select_color"), initialColor);
        if (selectedColor == null) {
            return;
        }

        // With nothing selected, replaceSelection inserts the value at the caret.
        editor.replaceSelection(TextUtils.toHexColor(selectedColor));
    }
}
