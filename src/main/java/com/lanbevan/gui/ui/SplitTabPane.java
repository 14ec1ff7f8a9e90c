/*
 * Shows keyed tabs in one tabbed pane or splits them across two panes, side by side or stacked.
 * The left pane always exists; the right one is made on the first split and kept afterwards. Split
 * mode, the active pane and the listener lists are shared state. New tabs go to the active pane,
 * which selection, popup and focus events update, and mode changes move tabs between the panes.
 * Public index methods number left tabs first, then right tabs.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.SourceEditorPanel;
import com.lanbevan.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeListener;

public class SplitTabPane extends JPanel {
    /**
     * First pane: the only one shown in single mode, and the pane that tabs move back to when the
     * view collapses.
     */
    ClosableTabbedPane leftTabs = null;
    /**
     * Null until the first split, then kept even when empty in single mode, so methods check it
     * for null.
     */
    ClosableTabbedPane rightTabs = null;
    int tabPlacement;
    /**
     * -1 means no policy was set; createTabs applies it only when positive.
     */
    int tabLayoutPolicy = -1;
    TabEventListener tabRenderer;
    TabMenuContributor popupContributor;
    /**
     * Only the latest listener is remembered, to be added to panes created later.
     */
    ChangeListener changeListener = null;

    /**
     * Split modes: 1 is a single pane, 2 is side by side, 3 is stacked.
     */
    public static int MODE_SINGLE = 1;
    public static int MODE_HORIZONTAL = 2;
    public static int MODE_VERTICAL = 3;

    public int splitMode = MODE_SINGLE;
    JSplitPane splitPane = null;
    /**
     * Pane that receives new tabs and move or clone commands while split; tab selection, popup
     * display and focus tracking set it.
     */
    ClosableTabbedPane activeTabs = null;
    TabPopupCallback activeListener = new ActiveTabTracker(this);
    /**
     * Kept so that a right pane created later gets the same mouse listeners as the left one.
     */
    ArrayList<MouseListener> mouseListeners = new ArrayList<>();

    /**
     * Every pane is built here, so both panes share placement, renderer, menu contributor,
     * active-pane tracking and the listeners registered so far.
     */
    private ClosableTabbedPane createTabs() {
        ClosableTabbedPane result = new ClosableTabbedPane(tabPlacement,
                tabRenderer,
                popupContributor);
        result.addChangeListener(new ActiveTabChangeListener(this));
        if (tabLayoutPolicy > 0) {
            result.setTabLayoutPolicy(tabLayoutPolicy);
        }
        if (changeListener != null) {
            result.addChangeListener(changeListener);
        }
        for (MouseListener listener : mouseListeners) {
            result.addMouseListener(listener);
        }
        // Showing a popup on this pane makes it the active one.
        result.popupCallback = activeListener;
        return result;
    }

    /**
     * Key of the selected tab in the active pane, or in the left pane in single mode.
     */
    public String getActiveKey() {
        return getActiveTabs().selectedKey();
    }

    public SplitTabPane(int tabPlacement,
                        TabEventListener tabRenderer,
                        TabMenuContributor popupContributor) {
        super();
        setLayout(new BorderLayout());
        this.tabPlacement = tabPlacement;
        this.tabRenderer = tabRenderer;
        this.popupContributor = popupContributor;
        leftTabs = createTabs();
        activeTabs = leftTabs;
        // Single-mode contributor, so the menu offers only the split check items.
        leftTabs.extraMenuContributor = createMenuContributor(splitMode, true);
        add(leftTabs, BorderLayout.CENTER);
    }

    private TabMenuContributor createMenuContributor(int mode, boolean leftTabs) {
        return new SplitMenuContributor(this, mode, leftTabs);
    }

    /**
     * Moves the selected tab of the active pane to the other pane; this needs rightTabs to exist,
     * so it only applies while split.
     */
    final void moveSelectedTab() {
        ClosableTabbedPane current = getActiveTabs();
        ClosableTabbedPane target = rightTabs;
        if (current == rightTabs) {
            target = leftTabs;
        }
        int index = current.getSelectedIndex();
        Component comp = current.getComponentAt(index);
        String title = current.getTitleAt(index);
        String tip = current.getToolTipTextAt(index);
        // The tab is taken out by key before its component, title and tooltip are added to the
        // other pane.
        current.removeTab(current.selectedKey(), false);
        target.addComponentTab(title, comp, tip);

    }

    /**
     * The selected component must be a SourceEditorPanel. The original tab stays, and its read-only
     * copy opens in the other pane and is selected.
     */
    final void cloneSelectedTab() {
        ClosableTabbedPane current = getActiveTabs();
        ClosableTabbedPane target = rightTabs;
        if (current == rightTabs) {
            target = leftTabs;
        }
        int index = current.getSelectedIndex();
        // the clone is a read-only copy of the session
        Component comp = current.getComponentAt(index);
        comp = ((SourceEditorPanel) comp).createReadOnlyCopy();
        String title = GUI.getString("str_clone") + current.getTitleAt(index);
        String tip = current.getToolTipTextAt(index);
        target.addComponentTab(title, comp, tip);
        // Selects the target's last tab, where the clone is expected; with three tabs after the
        // add, that is index 2.
        target.setSelectedIndex(target.getTabCount() - 1);
    }

    /**
     * Used only on the first split out of single mode; it takes the left pane's selection,
     * whichever pane is active.
     */
    private void moveSelectedFromLeft() {
        int index = leftTabs.getSelectedIndex();
        Component comp = leftTabs.getComponentAt(index);
        String title = leftTabs.getTitleAt(index);
        String tip = leftTabs.getToolTipTextAt(index);
        leftTabs.removeTab(leftTabs.selectedKey(), false);
        // Refreshes the GUI for the left pane's new selection before the tab lands on the right.
        updateGuiFor(leftTabs);
        rightTabs.addComponentTab(title, comp, tip);
    }

    /**
     * Single to split wraps both panes in a new JSplitPane and moves the selected left tab over.
     * Split to single moves the right tabs back. Split to split rebuilds the split pane with the
     * other orientation. Each pane that is shown gets a new menu contributor for the new mode.
     */
    public void setSplitMode(int mode) {
        if (splitMode == mode) {
            // nothing to do
            return;
        } else if (rightTabs == null) {
            // first time, create the right tabs
            rightTabs = createTabs();
        }
        // Clears this panel before either the split pane or the left pane is added back.
        removeAll();
        if (splitMode == MODE_SINGLE) {
            if (mode == MODE_HORIZONTAL) {
                // split in half
                splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                        leftTabs,
                        rightTabs);
                splitPane.setDividerLocation(0.5);
                // A resize weight of 0.5 gives each pane half of any space gained or lost.
                splitPane.setResizeWeight(0.5);
                add(splitPane, BorderLayout.CENTER);
                leftTabs.extraMenuContributor = createMenuContributor(mode, true);
                rightTabs.extraMenuContributor = createMenuContributor(mode, false);
            } else {
                // split in half
                splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                        leftTabs,
                        rightTabs);
                splitPane.setDividerLocation(0.5);
                splitPane.setResizeWeight(0.5);
                add(splitPane, BorderLayout.CENTER);
                leftTabs.extraMenuContributor = createMenuContributor(mode, true);
                rightTabs.extraMenuContributor = createMenuContributor(mode, false);
            }
            // move the selected entry to the right
            if (leftTabs.getTabCount() > 1) {
                moveSelectedFromLeft();
            }
        } else {
            if (mode == MODE_SINGLE) {
                // move all entries to the left
                while (rightTabs.getTabCount() > 0) {
                    int index = 0;
                    Component comp = rightTabs.getComponentAt(index);
                    if (comp instanceof SourceEditorPanel) {
                        if (((SourceEditorPanel) comp).readOnlyCopy) {
                            // since we're collapsing the UI, all read-only copies will be dropped
                            rightTabs.removeTabAt(index);
                            continue;
                        }
                    }
                    String title = rightTabs.getTitleAt(index);
                    String tip = rightTabs.getToolTipTextAt(index);
                    rightTabs.removeTab(rightTabs.keyAt(index), false);
                    updateGuiFor(rightTabs);
                    leftTabs.addComponentTab(title, comp, tip);
                }
                leftTabs.extraMenuContributor = createMenuContributor(mode, true);
                rightTabs.removeAll();
                // Adding leftTabs here takes it out of the discarded split pane, since a Swing
                // component has only one parent.
                add(leftTabs, BorderLayout.CENTER);
            } else {
                // simply switch horizontal to vertical and vice versa
                int orientation = JSplitPane.VERTICAL_SPLIT;
                if (mode == MODE_HORIZONTAL) {
                    orientation = JSplitPane.HORIZONTAL_SPLIT;
                }
                // The new split pane takes both panes from the old one, and the divider and weight
                // are set to halves again.
                splitPane = new JSplitPane(orientation, leftTabs, rightTabs);
                splitPane.setDividerLocation(0.5);
                splitPane.setResizeWeight(0.5);
                add(splitPane, BorderLayout.CENTER);
                leftTabs.extraMenuContributor = createMenuContributor(mode, true);
                rightTabs.extraMenuContributor = createMenuContributor(mode, false);
            }
        }
        updateUI();
        splitMode = mode;
    }

    /**
     * Tells the main GUI which tab is now selected in this pane; skipped when the pane holds no
     * components.
     */
    public void updateGuiFor(ClosableTabbedPane tabs) {
        if (tabs.getComponentCount() > 0) {
            GUI.instance.updateForTab(tabs.selectedKey());
        }
    }

    /**
     * The key is tried in both panes, since the tab may sit in either, and the GUI is refreshed
     * for each pane.
     */
    public void removeByKey(String key) {
        leftTabs.closeTab(key);
        updateGuiFor(leftTabs);
        if (rightTabs != null) {
            rightTabs.closeTab(key);
            updateGuiFor(rightTabs);
        }
    }

    /**
     * Passes the key and flag to removeTab on each pane, then refreshes the GUI for each.
     */
    public void markTabByKey(String key, boolean b) {
        leftTabs.removeTab(key, b);
        updateGuiFor(leftTabs);
        if (rightTabs != null) {
            rightTabs.removeTab(key, b);
            updateGuiFor(rightTabs);
        }
    }

    public int getTabCount() {
        if (rightTabs == null) {
            return leftTabs.getTabCount();
        } else {
            return leftTabs.getTabCount() + rightTabs.getTabCount();
        }
    }

    /**
     * Combined index: with 3 left tabs, index 4 maps to right index 1.
     */
    public String getKeyAt(int index) {
        if (rightTabs == null || index < leftTabs.getTabCount()) {
            return leftTabs.keyAt(index);
        } else {
            return rightTabs.keyAt(index - leftTabs.getTabCount());
        }
    }


    public void setTabLayout(int layout) {
        this.tabLayoutPolicy = layout;
        leftTabs.setTabLayoutPolicy(tabLayoutPolicy);
        if (rightTabs != null) {
            rightTabs.setTabLayoutPolicy(tabLayoutPolicy);
        }
    }


    /**
     * The right pane is tried only when the left one reports no tab with that key.
     */
    public void renameTab(String tabKey, String newTitle) {
        if (!leftTabs.setTabTitle(tabKey, newTitle)) {
            if (rightTabs != null) {
                rightTabs.setTabTitle(tabKey, newTitle);
            }
        }
    }

    /**
     * Both panes are asked to select the key, so the call works whichever pane holds it.
     */
    public void selectByKey(String key) {
        leftTabs.selectTabByKey(key);
        if (rightTabs != null) {
            rightTabs.selectTabByKey(key);
        }
    }

    /**
     * Combined index: with 3 left tabs, right index 1 gives 4; if no pane has the key, the
     * negative result of the last pane checked is returned.
     */
    public int indexOfKey(String key) {
        int index = leftTabs.indexOfKey(key);
        if (index < 0) {
            if (rightTabs != null) {
                int rightIndex = rightTabs.indexOfKey(key);
                if (rightIndex >= 0) {
                    return rightIndex + leftTabs.getTabCount();
                }
                return rightIndex;
            }
        }
        return index;
    }


    /**
     * New tabs go to the active pane, which is always the left one in single mode.
     */
    public String addTab(String title, Component component, String tip) {
        ClosableTabbedPane current = getActiveTabs();
        return current.addComponentTab(title, component, tip);
    }

    public void clearTabs() {
        leftTabs.closeAllTabs();
        if (rightTabs != null) {
            rightTabs.closeAllTabs();
        }
    }

    /**
     * Returns the tab title for the key, looking in the left pane first, then the right.
     */
    public String findTabKey(String key) {
        String found = leftTabs.getTabTitle(key);
        if (found == null) {
            if (rightTabs != null) {
                return rightTabs.getTabTitle(key);
            }
        }
        return found;
    }

    /**
     * Uses the same combined numbering as getKeyAt.
     */
    public void removeTabAt(int index) {
        if (rightTabs == null || index < leftTabs.getTabCount()) {
            leftTabs.removeTabAt(index);
        } else {
            rightTabs.removeTabAt(index - leftTabs.getTabCount());
        }

    }

    /**
     * Also stored so that a right pane created later gets the listener.
     */
    public void addChangeListener(ChangeListener listener) {
        changeListener = listener;
        leftTabs.addChangeListener(listener);
        if (rightTabs != null) {
            rightTabs.addChangeListener(listener);
        }
    }

    /**
     * activeTabs is ignored in single mode, where it may still point at the hidden right pane.
     */
    private ClosableTabbedPane getActiveTabs() {
        if (splitMode == MODE_SINGLE) {
            return leftTabs;
        } else {
            return activeTabs;
        }
    }

    /**
     * Makes the pane that contains the keyboard focus owner the active one; does nothing in single
     * mode.
     */
    public void updateActiveFromFocus() {
        if (splitMode == MODE_SINGLE) {
            return;// nothing to do
        } else {
            // walk up from the focus owner to find the tab pane containing it
            Component comp = DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            // Walks up the parents from the focus owner until the main GUI window or the top; if
            // neither pane is found, activeTabs stays as it was.
            while ((comp != null) & (comp != GUI.instance)) {
                comp = comp.getParent();
                if (comp == leftTabs) {
                    activeTabs = leftTabs;
                    return;
                } else if (comp == rightTabs) {
                    activeTabs = rightTabs;
                    return;
                }
            }
        }
    }

    /**
     * Uses the same combined numbering as getKeyAt, read from each pane's child components.
     */
    public Component getTabComponent(int index) {
        if (rightTabs == null || index < leftTabs.getTabCount()) {
            return leftTabs.getComponent(index);
        } else {
            return rightTabs.getComponent(index - leftTabs.getTabCount());
        }
    }

    /**
     * Stored so that a right pane created later gets the listener.
     */
    public void addTabMouseListener(MouseListener listener) {
        mouseListeners.add(listener);
        leftTabs.addMouseListener(listener);
        if (rightTabs != null) {
            rightTabs.addMouseListener(listener);
        }

    }
}
