/*
 * Calls cancel on its BookmarkColorDialog when the window is closing, so closing acts like cancel.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ReloadWindowListener extends WindowAdapter {
    final BookmarkColorDialog holder;

    ReloadWindowListener(BookmarkColorDialog holder) {
        this.holder = holder;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        holder.cancel();
    }
}
