/*
 * Ties an action source to one LogcatToolBar, fixed at construction, so that each action calls
 * that toolbar's showLogCount and nothing else.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CollapseActionListener implements ActionListener {
    final LogcatToolBar toolbar;

    CollapseActionListener(LogcatToolBar toolbar) {
      this.toolbar = toolbar;
    }

    /**
     * Runs the toolbar's showLogCount; the event is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        toolbar.showLogCount();
    }
  }
