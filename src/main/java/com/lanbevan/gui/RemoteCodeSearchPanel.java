/*
 * Builds a Swing panel that sends code searches to a remote server and shows the results in a tree
 * and a table. initComponents creates the widgets. The constructor wires listeners, fills the
 * server and type combos, and restores the last used server. doSearch reads the fields through
 * createSearchItem and hands off to executeSearch. executeSearch records the chosen server,
 * resolves project placeholders in the API and web URLs, then either queues an asynchronous OkHttp
 * call or builds a SearchTree locally. The searching flag and updateSearchState enable or disable
 * the controls and drive a one-second timer; the static history, last-server and recent-server
 * fields are shared by every panel instance.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.RemoteCodeSearch.RemoteSearchItem;
import com.lanbevan.gui.RemoteCodeSearch.RemoteServerConfigure;
import com.lanbevan.gui.tree2.ResultTable;
import com.lanbevan.gui.tree2.SearchTree;
import com.lanbevan.gui.tree2.TraceConfig;
import com.lanbevan.gui.tree2.TraceTree;
import com.lanbevan.gui.ui.JTreeComboBox;
import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.ui.MoreItemComboBox;
import com.lanbevan.gui.utils.TextComponentHelper;
import com.lanbevan.gui.utils.WindowUtils;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ScrollPaneConstants;

/**
 * Implements TraceConfig so the result tree and table can query this panel for the search text,
 * the remote flag and the recording state; startLocalSearch and startSearchAll pass this object to
 * both of them when loading a model.
 */
public class RemoteCodeSearchPanel implements TraceConfig {

    /**
     * Mode index read by getModeTitle: 0 full, 1 symbols, 2 define, 3 phrase, 4 set value; any
     * other value falls back to the full-search title.
     */
    int searchMode = 0;
    /**
     * True from the start of executeSearch until setLoading(false) or the end of startLocalSearch;
     * updateSearchState turns it into the enabled state of the buttons and the find combo.
     */
    boolean searching = false;
    /**
     * Refreshed from serverCombo by getCurrentServer in several methods; selectProject and
     * buildWebUrl use the cached value, so an earlier refresh must have happened.
     */
    RemoteServerConfigure currentServer = null;
    SearchTree currentTask = null;
    /**
     * The constructor sets exactly one of frame and dialog, depending on whether the owner is a
     * ManagedDialog; createPopupMenu adds frame-only entries when frame is set.
     */
    JFrame frame = null;
    JDialog dialog = null;
    JCheckBoxMenuItem alwaysShowItem = null;
    JPopupMenu popupMenu = null;
    String remoteKey = null;
    String remoteWebName = null;
    /**
     * Static, so one list is shared by every panel; it supplies the filterField popup history.
     */
    static LinkedList<String> searchHistory = new LinkedList<String>();
    boolean advancedOption = false;
    boolean filterResult = false;
    /**
     * Created only when the owner is a ManagedDialog; otherwise it stays null.
     */
    public SearchResult resultModel = null;
    /**
     * When true, doSearch ignores the autoScroll limit setting and requests the search without a
     * result limit.
     */
    boolean limitResult = false;
    JMenuItem editItem = null;
    /**
     * One-second repeating timer that runs only while searching; updateSearchState stops and
     * replaces it, so at most one timer is active per panel.
     */
    Timer refreshTimer = null;
    int elapsedSeconds = 0;
    /**
     * Browser URL built by executeSearch or buildWebUrl from the server's web URL plus translated
     * query parameters.
     */
    String webUrl = null;
    /**
     * Static and shared by every panel; reloadServers uses it to preselect a row, and
     * executeSearch also writes it to Settings.lastSearchText.
     */
    static String lastServerName = null;
    /**
     * This is set once when the class loads and is the same list object as Settings's
     * recentSearches.
     */
    static LinkedList<String> recentServers = Settings.getInstance().recentSearches;
    /**
     * Upper bound on recentServers used by rememberServer.
     */
    static int maxRecentServers = 3;
    /**
     * Created at the end of the constructor and handed to pathCombo along with the
     * SearchTreeCallback.
     */
    JTree fileTree = null;

    /**
     * Delegates with type 0, then adds the ResetSearchListener to searchAllButton; only this
     * constructor adds it, so panels built with the five-argument constructor directly do not get
     * it.
     */
    public RemoteCodeSearchPanel(String search, Object dlg, String key, String webName) {
        this(search, dlg, key, webName, 0);

        searchAllButton.addActionListener(new ResetSearchListener(this));
    }

