package com.lanbevan.gui.variables;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * A right click on a node selects it (unless it is already selected) and opens its menu.
 */
class TreeMouseListener extends MouseAdapter {
    final VariableTree tree;

    TreeMouseListener(VariableTree tree) {
        this.tree = tree;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (!SwingUtilities.isRightMouseButton(event)) {
            return;
        }
        TreePath path = tree.getPathForLocation(event.getX(), event.getY());
        if (path == null) {
            return;
        }
        if (!tree.isPathSelected(path)) {
            tree.setSelectionPath(path);
        }
        tree.createNodeMenu(path).show(tree, event.getX(), event.getY());
    }
}
