/*
 * A modal dialog listing items in a sortable table with a check column, so the user can tick a
 * subset, returned as a SelectionState. The constructor builds the components, wraps the items in
 * a CheckableTableModel pre-ticked from checkedItems, adds a row sorter, and wires search, OK,
 * Cancel, Escape, the close box and a right-click menu. showSelection shows it and blocks until it
 * is disposed; onOk copies the ticked states into result.selection and sets modified, while
 * onCancel clears modified.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.utils.SwingUtils;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableRowSorter;

public class SelectionDialog extends ManagedDialog {
    private JPanel mainPanel;
    private JButton cancelButton;
    JTextField searchField;
    private JButton searchButton;
    JTable table;
    private JButton okButton;
    /**
     * Created together with the dialog, so showSelection has a result object to return even after
     * a cancel.
     */
    SelectionState result = new SelectionState();
    CheckableTableModel model = null;
    ArrayList<Object> items;
    ArrayList<Object> selected;
    HighlightTableCellRenderer renderer = new HighlightTableCellRenderer();
    private JPopupMenu popupMenu = null;
    private JMenuItem selectAllItem = null;
    private JMenuItem unselectAllItem;
    private JMenuItem selectItem = null;
    private JMenuItem unselectItem = null;

    public SelectionDialog(ArrayList<?> items, ArrayList<?> checkedItems, Window parent, String columnName) {
        super(parent);
        this.initComponents();
        setContentPane(mainPanel);
        this.setModal(true);
        // Enter triggers the search button, not OK, so pressing Enter runs the search instead of
        // confirming.
        getRootPane().setDefaultButton(searchButton);

        table.setDefaultRenderer(Object.class, renderer);
        SwingUtils.fitRowHeightToFont(table);

        cancelButton.addActionListener(new SelectionCancelAction(this));
        this.searchButton.addActionListener(new SearchActionListener(this, columnName));

        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseListener(this));
        // The unchecked cast only relabels the caller's list; selected then refers to that same
        // list, so the model works on the caller's list itself.
        this.items = (ArrayList<Object>) items;
        this.selected = this.items;
        // Two columns: the item column titled columnName and an untitled second column.
        this.model = new CheckableTableModel(this.selected, new String[]{columnName, ""});
        // Marks each pre-checked item true in checkedStates, keyed by the item object; a null or
        // empty list leaves nothing ticked.
        if (checkedItems != null && checkedItems.size() > 0) {
            for (Object item : checkedItems)
                this.model.checkedStates.put(item, true);
        }
        this.table.setModel(this.model);
        // With the sorter, header clicks can reorder rows, so view row indices may differ from
        // model indices.
        TableRowSorter<CheckableTableModel> sorter = new TableRowSorter<CheckableTableModel>(this.model);
        this.table.setRowSorter(sorter);

        // call onCancel() on ESCAPE
        mainPanel.registerKeyboardAction(new ClosePanelListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        this.initPopupMenu();

        this.okButton.addActionListener(new ReloadListener(this));
    }

    /**
     * Context menu on the table with select all, unselect all, select, unselect and copy; the copy
     * item is added after setComponentPopupMenu but still appears, because the table holds the
     * same menu object.
     */
    private void initPopupMenu() {
        popupMenu = new JPopupMenu();
        popupMenu.add(selectAllItem = new JMenuItem(GUI.getString("str_select_all")));
        this.selectAllItem.addActionListener(new ShowAllListener(this));
        popupMenu.add(unselectAllItem = new JMenuItem(GUI.getString("str_unselect_all")));
        this.unselectAllItem.addActionListener(new HideAllListener(this));
        popupMenu.add(selectItem = new JMenuItem(GUI.getString("dlg_btn_Select")));
        this.selectItem.addActionListener(new SelectRowsListener(this));
        popupMenu.add(unselectItem = new JMenuItem(GUI.getString("str_unselect")));
        this.unselectItem.addActionListener(new DeselectRowsListener(this));
        this.table.setComponentPopupMenu(popupMenu);
        JMenuItem copyItem = new JMenuItem(GUI.getString("str_copy"));
        copyItem.addActionListener(new CopySelectedRowsListener(this));
        this.popupMenu.add(copyItem);
    }

    /**
     * Copies the model's checked states into result.selection and marks the result modified before
     * disposing, which ends the modal wait in showSelection.
     */
    final void onOk() {
        model.copyCheckedStates(SelectionDialog.this.result.selection);
        result.modified = true;
        dispose();
    }

    /**
     * Leaves result.selection as it was and only marks it unmodified.
     */
    final void onCancel() {
        result.modified = false;
        dispose();
    }

    /**
     * selectedText becomes the title. The dialog is packed, then sized, centred on the screen
     * (setLocationRelativeTo gets null whatever parent is passed), kept always on top, and blocks
     * until disposed.
     */
    public static SelectionState showSelection(ArrayList<?> items, ArrayList<?> checkedItems, Window parent, String selectedText, String columnName) {
        SelectionDialog d = new SelectionDialog(items, checkedItems, parent, columnName);
        d.setTitle(selectedText);
        d.pack();
        GUI.sizeDialog(d, 600, 500);
        d.setLocationRelativeTo(null);
        d.setAlwaysOnTop(true);
        d.setVisible(true);
        return d.result;
    }

    // Builds the dialog's component tree.
    private void initComponents() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        mainPanel.setPreferredSize(new Dimension(600, 500));
        final JPanel panel1 = new JPanel();
        // Bottom row: a spacer in column 0 pushes the OK and Cancel panel to the right, with OK in
        // its column 0 and Cancel in column 1.
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel1, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        cancelButton = new JButton();
        this.loadButtonText(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        okButton = new JButton();
        this.loadButtonText(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        final JPanel panel3 = new JPanel();
        // Top area: the search field and search button sit in row 0, and the table's scroll pane
        // spans both columns of row 1.
        panel3.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel3, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        searchField = new JTextField();
        panel3.add(searchField, new GridConstraints(0, 0, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        searchButton = new JButton();
        this.loadButtonText(searchButton, ResourceBundle.getBundle("com/lang").getString("dlg_search_search"));
        panel3.add(searchButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        panel3.add(scrollPane1, new GridConstraints(1, 0, 1, 2, 0, 3, 7, 7, null, null, null));
        table = new JTable();
        scrollPane1.setViewportView(table);
    }


    // Sets the button text; the first single '&' marks the mnemonic character.
    private void loadButtonText(AbstractButton component, String text) {
        // Example: "&OK" gives "OK" with mnemonic 'O' at index 0; "&&" gives a single "&";
        // "Cancel&" loses its trailing '&' and has no mnemonic.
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
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
