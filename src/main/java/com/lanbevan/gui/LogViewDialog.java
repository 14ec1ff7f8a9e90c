/*
 * A Swing frame for editing a log-view filter: an SQL-styled query, a title in matchField and an
 * order-by column. bindTab ties it to a LogViewHost. It registers the dialog as the host's change
 * listener, so handlePair can append conditions. It prefills the fields from the host unless the
 * host is its own parser, and it chooses which buttons are visible. Each exit path
 * (acceptAndClose, acceptAndNotify, cancel) clears the host's change listener, hides the log
 * window's detail panel and disposes the frame. The two accept paths also pass a
 * LogViewDialogResult to resultListener. create is the entry point, and it refuses to open a
 * second dialog while the host still has a listener.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.RTextScrollPane;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.MessageDialog;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.utils.TextComponentHelper;
import com.lanbevan.gui.utils.WindowUtils;

public class LogViewDialog extends JFrame implements PairListener {
    /**
     * Created in buildUi; bindTab installs it as the content pane and binds Escape on it.
     */
    private JPanel contentPanel;
    private JButton showInToolButton;
    private JButton cancelButton;
    /**
     * Holds the filter query; read by both accept paths and rewritten by the menu listeners,
     * loadFilter and handlePair.
     */
    RSyntaxTextArea queryEditor;
    private JTextPane exampleText;
    /**
     * Title of the log view; prefilled from the host's title in bindTab or set to a saved name by
     * loadFilter.
     */
    JTextField matchField;
    private RTextScrollPane editorScroll;
    private JButton menuButton;
    private JButton showInWindowButton;
    private JButton updateButton;
    private JButton newLogViewButton;
    /**
     * Order-by column; filled with seven fixed names in bindTab and read as a string by the accept
     * paths.
     */
    JComboBox orderCombo;

    /**
     * Set true by acceptAndClose and acceptAndNotify, never by cancel, so it tells whether the
     * user accepted.
     */
    boolean confirmed = false;
    /**
     * Host being edited; null until bindTab runs, which every constructor calls right after
     * buildUi.
     */
    LogViewHost tab = null;
    /**
     * Receives the LogViewDialogResult; assigned by create after construction. While null, the
     * accept paths build a result and drop it.
     */
    ValueCallback resultListener = null;
    Gutter gutter;

    public LogViewDialog(LogViewHost tab) {
        buildUi();
        bindTab(tab);
    }

    /**
     * owner only selects this overload; it is neither stored nor passed on to the frame.
     */
    public LogViewDialog(JFrame owner, LogViewHost tab) {
        buildUi();
        bindTab(tab);
    }

    public LogViewDialog(JDialog owner, LogViewHost tab) {
        buildUi();
        bindTab(tab);
    }

    /**
     * Must run after buildUi because it uses the components created there. It configures the
     * editor, prefills the fields from the host, and picks the visible buttons and their
     * listeners. Calling it a second time would add the order items and listeners again.
     */
    public void bindTab(LogViewHost tab) {
        setContentPane(contentPanel);

        // create relies on this: a non-null change listener on the host marks a dialog as open
        // until an exit path clears it.
        tab.setChangeListener(this);

        this.tab = tab;

        showInToolButton.addActionListener(new LogViewDialogShowInToolListener(this));

        cancelButton.addActionListener(new CloseAction(this));

        queryEditor.setSyntaxEditingStyle("text/sql");

        queryEditor.setBracketMatchingEnabled(true);
        TextComponentHelper.addLineWrapMenuItem(queryEditor);

        editorScroll.setLineNumbersEnabled(true);
        editorScroll.setFoldIndicatorEnabled(true);
        gutter = editorScroll.getGutter();

        String query = "";
        // this.tab was just assigned tab, so the test asks whether the host is its own parser.
        // Only a host with a separate parser supplies its raw filter, title and description;
        // otherwise the fields start blank.
        if (tab.getParser() != this.tab) {
            query = tab.getRawFilter();
        }
        queryEditor.setText(query);

        String filter = "";
        if (tab.getParser() != this.tab) {
            filter = tab.getTitle();
        }
        matchField.setText(filter);

        // The combo is non-editable, so setSelectedItem below only accepts a value from this list.
        // An unknown description leaves the first added item, index, selected.
        orderCombo.addItem("index");
        orderCombo.addItem("time");
        orderCombo.addItem("type");
        orderCombo.addItem("pid");
        orderCombo.addItem("tid");
        orderCombo.addItem("tag");
        orderCombo.addItem("msg");

        if (tab.getParser() != this.tab)
            orderCombo.setSelectedItem(tab.getDescription());
        else
            orderCombo.setSelectedItem("index");

        // The example uses single-quoted strings, which matches the double-quote check in the
        // accept paths.
        exampleText.setText(GUI.getString("str_example") + ":\n" + "(tag ='ActivityThread' and pid<>'1000') or msg not like '%event%' /*comment*/");

        // In dark mode the example pane gets a dark background and the editor gets the bundled
        // dark theme. An IOException is only printed, so the editor keeps its default colours.
        if (LookAndFeelManager.darkTheme) {
            exampleText.setBackground(new Color(0x303030));
            try {
                Theme theme = Theme.load(getClass().getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/dark.xml"));
                theme.apply(queryEditor);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // A host with a separate parser shows Update and New log view, with Update as the Enter
        // default. Otherwise it shows Show in window and Show in tool, with Show in tool as the
        // default.
        if (this.tab.getParser() != this.tab) {
            this.updateButton.setVisible(true);
            this.newLogViewButton.setVisible(true);
            this.showInWindowButton.setVisible(false);
            this.showInToolButton.setVisible(false);
            getRootPane().setDefaultButton(this.updateButton);
        } else {
            this.updateButton.setVisible(false);
            this.newLogViewButton.setVisible(false);
            this.showInWindowButton.setVisible(true);
            this.showInToolButton.setVisible(true);
            getRootPane().setDefaultButton(this.showInToolButton);
        }

        // Closing the frame does nothing by itself; LogViewDialogCloseAdapter decides what happens.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new LogViewDialogCloseAdapter(this));

        // Escape pressed anywhere inside the content panel runs CancelAction.
        contentPanel.registerKeyboardAction(new CancelAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        menuButton.addMouseListener(new LogViewDialogMenuButtonAdapter(this));

        showInWindowButton.addActionListener(new UpdateEnabledAction(this));

        this.updateButton.addActionListener(new HideAction(this));

        this.newLogViewButton.addActionListener(new ShowAction(this));

    }

    /**
     * Builds a new popup on each call, so the recent-filter submenu reflects the current settings.
     * The Types, Tags, Files, PID and pid-simplify items rewrite the query through FilterHelper.
     * The local bookmark item appears only when AppSettings.advanceLogcatBookmark is set.
     */
    final JPopupMenu createMenu() {
        JPopupMenu popup = new JPopupMenu();

        JMenu recentMenu = new JMenu(GUI.getString("str_logview_settings"));
        addRecentFilters(recentMenu);
        popup.add(recentMenu);

        JMenuItem saveMenu = new JMenuItem(GUI.getString("str_save_logview"));
        saveMenu.addActionListener(new SaveAction(this));
        popup.add(saveMenu);

        popup.addSeparator();

        JMenuItem types = new JMenuItem("Types");
        types.addActionListener(new LogViewDialogTypesListener(this));
        popup.add(types);

        JMenuItem tags = new JMenuItem("Tags");
        tags.addActionListener(new LogViewDialogTagsListener(this));
        popup.add(tags);

        JMenuItem files = new JMenuItem(GUI.getString("str_files"));
        files.addActionListener(new LogViewDialogFilesListener(this));
        popup.add(files);

        JMenuItem pids = new JMenuItem("PID");
        pids.addActionListener(new LogViewDialogPidListener(this));
        popup.add(pids);

        JMenuItem simplify = new JMenuItem(GUI.getString("str_device_pid"));
        simplify.addActionListener(new LogViewDialogSimplifyListener(this));
        popup.add(simplify);

        JMenuItem insert = new JMenuItem(GUI.getString("str_tag_msg"));
        insert.addActionListener(new InsertSelectionAction(this));
        popup.add(insert);

        JMenuItem format = new JMenuItem(GUI.getString("str_keys"));
        format.addActionListener(new InsertFormattedAction(this));
        popup.add(format);

        popup.addSeparator();

        JMenuItem patternGlobal = new JMenuItem(GUI.getString("menu_title_all_bookMarks"));
        patternGlobal.addActionListener(new InsertPatternRAction(this));
        popup.add(patternGlobal);

        if (AppSettings.advanceLogcatBookmark) {
            JMenuItem patternLocal = new JMenuItem(GUI.getString("menu_title_log_bookMark"));
            patternLocal.addActionListener(new InsertBookmarkAction(this));
            popup.add(patternLocal);
        }

        JMenuItem patternWithTag = new JMenuItem(GUI.getString("str_with_remark"));
        patternWithTag.addActionListener(new InsertPatternSAction(this));
        popup.add(patternWithTag);

        return popup;
    }

    /**
     * Adds at most nine recent filters: count starts at 0 and the loop breaks once it exceeds 8.
     * With twelve saved names, only entries 0 to 8 are added. All entries share one
     * ExecuteCommandAction. The separator appears only if an entry was added, and the More item
     * always comes last.
     */
    private void addRecentFilters(JMenu menu) {
        Settings settings = Settings.getInstance();
        int count = 0;
        ActionListener listener = new ExecuteCommandAction(this);
        for (String item : settings.recentLogViews) {
            if (count > 8) {
                break;
            }
            JMenuItem entry = new JMenuItem(item);
            entry.addActionListener(listener);
            menu.add(entry);
            ++count;
        }
        if (count > 0)
            menu.addSeparator();
        JMenuItem item = new JMenuItem(GUI.getString("str_more"));
        item.addActionListener(new LogViewDialogMoreFiltersListener(this));
        menu.add(item);
    }

    /**
     * Opens a sorted search list over the recent log-view names, with the search field focused and
     * empty and with PopupMenuFactory supplying context menus. A chosen name is loaded into the
     * fields; a null result leaves everything unchanged.
     */
    final void chooseSavedFilter() {
        ItemListModel model = new ItemListModel(Settings.getInstance().recentLogViews);
        HashMap<String, Object> params = new HashMap();
        params.put(SearchDialog.KEY_FOCUS_SEARCH, Boolean.valueOf(true));
        params.put(SearchDialog.KEY_SORT, Boolean.valueOf(true));
        params.put(SearchDialog.KEY_TITLE, GUI.getString("str_logview_settings"));
        params.put(SearchDialog.KEY_INITIAL_TEXT, "");

        params.put(SearchDialog.KEY_MENU_PROVIDER, new PopupMenuFactory(this));

        String selectedFilter = (String) SearchDialog.showDialogIn(model, params, this);
        if (null != selectedFilter) {
            loadFilter(selectedFilter);
        }
    }

    /**
     * Reads the query from Settings.logViewLabels and the order from Settings.logViewFilters, both
     * keyed by filterName. A missing order keeps the current combo selection, and the name itself
     * becomes the title.
     */
    void loadFilter(String filterName) {

        queryEditor.setText(Settings.getInstance().logViewLabels.get(filterName));
        Object order = Settings.getInstance().logViewFilters.get(filterName);
        if (order != null)
            orderCombo.setSelectedItem(order);
        matchField.setText(filterName);
    }

    /**
     * Accepts the dialog. It fixes double quotes on request and builds the result with selected
     * taken from isEnabled. It then unhooks from the host, hides the detail panel and disposes,
     * and only after that hands the result to resultListener.
     */
    void acceptAndClose(boolean isEnabled) {
        // Double quotes trigger a yes/no prompt; 0 and 3 equal JOptionPane.YES_NO_OPTION and
        // QUESTION_MESSAGE. Yes (0) turns every double quote into a single quote, e.g. tag = "Foo"
        // becomes tag = 'Foo'. No keeps the text and still accepts.
        if (queryEditor.getText().indexOf("\"") >= 0) {
            int idx = MessageDialog.showConfirm(this, GUI.getString("str_character_mistake"), GUI.getString("str_confirm"), 0, 3);
            if (idx == 0) {
                String queryText = queryEditor.getText().replace("\"", "'");
                queryEditor.setText(queryText);
            }
        }

        LogViewDialogResult expr = new LogViewDialogResult();
        expr.name = queryEditor.getText();
        expr.value = matchField.getText();
        // bindTab always fills the combo, so a selection exists here.
        expr.category = orderCombo.getSelectedItem().toString();
        expr.selected = isEnabled;
        confirmed = true;
        // Clearing the listener lets create open a new dialog for this host.
        tab.setChangeListener(null);

        LogCatWindow view = tab.getLogWindow();
        if (view != null)
            view.hideDetailPanel();

        dispose();

        if (resultListener != null)
            resultListener.accept(expr);
    }

    /**
     * Runs the same quote check and fills the same result fields as acceptAndClose, but sets
     * active instead of selected. It notifies resultListener before unhooking and disposing, so
     * the listener runs while this frame is still displayable and still the host's change
     * listener.
     */
    final void acceptAndNotify(boolean logremark) {
        if (queryEditor.getText().indexOf("\"") >= 0) {
            int option = MessageDialog.showConfirm(this, GUI.getString("str_character_mistake"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (option == 0) {
                String searchText = queryEditor.getText().replace("\"", "'");
                queryEditor.setText(searchText);
            }

        }

        LogViewDialogResult expr = new LogViewDialogResult();
        expr.name = queryEditor.getText();
        expr.value = matchField.getText();
        expr.category = orderCombo.getSelectedItem().toString();

        expr.active = logremark;
        confirmed = true;

        if (resultListener != null)
            resultListener.accept(expr);

        this.tab.setChangeListener(null);
        // Clears the LogViewFrame singleton and the view's dirty flag only when that singleton shows
        // this same view and the view is not its own parser.
        if (this.tab.getParser() != this.tab && LogViewFrame.instance != null && LogViewFrame.instance.logView == this.tab) {
            LogViewFrame.instance = null;
            ((LogView) this.tab).dirty = false;
        }
        LogCatWindow view = this.tab.getLogWindow();
        if (view != null)
            view.hideDetailPanel();
        dispose();
    }

    /**
     * Leaves without a result: confirmed stays false and resultListener is not called. The host is
     * still unhooked and the detail panel hidden, as in the accept paths.
     */
    final void cancel() {
        this.tab.setChangeListener(null);

        LogCatWindow view = this.tab.getLogWindow();
        if (view != null)
            view.hideDetailPanel();
        dispose();
    }

    /*
     * Returns null if the view already has an open dialog.
     */
    public static LogViewDialog create(LogViewHost tab, ValueCallback resultListener, String frameTitle) {
        // A dialog counts as open while the host's change listener is set, because bindTab sets it
        // and each exit path clears it.
        if (tab.getChangeListener() != null)
            return null;
        // The window holding the host's log window only decides which constructor runs; none of
        // the constructors uses it as an owner.
        Window cwin = WindowUtils.findWindow((Component) tab.getLogWindow());

        LogViewDialog strataPanel;

        if (cwin == null)
            strataPanel = new LogViewDialog(tab);
        else if (cwin instanceof JFrame)
            strataPanel = new LogViewDialog((JFrame) cwin, tab);
        else if (cwin instanceof JDialog)
            strataPanel = new LogViewDialog((JDialog) cwin, tab);
        else
            strataPanel = new LogViewDialog(tab);

        strataPanel.setIconImage(FileIcons.logview16Icon.getImage());
        // Assigned after construction, so nothing during bindTab can deliver a result.
        strataPanel.resultListener = resultListener;
        strataPanel.setTitle(frameTitle);
        strataPanel.pack();

        // pack has already fixed the size, and a null reference centres the frame on the screen.
        strataPanel.setLocationRelativeTo(null);

        strataPanel.setAlwaysOnTop(true);
        WindowTopmostHelper.keepOnTop(strataPanel);
        strataPanel.setVisible(true);

        return strataPanel;
    }

    /**
     * Appends expr to the query on a new line, joined by op. For and, an existing query containing
     * the word or is parenthesised first, so the new term applies to all of it. For example,
     * tag='A' or tag='B' plus and pid='1' becomes (tag='A' or tag='B'), then a line break, then
     * and pid='1'. A blank query gets expr alone with no operator.
     */
    @Override
    public void handlePair(String op, String expr) {
        String text = queryEditor.getText();
        if ("and".equals(op)) {
            // Word boundaries keep words such as order or error from matching, and the match
            // ignores case.
            Pattern p = Pattern.compile("\\bor\\b", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);

            if (p.matcher(text).find())
                text = "(" + text + ")";
        }
        if (text.trim().length() > 0)
            text += "\n" + op + " ";
        text += expr;
        queryEditor.setText(text);
    }

    /**
     * Lays out the designer grid, with the editing panel in row 0 and the button bar in row 1. The
     * bar holds the menu button, a spacer and a nested row: Show in tool, Show in window, Update,
     * New log view, Cancel. Texts come straight from the com/lang bundle and pass through the
     * mnemonic helpers.
     */
    private void buildUi() {
        JPanel contentPanel = new JPanel();
        this.contentPanel = contentPanel;
        contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        contentPanel.setPreferredSize(new Dimension(700, 500));
        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(panel1, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(0, 3, 1, 1, 0, 3, 3, 3, null, null, null));
        JButton showInToolButton = new JButton();
        this.showInToolButton = showInToolButton;
        this.setButtonWithMnemonic(showInToolButton, ResourceBundle.getBundle("com/lang").getString("str_show_in_tool"));
        panel2.add(showInToolButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton cancelButton = new JButton();
        this.cancelButton = cancelButton;
        this.setButtonWithMnemonic(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        panel2.add(cancelButton, new GridConstraints(0, 4, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton showInWindowButton = new JButton();
        this.showInWindowButton = showInWindowButton;
        this.setButtonWithMnemonic(showInWindowButton, ResourceBundle.getBundle("com/lang").getString("dlg_title_show_in_window"));
        panel2.add(showInWindowButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton updateButton = new JButton();
        this.updateButton = updateButton;
        this.setButtonWithMnemonic(updateButton, ResourceBundle.getBundle("com/lang").getString("dlg_title_update"));
        panel2.add(updateButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton newLogViewButton = new JButton();
        this.newLogViewButton = newLogViewButton;
        this.setButtonWithMnemonic(newLogViewButton, ResourceBundle.getBundle("com/lang").getString("dlg_title_new_logview"));
        panel2.add(newLogViewButton, new GridConstraints(0, 3, 1, 1, 0, 1, 3, 0, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        JButton menuButton = new JButton();
        this.menuButton = menuButton;
        this.setButtonWithMnemonic(menuButton, ResourceBundle.getBundle("com/lang").getString("str_menu"));
        panel1.add(menuButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        JPanel panel3 = new JPanel();
        // Grid rows: title label with matchField, match label, query editor, example text, order
        // label with combo, separator.
        panel3.setLayout(new GridLayoutManager(6, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(panel3, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JTextPane exampleText = new JTextPane();
        this.exampleText = exampleText;
        // bindTab replaces this colour when the dark theme is on.
        exampleText.setBackground(new Color(-3026479));
        exampleText.setEditable(false);
        exampleText.setEnabled(true);
        exampleText.setText("");
        exampleText.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
        panel3.add(exampleText, new GridConstraints(3, 0, 1, 3, 0, 3, 6, 6, null, new Dimension(150, 50), null));
        JLabel label1 = new JLabel();
        this.setLabelWithMnemonic(label1, ResourceBundle.getBundle("com/lang").getString("str_title_logview_title"));
        panel3.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, new Dimension(69, 18), null));
        RTextScrollPane editorScroll = new RTextScrollPane();
        this.editorScroll = editorScroll;
        panel3.add(editorScroll, new GridConstraints(2, 0, 1, 3, 0, 0, 3, 3, null, new Dimension(2000, 1600), null, 1));
        RSyntaxTextArea queryEditor = new RSyntaxTextArea();
        this.queryEditor = queryEditor;
        editorScroll.setViewportView(queryEditor);
        JLabel label2 = new JLabel();
        this.setLabelWithMnemonic(label2, ResourceBundle.getBundle("com/lang").getString("dlg_title_show_log_match"));
        panel3.add(label2, new GridConstraints(1, 0, 1, 3, 8, 0, 0, 0, null, null, null));
        final JTextField textField1 = new JTextField();
        this.matchField = textField1;
        panel3.add(textField1, new GridConstraints(0, 2, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel label3 = new JLabel();
        this.setLabelWithMnemonic(label3, ResourceBundle.getBundle("com/lang").getString("dlg_title_order_by"));
        panel3.add(label3, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, new Dimension(69, 18), null));
        final JSeparator separator1 = new JSeparator();
        panel3.add(separator1, new GridConstraints(5, 0, 1, 3, 0, 3, 6, 6, null, null, null));
        final JComboBox comboBox1 = new JComboBox();
        this.orderCombo = comboBox1;
        comboBox1.setEditable(false);
        panel3.add(comboBox1, new GridConstraints(4, 1, 1, 2, 8, 1, 2, 0, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    private void setLabelWithMnemonic(JLabel component, String text) {
        // Strips & markers from text. The first & before a non-& character makes that character
        // the displayed mnemonic, at its position in the result. && yields a literal &, and a
        // trailing & is dropped. Example: Order &by shows Order by with b marked at index 6.
        final StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                // After the first mnemonic, a later &x still loses its & but x is only kept as
                // text; in && the second & is appended as text.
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
     * @noinspection ALL
     */
    private void setButtonWithMnemonic(AbstractButton component, String text) {
        // Same parsing as setLabelWithMnemonic, but setMnemonic also lets the chosen key activate
        // the button.
        final StringBuffer result = new StringBuffer();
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
