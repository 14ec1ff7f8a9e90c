/*
 * On a single-click release over the browse button, builds a fresh options popup from the dialog's
 * current flags and shows it at the pointer.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class OptionsMouseListener extends MouseAdapter {
	final MethodSelectDialog dialog;
	OptionsMouseListener(MethodSelectDialog dialog) {
		this.dialog = dialog;
	}
	public void mouseReleased(MouseEvent evt) {
		if(evt.getClickCount() == 1) {
			JPopupMenu menu = dialog.createOptionsMenu();
			menu.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}
}
