/*
 * Modal dialog that edits the remark of a log entry. On OK it builds an SQL UPDATE string that
 * sets rmk on matching t_logcat rows, and showRemarkDialog returns that string instead of running
 * it. Rows are chosen either by a '|'-separated list of index numbers, or by the entry's tag and
 * type plus optional message keywords; for a LogView the match is further limited to that view's
 * rows. The constructor passes this dialog to separate listener objects for OK, cancel, window
 * close, Escape and checkbox clicks, and confirmed and result carry the outcome of confirm back to
 * showRemarkDialog.
 */
package com.lanbevan.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.TextComponentHelper;

public class RemarkDialog extends JDialog {
    private JPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    JTextArea remarkArea;
    private JCheckBox tagCheckBox;
    private JTextField tagField;
    private JCheckBox typeCheckBox;
    private JTextField typeField;
    private JButton hintButton;
    private JLabel remarkLabel;
    private JCheckBox indexCheckBox;
    private JTextField indexField;
    private JCheckBox keysCheckBox;
    private JTextField locationField;

    /**
     * Set only by confirm, after a complete statement is built; it stays false after cancel, close
     * or an empty location.
     */
    boolean confirmed = false;
    String result = null;

    String message = null;
    String indexText = null;
    LogFilter entry = null;
    /**
     * Text placed in remarkArea when the entry has no remark yet.
     */
    static String emptyText = "";
    LogViewHost view;

    public RemarkDialog(final Window parent, LogFilter entry, String indexText, LogViewHost view) {
        super(parent);
        // buildUi must run first because it creates mainPanel, okButton and every other component
        // the following lines use.
        buildUi();
        setContentPane(mainPanel);
        setModal(true);
        // Pressing Enter in the dialog triggers okButton.
        getRootPane().setDefaultButton(okButton);
        this.view = view;

        okButton.addActionListener(new RemarkDialogOkListener(this));

        cancelButton.addActionListener(new RemarkDialogCancelListener(this));

        this.entry = entry;
        this.message = entry.message;
        this.indexText = indexText;

        // Index mode starts selected, so the updateFieldStates call below clears tag and type.
        indexCheckBox.setSelected(true);
        indexField.setText(this.indexText);

        typeField.setText(entry.type);
        tagField.setText(entry.tag);
        locationField.setText(this.message);

        updateFieldStates();

        if (entry.remark != null && entry.remark.length() > 0) {
            remarkArea.setText(entry.remark);
        } else {
            remarkArea.setText(emptyText);
        }
        TextComponentHelper.installUndoRedo(remarkArea);

        // Closing through the window frame goes to the listener instead of disposing directly.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new RemarkDialogCloseAdapter(this));

        // Escape is bound on mainPanel, so it fires whichever child component has focus.
        mainPanel.registerKeyboardAction(new RemarkDialogEscapeListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);


        // All four checkboxes share one listener that re-applies the field state rules.
        RemarkDialogFieldStateListener ok = new RemarkDialogFieldStateListener(this);
        indexCheckBox.addActionListener(ok);
        keysCheckBox.addActionListener(ok);
        tagCheckBox.addActionListener(ok);
        typeCheckBox.addActionListener(ok);

        hintButton.addActionListener(new HintTextListener(this));

        // Replaces the label text set in buildUi with the GUI string plus a colon.
        remarkLabel.setText(GUI.getString("str_remark") + ":");
    }

    /**
     * 更新字段状态
     */
    void updateFieldStates() {
        // Index mode and tag/type mode exclude each other: selecting index clears both, and
        // deselecting it sets both. Tag and type therefore follow index on every call rather than
        // toggling on their own, while the keys checkbox keeps the user's choice.
        if (indexCheckBox.isSelected()) {
            tagCheckBox.setSelected(false);
            typeCheckBox.setSelected(false);
        } else {
            tagCheckBox.setSelected(true);
            typeCheckBox.setSelected(true);
        }
        // Each field is enabled only while its checkbox is selected.
        tagField.setEnabled(tagCheckBox.isSelected());
        typeField.setEnabled(typeCheckBox.isSelected());
        locationField.setEnabled(keysCheckBox.isSelected());
        indexField.setEnabled(indexCheckBox.isSelected());
    }

