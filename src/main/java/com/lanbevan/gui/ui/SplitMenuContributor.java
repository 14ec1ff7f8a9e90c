/*
 * Adds a split submenu with horizontal and vertical check items to a tab's popup menu. When the
 * view is split it also adds a move item and, for source editor tabs, a clone item, whose labels
 * name the other pane's direction. The owning split pane's current mode is read each time the menu
 * is built.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.SourceEditorPanel;
import com.lanbevan.gui.GUI;

import java.awt.Component;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class SplitMenuContributor implements TabMenuContributor {
    /**
     * Holds a split mode, not a tab index: one of the SplitTabPane mode values the contributor was
     * created with.
     */
    final int tabIndex;
    /**
     * True for the first pane, left or top, whose items point right or down toward the second
     * pane.
     */
    final boolean rightOrBelow;
    final SplitTabPane owner;

    SplitMenuContributor(SplitTabPane owner,
                         int mode,
                         boolean right) {
        this.owner = owner;
        this.tabIndex = mode;
        this.rightOrBelow = right;
    }

    @Override
    public void contributeMenuItems(JPopupMenu menu, Component target) {

        JMenu splitMenu;
        JMenuItem menuItem;

        splitMenu = new JMenu(GUI.getString("str_split_pane"));

        String str_move;
        String str_clone;

        JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(GUI.getString("str_split_horizontal"));

        // The checked state follows the live mode, so an older contributor still shows the current
        // split.
        cbmi.setSelected(owner.splitMode == SplitTabPane.MODE_HORIZONTAL);
        cbmi.addActionListener(new HorizontalSplitToggle(this,
                cbmi));
        splitMenu.add(cbmi);


        cbmi = new JCheckBoxMenuItem(GUI.getString("str_split_vertical"));

        cbmi.setSelected(owner.splitMode == SplitTabPane.MODE_VERTICAL);
        cbmi.addActionListener(new VerticalSplitToggle(this,
                cbmi));
        splitMenu.add(cbmi);

        menu.add(splitMenu);
        // In single mode only the two check items are offered.
        if (tabIndex != SplitTabPane.MODE_SINGLE) {
            if (tabIndex == SplitTabPane.MODE_HORIZONTAL) {
                if (rightOrBelow) {
                    str_move = GUI.getString("str_move_right");
                    str_clone = GUI.getString("str_clone_to_right");
                } else {
                    str_move = GUI.getString("str_move_left");
                    str_clone = GUI.getString("str_clone_to_left");
                }

            } else {
                // Vertical mode reaches this branch and gets the down and up labels.
                if (rightOrBelow) {
                    str_move = GUI.getString("str_move_down");
                    str_clone = GUI.getString("str_clone_to_down");
                } else {
                    str_move = GUI.getString("str_move_up");
                    str_clone = GUI.getString("str_clone_to_up");
                }
            }


            // This early return keeps the split submenu but adds neither the move nor the clone
            // item.
            if (target instanceof SourceEditorPanel) {
                if (((SourceEditorPanel) target).readOnlyCopy) {
                    // read-only copies can be neither moved nor cloned
                    return;
                }
            }


            menuItem = new JMenuItem(str_move);
            menuItem.addActionListener(new PrimaryActionListener(this));
            menu.add(menuItem);
            // Only SourceEditorPanel tabs offer cloning, matching the cast in cloneSelectedTab.
            if (target instanceof SourceEditorPanel) {
                // cloning command
                menuItem = new JMenuItem(str_clone);
                menuItem.addActionListener(new SecondaryActionListener(this));
                menu.add(menuItem);
            }

        }
    }

}
