/*
 * Calls updateEditableStates when the tag checkbox toggles, so the tag field is editable only
 * while it is ticked.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TagCheckListener implements ActionListener {
    final BookmarkConditionDialog mainFrame;

    TagCheckListener(BookmarkConditionDialog mf) {
        mainFrame = mf;
    }

    public void actionPerformed(ActionEvent e) {
        mainFrame.updateEditableStates();
    }
}
