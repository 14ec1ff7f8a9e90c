/*
 * Modal dialog that edits one TraceConfig in place. The constructor builds the widgets, copies the
 * config's activation, file name, class filters, stack depth and data expression into them, and
 * wires listeners that call back into save, cancel and updateFieldStates. showDialog builds,
 * titles, centres and shows the dialog, then blocks until it is disposed and returns result: 1
 * after save, 2 after delete, and 0 after cancel, Escape or the window close button. Only save
 * writes back to the config; delete leaves the config untouched, and the caller acts on 2.
 */
package com.lanbevan.gui.uml;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.utils.TextComponentHelper;
import com.lanbevan.gui.utils.TextUtils;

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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class TraceEditDialog extends ManagedDialog {

    private JPanel contentPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JCheckBox enableCheckBox;
    private JTextField fileField;
    private JTextArea filterArea;
    private JButton deleteButton;
    private JTextField stackField;
    private JLabel filterLabel;
    private JLabel stackLabel;
    JCheckBox exprCheckBox;
    JTextArea exprArea;
    /**
     * Outcome that showDialog reads after the modal dialog closes: 0 if untouched, 1 when set by
     * save, 2 when set by DeleteButtonListener.
     */
    public int result = 0;

    /**
     * Config being edited; save mutates this object directly, so the caller sees the edits through
     * its own reference.
     */
    TraceConfig trace = null;

    /**
     * trace must be non-null, because its fields are read during construction.
     */
    public TraceEditDialog(Window owner, TraceConfig trace) {
        super(owner);

        // This call must come first: every widget field is null until it builds them, and the
        // lines below use them.
        initComponents();

        setContentPane(contentPanel);
        setModal(true);
        this.trace = trace;

        // Pressing Enter anywhere in the dialog fires OK, which calls save.
        getRootPane().setDefaultButton(okButton);

        okButton.addActionListener(new OkButtonListener(this));

        cancelButton.addActionListener(new CancelButtonListener(this));

        // Replaces the bundle text that initComponents set with the GUI string plus a trailing
        // colon.
        filterLabel.setText(GUI.getString("str_filter_method") + ":");

        stackLabel.setText(GUI.getString("str_uml_trace_stack") + ":");

        // The close button does nothing on its own; WindowCloseListener turns it into cancel, so
        // result stays 0.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowCloseListener(this));

        // esc
        contentPanel.registerKeyboardAction(new EscapeKeyListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Any positive activateCount shows as checked; save uses the same test, so counts above 1
        // survive an unchanged box.
        enableCheckBox.setSelected(trace.activateCount > 0);

        // The file name is only displayed: initComponents made this field read-only, and save
        // never reads it back.
        fileField.setText(trace.configName);

        // The filters are shown joined into one text; save hands the edited text back to
        // setClassFilters.
        filterArea.setText(trace.joinClassFilters());
        TextComponentHelper.installUndoRedo(filterArea);

        stackField.setText(String.valueOf(trace.stackDepth));

        // Sets the editable fields from the check box state just loaded; the toggle listener added
        // below keeps them in step after that.
        updateFieldStates();

        enableCheckBox.addActionListener(new EnableToggleListener(this));

        deleteButton.addActionListener(new DeleteButtonListener(this));

        exprCheckBox.setSelected(trace.attachData);

        exprArea.setText(trace.dataExpression);

        // Applies once, for the loaded state, the same rule that ExprToggleListener applies on
        // each click.
        exprArea.setEnabled(exprCheckBox.isSelected());
        exprCheckBox.addActionListener(new ExprToggleListener(this));
    }

    /**
     * While tracing is unchecked, the file field and filter area are disabled and the stack field
     * becomes read-only but stays enabled; the file field is never editable in either state.
     */
    final void updateFieldStates() {
        if (enableCheckBox.isSelected()) {
            fileField.setEnabled(true);
            filterArea.setEnabled(true);
            stackField.setEditable(true);
        } else {
            fileField.setEnabled(false);
            filterArea.setEnabled(false);
            stackField.setEditable(false);
        }
    }

    /**
     * Copies every widget except the file field back into trace, sets result to 1 and disposes the
     * dialog, which lets showDialog return.
     */
    final void save() {
        // activateCount is changed only when the box disagrees with it: checked sets 1 and
        // unchecked sets 0, e.g. 2 stays 2 when saved checked.
        if (enableCheckBox.isSelected() != (trace.activateCount > 0)) {
            trace.activateCount = enableCheckBox.isSelected() ? 1 : 0;
        }
        trace.setClassFilters(filterArea.getText());

        // Stack depth rules: empty text gives 0, text that passes the base-10 check is parsed, and
        // anything else keeps the old value, e.g. "abc" over a depth of 5 keeps 5.
        if (stackField.getText().isEmpty()) {
            trace.stackDepth = 0;
        } else if (TextUtils.isParsableInRadix(stackField.getText(), 10)) {
            trace.stackDepth = Integer.valueOf(stackField.getText());
        }

        trace.attachData = exprCheckBox.isSelected();
        trace.dataExpression = exprArea.getText();
        // Set before dispose, which ends the modal wait in showDialog that returns this value.
        result = 1;
        dispose();
    }

    /**
     * Closes without touching trace or result, so showDialog returns 0 unless result was set
     * earlier.
     */
    final void cancel() {
        dispose();
    }

    /**
     * Blocks until the dialog closes, because the constructor made it modal; editMode only chooses
     * the title.
     */
    public static int showDialog(Window owner, TraceConfig trace, boolean editMode) {
        TraceEditDialog dialog = new TraceEditDialog(owner, trace);
        // Packing first gives the window its real size, so centring it on the screen with a null
        // reference uses the correct dimensions.
        dialog.pack();
        if (editMode) {
            dialog.setTitle(GUI.getString("str_uml_edit_trace"));
        } else {
            dialog.setTitle(GUI.getString("str_uml_add_trace"));
        }
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        return dialog.result;
    }

    /**
     * Builds the widget tree with GridLayoutManager: a 3x1 outer panel of fixed 500x400 preferred
     * size holds the form, a separator and the button bar. The bar places Delete on the left, a
     * spacer in the middle and OK and Cancel on the right as an equal-width pair.
     */
    private void initComponents() {
        JPanel panel1 = new JPanel();
        contentPanel = panel1;
        panel1.setLayout(new GridLayoutManager(3, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        panel1.setPreferredSize(new Dimension(500, 400));
        Container panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel2.add(spacer1, new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        Container panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel2.add(panel3, new GridConstraints(0, 2, 1, 1, 0, 3, 3, 3, null, null, null));
        JButton button1 = new JButton();
        okButton = button1;
        // Texts come from the com/lang bundle and may carry & mnemonic markers, which
        // setButtonText and setLabelText parse.
        setButtonText(button1, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        panel3.add(button1, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton button2 = new JButton();
        cancelButton = button2;
        setButtonText(button2, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        panel3.add(button2, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton button3 = new JButton();
        deleteButton = button3;
        setButtonText(button3, ResourceBundle.getBundle("com/lang").getString("str_delete"));
        panel2.add(button3, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        Container panel4 = new JPanel();
        // Form rows: 0 enable box, 1-2 file label and field, 3-4 filter label and area, 5 stack
        // label and field, 6 separator, 7-8 expression box and area.
        panel4.setLayout(new GridLayoutManager(9, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel4, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox checkBox1 = new JCheckBox();
        enableCheckBox = checkBox1;
        setButtonText(checkBox1, ResourceBundle.getBundle("com/lang").getString("str_enable_trace_uml"));
        panel4.add(checkBox1, new GridConstraints(0, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        JLabel label1 = new JLabel();
        setLabelText(label1, ResourceBundle.getBundle("com/lang").getString("str_title_file"));
        panel4.add(label1, new GridConstraints(1, 0, 1, 2, 8, 0, 0, 0, null, null, null));
        JTextField textField1 = new JTextField();
        fileField = textField1;
        textField1.setEditable(false);
        panel4.add(textField1, new GridConstraints(2, 0, 1, 2, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel label2 = new JLabel();
        filterLabel = label2;
        setLabelText(label2, ResourceBundle.getBundle("com/lang").getString("str_filter_method"));
        panel4.add(label2, new GridConstraints(3, 0, 1, 2, 8, 0, 0, 0, null, null, null));
        JScrollPane panel5 = new JScrollPane();
        panel4.add(panel5, new GridConstraints(4, 0, 1, 2, 0, 3, 7, 7, null, null, null));
        JTextArea textArea1 = new JTextArea();
        filterArea = textArea1;
        textArea1.setLineWrap(true);
        panel5.setViewportView(textArea1);
        JLabel label3 = new JLabel();
        stackLabel = label3;
        setLabelText(label3, ResourceBundle.getBundle("com/lang").getString("str_uml_trace_stack"));
        panel4.add(label3, new GridConstraints(5, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField textField2 = new JTextField();
        stackField = textField2;
        panel4.add(textField2, new GridConstraints(5, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JCheckBox checkBox2 = new JCheckBox();
        exprCheckBox = checkBox2;
        setButtonText(checkBox2, ResourceBundle.getBundle("com/lang").getString("str_title_expression"));
        panel4.add(checkBox2, new GridConstraints(7, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JScrollPane scrollPane1 = new JScrollPane();
        panel4.add(scrollPane1, new GridConstraints(8, 0, 1, 2, 0, 3, 7, 7, null, null, null));
        JTextArea textArea2 = new JTextArea();
        exprArea = textArea2;
        textArea2.setRows(2);
        scrollPane1.setViewportView(textArea2);
        final JSeparator separator1 = new JSeparator();
        panel4.add(separator1, new GridConstraints(6, 0, 1, 2, 0, 3, 6, 1, null, null, null));
        final JSeparator separator2 = new JSeparator();
        panel1.add(separator2, new GridConstraints(1, 0, 1, 1, 0, 3, 6, 1, null, null, null));
    }

    /**
     * Strips & markers from text: the first & before a non-& character makes that character the
     * mnemonic, at its index in the stripped text; && gives a literal &. E.g. "&File" shows "File"
     * with F at index 0, while "A&&B" shows "A&B" with no mnemonic.
     */
    private void setLabelText(JLabel label, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                // A lone & at the end has nothing to mark, so it is dropped.
                if (i == text.length()) break;
                // Only the first marker counts; a later "&x" just shows "x".
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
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
     * Same parsing as setLabelText, but it sets the button's own mnemonic key instead of a label's
     * displayed mnemonic.
     */
    private void setButtonText(AbstractButton button, String text) {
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
