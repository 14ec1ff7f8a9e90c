/*
 * Handler built by a LogTableMouseListener; on each action it reaches that listener's owner window
 * and calls its showRelatedView method.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearLogsListener implements ActionListener {
    final LogTableMouseListener owner;

    ClearLogsListener(LogTableMouseListener logTableMouseListener) {
        this.owner = logTableMouseListener;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.owner.owner.showRelatedView();
    }
}