    /**
     * initComponents must run first, because every widget field stays null until it does. A
     * non-zero type installs a selection callback on resultView for dialog owners; type is also
     * passed to the menu listener, and it decides the ResultTable flag, which is false only when
     * type is 1.
     */
    public RemoteCodeSearchPanel(String search, Object dlg, String key, String webName, int type) {
        // Owners that are not a ManagedDialog are cast to JFrame below, so any other owner type
        // throws ClassCastException.
        boolean ed = dlg instanceof ManagedDialog;
        initComponents();

        if (ed) {
            dialog = (JDialog) dlg;

            resultModel = new SearchResult();

            if (type != 0) {
                resultView.setSelectionListener(new SelectionCallback(this, type));
            }
        } else {
            frame = (JFrame) dlg;
        }

        // treeScroll starts hidden from initComponents. The second check runs last and overrides
        // the first, so the tree ends up visible only when autoAdjustSearchTree is off and
        // trimWhitespace is on.
        if (!AppSettings.autoAdjustSearchTree) {
            treeScroll.setVisible(true);
        }

        if (!Settings.getInstance().trimWhitespace) {
            treeScroll.setVisible(false);
        }

        remoteKey = key;
        remoteWebName = webName;
        // Starting in mode 2 makes the search button show the define-search title.
        searchMode = 2;
        searchButton.setText(getModeTitle());
        searchButton.setText(getModeTitle());
        searchButton.addActionListener(new SearchModeListener(this));

        // Stays hidden until refreshProjectButton finds a "<project:" placeholder in the server
        // API.
        projectButton.setVisible(false);
        projectButton.addMouseListener(new ClickTriggerListener(this));

        browseButton.addMouseListener(new RemoteSearchBrowseMouseListener(this));

        // refreshFindHistory rebuilds the combo items, so the initial search text is set after it
        // rather than before.
        refreshFindHistory();

        findCombo.getEditor().setItem(search);

        SearchOnEnterKeyListener enterListener = new SearchOnEnterKeyListener(this);

        // Emptying both traversal key sets stops Tab and Shift+Tab from moving focus, so the key
        // listener on the editor receives those keys.
        findCombo.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        findCombo.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        findCombo.getEditor().getEditorComponent().addKeyListener(new TabFocusKeyAdapter(this, enterListener));

        // getResource resolves relative to this class's package; if the image is missing, it
        // returns null and the ImageIcon constructor throws NullPointerException.
        findLabel.setIcon(new ImageIcon(getClass().getResource("images/search_web.png")));

        // Escape is handled whenever focus is anywhere inside buttonPanel.
        buttonPanel.registerKeyboardAction(new DisposeCurrentWindowListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        resultView.setKeyPressedHandler(new DialogEscapeHandler(this));

        // Both listeners are attached before reloadServers, so selection changes made while the
        // list is filled reach ComboBoxChangeListener.
        serverCombo.setSelectionCallback(new ServerSelectDialogRunnable(this));
        serverCombo.addActionListener(new ComboBoxChangeListener(this));
        reloadServers();

        // The first entry maps to a null value; each title and value also goes into the static
        // RemoteSearchItem.mTypeMap, which is shared by all panels.
        addSearchType(GUI.getString("str_any_type"), null);
        addSearchType("Java", "java");
        addSearchType("Cpp", "cxx");
        addSearchType("C", "c");
        addSearchType("XML", "xml");
        addSearchType("Text", "plain");
        addSearchType("Python", "python");
        addSearchType("Javascript", "javascript");

        filterButton.addActionListener(new SearchButtonListener(this));

        // The result table is created here rather than in initComponents. Its flag is false only
        // for type 1, and it is placed in resultScroll's viewport right after.
        resultList = new ResultTable(new MenuItemActionListener(this, type), (type != 1));
        resultScroll.getViewport().add(resultList);
        resultList.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        resultList.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        resultList.addKeyListener(new ShortcutKeyAdapter(this));
        // Links the tree and the table in both directions: the tree feeds the table as its sink,
        // and the table uses the tree as its hint panel.
        resultView.setSink(resultList);
        resultList.setHintPanel(resultView);

        resultList.setMenuBuilder(new ContextMenuSeparatorListener(this));

        resultScroll.addMouseListener(new ResultScrollMouseListener(this));

        resultView.setMenuCustomizer(new SecondaryContextMenuListener(this));

        // The mouse listener on the tree pane is added only when the tree reports itself as
        // interactive.
        if (resultView.interactive) {
            treeScroll.addMouseListener(new TreeScrollMouseListener(this));
        }

        // initComponents makes filterPanel visible; this line hides it again because filterResult
        // starts false.
        filterPanel.setVisible(filterResult);
        filterField.addKeyListener(new EnterKeySaveListener(this));

        // Builds the extra Clear entry that is shown in the filterField popup next to the shared
        // searchHistory.
        ArrayList<JMenuItem> popups = new ArrayList<JMenuItem>();
        JMenuItem item = new JMenuItem(GUI.getString("menu_title_clear"));
        item.addActionListener(new ClearSearchListener(this));
        popups.add(item);

        TextComponentHelper.addPopupMenu(filterField, searchHistory, popups);
        // The path row is hidden while advancedOption is false, which is its starting value.
        pathPanel.setVisible(advancedOption);

        // Restores the server name that executeSearch saved in Settings.lastSearchText; nothing is
        // selected when the setting is off or no name was saved.
        if (AppSettings.saveRemoteServer) {
            lastServerName = Settings.getInstance().lastSearchText;

            if (lastServerName != null) {
                selectServer(lastServerName);
            }
        }

        // Sync path combo box and file tree
        SearchTreeCallback sync = new SearchTreeCallback(this);

        // A single JTree is shared between pathCombo and the sync callback.
        fileTree = new JTree();
        pathCombo.setTree(fileTree, sync);
        pathCombo.setEditable(true);
        // The same Enter listener as the find field is used, so Enter in the path editor behaves
        // the same way.
        pathCombo.getEditor().getEditorComponent().addKeyListener(enterListener);
    }

    public void setResultVisible(boolean vis) {
        treeScroll.setVisible(vis);
    }

    /**
     * Adds the same two check items that createPopupMenu builds, each starting from the current
     * advancedOption or filterResult value.
     */
    void addOptionItems(JPopupMenu builder) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(GUI.getString("str_advance_option"));
        item.setSelected(advancedOption);
        item.addActionListener(new ToggleLeftPanelListener(this, item));
        builder.add(item);

        item = new JCheckBoxMenuItem(GUI.getString("str_filter_result"));
        item.setSelected(filterResult);
        item.addActionListener(new ToggleBottomPanelListener(this, item));
        builder.add(item);
    }

