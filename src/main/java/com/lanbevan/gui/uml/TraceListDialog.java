/*
 * Edits one group of traced methods, a TraceFilter, in a modal dialog. The constructor builds the
 * layout, copies the group's settings into the controls and attaches listeners; setupTable then
 * creates the search bar and model, and loadItems resolves member names against UmlTraceManager's
 * nodeMap into allItems. The model's applyFilter derives visibleItems, and every table row is
 * converted from view to model order before it indexes visibleItems. Listeners and menu actions
 * write into config directly, so edits take effect while the dialog is open.
 */
package com.lanbevan.gui.uml;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ui.HighlightTableCellRenderer;
import com.lanbevan.gui.utils.MenuFontUtils;
import com.lanbevan.gui.utils.SwingUtils;
import com.lanbevan.gui.utils.TextSearchUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * TraceListDialog
 * A dialog to edit a list of traced methods and their filters
 */
public class TraceListDialog extends JDialog {
    private JPanel mainPanel;
    private JButton closeButton;
    private JScrollPane tableScroll;
    JTable traceTable;
    JCheckBox enableCheckBox;
    JTextField monitorClassField;
    JCheckBox monitorCheckBox;
    JButton changeMonitorButton;
    private JButton modifyGroupButton;
    JTextField groupTitleField;
    private JLabel traceListLabel;
    JPanel filterPanel;
    JTextField filterField;

    /**
     * Null until setupTable; loadItems calls applyFilter on it, so it must exist before the first
     * load.
     */
    TraceListTableModel traceModel = null;
    /**
     * The group being edited; listeners change its fields and maps in place rather than on close.
     */
    TraceFilter config = null;
    /**
     * Members resolved from nodeMap in the group's member order; loadItems replaces the whole list
     * each time.
     */
    ArrayList<TraceConfig> allItems = new ArrayList<>();
    /**
     * Either the same list object as allItems when no filter is active, or a new filtered list;
     * the model's row index indexes it.
     */
    ArrayList<TraceConfig> visibleItems = null;


    HighlightTableCellRenderer cellRenderer = new HighlightTableCellRenderer();

    /**
     * The table's original background, saved so ToggleEnableListener can restore it after graying.
     */
    Color background = null;


    public TraceListDialog(TraceFilter info) {
        super(GUI.instance);
        // Must run first, because every control used below is created here.
        initComponents();


        setContentPane(mainPanel);
        // Modal, so setVisible in show blocks until close disposes the dialog.
        setModal(true);
        config = info;

        enableCheckBox.setSelected(info.enabled);
        enableCheckBox.addActionListener(new ToggleEnableListener(this,info));
        // Read before the table can be grayed just below, so it holds the look-and-feel color.
        background = traceTable.getBackground();

        SwingUtils.fitRowHeightToFont(traceTable);
        traceTable.setEnabled(info.enabled);
        if (!info.enabled) {
            traceTable.setBackground(Color.gray);
        }

        monitorCheckBox.addActionListener(new MonitorToggleListener(this));
        // The checkbox is still unselected here, so the field starts disabled; the label branch
        // below sets it again.
        monitorClassField.setEnabled(monitorCheckBox.isSelected());

        //show hide input fields based on whether monitor class is being used
        if (info.label == null) {
            // A group without a monitor class label hides all three monitor controls.
            monitorClassField.setVisible(false);
            monitorCheckBox.setVisible(false);
            changeMonitorButton.setVisible(false);
        }
        else {
            monitorClassField.setText(info.label);
            // setSelected fires no ActionEvent, so MonitorToggleListener does not run and the
            // pending list is not touched on open.
            monitorCheckBox.setSelected(info.expanded);
            monitorClassField.setEnabled(monitorCheckBox.isSelected());
            changeMonitorButton.setVisible(true);
        }
        groupTitleField.setText(info.key);
        traceListLabel.setText(GUI.getString("str_uml_trace_list") + ":");
        changeMonitorButton.addActionListener(new MonitorClassInputListener(this, info));



        //setup table
        setupTable(info.members);

        closeButton.addActionListener(new CloseDialogAction(this));
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);     // change the default from closing immediately

