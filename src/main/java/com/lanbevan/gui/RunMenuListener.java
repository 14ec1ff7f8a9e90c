/*
 * When the menu opens, the set and remove breakpoint items are enabled only while an editor is
 * active; deselect and cancel need no work.
 */
package com.lanbevan.gui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class RunMenuListener implements MenuListener {
    final MenuBarPanel owner;

    RunMenuListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void menuSelected(MenuEvent e) {
		owner.setBreakItem.setEnabled(GUI.getActiveEditor() != null);
		owner.removeBreakItem.setEnabled(GUI.getActiveEditor() != null);
	}

    @Override
    public void menuDeselected(MenuEvent e) {}

    @Override
    public void menuCanceled(MenuEvent e) {}
}
