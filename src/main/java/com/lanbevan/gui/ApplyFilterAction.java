/*
 * Rebuilds the tag dialog's table so it lists only the input tags whose names match the search
 * field, keeping each tag's check state across the rebuild. It first saves the current checks into
 * the dialog result, then swaps in a new model that shares the old check-state store, rebinds a
 * row sorter to that model, and passes the normalized search text to the renderer for
 * highlighting.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.swing.table.TableRowSorter;

import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.TextUtils;

class ApplyFilterAction implements ActionListener {
    final TagSelectDialog owner;

    ApplyFilterAction(TagSelectDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Checks are copied out before the model is replaced, so marks made on the old filtered
        // view are kept.
        owner.model.exportChecked(owner.result.checked);
        owner.tags = new HashMap<String, Integer>();
        String text = owner.searchField.getText().trim();
        ArrayHolder terms = TextUtils.parseSearchTerms(text);
        Pattern regex = TextUtils.toRegexPattern(text);

        for (String key : owner.inputTags.keySet()) {
            // An empty search field keeps every tag; otherwise a key must match the parsed terms
            // or the regex built from the same text.
            if (text.length() == 0 || TextUtils.matchesSearch(key, terms, regex)) {
                owner.tags.put(key, owner.inputTags.get(key));
            }
        }

        MapTableModel newmodel = new MapTableModel<Integer>(owner.tags, new String[]{"Tag", GUI.getString("str_count"), ""});
        // The new model takes the old model's checkedStates reference, so tags hidden by the
        // filter keep their state.
        newmodel.checkedStates = owner.model.checkedStates;
        owner.model = newmodel;

        owner.tagTable.setModel(owner.model);
        // A fresh sorter is needed because the old one is bound to the replaced model.
        TableRowSorter sorter = new TableRowSorter(owner.model);
        owner.tagTable.setRowSorter(sorter);
        owner.renderer.setKeywordsFromText(TextUtils.normalizeSearchText(text));

    }
}
