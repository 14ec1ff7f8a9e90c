package com.lanbevan.gui;

import com.lanbevan.gui.ui.ClosableTabbedPane;
import com.lanbevan.gui.ui.GetStart;
import com.lanbevan.gui.ui.JToolPanel;
import com.lanbevan.gui.classtree.ClassBrowser;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.ui.SplitTabPane;
import com.lanbevan.gui.ui.VerticalLabelUI;
import com.lanbevan.gui.uml.TracePanel;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.RemoteFiles;
import com.lanbevan.gui.utils.WindowUtils;
import com.lanbevan.gui.variables.VariableNode;
import com.lanbevan.gui.variables.VariableTree;
import com.lanbevan.gui.RemoteCodeSearch.RemoteFileTree;
import com.lanbevan.gui.codeparser.StructNode;
import com.lanbevan.plugin.PluginManager;
import com.lanbevan.script.DeviceHandlerImpl;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.AWTEvent;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Position;

/**
 * The main window and the program's start. One instance exists; the rest of the program reaches
 * it through {@link #instance} and the static members below.
 */
public class GUI extends JFrame {

    // ---- paths and platform (set before AppSettings loads, which reads installDir) ----
    public static boolean isWindows = File.separatorChar == '\\';
    /** Install folder: configure/, decompiler/, plugin/, demo/, docs/, lock/, script/ ... */
    public static String installDir = new File(System.getProperty("app.home", System.getProperty("user.dir")))
            .getAbsolutePath();
    public static String scriptDirName = "script";
    public static String scriptRootDir = installDir + File.separator + scriptDirName;
    public static int javaVersion = Runtime.version().feature();

    // ---- language and fonts (set in main) ----
    public static Locale locale = Locale.getDefault();
    private static ResourceBundle bundle = null;
    public static Font font = null;
    public static int fontSize = 12;
    public static Font editorFont = null;
    public static int rowHeight = 20;
    public static boolean forceRendererResize = false;
    public static boolean forceUiRefresh = false;
    public static boolean useCrossPlatformLaf = true;
    public static boolean largeLayout = false;
    public static boolean maximizeWindows = false;
    public static boolean syncAddressBar = true;
    public static boolean webViewInitialized = false;
    public static final int MAIN_KIND = 0;
    public static final int tabPosition = 1;
    public static int defaultIndex = MAIN_KIND;

    // ---- the window and its parts ----
    public static GUI instance = null;
    static JFrame dropFrame = null;
    public static MainToolBar toolBar = null;
    public static MenuBarPanel mainMenu = null;
    public static StatusBarPanel statusPanel = null;
    public static JSplitPane mainSplit = null;
    public static SplitTabPane editorTabs = null;
    public static SourceTreePanel sourceTree = null;
    public static StructurePanel structTree = null;
    public static LogViewer eventLog = null;
    public static int eventLogLines = 0;
    public static DebugPanel debugPanel = null;
    public static RemoteCodeSearchPanel remotePanel = null;
    public static RemoteCodeSearchPanel remoteSearchPanel = null;
    public static RemoteSearchFrame remoteSearchFrame = null;
    public static StackPanel sessionPanel = null;
    public static FileEntry logWindow = null;
    public static boolean consoleVisible = false;
    public static VmSession consoleOwner = null;
    public static HashMap<String, JToolPanel> toolPanels = new HashMap<String, JToolPanel>();
    public static String pendingTabTitle = null;
    public static String specialTabTitle = null;
    public static boolean initialized = false;
    public static boolean closeAllowed = true;
    static ArrayList<Component> dockedSearches = new ArrayList<Component>();
    static ArrayList<WeakReference<Window>> trackedWindows = new ArrayList<WeakReference<Window>>();

    // ---- editors ----
    public static HashMap<String, SourceEditorPanel> editors = new HashMap<String, SourceEditorPanel>();
    public static SourceEditorPanel activeSession = null;
    public static Object pendingSelection = null;
    public static EditorEvents editorEvents = new EditorEvents();
    public static Object editorOptions = null;
    public static ScopeTracker colorGroups = new ScopeTracker();
    public static TextDragSource textDragSource = new TextDragSource();
    public static boolean skipFolderSearch = false;
    public static boolean skipCopy = false;

    // ---- logcat ----
    public static HashMap<String, EmbeddedPanel> logcatPanels = new HashMap<String, EmbeddedPanel>();
    public static EmbeddedPanel activeEmbeddedPanel = null;
    public static boolean legacyPs = false;

    // ---- debugger ----
    public static VmSession vmSession = null;
    public static FrameState frameState = null;
    public static DeviceHandlerImpl deviceHandler = null;
    public static StackController expressionEvaluator = null;
    public static TreeEvents treeEvents = new TreeEvents();
    public static boolean connected = false;
    public static boolean debugPaused = false;
    public static ArrayList<WeakReference<ActionListener>> connectListeners = new ArrayList<WeakReference<ActionListener>>();
    static ArrayList<WeakReference<ActionListener>> debugListeners = new ArrayList<WeakReference<ActionListener>>();
    public static StringBuilder processName = new StringBuilder();
    public static String adbPath = null;
    public static String adbPort = null;
    public static Process adbProxy = null;
    public static boolean autoOpenUml = false;

    // ---- link to a launcher process ----
    public static Socket socket = null;
    public static ObjectInputStream input = null;
    public static ObjectOutputStream output = null;
    public static final Object rpcLock = new Object();
    public static CountDownLatch rpcLatch = null;
    public static String rpcResult = null;
    public static boolean projectOpened = false;

    public static TabState tabState = new TabState();

    // ---- instance members ----
    public ClosableTabbedPane mainTabs = null;
    public ClosableTabbedPane bottomTabs = null;
    public ClosableTabbedPane leftTabs = null;
    public PanelManager panelManager = null;
    public PluginManager pluginManager = null;
    public ActionEventBus eventBus = new ActionEventBus();
    public DebugConsolePanel consolePanel = null;
    public VariableTree valueStore = null;
    public TracePanel traceView = null;
    public ThreadStackPanel threadStackView = null;
    public ClassBrowser methodBreakPanel = null;
    public RemoteFileTree remoteFileExplorer = null;
    public JPanel logcatPane = null;
    public EmbeddedPanel dropTargetPanel = null;
    public LogViewStates viewStates = new LogViewStates();
    public Component logTab = null;
    public LogViewer logPanel = null;
    public BackgroundTask sourceLocator = null;
    public JCheckBox followCheckBox = new JCheckBox("", true);
    public int keyModifiers = 0;
    public BusyGuard guard = new BusyGuard();
    public ArrayList<WeakReference<ConnectionStateListener>> toggleListeners = new ArrayList<WeakReference<ConnectionStateListener>>();
    JSplitPane leftSplit = null;
    JSplitPane centerSplit = null;
    JProgressBar progressBar = new JProgressBar();

    // =====================================================================================
    // start
    // =====================================================================================

