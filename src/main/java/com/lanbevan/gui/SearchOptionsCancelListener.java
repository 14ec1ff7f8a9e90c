/*
 * Action that calls cancel on the owning SearchOptionsDialog, the same call the window-closing and
 * escape listeners make.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchOptionsCancelListener implements ActionListener {
    SearchOptionsCancelListener(SearchOptionsDialog dlg) {
      this.dialog = dlg;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      dialog.cancel();

    }

    final SearchOptionsDialog dialog;
  }
