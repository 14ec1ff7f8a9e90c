/*
 * A scrollable list of stack lines for a VmSession, drawn by StackCellRenderer and watched by a
 * VariableSelectionListener. The session's VM and evaluator are read once at construction.
 * setItems swaps the list's model for a StringListModel over the given list.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.AppConfig;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class StackListPanel extends JPanel {
  private VmSession session;
  private AppConfig vm;
  private StackController evaluator;
  JList listView;
  ListModel listModel;

  public StackListPanel(VmSession session)
  {
    super(new BorderLayout());
    this.session = session;
    this.vm = session.getVm();
    this.evaluator = session.getEvaluator();

    this.listModel = new DefaultListModel();
    this.listView = new JList(this.listModel);
    this.listView.setCellRenderer(new StackCellRenderer(this));

    add(new JScrollPane(this.listView));

    VariableSelectionListener ll = new VariableSelectionListener(this);
    this.listView.addListSelectionListener(ll);
  }

  /**
   * The list is wrapped, not copied, so the model reads whatever the caller's list holds at each
   * call.
   */
  public void setItems(ArrayList<String> stack) {
    this.listModel = new StringListModel(stack);
    this.listView.setModel(this.listModel);
  }
}
