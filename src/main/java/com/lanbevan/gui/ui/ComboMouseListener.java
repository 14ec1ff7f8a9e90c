package com.lanbevan.gui.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A right click on the combo (or on its editor) opens the searchable list of all its items.
 */
class ComboMouseListener extends MouseAdapter {
    final MoreItemComboBox combo;

    ComboMouseListener(MoreItemComboBox combo) {
        this.combo = combo;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e) && combo.isEnabled()) {
            combo.showSelectionDialog();
        }
    }
}
