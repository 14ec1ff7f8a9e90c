/*
 * Shows a modal dialog that edits one process name and an optional color, given as hex text or
 * picked through ColorChooserListener. The static show method builds the dialog, shows it and
 * waits for it to close. confirm parses the color field, stores the name and color in result and
 * sets confirmed. cancel and Escape only dispose the dialog, so show returns the map only after
 * confirm. Button and label text, with mnemonics, comes from the "com/lang" bundle through
 * setMnemonicText.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.utils.TextUtils;

public class ColorPickerDialog extends ManagedDialog
{
    private JPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JTextField nameField;
    /**
     * Package-private so ColorChooserListener can read the typed color and write the chosen one
     * back.
     */
    JTextField colorField;
    private JButton selectColorButton;

    /**
     * Set only by confirm; show reads it after the dialog closes to tell confirmation from any
     * other way of closing.
     */
    boolean confirmed = false;

    /**
     * After confirm it holds exactly one entry, because confirm clears it first; the color is null
     * when the field was blank.
     */
    HashMap<String, Color> result;

    public ColorPickerDialog(String processName, Color color)
    {
        // Components must exist before the content pane, default button and listeners below refer
        // to them.
        initComponents();

        this.result = new HashMap<>();

        setContentPane(mainPanel);
        // Modality makes setVisible(true) in show block until dispose, so confirmed and result are
        // settled when show reads them.
        setModal(true);
        getRootPane().setDefaultButton(okButton);

        // A null color leaves the field empty, which confirm maps back to a null color.
        if (null != color) {
            String colorHex = TextUtils.toHexColor(color);
            colorField.setText(colorHex);
        }

        nameField.setText(processName);

        okButton.addActionListener(new ColorPickerOkListener(this));
        cancelButton.addActionListener(new ColorPickerCancelListener(this));

        // The close box does nothing by itself, so closing is handled only by the window listener
        // added next.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new ColorPickerCloseListener(this));

        selectColorButton.addActionListener(new ColorChooserListener(this));

        // Fires while focus is anywhere inside mainPanel and reaches cancel through
        // EscapeListener.
        mainPanel.registerKeyboardAction(new EscapeListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * The text is trimmed before parsing, so " #00FF00 " gives RGB 0,255,0. Text that Color.decode
     * rejects throws NumberFormatException here, before confirmed is set or the dialog is
     * disposed.
     */
    final void confirm()
    {
        Color color = null;
        if(!colorField.getText().trim().isEmpty()) {
            color = Color.decode(colorField.getText().trim());
        }

        confirmed = true;
        result.clear();
        result.put(nameField.getText(), color);

        dispose();
    }

    /**
     * Disposing is all a cancel needs: confirmed stays false, so show sees no confirmation.
     */
    final void cancel()
    {
        dispose();
    }

    /**
     * Shows the modal dialog.
     *
     * @return the entered process name mapped to its color, or null if the dialog was cancelled.
     */
    public static HashMap<String, Color> show(Component parent, String processName, Color color)
    {
        ColorPickerDialog dialog = new ColorPickerDialog(processName, color);
        dialog.setTitle(GUI.getString("str_process_color"));
        // pack sizes the window from mainPanel's preferred 500x200 before it is placed relative to
        // parent.
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        // Returns only after confirm or cancel has disposed the modal dialog.
        dialog.setVisible(true);
        if (dialog.confirmed) {
            return dialog.result;
        }
        return null;
    }

    /**
     * Builds the dialog's component tree.
     *
     * @noinspection ALL
     */
    private void initComponents()
    {
        mainPanel = new JPanel();
        // Two rows inside a 10-pixel margin: row 0 holds the fields (panel3), row 1 the button bar
        // (panel1).
        mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        mainPanel.setPreferredSize(new Dimension(500, 200));

        final JPanel panel1 = new JPanel();
        // The spacer in column 0 takes the spare width and pushes the OK/Cancel pair to the right.
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));

        final JPanel panel2 = new JPanel();
        // The true flag gives OK and Cancel the same width.
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        okButton = new JButton();

        // A key missing from the "com/lang" bundle throws MissingResourceException while the
        // dialog is being built.
        this.setMnemonicText(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));

        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        cancelButton = new JButton();

        this.setMnemonicText(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));

        panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

        final JPanel panel3 = new JPanel();
        // Three by three: name label and a name field spanning two columns, then the color label,
        // color field and chooser button, then a spacer row that takes the extra height.
        panel3.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label1 = new JLabel();

        this.setMnemonicText(label1, ResourceBundle.getBundle("com/lang").getString("dlg_title_process_name"));

        panel3.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        nameField = new JTextField();
        // Both text fields have a preferred width of 150 and grow with the dialog.
        panel3.add(nameField, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel label2 = new JLabel();

        this.setMnemonicText(label2, ResourceBundle.getBundle("com/lang").getString("dlg_title_color"));

        panel3.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        colorField = new JTextField();
        panel3.add(colorField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        selectColorButton = new JButton();

        this.setMnemonicText(selectColorButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_select_color"));

        panel3.add(selectColorButton, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer2 = new Spacer();
        panel3.add(spacer2, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }

    /**
     * Sets the text, using the character after the first single '&' as mnemonic.
     *
     * @noinspection ALL
     */
    private void setMnemonicText(JLabel label, String value) {
        StringBuffer buf = new StringBuffer();
        boolean mnemonicSet = false;
        char mnemonic = 0;
        int mnemonicIndex = -1;
        // A single '&' marks the next character as the mnemonic and is dropped, '&&' gives a
        // literal '&', and a trailing '&' is dropped; "Save && &Quit" becomes "Save & Quit" with
        // 'Q' at index 7.
        for(int i = 0; i < value.length(); i++) {
            if(value.charAt(i) == '&') {
                i++;
                if(i == value.length())
                    break;
                // Only the first single '&' sets the mnemonic; characters after later ones are
                // kept as plain text.
                if(!mnemonicSet && value.charAt(i) != '&') {
                    mnemonicSet = true;
                    mnemonic = value.charAt(i);
                    // The index is taken from buf, not value, because removed '&' characters shift
                    // positions; "&OK" gives 0.
                    mnemonicIndex = buf.length();
                }
            }
            buf.append(value.charAt(i));
        }

        label.setText(buf.toString());
        if(mnemonicSet) {
            // The displayed index puts the underline on this exact occurrence even if the
            // character also appears earlier.
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }


    /**
     * Sets the text, using the character after the first single '&' as mnemonic.
     *
     * @noinspection ALL
     */
    private void setMnemonicText(AbstractButton abstractButton, String value) {
        StringBuffer buf = new StringBuffer();
        boolean mnemonicSet = false;
        char mnemonic = 0;
        int mnemonicIndex = -1;
        // Same scan as the JLabel overload; "&Cancel" yields text "Cancel" with mnemonic 'C' at
        // index 0.
        for(int i = 0; i < value.length(); i++) {
            if(value.charAt(i) == '&') {
                i++;
                if(i == value.length())
                    break;
                if(!mnemonicSet && value.charAt(i) != '&') {
                    mnemonicSet = true;
                    mnemonic = value.charAt(i);
                    mnemonicIndex = buf.length();
                }
            }
            buf.append(value.charAt(i));
        }

        abstractButton.setText(buf.toString());
        if(mnemonicSet) {
            // On a button, setMnemonic lets the look and feel's mnemonic modifier together with
            // that key press it.
            abstractButton.setMnemonic(mnemonic);
            abstractButton.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
