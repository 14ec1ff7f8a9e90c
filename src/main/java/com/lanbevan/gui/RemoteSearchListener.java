/*
 * Remote search menu action for a cell editor component. It opens the remote search frame with the
 * selection or caret word and GUI's current file and line, passing the same true and 3 as the key
 * path in CellEditorKeyListener.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

class RemoteSearchListener implements ActionListener {
    private final LogCellEditor owner;
    private final JTextComponent component;

    RemoteSearchListener(LogCellEditor owner, final JTextComponent component) {
        this.owner = owner;
        this.component = component;
    }

    public void actionPerformed(ActionEvent e) {
        String text = owner.getSearchText(component);
        RemoteSearchFrame.openRemoteSearchEx(text, GUI.getCurrentFile(), GUI.getCurrentLine(), true, 3);
    }
}
