/*
 * Key listener that gives a text component Ctrl+Z undo and Ctrl+Y redo through the UndoManager
 * that TextComponentHelper.installUndoRedo registers on its document. The canUndo and canRedo
 * checks keep the manager from throwing CannotUndoException or CannotRedoException when there is
 * nothing to undo or redo.
 */
package com.lanbevan.gui.utils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.undo.UndoManager;

final class UndoRedoKeyAdapter extends KeyAdapter {
    final UndoManager undoManager;

    UndoRedoKeyAdapter(UndoManager undoManager) {
        this.undoManager = undoManager;
    }

    @Override
    public void keyPressed(KeyEvent evt) {
        if (evt.isControlDown()) {
            if (evt.getKeyCode() == KeyEvent.VK_Z) {
                if (undoManager.canUndo()) {
                    undoManager.undo();
                }
            } else if (evt.getKeyCode() == KeyEvent.VK_Y) {
                if (undoManager.canRedo()) {
                    undoManager.redo();
                }
            }
        }
    }
}
