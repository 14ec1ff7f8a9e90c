/*
 * Closes the log view panel of every entry selected in a SearchDialog, then refreshes that dialog
 * once.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import com.lanbevan.gui.ui.SearchDialog;

class CloseLogViewListener implements ActionListener {
    final ContextMenuFactory factory;

    final SearchDialog view;

    CloseLogViewListener(final ContextMenuFactory factory, final SearchDialog view) {
        super();
        this.factory = factory;
        this.view = view;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        Object item = null;

        ArrayList<Object> selectedItems = this.view.getSelectedItems();
        for (final Object selected : selectedItems) {
            item = (String) selected;
            final String name = (String) item;
            // Entries use the name:text form that CompletionProvider builds, so the view key is
            // the part before the first colon, e.g. "v2:errors" closes "v2"; an entry without a
            // colon makes substring throw.
            final String viewName = name.substring(0, name.indexOf(":"));
            this.factory.table.closePanel(viewName);
        }

        // Runs once after all selected panels are closed rather than after each one.
        this.view.refresh();
    }
}
