/*
 * Builds the content of an HTML message window: a scrolling text pane above right-aligned OK and
 * Cancel buttons of equal width. The constructor runs initComponents before attaching anything,
 * because the buttons and the panel are created there. It then wires OK, Cancel, window closing
 * and the Escape key to listener objects that hold this panel. onOk and onCancel both only dispose
 * the frame, so no choice is reported back.
 */
package com.lanbevan.gui;

import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

public class HtmlMessagePanel {

    private JButton okButton;
    private JButton cancelButton;
    private JTextPane textPane;
    public JPanel panel;
    JFrame frame = null;

    public HtmlMessagePanel(JFrame frame, String html) {
        this.frame = frame;
        initComponents();
        okButton.addActionListener(new HtmlMessageOkListener(this));
        cancelButton.addActionListener(new HtmlMessageCancelListener(this));
        // The content type must be set before setText so that the string is parsed as HTML rather
        // than shown as plain text.
        textPane.setContentType("text/html");
        textPane.setText(html);
        this.frame.addWindowListener(new HtmlMessageCloseListener(this));
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape fire whenever focus is anywhere inside
        // the panel, not only on the panel itself.
        panel.registerKeyboardAction(new HtmlMessageEscapeListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Disposes the frame and records nothing, exactly like onCancel.
     */
    final void onOk() {
        frame.dispose();
    }

    final void onCancel() {
        frame.dispose();
    }

    /**
     * Builds the form: the HTML text pane on top, OK and Cancel buttons below.
     */
    private void initComponents() {
        panel = new JPanel();
        // The outer grid has two rows and one column: row 0 holds the scrolling text pane and row
        // 1 holds the button bar.
        panel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        // The spacer in column 0 wants to grow and takes the spare width, which pushes the button
        // group in column 1 to the right.
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                1, null, null, null));
        final JPanel panel2 = new JPanel();
        // The sixth argument, sameSizeHorizontally set to true, gives OK and Cancel the same
        // width.
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        okButton = new JButton();
        // The label comes from the "com/lang" bundle; ResourceBundle throws
        // MissingResourceException if the bundle or key is absent.
        setButtonText(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        cancelButton = new JButton();
        setButtonText(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        scrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The scroll pane wants to grow in both directions, so the text gets all extra space when
        // the window is resized.
        panel.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW
                        | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW
                        | GridConstraints.SIZEPOLICY_WANT_GROW,
                null, null, null));
        textPane = new JTextPane();
        scrollPane1.setViewportView(textPane);
    }

    /**
     * Sets the button text; the first single '&' marks the mnemonic, "&&" stands for '&'.
     */
    private void setButtonText(AbstractButton button, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            // The '&' itself is never appended. The character after it is appended instead, so
            // "A&&B" becomes "A&B".
            if (text.charAt(i) == '&') {
                i++;
                // A lone '&' at the end is dropped, so "Go&" becomes "Go".
                if (i == text.length()) {
                    break;
                }
                // Only the first single '&' sets the mnemonic. For example, "Save &As" gives "Save
                // As" with mnemonic 'A' at index 5, and a later single '&' is only stripped.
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
            // setDisplayedMnemonicIndex underlines that exact position rather than the first
            // matching character in the text.
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
