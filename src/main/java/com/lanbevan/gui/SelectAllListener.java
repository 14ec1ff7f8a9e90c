/*
 * Selects all text in the bookmark dialog's code area, so copy or typing then applies to the whole
 * text.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener {
    final BookMarkDialog dialog;

    SelectAllListener(BookMarkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.dialog.codeArea.selectAll();
    }
}