        //handle the window close event
        addWindowListener(new DialogWindowCloseListener(this));

        modifyGroupButton.addActionListener(new GroupTitleInputListener(this, info));

    }

    // set up the filter bar and the table, then load the trace configs from the store
    void setupTable(ArrayList<String> items) {

        // The result array holds the bar panel at index 0 and its text field at index 1, as the
        // casts below expect.
        Object[] filterResult = TextSearchUtils.createSearchBar(
                GUI.getString("str_search") + ":", GUI.getString("str_filter"), new FilterChangeListener(this), new ClearFilterListener(this));
        JPanel filterBar = (JPanel) filterResult[0];
        filterField = (JTextField) filterResult[1];
        filterPanel.add(filterBar, BorderLayout.CENTER);
        // Hidden until Ctrl+F or the context menu's search item shows it.
        filterPanel.setVisible(false);

        // Created before loadItems, which calls applyFilter on it.
        traceModel = new TraceListTableModel(this);
        // filterText is still null, so every resolved member is shown; the table still holds
        // JTable's default DefaultTableModel, so loadItems' cast succeeds.
        loadItems(items);

        traceTable.setModel(traceModel);
        // The sorter lets view order differ from visibleItems, which is why every selection lookup
        // goes through convertRowIndexToModel.
        TableRowSorter sorter = new TableRowSorter(traceModel);
        traceTable.setRowSorter(sorter);

        // JTable picks renderers by column class, so the Boolean and Integer columns keep their
        // built-in renderers and only the String columns highlight.
        traceTable.setDefaultRenderer(Object.class, cellRenderer);

        // One width per column in model order: enable flag, config name, stack depth, class
        // filters.
        SwingUtils.setColumnWidths(traceTable, new int[]{50, 350, 50, 350});

        traceTable.addMouseListener(new TraceListTableMouseListener(this));

        traceTable.addKeyListener(new TraceKeyHandler(this));

    }


    // close and destroy the dialog

    final void close() {
        dispose();
    }


    // re-load all items from the supplied trace titles

    public void loadItems(ArrayList<String> items) {

        //fetch the method configs from the store.
        HashMap<String, TraceConfig> nodeMap = UmlTraceManager.getInstance().nodeMap;
        // Without a nodeMap the method returns at once, keeping the previous allItems and rows.
        if (nodeMap == null) {
            return;
        }

        // A new list, so visibleItems keeps pointing at the old one until applyFilter below
        // replaces it.
        allItems = new ArrayList<>();
        for (String title : items) {

            TraceConfig t = nodeMap.get(title);
            // Names missing from nodeMap are skipped, so allItems can be shorter than items; for
            // example, three names with one unknown give two rows.
            if (t == null) {
                continue;
            }

            allItems.add(t);
        }

        // Re-runs the current query against the new allItems, so an active search survives a
        // reload; a null or blank query shows all.
        traceModel.applyFilter(traceModel.filterText);
        ((DefaultTableModel) traceTable.getModel()).fireTableDataChanged();

    }

    // change entry enable state for all items in this group

    void applyEnabled(boolean state) {


        HashMap<String, TraceConfig> nodeMap = UmlTraceManager.getInstance().nodeMap;

        // Walks the state map rather than config.members, so members without a state entry are not
        // touched.
        Set<String> names = config.memberStates.keySet();

        for (String name : names) {

            if (config.memberStates.get(name)) {

                TraceConfig member = nodeMap.get(name);
                if (member == null)
                    continue;

                // Each checked member's activateCount moves by one, the same step the table
                // checkbox and the enable and disable actions use, so turning the group off and on
                // restores it: a count of 2 drops to 1, then returns to 2.
                member.activateCount += state ? 1 : -1;
                // Each changed member goes to applyNodeState at once, as every activateCount
                // change in these files does.
                UmlTraceManager.getInstance().applyNodeState(member);
            }
        }
    }





    /**
     * Builds a fresh popup on each call; x and y are a position in c's coordinates.
     */
    final void showContextMenu(Component c, int x, int y) {

        JPopupMenu popup = new JPopupMenu();
        final JMenuItem enableItem = new JMenuItem(GUI.getString("str_enable_sel"));
        enableItem.addActionListener(new EnableSelectedAction(this));
        popup.add(enableItem);

        final JMenuItem  disableItem = new JMenuItem(GUI.getString("str_disable_sel"));

        disableItem.addActionListener(new DisableSelectedAction(this));
        popup.add(disableItem);

        final JMenuItem editItem = new JMenuItem(GUI.getString("menu_edit"));
        editItem.addActionListener(new EditSelectedAction(this));
        MenuFontUtils.makeBold(editItem);
        popup.add(editItem);

        popup.addSeparator();

        final JMenuItem deleteItem = new JMenuItem(GUI.getString("menu_title_delete_selected"));
        deleteItem.addActionListener(new DeleteSelectedAction(this));
        popup.add(deleteItem);

        popup.addSeparator();

        final JMenuItem filterItem = new JMenuItem(GUI.getString("str_search"));
        filterItem.addActionListener(new ShowFilterAction(this));
        popup.add(filterItem);

        // The popup is offset from x and y by half its width and height, as measured before it is
        // shown.
        popup.show(c, x + popup.getWidth()/2, y + popup.getHeight()/2);
    }


    // edit the selected rows

    public void editSelected() {

        if (traceTable.getSelectedRowCount() <= 0) {
            return;
        }

        // getSelectedRow gives the first selected view row; converted to model order, it indexes
        // visibleItems.
        int row = traceTable.convertRowIndexToModel(traceTable.getSelectedRow());
        if (traceTable.getSelectedRowCount() == 1) {
            TraceConfig i = visibleItems.get(row);
            // Passes a StaleEntryListener for this row, whose action removes the row from the
            // dialog when its name is no longer in nodeMap.
            UmlTraceManager.getInstance().modifyTrace(i.configName, new StaleEntryListener(this, i),config);
            // The group's state follows activateCount as modifyTrace leaves it: above zero stores
            // true, otherwise the entry is removed, which getValueAt reads as unchecked just like
            // false.
            if (i.activateCount > 0) {
                config.memberStates.put(i.configName, true);
            }
            else {
                config.memberStates.remove(i.configName);
            }

        } else {
            // The first selected row is copied, so the dialog edits a template and no real member
            // changes unless the edit is applied.
            TraceConfig first = visibleItems.get(row).copy();
            first.configName = "...";
            // Result 1 applies the template to every selected row, 2 deletes them all, and any
            // other value changes nothing.
            int action = TraceEditDialog.showDialog(this, first, true);
            //see if this was a modify event


            if (action == 1) {

                int[] indices = traceTable.getSelectedRows();

                if (config.memberStates == null) {
                    config.memberStates = new HashMap<>();
                }

                for (int index : indices) {
                    // Each selected view row is converted separately, since each may map to a
                    // different visibleItems index.
                    TraceConfig i = visibleItems.get(traceTable.convertRowIndexToModel(index));
                    i.copyFrom(first);
                    // Every selected member gets the same state, taken from the template's count.
                    if (first.activateCount > 0) {
                        config.memberStates.put(i.configName, true);
                    } else {
                        config.memberStates.remove(i.configName);
                    }

                }
            }
            //see if this was a delete event
            else if (action == 2) {
                deleteSelected();
            }

        }


    }

    // delete the selected rows

    public void deleteSelected() {
        ArrayList<TraceConfig> toProcess = new ArrayList<>();
        int[] rows = traceTable.getSelectedRows();
        // collect first so removals do not shift the remaining row indices
        for (int row : rows) {
            toProcess.add(visibleItems.get(traceTable.convertRowIndexToModel(row)));
        }
        for (TraceConfig trace : toProcess) {
            // Removed from the manager first, then from this dialog's lists and the group's maps.
            UmlTraceManager.getInstance().removeNode(trace);
            allItems.remove(trace);
            // When no filter is active, visibleItems is allItems itself, so this second remove
            // finds nothing.
            visibleItems.remove(trace);
            config.members.remove(trace.configName);
            config.memberStates.remove(trace.configName);
        }
    }


    /**
     * Builds the dialog for p, sizes it to its preferred layout, centers it on screen and shows
     * it; because the dialog is modal, this call returns only after it closes.
     */
    public static void show(TraceFilter p) {
        TraceListDialog frame = new TraceListDialog(p);
        frame.setTitle(GUI.getString("str_uml_trace_list"));
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    // build the dialog layout
    private void initComponents() {
        mainPanel = new JPanel();
        // Six rows by three columns: group title row, enable checkbox, monitor panel, list label,
        // table with search bar, then the close button row.
        mainPanel.setLayout(new GridLayoutManager(6, 3, new Insets(10, 10, 10, 10), -1, -1, false, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel1, new GridConstraints(5, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        closeButton = new JButton();
        this.$$$loadButtonText$$$(closeButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_close"));
        panel2.add(closeButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The table area asks for a preferred size of 800 by 500, which pack in show uses.
        mainPanel.add(panel3, new GridConstraints(4, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(800, 500), null));
        tableScroll = new JScrollPane();
        panel3.add(tableScroll, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        traceTable = new JTable();
        tableScroll.setViewportView(traceTable);
        filterPanel = new JPanel();
        filterPanel.setLayout(new BorderLayout(0, 0));
        panel3.add(filterPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        enableCheckBox = new JCheckBox();
        this.$$$loadButtonText$$$(enableCheckBox, ResourceBundle.getBundle("com/lang").getString("str_enable"));
        mainPanel.add(enableCheckBox, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel4 = new JPanel();
        // Two rows by three columns: checkbox, class field and change button, then a separator
        // across all three.
        panel4.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel4, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        changeMonitorButton = new JButton();
        this.$$$loadButtonText$$$(changeMonitorButton, ResourceBundle.getBundle("com/lang").getString("str_change_monitor"));
        changeMonitorButton.setVisible(true);
        panel4.add(changeMonitorButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        monitorCheckBox = new JCheckBox();
        this.$$$loadButtonText$$$(monitorCheckBox, ResourceBundle.getBundle("com/lang").getString("str_monitor_class"));
        panel4.add(monitorCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        monitorClassField = new JTextField();
        monitorClassField.setEditable(false);
        panel4.add(monitorClassField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JSeparator separator1 = new JSeparator();
        panel4.add(separator1, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JLabel label1 = new JLabel();
        this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("com/lang").getString("str_title_group_name"));
        mainPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        modifyGroupButton = new JButton();
        this.$$$loadButtonText$$$(modifyGroupButton, ResourceBundle.getBundle("com/lang").getString("str_modify"));
        mainPanel.add(modifyGroupButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        groupTitleField = new JTextField();
        groupTitleField.setEditable(false);
        groupTitleField.setEnabled(true);
        mainPanel.add(groupTitleField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        traceListLabel = new JLabel();
        this.$$$loadLabelText$$$(traceListLabel, ResourceBundle.getBundle("com/lang").getString("str_uml_trace_list"));
        mainPanel.add(traceListLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * Load component label and text.
     *
     * @param component a component to load text and label
     * @param text      resource bundle string with optional '&' sign which marks the mnemonic character
     */
    private void $$$loadLabelText$$$(final JLabel component, final String text) {
        // Strips '&' markers and picks the mnemonic: a single '&' marks the next character, '&&'
        // yields a literal '&', and only the first marker counts. For example, "A&&B&c" becomes
        // "A&Bc" with mnemonic 'c' at index 3.
        final StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                // A trailing '&' has no character to mark and is dropped.
                if (i == text.length()) break;
                // Later markers are dropped without setting a mnemonic, and an escaped '&' is kept
                // as text.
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

    /**
     * Same parsing as the label variant, but setMnemonic makes the key activate the button, not
     * just underline it.
     */
    private void $$$loadButtonText$$$(final AbstractButton component, final String text) {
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
