/*
 * Handles mouse input on a CodeTree. A double click moves the editor caret to the start line of
 * the selected node. A right press selects the node under the pointer and opens a newly built
 * popup menu at that point.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.tree.ItemNode;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

class TreeMouseAdapter implements MouseListener {
    final CodeTree tree;

    TreeMouseAdapter(CodeTree codeTree) {
        tree = codeTree;
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        if (me.getClickCount() == 2) {
            // Uses the lead selected row rather than the clicked point; with no selection nothing
            // happens.
            int row = tree.getLeadSelectionRow();
            if (row >= 0) {
                ItemNode node = (ItemNode) tree.getPathForRow(row).getLastPathComponent();

                tree.view.setCaretLine(((StructNode) node.getItem()).minVersion);
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent me) {
        if (SwingUtilities.isRightMouseButton(me)) {
            // mp is null when the press is not on a node; the menu is still shown, just without
            // expansion items.
            TreePath mp = tree.getPathForLocation(me.getX(), me.getY());
            if (mp != null)
                tree.setSelectionPath(mp);
            JPopupMenu menu = tree.buildPopupMenu(mp);
            menu.show(tree, me.getX(), me.getY());
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {

    }

    @Override
    public void mouseEntered(MouseEvent me) {

    }

    @Override
    public void mouseExited(MouseEvent me) {

    }
}
