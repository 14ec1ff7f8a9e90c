/*
 * Queues the editor sync again on each item state change of the process combo, so a newly selected
 * ProcessItem shows as its name.
 */
package com.lanbevan.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProcessComboListener implements ItemListener
{
    final ProcessSelectDialog dialog;

    ProcessComboListener(ProcessSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        dialog.syncEditorItem();
    }
}
