/*
 * Asks for search text and the match-case and whole-word flags in a modal dialog. The fields start
 * from the static lastOptions, which every instance shares, so each new dialog shows the values
 * last confirmed. show builds the dialog and waits until it closes. confirm copies the fields into
 * pendingOptions, stores that object as lastOptions and closes, while cancel only closes. show
 * then returns the options or null.
 */
package com.lanbevan.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ManagedDialog;

public class SearchOptionsDialog extends ManagedDialog {
  private JPanel contentPanel;
  private JButton okButton;
  private JButton cancelButton;
  private JTextField searchField;
  private JCheckBox matchCaseBox;
  private JCheckBox wholeWordBox;
  
  /**
   * Set only by confirm; show reads it once the modal dialog has closed.
   */
  boolean confirmed = false;
  /**
   * Filled only on confirm, after which it is the same object as lastOptions, so the caller and
   * the next dialog's prefill share it.
   */
  SearchOptions pendingOptions;
  /**
   * Starts with the SearchOptions defaults: empty text, match case on, whole word off.
   */
  static SearchOptions lastOptions = new SearchOptions();
  
  public SearchOptionsDialog(Window owner) {
    super(owner);
    // buildUi must run first because it creates contentPanel and the controls that the following
    // lines use; before it those fields are null.
    buildUi();
    pendingOptions = new SearchOptions();
    setContentPane(contentPanel);
    setModal(true);
    // Pressing Enter in the dialog triggers the OK button.
    getRootPane().setDefaultButton(okButton);
    
    okButton.addActionListener(new SearchOptionsConfirmListener(this));
    cancelButton.addActionListener(new SearchOptionsCancelListener(this));
    // Prefills the controls with the last confirmed options.
    searchField.setText(lastOptions.text);
    matchCaseBox.setSelected(lastOptions.matchCase);
    wholeWordBox.setSelected(lastOptions.wholeWord);
    
    // call cancel() when cross is clicked
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new SearchOptionsCloseListener(this));

