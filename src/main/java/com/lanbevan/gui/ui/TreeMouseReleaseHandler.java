package com.lanbevan.gui.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Turns a mouse release on a tree node into a combo selection and closes the popup.
 */
class TreeMouseReleaseHandler extends MouseAdapter {
    final TreeComboContainer owner;

    TreeMouseReleaseHandler(TreeComboContainer owner) {
        super();
        this.owner = owner;
    }

    // Process the change on mouse release.
    @Override
    public void mouseReleased(MouseEvent e) {
        JTree tree = (JTree) e.getSource();
        // Identify the node under the mouse and select that node in
        // the combobox.
        TreePath currentSelection = tree.getPathForLocation(e.getPoint().x, e.getPoint().y);
        // A release over empty tree space changes nothing and leaves the popup open.
        if (currentSelection == null) {
            return;
        }
        // The selection is set before the callback, so onNodePicked already sees it.
        owner.comboBox.setSelectedItem(currentSelection);
        if (owner.treeCombo.selectionHandler != null) {
            owner.treeCombo.selectionHandler.onNodePicked((TreeNode) currentSelection.getLastPathComponent());
        }
        owner.togglePopup();
        // clearSelectedPath resets the selection in the menu.
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }

}
