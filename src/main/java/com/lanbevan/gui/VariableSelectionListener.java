/*
 * When the stack list selection changes, opens the selected entry through GUI.openEntry. Strings
 * of the form "name?offset" are split, and other strings use offset "0". A cleared selection does
 * nothing.
 */
package com.lanbevan.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class VariableSelectionListener implements ListSelectionListener {
    final StackListPanel owner;

    VariableSelectionListener(StackListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        int index = owner.listView.getSelectedIndex();
        if (index != -1) {
            String selectedElement = (String) owner.listModel.getElementAt(index);
            String offset = "0";
            // entries may have the form "name?offset"
            if (selectedElement.indexOf("?") > 0) {
                // A '?' at position 0 is not split; "run?12?x" gives name "run" and offset "12",
                // and later parts are ignored.
                String[] names = selectedElement.split("\\?");
                selectedElement = names[0];
                offset = names[1];
            }
            GUI.openEntry(selectedElement, offset);
        }
    }
}