    /**
     * Strips one leading slash, splits on '/', and builds a single chain of nodes, returning the
     * first. For example, "/a/b/c" gives a with child b and grandchild c. "a//b" keeps an
     * empty-named middle node. Trailing slashes are dropped by split. "" or "/" gives one node
     * with an empty name. path must not be null.
     */
    static NamedTreeNode parseNodePath(String path) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        String[] items = path.split("\\/");
        NamedTreeNode root = null;
        NamedTreeNode last = null;

        for (String n : items) {
            if (root == null) {
                root = new NamedTreeNode(n);
                last = root;
            } else {
                last = last.addChild(n);
            }
        }

        return root;
    }

    /**
     * Leaves the button untouched when no server resolves. Otherwise, it shows the button only for
     * APIs with a "<project:" placeholder and labels it with the number of tagFilters entries
     * stored under the server name; for example, two entries give the project label followed by
     * ":2", and no entry gives ":0".
     */
    final void refreshProjectButton() {
        currentServer = getCurrentServer();

        if (currentServer == null) {
            return;
        }

        String api = currentServer.mRemoteApi;

        if ((api == null) || !api.contains("<project:")) {
            projectButton.setVisible(false);
        } else {
            projectButton.setVisible(true);
            ArrayList projects = Settings.getInstance().tagFilters.get(currentServer.mRemoteName);

            int sz = 0;

            if (projects != null) {
                sz = projects.size();
            }

            projectButton.setText(GUI.getString("str_project") + ":" + sz);
        }
    }

    /**
     * A repeated title overwrites the map entry but adds a second combo row.
     */
    void addSearchType(String title, String value) {
        RemoteSearchItem.mTypeMap.put(title, value);
        typeCombo.addItem(title);
    }

    /**
     * History is refreshed before the text is set, because the refresh rebuilds the combo. A
     * non-null path also makes the path row visible through setPathText. A null server is ignored
     * by selectServer. auto starts a default search right away.
     */
    void setSearchParams(String search, boolean auto, String key, String path, String server) {
        remoteKey = key;
        refreshFindHistory();

        findCombo.getEditor().setItem(search);

        if (path != null) {
            setPathText(path);
        }

        selectServer(server);

        if (auto) {
            doSearch(RemoteSearchItem.SEARCH_TYPE_DEFAULT);
        }
    }

    /**
     * Search and path are trimmed, but the type text is not. Type is read from the editable
     * editor, so free text is accepted as well as the listed titles.
     */
    RemoteSearchItem createSearchItem(int type) {
        RemoteSearchItem item = new RemoteSearchItem();
        item.search = findCombo.getEditor().getItem().toString().trim();
        item.mSearchType = type;
        item.path = pathCombo.getEditor().getItem().toString().trim();
        item.type = typeCombo.getEditor().getItem().toString();
        return item;
    }

    /**
     * Returns without searching when both the trimmed search and the trimmed path are empty. The
     * result limit follows the autoScroll setting unless limitResult forces it off.
     */
    void doSearch(int type) {
        final RemoteSearchItem item = createSearchItem(type);

        if (item.search.isEmpty() && item.path.isEmpty()) {
            return;
        }

        boolean limit = Settings.getInstance().autoScroll;

        if (limitResult) {
            limit = false;
        }

        String search = item.getSearchPara(limit);
        executeSearch(item, search, item.search);

        // save search
        AppConfig2.getInstance().addSearchHistory(findCombo.getEditor().getItem().toString().trim());

        // The filter runs right after executeSearch returns; for remote searches, this is before
        // the queued response has arrived.
        if (filterPanel.isVisible()) {
            filterButton.doClick();
        }

        refreshFindHistory();
    }

    /**
     * doClick runs the search button's listeners at once with the new mode title in place.
     */
    public void setModeAndSearch(int mode) {
        searchMode = mode;
        searchButton.setText(getModeTitle());
        searchButton.doClick();
    }

    public void setSearchMode(int mode) {
        searchMode = mode;
        searchButton.setText(getModeTitle());
    }

    public void setFindText(String text) {
        findCombo.getEditor().setItem(text);
    }

    /**
     * Splits on '&' and then on '='. Fields with fewer than two parts are skipped, only the part
     * after the first '=' is kept, later duplicate keys win, and nothing is URL-decoded. For
     * example, "x=1&y&z=2=3" gives {x=1, z=2}. null gives an empty map.
     */
    public static HashMap<String, String> parseQuery(String query) {
        HashMap<String, String> ret = new HashMap<String, String>();

        if (query != null) {
            String[] fields = query.split("&");

            for (String f : fields) {
                String[] items = f.split("=");

                if (items.length >= 2) {
                    ret.put(items[0], items[1]);
                }
            }
        }

        return ret;
    }

    /**
     * Shows the path row regardless of advancedOption.
     */
    public void setPathText(String text) {
        pathPanel.setVisible(true);
        pathCombo.getEditor().setItem(text);
    }

    /**
     * A null name leaves the combo unchanged. Otherwise, the combo is selected by the configured
     * server's own name, as returned by getRemoteServer.
     */
    public void selectServer(String serverName) {
        if (serverName != null) {
            RemoteServerConfigure config = RemoteServerConfigure.getRemoteServer(serverName);

            serverCombo.setSelectedItem(config.mRemoteName);
        }
    }

    /**
     * Saves the editor text, rebuilds the items from AppConfig2's history, and puts the text back
     * if refilling changed it. The editor is expected to hold a String.
     */
    public void refreshFindHistory() {
        String text = (String) findCombo.getEditor().getItem();

        findCombo.removeAllItems();

        for (String item : AppConfig2.getInstance().searchItems) {
            findCombo.addItem(item);
        }

        String item = (String) findCombo.getEditor().getItem();

        if (item.compareTo(text) != 0) {
            findCombo.getEditor().setItem(text);
        }
    }

    /**
     * Builds a fresh menu from the current state: the project item appears only for "<project:"
     * APIs, the path item only while advanced options are off, window options only for frames, and
     * Close only when an owner exists. getCurrentServer must return non-null here, because its
     * result is dereferenced without a check.
     */
    final JPopupMenu createPopupMenu() {
        JPopupMenu ret = new JPopupMenu();
        JMenuItem item;

        currentServer = getCurrentServer();

        if ((currentServer.mRemoteApi != null) && currentServer.mRemoteApi.contains("<project:")) {
            item = new JMenuItem(GUI.getString("str_select_project"));
            item.addActionListener(new RemoteProjectSelectListener(this));
            ret.add(item);

            ret.addSeparator();
        }

        item = new JMenuItem(GUI.getString("menu_title_full_search"));
        item.addActionListener(new DefaultSearchListener(this));
        ret.add(item);

        item = new JMenuItem(GUI.getString("menu_title_search_phrase"));
        item.addActionListener(new AllSearchListener(this));
        ret.add(item);

        // editItem is assigned twice, so after this method it refers to the symbols item.
        editItem = new JMenuItem(GUI.getString("menu_edit_search_define"));
        editItem.addActionListener(new DefSearchListener(this));
        ret.add(editItem);

        editItem = new JMenuItem(GUI.getString("menu_edit_search_symbols"));
        editItem.addActionListener(new SymbolSearchListener(this));
        ret.add(editItem);

        item = new JMenuItem(GUI.getString("menu_title_search_set_value"));
        item.addActionListener(new TextModeListener(this));
        ret.add(item);

        if (!advancedOption) {
            item = new JMenuItem(GUI.getString("menu_title_search_path"));
            item.addActionListener(new SearchSubmitListener(this));
            ret.add(item);
        }

        ret.addSeparator();
        // These check items mirror addOptionItems and start from the current flags.
        JCheckBoxMenuItem capacity = new JCheckBoxMenuItem(GUI.getString("str_advance_option"));
        capacity.setSelected(advancedOption);
        capacity.addActionListener(new ToggleLeftPanelListener(this, capacity));
        ret.add(capacity);
        
        JCheckBoxMenuItem policy = new JCheckBoxMenuItem(GUI.getString("str_filter_result"));
        policy.setSelected(filterResult);
        policy.addActionListener(new ToggleBottomPanelListener(this, policy));
        ret.add(policy);

        ret.addSeparator();

        JMenuItem remote = new JMenuItem(GUI.getString("menu_local_search"));
        remote.addActionListener(new ConfirmSearchListener(this));
        ret.add(remote);

        remote = new JMenuItem(GUI.getString("str_search_by_browser"));
        remote.addActionListener(new RemoteSearchBrowseListener(this));
        ret.add(remote);

        if (frame != null) {
            JMenuItem show = new JMenuItem(GUI.getString("menu_title_show_in_panel"));
            show.addActionListener(new DisposeAndRestartListener(this));

            ret.add(show);
            ret.addSeparator();
        }

        // Check states are read from Settings when the menu is built; setOwnerWindow builds the
        // menu, so they reflect the settings at that time.
        JMenu config = new JMenu(GUI.getString("str_setting"));

        // The wrapLines flag backs this item and also isRecordingEnabled, which returns its
        // inverse.
        JCheckBoxMenuItem openLocalItem = new JCheckBoxMenuItem(GUI.getString("menu_title_open_local_file"));
        openLocalItem.setSelected(Settings.getInstance().wrapLines);
        openLocalItem.addActionListener(new SettingAToggleListener(this, openLocalItem));
        config.add(openLocalItem);

        item = new JCheckBoxMenuItem(GUI.getString("str_adjust_local_line"));
        item.setSelected(Settings.getInstance().showTimestamps);
        item.addActionListener(new SettingBToggleListener(this, (JCheckBoxMenuItem) item));
        config.add(item);

        item = new JCheckBoxMenuItem(GUI.getString("str_limit_search_result"));
        item.setSelected(Settings.getInstance().autoScroll);
        item.addActionListener(new SettingCToggleListener(this, (JCheckBoxMenuItem) item));
        config.add(item);

        config.addSeparator();

        alwaysShowItem = new JCheckBoxMenuItem(GUI.getString("str_alway_show_in_panel"));
        alwaysShowItem.setSelected(Settings.getInstance().compactMode);
        alwaysShowItem.addActionListener(new SettingGToggleListener(this));
        config.add(alwaysShowItem);

        ret.add(config);

        // Items added to config after it was placed in ret still appear, because the submenu is
        // the same object.
        item = new JCheckBoxMenuItem(GUI.getString("str_show_rst_file_tree"));
        item.setSelected(Settings.getInstance().trimWhitespace);
        item.addActionListener(new SidebarToggleListener(this, (JCheckBoxMenuItem) item));
        config.add(item);

        if (frame != null) {
            item = new JCheckBoxMenuItem(GUI.getString("str_use_same_frame"));
            item.setSelected(Settings.getInstance().hideSystemLogs);
            item.addActionListener(new SettingRToggleListener(this, (JCheckBoxMenuItem) item));
            config.add(item);

            // Adding config again moves it within ret rather than duplicating it, since a Swing
            // component has only one parent.
            ret.add(config);

            item = new JCheckBoxMenuItem(GUI.getString("str_auto_topmost_window"));
            item.setSelected(Settings.getInstance().enableFilter);
            item.addActionListener(new AlwaysOnTopToggleListener(this, (JCheckBoxMenuItem) item));
            config.add(item);

            ret.add(config);

            item = new JCheckBoxMenuItem(GUI.getString("str_auto_hide"));
            item.setSelected(Settings.getInstance().pauseOnError);
            item.addActionListener(new SettingSToggleListener(this, (JCheckBoxMenuItem) item));
            config.add(item);

            ret.add(config);
        }

        // The Close entry appears only when the panel has an owner window of either kind.
        if ((frame != null) || (dialog != null)) {
            item = new JMenuItem(GUI.getString("dlg_btn_close"));
            item.addActionListener(new DisposeDialogOrFrameListener(this));
            ret.add(item);
        }

        return ret;
    }

    /**
     * Appends " =" only when the text has no '=' at all; for example, "foo" becomes "foo =" while
     * "a=b" stays unchanged. It then searches with the definition type.
     */
    final void appendEqualsAndSearch() {
        String text = findCombo.getEditor().getItem().toString();

        if (text.indexOf("=") < 0) {
            findCombo.getEditor().setItem(text + " =");
        }

        doSearch(RemoteSearchItem.SEARCH_TYPE_DEF);
    }

    /**
     * Wraps the text unless it both starts and ends with a quote. For example, foo becomes "foo",
     * a text with only a leading quote gets quotes on both sides again, and a lone quote character
     * counts as already quoted.
     */
    final void quoteAndSearch() {
        String text = findCombo.getEditor().getItem().toString();

        if (!text.startsWith("\"") || !text.endsWith("\"")) {
            text = "\"" + text + "\"";
            findCombo.getEditor().setItem(text);
        }

        doSearch(RemoteSearchItem.SEARCH_TYPE_DEFAULT);
    }

    final String getModeTitle() {
        String name;

        switch (searchMode) {
            case 0:
                name = GUI.getString("menu_title_full_search");
                break;

            case 1:
                name = GUI.getString("menu_edit_search_symbols");
                break;

            case 2:
                name = GUI.getString("menu_edit_search_define");
                break;

            case 3:
                name = GUI.getString("menu_title_search_phrase");
                break;

            case 4:
                name = GUI.getString("menu_title_search_set_value");
                break;

            default:
                name = GUI.getString("menu_title_full_search");
                break;
        }

        return name;
    }

    /**
     * Does nothing until a server has been cached. After project selection, it refreshes the
     * button so the project count is current.
     */
    final void selectProject() {
        if (this.currentServer == null) {
            return;
        }

        String api = this.currentServer.mRemoteApi;
        Window win = WindowUtils.findWindow((Component) mainPanel);
        RemoteSearchItem.selectRemoteProject(this.currentServer.mRemoteName, api, win);

        refreshProjectButton();
    }

    public void setLoading(boolean loading) {
        searching = loading;
        updateSearchState();
    }

    /**
     * The previous timer is always stopped and elapsedSeconds reset, so each search starts
     * counting from zero. While searching, a listener ticks every 1000 ms with the mode title;
     * when the search ends, the button gets its plain title back.
     */
    void updateSearchState() {
        searchButton.setEnabled(!searching);
        searchAllButton.setEnabled(!searching);
        findCombo.setInteractive(!searching);
        final String name = getModeTitle();
        elapsedSeconds = 0;

        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }

        if (searching) {
            refreshTimer = new Timer(1000, new CountdownTickListener(this, name));
            refreshTimer.setRepeats(true);
            refreshTimer.start();
        } else {
            searchButton.setText(name);
        }
    }

    /**
     * For zero or negative positions, the tree is hidden before the divider moves and shown again
     * later on the event thread through ShowPanelRunnable.
     */
    public void setDividerPosition(int pos) {
        if (pos <= 0) {
            resultView.setVisible(false);
        }

        splitPane.setDividerLocation(pos);
        
        if (pos <= 0) {
            SwingUtilities.invokeLater(new ShowPanelRunnable(this));
        }
    }

    /**
     * The server is recorded in lastServerName, the recent list and Settings before the API is
     * checked, so even a search that stops early changes them. A null API clears the loading state
     * and returns. Placeholders in both URLs are resolved with the enclosing JDialog, if any, as
     * parent. The server's web URL must be non-null because it is dereferenced.
     */
    public void executeSearch(final RemoteSearchItem item, String search, final String externalSearch) {
        currentServer = getCurrentServer();
        lastServerName = (String) serverCombo.getSelectedItem();
        rememberServer(lastServerName);
        Settings.getInstance().lastSearchText = lastServerName;
        searching = true;

        if (findCombo.isVisible()) {
            findCombo.requestFocus();
        }

        updateSearchState();

        if (frame != null) {
            frame.setTitle("RS:" + findCombo.getEditor().getItem());
        }

        // A new client is created for every search.
        okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();
        String url = currentServer.mRemoteApi;

        if (url == null) {
            setLoading(false);
            return;
        }

        if (url.indexOf("<project:") >= 0) {
            JDialog dialog = null;
            Window window = WindowUtils.findWindow((Component) mainPanel);

            if (window instanceof JDialog) {
                dialog = (JDialog) window;
            }

            // configureUrlProject receives the last server name, the URL and the enclosing dialog,
            // and its result replaces url; the project button is refreshed afterwards.
            url = RemoteSearchItem.configureUrlProject(lastServerName, url, dialog);
            refreshProjectButton();
        }

        webUrl = currentServer.mRemoteWebUrl;

        if (webUrl.indexOf("<project:") >= 0) {
            JDialog dialog = null;
            Window window = WindowUtils.findWindow((Component) mainPanel);

            if (window instanceof JDialog) {
                dialog = (JDialog) window;
            }

            webUrl = RemoteSearchItem.configureUrlProject(lastServerName, webUrl, dialog);
            refreshProjectButton();
        }

        // Remote search runs only for a non-empty API that is not the literal text "null";
        // otherwise, the search is built locally.
        if ((url != null) && !url.isEmpty() && (url.compareTo("null") != 0)) {
            url += "&" + search;
            // Translates API parameter names into web parameter names and drops the result limit.
            // For example, "freetext=foo&maxresults=100" becomes "q=foo".
            String web = search.replace("freetext=", "q=");
            web = web.replace("def=", "defs=");
            web = web.replace("symbol=", "refs=");
            web = web.replaceAll("&maxresults=\\d+", "");
            webUrl += "&" + web;

            // enqueue returns immediately and OkHttp runs the callback on a background thread, so
            // searching stays true here until the callback or other code clears it.
            httpClient.newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(new RemoteSearchCallback(this, search,
                    externalSearch));
        } else {
            if (serverCombo.getSelectedIndex() == 0) {
            }

            startLocalSearch(search);
        }
    }

    /**
     * Rebuilds webUrl from the current fields without a result limit, using the cached
     * currentServer, so a server must already have been resolved. Unlike executeSearch, it applies
     * no maxresults stripping.
     */
    void buildWebUrl() {
        RemoteSearchItem item = createSearchItem(0);
        webUrl = currentServer.mRemoteWebUrl;

        if (webUrl.indexOf("<project:") >= 0) {
            JDialog dialog = null;
            Window window = WindowUtils.findWindow((Component) mainPanel);

            if (window instanceof JDialog) {
                dialog = (JDialog) window;
            }

            webUrl = RemoteSearchItem.configureUrlProject(lastServerName, webUrl, dialog);
            refreshProjectButton();
        }

        String web = item.getSearchPara(false).replace("freetext=", "q=");
        web = web.replace("def=", "defs=");
        web = web.replace("symbol=", "refs=");
        webUrl += "&" + web;
    }

    /**
     * Builds the result tree in memory from the query and the cached server, loads it into both
     * views, and clears the searching state synchronously.
     */
    final void startLocalSearch(String search) {
        currentTask = new SearchTree(search, currentServer);
        new HashSet<>();
        boolean display = AppSettings.remoteSearchParseClass;

        currentTask.groupFileNodes();
        currentTask.fileMode = true;

        resultView.load(currentTask, this);
        resultList.loadModel(currentTask, this);
        searching = false;
        updateSearchState();
    }

    /**
     * Loads an empty-query tree with compact paths into both views; it does not touch the
     * searching flag.
     */
    public void startSearchAll() {
        currentTask = new SearchTree("", currentServer);
        currentTask.groupFileNodes();
        currentTask.useCompactPath = true;
        resultView.load(currentTask, this);
        resultList.loadModel(currentTask, this);
    }

    /**
     * The popup menu is rebuilt after the owner changes, because its entries depend on whether
     * frame is set.
     */
    public void setOwnerWindow(Object obj) {
        if (obj instanceof ManagedDialog) {
            dialog = (JDialog) obj;
        } else {
            frame = (JFrame) obj;
        }

        popupMenu = createPopupMenu();
    }

    /**
     * Row 0 is the default server, followed by favourites in list order, then non-favourites that
     * are the last server or in recentServers, then the more item. index records the row of
     * lastServerName and stays 0 if it is not found, leaving the selection as filling left it. For
     * example, with favourites A and B and recent C as last server, C ends up at row 3.
     */
    public void reloadServers() {
        serverCombo.removeAllItems();
        int index = 0;
        // Starts at 1 because row 0 is the default server.
        int last = 1;
        serverCombo.addItem(RemoteServerConfigure.DEFAULT_REMOTE_SERVER);

        for (RemoteServerConfigure config : RemoteServerConfigure.mRemoteList) {
            if (config.mFavor) {
                if ((lastServerName != null) && config.mRemoteName.equals(lastServerName)) {
                    index = last;
                }

                serverCombo.addItem(config.mRemoteName);
                last++;
            }
        }

        ArrayList<String> list = new ArrayList<String>();

        for (RemoteServerConfigure config : RemoteServerConfigure.mRemoteList) {
            if (config.mFavor) {
                continue;
            }

            if (((lastServerName != null) && config.mRemoteName.equals(lastServerName))
                    || recentServers.contains(config.mRemoteName)) {
                list.add(config.mRemoteName);
            }
        }

        for (String s : list) {
            if ((lastServerName != null) && s.equals(lastServerName)) {
                index = last;
            }

            serverCombo.addItem(s);
            last++;
        }

        serverCombo.addMoreItem();

        if (index > 0) {
            serverCombo.setSelectedIndex(index);
        }

        serverCombo.updateUI();
    }

    /**
     * Keeps at most maxRecentServers names in first-in, first-out order. A name already present is
     * not moved. For example, [a,b,c] plus d gives [b,c,d]. The list is the same object as
     * Settings's recentSearches, so changes land directly in the configuration.
     */
    private void rememberServer(String serverName) {
        if (recentServers.contains(serverName)) {
            return;
        }

        recentServers.add(serverName);

        if (recentServers.size() > maxRecentServers) {
            recentServers.remove(0);
        }
    }

    /**
     * Row 0 maps to the current project's remote config. Other rows are matched by name, ignoring
     * case, against mRemoteList and fall back to the project config when nothing matches.
     */
    private RemoteServerConfigure getCurrentServer() {
        RemoteServerConfigure ret = null;

        if (serverCombo.getSelectedIndex() == 0) {
            ret = ProjectManager.getCurrentProject().remoteConfig;
        } else {
            String select = (String) serverCombo.getItemAt(serverCombo.getSelectedIndex());

            for (RemoteServerConfigure check : RemoteServerConfigure.mRemoteList) {
                if (check.mRemoteName.compareToIgnoreCase(select) == 0) {
                    ret = check;
                    break;
                }
            }

            if (ret == null) {
                ret = ProjectManager.getCurrentProject().remoteConfig;
            }
        }

        return ret;
    }

    @Override
    public boolean isRecordingEnabled() {
        return !Settings.getInstance().wrapLines;
    }

    @Override
    public boolean isRemote() {
        return true;
    }

    @Override
    public String getSearchText() {
        // Returns the raw editor text without the trimming that createSearchItem applies.
        return findCombo.getEditor().getItem().toString();
    }

    /**
     * The widget fields below are all created by initComponents and are null before it runs.
     */
    public JPanel mainPanel;

    private JLabel findLabel;
    private JScrollPane resultScroll;
    JTextField filterField;
    private JButton filterButton;
    ResultTable resultList;
    JPanel filterPanel;
    JPanel pathPanel;
    JPanel limitPanel;
    JButton searchAllButton;
    private JButton projectButton;
    JButton searchButton;
    JTreeComboBox pathCombo;
    JComboBox typeCombo;
    TraceTree resultView;
    MoreItemComboBox findCombo;
    MoreItemComboBox serverCombo;
    private JPanel buttonPanel;
    private JPanel findPanel;
    JSplitPane splitPane;
    private JPanel serverPanel;
    JButton browseButton;
    JScrollPane treeScroll;

    /**
     * panel1 is a five-row grid: row 0 holds the find field and buttons, row 1 the path row, row 2
     * the filter row, row 3 the split pane, and row 4 the hidden limit row. Texts come from the
     * com/lang bundle, so a missing key throws MissingResourceException.
     */
    private void initComponents() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(0, 0));
        mainPanel.setPreferredSize(new Dimension(680, 500));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(5, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        panel1.setPreferredSize(new Dimension(600, 500));
        mainPanel.add(panel1, BorderLayout.CENTER);
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(buttonPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // panel2's columns are the search button, the server panel and the browse button, in that
        // order.
        buttonPanel.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(157, -1), null));
        searchButton = new JButton();
        this.setButtonText(searchButton, ResourceBundle.getBundle("com/lang").getString("dlg_remote_search_search"));
        panel2.add(searchButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        browseButton = new JButton();
        browseButton.setText("...");
        panel2.add(browseButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        serverPanel = new JPanel();
        serverPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel2.add(serverPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        serverCombo = new MoreItemComboBox();
        serverCombo.setMaximumRowCount(32);
        serverPanel.add(serverCombo, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
        projectButton = new JButton();
        projectButton.setText("Project:");
        serverPanel.add(projectButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        findPanel = new JPanel();
        findPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        buttonPanel.add(findPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(100, -1), null, null));
        findLabel = new JLabel();
        this.setLabelText(findLabel, ResourceBundle.getBundle("com/lang").getString("str_title_find"));
        findLabel.setVisible(true);
        findPanel.add(findLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        findCombo = new MoreItemComboBox();
        findCombo.setEditable(true);
        findCombo.setVisible(true);
        findPanel.add(findCombo, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(100, -1), new Dimension(100, -1), null));
        limitPanel = new JPanel();
        limitPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The limit row starts hidden.
        limitPanel.setVisible(false);
        panel1.add(limitPanel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label1 = new JLabel();
        label1.setForeground(new Color(-65536));
        this.setLabelText(label1, ResourceBundle.getBundle("com/lang").getString("str_msg_limited_result"));
        label1.setVisible(true);
        limitPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        searchAllButton = new JButton();
        this.setButtonText(searchAllButton, ResourceBundle.getBundle("com/lang").getString("str_search_all"));
        limitPanel.add(searchAllButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        limitPanel.add(spacer1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        filterPanel = new JPanel();
        filterPanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        filterPanel.setVisible(true);
        panel1.add(filterPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label2 = new JLabel();
        this.setLabelText(label2, ResourceBundle.getBundle("com/lang").getString("str_title_filter_result"));
        filterPanel.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        filterField = new JTextField();
        filterPanel.add(filterField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        filterButton = new JButton();
        this.setButtonText(filterButton, ResourceBundle.getBundle("com/lang").getString("str_filter"));
        filterPanel.add(filterButton, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JSeparator separator1 = new JSeparator();
        filterPanel.add(separator1, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        pathPanel = new JPanel();
        pathPanel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(pathPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label3 = new JLabel();
        this.setLabelText(label3, ResourceBundle.getBundle("com/lang").getString("str_title_path"));
        pathPanel.add(label3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new BorderLayout(0, 0));
        pathPanel.add(panel3, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        pathCombo = new JTreeComboBox();
        panel3.add(pathCombo, BorderLayout.CENTER);
        final JLabel label4 = new JLabel();
        this.setLabelText(label4, ResourceBundle.getBundle("com/lang").getString("dlg_title_type"));
        pathPanel.add(label4, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(38, -1), null));
        typeCombo = new MoreItemComboBox();
        typeCombo.setEditable(true);
        pathPanel.add(typeCombo, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(155, -1), null));
        final JSeparator separator2 = new JSeparator();
        pathPanel.add(separator2, new GridConstraints(0, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        splitPane = new JSplitPane();
        // A divider at 0 collapses the tree side at start; the left holds the tree pane, and the
        // right gets the result table in the constructor.
        splitPane.setDividerLocation(0);
        splitPane.setDividerSize(6);
        panel1.add(splitPane, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(200, 200), null));
        treeScroll = new JScrollPane();
        treeScroll.setVisible(false);
        splitPane.setLeftComponent(treeScroll);
        resultView = new TraceTree();
        resultView.setVisible(true);
        treeScroll.setViewportView(resultView);
        resultScroll = new JScrollPane();
        resultScroll.setEnabled(true);
        resultScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        splitPane.setRightComponent(resultScroll);
    }

    /**
     * Sets the label text; the first single '&' marks the mnemonic character, "&&" stands for a literal '&'.
     */
    private void setLabelText(JLabel label, String text) {
        StringBuffer buffer = new StringBuffer();
        boolean flag = false;
        char c = '\0';
        int ind = -1;

        // Example: "&&Save &As" gives the text "&Save As" with mnemonic 'A' at index 6, because
        // the doubled '&' yields a literal '&'.
        for (int i = 0; i < text.length(); ++i) {
            char cur = text.charAt(i);

            if (cur == '&') {
                // Skips the '&' so the character after it is examined and appended in its place; a
                // lone trailing '&' is dropped.
                ++i;

                if (i == text.length()) {
                    break;
                }

                // Only the first single '&' sets the mnemonic; a later one still loses its '&' but
                // sets nothing.
                if (!flag && (text.charAt(i) != '&')) {
                    flag = true;
                    c = text.charAt(i);
                    ind = buffer.length();
                }
            }

            buffer.append(text.charAt(i));
        }

        label.setText(buffer.toString());

        if (flag) {
            label.setDisplayedMnemonic(c);
            // This is set after setDisplayedMnemonic, which otherwise marks the first occurrence
            // of the character instead of the exact position found.
            label.setDisplayedMnemonicIndex(ind);
        }
    }

    /**
     * Sets the button text; the first single '&' marks the mnemonic character, "&&" stands for a literal '&'.
     */
    private void setButtonText(AbstractButton abstractButton, String text) {
        StringBuffer buffer = new StringBuffer();
        boolean flag = false;
        char c = '\0';
        int ind = -1;

        // Example: "Fi&le" gives "File" with mnemonic 'l' at index 2, while "A&" gives "A" with no
        // mnemonic.
        for (int i = 0; i < text.length(); ++i) {
            char cur = text.charAt(i);

            if (cur == '&') {
                ++i;

                if (i == text.length()) {
                    break;
                }

                if (!flag && (text.charAt(i) != '&')) {
                    flag = true;
                    c = text.charAt(i);
                    ind = buffer.length();
                }
            }

            buffer.append(text.charAt(i));
        }

        abstractButton.setText(buffer.toString());

        if (flag) {
            // setMnemonic(char) maps lowercase letters to their key codes, and it also resets the
            // displayed index, so the exact index is set after it.
            abstractButton.setMnemonic(c);
            abstractButton.setDisplayedMnemonicIndex(ind);
        }
    }
}
