/*
 * Builds and drives a Swing search panel that takes a search term and an optional path filter,
 * runs a SearchTask, and shows the results in a file tree (resultTree) and a result table
 * (resultList). The constructor first builds every widget through initComponents, then wires
 * listener objects that are each handed this panel. Searches start from searchFromInput or
 * applySearch and go through startSearch, which picks the command options from searchMode, from
 * whether a project with a work directory is open, and from several Settings flags. The task
 * reports back through onSearchFinished, which loads the shared query into both views. For full
 * and usage searches, searchState and searchThread together mark a running search, and a start
 * request during one only sets the task's cancelled flag.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.tree2.ResultTable;
import com.lanbevan.gui.tree2.SearchTree;
import com.lanbevan.gui.tree2.TraceConfig;
import com.lanbevan.gui.tree2.TraceTree;
import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.MoreItemComboBox;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.TextComponentHelper;
import com.lanbevan.gui.utils.WindowUtils;

/**
 * Implements TraceConfig and SearchCallback so the result views and the search task can call back
 * into it. Every listener object built in the constructor receives this panel as its first
 * argument.
 */
public class SearchPanel implements TraceConfig, SearchCallback {
    public JPanel mainPanel;
    MoreItemComboBox searchCombo;
    JButton searchButton;
    JButton moreButton;
    TraceTree resultTree;
    private JPanel keyPanel;
    JPanel pathPanel;
    private JButton selectButton;
    private JPanel limitPanel;
    JPanel filterPanel;
    JTextField filterField;
    private JButton filterButton;
    private JScrollPane rightScroll;
    JSplitPane splitPane;
    JButton searchAllButton;
    MoreItemComboBox pathCombo;
    JScrollPane leftScroll;
    private JLabel searchLabel;
    private JPanel slowPanel;
    private JButton configButton;
    /**
     * Created in the constructor rather than in initComponents because its listener needs the
     * sourceMode argument; null while initComponents runs.
     */
    ResultTable resultList = null;
    // set only if the panel is shown in its own frame
    JFrame frame = null;
    // set only if the panel is shown in its own dialog
    JDialog dialog = null;
    /**
     * Only created when the panel is hosted by a dialog; stays null for a frame host.
     */
    SearchResult helper = null;
    /**
     * Result model of the latest search, replaced at each start; onSearchFinished reads its match
     * count and loads it into both views.
     */
    SearchTree query = null;
    /**
     * Match count below which onSearchFinished calls resetAll on the query; copied once from
     * AppSettings when the class is initialised, so later changes to that setting do not reach it.
     */
    public static final int resultLimit = AppSettings.searchResultLargeNumber;
    /**
     * Replaced on every createPopupMenu call and kept in a field, unlike the menu's other check
     * boxes.
     */
    JCheckBoxMenuItem alwaysShowItem = null;
    /**
     * Rebuilt by setOwner, because several of the menu's items depend on whether frame or dialog
     * is set.
     */
    JPopupMenu popupMenu = null;
    // 0 - full search, 1 - find usage (-xr), 2 - find definition (-x)
    int searchMode = 0;
    /**
     * Passed unchanged to every SearchTask created in this class.
     */
    String searchScope = null;
    String extraArg = null;
    // key listener shared by the search and path editors
    KeyListener keyListener = null;
    /**
     * Static, so every SearchPanel instance shares one list; it is handed to the filter field's
     * popup helper as its recent terms.
     */
    static LinkedList<String> recentTerms = new LinkedList<String>();

    /** Name of the filter field's history in AppSettings. */
    public static final String HISTORY_KEY = "search_filter";
    /**
     * When true, overrides Settings.showDebugInfo so that no search started here applies the
     * result limit.
     */
    boolean noLimit = false;
    /**
     * Decides whether filterPanel is shown; the filter check box in both popup builders is set
     * from it.
     */
    boolean filterResults = false;
    /**
     * Whether the path row is shown and whether searchFromInput passes the path combo's text on to
     * the search.
     */
    boolean searchInFolder = false;
    // ticks once a second while a search runs
    Timer progressTimer = null;
    /**
     * Set back to zero by every updateSearchButton call.
     */
    int elapsedSeconds = 0;
    /**
     * The current or last task; onSearchFinished clears it only in the branch that loads the views
     * itself.
     */
    SearchTask searchThread = null;
    // 0 - idle, 1 - searching
    int searchState = 0;

