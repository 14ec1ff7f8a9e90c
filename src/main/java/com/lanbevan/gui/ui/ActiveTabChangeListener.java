package com.lanbevan.gui.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ActiveTabChangeListener implements ChangeListener {
    final SplitTabPane owner;

    ActiveTabChangeListener(SplitTabPane owner) {
        this.owner = owner;
    }

    @Override
    // A new tab was selected - a tab pane that still has tabs becomes the active one
    public void stateChanged(ChangeEvent e) {
        // An emptied pane is not made active, for example after its only tab moves to the other
        // pane.
        if (((ClosableTabbedPane) e.getSource()).getTabCount() > 0) {
            owner.activeTabs = (ClosableTabbedPane) e.getSource();
        }
    }
}
