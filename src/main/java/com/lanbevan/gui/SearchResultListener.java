/*
 * Receives the script frame's result: on the command "ok" the event source is the new script text,
 * which replaces the editor's content. Any command then brings the window back: a frame is focused
 * and raised, and any other window is made visible again.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

class SearchResultListener implements ActionListener {
	final SearchFileListener owner;

	SearchResultListener(com.lanbevan.gui.SearchFileListener searchFileListener) {
		owner = searchFileListener;
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getActionCommand().compareTo("ok") == 0) {
			String s = (String) evt.getSource();
			owner.owner.scriptEditor.setText(s);
		}
		if (owner.owner.owner instanceof JFrame) {
			owner.owner.owner.requestFocus();
			owner.owner.owner.toFront();
		} else
			owner.owner.owner.setVisible(true);
	}
}
