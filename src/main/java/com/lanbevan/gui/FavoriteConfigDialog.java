/*
 * Modal editor for a list of path strings, shown one per line in a text area. showDialog builds
 * the dialog and blocks in setVisible until it closes, then returns result. OK, which is also the
 * default button, calls accept, and accept keeps the non-empty lines. Cancel, the title-bar close
 * box and Escape all call cancel, which leaves result null. Both accept and cancel dispose the
 * dialog, and that ends the modal wait. initComponents builds the layout in code with a grid
 * layout manager, and captions pass through an '&' mnemonic parser.
 */
package com.lanbevan.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.utils.TextComponentHelper;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class FavoriteConfigDialog extends ManagedDialog {

  private JPanel contentPanel;
  private JButton okButton;
  private JButton cancelButton;
  private JTextArea pathsArea;

  /**
   * Read by showDialog once the modal call returns: null after a cancel, otherwise the accepted
   * lines, which may be an empty list.
   */
  ArrayList<String> result = null;

  public FavoriteConfigDialog(ArrayList<String> data) {

    // Must run first, because it assigns every component field used below.
    initComponents();
    setContentPane(contentPanel);
    setModal(true);
    getRootPane().setDefaultButton(okButton);

    okButton.addActionListener(new OkActionListener(this));
    cancelButton.addActionListener(new CancelActionListener(this));
    // Joins the entries with newlines and adds no trailing one, e.g. ["a","b"] becomes "a\nb"; an
    // empty list leaves the area blank, and a null list throws NullPointerException in the loop.
    String paths = "";
    for (String s : data) {
      if (!paths.isEmpty()) {
        paths += "\n";
      }
      paths += s;
    }
    pathsArea.setText(paths);
    TextComponentHelper.installUndoRedo(pathsArea);
    // The window ignores its own close request, so the listener added next can route it through
    // cancel.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowCloseListener(this));

    // Escape is bound on the content panel and fires whenever focus is anywhere inside it,
    // including the text area.
    contentPanel.registerKeyboardAction(
      new FavoriteConfigEscapeListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
      JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

  }

  final void accept() {
    String paths = pathsArea.getText();
    result = new ArrayList<>();

    // Splitting on "\n" and skipping empty pieces drops blank lines, so "a\n\nb\n" yields [a, b];
    // lines are not trimmed, so a line of spaces is kept.
    for (String s : paths.split("\n")) {
      if (s.isEmpty()) {
        continue;
      }
      result.add(s);
    }
    // Disposing releases the modal setVisible call in showDialog, so result has to be set before
    // this point.
    this.dispose();
  }

  final void cancel() {
    // A null result tells showDialog's caller the edit was abandoned, which is different from an
    // accepted empty list.
    result = null;
    this.dispose();
  }

  public static ArrayList<String> showDialog(ArrayList<String> data) {
    FavoriteConfigDialog dlg = new FavoriteConfigDialog(data);
    // pack has to come before setLocationRelativeTo(null) so the dialog is centred on screen using
    // its packed size; setVisible then blocks because the dialog is modal.
    dlg.pack();
    dlg.setTitle(GUI.getString("str_favorite_configure"));
    dlg.setIconImage(FileIcons.favorIcon.getImage());
    dlg.setLocationRelativeTo(null);
    dlg.setVisible(true);
    return dlg.result;
  }

  /**
   * Builds a two-row grid: row 0 holds the caption label above a scrollable text area that takes
   * all spare space, and row 1 holds a spacer that pushes the OK and Cancel buttons to the right.
   * The 600x500 preferred size on the root panel sets the size that pack produces. Captions come
   * from the "com/lang" bundle, so a missing key throws MissingResourceException.
   */
  private void initComponents() {
    JPanel panel = new JPanel();
    contentPanel = panel;
    panel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
    panel.setPreferredSize(new Dimension(600, 500));
    final JPanel bottomPanel = new JPanel();
    bottomPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.add(bottomPanel, new GridConstraints(1, 0, 1, 1,
      GridConstraints.ANCHOR_CENTER,
      GridConstraints.FILL_BOTH,
      GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
      GridConstraints.SIZEPOLICY_CAN_SHRINK,
      null, null, null));
    final Spacer spacer1 = new Spacer();
    bottomPanel.add(spacer1, new GridConstraints(0, 0, 1, 1,
      GridConstraints.ANCHOR_CENTER,
      GridConstraints.FILL_HORIZONTAL,
      GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
      GridConstraints.SIZEPOLICY_CAN_SHRINK,
      null, null, null));
    final JPanel buttonPanel = new JPanel();
    // The true flag gives both button columns the same width.
    buttonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
    bottomPanel.add(buttonPanel, new GridConstraints(0, 1, 1, 1,
      GridConstraints.ANCHOR_CENTER,
      GridConstraints.FILL_BOTH,
      GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
      GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
      null, null, null));
    final JButton okBtn = new JButton();
    okButton = okBtn;
    setButtonText(okBtn, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
    buttonPanel.add(okBtn, new GridConstraints(0, 0, 1, 1,
      GridConstraints.ANCHOR_CENTER,
      GridConstraints.FILL_HORIZONTAL,
      GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
      GridConstraints.SIZEPOLICY_FIXED,
      null, null, null));
    final JButton cancelBtn = new JButton();
    cancelButton = cancelBtn;
    setButtonText(cancelBtn, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
    buttonPanel.add(cancelBtn, new GridConstraints(0, 1, 1, 1,
      GridConstraints.ANCHOR_CENTER,
      GridConstraints.FILL_HORIZONTAL,
      GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
      GridConstraints.SIZEPOLICY_FIXED,
      null, null, null));
    final JPanel listPanel = new JPanel();
    listPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.add(listPanel, new GridConstraints(0, 0, 1, 1,
      GridConstraints.ANCHOR_CENTER,
      GridConstraints.FILL_BOTH,
      GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
      GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
      null, null, null));
    final JLabel titleLabel = new JLabel();
    setLabelText(titleLabel, ResourceBundle.getBundle("com/lang").getString("dlg_title_favarite_path_list"));
    listPanel.add(titleLabel, new GridConstraints(0, 0, 1, 1,
      GridConstraints.ANCHOR_WEST,
      GridConstraints.FILL_NONE,
      GridConstraints.SIZEPOLICY_FIXED,
      GridConstraints.SIZEPOLICY_FIXED,
      null, null, null));
    final JScrollPane scrollPane = new JScrollPane();
    listPanel.add(scrollPane,
      new GridConstraints(1, 0, 1, 1,
        GridConstraints.ANCHOR_CENTER,
        GridConstraints.FILL_BOTH,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
        null, null, null));
    final JTextArea scr = new JTextArea();
    pathsArea = scr;
    scrollPane.setViewportView(scr);

  }

  // strips '&' markers from the text and applies the first one as mnemonic
  private void setLabelText(JLabel label, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // A single '&' marks the character after it and is removed; "&&" yields one literal '&'; a
    // lone trailing '&' is dropped. Example: "Sa&ve && Exit" shows "Save & Exit" with mnemonic 'v'
    // at index 2.
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken from the output length, so it already accounts for markers removed
          // earlier.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  // strips '&' markers from the text and applies the first one as mnemonic
  private void setButtonText(AbstractButton button, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // Uses the same parsing as setLabelText, but sets the key through setMnemonic, which a button
    // needs, instead of setDisplayedMnemonic.
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    button.setText(result.toString());
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