    /**
     * Order matters: initComponents must run first because every widget field is null until it
     * does. A JDialog caller becomes dialog and also gets a SearchResult helper; any other caller
     * is cast to JFrame, so a null caller leaves both hosts null and an object of another type
     * throws ClassCastException. In dialog mode a non-zero sourceMode installs
     * SourceChooserListener on the tree, and sourceMode 1 also passes false as the ResultTable's
     * second argument.
     */
    public SearchPanel(String text, boolean autoRun, int mode, Object caller, String scope, String extra, String presetPath, int sourceMode) {

        boolean isDialog = caller instanceof JDialog;
        initComponents();

        if (isDialog) {
            dialog = (JDialog) caller;
            helper = new SearchResult();

            if (sourceMode != 0) {
                resultTree.setSelectionListener(new SourceChooserListener(this));
            }
        }
        else {
            frame = (JFrame) caller;
        }

        if (AppSettings.autoAdjustSearchTree) {
            leftScroll.setVisible(false);
        }

        // the result file tree is turned off in the settings
        if (!Settings.getInstance().trimWhitespace) {
            leftScroll.setVisible(false);
        }

        searchMode = mode;
        // A full search with an open project whose work directory is non-empty shows the path row
        // by default, unless GUI.skipFolderSearch is set.
        if (!GUI.skipFolderSearch) {
            if (this.searchMode == 0
                    && ProjectManager.getCurrentProject().isOpen()
                    && ProjectManager.getCurrentProject().workDir != null
                    && !ProjectManager.getCurrentProject().workDir.isEmpty()) {
                searchInFolder = true;
                pathPanel.setVisible(searchInFolder);
            }
        }
        searchScope = scope;
        extraArg = extra;

        searchButton.addActionListener(new MainActionListener(this));

        moreButton.addMouseListener(new ToolbarMenuMouseAdapter(this));
        searchLabel.setIcon(new ImageIcon(getClass().getResource("images/search.png")));

        updateSearchButton();
        refreshHistory();

        keyListener = new SearchFieldKeyAdapter(this);
        // Emptying both traversal key sets stops Tab and Shift+Tab from moving focus, so those
        // keys are delivered to the key listener added to the editor below.
        searchCombo.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        searchCombo.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        searchCombo.getEditor().getEditorComponent().addKeyListener(keyListener);
        pathCombo.getEditor().getEditorComponent().addKeyListener(keyListener);

        // Escape pressed while any component inside keyPanel has focus goes to this listener; the
        // tree gets its own handler because it sits outside keyPanel.
        keyPanel.registerKeyboardAction(new SearchKeyPanelEscapeListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        resultTree.setKeyPressedHandler(new SearchPanelEscapeKeyListener(this));

        selectButton.addActionListener(new ReplaceActionListener(this));

        searchAllButton.addActionListener(new ReplaceAllActionListener(this));

        configButton.addActionListener(new IndexUpdateListener(this));

        updateSlowPanelVisibility();

        // A preset path under the work directory is made relative: with workDir /w, /w/src/a
        // becomes src/a, and /w itself becomes the empty string because Math.min caps the start
        // index at the string's length. Any preset path turns the folder search on, overriding the
        // default chosen above.
        if (presetPath != null) {
            if (presetPath.startsWith(ProjectManager.getCurrentProject().workDir)) {
                presetPath = presetPath.substring(Math.min(presetPath.length(), ProjectManager.getCurrentProject().workDir.length() + 1));
            }
            pathCombo.getEditor().setItem(presetPath);
            searchInFolder = true;
        }
        // Applied after the preset handling so the row's visibility matches the final value of
        // searchInFolder.
        pathPanel.setVisible(searchInFolder);

        // Runs after the preset path is set, so a path written before '#' in text replaces the
        // preset in the path combo.
        setSearchText(text);

        // Deferred with invokeLater so the search starts on a later turn of the event queue, after
        // the constructor has returned.
        if (autoRun) {
            SwingUtilities.invokeLater(new ReplaceRunnable(this));
        }

        filterButton.addActionListener(new ReplaceButtonListener(this));
        // Same Tab handling as the search combo, so the filter field's key listener receives Tab
        // and Shift+Tab.
        filterField.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        filterField.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        filterField.addKeyListener(new SearchFieldEnterKeyAdapter(this));
        // The filter field's popup offers the shared recentTerms list followed by a Clear item
        // built here.
        ArrayList<JMenuItem> extraItems = new ArrayList<JMenuItem>();
        JMenuItem clear = new JMenuItem(GUI.getString("menu_title_clear"));
        clear.addActionListener(new SearchPanelFilterClearListener(this));
        extraItems.add(clear);
        TextComponentHelper.addPopupMenu(filterField, recentTerms, extraItems);

        // Added to the right pane's viewport here because initComponents leaves that pane empty.
        resultList = new ResultTable(new SourceItemListener(this, sourceMode), (sourceMode != 1));
        rightScroll.getViewport().add(resultList);
        resultList.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        resultList.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);

        resultList.addKeyListener(new MainKeyHandler(this));
        resultList.setMenuBuilder(new MainPopupSeparatorCallback(this));

        rightScroll.addMouseListener(new MainMouseHandler(this));
        // Links the two views both ways: the tree is given the table as its sink, and the table is
        // given the tree as its hint panel.
        resultTree.setSink(resultList);
        resultList.setHintPanel(resultTree);
        resultTree.setMenuCustomizer(new MainPopupSeparatorExtension(this));

        // The left pane only gets the mouse handler when the tree reports itself interactive.
        if (resultTree.interactive) {
            leftScroll.addMouseListener(new MainMouseHandler(this));
        }

        // initComponents makes filterPanel visible; this hides it again unless filterResults is
        // set, and that field starts false.
        filterPanel.setVisible(filterResults);

    }

    /**
     * Shown only while a project with a non-empty work directory is open; searchFromInput
     * re-checks this before each search.
     */
    private void updateSlowPanelVisibility() {
        if (ProjectManager.getCurrentProject().isOpen()
                && ProjectManager.getCurrentProject().workDir != null
                && !ProjectManager.getCurrentProject().workDir.isEmpty()) {
            slowPanel.setVisible(true);
        }
        else {
            slowPanel.setVisible(false);
        }
    }

