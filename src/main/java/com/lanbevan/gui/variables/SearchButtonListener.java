/*
 * Search-button action: runs the panel's search, the same call that Enter in the search field
 * makes.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchButtonListener implements ActionListener {
    final ExpressionPanel panel;

    SearchButtonListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        panel.search();
    }
}
