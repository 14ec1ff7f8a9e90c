/*
 * Key listener for the UML editor: Ctrl+S saves the editor, and F5 refreshes its preview.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UmlSaveRefreshKeyListener extends KeyAdapter {
	final UmlEditor owner;

	UmlSaveRefreshKeyListener(UmlEditor owner) {
		this.owner = owner;
	}
	
	public void keyPressed(KeyEvent e) {
        // Ctrl is tested only together with S, so Ctrl+F5 still reaches the F5 branch, while
        // Ctrl+S saves without refreshing.
        if (e.isControlDown()
				&& e.getKeyCode() == KeyEvent.VK_S) {
            owner.save();
        } else if (e.getKeyCode() == KeyEvent.VK_F5) {
            owner.refreshPreview();
        }
    }
}
