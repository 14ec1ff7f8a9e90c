/*
 * Refreshes the owner editor's preview when F5 is pressed in the component it listens to; other
 * keys are ignored.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RefreshKeyListener extends KeyAdapter {
	final UmlEditor owner;

	RefreshKeyListener(UmlEditor owner) {
		this.owner = owner;
	}
	
	public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_F5) {
            owner.refreshPreview();
        }
    }
}
