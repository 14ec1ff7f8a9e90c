/*
 * Logcat search menu action for a cell editor component. It trims the selection or caret word,
 * quotes it if it holds a space, and opens LogcatSearchDialog with the table's parser.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

class SearchLogCatEditorListener implements ActionListener {
    private final LogCellEditor owner;
    private final JTextComponent component;

    SearchLogCatEditorListener(LogCellEditor owner, final JTextComponent component) {
        this.owner = owner;
        this.component = component;
    }

    public void actionPerformed(ActionEvent e) {
        // Trimming before the space test means only inner spaces cause quoting: " foo " becomes
        // foo, while "a b" becomes "a b" with quotes.
        String text = owner.getSearchText(component).trim();
        if( text != null && text.contains(((" "))) ){
            text = "\"" + text + "\"";
        }
        LogcatSearchDialog.show(owner.table, owner.table.logView.getParser(), text, false);
    }
}
