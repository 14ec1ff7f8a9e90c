/*
 * Before the editor's popup menu appears, enables the copy-as-RTF item only when the text area has
 * a non-empty selection. If the item is missing, nothing changes. Hiding or cancelling the menu
 * does nothing.
 */
package com.lanbevan.gui.ui;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class CopyMenuPopupListener
        implements PopupMenuListener {

    final CodeEditorPanel editor;

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
        if (editor.copyAsRtfMenu != null) {
            String selTxt = editor.mTextArea.getSelectedText();
            if (selTxt != null && !selTxt.isEmpty()) {
                editor.copyAsRtfMenu.setEnabled(true);
            } else {
                editor.copyAsRtfMenu.setEnabled(false);
            }
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {

    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {

    }

    CopyMenuPopupListener(CodeEditorPanel editor) {
        this.editor = editor;
    }
}
