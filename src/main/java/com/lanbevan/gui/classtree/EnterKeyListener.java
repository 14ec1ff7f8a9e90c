package com.lanbevan.gui.classtree;

import com.lanbevan.gui.GUI;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

	/**
	 * Enter applies the browser filter only while GUI.connected is true.
	 */
	class EnterKeyListener extends KeyAdapter {
		final ClassBrowser owner;
		EnterKeyListener(ClassBrowser owner) {
			this.owner = owner;
		}
		public void keyPressed(KeyEvent evt) {
            if(evt.getKeyCode() == KeyEvent.VK_ENTER && GUI.connected) {
                owner.applyFilter();
            }
		}
	}
