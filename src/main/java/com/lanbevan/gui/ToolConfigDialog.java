/*
 * Modal dialog that lists the panel manager's tools in the manager's order, each with a checkbox,
 * and applies the choice back to the panel manager. loadTools copies the entries into a row list
 * and a per-entry checked map. ToolTableModel reads and writes those two collections directly, and
 * saveAndClose passes both to applyLayout. Cancel, window close and Escape all just dispose the
 * dialog, so unsaved edits are dropped. Button captions come from a resource bundle, where an
 * ampersand marks the mnemonic.
 */
package com.lanbevan.gui;

import java.awt.Container;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.HighlightTableCellRenderer;
import com.lanbevan.gui.utils.SwingUtils;

public class ToolConfigDialog extends JDialog {
    private JPanel contentPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JTable toolTable;
    HighlightTableCellRenderer renderer;
    /**
     * Table rows in panel manager order; list index equals table row.
     */
    ArrayList<FileEntry> tools;
    /**
     * Checked state per tool, keyed by the entry objects themselves and written by column 1 of the
     * table model.
     */
    HashMap<FileEntry, Boolean> checkedTools;

    public ToolConfigDialog() {
        // Components must exist before listeners and the model are attached, so initComponents
        // runs first.
        initComponents();
        renderer = new HighlightTableCellRenderer();
        tools = new ArrayList<FileEntry>();
        checkedTools = new HashMap<FileEntry, Boolean>();

        setContentPane(contentPanel);
        setModal(true);
        getRootPane().setDefaultButton(okButton);


        // add button handlers
        okButton.addActionListener(new SaveToolsAction(this));
        cancelButton.addActionListener(new CancelToolsAction(this));

        toolTable.setDefaultRenderer(Object.class, renderer);
        // loadTools must fill the collections before the model is installed, because the model
        // reads them directly and fires no change events.
        loadTools();
        toolTable.setModel(new ToolTableModel(this));
        SwingUtils.fitRowHeightToFont(toolTable);


        // close window
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new ToolDialogCloseListener(this));

        // set ESC for close
        contentPanel.registerKeyboardAction(new ToolDialogEscapeAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Hands the dialog's own row list and checked map to the panel manager, then disposes the
     * dialog.
     */
    final void saveAndClose() {
        GUI.instance.panelManager.applyLayout(tools, checkedTools);
        dispose();
    }

    final void cancel() {
        dispose();
    }

    /**
     * Builds the dialog, sizes it through GUI.sizeDialog with 600 by 500, centres it on screen and
     * shows it. Because the dialog is modal, setVisible blocks until the dialog is disposed.
     */
    public static void showDialog() {
        ToolConfigDialog dlg = new ToolConfigDialog();
        dlg.setTitle(GUI.getString("str_config_tool"));
        dlg.pack();
        GUI.sizeDialog(dlg, 600, 500);
        dlg.setLocationRelativeTo(null);
        dlg.setAlwaysOnTop(true);
        dlg.setVisible(true);
    }

    /**
     * Clears both collections and refills them following the manager's order. An entry starts
     * checked when its title is non-null. Each key in order must have an entry in entries, since
     * entry.title is read without a null check.
     */
    void loadTools() {
        tools.clear();
        checkedTools.clear();
        HashMap<String, FileEntry> availableTools = GUI.instance.panelManager.entries;
        for (String key : GUI.instance.panelManager.order) {
            FileEntry entry = availableTools.get(key);
            tools.add(entry);
            checkedTools.put(entry, entry.title != null);
        }
    }

    /**
     * Builds the layout in code as a two-row grid with 10-pixel margins. Row 0 holds the table's
     * scroll pane. Row 1 is a button row where a growing spacer pushes the OK and Cancel pair to
     * the right, and that pair is sized equally.
     */
    private void initComponents() {
        JPanel jPanel1;
        JPanel jPanel2;
        JPanel jPanel3;
        JPanel jPanel4;
        JButton jButton3;
        JButton jButton4;
        JScrollPane jScrollPane1;
        JTable jTable1;
        jPanel1 = new JPanel();
        contentPanel = jPanel1;
        jPanel1.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        jPanel2 = new JPanel();
        jPanel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(jPanel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer1 = new Spacer();
        jPanel2.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
        jPanel3 = new JPanel();
        jPanel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        jPanel2.add(jPanel3, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        jButton3 = new JButton();
        okButton = jButton3;
        // Captions are looked up in the com/lang resource bundle; a missing key throws
        // MissingResourceException.
        setButtonText(jButton3, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        jPanel3.add(jButton3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        jButton4 = new JButton();
        cancelButton = jButton4;
        setButtonText(jButton4, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        jPanel3.add(jButton4, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        jPanel4 = new JPanel();
        jPanel4.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(jPanel4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null));
        jScrollPane1 = new JScrollPane();
        jPanel4.add(jScrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 7, 7, null, null, null));
        jTable1 = new JTable();
        toolTable = jTable1;
        jScrollPane1.setViewportView(jTable1);
    }


    /**
     * @noinspection ALL
     */
    private void setButtonText(AbstractButton button, String val) {
        // Removes ampersands from the caption and uses the character after the first single
        // ampersand as the mnemonic, underlined at its index in the stripped text. For example,
        // "&OK" gives text "OK" with mnemonic 'O' at index 0. "A&&B" gives "A&B" with no mnemonic.
        // "OK&" gives "OK", because a trailing lone ampersand ends the loop.
        StringBuffer buf = new StringBuffer();
        boolean mnfound = false;
        char mnemonic = '\0';
        int mnindex = -1;

        for (int i = 0; i < val.length(); i++) {
            if (val.charAt(i) == '&') {
                if (++i == val.length()) break;
                // A doubled ampersand is an escaped literal, so it is appended once and never
                // becomes the mnemonic.
                if (!mnfound && (val.charAt(i) != '&')) {
                    mnfound = true;
                    mnemonic = val.charAt(i);
                    mnindex = buf.length();
                }
            }
            buf.append(val.charAt(i));
        }

        button.setText(buf.toString());
        if (mnfound) {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnindex);
        }
    }

}
