/*
 * Opens the bookmark editor for one model row that is fixed at construction. A MarkDialogListener
 * built from this listener handles the editor's result.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Row action handlers -----------------------------------------------------------------

class EditRowListener implements ActionListener {
    EditRowListener(BookmarkPanel panel, int rowIndex) {
        owner = panel;
        row = rowIndex;
    }

    public void actionPerformed(ActionEvent e) {
        BookMarkDialog.show(owner.model.getBookmark(row), new MarkDialogListener(this), null, true);
    }

    final BookmarkPanel owner;
    final int row;

}
