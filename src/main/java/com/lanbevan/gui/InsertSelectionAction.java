/*
 * Asks MatchSettingsDialog for text and for the fields to match, then adds the escaped text as a
 * clause to the owning LogViewDialog's query. A blank query is replaced, and any other query is
 * merged through an operator the user chooses.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertSelectionAction implements ActionListener {

	InsertSelectionAction(LogViewDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		MatchSettings res = MatchSettingsDialog.showDialog(owner);
		if (res == null)
			return;
		// With neither tag nor message matching chosen there is nothing to filter on, so the query
		// stays as it is.
		if (!res.matchTag && !res.matchMsg)
			return;

		String filter = res.getEscapedText();
		String prefix = "";
		String currentText = owner.queryEditor.getText();
		String newText;
		// Whitespace-only text counts as empty, so the clause replaces it instead of being merged.
		if (currentText.trim().isEmpty()) {
			newText = prefix + filter;
		} else {
			String operator = FilterHelper.chooseMergeOperator(owner, 1);
			newText = FilterHelper.combineConditions(currentText, prefix + filter, operator);
		}
		owner.queryEditor.setText(newText);
	}

	final LogViewDialog owner;
}
