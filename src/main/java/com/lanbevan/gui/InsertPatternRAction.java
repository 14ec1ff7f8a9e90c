/*
 * Puts a fixed query held in LogCatWindow into the owning dialog's query editor. Blank text is
 * replaced outright, and any other text is joined to the query through the operator
 * FilterHelper.chooseMergeOperator returns.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Inserts LogCatWindow.bookmarkQuery into the query editor.
 */
class InsertPatternRAction implements ActionListener {

	InsertPatternRAction(LogViewDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		String currentText = owner.queryEditor.getText();
		// trim makes whitespace-only text count as empty, so the stored query simply replaces it.
		if (currentText.trim().length() <= 0)
			owner.queryEditor.setText(LogCatWindow.bookmarkQuery);
		else {
			String operator = FilterHelper.chooseMergeOperator(owner, 1);

			String newText = FilterHelper.combineConditions(
					currentText, LogCatWindow.bookmarkQuery, operator);
			owner.queryEditor.setText(newText);

		}
	}
	final LogViewDialog owner;
}