    /**
     * Reuses an existing panel for a new request. Unlike the constructor, a null presetPath turns
     * the folder search off, the text goes straight into the combo without being split at '#', and
     * autoRun searches at once instead of through invokeLater. After an automatic run the term,
     * and any non-empty path, are added to AppConfig2's history and both combo lists are rebuilt.
     */
    public void applySearch(String text, boolean autoRun, int mode, String scope, String extra, String presetPath) {
        searchScope = scope;
        searchMode = mode;
        extraArg = extra;
        refreshHistory();
        searchCombo.getEditor().setItem(text);
        updateSearchButton();

        if (presetPath != null) {
            if (presetPath.startsWith(ProjectManager.getCurrentProject().workDir)) {
                presetPath = presetPath.substring(Math.min(presetPath.length(), ProjectManager.getCurrentProject().workDir.length() + 1));
            }
            pathCombo.getEditor().setItem(presetPath);
            searchInFolder = true;
        }
        else {
            searchInFolder = false;
        }
        pathPanel.setVisible(searchInFolder);

        if (autoRun) {
            startSearch(text, presetPath);
            AppConfig2.getInstance().addSearchHistory(text);
            if (presetPath != null && !presetPath.isEmpty()) {
                AppConfig2.getInstance().addSymbolHistory(presetPath);
            }
            refreshHistory();
        }
    }

    /**
     * Stops and discards any running timer and zeroes elapsedSeconds on every call, so calling it
     * again during a search restarts the count. While searchState is 1, a new repeating one-second
     * timer drives CountdownActionListener, the button shows the stop text and the search combo is
     * locked. Otherwise the button text follows searchMode (1 usage, 2 definition, anything else
     * full search) and the combo is unlocked.
     */
    void updateSearchButton() {
        elapsedSeconds = 0;
        if (progressTimer != null) {
            progressTimer.stop();
            progressTimer = null;
        }

        if (searchState == 1) {
            progressTimer = new Timer(1000, new CountdownActionListener(this));
            progressTimer.setRepeats(true);
            progressTimer.start();
            searchButton.setText(GUI.getString("dlg_btn_stop"));
            searchCombo.setInteractive(false);
        }
        else {
            if (searchMode == 1) {
                searchButton.setText(GUI.getString("menu_edit_search_usage"));
            }
            else if (searchMode == 2) {
                searchButton.setText(GUI.getString("menu_edit_search_define"));
            }
            else {
                searchButton.setText(GUI.getString("menu_title_full_search"));
            }
            searchCombo.setInteractive(true);
        }
    }

    /**
     * Reads the search combo trimmed and, only when the folder search is on, the path combo
     * untrimmed. Nothing runs or is recorded when both are empty; a path alone is enough to start
     * a search. History is written after startSearch returns, including when that call only
     * cancelled a running search.
     */
    void searchFromInput() {
        updateSlowPanelVisibility();

        String searchText = searchCombo.getEditor().getItem().toString().trim();
        String presetPath = null;
        if (searchInFolder) {
            presetPath = pathCombo.getEditor().getItem().toString();
        }

        if ((presetPath != null && !presetPath.isEmpty()) || !searchText.isEmpty()) {
            startSearch(searchText, presetPath);
        }
        else {
            return;
        }
        AppConfig2.getInstance().addSearchHistory(searchText);
        if (presetPath != null && !presetPath.isEmpty()) {
            AppConfig2.getInstance().addSymbolHistory(presetPath);
        }

        refreshHistory();
    }

