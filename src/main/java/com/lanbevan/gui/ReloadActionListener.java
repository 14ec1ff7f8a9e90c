/*
 * Calls cancel on its BookmarkColorDialog for every action event, whatever its source or details.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {
    final BookmarkColorDialog holder;

    ReloadActionListener(BookmarkColorDialog holder) {
        this.holder = holder;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        holder.cancel();
    }
}
