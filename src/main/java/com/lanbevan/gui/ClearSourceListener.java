/*
 * Acts on the BreakPanel it holds, ignores the event itself, and passes an empty string where
 * SourceSelectListener passes the search text.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.TextUtils;

/**
 * Hides the search bar and resets filter and highlight, undoing SourceSelectListener.
 */
class ClearSourceListener implements ActionListener {
    final BreakPanel panel;

    ClearSourceListener(BreakPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.panel.tablePanel.setVisible(false);
        this.panel.tableModel.applyFilter("");
        // The empty text goes through the same normalizeSearchText call SourceSelectListener uses,
        // so both listeners hand the renderer keywords built the same way.
        this.panel.cellRenderer.setKeywordsFromText(TextUtils.normalizeSearchText(""));
    }
}