    final void confirm() {

        // Single quotes are doubled to fit inside the SQL string literal; for example, it's
        // becomes it''s.
        result = "update t_logcat set rmk='" + remarkArea.getText().replace("'", "''") + "' ";
        result += "where recid in (";
        String addWhere = "";
        boolean isFirst = true;
        if (indexCheckBox.isSelected()) {
            // For example, "12|ab| 30|" gives "12 , 30": blank pieces are skipped, and pieces
            // Long.parseLong rejects are dropped without notice.
            String[] indexArr = indexField.getText().split("\\|");
            StringBuilder indexStr = new StringBuilder();
            for (String index : indexArr) {
                if (index.trim().length() > 0) {
                    long indexValue;
                    try {
                        indexValue = Long.parseLong(index.trim());
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    if (indexStr.length() > 0) {
                        indexStr.append(" , ");
                    }
                    indexStr.append(indexValue);
                }
            }
            // With no valid number, a notice is shown and the dialog stays open with confirmed
            // still false.
            if (indexStr.length() <= 0) {
                OptionDialogs.showInfoDialog(this, GUI.getString("str_location_empty"));
                return;
            }
            // isFirst is still true here, so no leading "and" is added.
            addWhere = addWhere + (isFirst ? "" : "and ") + " `index` in (" + indexStr.toString() + ")";
        } else {
            if (tagCheckBox.isSelected()) {
                if (isFirst == false) {
                    addWhere = addWhere + "and ";
                }
                isFirst = false;
                // Tag and type come from the entry itself, not from the read-only fields.
                // String.valueOf turns a null value into the text null.
                addWhere = addWhere + " tag='" + String.valueOf(entry.tag).replace("'", "''") + "' ";
            }
            if (typeCheckBox.isSelected()) {
                if (isFirst == false) {
                    addWhere = addWhere + "and ";
                }
                isFirst = false;
                addWhere = addWhere + " type='" + String.valueOf(entry.type).replace("'", "''") + "' ";
            }
            if (keysCheckBox.isSelected()) {
                String msg = locationField.getText();
                // Keywords are chained in order: "foo|bar" gives msg like '%foo%bar%', which
                // matches messages containing foo with bar somewhere after it.
                String[] arr = msg.split("\\|");
                msg = "";
                for (String s : arr) {
                    if (s.trim().length() > 0) {
                        msg = msg + "%" + s.replace("'", "''");
                    }
                }
                // An empty keyword list shows the same notice as an empty index list and keeps the
                // dialog open.
                if (msg.length() <= 0) {
                    OptionDialogs.showInfoDialog(this, GUI.getString("str_location_empty"));
                    return;
                }

                if (isFirst == false) {
                    addWhere = addWhere + "and ";
                }
                isFirst = false;
                addWhere = addWhere + "msg like '" + msg + "%'";
            }
        }

        // A view that is not its own parser is treated as a LogView, and the update is
        // further limited to the rows listed in its t_logview table.
        if (view.getParser() != view) {
            // The select built by LogCatStore.buildSelect fills the "recid in (" list opened
            // above, and the closing parenthesis is added after either branch.
            result += LogCatStore.buildSelect("recid", "(" + addWhere + ")");
            // The view's rows live in a table named after its viewId; for example, viewId 3 reads
            // t_logview3.
            result += "and recid in (select logid from t_logview" + ((LogView) view).viewId + ")";
        } else {
            result += LogCatStore.buildSelect("recid", "(" + addWhere + ")");
        }
        result += ")";

        // confirmed is set before dispose, which ends the modal wait in showRemarkDialog.
        confirmed = true;
        dispose();
    }


    final void cancel() {
        dispose();
    }

    /**
     * Returns the UPDATE text, or null when the dialog was cancelled or closed.
     */
    public static String showRemarkDialog(Window parent, LogFilter entry, String indexText, LogViewHost view) {
        RemarkDialog dialog = new RemarkDialog(parent, entry, indexText, view);
        dialog.setTitle(GUI.getString("str_logcat_remark"));
        dialog.pack();
        // Passing null centres the dialog on the screen.
        dialog.setLocationRelativeTo(null);
        // Because the dialog is modal, setVisible blocks here until confirm or cancel disposes it.
        dialog.setVisible(true);

        if (dialog.confirmed) {
            return dialog.result;

        } else {
            return null;
        }
    }


    /**
     * Lays out a two-row grid: the form on top, and below it the hint button, a spacer and the
     * OK/Cancel pair. The form rows, from top to bottom, are location label, index, keys, tag,
     * type, separator, remark label and remark area. Texts come from the com/lang bundle and may
     * carry & mnemonics.
     */
    private void buildUi() {
        JPanel panel = new JPanel();
        mainPanel = panel;
        panel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        panel.setPreferredSize(new Dimension(600, 500));
        final JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(bottomPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        bottomPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        bottomPanel.add(buttonPanel, new GridConstraints(0, 2, 1, 1, 0, 3, 3, 3, null, null, null));
        okButton = new JButton();
        setButtonTextWithMnemonic(this.okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        buttonPanel.add(okButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        cancelButton = new JButton();
        setButtonTextWithMnemonic(this.cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        buttonPanel.add(cancelButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        hintButton = new JButton();
        setButtonTextWithMnemonic(this.hintButton, ResourceBundle.getBundle("com/lang").getString("str_show_hint"));
        bottomPanel.add(hintButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        final JPanel formPanel = new JPanel();
        formPanel.setLayout(new GridLayoutManager(8, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(formPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        final JLabel label1 = new JLabel();
        setLabelTextWithMnemonic(label1, ResourceBundle.getBundle("com/lang").getString("dlg_title_location"));
        formPanel.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        final JPanel separatorPanel = new JPanel();
        separatorPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        formPanel.add(separatorPanel, new GridConstraints(5, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        final JSeparator separator1 = new JSeparator();
        separatorPanel.add(separator1, new GridConstraints(0, 0, 1, 1, 0, 3, 6, 6, null, null, null));
        remarkLabel = new JLabel();
        remarkLabel.setOpaque(false);
        remarkLabel.setRequestFocusEnabled(true);
        setLabelTextWithMnemonic(remarkLabel, ResourceBundle.getBundle("com/lang").getString("str_remark"));
        formPanel.add(remarkLabel, new GridConstraints(6, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        tagCheckBox = new JCheckBox();
        tagCheckBox.setText("Tag:");
        formPanel.add(tagCheckBox, new GridConstraints(3, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        tagField = new JTextField();
        // Tag and type are shown but cannot be edited; confirm reads them from the entry.
        tagField.setEditable(false);
        formPanel.add(tagField, new GridConstraints(3, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        typeCheckBox = new JCheckBox();
        typeCheckBox.setText("Type:");
        formPanel.add(typeCheckBox, new GridConstraints(4, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        typeField = new JTextField();
        typeField.setEditable(false);
        formPanel.add(typeField, new GridConstraints(4, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        final JScrollPane scrollPane1 = new JScrollPane();
        formPanel.add(scrollPane1, new GridConstraints(7, 0, 1, 2, 0, 3, 7, 7, null, null, null));
        remarkArea = new JTextArea();
        scrollPane1.setViewportView(remarkArea);
        indexCheckBox = new JCheckBox();
        indexCheckBox.setText("Index:");
        formPanel.add(indexCheckBox, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        indexField = new JTextField();
        formPanel.add(indexField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        keysCheckBox = new JCheckBox();
        setButtonTextWithMnemonic(keysCheckBox, ResourceBundle.getBundle("com/lang").getString("str_title_keys"));
        formPanel.add(keysCheckBox, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        locationField = new JTextField();
        formPanel.add(locationField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    }


    /**
     * A '&' marks the next character as the mnemonic and is removed from the text. Only the first
     * marker counts, "&&" gives a literal '&', and a trailing '&' is dropped. For example,
     * "&Cancel" shows Cancel with C at index 0, and "A&&B" shows A&B with no mnemonic.
     */
    private void setLabelTextWithMnemonic(JLabel label, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) {
                    break;
                }
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    // This is the position in the output text, which is shorter than the input by
                    // each removed '&'.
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

    /**
     * Uses the same parsing as setLabelTextWithMnemonic, applied to a button or checkbox through
     * setMnemonic.
     */
    private void setButtonTextWithMnemonic(AbstractButton button, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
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
