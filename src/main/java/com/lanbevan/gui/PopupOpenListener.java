/*
 * Shows the menu button's component popup at the top-left corner of the clicked component when the
 * left mouse button is released. This lets a plain left click open the menu.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PopupOpenListener extends MouseAdapter {
    final SqlConditionDialog dialog;
    PopupOpenListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            dialog.menuButton.getComponentPopupMenu().show(e.getComponent(), 0, 0);
        }
    }
}
