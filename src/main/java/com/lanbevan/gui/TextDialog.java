/*
 * Shows text in a scrollable text area inside a modal dialog with OK and Cancel buttons. OK,
 * Cancel, the close button and Escape each go through a small listener class to onOk or onCancel,
 * and both of those only dispose the dialog, so nothing typed is returned. The layout is built in
 * $$$setupUI$$$ with IntelliJ's GridLayoutManager, and button labels come from the "com/lang"
 * bundle, where "&" marks a mnemonic. showDialog creates, sizes and shows the dialog and returns
 * once it is closed.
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
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ManagedDialog;

public class TextDialog extends ManagedDialog {
    private JPanel contentPanel;

    private JButton okButton;
    private JButton cancelButton;

    private JTextArea textArea;

    /**
     * Neither onOk nor onCancel reads the text area; both only dispose.
     */
    final void onOk() {
        dispose();
    }

    final void onCancel() {
        dispose();
    }


    /**
     * $$$setupUI$$$ must run first, because it creates the panel, buttons and text area that the
     * following lines use; as the default button, OK is triggered by Enter.
     */
    public TextDialog(Window w, String text) {
        super(w);
        $$$setupUI$$$();
        setContentPane(contentPanel);
        setModal(true);
        getRootPane().setDefaultButton(okButton);

        okButton.addActionListener(new OkButtonListener(this));

        cancelButton.addActionListener(new CancelButtonListener(this));

        textArea.setText(text);

// call onCancel() when cross is clicked
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new DialogWindowListener(this));

// call onCancel() on ESCAPE
        contentPanel.registerKeyboardAction(new TextDialogEscapeListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    }

    /**
     * Packing and centering happen before setSize, so centering uses the packed size;
     * always-on-top is set unless LookAndFeelManager.debugMode is on. Because the dialog is modal,
     * setVisible blocks until it is disposed.
     */
    public static void showDialog(String title, String text, Window owner, Dimension size){
        TextDialog dialog = new TextDialog(owner, text);
        dialog.setTitle(title);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setModal(true);
        if (!LookAndFeelManager.debugMode)
        {
            dialog.setAlwaysOnTop(true);
        }
        dialog.setSize(size);
        dialog.setVisible(true);
    }

    /**
     * The content panel has two rows: row 0 holds the text area in a scroll pane that can grow
     * both ways, and row 1 holds a growing spacer followed by the button panel, which pushes OK
     * and Cancel to the right. The true sixth argument of panel2's layout gives both button
     * columns the same width.
     */
    private void $$$setupUI$$$() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        okButton = new JButton();
        // getBundle throws MissingResourceException when "com/lang" can't be found, and getString
        // does so for a missing key.
        ResourceBundle bundle = ResourceBundle.getBundle("com/lang");
        this.$$$setButtonText$$$(okButton, bundle.getString("dlg_btn_ok"));
        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        cancelButton = new JButton();
        this.$$$setButtonText$$$(cancelButton, bundle.getString("dlg_btn_cancel"));
        panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        panel3.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        textArea = new JTextArea();
        scrollPane1.setViewportView(textArea);
    }

    /**
     * Sets the button text with "&" markers removed; the first "&" followed by another character
     * makes that character the mnemonic, at its index in the stripped text. "&&" gives a literal
     * "&" and no mnemonic, and a trailing "&" is dropped. Example: "Save && E&xit" becomes "Save &
     * Exit" with mnemonic 'x' at index 8.
     */
    private void $$$setButtonText$$$(AbstractButton component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for(int i=0; i<text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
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
