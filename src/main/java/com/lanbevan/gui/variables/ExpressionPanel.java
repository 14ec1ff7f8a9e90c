/*
 * Builds a panel that evaluates expressions into a variable tree and searches that tree. The
 * constructor lays out the Swing components, then bindListeners wires buttons, keys and the result
 * table to small listener classes that call back into evaluate, search and showContextMenu.
 * evaluate hands the work to a thread-pool task. If the target is running and the expression calls
 * a method, it waits for a listener fired at the next break instead. search refills the shared
 * results list from the tree, and the table's mouse listener and context menu index into that list
 * by row.
 */
package com.lanbevan.gui.variables;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.lanbevan.gui.BreakManager;
import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ui.ObfuscatedFreeTable;
import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextComponentHelper;
import com.lanbevan.gui.utils.TextUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import javax.swing.ScrollPaneConstants;

public class ExpressionPanel {
    public JPanel rootPanel;
    public VariableTree treeView;
    public JTextField expressionField;
    /**
     * Disabled while an evaluation is pending; re-enabled by ExpressionPanelEvaluateTask or
     * BreakWaitListener, whichever runs the expression.
     */
    JButton evaluateButton;
    private JPanel buttonPanel;
    JTextField searchField;
    private JButton searchButton;
    private JScrollPane treeScroll;
    private JPanel resultPanel;
    ObfuscatedFreeTable resultTable;
    private JButton clearButton;
    private JSplitPane splitPane;
    private JLabel filterLabel;
    /**
     * Set by evaluate and cleared by the same task or listener that re-enables the button.
     */
    boolean evaluating = false;
    /**
     * Recent search strings: search passes this list to AppSettings.pushRecent, and the search
     * field's popup menu is built from the same list.
     */
    LinkedList<String> history;
    /**
     * Matches from the last search; a result-table row number is used directly as an index into
     * this list.
     */
    ArrayList<VariableNode> results;
    Timer refreshTimer;
    boolean pendingUpdate;

    /**
     * Opens on an existing node. The expression row is hidden, so this panel only browses and
     * searches the given tree.
     */
    public ExpressionPanel(VariableNode root) {
        $$$setupUI$$$();
        history = new LinkedList<>();
        results = new ArrayList<>();
        refreshTimer = null;
        pendingUpdate = false;
        buttonPanel.setVisible(false);
        treeView.setRootNode(root);
        bindListeners();
    }

    /**
     * Opens on an expression string with its leading whitespace trimmed. With autoEvaluate the
     * expression runs at once, before bindListeners; evaluate uses the button and flags, not the
     * listeners.
     */
    public ExpressionPanel(String root, boolean autoEvaluate) {
        $$$setupUI$$$();
        history = new LinkedList<>();
        results = new ArrayList<>();
        refreshTimer = null;
        pendingUpdate = false;
        root = TextUtils.trimStart(root);
        expressionField.setText(root);
        if (autoEvaluate)
            evaluate(root);
        bindListeners();
    }

    void evaluate(String expr) {
        // Without a connection nothing happens: evaluating stays false and the button stays
        // enabled.
        if (!GUI.connected)
            return;
        evaluating = true;
        evaluateButton.setEnabled(false);
        // The parenthesis check applies only while the target runs; when paused, every expression
        // goes straight to the thread pool.
        if (!GUI.debugPaused) {
            // "$$(" is removed first, so only other parentheses count. For example, "$$(a).b"
            // becomes "a).b" and runs now, while "obj.size()" keeps a "(" and waits.
            String test_node = expr.replace("$$(","");
            if (test_node.contains("("))
            {
                //如果需要解析的string存在非内建方法：即调用了app的其他方法，则需要等命中断点再执行
                evaluateButton.setText(GUI.getString("str_wait_break"));
                // The button stays disabled with the waiting label until BreakWaitListener fires
                // and restores both.
                BreakManager.getInstance().addExpressionListener(new BreakWaitListener(this, expr));
                return;
            }
        }
        // Runs off the event thread; the task re-enables the button through invokeLater and leaves
        // the label alone, since this path never changed it.
        SystemUtils.threadPool.execute(new ExpressionPanelEvaluateTask(this, expr));
    }

