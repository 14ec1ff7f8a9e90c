/*
 * Mouse listener on the structure panel's result table. A double click maps the selected row to a
 * node in filteredNodes, then selects and locates that node in the tree. A right-button press
 * opens the panel's context menu at the mouse position. Table rows and filteredNodes are matched
 * by index, so both must list the nodes in the same order.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

import com.lanbevan.gui.codeparser.StructNode;

class StructureResultTableMouseListener implements MouseListener
{
    final StructurePanel panel;

    StructureResultTableMouseListener(StructurePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // Only a click count of exactly 2 acts, so a triple click, which reports 3, does nothing.
        if(e.getClickCount() == 2)
        {
            // locate in tree
            int row = this.panel.table.getSelectedRow();
            // getSelectedRow gives -1 when no row is selected, and that case is skipped.
            if(row >= 0)
            {
                try
                {
                    // The table row number is used directly as the list index, so a row beyond the
                    // list's end raises the exception caught below.
                    StructNode node = this.panel.filteredNodes.get(row);
                    if(node != null)
                    {
                        this.panel.tree.selectNode(node);
                        this.panel.tree.locateCurrentNode(node);
                    }
                }
                catch(IndexOutOfBoundsException ex)
                {
                    // ignore rows that are no longer in the list
                }
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // The check runs on press, not release, so the menu opens as soon as the button goes down.
        if(SwingUtilities.isRightMouseButton(e))
        {
            // show context menu
            this.panel.showContextMenu((Component)e.getSource(), e.getX(), e.getY());
        }
    }

    /**
     * These empty handlers only satisfy MouseListener; only clicks and presses do anything.
     */
    @Override
    public void mouseReleased(MouseEvent e)
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }
}
