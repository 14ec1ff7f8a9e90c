/*
 * Builds a small find dialog for a LogViewer: a label and a text field above a right-aligned row
 * of up, down and close buttons, laid out with GridLayoutManager. The static show method finds the
 * viewer's window, constructs the dialog, fills the field with the given pattern, sizes it,
 * centres it on the viewer and shows it without modality. The constructor wires the buttons,
 * Escape and the window-close event to listener objects that hold this dialog, and those listeners
 * reach back through the package-visible searchField and target fields. Button and label captions
 * come from the com/lang bundle and carry '&' mnemonic markers.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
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
import com.lanbevan.gui.utils.WindowUtils;

public class LogViewerSearchDialog extends ManagedDialog {
    private JPanel contentPanel;
    private JButton closeButton;
    /**
     * Package-visible, as is target, so the listener classes in this package can read the search
     * text and reach the viewer.
     */
    JTextField searchField;
    private JButton upButton;
    private JButton downButton;
    LogViewer target = null;
    /**
     * Shared by every instance. The constructor seeds the field with it, but show then overwrites
     * the field with its pattern argument. No code in this class writes it.
     */
    static String lastSearch = "";

    public LogViewerSearchDialog(Window parent, LogViewer target) {
        super(parent);

        // Must run first, because it creates contentPanel, the buttons and searchField that every
        // following line uses; before this call they are null.
        initComponents();
        setContentPane(contentPanel);
        setModal(true);

        // Pressing Enter in the search field fires the down button.
        getRootPane().setDefaultButton(downButton);
        this.target = target;

        closeButton.addActionListener(new SearchCloseListener(this));
        // Closing from the title bar does not dispose the dialog by itself; the window listener
        // added next handles the event.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new SearchWindowListener(this));
        searchField.setText(lastSearch);
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape work while focus is anywhere inside the
        // panel, including the text field.
        contentPanel.registerKeyboardAction(new SearchEscapeListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        upButton.addActionListener(new SearchNextListener(this));
        downButton.addActionListener(new SearchPrevListener(this));
    }

    /**
     * Package-visible so the close, Escape and window listeners can end the dialog; dispose
     * releases its native window resources.
     */
    final void close() {
        dispose();
    }


    public static LogViewerSearchDialog show(LogViewer keepWithin, String pattern) {
        Window w = WindowUtils.findWindow((Component) keepWithin);
        LogViewerSearchDialog dialog = new LogViewerSearchDialog(w, keepWithin);
        dialog.setTitle(GUI.getString("dlg_search_search"));
        // A null pattern becomes empty, so the field is cleared; either way this replaces the
        // lastSearch text the constructor set.
        if (pattern == null) pattern = "";
        dialog.searchField.setText(pattern);
        dialog.setIconImage(FileIcons.searchIcon.getImage());
        // Overrides the modal flag set in the constructor, so setVisible below returns at once and
        // the caller gets the live dialog back.
        dialog.setModal(false);
        // Without look-and-feel window decorations, the dialog is pinned above other windows.
        if (!LookAndFeelManager.decorated)
            dialog.setAlwaysOnTop(true);
        dialog.pack();
        // Runs after pack, so pack's computed size cannot override this helper's sizing; the
        // numbers match the panel's preferred size.
        GUI.sizeDialog(dialog, 460, 135);
        WindowUtils.centerOn(keepWithin, dialog);
        dialog.setVisible(true);
        WindowTopmostHelper.keepOnTop(dialog);
        return dialog;
    }

    private void initComponents() {
        contentPanel = new JPanel();
        // Two rows: row 0 holds the label and field (panel3), row 1 the button bar (panel1),
        // inside a 10-pixel margin.
        contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        contentPanel.setPreferredSize(new Dimension(460, 135));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer1 = new Spacer();
        // The growing spacer in column 0 takes the spare width, pushing the button group in column
        // 1 to the right edge.
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        closeButton = new JButton();
        this.loadButtonText(closeButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_close"));
        panel2.add(closeButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        upButton = new JButton();
        this.loadButtonText(upButton, ResourceBundle.getBundle("com/lang").getString("str_search_up"));
        // Column order in panel2 is up (0), down (1), close (2), whatever order the buttons are
        // created in.
        panel2.add(upButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        downButton = new JButton();
        this.loadButtonText(downButton, ResourceBundle.getBundle("com/lang").getString("str_search_down"));
        panel2.add(downButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label1 = new JLabel();
        this.loadLabelText(label1, ResourceBundle.getBundle("com/lang").getString("str_msg_search"));
        panel3.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        searchField = new JTextField();
        // Preferred width 150, with the height left to the layout (-1); the field then grows to
        // fill the row's width.
        panel3.add(searchField, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    }

    // sets the label text; the first single '&' marks the mnemonic, "&&" stands for a literal '&'
    private void loadLabelText(JLabel component, String text) {
        // Worked example: "Sea&rch" gives the text "Search" with mnemonic 'r' at index 3, because
        // mnemonicIndex is taken from result.length() before the letter is appended. "A&&B" gives
        // "A&B" with no mnemonic, and a trailing lone '&' is dropped by the break.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                // Only the first marker counts; any later single '&' is removed, but the character
                // after it is kept as plain text.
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
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    // sets the button text; the first single '&' marks the mnemonic, "&&" stands for a literal '&'
    private void loadButtonText(AbstractButton component, String text) {
        // Same parsing as loadLabelText; only the final calls differ, since buttons use
        // setMnemonic rather than setDisplayedMnemonic.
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
        component.setText(result.toString());
        if (haveMnemonic) {
            // setMnemonic lets Alt plus the character press the button; setDisplayedMnemonicIndex
            // then underlines the exact parsed position rather than the first matching character.
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
