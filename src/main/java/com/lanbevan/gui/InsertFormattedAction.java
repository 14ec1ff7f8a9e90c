/*
 * Builds a filter clause from SearchOptionsDialog's text, case and whole-word options using
 * TextUtils.toSqlWhere. It places that clause in the owning LogViewDialog's query editor, either
 * alone or merged with the current query.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.TextUtils;

class InsertFormattedAction implements ActionListener {

	InsertFormattedAction(LogViewDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		SearchOptions opt = SearchOptionsDialog.show(owner);
		// A null options result leaves the query editor unchanged.
		if (opt != null) {

			final String sqlwhere = "";

			String filter = TextUtils.toSqlWhere(opt.text, opt.matchCase,
					opt.wholeWord);
			String currentText = owner.queryEditor.getText();
			String newText;
			// Whitespace-only text counts as empty, so the new clause replaces it instead of being
			// merged with an operator.
			if (currentText.trim().isEmpty()) {
				newText = sqlwhere + filter;
			} else {
				String operator = FilterHelper.chooseMergeOperator(owner, 1);
				newText = FilterHelper.combineConditions(currentText,
						sqlwhere + filter, operator);
			}
			owner.queryEditor.setText(newText);

		}
	}

	final LogViewDialog owner;
}
