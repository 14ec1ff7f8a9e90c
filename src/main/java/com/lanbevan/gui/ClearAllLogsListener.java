/*
 * Handles the toolbar's clear-all action. After a Yes in a warning confirm dialog it empties the
 * logs and refreshes both table models. It then reattaches the table's model listener, blanks the
 * detail panel and finally resets the log model's config.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.WindowUtils;
import javax.swing.JOptionPane;

class ClearAllLogsListener implements ActionListener {
    final LogcatToolBar toolbar;

    ClearAllLogsListener(LogcatToolBar toolbar) {
      this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent e) {
      int ret = OptionDialogs.showConfirmDialog(WindowUtils.findWindow(this.toolbar), GUI.getString("str_msg_delete_all_logs_in_view"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      // Only Yes proceeds; any other result leaves the logs untouched.
      if (ret != JOptionPane.YES_OPTION) {
        return;
      }
      // With a log view, clearing and its table refresh go through the view; the model's own
      // clearAll runs only when there is no view, but the model's table is refreshed either way.
      if (this.toolbar.logView != null) {
        this.toolbar.logView.clearAll();
        this.toolbar.logView.getTableModel().fireTableDataChanged();
      } else {
        this.toolbar.logModel.clearAll();
      }
      this.toolbar.logModel.tableModel.fireTableDataChanged();
      this.toolbar.table.attachModelListener();
      if (this.toolbar.table.detailPanel != null) {
        this.toolbar.table.detailPanel.onMessage("");
      }
      this.toolbar.logModel.resetConfig();
    }
  }
