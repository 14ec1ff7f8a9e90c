/*
 * Action that calls confirm on the owning SearchOptionsDialog, the counterpart of the three
 * listeners that call its cancel.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchOptionsConfirmListener implements ActionListener {
    SearchOptionsConfirmListener(SearchOptionsDialog dlg) {
      this.dialog = dlg;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      dialog.confirm();

    }

    final SearchOptionsDialog dialog;
  }
