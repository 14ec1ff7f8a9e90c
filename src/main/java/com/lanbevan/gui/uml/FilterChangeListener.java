/*
 * Applies a search query: the model filters the rows, and the normalized text becomes the
 * renderer's highlight keywords.
 */
package com.lanbevan.gui.uml;

import com.lanbevan.gui.utils.TextUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterChangeListener implements ActionListener {
    final TraceListDialog dialog;

    FilterChangeListener(TraceListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The event source must be the query String itself.
        String tex = (String) e.getSource();
        dialog.traceModel.applyFilter(tex);

        dialog.cellRenderer.setKeywordsFromText(TextUtils.normalizeSearchText(tex));
    }

}