    public static void main(String[] args) {
        // 1. AppSettings reads installDir/configure/configure.ini while its class initializes.
        AppSettings.getInstance();
        adbPath = resolveAdbPath();
        // 2. The current project must exist before Settings reads its cachedconfigure.dat.
        ProjectManager.getInstance();
        Settings.getInstance();
        // the remote code search server list (a file or URL) named by the settings
        if (!AppSettings.remoteConfigure.isEmpty()) {
            com.lanbevan.gui.RemoteCodeSearch.RemoteServerConfigure.loadRemoteConfigure(AppSettings.remoteConfigure);
        }
        // 3. Language.
        locale = toLocale(AppSettings.lang);
        Locale.setDefault(locale);
        JOptionPane.setDefaultLocale(locale);
        // 4. Fonts.
        initFonts();
        // 5. Themes (plugins first, they can bring themes).
        PluginManager.loadConfigure();
        LookAndFeelManager.reloadThemes();
        if (AppSettings.toolTipDuration > 0) {
            ToolTipManager.sharedInstance().setDismissDelay(AppSettings.toolTipDuration);
        }
        int port = -1;
        for (int i = 0; i + 1 < args.length; i++) {
            if ("-port".equals(args[i])) {
                port = Integer.parseInt(args[i + 1]);
            }
        }
        if (port > 0) {
            String[] results = new String[1];
            CountDownLatch latch = new CountDownLatch(1);
            new Thread(new SocketConnectTask(port, results, latch)).start();
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    GUI gui = new GUI();
                    SwingUtilities.invokeLater(new StartupTask(gui));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Locale toLocale(String lang) {
        if (lang == null || lang.isEmpty() || "[default]".equals(lang)) {
            return Locale.getDefault();
        }
        String[] parts = lang.split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    static void initFonts() {
        fontSize = AppSettings.windowFontSize;
        font = new Font(AppSettings.uiFontName, Font.PLAIN, fontSize);
        editorFont = new Font(AppSettings.editorFontName, Font.PLAIN, AppSettings.editorFontSize);
        largeLayout = fontSize > 14;
        forceRendererResize = fontSize > 14;
        rowHeight = new JLabel().getFontMetrics(font).getHeight() + 4;
        javax.swing.plaf.FontUIResource res = new javax.swing.plaf.FontUIResource(font);
        for (Object key : new ArrayList<Object>(UIManager.getDefaults().keySet())) {
            if (key.toString().endsWith(".font")) {
                UIManager.put(key, res);
            }
        }
    }

    static String resolveAdbPath() {
        String path = AppSettings.adbPath;
        if (path == null || path.isEmpty()) {
            path = installDir + File.separator + (isWindows ? "bin" + File.separator + "adb.exe"
                    : "linux_bin" + File.separator + "adb");
            if (!new File(path).exists()) {
                path = "adb";
            }
        } else if (!new File(path).isAbsolute() && new File(installDir, path).exists()) {
            path = new File(installDir, path).getAbsolutePath();
        }
        return path;
    }

    public GUI() {
        instance = this;
        setTitle(getString("str_app_name"));
        vmSession = new VmSession();
        frameState = new FrameState(vmSession);
        expressionEvaluator = vmSession.getEvaluator();
        consoleOwner = vmSession;
        deviceHandler = new DeviceHandlerImpl();
        pluginManager = new PluginManager();
        pluginManager.loadBackgroundPlugin();
        ScriptRegistry.loadScripts(ProjectManager.getCurrentProject());
        toolBar = new MainToolBar(vmSession);
        mainMenu = new MenuBarPanel(vmSession);
        setJMenuBar(mainMenu);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        java.net.URL icon = getClass().getResource("images/debug16.png");
        if (icon != null) {
            setIconImage(Toolkit.getDefaultToolkit().getImage(icon));
        }
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new ExitConfirmListener(this));
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(Math.max(800, screen.width * 4 / 5), Math.max(600, screen.height * 4 / 5));
        setLocationRelativeTo(null);
        // With a theme plugin, StartupTask builds the parts after the look and feel is applied.
        if (LookAndFeelManager.getThemeIndex() == 0) {
            initUi();
            pluginManager.loadPluginTool(panelManager);
            ProjectManager.getInstance().restoreLastProject();
            LogcatSessions.getInstance().load();
            restoreLayout();
        }
    }

    /** Builds the window's parts: status bar, tool panes, side tabs, editor tabs, split panes. */
    public void initUi() {
        statusPanel = new StatusBarPanel(false, this);
        getContentPane().add(statusPanel, BorderLayout.SOUTH);

        panelManager = new PanelManager(this);
        leftTabs = new ClosableTabbedPane(JTabbedPane.LEFT, new NoOpStatusListener(this), new PopupMenuBuilder(this));
        leftTabs.closeMenusEnabled = false;
        leftTabs.setSplitController(new SplitDividerMouseListener(this, leftTabs));
        leftTabs.addChangeListener(new GuiTabRefreshListener(this, leftTabs));
        buildLeftTabs(leftTabs);

        editorTabs = new GuiMenuComponent(this, JTabbedPane.TOP, new MainTabListener(this), new EditorTabMenuContributor(this));
        editorTabs.setPreferredSize(new Dimension(800, 500));
        logcatPane = editorTabs;

        centerSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, editorTabs, mainTabs);
        centerSplit.setResizeWeight(0.7);
        centerSplit.setOneTouchExpandable(true);
        mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, centerSplit, bottomTabs);
        mainSplit.setResizeWeight(1.0);
        leftSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftTabs, mainSplit);
        leftSplit.setDividerLocation(260);
        getContentPane().add(leftSplit, BorderLayout.CENTER);

        // Tool tabs under the editors.
        eventLog = new LogViewer(true);
        logPanel = eventLog;
        logTab = eventLog;
        panelManager.addTab("Event_Log", "Event_Log", eventLog, 0);
        logWindow = panelManager.entries.get("Event_Log");
        debugPanel = new DebugPanel(vmSession, true);
        consolePanel = debugPanel.console;
        panelManager.addTab("Console", "Console", debugPanel, 1);
        panelManager.addTab("BreakPoints", "BreakPoints", new BreakListPanel(), 2);
        sessionPanel = new StackPanel(vmSession, true);
        panelManager.addTab("Stack", "Stack", sessionPanel, 3);
        StackTracePanel variablesPanel = new StackTracePanel(vmSession);
        valueStore = variablesPanel.stackView;
        panelManager.addTab("Variables", "Variables", variablesPanel, 4);
        threadStackView = new ThreadStackPanel(true);
        panelManager.addTab("Thread_Stack", "Thread_Stack", threadStackView, 5);
        methodBreakPanel = new ClassBrowser(vmSession);
        panelManager.addTab("ClassBrowser", "ClassBrowser", methodBreakPanel.mainPanel, 6);
        traceView = new TracePanel();
        panelManager.addTab("UMLTrace", "UMLTrace", traceView.panel, 7);
        remoteFileExplorer = new RemoteFileTree();
        panelManager.addTab("Remote_Search", "Remote_Search", new javax.swing.JScrollPane(remoteFileExplorer), 8);
        mainTabs.addChangeListener(new GuiTabRefreshListener(this, mainTabs));