    // call cancel() on ESCAPE
    contentPanel.registerKeyboardAction(new SearchOptionsEscapeListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  final void confirm() {
    // The flag is set before dispose so that show, which resumes once the modal dialog goes away,
    // sees it.
    confirmed = true;
    pendingOptions.text = searchField.getText();
    pendingOptions.matchCase = matchCaseBox.isSelected();
    pendingOptions.wholeWord = wholeWordBox.isSelected();
    SearchOptionsDialog.lastOptions = pendingOptions;
    dispose();
  }

  /**
   * Leaves confirmed false and lastOptions unchanged, so show returns null and the next dialog
   * shows the previous values again.
   */
  final void cancel() {
    dispose();
  }

  public static SearchOptions show(Window owner) {
    SearchOptionsDialog dialog = new SearchOptionsDialog(owner);
    dialog.setTitle(GUI.getString("str_keys"));
    dialog.pack();
    GUI.sizeDialog(dialog, 600, 200);
    dialog.setLocationRelativeTo(null);
    // setVisible blocks here because the dialog is modal, so confirmed and pendingOptions are read
    // only after the user has closed it.
    dialog.setVisible(true);
    if(dialog.confirmed) {
      return dialog.pendingOptions;
    }
    else {
      return null;
    }
  }

  /**
   * Builds the dialog's components and layout.
   */
  private void buildUi() {
    // Root panel: a two-row grid with 10-pixel margins, inputs in row 0 and the button bar in row
    // 1; with GridLayoutManager, -1 gaps mean the default spacing.
    JPanel panel1;
    panel1 = new JPanel();
    contentPanel = panel1;
    panel1.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
    panel1.setPreferredSize(new Dimension(450, 200));
    Container panel2;
    panel2 = new JPanel();
    // Button bar: a growing spacer in column 0 pushes the OK and Cancel pair to the right.
    panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(panel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
        null, null, null));
    final Spacer spacer1 = new Spacer();
    panel2.add(spacer1,
        new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
    Container panel3;
    panel3 = new JPanel();
    // The first true flag makes both columns the same width, so OK and Cancel get equal widths
    // whatever their texts.
    panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
    panel2.add(panel3,
        new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    JButton button1;
    button1 = new JButton();
    okButton = button1;
    // Texts come from the com/lang bundle and may carry an '&' mnemonic marker, which the helper
    // removes from the shown text.
    setButtonTextWithMnemonic(button1, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
    panel3.add(button1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
        GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JButton button2;
    button2 = new JButton();
    cancelButton = button2;
    setButtonTextWithMnemonic(button2, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
    panel3.add(button2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
        GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    Container panel4;
    panel4 = new JPanel();
    // Input grid of 4 rows by 2 columns: the label, the text field across both columns, the two
    // check boxes side by side, and a spacer in row 3 that takes the spare height.
    panel4.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(panel4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        null, null, null));
    JLabel label1;
    label1 = new JLabel();
    setLabelTextWithMnemonic(label1, ResourceBundle.getBundle("com/lang").getString("dlg_title_logcatsearch_search"));
    panel4.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer2 = new Spacer();
    panel4.add(spacer2,
        new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
    JTextField textField1;
    textField1 = new JTextField();
    searchField = textField1;
    // The Dimension is the preferred size: 150 wide, with -1 meaning no preference for the height.
    panel4.add(textField1,
        new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
            GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    final Spacer spacer3 = new Spacer();
    panel4.add(spacer3,
        new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    JCheckBox checkBox1;
    checkBox1 = new JCheckBox();
    matchCaseBox = checkBox1;
    setButtonTextWithMnemonic(checkBox1, ResourceBundle.getBundle("com/lang").getString("str_match_case"));
    panel4.add(checkBox1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
        null, null, null));
    JCheckBox checkBox2;
    checkBox2 = new JCheckBox();
    wholeWordBox = checkBox2;
    setButtonTextWithMnemonic(checkBox2, ResourceBundle.getBundle("com/lang").getString("str_whole_word"));
    panel4.add(checkBox2, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
        null, null, null));
  }

  /**
   * Splits "&"-marked text into the label text and a mnemonic. The character after the first
   * single '&' becomes the mnemonic, indexed in the cleaned text, e.g. "Sa&ve" gives "Save" with
   * 'v' at index 2. "&&" yields one literal '&' and a trailing '&' is dropped. After the first
   * mnemonic, later "&x" pairs just lose the '&'.
   */
  private void setLabelTextWithMnemonic(JLabel comp, String text) {
    StringBuffer actualText;
    actualText = new StringBuffer();
    boolean mnemonicFound = false;
    char mnemonic = 0;
    int mnemonicPos = -1;
    for(int i = 0; i < text.length(); i++) {
      if(text.charAt(i) == '&') {
        // Skips the marker; the character after it is appended below either way, whether it is the
        // mnemonic or an escaped '&'.
        i++;
        if(i == text.length()) {
          break;
        }
        else if(!mnemonicFound && text.charAt(i) != '&') {
          mnemonicFound = true;
          mnemonic = text.charAt(i);
          // The length of the text built so far is the index at which the mnemonic character is
          // about to be appended.
          mnemonicPos = actualText.length();
        }
      }
      actualText.append(text.charAt(i));
    }
    comp.setText(actualText.toString());
    // Without a marker the label's mnemonic settings are left unchanged.
    if(mnemonicFound) {
      comp.setDisplayedMnemonic(mnemonic);
      comp.setDisplayedMnemonicIndex(mnemonicPos);
    }
  }

  /**
   * Same parsing as setLabelTextWithMnemonic, but buttons and check boxes take the key through
   * setMnemonic; e.g. "&OK" gives "OK" with 'O' at index 0.
   */
  private void setButtonTextWithMnemonic(AbstractButton comp, String text) {
    StringBuffer actualText;
    actualText = new StringBuffer();
    boolean mnemonicFound = false;
    char mnemonic = 0;
    int mnemonicPos = -1;
    for(int i = 0; i < text.length(); i++) {
      if(text.charAt(i) == '&') {
        i++;
        if(i == text.length()) {
          break;
        }
        else if(!mnemonicFound && text.charAt(i) != '&') {
          mnemonicFound = true;
          mnemonic = text.charAt(i);
          mnemonicPos = actualText.length();
        }
      }
      actualText.append(text.charAt(i));
    }
    comp.setText(actualText.toString());
    if(mnemonicFound) {
      comp.setMnemonic(mnemonic);
      comp.setDisplayedMnemonicIndex(mnemonicPos);
    }
  }

}
