/*
 * Keyboard handling for the code editor: modified and function keys are looked up in the shared
 * accelerator table for the script-editor type, and Escape on release closes the search bar or
 * clears its match marks.
 */
package com.lanbevan.gui.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import com.lanbevan.gui.AcceleratorManager;

class EditorKeyListener implements KeyListener {
    final CodeEditorPanel editor;
    EditorKeyListener(CodeEditorPanel editor) {
        this.editor=editor;
    }
    @Override
    public void keyTyped(KeyEvent e) {

    }

    @Override
    public void keyPressed(KeyEvent keyPressed) {
        // only modified keys and function keys are checked for accelerators
        if ((keyPressed.isControlDown() || keyPressed.isShiftDown() || keyPressed.isAltDown())
                || (keyPressed.getKeyCode() >= KeyEvent.VK_F1 && keyPressed.getKeyCode() <= KeyEvent.VK_F24)) {
            // ctrl+shift+C copies the text with its styles
            if (keyPressed.getKeyCode() == KeyEvent.VK_C && keyPressed.isControlDown() && keyPressed.isShiftDown()) {
                editor. mTextArea.copyAsStyledText();
                return;
            }
            // manually run our accelerator manager,then prevent default action(swallow the key)
            String command = CodeEditorPanel.mAcceleratorManager.lookupCommand(AcceleratorManager.TYPE_SCRIPT_EDITOR, keyPressed);
            // The key is consumed only when a command exists and handlerAccelerator reports it
            // handled, so unbound keys keep their default action.
            if (command != null && editor.handlerAccelerator(command)) {
                keyPressed.consume();
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent keyReleased) {
        if (keyReleased.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Escape clears marks, by marking an empty string, only when the bar is already hidden
            // and a non-empty search was made.
            if (editor.mSearchToolBar.isVisible()) editor.mSearchToolBar.closeBar();
            else if (editor.mSearchToolBar.lastSearch != null && !editor.mSearchToolBar.lastSearch.isEmpty())
                editor.mSearchToolBar.markMatches("", true);
        }
    }
}