        SwingUtilities.invokeLater(new TabPaneUiInstaller(this, mainTabs));
        SwingUtilities.invokeLater(new BrowserPanelTask(this));
        setDropTarget(new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, new GuiDropHandler(this)));
        new DropTarget(editorTabs, DnDConstants.ACTION_COPY_OR_MOVE, new GuiDropListener(this));
        Toolkit.getDefaultToolkit().addAWTEventListener(new KeyModifierListener(this), AWTEvent.KEY_EVENT_MASK);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new DebugKeyDispatcher(this));
        Runtime.getRuntime().addShutdownHook(new Thread(new ExitTask()));
        initialized = true;
    }

    /** (Re)fills the side tabs: source tree, code structure and bookmarks. */
    public void buildLeftTabs(ClosableTabbedPane tabs) {
        if (sourceTree == null) {
            sourceTree = new SourceTreePanel(vmSession);
            structTree = new StructurePanel();
        }
        tabs.addIconTab(getString("str_source"), null, sourceTree);
        tabs.addIconTab(getString("str_structure"), null, structTree.panel);
        tabs.addIconTab("Bookmarks", null, new BookmarkPanel(null, null));
    }

    /** Puts the dividers at their start positions and selects the last selected tool tab. */
    public void restoreLayout() {
        leftSplit.setDividerLocation(260);
        centerSplit.setDividerLocation(getHeight() * 3 / 5);
        if (tabState.selectedKey != null) {
            mainTabs.selectTabByKey(tabState.selectedKey);
        }
    }

    void saveLayout() {
        if (mainTabs != null) {
            tabState.selectedKey = mainTabs.selectedKey();
        }
    }

    /** Relayout after a theme change: side tabs visibility and the split panes. */
    public void refreshLayout() {
        showSidebar(Settings.getInstance().scrollToEnd);
        if (leftSplit != null) {
            leftSplit.revalidate();
        }
    }

    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(this);
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /** After an editor tab is selected: title, structure tree and menu/toolbar states. */
    public void updateForTab(String key) {
        SourceEditorPanel editor = editors.get(key);
        if (editor != null) {
            setCurrentTitle(editor.getFilePath() != null ? editor.getFilePath() : editorTabs.findTabKey(key));
            if (editor.structRoot != null) {
                structTree.tree.setContent(editor.structRoot, editor);
            }
        } else if (logcatPanels.containsKey(key)) {
            activeEmbeddedPanel = logcatPanels.get(key);
            setCurrentTitle(editorTabs.findTabKey(key));
        } else {
            setCurrentTitle(key == null ? "" : key);
        }
        updateActions();
    }

    /** A vertical label for the tabs of the right-hand tool pane. */
    public Component createTabComponent(String title, Icon icon) {
        JLabel label = new JLabel(title, icon, JLabel.CENTER);
        label.setUI(new VerticalLabelUI(false));
        return label;
    }

    /** Shows a log store in the main tab area as its own logcat panel. */
    public void showTable(LogCatStore model) {
        EmbeddedPanel panel = new EmbeddedPanel(model.title);
        String key = panelManager.openEmbeddedTab(model, model.title, panel);
        logcatPanels.put(key, panel);
        activeEmbeddedPanel = panel;
    }

    /** Opens the files dropped on the window. */
    public void handleDrop(DropTargetDropEvent event) {
        try {
            event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                for (Object f : files) {
                    openDroppedFile(event, (File) f);
                }
            }
            event.dropComplete(true);
        } catch (Exception e) {
            appendLog("[red]" + e.getMessage(), true);
            event.dropComplete(false);
        }
    }

    public SourceEditorPanel newEditor() {
        return new SourceEditorPanel(vmSession);
    }

    public void addEditor(SourceEditorPanel editor, String path) {
        addEditor(editor, path, true);
    }

    /** Adds an editor tab; a null path makes a new empty file. */
    public void addEditor(SourceEditorPanel editor, String path, boolean select) {
        String title = path == null ? "new" + (editors.size() + 1) : new File(path).getName();
        if (path != null) {
            editor.setFilePath(path);
        }
        editor.statusBar = editorTabs;
        editor.displayName = editorTabs.addTab(title, editor, path);
        editors.put(editor.displayName, editor);
        if (select) {
            editorTabs.selectByKey(editor.displayName);
        }
        updateActions();
    }

    /** Selects the active file in the source tree. */
    public void syncSourceTree() {
        SourceEditorPanel editor = getActiveEditor();
        if (editor != null && editor.getFilePath() != null) {
            sourceTree.locateFile(editor.getFilePath());
            leftTabs.setSelectedComponent(sourceTree);
        }
    }

    /** Project search started from an editor: docked or in the search window. */
    public void searchProject(boolean run, String text, boolean remoteFile) {
        SearchWindow.showSearch(text, run, 0, getBasePath(), null);
    }

    /** The debugged VM is gone: reset the state and the views. */
    public void handleDisconnect() {
        debugPaused = false;
        SwingUtilities.invokeLater(new ConnectStateTask(false));
    }

    /** Starts an adb server on a port of its own, so the debugger does not clash with a running IDE. */
    public void setupAdbProxy() {
        if (adbProxy != null) {
            return;
        }
        try {
            java.net.ServerSocket s = new java.net.ServerSocket(0);
            int port = s.getLocalPort();
            s.close();
            adbProxy = new ProcessBuilder(adbPath, "-P", String.valueOf(port), "start-server").start();
            adbPort = String.valueOf(port);
        } catch (Exception e) {
            appendLog("[red]adb proxy: " + e.getMessage(), true);
        }
    }

    /** Shows or hides the side tabs (trace mode hides them). */
    public void showSidebar(boolean show) {
        if (leftTabs == null) {
            return;
        }
        SwingUtilities.invokeLater(new SplitPaneResizer(this, show, null));
    }

    /** Shows or hides the search panel docked in the main tabs. */
    public void showSearch(boolean show) {
        for (int i = 0; i < mainTabs.getTabCount(); i++) {
            if (dockedSearches.contains(mainTabs.getComponentAt(i))) {
                if (show) {
                    mainTabs.setSelectedIndex(i);
                } else {
                    mainTabs.removeTabAt(i);
                }
                return;
            }
        }
    }

    /** Clears the console. */
    public void clear() {
        consolePanel.output.clearLog();
    }

    public void clearHistory() {
        LogcatSessions.getInstance().clearAll();
    }

    /** Switches the tool set between the debug and the logcat layouts. */
    public void closeCurrentSession() {
        Settings.getInstance().separatorChar = Settings.getInstance().separatorChar == '\u0001' ? 0 : '\u0001';
        showSidebar(Settings.getInstance().separatorChar != '\u0001');
    }

    public void start() {
        frameState.executeCommand("connect");
    }

    public void stop() {
        frameState.executeCommand("detach");
    }

    public void refreshConsole() {
        consolePanel.output.flushPending();
    }

    /** The filtered log view of the selected log tab. */
    public LogView getActiveView() {
        Component c = mainTabs.getSelectedComponent();
        if (c instanceof LogPanel) {
            return ((LogPanel) c).tab;
        }
        return null;
    }

    public ArrayList<EmbeddedPanel> getLogViews() {
        return new ArrayList<EmbeddedPanel>(logcatPanels.values());
    }

    // =====================================================================================
    // strings and language
    // =====================================================================================

    public static String getString(String key) {
        try {
            if (bundle == null) {
                bundle = ResourceBundle.getBundle("com/lang", locale);
            }
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** View > Language: the default language and the shipped ones; the choice applies after a restart. */
    public static void buildLanguageMenu(JMenu menu) {
        String[][] langs = { { "[default]", "[default]" }, { "English", "en" }, { "\u4e2d\u6587", "zh_CN" } };
        ButtonGroup group = new ButtonGroup();
        LanguageMenuListener listener = new LanguageMenuListener(menu);
        for (String[] l : langs) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(l[0]);
            item.setActionCommand(l[1]);
            item.setSelected(l[1].equalsIgnoreCase(AppSettings.lang));
            item.addActionListener(listener);
            group.add(item);
            menu.add(item);
        }
    }

    public static void refreshLanguageMenu(JMenu menu) {
        menu.removeAll();
        buildLanguageMenu(menu);
    }

    // =====================================================================================
    // paths
    // =====================================================================================

    /** Folder of console.log: the current project's data folder, else installDir/log. */
    public static String getLogDirectory() {
        String dir = installDir + File.separator + "log";
        new File(dir).mkdirs();
        return dir;
    }

    /** Search base: the current project's root. */
    public static String getBasePath() {
        return ProjectManager.getCurrentProject().workDir;
    }

    /** The current project's data folder (index, caches). */
    public static String getProjectDir() {
        return ProjectManager.getProjectDataDir(ProjectManager.getCurrentProject().name);
    }

    // =====================================================================================
    // window sizing
    // =====================================================================================

    public static void sizeDialog(Window w, int width, int height) {
        sizeDialog(w, width, height, 0.8f);
    }

    /** Scales the size with the UI font, keeps it inside the screen fraction and centers the window. */
    public static void sizeDialog(Window w, int width, int height, float maxScreenFraction) {
        float scale = fontSize > 12 ? fontSize / 12f : 1f;
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int wd = Math.min((int) (width * scale), (int) (screen.width * maxScreenFraction));
        int ht = Math.min((int) (height * scale), (int) (screen.height * maxScreenFraction));
        w.setSize(wd, ht);
        w.setLocationRelativeTo(w.getOwner() != null ? w.getOwner() : instance);
    }

    public static void ensureMinimumSize(Window w, int width, int height) {
        w.setMinimumSize(new Dimension(width, height));
        Dimension d = w.getSize();
        w.setSize(Math.max(d.width, width), Math.max(d.height, height));
    }

    public static void activateWindow(Component c) {
        Window w = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
        if (w == null) {
            return;
        }
        if (c.getParent() instanceof JTabbedPane) {
            ((JTabbedPane) c.getParent()).setSelectedComponent(c);
        }
        if (w instanceof Frame && ((Frame) w).getExtendedState() == Frame.ICONIFIED) {
            ((Frame) w).setExtendedState(Frame.NORMAL);
        }
        w.toFront();
        w.requestFocus();
    }

    public static void bringToFront() {
        bringToFront(instance);
    }

    public static void bringToFront(Frame frame) {
        if ((frame.getExtendedState() & Frame.ICONIFIED) != 0) {
            frame.setExtendedState(frame.getExtendedState() & ~Frame.ICONIFIED);
        }
        frame.setVisible(true);
        frame.setAlwaysOnTop(true);
        frame.toFront();
        frame.setAlwaysOnTop(false);
        frame.requestFocus();
    }

    public static void showFrame(JFrame frame) {
        trackWindow(frame);
        bringToFront(frame);
    }

    /** Secondary windows are closed with the main window. */
    public static void trackWindow(Window w) {
        trackedWindows.add(new WeakReference<Window>(w));
    }

    public static void setupToolTipManager(JComponent c) {
        ToolTipManager.sharedInstance().registerComponent(c);
        if (AppSettings.toolTipDuration > 0) {
            ToolTipManager.sharedInstance().setDismissDelay(AppSettings.toolTipDuration);
        }
    }

    public static void setMainFrame(JFrame frame) {
        dropFrame = frame;
    }

    public static void setDefaultInstance() {
        dropFrame = instance;
    }

    // =====================================================================================
    // status bar and layout
    // =====================================================================================

    public static void setStatus(String text, boolean log) {
        statusPanel.accept(text);
        if (log) {
            appendLog("[gray]" + text, true);
        }
    }

    public static void setStatusText(String text) {
        statusPanel.rightLabel.setText(text);
    }

    public static void appendStatus(String text, boolean log) {
        setStatus(text, log);
    }

    /** Edit the current project (tab: 0 general, 1 sources); a confirmed change is saved and re-indexed. */
    public static void editProject(Window parent, boolean create, ProjectConfig cfg, int tab) {
        ProjectConfig prj = cfg == null ? ProjectManager.getCurrentProject() : cfg;
        // the dialog's flag means "new project": only then is the name free and checked for duplicates
        boolean isNew = create || !prj.isOpen();
        if (ProjectDialog.showProjectDialog(parent, prj, isNew, tab)) {
            if (isNew) {
                ProjectManager.getInstance().setCurrentProject(prj);
                AppConfig2.refreshAll();
            }
            ProjectManager.getInstance().saveCurrentProject();
            vmSession.getWatcher().refreshIndex(true, false);
        }
    }

    public static void resetLayout() {
        instance.restoreLayout();
        mainSplit.setDividerLocation(1.0);
        editorTabs.setSplitMode(SplitTabPane.MODE_SINGLE);
    }

    /** Shows the side tabs as Settings says. */
    public static void refreshLayout(boolean animate) {
        instance.showSidebar(Settings.getInstance().scrollToEnd);
    }

    /** Shows or hides the tool tabs under the editors. */
    public static void toggleView() {
        instance.mainTabs.setVisible(!instance.mainTabs.isVisible());
        instance.centerSplit.resetToPreferredSizes();
    }

    /** Minimizes or restores the side tabs. */
    public static void toggleOption() {
        JSplitPane sp = instance.leftSplit;
        boolean shown = sp.getDividerLocation() > WindowUtils.getTabAreaOffset(instance.leftTabs) + 10;
        instance.showSidebar(!shown);
    }

    public static void showConsole() {
        instance.panelManager.toggleEntry("Console");
    }

    public static void onConsoleFrameClosed() {
        consoleVisible = false;
        showConsole();
    }

    /** Moves a logcat panel from its tool window into the main tabs. */
    public static void showInMainPanel(JPanel panel) {
        Window w = SwingUtilities.getWindowAncestor(panel);
        String key = editorTabs.addTab(panel.getName() == null ? "Logcat" : panel.getName(), panel, null);
        if (panel instanceof EmbeddedPanel) {
            logcatPanels.put(key, (EmbeddedPanel) panel);
        }
        editorTabs.selectByKey(key);
        if (w != null && w != instance) {
            w.dispose();
        }
    }

    /** Moves a logcat panel out of the main tabs into a window of its own. */
    public static void showInTool(JPanel panel) {
        // the panel moves on with its store: MainTabListener releases nothing for a pending tab key
        pendingTabTitle = "tab" + panel.hashCode();
        String title = editorTabs.findTabKey(pendingTabTitle);
        if (title != null) {
            panel.setName(title);
        }
        closeTab(panel);
        JFrame frame = new JFrame(panel.getName());
        frame.getContentPane().add(panel);
        sizeDialog(frame, 1000, 600);
        trackWindow(frame);
        frame.setVisible(true);
    }

    /** Docks a search result panel in the main tabs. */
    public static void showInPanel(SearchPanel panel) {
        panel.frame = null;
        dockedSearches.add(panel.mainPanel);
        String key = instance.mainTabs.addIconTab(getString("str_search"), null, panel.mainPanel);
        instance.mainTabs.selectTabByKey(key);
    }

    public static void showLogPanel(boolean show) {
        if (show) {
            instance.panelManager.toggleEntry("Event_Log");
        } else if (logWindow != null && logWindow.title != null) {
            instance.mainTabs.closeTab(logWindow.title);
        }
    }

    public static JToolPanel createToolPanel(String url, boolean select) {
        JToolPanel panel = new JToolPanel(url);
        String key = editorTabs.addTab(new File(url).getName(), panel, url);
        toolPanels.put(key, panel);
        if (select) {
            editorTabs.selectByKey(key);
        }
        return panel;
    }

    public static JToolPanel getActiveToolPanel() {
        return toolPanels.get(editorTabs.getActiveKey());
    }

    public static String addTab(String title, Component comp) {
        String key = instance.mainTabs.addIconTab(title, null, comp);
        instance.panelManager.components.put(key, comp);
        instance.mainTabs.selectTabByKey(key);
        return key;
    }

    public static void renameTab(String key, String title) {
        if (editorTabs.indexOfKey(key) >= 0) {
            editorTabs.renameTab(key, title);
        } else {
            instance.mainTabs.setTabTitle(key, title);
        }
    }

    /** Removes the tab that holds the component. */
    public static void closeTab(Component comp) {
        ClosableTabbedPane tabs = instance.mainTabs;
        int i = tabs.indexOfComponent(comp);
        if (i >= 0) {
            tabs.removeTabAt(i);
            return;
        }
        for (int j = 0; j < editorTabs.getTabCount(); j++) {
            if (editorTabs.getTabComponent(j) == comp) {
                editorTabs.removeTabAt(j);
                return;
            }
        }
    }

    public static void selectTab(String key, String title, ActionListener listener) {
        editorTabs.selectByKey(key);
    }

    /** After a tab was removed: title and menu/toolbar states. */
    public static void updateTabState() {
        String key = editorTabs.getActiveKey();
        if (key == null) {
            setCurrentTitle("");
        }
        updateActions();
    }

    public static void setCurrentTitle(String title) {
        String app = getString("str_app_name");
        instance.setTitle(title == null || title.isEmpty() ? app : app + " - " + title);
    }

    public static void onSpecialTabClosed() {
        specialTabTitle = null;
    }

    // =====================================================================================
    // editors and opening files
    // =====================================================================================

    /** Open editors: tab key to file path. */
    public static HashMap<String, String> getEditorList() {
        HashMap<String, String> map = new HashMap<String, String>();
        for (SourceEditorPanel e : editors.values()) {
            map.put(e.displayName, e.getFilePath());
        }
        return map;
    }

    public static SourceEditorPanel getActiveEditor() {
        if (editorTabs == null) {
            return null;
        }
        String key = editorTabs.getActiveKey();
        return key == null ? null : editors.get(key);
    }

    /** The open editor whose file has the given id (its source path). */
    public static SourceEditorPanel getDebugSession(String filePathId) {
        for (SourceEditorPanel e : editors.values()) {
            if (filePathId.equals(e.getFilePathId())) {
                return e;
            }
        }
        return null;
    }

    /** Open editors that show the given class (file name matches the outer class). */
    public static ArrayList<SourceEditorPanel> getEditors(String className) {
        ArrayList<SourceEditorPanel> list = new ArrayList<SourceEditorPanel>();
        if (className == null) {
            return list;
        }
        String outer = className.contains("$") ? className.substring(0, className.indexOf('$')) : className;
        String simple = outer.substring(outer.lastIndexOf('.') + 1);
        for (SourceEditorPanel e : editors.values()) {
            String path = e.getFilePath();
            if (path == null) {
                continue;
            }
            String name = new File(path).getName();
            if (name.contains(".")) {
                name = name.substring(0, name.lastIndexOf('.'));
            }
            if (name.equals(simple)) {
                list.add(e);
            }
        }
        return list;
    }

    /** The open editor for a tab key or a file path, or null. */
    public static SourceEditorPanel findEditor(String path) {
        if (path == null) {
            return null;
        }
        SourceEditorPanel e = editors.get(path);
        if (e != null) {
            return e;
        }
        String abs = path.startsWith(":") || path.contains("://") ? path : FileUtil.normalizePath(new File(path).getAbsolutePath());
        for (SourceEditorPanel ed : editors.values()) {
            String edPath = ed.getFilePath();
            if (path.equals(edPath) || edPath != null && abs.equals(FileUtil.normalizePath(edPath))) {
                return ed;
            }
        }
        return null;
    }

    public static boolean openFile(String path) {
        return openFile(path, "-1", true, null);
    }

    public static boolean openFile(String path, boolean focusLine) {
        return openFile(path, "-1", focusLine, null);
    }

    public static boolean openFile(String path, int line) {
        return openFile(path, String.valueOf(line), true, null);
    }

    public static boolean openFile(String path, String line) {
        return openFile(path, line, true, null);
    }

    public static boolean openFile(String path, String line, boolean focusLine) {
        return openFile(path, line, focusLine, null);
    }

    public static boolean openFile(String path, String line, ActionListener onLoaded) {
        return openFile(path, line, true, onLoaded);
    }

    /** Opens a file at a line and selects the line text when it is found there. */
    public static boolean openFile(String path, String line, String lineText, boolean focusLine) {
        return SourceEditorPanel.openEditorWith(path, line, lineText, focusLine) != null;
    }

    /**
     * Opens a file in an editor. Path forms: a local path, "x.jar??entry", ":R:path" (remote
     * source server) and URLs ("http://", "ftp://" ...); "path:line" gives the line.
     */
    public static boolean openFile(String path, String line, boolean focusLine, ActionListener onLoaded) {
        if (path == null) {
            return false;
        }
        if ((line == null || "-1".equals(line)) && path.lastIndexOf(':') > 1 && !path.contains("://")
                && path.substring(path.lastIndexOf(':') + 1).matches("\\d+")) {
            line = path.substring(path.lastIndexOf(':') + 1);
            path = path.substring(0, path.lastIndexOf(':'));
        }
        if (path.startsWith(":R:") || path.indexOf(':') > 1 && path.contains("://")) {
            return openRemoteFile(path, line, focusLine, onLoaded) != null;
        }
        // hits of GNU Global and find are relative to the project folder
        String workDir = ProjectManager.getCurrentProject().workDir;
        if (!new File(path).isAbsolute() && workDir != null && !workDir.isEmpty()) {
            path = new File(workDir, path).getPath();
        }
        SourceEditorPanel editor = SourceEditorPanel.openEditorFor(path, line == null ? "-1" : line, focusLine);
        if (editor != null && onLoaded != null) {
            onLoaded.actionPerformed(new ActionEvent(editor, 0, "ok"));
        }
        return editor != null;
    }

    /** Opens a file and returns its editor. */
    public static SourceEditorPanel openEditor(String path) {
        return SourceEditorPanel.openEditorFor(path, "-1", true);
    }

    /** Downloads a remote (":R:" or URL) file into an editor. */
    public static SourceEditorPanel openRemoteFile(String url, String line, boolean focusLine, ActionListener onLoaded) {
        if (url.startsWith(":R:")) {
            return SourceEditorPanel.openByPathWith(url, null, line, focusLine, onLoaded);
        }
        return SourceEditorPanel.openByPath(url, line, focusLine, onLoaded);
    }

    public static String readRemoteFile(String url, long timeout) {
        return RemoteFiles.fetchText(url, timeout);
    }

    /** Opens the file at the saved text position (history entries); an open file comes to the front. */
    public static void openLocation(String key, Position position) {
        SourceEditorPanel editor = SourceEditorPanel.openAtPosition(key, position);
        if (editor != null) {
            editorTabs.selectByKey(editor.displayName);
        }
    }

    /** Opens a file, or shows a folder in the file manager. */
    public static void openPath(String path) {
        if (new File(path).isDirectory()) {
            openInExplorer(path);
        } else {
            openFile(path);
        }
    }

    /** Opens a stack list entry: a stack frame text, or a class at a line. */
    public static void openEntry(String element, String line) {
        if (element.contains("(")) {
            LogViewer.openLocation(element);
        } else {
            showClassSource(element, line);
        }
    }

    public static void openClass(String className, String methodOrLine) {
        openClass(className, methodOrLine, null);
    }

    /** Finds the source of a class through the index and opens it at a line or method. */
    public static void openClass(String className, String methodOrLine, ActionListener listener) {
        SourceEditorPanel editor = SourceEditorPanel.openTargetWith(className, methodOrLine, true);
        if (editor != null && listener != null) {
            listener.actionPerformed(new ActionEvent(editor, 0, "ok"));
        }
    }

    /** Opens a file by its path, or a class by its name. */
    public static boolean openSource(String pathOrClass, String lineOrMethod) {
        if (new File(pathOrClass).exists()) {
            return openFile(pathOrClass, lineOrMethod);
        }
        return SourceEditorPanel.openTargetWith(pathOrClass, lineOrMethod, true) != null;
    }

    /** A file name from a log stack line, found through the index. */
    public static boolean openSourceLine(String fileName, String line) {
        return openSource(fileName, line);
    }

    /** Shows a search for the file name when it is not found directly. */
    public static boolean showSourceLine(String fileName, String line) {
        if (openSource(fileName, line)) {
            return true;
        }
        SearchWindow.showText(fileName);
        return false;
    }

    /** Opens the file with the given id (its source path) at a line. */
    public static boolean showSource(String filePathId, String line) {
        SourceEditorPanel e = getDebugSession(filePathId);
        if (e != null) {
            editorTabs.selectByKey(e.displayName);
            e.openResolved(null, line, true);
            return true;
        }
        return new File(filePathId).exists() && openFile(filePathId, line);
    }

    /** Finds the source of a class through the index and opens it at a line. */
    public static boolean showClassSource(String className, String line) {
        return SourceEditorPanel.openTargetWith(className, line, true) != null;
    }

    /** Adds the folder to the source tree. */
    public static void openDirectory(String path) {
        sourceTree.locate(path);
        instance.leftTabs.setSelectedComponent(sourceTree);
    }

    /** Shows a file or folder in the file manager (AppSettings.explorCommand, %f = the path). */
    public static void openInExplorer(String path) {
        try {
            String cmd = AppSettings.explorCommand;
            if (cmd != null && !cmd.isEmpty()) {
                String target = new File(path).isDirectory() ? path : new File(path).getParent();
                ArrayList<String> args = new ArrayList<String>();
                for (String part : cmd.trim().split("\\s+")) {
                    args.add(part.replace("%f", target == null ? path : target));
                }
                new ProcessBuilder(args).start();
            } else if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().open(new File(path).isDirectory() ? new File(path) : new File(path).getParentFile());
            }
        } catch (Exception e) {
            appendLog("[red]" + e.getMessage(), true);
        }
    }

    /** A file dropped on a window: logcat databases open as logcat panels, others in an editor. */
    public static void openDroppedFile(DropTargetDropEvent e, File f) {
        String path = f.getAbsolutePath();
        if (path.endsWith(".mv.db")) {
            openLogcat(path);
        } else if (f.isDirectory()) {
            openDirectory(path);
        } else {
            openFile(path);
        }
    }

    /** Script API: closes the editor tab of a file. */
    public static void closeFile(String path, boolean closeProject) {
        SourceEditorPanel e = findEditor(path);
        if (e != null) {
            editorTabs.removeByKey(e.displayName);
        }
    }

    /** Script API: selects an editor by file or tab name; the listener is told once it is selected. */
    public static void selectEditor(String id, String tabName, ActionListener onSelected) {
        SourceEditorPanel e = id != null ? findEditor(id) : editors.get(tabName);
        if (e != null) {
            editorTabs.selectByKey(e.displayName);
            if (onSelected != null) {
                onSelected.actionPerformed(new ActionEvent(e, 0, "select"));
            }
        }
    }

    /**
     * A path inside an archive ("x.jar??entry") is extracted or decompiled first. 0 = open it,
     * 2 = handled elsewhere, 4 = cancelled.
     */
    public static int checkArchiveFile(String path, boolean ask) {
        if (path == null || !DecompilerRegistry.isArchivePath(path)) {
            return 0;
        }
        DecompilerRegistry af = new DecompilerRegistry(path);
        return af.getLocalPath() != null ? 0 : 4;
    }

    /** Whether the file type can be shown in an editor. */
    public static boolean isViewable(String path, boolean strict) {
        String name = new File(path).getName().toLowerCase();
        if (!name.contains(".")) {
            return !strict;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        for (String e : FileUtil.getCodeFileTypes()) {
            if (e.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return !strict && !ext.matches("png|jpg|jpeg|gif|bmp|zip|jar|apk|db|so|class|dex|exe|pdf");
    }

    /** The symbol at the caret of the active editor. */
    public static String getCurrentFile() {
        SourceEditorPanel e = getActiveEditor();
        return e == null ? "" : e.getCurrentSymbolOrEmpty();
    }

    public static String getCurrentFilePath() {
        SourceEditorPanel e = getActiveEditor();
        return e == null ? null : e.getFilePath();
    }

    /** The remote-or-local file path of the active editor. */
    public static String getCurrentLine() {
        SourceEditorPanel e = getActiveEditor();
        return e == null ? "" : e.getRemoteOrFilePath();
    }

    /** The selection of the active editor, or the word at the caret when asked. */
    public static String getSelectedText(boolean wordIfEmpty) {
        SourceEditorPanel e = getActiveEditor();
        if (e == null) {
            return "";
        }
        String s = e.getEditor().getSelectedText();
        if ((s == null || s.isEmpty()) && wordIfEmpty) {
            s = e.getWordAtCaret(e.getEditor(), false);
        }
        return s == null ? "" : s;
    }

    public static ArrayList<String> getSearchTexts(boolean wordIfEmpty) {
        ArrayList<String> words = new ArrayList<String>();
        for (String w : getSelectedText(wordIfEmpty).split("\\s+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        return words;
    }

    /** File filter for the remote search: the extension of the active file. */
    public static String getSearchFilter() {
        String path = getCurrentFilePath();
        if (path == null || !new File(path).getName().contains(".")) {
            return "";
        }
        return "*" + path.substring(path.lastIndexOf('.'));
    }

    public static void copyToClipboard(String text) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    /** Sets the bookmark comment of a line. */
    public static void setLineComment(String file, String line, String comment) {
        BookmarkManager.getInstance().updateBookmark(file, line, comment, "");
    }

    /** The method that contains a line of a file. */
    public static String findMethodName(String file, String line) {
        SourceEditorPanel e = findEditor(file);
        if (e == null || e.structRoot == null) {
            return null;
        }
        StructNode n = e.structRoot.findDeepestAt(Integer.parseInt(line));
        return n == null ? null : n.name;
    }

    /** The dirty flag of an editor changed: a changed editor shows "*" before its tab title. */
    public static void onEditorDirty(SourceEditorPanel editor) {
        editorTabs.renameTab(editor.displayName, (editor.isDirty() ? "*" : "") + tabTitleOf(editor));
    }

    public static void onEditorSaved(SourceEditorPanel editor) {
        editorTabs.renameTab(editor.displayName, tabTitleOf(editor));
        updateActions();
    }

    static String tabTitleOf(SourceEditorPanel editor) {
        String path = editor.getFilePath();
        return path == null ? editor.newFileTitle() : new File(path).getName();
    }

    /** Re-evaluates the enabled state of editor-dependent menu and toolbar items. */
    public static void updateActions() {
        editorEvents.fire(instance);
    }

    public static void setUseExternalEditor(boolean use) {
        AppSettings.externalEditor = use;
        toolBar.updateExternalEditorIcon();
        mainMenu.externalEditorItem.setSelected(use);
    }

    // =====================================================================================
    // search
    // =====================================================================================

    /** A search docked in the main tabs. */
    public static void showSearchInPanel(String q, boolean run, int mode, String base, String file, String limit) {
        SearchPanel panel = new SearchPanel(q, run, mode, null, base, file, limit, 0);
        showInPanel(panel);
    }

    public static void searchInCurrentFile() {
        SearchMenus.openSearch(true, false);
    }

    /** Matching lines of the active editor. */
    public static ArrayList<SearchHit> searchInCurrentFile(String word, boolean matchCase, boolean wholeWord) {
        ArrayList<SearchHit> hits = new ArrayList<SearchHit>();
        SourceEditorPanel e = getActiveEditor();
        if (e != null) {
            e.findMatches(hits, word, matchCase, wholeWord);
        }
        return hits;
    }

    /** Matching lines of all open editors. */
    public static ArrayList<SearchHit> searchInOpenedFiles(String word, boolean matchCase, boolean wholeWord) {
        ArrayList<SearchHit> hits = new ArrayList<SearchHit>();
        for (SourceEditorPanel e : editors.values()) {
            e.findMatches(hits, word, matchCase, wholeWord);
        }
        return hits;
    }

    /** A JavaDoc link: search the source of the symbol. */
    public static void searchSymbol(Object browser, String cls, String pkg) {
        SearchWindow.showSearch(cls, false, 2, pkg == null ? getBasePath() : pkg, null);
    }

    /** Locates the source file of a JavaDoc class. */
    public static SearchResult findSymbolSource(Object browser, String pkg, String cls) {
        return findSource(pkg == null || pkg.isEmpty() ? cls : pkg + "." + cls);
    }

    public static SearchResult searchSource(Object parent, String file, String name) {
        return findSource(name);
    }

    /** The first source file the index knows for a class name (value = path, name = class). */
    static SearchResult findSource(String className) {
        ArrayList<?> files = vmSession.getWatcher().getClassPath().findFiles(SourceIndex.toClassName(className));
        if (files == null || files.isEmpty()) {
            return null;
        }
        SearchResult r = new SearchResult();
        r.value = String.valueOf(files.get(0));
        r.name = className;
        r.type = -1;
        return r;
    }

    public static void searchSourceDefine(Object parent, String file, String name, boolean gotoFile) {
        SearchWindow.showSearch(name, false, 2, getBasePath(), file);
    }

    public static void searchSourceText(Object parent, String file, String text, int mode, boolean gotoFile) {
        SearchWindow.showSearch(text, false, mode, getBasePath(), file);
    }

    /** Shows a remote search panel again in a fresh window (its old one was disposed). */
    public static void reopenRemoteSearch(RemoteCodeSearchPanel owner) {
        JFrame w = new JFrame(getString("str_search"));
        w.setContentPane(owner.mainPanel);
        owner.frame = w;
        sizeDialog(w, 1000, 500);
        w.setVisible(true);
    }

    /** Puts a search panel docked in the main tabs back into a window of its own. */
    public static void reattachSearchPanel(SearchPanel panel) {
        closeTab(panel.mainPanel);
        dockedSearches.remove(panel.mainPanel);
        JFrame w = new JFrame(getString("dlg_search_search"));
        w.setContentPane(panel.mainPanel);
        panel.frame = w;
        sizeDialog(w, 1000, 500);
        w.setVisible(true);
    }

    // =====================================================================================
    // logcat
    // =====================================================================================

    /** Deregisters a released panel; its tab is being removed already (release runs from the tab listeners). */
    public static void removeLogcatPanel(EmbeddedPanel panel) {
        logcatPanels.values().remove(panel);
        if (activeEmbeddedPanel == panel) {
            activeEmbeddedPanel = null;
        }
    }

    /** Live capture from the device. */
    public static void openLogcat() {
        if (selectLogcatTab(ProjectManager.getCurrentProject().logcatPath())) {
            return;
        }
        EmbeddedPanel panel = new EmbeddedPanel(ProjectManager.getCurrentProject().logcatPath(), true);
        addLogcatTab("[Logcat]", panel, null);
    }

    /** Opens a saved logcat database (path without ".mv.db"). */
    public static void openLogcat(String dbPath) {
        if (dbPath.endsWith(".mv.db")) {
            dbPath = dbPath.substring(0, dbPath.length() - ".mv.db".length());
        }
        if (selectLogcatTab(dbPath)) {
            return;
        }
        EmbeddedPanel panel = new EmbeddedPanel(dbPath);
        addLogcatTab(new File(dbPath).getName(), panel, dbPath);
    }

    /** Brings the tab of a logcat panel already open on this database to the front; false when none is. */
    static boolean selectLogcatTab(String dbPath) {
        for (String key : logcatPanels.keySet()) {
            EmbeddedPanel panel = logcatPanels.get(key);
            if ((dbPath + ".mv.db").equals(panel.dbPath)) {
                activeEmbeddedPanel = panel;
                editorTabs.selectByKey(key);
                return true;
            }
        }
        return false;
    }

    /** Logcat panels are tabs of the editor area. */
    static void addLogcatTab(String title, EmbeddedPanel panel, String tip) {
        String key = editorTabs.addTab(title, panel, tip);
        logcatPanels.put(key, panel);
        activeEmbeddedPanel = panel;
        editorTabs.selectByKey(key);
        panel.reload();
    }

    /** "[Logcat]" is the live capture; other entries are databases. Keeps the recent list. */
    public static void openLogFile(String path) {
        if ("[Logcat]".equals(path)) {
            openLogcat();
        } else {
            openLogcat(path);
        }
        AppConfig2.getInstance().addRecentLogcat(path);
    }

    /** The store of an open logcat panel, by tab name or store id; "" is the active panel's. */
    public static LogCatStore getLogCatStore(String nameOrId) {
        if (nameOrId == null || nameOrId.isEmpty()) {
            return activeEmbeddedPanel == null ? null : activeEmbeddedPanel.getModel();
        }
        EmbeddedPanel p = logcatPanels.get(nameOrId);
        if (p != null) {
            return p.getModel();
        }
        for (EmbeddedPanel e : logcatPanels.values()) {
            if (e.getModel().getId().equals(nameOrId) || nameOrId.equals(e.getModel().title)) {
                return e.getModel();
            }
        }
        return null;
    }

    public static LogCatStore getLogStore(int id) {
        return getLogCatStore(String.valueOf(id));
    }

    public static LogCatWindow getLogcatWindow() {
        return activeEmbeddedPanel == null ? null : activeEmbeddedPanel.table;
    }

    public static LogcatToolBar getLogToolbar() {
        return activeEmbeddedPanel == null ? null : activeEmbeddedPanel.parentPanel;
    }

    /** The capture of a store ended: its toolbar shows it (and restarts a pending capture). */
    public static void notifyCaptureEnded(final LogCatStore store, boolean stopped) {
        setCapturing(store, false);
    }

    public static void setCapturing(final LogCatStore store, final boolean capturing) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                LogCatWindow w = store.getLogWindow();
                if (w != null && w.toolbar != null) {
                    w.toolbar.setCapturing(capturing);
                }
            }
        });
    }

    // =====================================================================================
    // output
    // =====================================================================================

    /** Debug console output; "[color]" prefixes give the colour. */
    public static void print(String text, boolean newline) {
        if (debugPanel == null || debugPanel.console == null) {
            System.out.print(newline ? text + System.lineSeparator() : text);
            return;
        }
        debugPanel.console.output.enqueueLog(text, newline);
    }

    /** Event log output ("[red]", "<link:...>" markup). */
    public static void appendLog(String text, boolean newline) {
        if (!initialized || eventLog == null) {
            System.out.print(newline ? text + System.lineSeparator() : text);
            return;
        }
        eventLog.enqueueLog(text, newline);
        if (newline && ++eventLogLines > AppSettings.maxEventLogLine) {
            eventLog.trimFirstLine();
        }
    }

    /** A clickable link in the event log that opens target. */
    public static void appendLink(String text, String target, boolean bold, boolean newline) {
        appendLog("|<link:" + target + ">|", newline);
    }

    public static void clearLog() {
        eventLogLines = 0;
        eventLog.clearLog();
    }

    public static void flushLog() {
        eventLog.flushPending();
    }

    /** Opens a link of the console/event log as if it was clicked. */
    public static void openLink(String link, boolean inEditor) {
        String target = link;
        if (target.startsWith("<") && target.endsWith(">")) {
            target = target.substring(1, target.length() - 1);
        }
        if (target.startsWith("logcat:#")) {
            String ref = target.substring("logcat:#".length());
            String storeId = ref.contains(":") ? ref.substring(0, ref.indexOf(':')) : "";
            String viewId = ref.contains(":") ? ref.substring(ref.lastIndexOf(':') + 1) : ref;
            LogCatStore store = getLogCatStore(storeId);
            if (store != null && store.getLogWindow() != null) {
                store.getLogWindow().focusPanel(viewId);
            }
            return;
        }
        if (target.startsWith("link:")) {
            target = target.substring(5);
        }
        LogViewer.openLocation(target);
    }

    // =====================================================================================
    // debugger
    // =====================================================================================

    /** An adb device is selected. */
    public static boolean isDeviceConnected() {
        return DebugLauncher.deviceSerial != null;
    }

    /** The debug layout (side tabs) on or off. */
    public static void setDebugging(boolean on) {
        Settings.getInstance().scrollToEnd = on;
        instance.showSidebar(on);
    }

    public static void setDebugTarget(String target) {
        processName.setLength(0);
        processName.append(target == null ? "" : target);
        setCurrentTitle(target == null || target.isEmpty() ? "" : "Debug: " + target);
    }

    /** A debug launch finished or failed. */
    public static void setLaunched(boolean launched) {
        SwingUtilities.invokeLater(new ConnectStateTask(launched));
    }

    public static void setBusy(boolean busy) {
        instance.guard.setBusy(busy);
        instance.setCursor(busy ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR) : null);
    }

    /** Shows a thread's stack in the stack views; null clears them. */
    public static void selectThread(ThreadReference thread) {
        vmSession.getEvaluator().setCurrentThread(thread);
        refreshDebugViews();
    }

    /** Device picker over "adb devices -l"; the choice becomes the device of adb commands. */
    public static void chooseDevice(Window owner) {
        ArrayList<DeviceInfo> devices = DebugLauncher.listDeviceInfos();
        if (devices.isEmpty()) {
            OptionDialogs.showInfoDialog(owner, getString("str_no_device"));
            return;
        }
        DeviceInfo current = devices.get(0);
        for (DeviceInfo d : devices) {
            if (d.serial.equals(DebugLauncher.deviceSerial)) {
                current = d;
            }
        }
        Object choice = JOptionPane.showInputDialog(owner, getString("menu_run_select_device"),
                getString("menu_run_select_device"), JOptionPane.QUESTION_MESSAGE, null, devices.toArray(), current);
        if (choice != null) {
            DebugLauncher.deviceSerial = ((DeviceInfo) choice).serial;
            instance.pluginManager.notifyDeviceChange(DebugLauncher.deviceSerial);
        }
    }

    /** The adb command with the proxy port when one runs. */
    public static String getAdbCommand() {
        String cmd = adbPath.contains(" ") ? "\"" + adbPath + "\"" : adbPath;
        return adbPort != null ? cmd + " -P " + adbPort : cmd;
    }

    /** Evaluates an expression in the current frame. */
    public static Value evaluateGlobal(String expr) {
        try {
            return vmSession.getVm().evaluate(null, expr);
        } catch (Exception e) {
            print("[red]" + e.getMessage(), true);
            return null;
        }
    }

    public static void evaluateNode(VariableNode node) {
        vmSession.getEvaluator().evaluateNode(node);
    }

    public static VariableNode findVariable(String expr, VariableNode root) {
        return vmSession.getEvaluator().findVariable(expr, root);
    }

    public static ArrayList<VariableNode> getLocalVariables(VariableNode root) {
        return vmSession.getEvaluator().getLocalVariables(root);
    }

    public static VariableNode addNodeFor(String expr, VariableNode root) {
        return vmSession.getEvaluator().addNodeFor(expr, root);
    }

    public static void loadLocals(VariableNode node) {
        vmSession.getEvaluator().loadLocals(node);
    }

    public static void updateExpression(VariableNode node) {
        vmSession.getEvaluator().evaluateNode(node);
    }

    /** Script API: shows variables in the variables tool. */
    public static void inspectVariables(List<?> list) {
        for (Object o : list) {
            instance.valueStore.addExpression(String.valueOf(o));
        }
        instance.panelManager.toggleEntry("Variables");
    }

    public static void addWatch(String expr) {
        instance.valueStore.addExpression(expr);
    }

    /** Refreshes the stack, variables and thread views after the VM stopped. */
    public static void refreshDebugViews() {
        if (instance.valueStore != null) {
            instance.valueStore.refreshAll();
        }
        if (instance.threadStackView != null) {
            instance.threadStackView.refreshCurrent();
        }
        fireDebugEvent("refresh");
    }

    public static void refreshViews() {
        refreshDebugViews();
        for (SourceEditorPanel e : editors.values()) {
            e.repaint();
        }
    }

    /** Debug event listeners (evaluator windows); held weakly. */
    public static void addActionListener(ActionListener l) {
        debugListeners.add(new WeakReference<ActionListener>(l));
    }

    public static void removeActionListener(ActionListener l) {
        for (Iterator<WeakReference<ActionListener>> it = debugListeners.iterator(); it.hasNext();) {
            ActionListener a = it.next().get();
            if (a == null || a == l) {
                it.remove();
            }
        }
    }

    static void fireDebugEvent(String cmd) {
        for (WeakReference<ActionListener> ref : new ArrayList<WeakReference<ActionListener>>(debugListeners)) {
            ActionListener a = ref.get();
            if (a != null) {
                a.actionPerformed(new ActionEvent(instance, 0, cmd));
            }
        }
    }

    /** A break script was attached: refresh the break list. */
    public static void onBreakScriptAdded() {
        instance.panelManager.toggleEntry("BreakPoints");
    }

    // =====================================================================================
    // lifecycle, settings, theme
    // =====================================================================================

    /** Asks editors to save, saves settings and layout, notifies plugins and exits. */
    public static void exitApp() {
        closeAllowed = true;
        for (SourceEditorPanel e : new ArrayList<SourceEditorPanel>(editors.values())) {
            if (e.isDirty()) {
                e.onClose();
                if (!closeAllowed) {
                    return;
                }
            }
        }
        instance.saveLayout();
        Settings.save();
        AppSettings.saveConfig();
        AppConfig2.getInstance().save();
        ProjectSettings.getInstance().save();
        instance.pluginManager.notifyPluginClose();
        for (WeakReference<Window> ref : trackedWindows) {
            Window w = ref.get();
            if (w != null) {
                w.dispose();
            }
        }
        // off the event thread: the shutdown hook disposes log view windows, which waits for it
        new Thread(() -> System.exit(0)).start();
    }

    /** Stops what runs in the background: logcat captures, the launcher link, the adb proxy. */
    public static void shutdown() {
        for (EmbeddedPanel p : new ArrayList<EmbeddedPanel>(logcatPanels.values())) {
            p.release();
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
        }
        if (adbProxy != null) {
            adbProxy.destroy();
            adbProxy = null;
            try {
                new ProcessBuilder(adbPath, "-P", adbPort, "kill-server").start().waitFor();
            } catch (Exception e) {
            }
        }
    }

    /** Reloads the active editor's file. */
    public static void reload() {
        SourceEditorPanel e = getActiveEditor();
        if (e != null) {
            e.reload(true);
        }
    }

    public static void reloadConfig() {
        AppSettings.getInstance().loadConfig();
        initFonts();
        AppSettings.appInitializer.loadAccelerators();
    }

    /** Console refresh after a command. */
    public static void refresh() {
        if (instance != null && instance.consolePanel != null) {
            instance.refreshConsole();
        }
    }

    public static void refreshGui() {
        SwingUtilities.updateComponentTreeUI(instance);
        instance.repaint();
    }

    /** Refreshes all open editors and log views. */
    public static void refreshGlobal() {
        for (SourceEditorPanel e : editors.values()) {
            e.repaint();
        }
        for (EmbeddedPanel p : logcatPanels.values()) {
            p.repaint();
        }
    }

    /** Editor wrap lines and whitespace from Settings. */
    public static void applySettings() {
        for (SourceEditorPanel e : editors.values()) {
            e.applyWrapSettings();
        }
    }

    /** Editor end-of-line markers from Settings. */
    public static void applyWindowSettings() {
        for (SourceEditorPanel e : editors.values()) {
            e.applyEolSettings();
        }
    }

    /** After a look-and-feel change: editor themes and the toolbar icons. */
    public static void applyDarkTheme(boolean changed) {
        if (changed) {
            for (SourceEditorPanel e : editors.values()) {
                e.refreshTheme();
            }
            toolBar.updateDebugIcon();
        }
        LookAndFeelManager.refreshUi();
    }

    public static void openSettings() {
        SettingsDialog.showSettings();
    }

    public static void closeSettings() {
        for (Window w : Window.getWindows()) {
            if (w instanceof SettingsDialog) {
                w.dispose();
            }
        }
    }

    public static void showAbout() {
        AboutDialog.showAboutDialog();
    }

    public static void showGetStarted() {
        GetStart.onGetStart();
    }

    /** The first-run setup is done (the lock file marks it). Settings.firstRun is the UML editor's auto-refresh flag, not touched here. */
    public static void finishFirstRun() {
        Settings.save();
    }

    // =====================================================================================
    // small state holders
    // =====================================================================================

    /** The tool tab selected at the last exit. */
    public static class TabState {
        public String selectedKey = null;
    }

    /** A busy flag; menu actions do nothing while it is set. */
    public static class BusyGuard {
        private final AtomicInteger busy = new AtomicInteger();

        public boolean isBusy() {
            return busy.get() > 0;
        }

        void setBusy(boolean b) {
            busy.set(b ? 1 : 0);
        }
    }

    /** A text drag from the editor in progress. */
    public static class TextDragSource {
        public boolean dragActive = false;
        String text = null;

        public String getDragText() {
            return text;
        }
    }

    /** Listeners told when the active editor changes. */
    public static class EditorEvents {
        private final ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

        public void addListener(ChangeListener l) {
            listeners.add(l);
        }

        void fire(Object source) {
            ChangeEvent e = new ChangeEvent(source == null ? new Object() : source);
            for (ChangeListener l : new ArrayList<ChangeListener>(listeners)) {
                l.stateChanged(e);
            }
        }
    }

    /** The hook called before a variables-tree node expands; by default it does nothing. */
    public static class TreeEvents {
        public ExpandHook listener = new ExpandHook() {
            @Override
            public void onBeforeExpand(Object node, Object tree, Object item, Object path) {
                // a watch is evaluated again in the current frame; every instance of a class is
                // read by the tree's own task
                if (!((VariableNode) node).name.startsWith("all_instance:")) {
                    updateExpression((VariableNode) node);
                }
            }
        };
    }

    public interface ExpandHook {
        void onBeforeExpand(Object node, Object tree, Object item, Object path);
    }

    /** A background task that can be told to stop. */
    public static class BackgroundTask {
        volatile boolean stopped = false;

        public void stop() {
            stopped = true;
        }
    }

    /**
     * The code scope (structure node) around the caret of the current editor, for scope
     * highlighting: assignScope sets the editor and its structure, childScope moves to the node
     * that holds an offset and tells whether the offset is inside the assigned structure.
     */
    public static class ScopeTracker {
        public SourceEditorPanel current = null;
        StructNode root = null;
        public StructNode scope = null;

        public void assignScope(StructNode root, SourceEditorPanel editor) {
            this.root = root;
            this.current = editor;
            this.scope = null;
        }

        public boolean childScope(int pos) {
            if (root == null) {
                return false;
            }
            StructNode n = null;
            try {
                n = root.findDeepestAt(current.getEditor().getLineOfOffset(pos) + 1);
            } catch (javax.swing.text.BadLocationException e) {
                return false;
            }
            if (n == null) {
                return false;
            }
            scope = n;
            return true;
        }
    }

    /** Per-log-view state: enabled flag by storage key. */
    public static class LogViewStates {
        private final HashMap<String, Boolean> enabled = new HashMap<String, Boolean>();
        private int next = 0;

        public void remove(String key) {
            enabled.remove(key);
        }

        /** A new key for a copy of a view, with the same state. */
        public String duplicate(String key) {
            String id = key + "#" + (++next);
            enabled.put(id, isEnabled(key));
            return id;
        }

        public void setEnabled(String key, boolean b) {
            enabled.put(key, b);
        }

        public boolean isEnabled(String key) {
            Boolean b = enabled.get(key);
            return b == null || b;
        }
    }
}
