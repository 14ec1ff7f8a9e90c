package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener3 implements ActionListener {
    RefreshListener3(BreakpointDialog dialog) {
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
