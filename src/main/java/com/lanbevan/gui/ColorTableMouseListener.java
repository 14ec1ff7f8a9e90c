package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double-click on a color rule opens it for editing.
 */
class ColorTableMouseListener extends MouseAdapter {
    final BackgroundColorDialog dialog;

    ColorTableMouseListener(BackgroundColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            dialog.runWithProgress();
        }
    }
}
