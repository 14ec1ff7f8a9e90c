/*
 * Resets the trace list search: hides the search bar, shows every loaded item again and resets the
 * cell highlighting.
 */
package com.lanbevan.gui.uml;

import com.lanbevan.gui.utils.TextUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFilterListener implements ActionListener {
    final TraceListDialog dialog;

    ClearFilterListener(TraceListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.filterPanel.setVisible(false);
        // applyFilter treats a blank query as no filter and points visibleItems back at allItems.
        dialog.traceModel.applyFilter("");

        dialog.cellRenderer.setKeywordsFromText(TextUtils.normalizeSearchText(""));
    }
}
