/*
 * Calls updateEditableStates when the type checkbox toggles, so the type field is editable only
 * while it is ticked.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TypeCheckListener implements ActionListener {
    final BookmarkConditionDialog dialog;

    TypeCheckListener(BookmarkConditionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.updateEditableStates();
    }
}
