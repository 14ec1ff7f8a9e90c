/*
 * Each time the menu opens, sets the owner panel's copy item from the text area. It is enabled
 * only when some text is selected and disabled for a null or empty selection. The check is skipped
 * if the panel has no copy item. Closing or cancelling the menu does nothing.
 */
package com.lanbevan.gui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MenuSelectionListener implements MenuListener {

    final SourceEditorPanel owner;
    MenuSelectionListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void menuSelected(MenuEvent e) {
        if (owner.copyMenuItem != null) {
            String selectedText = owner.textArea.getSelectedText();
            if (selectedText != null && !selectedText.isEmpty())
                owner.copyMenuItem.setEnabled(true);
            else owner.copyMenuItem.setEnabled(false);
        }
    }

    @Override
    public void menuDeselected(MenuEvent e) {

    }

    @Override
    public void menuCanceled(MenuEvent e) {

    }
}
