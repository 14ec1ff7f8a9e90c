/*
 * Keeps the editor's line wrapping in step with a checkbox menu item: each action sets wrapping to
 * the item's current selected state.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class LineWrapToggleListener
        implements ActionListener {

    final JCheckBoxMenuItem wrapItem;

    final CodeEditorPanel editor;

    @Override
    public void actionPerformed(ActionEvent arg0) {
        editor.mTextArea.setLineWrap(wrapItem.isSelected());
    }


    LineWrapToggleListener(CodeEditorPanel editor, JCheckBoxMenuItem wrapItem) {
        this.editor = editor;
        this.wrapItem = wrapItem;
    }
}
