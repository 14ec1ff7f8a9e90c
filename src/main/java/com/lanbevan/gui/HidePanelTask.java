/*
 * Runnable that hides the structure panel's table scroll pane when it runs.
 */
package com.lanbevan.gui;

class HidePanelTask implements Runnable
{
    final StructurePanel panel;

    HidePanelTask(StructurePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        this.panel.tableScroll.setVisible(false);
    }
}
