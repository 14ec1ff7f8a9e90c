/*
 * A modal dialog that lets the user tick items from a list shown in a sortable, filterable table.
 * choose builds the dialog, blocks in setVisible until the dialog is disposed, and returns the
 * values of the ticked items, or null unless confirm ran. Each input item is wrapped in a
 * CheckableItem unless it already is one. The table model, the context-menu actions and the button
 * listeners all work through this dialog, whose wrappedItems list holds the shared tick state.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.TreePath;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.utils.SwingUtils;

public class SelectDialog extends ManagedDialog {
    private JPanel contentPanel;
    private JButton okButton;
    private JButton cancelButton;
    JTextField searchField;
    private JButton searchButton;
    private JButton browseButton;
    JTable resultTable;
    FilterTableModel tableModel;
    ArrayList<CheckableItem> pendingItems = null;
    ArrayList<CheckableItem> wrappedItems = null;
    /**
     * Set only by confirm; choose returns null while it is false.
     */
    boolean confirmed = false;

    public SelectDialog(Window paramOwnerWnd, ArrayList<?> paramPendingItems) {
        super(paramOwnerWnd);

        buildUi();

        setContentPane(contentPanel);
        setModal(true);
        getRootPane().setDefaultButton(okButton);

        wrappedItems = new ArrayList<CheckableItem>();
        // Items that are already CheckableItem are added as the same objects, so the caller sees
        // their ticks. Other values get a new wrapper, and their ticks are stored only in that
        // wrapper.
        for (Object item : paramPendingItems) {
            if (item instanceof CheckableItem) {
                wrappedItems.add((CheckableItem) item);
            } else {
                wrappedItems.add(new CheckableItem(item));
            }
        }

        okButton.addActionListener(new ResetActionListener(this));
        cancelButton.addActionListener(new CloseActionListener(this));
        searchButton.addActionListener(new SubmitActionListener(this));

        // The browse button is built by buildUi but never shown here.
        browseButton.setVisible(false);
        searchField.addKeyListener(new SelectDialogFilterKeyListener(this));

        // Closing with the window button does nothing by default; WindowClosingListener handles
        // the close instead.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowClosingListener(this));

        tableModel = new FilterTableModel(this);
        resultTable.setModel(tableModel);
        // The row sorter lets the table be sorted by clicking column headers.
        resultTable.setRowSorter(new TableRowSorter<FilterTableModel>(tableModel));
        SwingUtils.setColumnWidths(resultTable, new int[]{30, 760});
        buildContextMenu();

        // Escape anywhere inside the content panel, whichever child has focus, triggers
        // DismissActionListener.
        contentPanel.registerKeyboardAction(new DismissActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Disposing a modal dialog returns control to choose, which then reads confirmed.
     */
    final void confirm() {
        confirmed = true;
        dispose();
    }

    /**
     * Leaves confirmed false, so choose returns null.
     */
    final void cancel() {
        dispose();
    }

    /**
     * The table's right-click menu holds Select and Unselect, a separator, Select all and Unselect
     * all, then Copy. Copy is added after the menu is attached, and it still shows because the
     * table holds the same menu object.
     */
    private void buildContextMenu() {
        JPopupMenu contextMenu = new JPopupMenu();
        TreePath treePath = null;
        String urlString = null, s = null;

        JMenuItem menuItem = new JMenuItem(GUI.getString("dlg_btn_Select"));
        contextMenu.add(menuItem);

        menuItem.addActionListener(new MarkSelectedListener(this));

        menuItem = new JMenuItem(GUI.getString("str_unselect"));
        contextMenu.add(menuItem);
        menuItem.addActionListener(new UnmarkSelectedListener(this));

        contextMenu.addSeparator();

        menuItem = new JMenuItem(GUI.getString("str_select_all"));
        contextMenu.add(menuItem);
        menuItem.addActionListener(new MarkAllListener(this));

        menuItem = new JMenuItem(GUI.getString("str_unselect_all"));
        contextMenu.add(menuItem);
        menuItem.addActionListener(new UnmarkAllListener(this));

        resultTable.setComponentPopupMenu(contextMenu);

        JMenuItem copyItem = new JMenuItem(GUI.getString("str_copy"));
        copyItem.addActionListener(new CopySelectedListener(this));

        contextMenu.add(copyItem);
    }

    /**
     * Returns a new list of item.value for the ticked items, in input order. The list is empty
     * when the user confirms with nothing ticked, and null is returned when the dialog was not
     * confirmed.
     */
    public static ArrayList<Object> choose(Window paramOwnerWnd, String paramTitle, ArrayList<?> paramResultList) {
        SelectDialog dlg = new SelectDialog(paramOwnerWnd, paramResultList);

        dlg.setTitle(paramTitle);
        // pack comes before setLocationRelativeTo because centring on the owner uses the packed
        // size.
        dlg.pack();

        dlg.setLocationRelativeTo(paramOwnerWnd);

        dlg.setVisible(true); //blocked.
        if (!dlg.confirmed) {
            return null;
        }

        ArrayList<Object> result = new ArrayList<Object>();
        for (CheckableItem item : dlg.wrappedItems) {
            if (item.checked) {
                result.add(item.value);
            }
        }

        return result;
    }

    /**
     * Lays out two rows in an 800 by 531 panel. The top row holds the search field, the search and
     * browse buttons, and the scrollable table spanning both columns. The bottom row pushes OK and
     * Cancel to the right with a growing spacer and gives them equal widths.
     */
    private void buildUi() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1));
        contentPanel.setPreferredSize(new Dimension(800, 531));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        contentPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        okButton = new JButton();
        okButton.setText("OK");
        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        contentPanel.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        searchField = new JTextField();
        panel3.add(searchField, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel3.add(panel4, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        searchButton = new JButton();
        // The search button label comes from the "com/lang" bundle, with '&' marking the mnemonic.
        setMnemonicText(searchButton, ResourceBundle.getBundle("com/lang").getString("dlg_search_search"));
        panel4.add(searchButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        browseButton = new JButton();
        browseButton.setText("...");
        panel4.add(browseButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        panel3.add(scrollPane1, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        resultTable = new JTable();
        scrollPane1.setViewportView(resultTable);
    }

    /**
     * Sets the button text; the first single '&' marks the mnemonic character, "&&" stands for '&'.
     *
     * @noinspection ALL
     */
    private void setMnemonicText(AbstractButton component, String s) {
        int i;
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int j = -1;
        StringBuffer stringbuffer = new StringBuffer();
        // Example: "Save && &Exit" gives the text "Save & Exit" with mnemonic 'E' underlined at
        // index 7. A trailing '&' is dropped. After the first mnemonic, a later '&' is removed
        // while the next character is kept, so "&A&B" shows "AB" with mnemonic 'A'.
        for (i = 0; i < s.length(); i += 1) {
            if (s.charAt(i) == '&') {
                i++;
                if (i == s.length()) {
                    break;
                }
                if (!haveMnemonic && s.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = s.charAt(i);
                    // j is the mnemonic's index in the output text, not in s, because '&'
                    // characters are dropped.
                    j = stringbuffer.length();
                }
            }
            stringbuffer.append(s.charAt(i));
        }
        component.setText(stringbuffer.toString());
        if (haveMnemonic) {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(j);
        }
    }
}
