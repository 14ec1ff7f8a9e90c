/*
 * Copies the editor's selection as styled text. With no selection or an empty one, it shows the
 * str_no_selected_text message in a dialog over the editor's window and copies nothing.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyTextListener
        implements ActionListener {

    final CodeEditorPanel editor;

    @Override
    public void actionPerformed(ActionEvent arg0) {
        String selTxt = editor.mTextArea.getSelectedText();
        if (selTxt == null || selTxt.isEmpty()) {
            OptionDialogs.showMessageDialog(WindowUtils.findWindow((Component) editor), GUI.getString("str_no_selected_text"),
                    null,
                    2);
        } else {
            editor.mTextArea.copyAsStyledText();
        }
    }


    CopyTextListener(CodeEditorPanel editor) {
        this.editor = editor;
    }
}
