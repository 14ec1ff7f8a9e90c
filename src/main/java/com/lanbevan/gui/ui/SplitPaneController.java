package com.lanbevan.gui.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JSplitPane;

/**
 * Minimizes, restores and maximizes a tool tab pane inside its parent JSplitPane (from the tab
 * popup menu, or from a second click on the selected tab in the subclasses).
 */
public class SplitPaneController extends MouseAdapter {

    public static final int MINIMIZE = 0;
    public static final int RESTORE = 1;
    public static final int MAXIMIZE = 2;

    final ClosableTabbedPane tabs;

    /** the tab selected when the last press ended, i.e. before the current press */
    protected int tabIndex;

    /** the tab selected before the latest selection change (kept by ClosableTabbedPane) */
    protected int selectedIndex = -1;

    /** divider location to go back to on restore; -1 = none remembered */
    int restoreLocation = -1;

    public SplitPaneController(ClosableTabbedPane tabs) {
        this.tabs = tabs;
        this.tabIndex = tabs.getSelectedIndex();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        tabIndex = tabs.getSelectedIndex();
    }

    /**
     * Moves the divider of the split pane holding tabs. outerSplitIndex is the divider location
     * where only the tab strip shows, splitIndex the one where the pane fills the split. command:
     * MINIMIZE goes to outerSplitIndex, MAXIMIZE to splitIndex, RESTORE back to the location it had
     * before (the middle when none is known).
     */
    public void splitTo(ClosableTabbedPane tabs, int outerSplitIndex, int splitIndex, int command) {
        if (!(tabs.getParent() instanceof JSplitPane)) {
            return;
        }
        JSplitPane split = (JSplitPane) tabs.getParent();
        int current = split.getDividerLocation();
        int low = Math.min(outerSplitIndex, splitIndex);
        int high = Math.max(outerSplitIndex, splitIndex);
        // remember a "normal" location (a restore from there keeps it)
        if (current > low + 1 && current < high - 1) {
            restoreLocation = current;
        }
        int target;
        switch (command) {
            case MINIMIZE:
                target = outerSplitIndex;
                break;
            case MAXIMIZE:
                target = splitIndex;
                break;
            default:
                target = restoreLocation > low && restoreLocation < high ? restoreLocation : (low + high) / 2;
                break;
        }
        split.setDividerLocation(target);
    }
}
