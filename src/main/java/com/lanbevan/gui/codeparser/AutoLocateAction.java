/*
 * Menu listener that copies the check box's selected state into the shared Settings debugMode
 * flag. Unlike the other check box actions, it does not rebuild the tree afterwards.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class AutoLocateAction implements ActionListener {
    final CodeTree tree;
    final JCheckBoxMenuItem item;

    AutoLocateAction(CodeTree codeTree, JCheckBoxMenuItem menuItem) {
        tree = codeTree;
        item = menuItem;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        Settings.getInstance().debugMode = item.isSelected();
    }
}
