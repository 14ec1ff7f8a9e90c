/*
 * Handles key presses in the log table's cell editor. Ctrl+F opens the logcat search dialog with
 * the selection or the word at the caret. When quick comment editing is on, Enter inserts a
 * newline with Ctrl held and commits the edit without it. While the log view is hidden, two
 * accelerators open remote search or project search. Any other unmodified key then redraws the
 * search highlights if the owning editor has a search text.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

class CellEditorKeyListener extends KeyAdapter {
    private final LogCellEditor owner;

    CellEditorKeyListener(LogCellEditor owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // The cast assumes the listener sits on a text component, which is where
        // addKeyListenerOnce attaches it.
        JTextComponent tc = (JTextComponent)e.getSource();
        if( e.isControlDown() && e.getKeyCode() == KeyEvent.VK_F && !e.isShiftDown() && !e.isAltDown() ) {
            String text = owner.getSearchText(tc);
            // Text containing a space is wrapped in quotes, so foo bar is passed on as "foo bar".
            if( text != null && text.contains(((" "))) ){
                text = "\"" + text + "\"";
            }
            LogcatSearchDialog.show(owner.table, owner.table.logView.getParser(), text, false);
            // Consuming the event keeps the text component from also acting on Ctrl+F.
            e.consume();
        }

        if( AppSettings.logCatQuickEditComment && e.getKeyCode() == KeyEvent.VK_ENTER ) {
            if (e.isControlDown()) {
                // A newline goes in at the selection start, and any selected text stays in place.
                // Plain Enter instead ends editing through stopCellEditing.
                int pos = tc.getSelectionStart();
                try {
                    Document doc = tc.getDocument();
                    doc.insertString(pos, "\n", null);
                } catch (BadLocationException e1) {
                    e1.printStackTrace();
                }
            } else {
                owner.stopCellEditing();
            }
        }

        if( owner.table.logView.isHidden() ) {
            int matched = 0;
            // The configured accelerator wins. The fixed Ctrl+Shift+F applies only when the action
            // has no binding (MATCH_NOT_FOUND), and any other match result skips both.
            int pair = AppSettings.appInitializer.matchKeyEvent("menu_edit_remote_search", e);
            if( pair == AcceleratorManager.MATCH_EXACT ){
                matched++;
            } else if ( pair == AcceleratorManager.MATCH_NOT_FOUND ) {
                if ( true == e.isControlDown() && true == e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_F){
                    matched++;
                }
            }
            if( matched > 0 ){
                RemoteSearchFrame.openRemoteSearchEx(owner.getSearchText(owner.editor), GUI.getCurrentFile(), GUI.getCurrentLine(), true, 3);
                // Returning here also skips the highlight refresh at the end.
                return;
            }

            matched = 0;
            pair = AppSettings.appInitializer.matchKeyEvent("menu_edit_search_project", e);
            if( pair == AcceleratorManager.MATCH_EXACT ) {
                matched++;
            }else if( pair == AcceleratorManager.MATCH_NOT_FOUND ) {
                if( true == e.isControlDown() && true == e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_R){
                    matched++;
                }
            }
            if( matched > 0 ){
                SearchWindow.showText(owner.getSearchText(owner.editor));
                return;
            }
        }
        // Without a search text there is nothing to rehighlight.
        if (owner.searchText == null) {
            return;
        }
        // Keys with modifiers skip the refresh. This runs on key press, before a typed character
        // reaches the document.
        if (!e.isControlDown() && !e.isShiftDown() && !e.isAltDown()) {
            owner.updateHighlights(owner.searchText);
        }
    }
}
