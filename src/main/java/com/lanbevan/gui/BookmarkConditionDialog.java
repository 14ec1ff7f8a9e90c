/*
 * Modal dialog that lets the user pick which log fields a bookmark rule should match: type, pid,
 * tag and message. It is prefilled from a list of log records, and the ticked fields become one
 * condition string. showDialog builds the dialog, blocks while it is shown, and then reads the
 * confirmed flag and condition that confirm() sets through buildCondition(). Listener objects send
 * OK, window-close and checkbox events back into confirm, cancel and updateEditableStates. Fields
 * that hold several values use '|' as the separator; fillFields and the tag picker both write it,
 * and buildCondition splits on it.
 */
package com.lanbevan.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

public class BookmarkConditionDialog extends JDialog {
    private JPanel contentPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JCheckBox indexCheckBox;
    private JTextField indexField;
    private JCheckBox pidCheckBox;
    private JTextField pidField;
    private JCheckBox tagCheckBox;
    /**
     * Package-private so TagSelectListener can write the picked tags straight into this field.
     */
    JTextField tagField;
    private JCheckBox typeCheckBox;
    private JTextField typeField;
    private JCheckBox msgCheckBox;
    private JTextField msgField;
    private JButton selectTagsButton;
    private JCheckBox currentOnlyCheckBox;
    /**
     * Result fields that showDialog reads after the modal dialog closes; buildCondition only
     * appends to condition, which starts empty for each dialog instance.
     */
    boolean confirmed = false;
    String condition = "";
    boolean currentOnly;

