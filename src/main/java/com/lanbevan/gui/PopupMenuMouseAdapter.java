/*
 * On a left-button release, shows the popup menu attached to the editor's menuButton at the
 * top-left corner of the component that got the event; other buttons do nothing.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PopupMenuMouseAdapter extends MouseAdapter {
    final ScriptEditor f;

    PopupMenuMouseAdapter(ScriptEditor scriptEditor) {
        this.f = scriptEditor;
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            f.menuButton.getComponentPopupMenu().show(e.getComponent(), 0, 0);
        }
    }
}
