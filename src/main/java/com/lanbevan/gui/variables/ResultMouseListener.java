/*
 * Mouse handling for the result table: a double-click locates the selected result in the tree, and
 * a right-button press opens the panel's context menu at the pointer. Other events are ignored.
 */
package com.lanbevan.gui.variables;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

class ResultMouseListener implements MouseListener {
    final ExpressionPanel panel;

    ResultMouseListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2)
        {
            int r = panel.resultTable.getSelectedRow();
            // The row is used as an index into panel.results; if the table shows more rows than
            // the list holds, the lookup throws and the click is ignored.
            if (r >= 0) {
                try {
                    VariableNode element = panel.results.get(r);
                    if (element != null) {
                        panel.treeView.locateCurrentNode(element);
                        panel.treeView.setHintKey("");
                    }
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        // Reacts on press rather than click, so the menu opens as soon as the button goes down.
        if (SwingUtilities.isRightMouseButton(e)) {
            panel.showContextMenu((Component) e.getSource(), e.getX(), e.getY());
        }
    }

    public void mouseReleased(MouseEvent e) {

    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }
}
