package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// delete context menu action
class DeleteSelectedAction implements ActionListener {
    final TraceListDialog dialog;

    DeleteSelectedAction(TraceListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Removes the entries from the store as well, not only from this list.
        dialog.deleteSelected();
    }

}
