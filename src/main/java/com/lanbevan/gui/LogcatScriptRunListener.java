/*
 * Runs a script chosen in a dialog against the toolbar's log store once the dialog reports "ok",
 * with the script name carried as the event source.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.ScriptUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogcatScriptRunListener implements ActionListener {
    final LogcatToolBar toolbar;

    LogcatScriptRunListener(LogcatToolBar toolbar) {
      this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().compareTo("ok") == 0) {
        // The name is kept in the shared AppConfig2 instance before it is used.
        AppConfig2.getInstance().name = (String)e.getSource();
        // addScriptId combines the name with a marker that holds this store's id.
        String script = ScriptUtils.addScriptId(AppConfig2.getInstance().name, "[logcat_script " + this.toolbar.logModel.getId() + "]");
        this.toolbar.logModel.runScript(script, LogcatToolBar.placeholderScript, null, this.toolbar.table, this.toolbar);
      }
    }
  }
