/*
 * Gives keyboard focus to the window's editor component and moves the caret to the start with
 * select(0, 0); any other kind of component is left untouched.
 */
package com.lanbevan.gui;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.JTextComponent;

class FocusEditorTask implements Runnable {
    final LogCatWindow table;

    FocusEditorTask(final LogCatWindow t2) {
        this.table = t2;
    }

    @Override
    public void run() {
        if (this.table.getEditorComponent() instanceof JScrollPane)
        {
            // A scroll pane is unwrapped to its viewport view, which must be a JTextPane or the
            // cast throws.
            JTextPane xb = (JTextPane) ((JScrollPane) this.table.getEditorComponent()).getViewport().getView();
            xb.requestFocus();
            xb.select(0, 0);
        }
        else if (this.table.getEditorComponent() instanceof JTextComponent)
        {
            this.table.getEditorComponent().requestFocus();
            ((JTextComponent) this.table.getEditorComponent()).select(0, 0);
        }
    }
}
