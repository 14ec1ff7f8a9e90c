/*
 * After the code tree reloads, scrolls the tree back to its left edge and, if the filtered table
 * is showing, re-runs the filter without the Enter flag.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.codeparser.RefreshListener;

class ScrollResetListener implements RefreshListener
{
    final StructurePanel panel;

    ScrollResetListener(StructurePanel panel)
    {
        this.panel = panel;
    }

    /**
     * Reset horizontal scroll bar after the tree is reloaded
     */
    @Override
    public void onRefresh()
    {
        this.panel.treeScroll.getHorizontalScrollBar().setValue(0);

        if(this.panel.tableScroll.isVisible())
        {
            this.panel.applyFilter(false);
        }
    }
}
