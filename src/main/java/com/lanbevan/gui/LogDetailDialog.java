/*
 * Shows one log entry's fields as text in a line-wrapped, scrollable text area. showOrCreate keeps
 * one dialog in a static instance: it builds and shows it on the first call, and later calls only
 * replace its text. updateDetail refreshes the text only while the instance exists. closeDialog,
 * the Escape key and the window listeners clear the instance so the next call builds anew.
 */
package com.lanbevan.gui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.lanbevan.gui.ui.ManagedDialog;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;

public class LogDetailDialog extends ManagedDialog {
  private JPanel contentPanel;
  private JTextArea detailTextArea;
  /**
   * Null whenever no dialog is open; showOrCreate tests it to choose between building and
   * updating.
   */
  static LogDetailDialog instance = null;

  /**
   * Builds labelled lines for index, time, tag, type, PID, TID and message; a bookmark line is
   * added only when non-zero and a remark only when non-null.
   */
  void showDetail(LogFilter entry) {
    String text = "";
    text = text + "Index:";
    text = text + entry.index + "\n";
    text = text + "Time: ";
    text = text + entry.formatTime() + "\n";
    text = text + "Tag: ";
    text = text + entry.tag + "\n";
    text = text + "Type: ";
    text = text + entry.type + "\n";
    text = text + "PID: ";
    text = text + entry.pid + "\n";
    text = text + "TID: ";
    text = text + entry.tid + "\n";
    text = text + "Msg:\n";
    text = text + entry.message + "\n";
    if (entry.bookmark != 0) {
      text = text + "BookMark:\n";
      text = text + String.valueOf(entry.bookmark) + "\n";
    }
    if (entry.remark != null) {
      text = text + "Remark:\n";
      text = text + entry.remark + "\n";
    }
    this.detailTextArea.setText(text);
  }

  /**
   * Built modal, but showOrCreate switches it to non-modal before setVisible, so showing it does
   * not block the caller.
   */
  public LogDetailDialog(LogFilter entry) {
    buildContent();
    setContentPane(this.contentPanel);
    setModal(true);
    showDetail(entry);
    // The frame's default close does nothing; closing is left to the window listeners added below.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new LogDetailCloseAdapter(this));
    // Escape closes the dialog while focus is anywhere inside the content panel.
    this.contentPanel.registerKeyboardAction(new DialogEscapeListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    addWindowListener(new DialogWindowAdapter(this));
    addKeyListener(new DialogKeyAdapter(this));
  }

  /**
   * Disposes the dialog and clears the static instance, so a later showOrCreate builds a new
   * dialog.
   */
  final void closeDialog() {
    dispose();
    instance = null;
  }

  public static void showOrCreate(LogFilter msg) {
    if (instance == null) {
      instance = new LogDetailDialog(msg);
      instance.setTitle(GUI.getString("str_log_detail"));
      instance.pack();
      instance.setLocationRelativeTo(null);
      instance.setModal(false);
      if (!LookAndFeelManager.debugMode)
        instance.setAlwaysOnTop(true);
      // Width follows the screen and height is fixed at 260, so a 1920x1080 screen gives 1920x260,
      // overriding the packed 1000x600 size. Sizing comes after centring, so placement used the
      // packed size.
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      screen.height = 260;
      instance.setSize(screen);
      instance.setVisible(true);
    } else {
      instance.showDetail(msg);
    }
  }

  public static void updateDetail(LogFilter msg) {
    if (instance != null) {
      instance.showDetail(msg);
    }
  }

  private void buildContent() {
    this.contentPanel = new JPanel();
    // One-cell grid with a 10-pixel inset on each side, holding only the scroll pane.
    this.contentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
    this.contentPanel.setPreferredSize(new Dimension(1000, 600));
    JScrollPane scrollPane1 = new JScrollPane();
    this.contentPanel.add(scrollPane1, new GridConstraints(0, 0, 1, 1, 0, 3, 7, 7, null, null, null));
    this.detailTextArea = new JTextArea();
    this.detailTextArea.setLineWrap(true);
    scrollPane1.setViewportView(this.detailTextArea);
  }
}