    void bindListeners() {
        evaluateButton.addActionListener(new EvaluateButtonListener(this));
        clearButton.addActionListener(new ClearButtonListener(this));
        expressionField.addKeyListener(new EnterEvaluateListener(this));
        searchButton.addActionListener(new SearchButtonListener(this));
        searchField.addKeyListener(new EnterSearchListener(this));
        // The search field's popup menu receives the history list plus one Clear entry.
        ArrayList<JMenuItem> menuItems = new ArrayList<>();
        JMenuItem clearItem = new JMenuItem(GUI.getString("menu_title_clear"));
        clearItem.addActionListener(new ClearInputAction(this));
        menuItems.add(clearItem);
        TextComponentHelper.addPopupMenu(searchField, history, menuItems);

        // Escape is handled while focus is anywhere inside the panel, not only when the root panel
        // itself has focus.
        rootPanel.registerKeyboardAction(new EscapeKeyAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Attaches the table's renderer, model, mouse listener and tooltips, so both constructors
        // leave the result table fully set up.
        initResultTable();
        // Results stay hidden until the first non-empty search.
        resultPanel.setVisible(false);
    }

    void search() {
        // Only surrounding whitespace is removed, so a string of spaces counts as an empty search.
        String text = searchField.getText().trim();
        // An empty search restores the plain tree view: results hidden, filter label shown again
        // and the tree's hint key cleared.
        if (text.isEmpty()) {
            //drop back
            resultPanel.setVisible(false);
            filterLabel.setVisible(true);
            treeView.setHintKey("");
            rootPanel.updateUI();
        } else {
            AppSettings.pushRecent(history, text);
            // The same text becomes both a term list and a regex pattern, and collectMatches
            // receives both.
            ArrayHolder terms = TextUtils.parseSearchTerms(text);
            Pattern pattern = TextUtils.toRegexPattern(text);
            // Cleared first so each search replaces the earlier matches instead of adding to them.
            results.clear();
            treeView.root.collectMatches(results, terms, pattern);
            resultPanel.setVisible(true);
            filterLabel.setVisible(false);
            // The divider goes to half the height, so the tree and the results share the split
            // equally.
            splitPane.setDividerLocation(0.5d);
            treeView.setHintKey(text);
            rootPanel.updateUI();
            resultTable.updateUI();
            // The table model is told all its data changed, because results was refilled in place.
            DefaultTableModel model = (DefaultTableModel) resultTable.getModel();
            model.fireTableDataChanged();
        }
    }

    public void setTreeFlag(boolean editable) {
        treeView.allowExpressions = editable;
    }

    private void initResultTable() {
        // VariableNode cells are drawn by ResultCellRenderer; the header is removed and 5-pixel
        // side margins are added.
        resultTable.setDefaultRenderer(VariableNode.class, new ResultCellRenderer());
        resultTable.setModel(new ResultTableModel(this));
        resultTable.setTableHeader(null);
        resultTable.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        resultTable.addMouseListener(new ResultMouseListener(this));
        // Tooltips come from ResultValueFormatter, which shows the node's path.
        resultTable.setTooltipProvider(new ResultValueFormatter(this));
    }

    final void showContextMenu(Component comp, int x, int y) {
        JPopupMenu popup = new JPopupMenu();
        // The row under the pointer; resolveSelectedRow replaces it when that row is not part of
        // the selection.
        int r = resultTable.rowAtPoint(new Point(x, y));
        // With nothing selected no menu appears, even when the click lands on a row.
        if (resultTable.getSelectedRowCount() <= 0)
            //not a valid selection
            return;
        r = resolveSelectedRow(r);
        // The row number indexes results directly, the list that search filled.
        VariableNode node = results.get(r);
        JMenuItem locateItem = new JMenuItem(GUI.getString("str_locate_in_tree"));
        locateItem.addActionListener(new LocateNodeListener(this, node));
        popup.add(locateItem);
        popup.addSeparator();
        // Change value is offered only for a non-null node whose referrer flag is false.
        if (node != null && !node.referrer) {
            JMenuItem editItem = new JMenuItem(GUI.getString("menu_title_change_value"));
            editItem.addActionListener(new ChangeValueListener(this));
            popup.add(editItem);
            popup.addSeparator();
        }
        JMenuItem infoItem = new JMenuItem(GUI.getString("str_view_var"));
        infoItem.addActionListener(new ViewVarListener(this));
        popup.add(infoItem);
        JMenuItem copyNameItem = new JMenuItem(GUI.getString("menu_title_copy_name"));
        copyNameItem.addActionListener(new CopyNameListener(this));
        popup.add(copyNameItem);
        JMenuItem copyValueItem = new JMenuItem(GUI.getString("menu_title_copy_value"));
        copyValueItem.addActionListener(new CopyValueListener(this));
        popup.add(copyValueItem);
        JMenuItem copyDumpItem = new JMenuItem(GUI.getString("menu_title_copy_dump"));
        copyDumpItem.addActionListener(new CopyDumpListener(this));
        popup.add(copyDumpItem);
        // The tree may add a hex entry that acts on the table's selection.
        treeView.addHexMenuItem(popup, resultTable);
        // Shown offset from the click point by half the popup's width and height.
        popup.show(comp, x + (popup.getWidth() / 2), y + (popup.getHeight() / 2));
    }

    /**
     * Reads only the tree root's first child. For example, "static:Foo" or "instance:Bar" gives
     * false, "reference:x" gives true, "node (id=42)" matches the id pattern and gives true, and
     * "plain" gives false. A missing root or first child, or null or blank text, gives true.
     */
    public boolean isEvaluable() {
        if (treeView.root != null && treeView.root.getChild(0) != null) {
            String root = treeView.root.getChild(0).getText();
            if (root == null || root.trim().isEmpty()) {
                return true;
            }
            if (root.startsWith("static:") || root.startsWith("instance:") || root.startsWith("all_instance:"))
                return false;
            else if (root.startsWith("reference:"))
                return true;
            else if (root.matches("(?im).*\\(id=(\\d+)\\).*")) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Keeps the clicked row if it is selected, otherwise uses the lowest selected index. For
     * example, with rows 2 and 3 selected, a right-click on row 5 yields 2.
     */
    private int resolveSelectedRow(int r) {
        if (resultTable.isRowSelected(r))
            return r;
        else
            return resultTable.getSelectedRow();
    }

    /**
     * Lays out a 4-row grid. Row 0 holds an empty border-layout panel, row 1 the expression field
     * with Evaluate and Clear buttons over a separator, row 2 the tree/results split pane, and row
     * 3 the filter label, search field and Search button. Button and label texts come from the
     * "com/lang" resource bundle.
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new GridLayoutManager(4, 1, new Insets(10, 10, 10, 10), -1, 5, false, false));
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // This is the row that the node-based constructor hides.
        rootPanel.add(buttonPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        expressionField = new JTextField();
        // Expression field is column 0 and the only cell that wants to grow; Evaluate takes column
        // 1 and Clear column 2.
        buttonPanel.add(expressionField, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JSeparator separator1 = new JSeparator();
        buttonPanel.add(separator1, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        clearButton = new JButton();
        this.$$$loadButtonText$$$(clearButton, ResourceBundle.getBundle("com/lang").getString("str_clean_result"));
        buttonPanel.add(clearButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        evaluateButton = new JButton();
        this.$$$loadButtonText$$$(evaluateButton, ResourceBundle.getBundle("com/lang").getString("str_evaluate"));
        buttonPanel.add(evaluateButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new BorderLayout(0, 0));
        rootPanel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(panel2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        searchField = new JTextField();
        panel2.add(searchField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        searchButton = new JButton();
        this.$$$loadButtonText$$$(searchButton, ResourceBundle.getBundle("com/lang").getString("str_search"));
        panel2.add(searchButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        filterLabel = new JLabel();
        this.$$$loadLabelText$$$(filterLabel, ResourceBundle.getBundle("com/lang").getString("str_filter_expanded_node"));
        panel2.add(filterLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        splitPane = new JSplitPane();
        // The tree sits on top and the results below.
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        rootPanel.add(splitPane, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
        treeScroll = new JScrollPane();
        // In a vertical split the left component is drawn on top and the right component below.
        splitPane.setLeftComponent(treeScroll);
        treeView = new VariableTree();
        treeScroll.setViewportView(treeView);
        resultPanel = new JPanel();
        resultPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        splitPane.setRightComponent(resultPanel);
        final JScrollPane scrollPane1 = new JScrollPane();
        // The horizontal bar is always shown; the renderer keeps each title on one unwrapped line.
        scrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        resultPanel.add(scrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        resultTable = new ObfuscatedFreeTable();
        scrollPane1.setViewportView(resultTable);
        final JLabel label1 = new JLabel();
        // This label sits inside the results panel, so it stays visible during a search, while the
        // row-3 filterLabel is hidden.
        this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("com/lang").getString("str_filter_expanded_node"));
        resultPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * "&" marks the mnemonic: "Fi&lter" shows "Filter" with mnemonic 'l' at index 2. "&&" yields a
     * literal "&". Only the first marker counts, and a trailing "&" is dropped.
     */
    private void $$$loadLabelText$$$(JLabel component, String text) {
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
                    // The index is taken before appending, so it counts displayed characters. For
                    // example, "A&&B&c" shows "A&Bc" with mnemonic 'c' at index 3.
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
     * Parses the text the same way as the label version, but setMnemonic also lets the mnemonic
     * key activate the button.
     */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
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
