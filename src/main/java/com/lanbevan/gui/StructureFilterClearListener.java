/*
 * Empties the structure panel's filter text field and then calls applyFilter with false, so the
 * panel's filter runs again on the cleared text.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StructureFilterClearListener implements ActionListener
{
    final StructurePanel panel;

    StructureFilterClearListener(StructurePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        this.panel.filterField.setText("");
        this.panel.applyFilter(false);
    }
}
