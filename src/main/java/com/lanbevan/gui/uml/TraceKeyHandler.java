/*
 * Handles keys on the trace table: Delete removes the selected rows, and Ctrl+F opens and focuses
 * the search bar.
 */
package com.lanbevan.gui.uml;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// the table keyboard handler
class TraceKeyHandler extends KeyAdapter {
    final TraceListDialog dialog;

    TraceKeyHandler(TraceListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Invoked when a key has been pressed.
     *
     * @param evt
     */
    @Override
    public void keyPressed(KeyEvent evt) {
        // Delete is tested first, so Ctrl+Delete also deletes.
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            dialog.deleteSelected();
        }
        else if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_F) {
            dialog.filterPanel.setVisible(true);
            dialog.filterField.requestFocus();
        }
        // KeyAdapter's keyPressed does nothing, so this call has no effect.
        super.keyPressed(evt);
    }
}
