/*
 * Notified when a tree node or path is chosen in a tree combo.
 */
package com.lanbevan.gui.ui;

import javax.swing.tree.TreeNode;

public interface TreeSelectionCallback {
    void onPathChosen();

    void onNodePicked(TreeNode node);
}
