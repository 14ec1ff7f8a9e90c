package com.lanbevan.gui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class AboutDialog extends JDialog {
  /**
   * Package-private, so any class in this package can read it; the email label shows it after a
   * localized title and a colon.
   */
  static final String EMAIL = "jane.doe@mail.example";
  private JPanel contentPane;
  private JButton okButton;
  private JLabel versionLabel;
  private JLabel copyrightLabel;
  private JLabel emailLabel;
  private JLabel iconLabel;
  private JLabel poweredLabel;

  public AboutDialog() {
    // Must come first, because it creates contentPane, okButton and every label, and using those
    // fields earlier would throw a NullPointerException.
    initComponents();

    setContentPane(contentPane);
    setModal(true);
    getRootPane().setDefaultButton(okButton);

    okButton.addActionListener(new ConfirmAction(this));

    //icon
    iconLabel.setText("");
    // Uses the current look and feel's standard information icon. If the look and feel supplies
    // none, the icon is null and the label shows nothing, since its text was just cleared.
    Icon icon = UIManager.getIcon("OptionPane.informationIcon");
    iconLabel.setIcon(icon);

    String version = "QTrace V0.2.8.9";
    versionLabel.setText("QTrace for Online Android Code V0.2.8.9");
    copyrightLabel.setText("CopyRight(C) 2014-2020 Jane Doe(jane.doe).");

    String emailText = GUI.getString("str_title_email") + ":" + EMAIL;
    emailLabel.setText(emailText);
    emailLabel.addMouseListener(new MailtoLinkListener(this));

    poweredLabel.setText("Powerd by open-source software.");
    poweredLabel.addMouseListener(new PoweredLinkListener(this));

    // Default closing is turned off so the window's close button goes through AboutCloseListener.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new AboutCloseListener(this));

    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape fire whichever child of the content pane
    // holds focus.
    contentPane.registerKeyboardAction(new CallbackActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  /**
   * onOK and onCancel both only dispose the window, so callers get no result either way.
   */
  final void onOK() {
    dispose();
  }

  final void onCancel() {
    dispose();
  }

  /**
   * Each call builds a new dialog. pack runs before setLocationRelativeTo(null), so the final size
   * is known when the dialog is centered on screen. Because the dialog is modal, setVisible(true)
   * blocks until it is disposed.
   */
  public static void showAboutDialog() {
    AboutDialog dialog = new AboutDialog();
    dialog.setAlwaysOnTop(true);
    dialog.setTitle(GUI.getString("menu_help_about"));
    dialog.pack();
    dialog.setLocationRelativeTo(null);
    dialog.setVisible(true);
  }

  /**
   * Builds a two-row grid: row 0 is the information panel and row 1 the button strip. The "Label"
   * texts are placeholders that the constructor replaces.
   */
  private void initComponents() {
    contentPane = new JPanel();
    contentPane.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // Button strip: a 1x3 grid whose outer cells are growing spacers and whose middle cell holds
    // okButton, which keeps the button centered horizontally.
    contentPane.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    okButton = new JButton();
    // The caption comes from the com/lang bundle, and a missing bundle or key throws
    // MissingResourceException. loadButtonText turns an '&' marker in the caption into the
    // mnemonic.
    this.loadButtonText(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
    panel2.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer2 = new Spacer();
    panel1.add(spacer2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(7, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    contentPane.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    copyrightLabel = new JLabel();
    copyrightLabel.setText("Label");
    panel3.add(copyrightLabel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    emailLabel = new JLabel();
    emailLabel.setForeground(new Color(-13996088));
    emailLabel.setText("Label");
    panel3.add(emailLabel, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer3 = new Spacer();
    panel3.add(spacer3, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    versionLabel = new JLabel();
    versionLabel.setText("Label");
    panel3.add(versionLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    iconLabel = new JLabel();
    iconLabel.setText("Label");
    panel3.add(iconLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    poweredLabel = new JLabel();
    poweredLabel.setForeground(new Color(-13996088));
    poweredLabel.setText("Label");
    panel3.add(poweredLabel, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JSeparator separator1 = new JSeparator();
    panel3.add(separator1, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JLabel label1 = new JLabel();
    label1.setText("   ");
    // The label exists only as a gap: preferred size (-1, 30) asks for 30 pixels of height and
    // leaves the width unspecified.
    panel3.add(label1, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(-1, 30), null));
  }

  /** @noinspection ALL */
  private void loadButtonText(AbstractButton component, String text) {
    // An '&' marks the next character as the mnemonic, and "&&" gives a literal '&'. Only the
    // first marker counts, and a trailing '&' is dropped. For example, "A&&B&C" gives the text
    // "A&BC" with mnemonic 'C' at index 3.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is read before the append below, so it points into the displayed text rather
          // than into the source string.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

}
