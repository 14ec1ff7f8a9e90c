/*
 * Empties the panel's search field and reruns the search, so the results reflect the cleared
 * filter.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearInputAction implements ActionListener {

    final ExpressionPanel panel;

    ClearInputAction(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.searchField.setText("");
        panel.search();
    }
}
