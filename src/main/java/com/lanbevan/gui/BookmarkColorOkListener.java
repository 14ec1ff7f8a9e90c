/*
 * Forwards the OK button's action to the dialog's confirmSelection, which records the chosen entry
 * id or asks for a selection.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkColorOkListener implements ActionListener {
    final BookmarkColorDialog dialog;

    BookmarkColorOkListener(BookmarkColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.confirmSelection();
    }
}
