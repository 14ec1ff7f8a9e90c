/*
 * Opens a text field's context menu on a right-button press. It passes the history list and the
 * extra items to TextComponentHelper.showPopupMenu, which builds a fresh menu at the click point
 * on every press.
 */
package com.lanbevan.gui.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class PopupMouseAdapter extends MouseAdapter {
    final JTextField textField;
    final LinkedList history;
    final ArrayList extItemList;

    PopupMouseAdapter(JTextField textField, LinkedList history, ArrayList extItemList) {
        this.textField = textField;
        this.history = history;
        this.extItemList = extItemList;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            TextComponentHelper.showPopupMenu(e, textField, history, extItemList);
        }
    }
}
