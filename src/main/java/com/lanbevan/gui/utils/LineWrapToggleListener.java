/*
 * Keeps the text area's line wrapping in step with a check-box menu item by copying the item's
 * selected state into setLineWrap on each action. The item has already toggled when the action
 * fires.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

final class LineWrapToggleListener implements ActionListener {
    final RSyntaxTextArea textArea;
    final JCheckBoxMenuItem miLineWrap;

    LineWrapToggleListener(RSyntaxTextArea textArea, JCheckBoxMenuItem miLineWrap) {
        this.textArea = textArea;
        this.miLineWrap = miLineWrap;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        textArea.setLineWrap(miLineWrap.isSelected());
    }
}
