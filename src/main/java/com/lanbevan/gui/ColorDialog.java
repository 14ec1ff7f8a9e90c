/*
 * Edits a bookmark's highlight rule: a field type from a fixed list, a condition string and a hex
 * colour. The constructor clones the given bookmark into result, fills the controls from that
 * copy, wires helper listeners to the buttons, combo and colour field, and shows a live preview of
 * the typed colour. confirm writes the controls back into result and sets confirmed, and cancel
 * only closes. showColorDialog blocks on a modal dialog and returns result only when it was
 * confirmed. showColorDialogAsync returns at once and delivers each confirmed bookmark to a
 * listener instead.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
import com.lanbevan.gui.utils.WindowUtils;

public class ColorDialog extends ManagedDialog {
    
    private JPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JLabel typeLabel;
    private JComboBox fieldCombo;
    JTextField conditionField;
    private JButton colorButton;
    private JTextField colorField;
    private JButton tagsButton;

    /**
     * The bookmark the dialog edits, a clone of the one passed in. showColorDialog returns it when
     * confirmed, and the async listener receives it or its clones.
     */
    Bookmark result = null;

    /**
     * Set to true in confirm and read by showColorDialog after setVisible returns, so that it can
     * tell OK apart from cancel or close.
     */
    boolean confirmed = false;

    /**
     * Set only in async mode; confirm sends each resulting bookmark to it as the event source,
     * with command "ok".
     */
    ActionListener listener = null;

    /**
     * Together with originalForeground, the colour field's own colours, which updatePreview
     * restores whenever the text is not a colour it can preview.
     */
    Color originalBackground = null;

    Color originalForeground = null;
    
    public ColorDialog(Window dialog, Bookmark bookmark, LogViewHost logView) {
        super(dialog);
        
        // The components must exist before setContentPane and the wiring below use them.
        buildUi();
        
        setContentPane(mainPanel);
        setModal(true);
        getRootPane().setDefaultButton(okButton);

        try {
            // From here on, edits go to this clone and not to the bookmark the caller passed in.
            result = (Bookmark) bookmark.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        okButton.addActionListener(new ColorDialogOkListener(this));

        cancelButton.addActionListener(new ExecuteActionListener(this));

        // Closing from the window frame is handled by the window listener added next, not by the
        // default close behaviour.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new MainWindowCloseAdapter(this));

        // The item order sets the type codes: 0 pid, 1 tid, 2 tag, 3 key, 4 type, 5 index.
        // bookmark.type below, updateTagsButton and confirm all rely on these positions.
        fieldCombo.addItem("pid");
        fieldCombo.addItem("tid");
        fieldCombo.addItem("tag");
        fieldCombo.addItem("key");
        fieldCombo.addItem("type");
        fieldCombo.addItem("index");
        fieldCombo.setEditable(false);

        // The type is used directly as the combo index, so it must be between -1 and 5. JComboBox
        // rejects other values, and -1 leaves nothing selected.
        fieldCombo.setSelectedIndex(bookmark.type);

        conditionField.setText(bookmark.getRawValue());

        // loadColor must run after the clone because it reads result. When result has no colour,
        // the colour field stays empty.
        loadColor();

        // Escape pressed while focus is anywhere inside the panel triggers the escape listener.
        mainPanel.registerKeyboardAction(new ColorDialogEscapeListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        colorButton.addActionListener(new ColorPickListener(this));

        tagsButton.addActionListener(new TagSelectActionListener(this, logView));

        fieldCombo.addActionListener(new ColorFieldComboListener(this));

        // Sets the tags button for the type selected at start.
        updateTagsButton();

        // Read after the colour text is loaded but before the document listener and updatePreview
        // run, so these are the field's own colours and not a preview colour.
        originalBackground = colorField.getBackground();
        originalForeground = colorField.getForeground();

        colorField.getDocument().addDocumentListener(new ColorFieldDocumentListener(this));

        updatePreview();
    }

    /**
     * Previews the typed colour as the field background, with ThemeColors.darkBackground text.
     * Only seven-character input is tried: "#FF8800" previews, and so does "1234567", which
     * Color.decode reads as a decimal number. "0xFF8800" has eight characters and is not tried,
     * and "#GGGGGG" fails to decode; both restore the original colours.
     */
    final void updatePreview(){
        String str = colorField.getText();
        if (str.length() == 7) {
            try {
                colorField.setBackground(Color.decode(str));
                colorField.setForeground(ThemeColors.darkBackground);
            } catch (NumberFormatException e) {
                colorField.setBackground(originalBackground);
                colorField.setForeground(originalForeground);
            }
        } else {
            colorField.setBackground(originalBackground);
            colorField.setForeground(originalForeground);
        }
    }

    void updateTagsButton(){
        // the tags button only applies to the "tag" condition
        if (fieldCombo.getSelectedIndex() == 2) {
            tagsButton.setEnabled(true);
        } else {
            tagsButton.setEnabled(false);
        }
    }

    /**
     * Shows result's colour as hex text from TextUtils.toHexColor. Without a colour, the field's
     * text is left as it is.
     */
    void loadColor(){
        if (result.color != null) {
            String hexColor = TextUtils.toHexColor(result.color);
            colorField.setText(hexColor);
        }
    }

    /**
     * Writes the colour and condition into result and marks it confirmed. An empty or unreadable
     * colour leaves the bookmark without one. With an async listener, a "|" condition such as
     * "a|b" yields two clones with values "a" and "b". result itself keeps the full "a|b".
     */
    final void confirm(){
        try {
            // Any form Color.decode accepts is stored, not only the seven-character text that
            // updatePreview shows. For example, "0xFF8800" is kept even though it never previewed.
            result.color = Color.decode(colorField.getText());
        } catch (NumberFormatException e) {
            result.color = null;
        }

        // Written before the split check below, which reads the type and raw value back from
        // result.
        result.setTypeAndValue(fieldCombo.getSelectedIndex(), conditionField.getText());
        // Set before the listener calls and before dispose, so that showColorDialog sees it once
        // setVisible returns.
        confirmed = true;

        if (listener != null) {
            // a condition with "|" yields one bookmark per alternative, except for the "index" type
            if(result.type == 5 || !result.getRawValue().contains("|")) {
                listener.actionPerformed(new ActionEvent(result, 0, "ok"));
            } else {
                // String.split drops trailing empty strings, so "a|b|" gives two items, while
                // "a||b" keeps an empty middle item.
                String[] split = result.getRawValue().split("\\|");

                for (String item : split) {
                    try {
                        Bookmark clone = (Bookmark) result.clone();
                        // The clone's own type is passed back unchanged, so the bookmarks sent
                        // differ only in their value.
                        clone.setTypeAndValue(clone.type, item);
                        listener.actionPerformed(new ActionEvent(clone, 0, "ok"));
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Disposing ends the blocking setVisible call when the dialog is modal.
        dispose();
    }

    /**
     * Leaves confirmed false, so showColorDialog returns null.
     */
    final void cancel(){
        dispose();
    }
    
    /**
     * Blocks because the constructor makes the dialog modal: setVisible returns once the dialog is
     * hidden or disposed, for example by confirm or cancel. The parent window comes from the log
     * view's window, while relative only sets the position.
     */
    public static Bookmark showColorDialog(Bookmark bookmark, Component relative, LogViewHost logView){
        
        Window parent = WindowUtils.findWindow(logView.getLogWindow());

        ColorDialog dialog = new ColorDialog(parent, bookmark, logView);
        dialog.setTitle(GUI.getString("str_background_color_customize"));

        dialog.pack();
        dialog.setLocationRelativeTo(relative);
        // Keeps the dialog above other windows while it is open.
        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);
        
        if (dialog.confirmed) {
            return dialog.result;
        } else {
            return null;
        }
    }

    /**
     * Shows the same dialog without blocking, so the caller receives results only through
     * listener. The listener is attached before the dialog becomes visible, so confirm can always
     * see it.
     */
    public static void showColorDialogAsync(Bookmark bookmark, Component relative, LogViewHost logView, ActionListener listener){
        Window parent = WindowUtils.findWindow(logView.getLogWindow());

        ColorDialog dialog = new ColorDialog(parent, bookmark, logView);
        dialog.listener = listener;
        dialog.setTitle(GUI.getString("str_background_color_customize"));

        dialog.pack();
        dialog.setLocationRelativeTo(relative);
        dialog.setAlwaysOnTop(true);
        // Overrides the setModal(true) from the constructor. It has to come before setVisible,
        // because changing modality on a visible dialog may not take effect until it is shown
        // again.
        dialog.setModal(false);
        dialog.setVisible(true);
    }

    /**
     * Creates the dialog's components and lays them out.
     */
    private void buildUi() {
        mainPanel = new JPanel();
        // Two rows: row 0 holds the form (panel3) and row 1 the button bar (panel1).
        mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        mainPanel.setPreferredSize(new Dimension(500, 200));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer1 = new Spacer();
        // The growing spacer in column 0 pushes the OK and Cancel pair to the right.
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JPanel panel2 = new JPanel();
        // The true argument gives OK and Cancel the same width.
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        okButton = new JButton();
        // Each caption comes from the com/lang bundle, and an '&' in it marks the mnemonic
        // character.
        setButtonText(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        cancelButton = new JButton();
        setButtonText(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        // Four rows by three columns: type and combo; condition, field and tags button; colour,
        // field and pick button; and a vertical spacer across the last row.
        panel3.setLayout(new GridLayoutManager(4, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        typeLabel = new JLabel();
        setLabelText(typeLabel, ResourceBundle.getBundle("com/lang").getString("dlg_title_type"));
        panel3.add(typeLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer2 = new Spacer();
        panel3.add(spacer2, new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        fieldCombo = new JComboBox<String>();
        panel3.add(fieldCombo, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label1 = new JLabel();
        setLabelText(label1, ResourceBundle.getBundle("com/lang").getString("dlg_title_condition"));
        panel3.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        colorButton = new JButton();
        colorButton.setActionCommand("");
        setButtonText(colorButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_select_color"));
        panel3.add(colorButton, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label2 = new JLabel();
        setLabelText(label2, ResourceBundle.getBundle("com/lang").getString("dlg_title_color"));
        panel3.add(label2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        colorField = new JTextField();
        // The preferred width is 150; -1 keeps the default height.
        panel3.add(colorField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        conditionField = new JTextField();
        panel3.add(conditionField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        tagsButton = new JButton();
        setButtonText(tagsButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_tags"));
        panel3.add(tagsButton, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * Sets the label text; the character after the first single '&' becomes the mnemonic.
     */
    private void setLabelText(JLabel label, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                // Skips the '&' itself. A trailing '&' is dropped, and "&&" gives one literal '&'.
                // For example, "Sa&ve && Exit" shows "Save & Exit" with 'v' as the mnemonic at
                // index 2.
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    // The index is counted in the output text, which already has earlier '&' signs
                    // removed.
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
     * Sets the button text; the character after the first single '&' becomes the mnemonic.
     */
    private void setButtonText(AbstractButton button, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                // Parses the same way as setLabelText; only the calls that apply the result
                // differ.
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
            // A lower-case letter also works here, because setMnemonic(char) maps a to z to their
            // upper-case key codes.
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
