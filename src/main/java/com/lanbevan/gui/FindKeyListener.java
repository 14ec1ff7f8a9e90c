/*
 * Key listener for LogViewer: Control alone with key code 70 opens the selection dialog, and F2
 * copies the text pane's selection into the console input.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FindKeyListener extends KeyAdapter {

    final LogViewer owner;

    FindKeyListener(LogViewer logViewer) {
        this.owner = logViewer;
    }

    public void keyPressed(KeyEvent event) {
        // If Alt or Shift is held with Control, this branch is skipped; consume() marks the key
        // event handled once the dialog has been shown.
        if ((event.isControlDown()) && (!event.isAltDown()) && (!event.isShiftDown())) {
            int keyCode = event.getKeyCode();
            if (keyCode == 70) {
                this.owner.showSelectionDialog();
                event.consume();
            }
        }
        // F2, with any modifiers, inserts the selection into the console
        // only while useEnabled is true.
        if (event.getKeyCode() == KeyEvent.VK_F2) {
            if (this.owner.useEnabled) {
                String selectedText = this.owner.textPane.getSelectedText();
                GUI.instance.consolePanel.input.replaceSelection(selectedText);
            }
        }
    }

}
