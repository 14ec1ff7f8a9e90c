/*
 * Handles mouse input on the class table: a right-button press opens the table menu at the
 * pointer, and a double-click opens the selected type.
 */
package com.lanbevan.gui.classtree;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

class TreeMouseListener implements MouseListener {
    final ClassBrowser panel;

    TreeMouseListener(ClassBrowser panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            this.panel.showTableMenu((Component) e.getSource(), e.getX(),
                    e.getY());
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            int selectedRow = this.panel.classTable.getSelectedRow();
            if (selectedRow >= 0) {
                try {
                    // The table's view row can differ from the model row when the table is sorted
                    // or filtered, so the index is converted before it is used with rowNodes.
                    int selectedModelRow = this.panel.classTable.convertRowIndexToModel(selectedRow);
                    ClassTreeNode selectedNode = this.panel.rowNodes
                            .get(selectedModelRow);
                    if (selectedNode != null) {
                        // The type is opened by running the "view" command with its full name, and
                        // the same node is then located in the class tree.
                        this.panel.displayState.executeCommand("view " + selectedNode.getTypeName());
                        this.panel.classTree.locateCurrentNode(selectedNode);
                    }
                } catch (
                        IndexOutOfBoundsException ignored) {
                }
            }
        }
    }
}
