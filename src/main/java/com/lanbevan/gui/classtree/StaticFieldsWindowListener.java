/*
 * Clears the panel's busy flag when the static-field window is closing, so the next load is not
 * blocked.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StaticFieldsWindowListener extends WindowAdapter {
    final StaticFieldsMouseListener owner;
    StaticFieldsWindowListener (StaticFieldsMouseListener owner) {
        this.owner = owner;
    }
    @Override
    public void windowClosing(WindowEvent e) {
        if (owner.panel.busy) {
            owner.panel.busy = false;
        }
        super.windowClosing(e);
    }
}
