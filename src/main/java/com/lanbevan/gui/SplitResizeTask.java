/*
 * Moves the split divider next to the bottom tab panel to the split pane's width minus the
 * tab-area offset plus 8. The visible flag selects the last argument passed to forwardSplitAction.
 * Any IndexOutOfBoundsException thrown along the way is swallowed.
 */
package com.lanbevan.gui;

import javax.swing.JSplitPane;

import com.lanbevan.gui.utils.WindowUtils;

class SplitResizeTask implements Runnable {
    final GUI owner;
    final boolean flag;
    SplitResizeTask(GUI ui, boolean visible) {
        owner = ui;
        flag = visible;
    }
    @Override
    public void run() {
        try {
            int lOffset = WindowUtils.getTabAreaOffset(owner.bottomTabs);
            // Example: a split pane 800 wide with a tab offset of 30 gives 800 - 38 = 762.
            lOffset += 8;
            // The parent of bottomTabs must be a JSplitPane for this cast to succeed.
            JSplitPane splitPane = (JSplitPane) owner.bottomTabs.getParent();
            // The two branches differ only in the last argument: 1 when the task was built
            // visible, 0 otherwise.
            if (flag) {
                owner.bottomTabs.forwardSplitAction(splitPane.getWidth() - lOffset, 0, 1);
            }
            else {
                owner.bottomTabs.forwardSplitAction(splitPane.getWidth() - lOffset, 0, 0);
            }
        }
        catch (IndexOutOfBoundsException e) {
            // ignored
        }
    }
}
