/*
 * Action listener that re-runs the dialog's updateFieldStates each time the enable box is clicked,
 * keeping the field states in step.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableToggleListener implements ActionListener {
    final TraceEditDialog dialog;

    EnableToggleListener(TraceEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.updateFieldStates();
    }
}
