package com.lanbevan.gui.ui;

import javax.swing.JComboBox;
import javax.swing.JTree;

/**
 * A combo box whose drop-down shows a tree (set with setTree): the handler rebuilds the tree when
 * it opens, and the node released on is picked.
 */
public class JTreeComboBox extends JComboBox<Object> {

    JTree tree;
    TreeSelectionCallback selectionHandler;
    TreeComboContainer container;

    public JTreeComboBox() {
        super();
        setRenderer(new TreePathCellRenderer(this));
    }

    public void setTree(JTree tree, TreeSelectionCallback handler) {
        this.tree = tree;
        this.selectionHandler = handler;
        container = new TreeComboContainer(this);
    }
}
