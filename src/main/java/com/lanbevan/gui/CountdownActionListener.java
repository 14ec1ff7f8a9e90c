/*
 * On each action, adds one to the panel's elapsedSeconds and labels the search button with the
 * stop text and the count, so 4 becomes 5, shown as "(5s)".
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountdownActionListener implements ActionListener {
    final SearchPanel f;

    CountdownActionListener(SearchPanel searchPanel) {
        this.f = searchPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        f.elapsedSeconds++;
        f.searchButton.setText(
                GUI.getString("dlg_btn_stop") +
                        "(" +
                        String.valueOf(f.elapsedSeconds) +
                        "s)");
        // Keeps the search combo's dropdown closed after every update.
        f.searchCombo.setPopupVisible(false);
    }
}
