/*
 * Sets the frame's title to its base title plus the event source, e.g. "Script" and "a.groovy"
 * give "Script - a.groovy".
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptFrameTitleListener implements ActionListener {
    ScriptFrameTitleListener(ScriptFrame traceFrame) {
      this.frame = traceFrame;
    }

    final ScriptFrame frame;

    @Override
    public void actionPerformed(ActionEvent e) {
      frame.setTitle(frame.title + " - " + e.getSource());
    }
  }
