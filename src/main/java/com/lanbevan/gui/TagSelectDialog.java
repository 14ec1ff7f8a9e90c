/*
 * Builds and runs a modal dialog that shows a tag-to-count map in a sortable, checkable table,
 * with a search field and a popup menu. show and showOkOnly construct it, size and center it, then
 * block in setVisible until a listener disposes it, and finally return its ToolSelection. The
 * constructor lays out the components and wraps the map in a MapTableModel. It then wires each
 * button and menu item to a small listener class that calls back into the dialog, mostly through
 * its package-visible fields. accept copies the checked tags into the result before closing;
 * cancel closes without touching it.
 */
package com.lanbevan.gui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.HighlightTableCellRenderer;
import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.utils.SwingUtils;
import com.lanbevan.gui.utils.TextComponentHelper;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableRowSorter;

/**
 * Dialog for selecting record tags
 * 
 * It consists of a table with three columns: tag, count and an unnamed column.
 */
public class TagSelectDialog extends ManagedDialog {
    private JPanel contentPane;
    private JButton filterSelectsButton;
    private JButton cancelButton;
    /**
     * Package-visible, like tagTable and model, so the separate listener classes can read and
     * change them.
     */
    JTextField searchField;
    private JButton searchButton;
    JTable tagTable;
    private JButton allowButton;
    /**
     * Handed back by show and showOkOnly once the dialog has closed; accept fills it, cancel
     * leaves it as the constructor made it.
     */
    ToolSelection result;
    MapTableModel model;
    /**
     * Tag name to count; tags holds the same map object, and the table model is built on it.
     */
    HashMap<String,Integer> inputTags; 
    HashMap<String,Integer> tags; 

    HighlightTableCellRenderer renderer;
    private JPopupMenu popupMenu;
    private JMenuItem selectAllItem;
    private JMenuItem unselectAllItem;
    private JMenuItem selectItem;
    private JMenuItem unselectItem;



