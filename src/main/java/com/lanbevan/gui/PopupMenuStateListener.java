/*
 * Sets up the editor context menu each time it is about to appear. The UML item shows in UML view
 * or inside a UML block. Debugger items follow GUI.connected, Logcat search needs an active
 * editor, and source-tree sync needs a file path. Remove-breakpoint is enabled only when gutter
 * icons track the caret line. Hiding or cancelling the menu changes nothing.
 */
package com.lanbevan.gui;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.BadLocationException;

import org.fife.ui.rtextarea.GutterIconInfo;

class PopupMenuStateListener implements PopupMenuListener {

    final SourceEditorPanel owner;
    PopupMenuStateListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        owner.umlEditorItem.setVisible(owner.viewMode == SourceEditorPanel.MODE_UML
                || owner.inUmlBlock());
        // Run-to-cursor is hidden, not merely disabled, while disconnected.
        owner.runToCurrentItem.setVisible(GUI.connected);

        owner.breakLineItem.setEnabled(GUI.connected);
        owner.evaluateItem.setEnabled(
                GUI.connected);
        owner.dumpVariableItem.setEnabled(
                GUI.connected);
        owner.logcatSearchItem.setEnabled(GUI.getActiveEditor() != null);

        // Sync is enabled for local files with a path, and for remote files only when the path
        // starts with ":R:".
        if (owner.getFilePath() != null && (!owner.remoteFile || owner.getFilePath().startsWith(":R:"))) {
            owner.syncSourceTreeItem.setEnabled(true);
        } else {
            owner.syncSourceTreeItem.setEnabled(false);
        }

        try {
            // With no icon gutter, or on a BadLocationException for the caret line, the remove
            // item keeps its previous enabled state.
            if (owner.iconRowHeader != null) {
                GutterIconInfo[] tracking =
                        owner.iconRowHeader.getTrackingIcons(owner.textArea.getCaretLineNumber());
                owner.removeBreakItem.setEnabled(tracking.length > 0);
            }
        } catch (BadLocationException ble) {
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {

    }
}
