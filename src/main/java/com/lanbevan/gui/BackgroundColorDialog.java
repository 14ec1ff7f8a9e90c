package com.lanbevan.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.utils.SwingUtils;
import javax.swing.SwingConstants;

public class BackgroundColorDialog extends JDialog {
    private JPanel contentPanel;
    private JButton okButton;
    private JButton cancelButton;
    JTable colorTable;
    JButton menuButton;
    private JComboBox colorModeCombo;
    private JCheckBox pidCheckBox;
    private JCheckBox tagCheckBox;
    private JCheckBox typeCheckBox;
    JTabbedPane tabbedPane;
    private JCheckBox withMsgBgColorCheckBox;
    private JButton resetButton;
    BookmarkStore owner = null;
    public DefaultTableModel tableModel;
    boolean confirmed = false;
    SearchState settings = null;
    static int defaultMode = 3;
    static int columnCount = 3;
    LogViewHost host = null;
    Component customTab = null;

    public BackgroundColorDialog(BookmarkStore owner, LogViewHost host) {
        this.setupUI();
        this.setContentPane(this.contentPanel);
        this.setModal(true);
        this.getRootPane().setDefaultButton(this.okButton);
        this.owner = owner;
        this.host = host;
        this.okButton.addActionListener(new ParentCloseListener(this));
        this.cancelButton.addActionListener(new RefreshButtonListener(this));
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowCloseAdapter(this));
        this.contentPanel.registerKeyboardAction(
                new RefreshListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        try {
            settings = (SearchState) this.owner.colorSettings.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Prepare combobox items
        this.colorModeCombo.addItem(GUI.getString("str_auto_color_pid"));
        this.colorModeCombo.addItem(GUI.getString("str_auto_color_tid"));
        this.colorModeCombo.addItem(GUI.getString("str_auto_color_tag"));
        this.colorModeCombo.addItem(GUI.getString("str_auto_color_type"));
        this.colorModeCombo.addItem(GUI.getString("str_color_custom"));
        // Load previous settings
        colorModeCombo.setSelectedIndex(settings.mode);
        pidCheckBox.setSelected(settings.busy);
        tagCheckBox.setSelected(settings.finished);
        typeCheckBox.setSelected(settings.stopped);
        withMsgBgColorCheckBox.setSelected(!settings.enabled);
        // Set model
        tableModel = new BookmarkTableModel(this);
        colorTable.setModel(tableModel);

        SwingUtils.fitRowHeightToFont(colorTable);
        colorTable.setDefaultRenderer(Object.class, new ColorCellRenderer(this));
        colorTable.addMouseListener(new ColorTableMouseListener(this));
        menuButton.setComponentPopupMenu(buildPopupMenu());
        menuButton.addMouseListener(new TablePopupAdapter(this));
        colorModeCombo.addActionListener(new ResetListener(this));
        customTab = tabbedPane.getComponentAt(1);
        menuButton.setVisible(tabbedPane.getSelectedIndex() == 1);
        tabbedPane.addChangeListener(new TabChangeListener(this));
        updateCustomControls();
        resetButton.addActionListener(new ToolbarActionListener(this));
    }

    final void updateCustomControls() {
        settings.mode = colorModeCombo.getSelectedIndex();
        // Index 4 is the custom color mode
        if (colorModeCombo.getSelectedIndex() == 4) {
            menuButton.setEnabled(true);
            colorTable.setEnabled(true);
            pidCheckBox.setEnabled(true);
            tagCheckBox.setEnabled(true);
            typeCheckBox.setEnabled(true);
            tableModel.fireTableDataChanged();
            if (tabbedPane.getTabCount() < 2) {
                tabbedPane.addTab(GUI.getString("dlg_tab_customize"), customTab);
            }
        } else {
            menuButton.setEnabled(false);
            colorTable.setEnabled(false);
            pidCheckBox.setEnabled(false);
            tagCheckBox.setEnabled(false);
            typeCheckBox.setEnabled(false);
            tableModel.fireTableDataChanged();
            if (tabbedPane.getTabCount() > 1) {
                tabbedPane.remove(1);
            }
        }
        resetButton.setVisible(
                colorModeCombo.getSelectedIndex() == 0
                        || colorModeCombo.getSelectedIndex() == 1
                        || colorModeCombo.getSelectedIndex() == 2
        );
    }

    private JPopupMenu buildPopupMenu() {
        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem addMenuItem = new JMenuItem(GUI.getString("menu_title_add"));
        addMenuItem.addActionListener(new RunTaskListener(this));
        popupMenu.add(addMenuItem);
        popupMenu.addSeparator();
        JMenuItem editMenuItem = new JMenuItem(GUI.getString("menu_title_edit"));
        editMenuItem.addActionListener(new ForwardingListener(this));
        popupMenu.add(editMenuItem);
        JMenuItem deleteMenuItem = new JMenuItem(GUI.getString("str_delete"));
        deleteMenuItem.addActionListener(new DeleteRowsListener(this));
        popupMenu.add(deleteMenuItem);
        popupMenu.addSeparator();
        JMenuItem exportItem = new JMenuItem(GUI.getString("str_export_setting"));
        exportItem.addActionListener(new SaveBookmarkListener(this));
        popupMenu.add(exportItem);
        JMenuItem importItem = new JMenuItem(GUI.getString("str_import_settig"));
        importItem.addActionListener(new OpenBookmarkListener(this));
        popupMenu.add(importItem);
        return popupMenu;
    }

    final void runWithProgress() {
        ManagedDialog.runTaskWithDialog(this, new EditSelectedRowTask(this));
    }

    final void confirmAndClose() {
        settings.mode = colorModeCombo.getSelectedIndex();
        settings.busy = pidCheckBox.isSelected();
        settings.stopped = typeCheckBox.isSelected();
        settings.finished = tagCheckBox.isSelected();
        settings.enabled = !withMsgBgColorCheckBox.isSelected();
        this.owner.colorSettings = settings;
        confirmed = true;
        this.dispose();
    }

    final void cancel() {
        this.dispose();
    }

    public static boolean showDialog(BookmarkStore owner,
                                     LogViewHost host, boolean customTab) {
        BackgroundColorDialog dialog = new BackgroundColorDialog(owner, host);
        dialog.setTitle(GUI.getString("dlg_tab_background_color"));
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setAlwaysOnTop(true);
        if (customTab && dialog.tabbedPane.getTabCount() > 1) {
            dialog.tabbedPane.setSelectedIndex(1);
        }
        dialog.setVisible(true);
        return dialog.confirmed;
    }

    private void setupUI() {
        final JPanel panel1 = new JPanel();
        this.contentPanel = panel1;
        panel1.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        panel1.setPreferredSize(new Dimension(600, 500));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel2.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel2.add(panel3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JButton button1 = new JButton();
        this.okButton = button1;
        this.loadButtonText(button1, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        panel3.add(button1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton button2 = new JButton();
        this.cancelButton = button2;
        this.loadButtonText(button2, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        panel3.add(button2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton button3 = new JButton();
        this.menuButton = button3;
        this.loadButtonText(button3, ResourceBundle.getBundle("com/lang").getString("str_menu"));
        panel2.add(button3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTabbedPane tabbedPane1 = new JTabbedPane();
        this.tabbedPane = tabbedPane1;
        panel1.add(tabbedPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(ResourceBundle.getBundle("com/lang").getString("dlg_tab_background_color"), null, panel4, null);
        final JLabel label1 = new JLabel();
        this.loadLabelText(label1, ResourceBundle.getBundle("com/lang").getString("str_color_solution"));
        panel4.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JComboBox comboBox1 = new JComboBox();
        this.colorModeCombo = comboBox1;
        panel4.add(comboBox1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel5 = new JPanel();
        panel5.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel4.add(panel5, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(-1, 20), null));
        final JCheckBox checkBox1 = new JCheckBox();
        this.withMsgBgColorCheckBox = checkBox1;
        this.loadButtonText(checkBox1, ResourceBundle.getBundle("com/lang").getString("str_with_msg_bgcolor"));
        panel4.add(checkBox1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton button4 = new JButton();
        this.resetButton = button4;
        button4.setHorizontalAlignment(SwingConstants.CENTER);
        this.loadButtonText(button4, ResourceBundle.getBundle("com/lang").getString("str_reset_bgcolor"));
        panel4.add(button4, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer2 = new Spacer();
        panel4.add(spacer2, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel panel6 = new JPanel();
        panel6.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(ResourceBundle.getBundle("com/lang").getString("dlg_tab_customize"), null, panel6, null);
        final JScrollPane scrollPane1 = new JScrollPane();
        panel6.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JTable table1 = new JTable();
        this.colorTable = table1;
        scrollPane1.setViewportView(table1);
        final JPanel panel7 = new JPanel();
        panel7.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel7.setVisible(false);
        panel6.add(panel7, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panel7.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
        final JCheckBox checkBox2 = new JCheckBox();
        this.pidCheckBox = checkBox2;
        checkBox2.setText("PID");
        panel7.add(checkBox2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label2 = new JLabel();
        label2.setText("Auto Color Column:");
        panel7.add(label2, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JCheckBox checkBox3 = new JCheckBox();
        this.tagCheckBox = checkBox3;
        checkBox3.setText("Tag");
        panel7.add(checkBox3, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JCheckBox checkBox4 = new JCheckBox();
        this.typeCheckBox = checkBox4;
        checkBox4.setText("Type");
        panel7.add(checkBox4, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    // Sets the label text; the first single '&' marks the mnemonic character
    private void loadLabelText(JLabel component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\u0000';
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
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    // Sets the button text; the first single '&' marks the mnemonic character
    private void loadButtonText(AbstractButton component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\u0000';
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
