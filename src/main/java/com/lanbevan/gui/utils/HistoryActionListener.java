/*
 * Lets the user pick an earlier entry from a history list and put it into a text field. On each
 * action it wraps the list in an ItemListModel and builds a SearchDialog config with a history
 * title, focus in the search box and an empty starting filter. It then opens the dialog over the
 * window that contains the field.
 */
package com.lanbevan.gui.utils;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.SearchDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JTextField;

final class HistoryActionListener implements ActionListener {
    final LinkedList history;
    final JTextField textField;

    HistoryActionListener(LinkedList history, JTextField textField) {
        this.history = history;
        this.textField = textField;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ItemListModel model = new ItemListModel(history);

        HashMap config = new HashMap();
        config.put(SearchDialog.KEY_FOCUS_SEARCH, true);
        config.put(SearchDialog.KEY_TITLE, GUI.getString("str_history"));
        config.put(SearchDialog.KEY_INITIAL_TEXT, "");

        String result = (String) SearchDialog.showDialogIn(model, config, WindowUtils.findWindow((Component) textField));
        // On a null result the field keeps its current text, so only an actual choice overwrites
        // what was typed.
        if (result != null) {
            textField.setText(result);
        }
    }
}
