/*
 * Registered in BreakpointDialog.buildUi for the Escape key while focus is inside the main panel,
 * so Escape ends the form without accepting the break.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BreakpointDialogEscapeListener implements ActionListener {
    BreakpointDialogEscapeListener(BreakpointDialog dialog) {
        owner = dialog;
    }

    /**
     * Closes the breakpoint dialog through its cancel path.
     */
    public void actionPerformed(ActionEvent e) {
        owner.onCancel();
    }

    final BreakpointDialog owner;

}
