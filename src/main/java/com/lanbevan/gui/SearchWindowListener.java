package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SearchWindowListener extends WindowAdapter {
    final SearchDialog2 dialog;
    SearchWindowListener(SearchDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.close();
    }
}
