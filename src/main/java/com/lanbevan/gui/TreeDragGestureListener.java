/*
 * Starts a copy drag from the structure tree, carrying the text of every selected node joined by
 * newlines. It sets the panel's hasFilter flag, and TreeDragSourceAdapter clears it after the
 * drop.
 */
package com.lanbevan.gui;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import com.lanbevan.gui.codeparser.StructNode;
import com.lanbevan.gui.tree.ItemNode;

class TreeDragGestureListener implements DragGestureListener
{
    final StructurePanel panel;

    TreeDragGestureListener(StructurePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent e)
    {
        JTree tree = (JTree)e.getComponent();

        // get selected nodes as a string
        StringBuilder ret = new StringBuilder();
        int[] rows = tree.getSelectionRows();
        for(int row : rows)
        {
            // Each selected row is turned back into its tree path so that the node object can be
            // read.
            TreePath path = tree.getPathForRow(row);
            // The last path component must be an ItemNode whose item is a StructNode; any other
            // node type throws ClassCastException.
            ItemNode child = (ItemNode)path.getLastPathComponent();
            if(ret.length() > 0)
            {
                ret.append("\n");
            }
            ret.append(((StructNode)child.getItem()).getText());
        }

        // Set just before the drag starts and cleared only by the adapter passed below.
        this.panel.hasFilter = true;
        e.startDrag(DragSource.DefaultCopyDrop,
                    new StringSelection(ret.toString()),
                    new TreeDragSourceAdapter(this));
    }
}