    /**
     * Order matters: initComponents creates every component, so it must run before setContentPane,
     * the listener wiring and fillFields, which would otherwise touch null fields.
     */
    public BookmarkConditionDialog(ArrayList<LogFilter> records, final LogViewHost logView, boolean currentOnly) {
        initComponents();
        setContentPane(contentPanel);
        setModal(true);
        getRootPane().setDefaultButton(okButton);

        okButton.addActionListener(new ConfirmActionListener(this));
        cancelButton.addActionListener(new BookmarkConditionCancelListener(this));
        this.currentOnly = currentOnly;

        // The frame's close button does not dispose the dialog directly; it goes through
        // DialogWindowCloseListener, which calls cancel, so confirmed stays false.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new DialogWindowCloseListener(this));

        fillFields(records);

        // Escape is bound on the content panel with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it
        // fires while any control in the dialog has focus.
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        contentPanel.registerKeyboardAction(new BookmarkConditionEscapeListener(this), stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        indexCheckBox.addActionListener(new IndexCheckListener(this));
        pidCheckBox.addActionListener(new PidCheckListener(this));
        tagCheckBox.addActionListener(new TagCheckListener(this));
        typeCheckBox.addActionListener(new TypeCheckListener(this));
        msgCheckBox.addActionListener(new MsgCheckListener(this));
        selectTagsButton.addActionListener(new TagSelectListener(this, logView));
        // The index row is hidden, so the user can't tick it; buildCondition never reads it
        // either.
        indexCheckBox.setVisible(false);
        indexField.setVisible(false);

        // Tag starts ticked, so pressing OK on a prefilled dialog yields a tag clause as long as
        // the tag field is not empty.
        tagCheckBox.setSelected(true);
        // The current-view-only option is shown and ticked only when the host's parser is a
        // different object from the host itself; otherwise it stays hidden and unticked, and
        // showDialog reports false.
        if (logView.getParser() != logView) {
            currentOnlyCheckBox.setSelected(true);
        } else {
            currentOnlyCheckBox.setSelected(false);
            currentOnlyCheckBox.setVisible(false);
        }

        // Brings field editability in line with the starting checkboxes; at this point only the
        // tag field is editable.
        updateEditableStates();
    }

    /**
     * Each text field is editable exactly while its checkbox is ticked; the constructor and every
     * checkbox listener call this, and text in a locked field is kept.
     */
    final void updateEditableStates() {
        indexField.setEditable(indexCheckBox.isSelected());
        tagField.setEditable(tagCheckBox.isSelected());
        pidField.setEditable(pidCheckBox.isSelected());
        typeField.setEditable(typeCheckBox.isSelected());
        msgField.setEditable(msgCheckBox.isSelected());
    }

    /**
     * Joins the set with '|' and drops the trailing separator, e.g. {"A","B"} gives "A|B" (order
     * follows HashSet iteration) and an empty set gives "".
     */
    private String joinWithPipe(HashSet<String> set) {
        String r = "";
        for (String s : set) {
            r += s + "|";
        }
        if (r.endsWith("|")) {
            r = r.substring(0, r.length() - 1);
        }

        return r;
    }

    /**
     * With no records the fields stay empty; otherwise each field lists the distinct pids, tags
     * and types of all the records, joined with '|'.
     */
    private void fillFields(ArrayList<LogFilter> records) {
        if (records.size() <= 0) {
            return;
        }

        // use set to remove duplicates
        HashSet<String> tags = new HashSet<>();
        HashSet<String> types = new HashSet<>();
        HashSet<String> pids = new HashSet<>();
        String indices = "";
        for (LogFilter r : records) {
            if (!pids.contains(r.pid)) {
                pids.add(r.pid);
            }
            if (!tags.contains(r.tag)) {
                tags.add(r.tag);
            }
            if (!types.contains(r.type)) {
                types.add(r.type);
            }
        }

        if (indices.endsWith("|")) {
            indices = indices.substring(0, indices.length() - 1);
        }
        indexField.setText(indices);
        typeField.setText(joinWithPipe(types));
        pidField.setText(joinWithPipe(pids));
        tagField.setText(joinWithPipe(tags));

        // Only the first record's message is used as the message pattern.
        msgField.setText(records.get(0).message);
    }

    // builds the match condition from the selected filters
    void buildCondition() {
        // first tracks whether a clause was already written, so every later clause is prefixed
        // with "and ".
        boolean first = true;
        if (typeCheckBox.isSelected()) {
            String types = typeField.getText().trim();
            if (types.length() > 0) {
                if (!first) {
                    condition += "and ";
                }
                first = false;
                // Single quotes are doubled and each '|' becomes a quoted separator, e.g. "D|O'x"
                // becomes 'D','O''x' inside the in(...) list.
                types = types.replace("'", "''").replace("|", "','");
                types = "'" + types + "'";
                condition += " type in (" + types + ") ";
            }
        }
        // Pids go in unquoted, with '|' turned into ',': "12|34" gives " pid in(12,34) ".
        if (pidCheckBox.isSelected() && pidField.getText().trim().length() > 0) {
            if (!first) {
                condition += "and ";
            }
            first = false;
            condition += " pid in(" + pidField.getText().replace("|", ",") + ") ";
        }
        if (tagCheckBox.isSelected()) {
            // Unlike types, the tag text is not trimmed, so only a truly empty field skips this
            // clause.
            String tags = tagField.getText();
            if (tags.length() > 0) {
                if (!first) {
                    condition += "and ";
                }
                first = false;
                tags = tags.replace("'", "''").replace("|", "','");
                tags = "'" + tags + "'";
                condition += " tag in (" + tags + ")";
            }
        }

        // This clause is added whenever the box is ticked, even with empty text, which gives like
        // '%%'. Each '|' becomes the wildcard '%', so "a|b" yields '%a%b%': "a" followed later by
        // "b".
        if (msgCheckBox.isSelected()) {
            if (!first) {
                condition += "and ";
            }
            first = false;
            condition += " msg like '%" + msgField.getText().replace("'", "''").replace("|", "%") + "%'";
        }
    }

    /**
     * If no ticked field produced a clause, condition stays empty and the dialog stays open with
     * confirmed false.
     */
    final void confirm() {
        buildCondition();
        if (condition.length() <= 0) {
            return;
        }
        confirmed = true;
        dispose();
    }

    final void cancel() {
        dispose();
    }

    /**
     * Returns null when the dialog is cancelled or closed. Otherwise it returns the condition and
     * the state of the current-view-only checkbox, not the currentOnly argument.
     */
    public static ConditionResult showDialog(ArrayList<LogFilter> records, LogViewHost logView, boolean currentOnly) {
        BookmarkConditionDialog dlg = new BookmarkConditionDialog(records, logView, currentOnly);
        dlg.setTitle(GUI.getString("str_bookMark_condition"));
        dlg.pack();
        dlg.setLocationRelativeTo(null);
        // Because the dialog is modal, setVisible blocks here until confirm or cancel disposes it.
        dlg.setVisible(true);

        if (dlg.confirmed) {
            ConditionResult r = new ConditionResult();
            r.text = dlg.condition;
            r.currentOnly = dlg.currentOnlyCheckBox.isSelected();
            return r;
        }
        return null;
    }

    /**
     * Three rows in the content panel: the header label in row 0, the field panel in row 1 and the
     * button bar in row 2. Labels come from the com/lang resource bundle.
     */
    private void initComponents() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(3, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        contentPanel.setPreferredSize(new Dimension(600, 450));

        // button bar
        JPanel buttonBar = new JPanel();
        buttonBar.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // GridConstraints arguments are row, column, row span, column span, anchor, fill,
        // horizontal and vertical size policy, then minimum, preferred and maximum size.
        contentPanel.add(buttonBar, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        // The spacer in column 0 takes the spare width and pushes the button panel to the right.
        buttonBar.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));

        JPanel buttonPanel = new JPanel();
        // The true sameSizeHorizontally flag gives OK and Cancel equal widths.
        buttonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        buttonBar.add(buttonPanel, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));

        okButton = new JButton();
        setMnemonicButtonText(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        buttonPanel.add(okButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));

        cancelButton = new JButton();
        setMnemonicButtonText(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        buttonPanel.add(cancelButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));

