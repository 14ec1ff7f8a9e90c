package com.lanbevan.gui;

import java.awt.event.KeyEvent;

import com.lanbevan.gui.tree.KeyPressedListener;

class SearchPanelEscapeKeyListener implements KeyPressedListener
{
	final SearchPanel owner;
	SearchPanelEscapeKeyListener(final SearchPanel searchPanel2) {
		this.owner = searchPanel2;
	}

	@Override
	public void handleKeyPressed(final KeyEvent e) {
		// Escape is ignored while the tree's tip window is shown. Otherwise the
		// frame is closed in preference to the dialog.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && !this.owner.resultTree.isTipWindowShow()) {
			if (this.owner.frame != null) {
				this.owner.frame.dispose();
			}
			else if (this.owner.dialog != null) {
				this.owner.dialog.dispose();
			}
		}
	}
}