    /**
     * Chooses a route from the project state and the mode. Without an open project that has a work
     * directory, mode 1 goes to startUsageSearch and mode 2 to runSearchNow; every other case,
     * including modes 1 and 2 inside a project, builds the full search below.
     */
    void startSearch(String searchText, String presetPath) {
        // The title uses the untrimmed combo text, not the searchText argument.
        if (frame != null) {
            frame.setTitle("S:" + searchCombo.getEditor().getItem());
        }

        if (!ProjectManager.getCurrentProject().isOpen()
                || ProjectManager.getCurrentProject().workDir == null
                || ProjectManager.getCurrentProject().workDir.isEmpty()) {
            if (searchMode == 1) {
                startUsageSearch(searchText, presetPath);
                return;
            }
            else if (searchMode == 2) {
                runSearchNow(searchText, presetPath);
                return;
            }
        }

        if (searchState == 0) {
            // With showLineNumbers set the term is wrapped as \<term\>; the query, the command
            // text and, inside a project, the task's searchText all receive the wrapped form.
            if (Settings.getInstance().showLineNumbers) {
                searchText = "\\<" + searchText + "\\>";
            }
            query = new SearchTree(searchText.toLowerCase());

            boolean isProject = false;
            if (ProjectManager.getCurrentProject().isOpen()
                    && ProjectManager.getCurrentProject().workDir != null
                    && !ProjectManager.getCurrentProject().workDir.isEmpty()) {
                isProject = true;
            }

            String cmdPrefix = "";
            String localPathFilter = null;
            // Inside a project the command prefix stays empty and the task runs in grep mode; the
            // path, with any leading path: removed, becomes the task's local file filter, so
            // path:src and src both filter on src.
            if (isProject) {
                cmdPrefix = "";
                if (presetPath != null && !presetPath.isEmpty()) {
                    String trimChars = presetPath.trim();
                    if (trimChars.startsWith("path:")) {
                        localPathFilter = trimChars.substring("path:".length());
                    }
                    else {
                        localPathFilter = trimChars;
                    }
                }
            }
            else {
                // Outside a project the term goes into the command: with confirmExit set it is
                // kept as typed, so Foo gives -xg "Foo"; otherwise it is lower-cased with -i,
                // giving -i -xg "foo". A path:src entry then appends -S src, while a path without
                // that prefix becomes the local file filter instead.
                if (Settings.getInstance().confirmExit) {
                    cmdPrefix = " -xg \"" + searchText + "\"";
                }
                else {
                    cmdPrefix = " -i -xg \"" + searchText.toLowerCase() + "\"";
                }

                if (presetPath != null && !presetPath.isEmpty()) {
                    String trimChars = presetPath.trim();
                    if (trimChars.startsWith("path:")) {
                        String realPath =  trimChars.substring("path:".length());
                        cmdPrefix = cmdPrefix + " -S " + realPath;
                    }
                    else {
                        localPathFilter = trimChars;
                    }
                }
            }

            // searchState is set and the button redrawn before the thread starts, so a click that
            // arrives during the search takes the cancel branch.
            searchState = 1;
            updateSearchButton();
            // Settings.showDebugInfo decides whether the result limit applies; noLimit switches it
            // off regardless.
            boolean applyResultLimit = Settings.getInstance().showDebugInfo;
            if (noLimit) {
                applyResultLimit = false;
            }
            searchThread = new SearchTask(query, this, cmdPrefix, searchScope, applyResultLimit);
            if (isProject) {
                searchThread.grepMode = true;
                searchThread.searchText = searchText.toLowerCase();
            }
            if (localPathFilter != null) {
                searchThread.fileFilter = localPathFilter;
            }
            // This panel was passed to the task as its callback; the task runs on its own thread
            // named SearchThread.
            new Thread(searchThread, "SearchThread").start();
        }
        else {
            // stop current search
            searchThread.cancelled = true;
        }
    }

    /**
     * Moves the panel to a new host: a JDialog replaces dialog and clears frame, anything else is
     * cast to JFrame and clears dialog. The popup is rebuilt because its remote, show-in-panel,
     * close and per-frame setting items depend on which host is set.
     */
    public void setOwner(Object owner) {
        if (owner instanceof JDialog) {
            dialog = (JDialog) owner;
            frame = null;
        }
        else {
            frame = (JFrame) owner;
            dialog = null;
        }
        // update popup menu too
        popupMenu = createPopupMenu();
    }

    /**
     * Usage search: the term goes into a -xr command as typed, with no -i option, while the query
     * is built lower-cased and labelled with the trimmed term. A path starting with path: is
     * passed whole as pathFilter, any other path lower-cased. Unlike startSearch, the thread is
     * started before searchState is set to 1.
     */
    void startUsageSearch(String searchText, String presetPath) {
        if (searchState == 0) {
            query = new SearchTree(searchText.toLowerCase());
            String cmdPrefix = " -xr \"" + searchText + "\"";
            boolean applyResultLimit = Settings.getInstance().showDebugInfo;
            if (noLimit) {
                applyResultLimit = false;
            }
            query.currentLabel = searchText.trim();
            searchThread = new SearchTask(query, this, cmdPrefix, searchScope, applyResultLimit);
            if (presetPath != null && !presetPath.isEmpty()) {
                String trimChars = presetPath.trim();
                if (trimChars.startsWith("path:")) {
                    searchThread.pathFilter = trimChars;
                }
                else {
                    searchThread.pathFilter = trimChars.toLowerCase();
                }
            }
            new Thread(searchThread, "SearchThread").start();

            searchState = 1;
            updateSearchButton();
        }
        else {
            // stop current search
            searchThread.cancelled = true;
        }
    }

    /**
     * Definition search run on the calling thread: run() returns only after the task has finished,
     * and searchState and the button are never changed, so there is no cancel branch here. The
     * command's case handling follows confirmExit as in the full search outside a project, and the
     * path is handled as in startUsageSearch.
     */
    void runSearchNow(String searchText, String presetPath) {
        query = new SearchTree(searchText.toLowerCase());
        String cmdPrefix = " -x \"" + searchText + "\"";
        if (!Settings.getInstance().confirmExit) {
            cmdPrefix = " -i -x \"" + searchText.toLowerCase() + "\"";
        }
        boolean applyResultLimit = Settings.getInstance().showDebugInfo;
        if (noLimit) {
            applyResultLimit = false;
        }

        searchThread = new SearchTask(query, this, cmdPrefix, searchScope, applyResultLimit);
        if (presetPath != null && !presetPath.isEmpty()) {
            String trimChars = presetPath.trim();
            if (trimChars.startsWith("path:")) {
                searchThread.pathFilter = trimChars;
            }
            else {
                searchThread.pathFilter = trimChars.toLowerCase();
            }
        }

        searchThread.run();
    }

