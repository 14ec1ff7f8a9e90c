/*
 * Hosts a RemoteCodeSearchPanel's main panel and passes log calls on to it. The constructor
 * installs an empty panel, and setLog swaps in another one sized to this panel. When
 * AppSettings.autoAdjustSearchTree is on, the divider is set on a later event-loop turn, after the
 * new panel has been added.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.lanbevan.gui.tree2.TraceConfig;

import sun.swing.DefaultLookup;

public class ViewerPanel extends JPanel implements TraceConfig {

  public ViewerPanel() {
    super(new BorderLayout());
    logView = new RemoteCodeSearchPanel("", null, "", "");
    logView.mainPanel.setBorder(BorderFactory.createLineBorder(
        DefaultLookup.getColor(this, ui, "ScrollBar.shadow"), 2));
    add(logView.mainPanel);
    logView.setResultVisible(true);

    if(AppSettings.autoAdjustSearchTree) {
      SwingUtilities.invokeLater(new ViewerRefreshTask(this));
    }
  }

  public void setLog(RemoteCodeSearchPanel view) {
    if(logView != null) {
      // Drops the old panel so that only the new one is shown.
      removeAll();
    }
    logView = view;
    logView.setOwnerWindow(null);
    Dimension r = getSize();
    logView.mainPanel.setSize(r);
    add(logView.mainPanel);
    this.updateUI();
    if(AppSettings.autoAdjustSearchTree) {
      SwingUtilities.invokeLater(new ViewerUpdateTask(this));
    }
  }

  public void appendLog(String logBuffer, boolean isError, String pckName, String version,
      String appName) {
    // Only appendLog checks logView; the other methods here rely on the constructor having set it.
    if(logView != null) {
      logView.setSearchParams(logBuffer, isError, pckName, version, appName);
    }
  }

  public void clearLog() {
    logView.refreshFindHistory();
  }

  @Override
  public boolean isRecordingEnabled() {
    // Recording is on exactly when line wrapping is off.
    return !Settings.getInstance().wrapLines;
  }

  @Override
  public boolean isRemote() {
    return followTail;
  }

  RemoteCodeSearchPanel logView = null;
  boolean followTail = false;

  @Override
  public String getSearchText() {
    return logView.getSearchText();
  }

  public void refreshLog() {
    logView.reloadServers();
  }

}
