/*
 * Local search menu action for a cell editor component. getSearchText yields the selection, or the
 * word at the caret when nothing is selected, and that text is shown in the search window.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

class LocalSearchListener implements ActionListener {
    private final LogCellEditor owner;
    private final JTextComponent component;

    LocalSearchListener(LogCellEditor owner, final JTextComponent component) {
        this.owner = owner;
        this.component = component;
    }

    public void actionPerformed(ActionEvent e) {
        SearchWindow.showText(owner.getSearchText(component));
    }
}