    /**
     * Splits at the first '#': the part before it becomes the path filter and turns the path row
     * on, the part after it becomes the search term. For src/a#foo the path is src/a and the term
     * foo; for #foo the path combo is left unchanged and the term is foo; text without '#' goes
     * whole into the search combo.
     */
    void setSearchText(String text) {
        if (text.indexOf("#") >= 0) {
            String presetPath = text.substring(0, text.indexOf("#"));
            if (!presetPath.isEmpty()) {
                pathCombo.getEditor().setItem(presetPath);
                searchInFolder = true;
                pathPanel.setVisible(true);
            }
            searchCombo.getEditor().setItem(text.substring(text.indexOf("#") + 1));
        }
        else {
            searchCombo.getEditor().setItem(text);
        }
    }

    /**
     * Clears both result views by loading an empty, file-grouped query with compact paths into the
     * tree and the table.
     */
    public void resetQuery() {
        query = new SearchTree("");
        query.groupFileNodes();
        query.useCompactPath = true;
        resultTree.load(query, this);
        resultList.loadModel(query, this);
    }

    /**
     * Adds the same two toggles as the end of createPopupMenu.
     */
    void addFilterMenuItems(JPopupMenu popup) {
        // The check box shows the flag's value as of when the popup is built; the listener is
        // given the box itself along with this panel.
        JCheckBoxMenuItem filter = new JCheckBoxMenuItem(GUI.getString("str_filter_result"));
        filter.setSelected(filterResults);
        filter.addActionListener(new FirstPanelToggleListener(this, filter));
        popup.add(filter);

        JCheckBoxMenuItem folder = new JCheckBoxMenuItem(GUI.getString("str_search_in_folder"));
        folder.setSelected(searchInFolder);
        folder.addActionListener(new SecondPanelToggleListener(this, folder));
        popup.add(folder);
    }

    public void setDividerPosition(int v) {
        splitPane.setDividerLocation(v);
    }

