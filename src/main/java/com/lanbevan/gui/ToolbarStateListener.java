/*
 * Enables or disables a fixed set of menu items each time a watched component reports a state
 * change. Items one to eleven follow one rule: enabled only while GUI.getActiveEditor returns an
 * editor. sessionListItem follows another: enabled while GUI.editors holds at least one entry, so
 * it can stay enabled with no active editor. Every call reads static GUI state afresh, and the
 * listener keeps nothing between calls but the item references.
 */
package com.lanbevan.gui;

import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToolbarStateListener implements ChangeListener {

    /**
     * sessionItem1 to sessionItem11 share one enable rule, so the order they are passed in has no
     * effect on the result.
     */
    final JMenuItem sessionItem1;
    final JMenuItem sessionItem2;
    final JMenuItem sessionItem3;
    final JMenuItem sessionItem4;
    final JMenuItem sessionItem5;
    final JMenuItem sessionItem6;
    final JMenuItem sessionItem7;
    final JMenuItem sessionItem8;
    final JMenuItem sessionItem9;
    final JMenuItem sessionItem10;
    final JMenuItem sessionItem11;
    /**
     * Tied to the count of open editors, unlike the numbered items, which depend on an active
     * editor.
     */
    final JMenuItem sessionListItem;
    final MenuBarPanel owner;

    ToolbarStateListener(
            MenuBarPanel owner,
            JMenuItem sessionItem1,
            JMenuItem sessionItem2,
            JMenuItem sessionItem3,
            JMenuItem sessionItem4,
            JMenuItem sessionItem5,
            JMenuItem sessionItem6,
            JMenuItem sessionItem7,
            JMenuItem sessionItem8,
            JMenuItem sessionItem9,
            JMenuItem sessionItem10,
            JMenuItem sessionItem11,
            JMenuItem sessionListItem) {
        this.owner = owner;
        this.sessionItem1 = sessionItem1;
        this.sessionItem2 = sessionItem2;
        this.sessionItem3 = sessionItem3;
        this.sessionItem4 = sessionItem4;
        this.sessionItem5 = sessionItem5;
        this.sessionItem6 = sessionItem6;
        this.sessionItem7 = sessionItem7;
        this.sessionItem8 = sessionItem8;
        this.sessionItem9 = sessionItem9;
        this.sessionItem10 = sessionItem10;
        this.sessionItem11 = sessionItem11;
        this.sessionListItem = sessionListItem;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Read once, so every item below is judged against the same editor for this update.
        SourceEditorPanel session = GUI.getActiveEditor();
        // Items 1 to 3 are set directly here and items 4 to 11 through the branches below, with
        // the same result: with no active editor, all eleven end disabled.
        sessionItem1.setEnabled(session != null);
        sessionItem2.setEnabled(session != null);
        sessionItem3.setEnabled(session != null);
        if (session != null) {
            sessionItem4.setEnabled(true);
            sessionItem5.setEnabled(true);
            sessionItem6.setEnabled(true);
            sessionItem7.setEnabled(true);
            sessionItem8.setEnabled(true);
            sessionItem9.setEnabled(true);
            sessionItem10.setEnabled(true);
            sessionItem11.setEnabled(true);
        } else {
            sessionItem4.setEnabled(false);
            sessionItem5.setEnabled(false);
            sessionItem6.setEnabled(false);
            sessionItem7.setEnabled(false);
            sessionItem8.setEnabled(false);
            sessionItem9.setEnabled(false);
            sessionItem10.setEnabled(false);
            sessionItem11.setEnabled(false);
        }
        // Example: if getActiveEditor returns null while GUI.editors holds two entries, items 1 to
        // 11 are disabled but this one is enabled.
        sessionListItem.setEnabled(GUI.editors.size() > 0);

    }
}
