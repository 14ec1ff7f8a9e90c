package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// edit selection context menu action
class EditSelectedAction implements ActionListener {
    final TraceListDialog dialog;

    EditSelectedAction(TraceListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // A single row opens the trace editor; several rows share one edit dialog.
        dialog.editSelected();
    }

}
