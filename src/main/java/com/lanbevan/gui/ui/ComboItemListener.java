/*
 * Keeps the 'more' entry from staying selected: when it is picked after some other item, the
 * selection dialog is queued on the event thread and the previous item is restored, while any
 * other pick is recorded.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

class ComboItemListener implements ItemListener {
    final MoreItemComboBox combo;

    ComboItemListener(MoreItemComboBox combo) {
        this.combo = combo;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (combo.selectionLocked) {
                return;
            }
            if (combo.lastSelectedItem != null && e.getItem() == MoreItemComboBox.moreItem) {
                SwingUtilities.invokeLater(new ComboSelectionTask(this));
                // The lock makes the SELECTED event fired by setSelectedItem below return at once,
                // so it neither records nor reschedules anything.
                combo.selectionLocked = true;
                combo.setSelectedItem(combo.lastSelectedItem);
                combo.selectionLocked = false;
            }
            else {
                combo.lastSelectedItem = e.getItem();
            }
        }
    }
}
