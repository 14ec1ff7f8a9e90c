/*
 * Shows a TimedNode tree in a modal SearchTree dialog and returns the paths of the nodes the user
 * picks. Each constructor runs buildUi before setup, because setup uses the panel, buttons and
 * tree that buildUi creates. OK (also Enter), Cancel, Escape and window close all reach confirm or
 * cancel through small listener classes, and both of those dispose the dialog. selectClasses
 * blocks in setVisible while the modal dialog is open, then reads selected.
 */
package com.lanbevan.gui.trace;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.tree.SearchTree;

import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

/**
 * Dialog box for selecting classes from a node tree
 */
public class ClassSelectDialog extends JDialog {
  private JPanel mainPanel;
  private JButton okButton;
  private JButton cancelButton;
  private JScrollPane scrollPane;
  private SearchTree tree;

  /**
   * Stays null unless confirm runs with at least one selected row, so a null result from
   * selectClasses means the dialog closed without a choice.
   */
  ArrayList<String> selected = null;

  public ClassSelectDialog(TimedNode root) {
    buildUi();
    setup(root);
  }

  public ClassSelectDialog(TimedNode root, JFrame parent) {
    super(parent);
    buildUi();
    setup(root);
  }

  public ClassSelectDialog(TimedNode root, JDialog parent) {
    super(parent);
    buildUi();
    setup(root);
  }

  public void setup(TimedNode root) {
    setContentPane(mainPanel);
    setModal(true);
    getRootPane().setDefaultButton(okButton);

    tree.setupDateNode(root);

    okButton.addActionListener(new OkListener(this));
    cancelButton.addActionListener(new CancelListener(this));

    // Closing the window goes through WindowCloseListener instead, so every way of closing ends in
    // cancel.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowCloseListener(this));
    // Escape is bound on the whole panel and fires while any descendant has focus, so it also
    // works while the tree has focus.
    mainPanel.registerKeyboardAction(new EscapeListener(this),
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  /**
   * Builds the result from the tree's selected rows. With no rows it returns early and the dialog
   * stays open for another try.
   */
  final void confirm() {
    int[] rows = tree.getSelectionRows();
    if(rows.length < 1) return;
    selected = new ArrayList<>();

    for(int row : rows) {
      ItemNode node = (ItemNode) tree.getPathForRow(row).getLastPathComponent();
      String path = ((TimedNode)node.getItem()).buildPath();
      // A node with children gets '*' appended to its built path, so callers can tell it from a
      // leaf. A leaf keeps its path unchanged.
      if(!node.isLeaf()) {
        path += '*';
      }
      selected.add(path);
    }

    // Disposing ends the modal wait in selectClasses, which then returns the list built above.
    dispose();
  }

  final void cancel() {
    dispose();
  }

  /**
   * Show the dialog and get the selected class list
   */
  public static ArrayList<String> selectClasses(TimedNode root, Window parent) {
    ClassSelectDialog dialog;

    // A null parent, or a Window that is neither a JDialog nor a JFrame, gets a dialog with no
    // owner.
    if(parent == null) {
      dialog = new ClassSelectDialog(root);
    } else if(parent instanceof JDialog) {
      dialog = new ClassSelectDialog(root, (JDialog)parent);
    } else if(parent instanceof JFrame) {
      dialog = new ClassSelectDialog(root, (JFrame)parent);
    } else {
      dialog = new ClassSelectDialog(root);
    }

    // pack lays out the components, then the fixed 800x600 size replaces the packed size. A null
    // relative location centres the dialog on screen.
    dialog.pack();
    dialog.setTitle(GUI.getString("str_select_classes"));
    dialog.setSize(800, 600);
    dialog.setLocationRelativeTo(null);
    // Blocks here until confirm or cancel disposes the modal dialog.
    dialog.setVisible(true);

    return dialog.selected;
  }

  /**
   * Builds the dialog's components and layout
   */
  private void buildUi() {
    // Two-row grid: row 0 holds the scrolling tree, which grows both ways, and row 1 holds a
    // spacer that pushes OK and Cancel to the right.
    mainPanel = new JPanel();
    mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    panel1.add(new Spacer(), new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
    final JPanel panel2 = new JPanel();
    // The true flag gives the two button columns the same width.
    panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
    panel1.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    okButton = new JButton();
    okButton.setText("OK");
    panel2.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    cancelButton = new JButton();
    cancelButton.setText("Cancel");
    panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPanel.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    scrollPane = new JScrollPane();
    panel3.add(scrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    tree = new SearchTree();
    scrollPane.setViewportView(tree);
  }
}
