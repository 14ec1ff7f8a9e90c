/*
 * Appends the dialog's stored comment text to the end of the bookmark's code area.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddCommentListener implements ActionListener {
    final BookMarkDialog dialog;

    AddCommentListener(BookMarkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String text = this.dialog.codeArea.getText();
        // Adds a newline only when there is already text, so the comment starts on its own line.
        // For example, "a" becomes "a\n" followed by the comment, while an empty area gets the
        // comment alone.
        if (!text.isEmpty()) {
            text = text + "\n";
        }
        this.dialog.codeArea.setText(text + this.dialog.comment);
    }
}
