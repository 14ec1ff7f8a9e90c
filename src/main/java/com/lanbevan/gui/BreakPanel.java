/*
 * Shows one breakpoint group in its own long-lived frame: the group name, its enable switch, an
 * optional monitored class, and a sortable table of the group's breakpoints. The constructor
 * builds the widgets, copies the group's state into them, and wires listeners, so every `show`
 * call opens a new independent frame. The popup menu and the edit and delete actions work on the
 * selected table rows. Each selected row is turned from a view index into a model index and then
 * used to look up `breakInfoList`. Deleting removes entries from both the group's own list and
 * `breakInfoList`, and uninstalls through `BreakManager` the ones that are currently active.
 */
package com.lanbevan.gui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.ui.HighlightTableCellRenderer;
import com.lanbevan.gui.utils.MenuFontUtils;
import com.lanbevan.gui.utils.SwingUtils;
import com.lanbevan.gui.utils.TextSearchUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class BreakPanel extends JFrame {

    //小窗口，可以长期存在不消失，在菜单中点了都是创建新的，不会去更新旧的

    //界面组件
    private JPanel contentPanel;//整个对话框
    private JButton closeButton;//关闭
    JTable breakTable;
    JCheckBox enableCheckBox;//启用断点
    private JLabel breakListLabel;
    JCheckBox monitorCheckBox;//监视所有类或者不
    JTextField monitorClassField;//监视的类
    JButton changeMonitorButton;//修改监视类
    JTextField groupNameField;
    private JButton modifyButton;
    JPanel tablePanel;

    //用户创建的东西
    FilteredBreakTableModel tableModel;
    /**
     * Same list object as the group's `mGroupBreakInfoList`, so removing entries here changes the
     * group itself.
     */
    ArrayList<BreakInfo> groupBreakInfoList;//包含的断点列表
    /**
     * Stays null until something outside this class fills it. `editSelected` and `deleteSelected`
     * index it with model row numbers, so it must hold one entry per model row, in model order,
     * before they run.
     */
    ArrayList<BreakInfo> breakInfoList = null;
    HighlightTableCellRenderer cellRenderer;
    JTextField searchField;
    /**
     * Background of the table before it may be turned gray for a disabled group, so the normal
     * color is still known later.
     */
    Color originalBackground = null;

    //构造方法，参数是一个组
    public BreakPanel(BreakInfo groupInfo, Window owner) {
        // Must run first, because every component field used below is null until `buildUi` assigns
        // it.
        this.buildUi();
        this.cellRenderer = new HighlightTableCellRenderer();

        setContentPane(this.contentPanel);

        //确定按钮点一下就关闭
        closeButton.addActionListener(new DialogCloseListener(this));
        //启用勾选框, 状态，ok监听
        enableCheckBox.setSelected(groupInfo.mBeEnable);
        enableCheckBox.addActionListener(new ApplyBreakListener(this, groupInfo));
        //表格，状态，一个渲染
        this.originalBackground = breakTable.getBackground();
        // A disabled group gets a table that ignores selection and editing and is shown in gray,
        // so its breakpoints cannot be acted on by mouse.
        breakTable.setEnabled(groupInfo.mBeEnable);
        breakTable.setDefaultRenderer(Object.class, this.cellRenderer);
        if (!groupInfo.mBeEnable) {
            breakTable.setBackground(Color.gray);
        }
        //todo header如何响应点击事件
        SwingUtils.fitRowHeightToFont(breakTable);
        //****************************下面是搜索用的, addListener****************************
        Object[] searchBar = TextSearchUtils.createSearchBar( GUI.getString("str_search") + ":",
                GUI.getString("str_filter"), new SourceSelectListener(this), new ClearSourceListener(this) );
        //表格的键盘监听
        breakTable.addKeyListener(new KeyShortcutListener(this));
        //找回创建的panel，和里边的textField
        JPanel searchPanel = (JPanel)searchBar[0];
        // The search bar comes back as an array: element 0 is the panel to place, element 1 is its
        // text field.
        this.searchField = (JTextField)searchBar[1];
        tablePanel.add(searchPanel, BorderLayout.CENTER);
        // The search row is hidden at first; the table shows all rows until it is opened.
        tablePanel.setVisible(false);
        //****************************针对Monitor, state, listener****************************
        if (groupInfo.mMonitorClass == null) {
            //监视类，修改栏，修改按钮
            monitorClassField.setVisible(false);
            // With no monitored class, all three monitor controls are hidden. Otherwise the field
            // and checkbox take the group's values.
            monitorCheckBox.setVisible(false);
            changeMonitorButton.setVisible(false);
        } else {
            monitorClassField.setText(groupInfo.mMonitorClass);
            monitorCheckBox.setSelected(groupInfo.mBeMonitorClass);
            changeMonitorButton.setVisible(true);
        }
        // The name field is read-only (set in `buildUi`), so the name only changes through the
        // modify button's listener.
        groupNameField.setText(groupInfo.mClassName);
        //监视总开关勾选，修改按钮就要启用或关闭
        monitorCheckBox.addActionListener(new MonitorToggleListener(this, groupInfo));
        //修改按钮可编辑性状态
        monitorClassField.setEnabled(monitorCheckBox.isSelected());
        //修改按钮点击动作
        changeMonitorButton.addActionListener(new MonitorClassListener(this, groupInfo));
        // Replaces the placeholder "Break List:" text set in `buildUi` with the text for the
        // `str_title_break_list` key.
        breakListLabel.setText(GUI.getString("str_title_break_list") + ":");
        //这个组管理的断点表
        groupBreakInfoList = groupInfo.mGroupBreakInfoList;
        tableModel = new FilteredBreakTableModel(this);
        breakTable.setModel(tableModel);
        // The sorter makes view rows differ from model rows, which is why every selection lookup
        // below calls `convertRowIndexToModel`.
        breakTable.setRowSorter(new TableRowSorter<FilteredBreakTableModel>( tableModel ));

        // The close box does nothing by itself; closing goes through `CloseDialogListener`, which
        // is handed this frame.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.addWindowListener( new CloseDialogListener( this ));
        // columns
        breakTable.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
        // Starting widths for the three columns, left to right. Only the last column absorbs
        // resizing.
        int[] columnWidths = { 50, 350, 600 };
        SwingUtils.setColumnWidths( breakTable, columnWidths );
        // mouse listener
        breakTable.addMouseListener( new MousePressListener(this) );
        // Also listens on the table's parent (the scroll viewport), so a click in the empty area
        // below the last row still reaches the popup listener.
        breakTable.getParent().addMouseListener( new BreakTablePopupMouseListener(this) );
        //修改按钮的事件
        modifyButton.addActionListener(new GroupNameListener(this, groupInfo));
    }

    /**
     * 设置右键出菜单, 选中的表格实体
     */
    final void showPopupMenu( Component cp, int x, int y ) {
        // `cp` must be a `JTable`; any other component throws `ClassCastException`. The menu items
        // are always built, but the menu is only shown when at least one row is selected.
        JTable table = (JTable)cp;
        JPopupMenu popup = new JPopupMenu();
        {
            JMenuItem item = new JMenuItem( GUI.getString("str_locate_source") );
            item.addActionListener( new ShowRowInfoListener(this, table) );
            popup.add( item );
        }
        {
            JMenuItem item = new JMenuItem( GUI.getString("menu_title_add") );
            item.addActionListener( new AddBreakListener(this) );
            popup.add( item );
        }
        //没选中表格里的，就不弹了。点错范围了
        if (table.getSelectedRowCount() > 0) {
            if (table.getSelectedRowCount() > 0) {
                JMenuItem item = new JMenuItem( GUI.getString("menu_title_edit") );
                item.addActionListener( new RowsActionListener(this,table) );
                MenuFontUtils.makeBold(item);
                popup.add( item );
            }
            if (table.getSelectedRowCount() > 0) {
                JMenuItem item = new JMenuItem( GUI.getString("str_delete") );
                item.addActionListener( new RowsCommandListener(this,table) );
                popup.add( item );
            }
            popup.addSeparator();
            {
                JMenuItem item = new JMenuItem( GUI.getString("str_search") );
                item.addActionListener( new ShowSearchListener(this) );
                popup.add( item );
            }
            popup.addSeparator();
            {
                JMenuItem item = new JMenuItem( GUI.getString("str_enable_sel") );
                item.addActionListener( new EnableRowsListener(this,table) );
                popup.add( item );
            }
            {
                JMenuItem item = new JMenuItem( GUI.getString("str_disable_sel") );
                item.addActionListener( new DisableRowsListener(this,table) );
                popup.add( item );
            }
            // The menu is shown at the click point, shifted by half of the popup's width and
            // height as reported at this moment.
            popup.show(cp, x + popup.getWidth() / 2, y + popup.getHeight() / 2);
        }
    }

    /**
     * 选中的多行奉上去编辑，一个就打开编辑框，否则进到breakManager
     */
    void editSelected(JTable table) {
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        // With exactly one row, its model index picks the entry for a single edit dialog. For
        // example, sorted view row 0 might be model row 2, which opens `breakInfoList.get(2)`.
        if (table.getSelectedRowCount() == 1) {
            int selectedIndex = table.getSelectedRow();
            selectedIndex = table.convertRowIndexToModel(selectedIndex);
            //把断点信息扔这打开一个编辑窗
            BreakInfo breakInfo = breakInfoList.get(selectedIndex);
            this.openEditDialog(breakInfo);
        } else {
            // Two or more rows, or none at all, go to `BreakManager` as one list in view order;
            // with no selection the list is empty.
            int[] selectedIndexies = table.getSelectedRows();
            ArrayList<BreakInfo> selectedList = new ArrayList<>();
            for (int i: selectedIndexies) {
                int modelIndex = table.convertRowIndexToModel(i);
                BreakInfo giveBreakInfo = breakInfoList.get(modelIndex);
                selectedList.add(giveBreakInfo);
            }
            BreakManager.getInstance().editBreaks(this, selectedList);
        }
    }

    /**
     * 删除选中的断点，含脚本的先确认
     */
    void deleteSelected(final JTable table) {
        // The first pass only checks whether any selected breakpoint has a non-empty script. It
        // stops at the first one found, and only then asks the user to confirm.
        int[] selectedIndexies = table.getSelectedRows();
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        ArrayList<BreakInfo> selectedList = new ArrayList<>();
        boolean hasScript = false;
        for (int i: selectedIndexies) {
            int modelIndex = table.convertRowIndexToModel(i);
            BreakInfo selectedInfo = breakInfoList.get(modelIndex);
            if (selectedInfo.mBreakScript != null && !selectedInfo.mBreakScript.isEmpty()) {
                hasScript = true;
                break;
            }
        }
        if (hasScript) {
            if (JOptionPane.showConfirmDialog(this, GUI.getString("str_msg_delete_break"),
                    GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)
                    != JOptionPane.YES_OPTION
                    ) {
                // Any answer other than Yes, including closing the dialog, cancels the delete
                // before anything is removed or uninstalled.
                return;
            }
        }
        for (int i: selectedIndexies) {
            int modelIndex = table.convertRowIndexToModel(i);
            BreakInfo breakInfo = breakInfoList.get(modelIndex);
            selectedList.add(breakInfo);
            // A breakpoint is uninstalled only when it is enabled and the whole group is enabled;
            // a disabled one is simply removed from the lists.
            if (breakInfo.mBeEnable && this.enableCheckBox.isSelected()) {
                //卸载已启用的断点
                BreakManager.getInstance().uninstallBreakOrGroup(breakInfo);
            }
        }
        //删除，同时删除本地保存的数据
        this.groupBreakInfoList.removeAll(selectedList);
        this.breakInfoList.removeAll(selectedList);
        this.tableModel.fireTableDataChanged();
    }

    /**
     * 打开编辑框编辑给定的断点
     */
    void openEditDialog(BreakInfo breakInfo) {
        // Opens the modal settings dialog on this breakpoint in `BreakpointDialog.MODE_NEW`.
        // `InfoUpdateListener` gets the result, bound to this panel and the same `breakInfo`.
        BreakSettingDialog.showModalDialog(this, breakInfo, new InfoUpdateListener(this, breakInfo), BreakpointDialog.MODE_NEW);
    }

    //最后，关闭退出该组
    final void close() {//弹出对话框的关闭
        // Releases the frame's native resources; a later `show` builds a fresh panel rather than
        // reusing this one.
        this.dispose();
    }

    //Panel的实现、显示
    public static void show(BreakInfo groupInfo, Window owner) {
        BreakPanel panel = new BreakPanel(groupInfo, owner);
        // `pack` lays out the components first, then `setSize` replaces the packed size with a
        // fixed 1000 by 700. The frame stays above other windows and is centered on `owner`.
        panel.setTitle(GUI.getString("str_title_break_list"));
        panel.setAlwaysOnTop(true);
        panel.pack();
        panel.setSize(new Dimension(1000, 700));
        panel.setLocationRelativeTo(owner);
        panel.setVisible( true );
    }

    /**
     * 创建界面组件和布局
     */
    private void buildUi() {
        JPanel panel1 = new JPanel();
        this.contentPanel = panel1;
        // Outer grid of 8 rows by 4 columns with a 10-pixel margin. Row 0 is the name, 1 the
        // enable box, 2 the monitor row, 3 a separator, 4 the list label, 5 the table, 6 the
        // search panel, and 7 the close button.
        panel1.setLayout(new GridLayoutManager(8, 4, new Insets(10, 10, 10, 10), -1, -1, false, false));
        panel1.setPreferredSize(new Dimension(497, 700));
        JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The bottom row holds a growing spacer on the left, which pushes the close button to the
        // right edge.
        panel1.add(panel2, new GridConstraints(7, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel2.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel2.add(panel3, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JButton button1 = new JButton();
        this.closeButton = button1;
        // Button text comes from the `com/lang` bundle and may carry an `&` mnemonic marker, which
        // `setButtonWithMnemonic` strips.
        this.setButtonWithMnemonic(button1, ResourceBundle.getBundle("com/lang").getString("dlg_btn_close"));
        panel3.add(button1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Only the table's row uses `WANT_GROW` vertically, so extra window height goes to the
        // table.
        panel1.add(panel4, new GridConstraints(5, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        panel4.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        JTable table1 = new JTable();
        this.breakTable = table1;
        scrollPane1.setViewportView(table1);
        JCheckBox checkBox1 = new JCheckBox();
        this.enableCheckBox = checkBox1;
        this.setButtonWithMnemonic(checkBox1, ResourceBundle.getBundle("com/lang").getString("str_enable"));
        panel1.add(checkBox1, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JLabel label1 = new JLabel();
        this.breakListLabel = label1;
        label1.setText("Break List:");
        panel1.add(label1, new GridConstraints(4, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JCheckBox checkBox2 = new JCheckBox();
        this.monitorCheckBox = checkBox2;
        this.setButtonWithMnemonic(checkBox2, ResourceBundle.getBundle("com/lang").getString("str_monitor_class"));
        panel1.add(checkBox2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JTextField textField1 = new JTextField();
        this.monitorClassField = textField1;
        // Both the class field and the name field are read-only; they only display values.
        textField1.setEditable(false);
        textField1.setEnabled(true);
        panel1.add(textField1, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        JButton button2 = new JButton();
        this.changeMonitorButton = button2;
        this.setButtonWithMnemonic(button2, ResourceBundle.getBundle("com/lang").getString("str_change_monitor"));
        button2.setVisible(true);
        panel1.add(button2, new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JLabel label2 = new JLabel();
        this.setLabelWithMnemonic(label2, ResourceBundle.getBundle("com/lang").getString("str_title_group_name"));
        panel1.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JTextField textField2 = new JTextField();
        this.groupNameField = textField2;
        textField2.setEditable(false);
        panel1.add(textField2, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        JButton button3 = new JButton();
        this.modifyButton = button3;
        this.setButtonWithMnemonic(button3, ResourceBundle.getBundle("com/lang").getString("str_modify"));
        panel1.add(button3, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panel1.add(new JSeparator(), new GridConstraints(3, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        JPanel panel5 = new JPanel();
        this.tablePanel = panel5;
        panel5.setLayout(new BorderLayout(0, 0));
        panel1.add(panel5, new GridConstraints(6, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    private void setLabelWithMnemonic(JLabel label, String string) {
        // Builds the shown text by dropping mnemonic markers. `&` followed by a character makes
        // that character the mnemonic, but only the first time. `&&` becomes a literal `&`, and a
        // trailing lone `&` is dropped.
        StringBuffer sb = new StringBuffer();
        boolean mnemonicInitialized = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;

        out:
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) == '&') {
                if (++i == string.length()) break out;
                if (!mnemonicInitialized && string.charAt(i) != '&') {
                    mnemonicInitialized = true;
                    mnemonic = string.charAt(i);
                    // The index is the position in the output text, not in the input. For "Group
                    // &Name" the output is "Group Name", the mnemonic is `N`, and the index is 6.
                    mnemonicIndex = sb.length();
                }
            }
            sb.append(string.charAt(i));
        }
        label.setText(sb.toString());
        // With no marker the text is set unchanged and no mnemonic is assigned.
        if (mnemonicInitialized) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    private void setButtonWithMnemonic(AbstractButton button, String string) {
        // Same parsing as `setLabelWithMnemonic`, applied to buttons and checkboxes. For example,
        // "&Close" gives the text "Close" with mnemonic `C` at index 0, and "A&&B" gives "A&B"
        // with no mnemonic.
        StringBuffer sb = new StringBuffer();
        boolean mnemonicInitialized = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;

        out:
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) == '&') {
                if (++i == string.length()) break out;
                if (!mnemonicInitialized && string.charAt(i) != '&') {
                    mnemonicInitialized = true;
                    mnemonic = string.charAt(i);
                    mnemonicIndex = sb.length();
                }
            }
            sb.append(string.charAt(i));
        }
        button.setText(sb.toString());
        if (mnemonicInitialized) {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

}
