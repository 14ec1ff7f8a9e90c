/*
 * Filters the owner's items by the search field text, rebuilds the table on a new
 * CheckableTableModel that keeps the existing checked states, and updates the highlight keywords.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

class SearchActionListener implements ActionListener {
    final String columnName;
    final SelectionDialog owner;

    SearchActionListener(SelectionDialog dialog, String str) {
        owner = dialog;
        columnName = str;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Runs against the current model before that model is replaced below.
        owner.model.copyCheckedStates(owner.result.selection);
        owner.selected = new ArrayList<>();
        // Uses a case-insensitive substring match, and a blank query keeps every item. For
        // example, the query "Ab " becomes "ab" and matches both "label" and "ABC".
        String title = owner.searchField.getText().trim().toLowerCase();
        for (Object item : owner.items) {
            if (title.length() == 0 || item.toString().toLowerCase().contains(title)) {
                owner.selected.add(item);
            }
        }
        CheckableTableModel otherModel = new CheckableTableModel(owner.selected, new String[] {columnName, ""});
        // The new model shares the old checkedStates object instead of starting empty, so existing
        // checks carry over to the filtered view.
        otherModel.checkedStates = owner.model.checkedStates;
        owner.model = otherModel;
        owner.table.setModel(owner.model);
        // A new sorter is needed because the old one was bound to the model that was just
        // replaced.
        TableRowSorter<TableModel> sorter = new TableRowSorter<>(owner.model);
        owner.table.setRowSorter(sorter);
        owner.renderer.setKeywordsFromText(title);
    }
}
