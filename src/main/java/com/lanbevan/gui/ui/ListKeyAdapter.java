/*
 * Key handler for the result list. Enter confirms the selection, Tab sends focus back to the query
 * input, and Ctrl+F does the same outside combo mode.
 */
package com.lanbevan.gui.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ListKeyAdapter extends KeyAdapter {
    final SearchDialog owner;

    ListKeyAdapter(SearchDialog dialog) {
        owner = dialog;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.confirm();
        } else if (event.getKeyCode() == KeyEvent.VK_TAB) {
            // In combo mode the query is typed into the editable combo's editor component, so
            // focus goes there instead of the hidden text field.
            if (owner.comboMode) {
                owner.historyCombo.getEditor().getEditorComponent().requestFocus();
            } else {
                owner.searchField.requestFocus();
            }
        } else if (!owner.comboMode) {
            if (event.getKeyCode() == KeyEvent.VK_F && event.isControlDown()) {
                owner.searchField.requestFocus();
            }
        }
    }
}
