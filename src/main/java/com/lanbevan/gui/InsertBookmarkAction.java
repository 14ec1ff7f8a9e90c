/*
 * Asks the user for a bookmark number and adds a condition of the form "bmk = N" to the owning
 * dialog's query editor. If the editor already has text, the condition is joined to it through a
 * merge operator that FilterHelper obtains from the user.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertBookmarkAction implements ActionListener {

	InsertBookmarkAction(LogViewDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		int bookmarkRes = BookmarkColorDialog.showDialog(false);
		// A result of zero is taken as no choice, and the query is left untouched.
		if (bookmarkRes == 0)
			return;

		String currentText = owner.queryEditor.getText();
		// Whitespace-only text counts as empty and is replaced outright, so choosing 3 gives "bmk
		// = 3".
		if (currentText.trim().length() <= 0)
			owner.queryEditor.setText("bmk = " + String.valueOf(bookmarkRes));
		else {
			String operator = FilterHelper.chooseMergeOperator(owner, 1);

			String newText = FilterHelper.combineConditions(
					currentText, "bmk = " + String.valueOf(bookmarkRes), operator);
			owner.queryEditor.setText(newText);

		}
	}
	final LogViewDialog owner;
}
