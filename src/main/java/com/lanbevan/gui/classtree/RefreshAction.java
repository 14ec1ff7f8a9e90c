/*
 * Rebuilds the browser root, reloads its classes, then reapplies the current filter, in that
 * order.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class RefreshAction implements ActionListener {
		final ClassBrowser owner;
		RefreshAction(ClassBrowser owner) {
			this.owner = owner;
		}
		public void actionPerformed(ActionEvent evt) {
			owner.rebuildRoot();
			owner.reloadClasses();
			owner.applyFilter();
		}
	}