        // condition fields
        JPanel fieldPanel = new JPanel();
        // Eleven rows, each checkbox above its field: index 0–1, tag 2–3, pid 4–5, type 6–7,
        // message 8–9 and the current-view-only box at 10.
        fieldPanel.setLayout(new GridLayoutManager(11, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(fieldPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));

        indexField = new JTextField();
        fieldPanel.add(indexField, new GridConstraints(1, 0, 1, 2, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        pidField = new JTextField();
        fieldPanel.add(pidField, new GridConstraints(5, 0, 1, 2, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        pidCheckBox = new JCheckBox();
        setMnemonicButtonText(pidCheckBox, ResourceBundle.getBundle("com/lang").getString("dlg_title_and_pid_in"));
        fieldPanel.add(pidCheckBox, new GridConstraints(4, 0, 1, 1, 8, 0, 3, 0, null, null, null));

        indexCheckBox = new JCheckBox();
        setMnemonicButtonText(indexCheckBox, ResourceBundle.getBundle("com/lang").getString("dlg_title_and_index_in"));
        fieldPanel.add(indexCheckBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));

        typeCheckBox = new JCheckBox();
        setMnemonicButtonText(typeCheckBox, ResourceBundle.getBundle("com/lang").getString("dlg_title_and_type_in"));
        fieldPanel.add(typeCheckBox, new GridConstraints(6, 0, 1, 1, 8, 0, 3, 0, null, null, null));

        typeField = new JTextField();
        fieldPanel.add(typeField, new GridConstraints(7, 0, 1, 2, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        msgCheckBox = new JCheckBox();
        setMnemonicButtonText(msgCheckBox, ResourceBundle.getBundle("com/lang").getString("dlg_title_and_msg_contain"));
        fieldPanel.add(msgCheckBox, new GridConstraints(8, 0, 1, 1, 8, 0, 3, 0, null, null, null));

        msgField = new JTextField();
        fieldPanel.add(msgField, new GridConstraints(9, 0, 1, 2, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        tagCheckBox = new JCheckBox();
        setMnemonicButtonText(tagCheckBox, ResourceBundle.getBundle("com/lang").getString("dlg_title_and_tag_in"));
        fieldPanel.add(tagCheckBox, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));

        tagField = new JTextField();
        // The tag field spans one column, unlike the other fields, because the tag-picker button
        // shares row 3.
        fieldPanel.add(tagField, new GridConstraints(3, 0, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        selectTagsButton = new JButton();
        setMnemonicButtonText(selectTagsButton, ResourceBundle.getBundle("com/lang").getString("str_select_tags"));
        fieldPanel.add(selectTagsButton, new GridConstraints(3, 1, 1, 1, 0, 1, 3, 0, null, null, null));

        currentOnlyCheckBox = new JCheckBox();
        setMnemonicButtonText(currentOnlyCheckBox, ResourceBundle.getBundle("com/lang").getString("dlg_title_only_bookmark_current_logview"));
        fieldPanel.add(currentOnlyCheckBox, new GridConstraints(10, 0, 1, 1, 8, 0, 3, 0, null, null, null));

        // header label
        JLabel label = new JLabel();
        setMnemonicLabelText(label, ResourceBundle.getBundle("com/lang").getString("dlg_title_please_setup_match_condition"));
        contentPanel.add(label, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    }

    /**
     * Strips '&' markers from the text and sets the label's mnemonic. "&&" yields a literal '&',
     * the first single '&' marks the next character, and a trailing '&' is dropped. For example
     * "&Name" shows "Name" with mnemonic 'N' at index 0, and "A&&B" shows "A&B" with no mnemonic.
     */
    private void setMnemonicLabelText(JLabel label, String text) {
        StringBuffer sb = new java.lang.StringBuffer();
        boolean hasAmpersand = false;
        char mnemonic = 0;
        int index = -1;

        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                // if next char is ampersand too
                i++;
                if (i == text.length()) {
                    // nothing to add
                    break;
                }

                // Only the first marked character becomes the mnemonic, and index records its
                // position in the stripped text; later single '&' markers are removed without
                // effect.
                if ((!hasAmpersand) && (text.charAt(i) != '&')) {
                    hasAmpersand = true;
                    mnemonic = text.charAt(i);
                    index = sb.length();
                }
            }

            sb.append(text.charAt(i));
        }

        label.setText(sb.toString());

        if (hasAmpersand) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(index);
        }
    }

    /**
     * Same parsing as setMnemonicLabelText, but applies the result through setMnemonic and
     * setDisplayedMnemonicIndex on a button.
     */
    private void setMnemonicButtonText(AbstractButton button, String text) {
        StringBuffer sb = new java.lang.StringBuffer();
        boolean hasAmpersand = false;
        char mnemonic = 0;
        int index = -1;

        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                // if next char is ampersand too
                i++;
                if (i == text.length()) {
                    // nothing to add
                    break;
                }

                if ((!hasAmpersand) && (text.charAt(i) != '&')) {
                    hasAmpersand = true;
                    mnemonic = text.charAt(i);
                    index = sb.length();
                }
            }

            sb.append(text.charAt(i));
        }

        button.setText(sb.toString());

        if (hasAmpersand) {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(index);
        }
    }
}
