/*
 * Makes a tab pane the split view's active pane as soon as its popup menu appears; hiding the
 * popup changes nothing.
 */
package com.lanbevan.gui.ui;

class ActiveTabTracker implements TabPopupCallback {
    final SplitTabPane owner;

    ActiveTabTracker(SplitTabPane owner) {
        this.owner = owner;
    }

    @Override
    public void onPopupShown(ClosableTabbedPane tabs) {
        owner.activeTabs = tabs;
    }

    @Override
    public void onPopupHidden(ClosableTabbedPane tabs) {
    }

}
