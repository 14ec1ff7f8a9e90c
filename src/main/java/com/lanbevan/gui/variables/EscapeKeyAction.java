/*
 * Empties the panel's search field and then reruns the search.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Escape clears the search, which hides the results.
 */
class EscapeKeyAction implements ActionListener {
    final ExpressionPanel panel;

    EscapeKeyAction(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // The field is cleared first, so the search that follows runs on empty text.
        panel.searchField.setText("");
        panel.search();
    }
}
