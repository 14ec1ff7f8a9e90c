/*
 * On a right-button press, builds a fresh method-selection menu from the breakpoint dialog and
 * shows it at the pressed point of the clicked component.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PopupMouseListener extends MouseAdapter {
	final BreakpointDialog owner;

	PopupMouseListener(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			owner.createSelectMethodMenu().show(e.getComponent(), e.getX(),
					e.getY());
		}
	}
}
