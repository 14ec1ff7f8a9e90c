/*
 * Puts a fixed query held in LogCatWindow into the owning dialog's query editor, following the
 * same replace-or-merge steps as InsertPatternRAction. Blank text is replaced, and existing text
 * is joined to it through the operator from FilterHelper.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Inserts LogCatWindow.remarkQuery into the query editor.
 */
class InsertPatternSAction implements ActionListener {

	InsertPatternSAction(LogViewDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		String currentText = owner.queryEditor.getText();
		// trim makes whitespace-only text count as empty, so the stored query simply replaces it.
		if (currentText.trim().length() <= 0)
			owner.queryEditor.setText(LogCatWindow.remarkQuery);
		else {
			String operator = FilterHelper.chooseMergeOperator(owner, 1);

			String newText = FilterHelper.combineConditions(
					currentText, LogCatWindow.remarkQuery, operator);
			owner.queryEditor.setText(newText);

		}
	}
	final LogViewDialog owner;
}