    /**
     * Both TraceConfig answers are constants: this panel never reports recording as enabled and
     * never reports itself as remote.
     */
    @Override
    public boolean isRecordingEnabled() {
        return false;
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    /**
     * Returns the editor text untrimmed, whereas searchFromInput trims it before searching.
     */
    @Override
    public String getSearchText() {
        return searchCombo.getEditor().getItem().toString();
    }

    // !! searchMode is the key indicator
    final JPopupMenu createPopupMenu() {
        // A fresh menu is built from the current state on each call. Mode 0 starts with two check
        // boxes set from Settings.confirmExit and showLineNumbers. After them each mode lists
        // entries for the other two modes only; mode 1, for example, shows full search and
        // definition.
        JPopupMenu menu = new JPopupMenu();
        if (searchMode == 0) {
            final JCheckBoxMenuItem exact = new JCheckBoxMenuItem(GUI.getString("str_match_case"));
            exact.setSelected(Settings.getInstance().confirmExit);
            exact.addActionListener(new FirstOptionCheckListener(this, exact));
            menu.add(exact);

            final JCheckBoxMenuItem line = new JCheckBoxMenuItem(GUI.getString("str_whole_word"));
            line.setSelected(Settings.getInstance().showLineNumbers);
            line.addActionListener(new SecondOptionCheckListener(this, line));
            menu.add(line);

            menu.addSeparator();
        }

        if (searchMode != 0) {
            JMenuItem usage = new JMenuItem(GUI.getString("menu_title_full_search"));
            usage.addActionListener(new SearchOptionZeroAction(this));
            menu.add(usage);
        }

        if (searchMode != 2) {
            JMenuItem definition = new JMenuItem(GUI.getString("menu_edit_search_define"));
            definition.addActionListener(new SearchOptionTwoAction(this));
            menu.add(definition);
        }

        if (searchMode != 1) {
            JMenuItem showUsage = new JMenuItem(GUI.getString("menu_edit_search_usage"));
            showUsage.addActionListener(new SearchOptionOneAction(this));
            menu.add(showUsage);
        }

        menu.addSeparator();
        JCheckBoxMenuItem filter = new JCheckBoxMenuItem(GUI.getString("str_filter_result"));
        filter.setSelected(filterResults);
        filter.addActionListener(new FirstPanelToggleListener(this, filter));
        menu.add(filter);

        JCheckBoxMenuItem folder = new JCheckBoxMenuItem(GUI.getString("str_search_in_folder"));
        folder.setSelected(searchInFolder);
        folder.addActionListener(new SecondPanelToggleListener(this, folder));
        menu.add(folder);

        // Remote search and close appear for a frame or a dialog host; show-in-panel and the three
        // extra settings below appear only for a frame.
        if (frame != null || dialog != null) {
            menu.addSeparator();
            JMenuItem remote = new JMenuItem(GUI.getString("menu_edit_remote_search"));
            remote.addActionListener(new SearchPanelRemoteSearchListener(this));
            menu.add(remote);
        }

        if (frame != null) {
            JMenuItem showInPanel = new JMenuItem(GUI.getString("menu_title_show_in_panel"));
            showInPanel.addActionListener(new CancelAndResetListener(this));
            menu.add(showInPanel);
        }

        menu.addSeparator();
        JMenu settingMenu = new JMenu(GUI.getString("str_setting"));
        // Each setting check box mirrors a Settings flag at build time; the file-tree box mirrors
        // trimWhitespace, the same flag that gates leftScroll in the constructor and in
        // setResultsVisible.
        alwaysShowItem = new JCheckBoxMenuItem(GUI.getString("str_alway_show_in_panel"));
        alwaysShowItem.setSelected(Settings.getInstance().highlightSearch);
        alwaysShowItem.addActionListener(new ColorOptionCheckListener(this));
        settingMenu.add(alwaysShowItem);

        JCheckBoxMenuItem e1 = new JCheckBoxMenuItem(GUI.getString("str_show_rst_file_tree"));
        e1.setSelected(Settings.getInstance().trimWhitespace);
        e1.addActionListener(new SearchFileTreeToggleListener(this, e1));
        settingMenu.add(e1);

        JCheckBoxMenuItem e2 = new JCheckBoxMenuItem(GUI.getString("str_limit_search_result"));
        e2.setSelected(Settings.getInstance().showDebugInfo);
        e2.addActionListener(new SettingTToggleListener(this, e2));
        settingMenu.add(e2);

        if (frame != null) {
            JCheckBoxMenuItem e3 = new JCheckBoxMenuItem(GUI.getString("str_use_same_frame"));
            e3.setSelected(Settings.getInstance().ignoreCase);
            e3.addActionListener(new SettingUToggleListener(this, e3));
            settingMenu.add(e3);

            JCheckBoxMenuItem e4 = new JCheckBoxMenuItem(GUI.getString("str_auto_topmost_window"));
            e4.setSelected(Settings.getInstance().showHistory);
            e4.addActionListener(new SearchAutoTopmostToggleListener(this, e4));
            settingMenu.add(e4);

            JCheckBoxMenuItem e6 = new JCheckBoxMenuItem(GUI.getString("str_auto_hide"));
            e6.setSelected(Settings.getInstance().autoReconnect);
            e6.addActionListener(new SettingVToggleListener(this, e6));
            settingMenu.add(e6);
        }

        menu.add(settingMenu);

        if (frame != null || dialog != null) {
            menu.addSeparator();
            JMenuItem close = new JMenuItem(GUI.getString("dlg_btn_close"));
            close.addActionListener(new SearchPanelCloseMenuListener(this));
            menu.add(close);
        }

        return menu;
    }

    /**
     * Puts the chosen folder into the path combo as path: followed by the relative folder; a
     * cancelled choice leaves the combo unchanged. With workDir /w, picking /w/src/util gives
     * path:src/util, and picking /w itself gives path: with nothing after it.
     */
    void fillPathFromFolder() {
        String chosenFolder = selectFolder();
        if (chosenFolder == null) {
            return;
        }

        if (chosenFolder.startsWith(File.separator)) {
            chosenFolder = chosenFolder.substring(1);
        }

        pathCombo.getEditor().setItem("path:" + chosenFolder);
    }

    /**
     * Opens a folder-only chooser at the work directory joined with whatever follows path: in the
     * path combo, or at the work directory itself when the combo lacks that prefix. It loops until
     * the user cancels, which returns null, or picks an existing folder inside the project. The
     * work directory itself, compared ignoring case, gives the empty string; a folder below it
     * gives the part after workDir and one separator.
     */
    String selectFolder() {
        JFileChooser fc = new FileChooser();
        fc.setDialogTitle(GUI.getString("str_title_select_folder"));
        String searchPath = pathCombo.getEditor().getItem().toString();
        String actualPath = "";

        if (searchPath.startsWith("path:")) {
            actualPath = searchPath.substring("path:".length());
        }

        String fromPath = ProjectManager.getCurrentProject().workDir + File.separator + actualPath;
        File fromFile = new File(fromPath);
        fc.setCurrentDirectory(fromFile);

        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setDialogType(JFileChooser.OPEN_DIALOG);

        // Each continue reopens the dialog after its message; only a cancel or an accepted folder
        // leaves the loop.
        do {
            int result = fc.showOpenDialog(null);
            if (JFileChooser.APPROVE_OPTION != result) {
                return null;
            }

            File selectedFile = fc.getSelectedFile();
            if (!selectedFile.isDirectory()) {
                OptionDialogs.showInfoDialog(
                        WindowUtils.findWindow((Component) mainPanel),
                        GUI.getString("str_folder_not_exist_retry"));
                continue;
            }

            String fullPath = selectedFile.getAbsolutePath();
            if (fullPath.compareToIgnoreCase(ProjectManager.getCurrentProject().workDir) == 0) {
                return "";
            }
            else if (fullPath.startsWith(ProjectManager.getCurrentProject().workDir + File.separator)) {
                return fullPath.substring(ProjectManager.getCurrentProject().workDir.length() + 1);
            }
            else {
                OptionDialogs.showInfoDialog(
                        WindowUtils.findWindow((Component) mainPanel),
                        GUI.getString("str_folder_not_in_project_retry"));
                continue;
            }
        }
        while (true);
    }

    /**
     * Rebuilds both combo lists from AppConfig2 while keeping what the user typed: the editor text
     * is saved first because clearing and refilling the list can replace it, and it is restored if
     * it changed. The path list is only rebuilt while the path row is visible and its text is
     * non-empty; an empty path returns before touching that list.
     */
    public void refreshHistory() {
        String s = (String) (searchCombo.getEditor().getItem());
        searchCombo.removeAllItems();
        for (String item : AppConfig2.getInstance().searchItems) {
            searchCombo.addItem(item);
        }
        if (((String) searchCombo.getEditor().getItem()).compareTo(s) != 0) {
            searchCombo.getEditor().setItem(s);
        }

        if (pathPanel.isVisible()) {
            String pathInput = pathCombo.getEditor().getItem().toString();
            if (pathInput.isEmpty()) {
                return;
            }
            pathCombo.removeAllItems();
            for (String item : AppConfig2.getInstance().symbolItems) {
                pathCombo.addItem(item);
            }
            if (((String) pathCombo.getEditor().getItem()).compareTo(pathInput) != 0) {
                pathCombo.getEditor().setItem(pathInput);
            }
        }
    }

    /**
     * When trimWhitespace is off the file tree stays hidden whatever visible asks for.
     */
    public void setResultsVisible(boolean visible) {
        if (!Settings.getInstance().trimWhitespace) {
            leftScroll.setVisible(false);
        }
        else {
            leftScroll.setVisible(visible);
        }
    }

    /**
     * Called when the task completes. With fewer matches than resultLimit, the query's resetAll
     * runs first.
     */
    @Override
    public void onSearchFinished() {
        if (query.getMatchCount() < resultLimit) {
            query.resetAll();
        }
        if (searchCombo.isVisible()) {
            searchCombo.requestFocus();
        }

        // The limit row appears only when the task's showAll is set,
        // AppSettings.localSearchMaxResult is positive and the match count reaches it; for
        // example, 500 matches against a maximum of 500 show it, and 499 hide it.
        if (searchThread.showAll && AppSettings.localSearchMaxResult > 0 && query.getMatchCount() >= AppSettings.localSearchMaxResult) {
            limitPanel.setVisible(true);
            searchAllButton.setEnabled(true);
        }
        else {
            limitPanel.setVisible(false);
        }
        // For a frame host with highlightSearch set, the frame is disposed and the panel is handed
        // to GUI.showInPanel. In every other case both views load the query, the button is redrawn
        // from the current searchState, a completion task is queued, and searchThread is cleared.
        if (frame != null && Settings.getInstance().highlightSearch) {
            // hand the results over to the main panel
            frame.dispose();
            GUI.showInPanel(this);
        }
        else {
            resultTree.load(query, this);
            resultList.loadModel(query, this);
            updateSearchButton();
            SwingUtilities.invokeLater(new SearchCompletionTask(this));
            searchThread = null;
        }
    }

    // builds the component tree of the panel
    private void initComponents() {
        mainPanel = new JPanel();
        // Six rows, one column: keyPanel in row 0, pathPanel 1, filterPanel 2, splitPane 3,
        // slowPanel 4, limitPanel 5; the blocks below add them in a different order than the rows.
        mainPanel.setLayout(new GridLayoutManager(6, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));

        //======== keyPanel ========
        {
            keyPanel = new JPanel();
            keyPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
            mainPanel.add(keyPanel, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));

            //---- searchCombo ----
            searchCombo = new MoreItemComboBox();
            searchCombo.setEditable(true);
            // Column 1 of keyPanel, between the label in column 0 and the button panel in column
            // 2; it is the only cell in that row that asks to grow, so it takes the spare width.
            keyPanel.add(searchCombo, new GridConstraints(0, 1, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                new Dimension(100, -1), new Dimension(100, -1), null));

            //======== panel2 ========
            {
                JPanel panel2 = new JPanel();
                panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
                keyPanel.add(panel2, new GridConstraints(0, 2, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));

                //---- searchButton ----
                searchButton = new JButton();
                // Texts come from the com/lang resource bundle, where an '&' marks the mnemonic
                // character that setButtonText extracts.
                setButtonText(searchButton, ResourceBundle.getBundle("com/lang").getString("menu_title_full_search"));
                panel2.add(searchButton, new GridConstraints(0, 0, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));

                //---- moreButton ----
                moreButton = new JButton();
                moreButton.setText("...");
                panel2.add(moreButton, new GridConstraints(0, 1, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));
            }

            //---- searchLabel ----
            searchLabel = new JLabel();
            setLabelText(searchLabel, ResourceBundle.getBundle("com/lang").getString("str_title_find"));
            searchLabel.setVisible(true);
            keyPanel.add(searchLabel, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        }

        //======== pathPanel ========
        {
            pathPanel = new JPanel();
            pathPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
            mainPanel.add(pathPanel, new GridConstraints(1, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));
            pathPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));

            //---- selectButton ----
            selectButton = new JButton();
            setButtonText(selectButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_Select"));
            pathPanel.add(selectButton, new GridConstraints(0, 2, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            //---- label1 ----
            JLabel label1 = new JLabel();
            setLabelText(label1, ResourceBundle.getBundle("com/lang").getString("str_filter_path"));
            pathPanel.add(label1, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            //---- pathCombo ----
            pathCombo = new MoreItemComboBox();
            pathCombo.setEditable(true);
            pathPanel.add(pathCombo, new GridConstraints(0, 1, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));
        }

        //======== limitPanel ========
        {
            limitPanel = new JPanel();
            limitPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
            // Hidden until onSearchFinished finds the match count at the configured maximum.
            limitPanel.setVisible(false);
            mainPanel.add(limitPanel, new GridConstraints(5, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));

            //---- label2 ----
            JLabel label2 = new JLabel();
            label2.setForeground(Color.red);
            setLabelText(label2, ResourceBundle.getBundle("com/lang").getString("str_msg_limited_result"));
            limitPanel.add(label2, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            //---- searchAllButton ----
            searchAllButton = new JButton();
            setButtonText(searchAllButton, ResourceBundle.getBundle("com/lang").getString("str_search_all"));
            limitPanel.add(searchAllButton, new GridConstraints(0, 1, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            Spacer spacer1 = new Spacer();
            limitPanel.add(spacer1, new GridConstraints(0, 2, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, null, null));
        }

        //======== filterPanel ========
        {
            filterPanel = new JPanel();
            filterPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
            // Shown here, but the constructor hides it again unless filterResults is set.
            filterPanel.setVisible(true);
            mainPanel.add(filterPanel, new GridConstraints(2, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, new Dimension(326, 38), null));

            //---- label3 ----
            JLabel label3 = new JLabel();
            setLabelText(label3, ResourceBundle.getBundle("com/lang").getString("str_title_filter_result"));
            filterPanel.add(label3, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            //---- filterField ----
            filterField = new JTextField();
            filterPanel.add(filterField, new GridConstraints(0, 1, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, new Dimension(150, -1), null));

            //---- filterButton ----
            filterButton = new JButton();
            setButtonText(filterButton, ResourceBundle.getBundle("com/lang").getString("str_filter"));
            filterPanel.add(filterButton, new GridConstraints(0, 2, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        }

        //======== splitPane ========
        {
            splitPane = new JSplitPane();
            // Starts at 0; setDividerPosition moves the divider later.
            splitPane.setDividerLocation(0);
            splitPane.setDividerSize(6);
            mainPanel.add(splitPane, new GridConstraints(3, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                null, new Dimension(200, 200), null));

            //======== leftScroll ========
            {
                leftScroll = new JScrollPane();
                // Starts hidden; setResultsVisible can show it when trimWhitespace is on.
                leftScroll.setVisible(false);
                splitPane.setLeftComponent(leftScroll);

                //======== resultTree ========
                resultTree = new TraceTree();
                leftScroll.setViewportView(resultTree);
            }

            //======== rightScroll ========
            rightScroll = new JScrollPane();
            // Left empty here; the constructor later adds resultList to this pane's viewport.
            splitPane.setRightComponent(rightScroll);
        }

        //======== slowPanel ========
        {
            slowPanel = new JPanel();
            slowPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
            // Hidden until updateSlowPanelVisibility finds an open project with a non-empty work
            // directory.
            slowPanel.setVisible(false);
            mainPanel.add(slowPanel, new GridConstraints(4, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));

            //---- label4 ----
            JLabel label4 = new JLabel();
            label4.setForeground(Color.red);
            setLabelText(label4, ResourceBundle.getBundle("com/lang").getString("str_msg_slow_search"));
            slowPanel.add(label4, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            //======== panel3 ========
            {
                JPanel panel3 = new JPanel();
                panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
                slowPanel.add(panel3, new GridConstraints(0, 1, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));

                //---- configButton ----
                configButton = new JButton();
                setButtonText(configButton, ResourceBundle.getBundle("com/lang").getString("str_src_conf"));
                panel3.add(configButton, new GridConstraints(0, 0, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));

                Spacer spacer2 = new Spacer();
                panel3.add(spacer2, new GridConstraints(0, 1, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                    null, null, null));
            }
        }
    }

    // sets the label text, taking the first single '&' as mnemonic marker
    private void setLabelText(JLabel label, String text) {
        // A doubled '&&' yields one literal '&' and is never a mnemonic, and a lone '&' at the end
        // is dropped. For &Find the label reads Find with mnemonic F at index 0; for A&&B&C it
        // reads A&BC with mnemonic C at index 3.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                // Skips the marker itself; the character after it is appended below whether or not
                // it becomes the mnemonic.
                i++;
                if (i == text.length()) {
                    break;
                }
                // Only the first marked character counts; later single markers are removed from
                // the text without changing the mnemonic.
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        label.setText(result.toString());
        if (haveMnemonic) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    // sets the button text, taking the first single '&' as mnemonic marker
    private void setButtonText(AbstractButton b, String s) {
        // Parses exactly as setLabelText does, so the same examples hold: &Find gives Find with
        // the mnemonic at index 0.
        StringBuffer sb = new StringBuffer();
        boolean foundmn = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '&') {
                i++;
                if (i == s.length()) {
                    break;
                }
                if (!foundmn && s.charAt(i) != '&') {
                    foundmn = true;
                    mnemonic = s.charAt(i);
                    mnemonicIndex = sb.length();
                }
            }
            sb.append(s.charAt(i));
        }
        b.setText(sb.toString());
        if (foundmn) {
            // setMnemonic makes the character the button's keyboard mnemonic, and the index picks
            // which occurrence of that character is underlined.
            b.setMnemonic(mnemonic);
            b.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

}
