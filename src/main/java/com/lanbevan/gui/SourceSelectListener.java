/*
 * Applies search text to the break table: it filters the table model and sets the renderer's
 * highlight keywords.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.TextUtils;

class SourceSelectListener implements ActionListener {
    final BreakPanel panel;

    SourceSelectListener(BreakPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The event source is expected to be the search text as a String, not a component.
        String command = (String) event.getSource();
        this.panel.tableModel.applyFilter(command);
        // Highlighting uses the normalized text, while the filter receives the raw text.
        this.panel.cellRenderer.setKeywordsFromText(TextUtils.normalizeSearchText(command));
    }
}