    /**
     * Constructor, called from {@link TagSelectDialog#show(HashMap, Window)}
     * 
     * @param inputTags tag counts
     * @param parent dialog parent, or <code>null</code>
     */
    public TagSelectDialog(HashMap<String,Integer> inputTags, Window parent) {

        super(parent);
        // Must run first: every later step uses the panels, buttons and table it creates.
        initComponents();
        result = new ToolSelection();
        model = null;
        renderer = new HighlightTableCellRenderer();
        popupMenu = null;
        selectAllItem = null;
        selectItem = null;
        unselectItem = null;

        setContentPane(contentPane);
        setModal(true);
        // Enter pressed inside the dialog presses the search button, so typing a filter and
        // hitting Enter runs ApplyFilterAction.
        getRootPane().setDefaultButton(searchButton);
        SwingUtils.fitRowHeightToFont(tagTable);

        // Used for any column without a more specific renderer, since JTable falls back along the
        // column class's superclasses to Object.
        tagTable.setDefaultRenderer(Object.class, renderer);
        filterSelectsButton.addActionListener(new AcceptListener(this));    
        cancelButton.addActionListener(new TagSelectCancelListener(this));
        
        searchButton.addActionListener(new ApplyFilterAction(this));

        allowButton.addActionListener(new ConfirmCloseAction(this));

        TextComponentHelper.addPopupMenu(searchField,null,null);

        // The frame close box does nothing by itself; TagSelectCloseListener receives the window
        // event instead.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new TagSelectCloseListener(this));

        this.inputTags=inputTags;

        // Plain reference assignment: tags and inputTags name the same map, so anything written
        // into it is also seen through the caller's map.
        tags=this.inputTags;
        
        // Three columns: the tag, the count with a localized header, and a third column with an
        // empty header.
        model=new MapTableModel(tags,
                new String[]{"Tag",GUI.getString("str_count"),""});
        tagTable.setModel(model);
        TableRowSorter sorter = new TableRowSorter<>(model);
        // With a sorter, view row indexes can differ from model indexes, so listeners reading rows
        // should go through view-index accessors such as getValueAt.
        tagTable.setRowSorter(sorter);
        // ESCAPE key
        contentPane.registerKeyboardAction(new CloseDialogAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        // Needs tagTable from initComponents, because the menu is attached to the table.
        buildPopupMenu();
        
}
    
    /**
     * Builds the table's right-click menu: select all, unselect all, select, unselect and copy,
     * each backed by a listener that holds this dialog.
     */
    private void buildPopupMenu() {
        popupMenu = new JPopupMenu();

        popupMenu.add(selectAllItem = new JMenuItem(GUI.getString("str_select_all")));
        selectAllItem.addActionListener(new ShowAllAction(this));

        popupMenu.add(unselectAllItem = new JMenuItem(GUI.getString("str_unselect_all")));
        unselectAllItem.addActionListener(new HideAllAction(this));
        
        popupMenu.add(selectItem = new JMenuItem(GUI.getString("dlg_btn_Select")));
        selectItem.addActionListener(new CheckSelectedAction(this));
        
        popupMenu.add(unselectItem = new JMenuItem(GUI.getString("str_unselect")));
        unselectItem.addActionListener(new UnselectListener(this));
        
        // The copy item is added after the menu is attached; it still appears, last, because the
        // table keeps this same menu object.
        tagTable.setComponentPopupMenu(popupMenu);

        JMenuItem copyItem = new JMenuItem(GUI.getString("str_copy"));
        copyItem.addActionListener(new TagSelectCopyListener(this));
        popupMenu.add(copyItem);

    }


    /**
     * Close the dialog with [OK] result
     */
    final void accept() {

        // The flag and the checked set are written before dispose, so they are in place when the
        // blocked show call resumes and returns result.
        result.dirty=true;
        model.exportChecked(result.checked);
        result.selectedOnly=false;
        dispose();
    }


    /**
     * Close the dialog with [Cancel] result
     */
    final void cancel() {
        // Leaves result untouched, so the caller gets the state ToolSelection had when it was
        // constructed.
        dispose();
    }


    /**
     * Show dialog
     * 
     * @param inputTags tag counts
     * @param parent dialog parent, or <code>null</code>
     * 
     * @return selection state of the dialog
     */
    public static ToolSelection show(final HashMap<String,Integer> inputTags, Window parent) {

        TagSelectDialog dialog=new TagSelectDialog(inputTags, parent);
        dialog.setTitle(GUI.getString("str_select_tags"));
        // pack lays out the components before GUI.sizeDialog is given the 600 by 500 size.
        dialog.pack();
        GUI.sizeDialog(dialog, 600, 500);
        // A null argument centers the dialog on the screen rather than on parent.
        dialog.setLocationRelativeTo(null);
        // Because the dialog is modal, this call blocks until a listener disposes it; only after
        // that is result read.
        dialog.setVisible(true);
        return dialog.result;
    }
    
    
    /**
     * Show dialog without the filter button, with an [OK] button
     * 
     * @param inputTags tag counts
     * @return selection state of the dialog
     */
    public static ToolSelection showOkOnly(final HashMap<String,Integer> inputTags) {

        // No parent window is passed, so the dialog is centered on the screen and owned by no
        // frame.
        TagSelectDialog dialog=new TagSelectDialog(inputTags, null);
        // Hiding this button removes the control wired to AcceptListener; the relabelled allow
        // button, handled by ConfirmCloseAction, becomes the OK choice.
        dialog.filterSelectsButton.setVisible(false);
        dialog.allowButton.setText(GUI.getString("dlg_btn_ok"));
        dialog.setTitle(GUI.getString("str_select_tags"));
        dialog.pack();
        GUI.sizeDialog(dialog, 600, 500);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        return dialog.result;
    }
    

    /**
     * Creates the component tree in two grid rows. Row 0 holds the search field and search button
     * above a scroll pane whose table spans both columns. Row 1 holds a growing spacer, then the
     * allow, filter and cancel buttons in that column order.
     */
    private void initComponents() {
        JPanel rootPanel;
        rootPanel = new JPanel();
        contentPane = rootPanel;
        rootPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        rootPanel.setPreferredSize(new Dimension(600, 500));
        final JPanel bottomPanel;
        bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(bottomPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
        final Spacer spacer;
        spacer = new Spacer();
        bottomPanel.add(spacer, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JPanel buttonPanel;
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        bottomPanel.add(buttonPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JButton filterSelects;
        filterSelects = new JButton();
        filterSelectsButton = filterSelects;
        // Labels come from the com/lang resource bundle; a missing bundle or key throws
        // MissingResourceException here, during construction.
        setButtonTextWithMnemonic(filterSelects, ResourceBundle.getBundle("com/lang").getString("str_filter_selects"));
        buttonPanel.add(filterSelects, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton cancel;
        cancel = new JButton();
        cancelButton = cancel;
        setButtonTextWithMnemonic(cancel, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        buttonPanel.add(cancel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton allow;
        allow = new JButton();
        allowButton = allow;
        setButtonTextWithMnemonic(allow, ResourceBundle.getBundle("com/lang").getString("str_allow_selects"));
        buttonPanel.add(allow, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel searchPanel;
        searchPanel = new JPanel();
        searchPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(searchPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JTextField searchText;
        searchText = new JTextField();
        searchField = searchText;
        // Preferred width of 150, with -1 leaving the height unspecified.
        searchPanel.add(searchText, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JButton search;
        search = new JButton();
        searchButton = search;
        setButtonTextWithMnemonic(search, ResourceBundle.getBundle("com/lang").getString("dlg_search_search"));
        searchPanel.add(search, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JScrollPane scrollPane;
        scrollPane = new JScrollPane();
        // Spans both columns and wants to grow both ways, so the table takes the extra space when
        // the dialog is resized.
        searchPanel.add(scrollPane, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JTable table;
        table = new JTable();
        tagTable = table;
        scrollPane.setViewportView(table);
    }

    /**
     * Strips '&' markers from s and sets the text. The first '&' followed by a non-'&' character
     * makes that character the mnemonic. "&&" yields a literal '&', and a trailing '&' is dropped.
     * For example, "Fi&lter" gives the text "Filter", mnemonic 'l' and displayed index 2.
     */
    private void setButtonTextWithMnemonic(final AbstractButton abstractbutton, final String s) {
        final StringBuffer buffer;
        int pos;
        int off;
        final int len = s.length();
        buffer = new StringBuffer();
        int mnemonicIndex = -1;
        pos = -1;
        off = 0;
        //  Build new string with mnemonic stripped
        for (off = 0; off < len; off++) {

            // On a marker, off moves to the next character, and the loop's own off++ steps past it
            // once it is appended, so "&&" appends one '&'. For example, "A&&B&c" becomes "A&Bc"
            // with mnemonic 'c' at displayed index 3.
            if (s.charAt(off) == '&') {
                off++;
                // A lone trailing '&' ends the loop with nothing appended, so "Ok&" gives "Ok" and
                // no mnemonic.
                if ( off == len ) {
                    break;
                }
                if (mnemonicIndex == -1 && s.charAt(off) != '&') {
                    mnemonicIndex = off - 1; // index of the '&' before the mnemonic char
                    // pos counts output characters, so it is the index the mnemonic character will
                    // have in the stripped text.
                    pos = buffer.length();
                }
            }

            buffer.append(s.charAt(off));
        }

        abstractbutton.setText(buffer.toString());
        if (mnemonicIndex != -1) {
            // mnemonicIndex points at the '&', so the mnemonic is the character right after it.
            abstractbutton.setMnemonic(s.charAt(mnemonicIndex + 1));
            abstractbutton.setDisplayedMnemonicIndex(pos);
        }
    }
}
