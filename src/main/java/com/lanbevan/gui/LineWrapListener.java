/*
 * Turns line wrapping in the owner editor's text area on or off to match the checkbox menu item's
 * selected state whenever it fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class LineWrapListener implements ActionListener {
	final JCheckBoxMenuItem lineWrapItem;
	final UmlEditor owner;

	LineWrapListener(UmlEditor owner, JCheckBoxMenuItem lineWrapItem) {
		this.owner = owner;
		this.lineWrapItem = lineWrapItem;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.editor.mTextArea.setLineWrap(lineWrapItem.isSelected());
	}
}
