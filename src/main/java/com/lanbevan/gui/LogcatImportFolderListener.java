/*
 * Toolbar action listener: every event, whatever its command or source, makes the toolbar it was
 * built with import a logcat folder.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogcatImportFolderListener implements ActionListener {
    /**
     * Set once by the constructor and read on each action.
     */
    final LogcatToolBar toolbar;

    LogcatImportFolderListener(LogcatToolBar toolbar) {
      this.toolbar = toolbar;
    }

    /**
     * Runs the toolbar's importLogcatFolder; the event is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        toolbar.importLogcatFolder();
    }
  }
