/*
 * Copies the editor's selected text through copyAsStyledText. When nothing is selected, it shows a
 * warning dialog instead.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import com.lanbevan.gui.ui.OptionDialogs;

class CopySelectionAction implements ActionListener {
    final SourceEditorPanel owner;

    CopySelectionAction(SourceEditorPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        String selectedText = owner.textArea.getSelectedText();
        // A null selection and an empty one both lead to the warning rather than an empty copy.
        if (selectedText != null && !selectedText.isEmpty()) {
            owner.textArea.copyAsStyledText();
        } else {
            OptionDialogs.showMessageDialog(
                    null,
                    GUI.getString("str_no_selected_text"),
                    null,
                    JOptionPane.WARNING_MESSAGE);
        }
    }
}
