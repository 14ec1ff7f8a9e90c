/*
 * Opens the search bar from the context menu and moves focus into its text field, the same steps
 * TraceKeyHandler runs for Ctrl+F.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFilterAction implements ActionListener {
    final TraceListDialog dialog;

    ShowFilterAction(TraceListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.filterPanel.setVisible(true);
        dialog.filterField.requestFocus();
    }
}
