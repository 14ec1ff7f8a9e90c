/*
 * Runs applySearch in mode 1 on the search combo's text, with the path combo's text as the path
 * only when folder search is on; empty text just records mode 1.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchOptionOneAction implements ActionListener {
    final SearchPanel f;

    SearchOptionOneAction(SearchPanel searchPanel) {
        this.f = searchPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String path = null;
        if (f.searchInFolder)
            path = f.pathCombo.getEditor().getItem().toString();
        // Trimmed first, so text of only spaces counts as empty and takes the else branch.
        String search = f.searchCombo.getEditor().getItem().toString().trim();
        if (!search.isEmpty())
            f.applySearch(search, true,
                    1, f.searchScope, f.extraArg, path);
        else {
            f.searchMode = 1;
            f.updateSearchButton();
        }
    }
}
