package com.lanbevan.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableRowSorter;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.HighlightTableCellRenderer;
import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.ui.ObfuscatedFreeTable;
import com.lanbevan.gui.utils.TextComponentHelper;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;

public class FileSelectDialog
        extends ManagedDialog {
    private JPanel contentPanel;
    private JButton cancelButton;
    JTextField searchField;
    private JButton searchButton;
    JTable resultTable;
    private JButton okButton;
    JCheckBox byFileCheck;
    static boolean lastByFile = false;
    ViewOptions result = new ViewOptions();
    MapTableModel tableModel = null;
    HashMap<String, Long> allFiles = new HashMap();
    HashMap<String, Long> shownFiles;
    HighlightTableCellRenderer renderer = new HighlightTableCellRenderer();
    private JPopupMenu popupMenu = null;
    private JMenuItem selectAllItem = null;
    private JMenuItem unselectAllItem;
    private JMenuItem selectItem = null;
    private JMenuItem unselectItem;
    String basePath = null;

    public FileSelectDialog(String path, ArrayList<String> selected, boolean defaultByFile) {
        Object rawFiles = null;
        $$$setupUI$$$();
        setContentPane(contentPanel);
        setModal(true);
        getRootPane().setDefaultButton(searchButton);
        this.basePath = path;
        cancelButton.addActionListener(new FileSelectCancelListener(this));
        searchButton.addActionListener(new FileSelectFilterListener(this));
        okButton.addActionListener(new FileSelectConfirmListener(this));
        resultTable.setDefaultRenderer(Object.class, renderer);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new FileSelectCloseListener(this));
        if (selected != null) {
            File[] files = new File[selected.size()];
            for (int i = 0; i < selected.size(); i++) {
                files[i] = new File(selected.get(i));
            }
            rawFiles = files;
        }
        else {
            rawFiles = new File(path).listFiles();
        }
        ArrayList<String> fileKeys = new ArrayList<>();
        for (File f : (File[]) rawFiles) {
            if (!f.isFile()) continue;
            String path2 = f.getName();
            if (path != null) {
                allFiles.put(path2, f.length());
                if (!defaultByFile && path2.indexOf("_log") < 0) continue;
                fileKeys.add(path2);
                continue;
            }
            allFiles.put(f.getAbsolutePath(), f.length());
            fileKeys.add(f.getAbsolutePath());
        }


        shownFiles = allFiles;
        tableModel = new MapTableModel(shownFiles,
                new String[]{GUI.getString("str_File"), GUI.getString("str_size"), ""});
        for (String entry : fileKeys) {
            tableModel.checkedStates.put(entry, true);
        }
        resultTable.setModel(tableModel);
        TableRowSorter sorter = new TableRowSorter(tableModel);
        resultTable.setRowSorter(sorter);
        TextComponentHelper.addPopupMenu(searchField,
                null, null);
        byFileCheck.setSelected(lastByFile);
        contentPanel.registerKeyboardAction(new FileSelectEscapeListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        createPopupMenu();
    }

    private void createPopupMenu() {
        popupMenu = new JPopupMenu();
        popupMenu.add(selectAllItem = new JMenuItem(GUI.getString("str_select_all")));
        selectAllItem.addActionListener(new EnableAllListener(this));
        popupMenu.add(unselectAllItem = new JMenuItem(GUI.getString("str_unselect_all")));
        unselectAllItem.addActionListener(new DisableAllListener(this));
        popupMenu.add(selectItem = new JMenuItem(GUI.getString("dlg_btn_Select")));
        selectItem.addActionListener(new EnableSelectedListener(this));
        popupMenu.add(unselectItem = new JMenuItem(GUI.getString("str_unselect")));
        unselectItem.addActionListener(new DisableSelectedListener(this));
        resultTable.setComponentPopupMenu(popupMenu);
        JMenuItem copyItem = new JMenuItem(GUI.getString("str_copy"));
        copyItem.addActionListener(new CopySelectedListener(this));
        popupMenu.add(copyItem);
    }

    final void close() {
        dispose();
    }

    private static ViewOptions showDialog(String pathOfLogFiles, ArrayList<String> filePathsToDecode, String dialogTitle, boolean defaultByFile) {
        FileSelectDialog dialog = new FileSelectDialog(pathOfLogFiles, filePathsToDecode, defaultByFile);
        dialog.setTitle(dialogTitle == null ? GUI.getString("str_select_files") : dialogTitle);
        dialog.pack();
        GUI.sizeDialog(dialog, 600, 500);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        return dialog.result;
    }

    public static ViewOptions show(String pathOfLogFiles, ArrayList<String> filePathsToDecode, String dialogTitle, boolean defaultByFile) {
        return FileSelectDialog.showDialog(pathOfLogFiles, filePathsToDecode, dialogTitle, defaultByFile);
    }

    private void $$$setupUI$$$() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        contentPanel.setPreferredSize(new Dimension(600, 500));
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(bottomPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        bottomPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        bottomPanel.add(buttonPanel, new GridConstraints(0, 2, 1, 1, 0, 3, 3, 3, null, null, null));
        JButton cancel = new JButton();
        cancelButton = cancel;
        setMnemonicText(cancel, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        buttonPanel.add(cancel, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton ok = new JButton();
        okButton = ok;
        setMnemonicText(ok, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        buttonPanel.add(ok, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        JCheckBox byFile = new JCheckBox();
        byFileCheck = byFile;
        setMnemonicText(byFile, ResourceBundle.getBundle("com/lang").getString("str_logview_byfile"));
        bottomPanel.add(byFile, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel searchPanel = new JPanel();
        searchPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(searchPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JTextField filterField = new JTextField();
        searchField = filterField;
        searchPanel.add(filterField, new GridConstraints(0, 0, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JButton search = new JButton();
        searchButton = search;
        setMnemonicText(search, ResourceBundle.getBundle("com/lang").getString("dlg_search_search"));
        searchPanel.add(search, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        JScrollPane scrollPane = new JScrollPane();
        searchPanel.add(scrollPane, new GridConstraints(1, 0, 1, 2, 0, 3, 7, 7, null, null, null));
        ObfuscatedFreeTable table = new ObfuscatedFreeTable();
        resultTable = table;
        scrollPane.setViewportView(table);
    }

    private void setMnemonicText(AbstractButton component, String text) {
        boolean success = false;
        StringBuffer newText = new StringBuffer();
        int mnemonicIndex = -1;
        char mnemonic = '\u0000';
        for (int source = 0; source < text.length(); ++source) {
            if (text.charAt(source) == '&') {
                ++source;
                if (source == text.length()) break;
                if (!success && text.charAt(source) != '&') {
                    success = true;
                    mnemonic = text.charAt(source);
                    mnemonicIndex = newText.length();
                }
            }
            newText.append(text.charAt(source));
        }
        component.setText(newText.toString());
        if (success) {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
