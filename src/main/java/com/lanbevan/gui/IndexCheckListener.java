/*
 * Calls updateEditableStates when the index checkbox toggles, keeping the index field editable
 * only while it is ticked.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexCheckListener implements ActionListener {
    final BookmarkConditionDialog mainFrame;

    IndexCheckListener(BookmarkConditionDialog mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent e) {
        mainFrame.updateEditableStates();
    }
}
