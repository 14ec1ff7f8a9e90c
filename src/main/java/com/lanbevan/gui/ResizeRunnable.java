/*
 * Sets the editor's preferred size to half the main panel's current width at its full height, with
 * a 100-pixel minimum height.
 */
package com.lanbevan.gui;

import java.awt.Dimension;

class ResizeRunnable implements Runnable {
	final UmlEditor owner;

	ResizeRunnable(UmlEditor owner) {
		this.owner = owner;
	}
	
	public void run() {
		Dimension dim = owner.mainPanel.getSize();
		owner.editor.setMinimumSize(new Dimension(0, 100));
		owner.editor.setPreferredSize(new Dimension(dim.width / 2, dim.height));
	}
}
