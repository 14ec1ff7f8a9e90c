/*
 * Opens the standard Swing color chooser with the dialog's current bookmark color preselected. On
 * confirmation it stores the chosen color in the bookmark and refreshes the hex text field.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class ChooseColorAction implements ActionListener {

	ChooseColorAction(ColorEntryDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		Color color_ = JColorChooser.showDialog(owner, "Select Color",
				owner.bookmark.color);
		// JColorChooser.showDialog returns null when the chooser is cancelled, and in that case
		// the bookmark color stays as it was.
		if (null == color_)
			return;
		owner.bookmark.color = color_;
		owner.updateColorField();
	}

	final ColorEntryDialog owner;
}
