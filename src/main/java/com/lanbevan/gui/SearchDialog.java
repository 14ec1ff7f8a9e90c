/*
 * A search window that lists HistoryEntry rows in a filterable table and reports back through a
 * callback. The constructor builds the layout, wires the buttons, search field and table to helper
 * listeners, and installs cell renderers that share one keywords list. runSearch lowercases the
 * query, refills keywords and asks the table model to filter. confirm stores the selected row in
 * selectedItem and cancel leaves it as it is, then both fire a "return" event whose source is this
 * dialog and dispose the window, so the listener reads selectedItem, null after a cancel.
 */
package com.lanbevan.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ObfuscatedFreeTable;
import com.lanbevan.gui.ui.StyledCellRenderer;
import com.lanbevan.gui.ui.StyledText;
import com.lanbevan.gui.utils.SwingUtils;
import com.lanbevan.gui.utils.WrappingCellRenderer;

public class SearchDialog
        extends JFrame {
    private JPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    ObfuscatedFreeTable resultTable;
    private JTextField searchField;
    private JButton searchButton;

    ArrayList<HistoryEntry> items;
    LocationTableModel tableModel;
    /**
     * Set only when the constructor gets allowAutoRefresh false; it then fires AutoScrollListener
     * every 100 ms.
     */
    Timer refreshTimer = null;

    Rectangle savedBounds = null;

    /**
     * Must be non-null, since both confirm and cancel call it without a check.
     */
    ActionListener listener = null;

    /**
     * Static, so one instance serves every dialog; SimpleDateFormat holds mutable state, so its
     * calls must not overlap across threads.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The same list object goes to both renderers; runSearch clears and refills it in place so
     * they see new terms without being rebuilt.
     */
    ArrayList<String> keywords;

    /**
     * Null from construction until confirm finds a selected row.
     */
    public HistoryEntry selectedItem;

    public SearchDialog(ArrayList<HistoryEntry> items, boolean allowAutoRefresh, ActionListener listener) {
        // Must run first, because every component touched below is created there.
        $$$setupUI$$$();
        keywords = new ArrayList<>();
        selectedItem = null;

        setContentPane(mainPanel);


        this.items = items;
        this.listener = listener;

        // 绑定按钮事件
        okButton.addActionListener(new SearchDialogOkListener(this));
        cancelButton.addActionListener(new SearchDialogCancelListener(this));

        // 初始化表格模型
        tableModel = new LocationTableModel(this);
        // The model gets this dialog as owner, so it can reach the dialog's entries and state.
        resultTable.setModel(tableModel);

        // 使用自定义 renderer
        resultTable.setDefaultRenderer(StyledText.class, new StyledCellRenderer(keywords));
        // Renderers are picked by column class, so StyledText and String columns each highlight
        // the same keywords list.
        resultTable.setDefaultRenderer(String.class, new WrappingCellRenderer(keywords));


        // 搜索按钮
        searchButton.addActionListener(new SearchListener(this));

        // 搜索框按键监听
        searchField.addKeyListener(new SearchKeyListener(this));

        // 表格鼠标监听
        resultTable.addMouseListener(new DoubleClickListener(this));

        // Initial widths of 300 and 900 pixels for the first two columns.
        SwingUtils.setColumnWidths(resultTable, new int[]{300, 900});
        // The timer exists only for allowAutoRefresh false; with true, refreshTimer stays null and
        // nothing repeats.
        if (!allowAutoRefresh) {
            refreshTimer = new Timer(100, new AutoScrollListener(this));
            refreshTimer.setRepeats(true);
            refreshTimer.start();
        }
        resultTable.setTooltipProvider(new DateCellFormatter(this));

        // Closing the window is left to SearchDialogCloseListener rather than the default action.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new SearchDialogCloseListener(this));
        // Escape pressed while focus is anywhere inside mainPanel calls cancel, so the callback
        // still fires and the window is disposed.
        mainPanel.registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        }, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    final void runSearch() {
        String input = searchField.getText().toLowerCase();
        // Splits on each whitespace or '|' character: "Foo|bar baz" gives keywords foo, bar and
        // baz, while applyFilter gets the whole lowercased string "foo|bar baz".
        String[] parts = input.split("[\\s\\|]");
        keywords.clear();
        keywords.addAll(Arrays.asList(parts));

        tableModel.applyFilter(input);
    }

    final void confirm() {
        // With no selection the row index is -1, so selectedItem keeps its previous value.
        if (resultTable.getSelectedRow() >= 0) {
            selectedItem = tableModel.locations.get(resultTable.getSelectedRow());
        }

        // The callback runs before dispose, so the dialog and its selectedItem are still readable
        // from the event source.
        listener.actionPerformed(new ActionEvent(this, 0, "return"));
        dispose();
    }

    final void cancel() {
        // Fires the same "return" command as confirm, so a listener can tell them apart only
        // through selectedItem.
        listener.actionPerformed(new ActionEvent(this, 0, "return"));
        dispose();
    }

    public static void show(String title, boolean allowAutoRefresh, ArrayList<HistoryEntry> locations, ActionListener listener) {
        SearchDialog dialog = new SearchDialog(locations, allowAutoRefresh, listener);
        dialog.setTitle(title);
        // pack lays out the components, then setSize replaces the packed size with a fixed 1200 by
        // 500; location relative to null centres the window on screen.
        dialog.pack();
        dialog.setSize(1200, 500);
        dialog.setAlwaysOnTop(true);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /**
     * Builds the components and the layout of the dialog.
     */
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        // Two rows: row 0 holds the search field, search button and table (panel3), row 1 the OK
        // and Cancel buttons (panel1).
        mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel1, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        final Spacer spacer1 = new Spacer();
        // The spacer in column 0 takes the spare width, which pushes the button panel to the right
        // edge.
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        final JPanel panel2 = new JPanel();
        // The true argument gives both button columns the same width.
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        okButton = new JButton();
        // Labels come from the com/lang resource bundle; a missing key makes getString throw
        // MissingResourceException.
        final ResourceBundle bundle = ResourceBundle.getBundle("com/lang");
        setTextWithMnemonic(okButton, bundle.getString("dlg_btn_ok"));
        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        cancelButton = new JButton();
        setTextWithMnemonic(cancelButton, bundle.getString("dlg_btn_cancel"));
        panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel3, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        searchField = new JTextField();
        // The field fills its cell, grows with the width, and asks for a preferred width of 150
        // with the height left to the layout.
        panel3.add(searchField, new GridConstraints(0, 0, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        searchButton = new JButton();
        setTextWithMnemonic(searchButton, bundle.getString("dlg_remote_search_search"));
        panel3.add(searchButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        // The scroll pane spans both columns of row 1 and can grow both ways, so the table
        // receives the spare space.
        panel3.add(scrollPane1, new GridConstraints(1, 0, 1, 2, 0, 3, 7, 7, null, null, null));
        resultTable = new ObfuscatedFreeTable();
        scrollPane1.setViewportView(resultTable);
    }

    // Sets the button text; the first character after a single '&' becomes the mnemonic.
    private void setTextWithMnemonic(AbstractButton button, String bundleText) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        // Example: "&OK" gives "OK" with mnemonic 'O' at index 0; "Save && E&xit" gives "Save &
        // Exit" with mnemonic 'x' at index 8.
        for (int i = 0; i < bundleText.length(); i++) {
            if (bundleText.charAt(i) == '&') {
                i++;
                // A lone '&' at the end is dropped and the loop ends.
                if (i == bundleText.length()) {
                    break;
                }
                // "&&" keeps one literal '&'; only the first single '&' sets the mnemonic, and
                // later ones are dropped while their next character is kept.
                if (!haveMnemonic && bundleText.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = bundleText.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(bundleText.charAt(i));
        }
        button.setText(result.toString());
        if (haveMnemonic) {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

}
