/*
 * Toolbar action that asks ScriptRegistry to execute the script at the held Script's path, passing
 * a DelayedActionInnerListener that later runs it on the log model.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelayedActionListener implements ActionListener {
    final LogcatToolBar toolbar;
    final Script script;

    DelayedActionListener(LogcatToolBar toolbar, Script script) {
      this.toolbar = toolbar;
      this.script = script;
    }

    public void actionPerformed(ActionEvent e) {
      ScriptRegistry.executeScript(this.script.path, new DelayedActionInnerListener(this));
    }
  }
