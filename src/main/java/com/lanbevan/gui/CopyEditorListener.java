/*
 * Popup copy action for a cell editor. It copies the selection of the component it was built for,
 * and createContextMenu makes one instance per component.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

class CopyEditorListener implements ActionListener {
    private final LogCellEditor owner;
    private final JTextComponent component;

    CopyEditorListener(LogCellEditor owner, final JTextComponent component) {
        this.owner = owner;
        this.component = component;
    }

    public void actionPerformed(ActionEvent e) {
        component.copy();
    }
}
