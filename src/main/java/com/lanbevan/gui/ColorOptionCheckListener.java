/*
 * On each action, copies the selected state of the panel's alwaysShowItem into the highlightSearch
 * flag of the shared Settings instance.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorOptionCheckListener implements ActionListener {
    final SearchPanel f;

    ColorOptionCheckListener(SearchPanel searchPanel) {
        this.f = searchPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Settings.getInstance().highlightSearch = f.alwaysShowItem.isSelected();
    }
}
