/*
 * Calls updateEditableStates when the pid checkbox toggles, so the pid field is editable only
 * while it is ticked.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PidCheckListener implements ActionListener {
    final BookmarkConditionDialog mainFrame;

    PidCheckListener(BookmarkConditionDialog mf) {
        mainFrame = mf;
    }

    public void actionPerformed(ActionEvent e) {
        mainFrame.updateEditableStates();
    }
}
