/*
 * Turns key presses in the search dialog into actions: Ctrl+Z and Ctrl+Y undo and redo through the
 * given UndoManager, and Shift+Enter without Control acts like the down button.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.undo.UndoManager;

/**
 * Ctrl+Enter searches with true. Ctrl+Down and Ctrl+Up click the down and up buttons, so their own
 * listeners run.
 */
class KeyShortcutAdapter extends KeyAdapter {

    final UndoManager undoManager;
    final LogcatSearchDialog owner;

    KeyShortcutAdapter(LogcatSearchDialog logcatSearchDialog, UndoManager undoManager) {
        this.owner = logcatSearchDialog;
        this.undoManager = undoManager;
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
        // Control is tested first, so Ctrl+Shift+Enter runs doSearch(true) rather than the
        // Shift+Enter step.
        if (keyEvent.isControlDown()) {
            if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
                owner.doSearch(true);
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
                owner.downButton.doClick();
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_UP) {
                owner.upButton.doClick();
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_Z) {
                // canUndo is checked first because UndoManager.undo throws CannotUndoException
                // when nothing can be undone; redo below follows the same rule.
                if (undoManager.canUndo()) {
                    undoManager.undo();
                }
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_Y) {
                if (undoManager.canRedo()) {
                    undoManager.redo();
                }
            }
        } else if (keyEvent.isShiftDown() && keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.downButton.doClick();
        }
    }
}
