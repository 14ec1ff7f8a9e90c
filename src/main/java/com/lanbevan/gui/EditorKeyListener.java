package com.lanbevan.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EditorKeyListener implements KeyListener {
    final SourceEditorPanel owner;

    EditorKeyListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent e) {

    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Escape toggles the find bar and opens it with an empty query.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (owner.findBar.isVisible()) {
                owner.findBar.hide();
            } else {
                owner.findBar.show("", true);
            }
        } else if (e.isControlDown() || e.isShiftDown() || e.isAltDown() || (e.getKeyCode() >= KeyEvent.VK_F1 && e.getKeyCode() <= KeyEvent.VK_F24)) {
            // Ctrl+Shift+C copies with styling and returns before the binding lookup, so no bound
            // command runs as well.
            if (e.getKeyCode() == KeyEvent.VK_C
                    && e.isControlDown() && e.isShiftDown()) {
                owner.textArea.copyAsStyledText();
                return;
            } else if (e.getKeyCode() == KeyEvent.VK_F4
                    && e.isControlDown()) {
                // Ctrl+F4 selects this session's tab and still goes on to the key-binding lookup
                // below.
                GUI.editorTabs.selectByKey(owner.displayName);
            }
            // Only modified keys and F1–F24 get here. The event is consumed only when the bound
            // command reports that it ran.
            String command = SourceEditorPanel.keyBindings.lookupCommand(AcceleratorManager.TYPE_EDITOR, e);
            if (command != null) {
                if (owner.runCommand(command)) {
                    e.consume();
                }
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // 撤消后，检查是否还有内容
        // Check if there is any content after the undo
        if (e.getKeyCode() == KeyEvent.VK_Z && e.isControlDown()
                && !owner.textArea.isReadOnly()
                && owner.textArea.getText().length() == owner.textLength
                && owner.textHash == owner.textArea.getText().hashCode()) {

            // Length and hash already match the saved text. An empty saved text counts as
            // unchanged at once; otherwise contentMatchesDisk decides.
            if (owner.textLength == 0) {
                owner.textArea.setDirty(false);
            } else {
                if (owner.contentMatchesDisk()) {
                    owner.textArea.setDirty(false);
                }
            }
        }
    }
}
