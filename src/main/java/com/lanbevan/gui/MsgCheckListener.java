/*
 * Calls updateEditableStates when the message checkbox toggles, so the message field is editable
 * only while it is ticked.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MsgCheckListener implements ActionListener {
    final BookmarkConditionDialog mainFrame;

    MsgCheckListener(BookmarkConditionDialog mf) {
        mainFrame = mf;
    }

    public void actionPerformed(ActionEvent e) {
        mainFrame.updateEditableStates();
    }
}
