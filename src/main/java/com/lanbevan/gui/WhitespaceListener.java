/*
 * Shows or hides whitespace in the owner editor's text area to match the checkbox menu item's
 * selected state each time the item fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class WhitespaceListener implements ActionListener {
	final JCheckBoxMenuItem whitespaceItem;
	final UmlEditor owner;

	WhitespaceListener(UmlEditor owner,
		JCheckBoxMenuItem whitespaceItem) {
		this.owner = owner;
		this.whitespaceItem = whitespaceItem;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.editor.mTextArea.setWhitespaceVisible(whitespaceItem.isSelected());
	}
}
