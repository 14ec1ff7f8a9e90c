/*
 * Turns text from the search options dialog into an SQL WHERE fragment, honouring match case and
 * whole word, and places it in the filter dialog's SQL editor; a cancelled dialog changes nothing.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.TextUtils;

class SnippetInsertListener implements ActionListener {
    final FilterSettingsDialog owner;

    SnippetInsertListener(FilterSettingsDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SearchOptions opts = SearchOptionsDialog.show(this.owner);
        if (opts != null) {
            String op = "";
            String prefix = "";
            String snippet = TextUtils.toSqlWhere(opts.text, opts.matchCase, opts.wholeWord);
            String existing = this.owner.sqlEditor.getText();
            String merged;
            // A blank editor takes the fragment alone; otherwise the user picks the operator that
            // joins it to the existing text, and the empty prefix adds nothing.
            if (existing.trim().isEmpty()) {
                merged = prefix + snippet;
            } else {
                op = FilterHelper.chooseMergeOperator(this.owner, 1);
                merged = FilterHelper.combineConditions(existing, prefix + snippet, op);
            }
            this.owner.sqlEditor.setText(merged);
        }
    }
}
