package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.WindowUtils;
import javax.swing.JOptionPane;

class ResortListener implements ActionListener {
    final LogcatToolBar toolbar;

    ResortListener(LogcatToolBar toolbar) {
      this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent e) {
      int ret = OptionDialogs.showConfirmDialog(WindowUtils.findWindow(this.toolbar), GUI.getString("str_resort_items_by_time"), "Resort", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      // Yes rebases with true and any other result rebases with false, so a rebase runs on
      // every answer.
      if (ret == JOptionPane.YES_OPTION) {
        this.toolbar.rebase(true);
      } else {
        this.toolbar.rebase(false);
      }
    }
  }
