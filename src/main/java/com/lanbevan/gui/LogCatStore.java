/*
 * Keeps a captured or imported device log in an H2 database file and serves its rows to a Swing
 * table and to filtered LogView tabs. Each parser turns one text line into a LogFilter and holds
 * it in currentEntry. The held entry is queued when the next matching line arrives or when
 * flushPending(true) runs. flushPending writes the queue in one batch to t_logcat, while
 * t_logcat_index maps 1-based row numbers (kept in time order by rebuildIndex) to record ids.
 * getEntry reads rows back through that mapping, using a small cache. An in-memory H2 table holds
 * one entry at a time so that a capture filter, written as an SQL WHERE clause, can be tested per
 * line. Three monitors guard the shared state: dbLock for database writes, pendingLock for the
 * queue and flushedCount, and viewLock for the view list. The store also handles capture start and
 * stop, file import and export, bookmarks and remarks, process names and their colors, and script
 * hooks.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TimestampFormatter;
import com.lanbevan.gui.utils.WindowUtils;
import com.lanbevan.script.GroovyBinderImpl;
import com.lanbevan.script.LogCatDataListener;
import com.lanbevan.script.LogCatScriptHandlerImpl;
import com.lanbevan.script.ScriptHandlerManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import javax.swing.JOptionPane;

/**
 * The store is itself the main LogViewHost. Each view it creates points back to it and reads its
 * rows through it.
 */
public class LogCatStore implements LogViewHost {

    /**
     * Created in open if still null, as an ItemTableModel bound to this store.
     */
    public DefaultTableModel tableModel = null;
    /**
     * True while clearAll or deleteMatching is rebuilding tables.
     */
    boolean clearing = false;
    /**
     * True from the moment toggleCapture starts a capture until stopCapture. While it is set,
     * applyFilter defers the new filter instead of applying it.
     */
    boolean capturing = false;
    boolean importing = false;
    public boolean running = false;

    /**
     * Connection and statements for the on-disk database. insertStatement fills t_logcat and
     * indexInsertStatement fills t_logcat_index.
     */
    Connection dbConnection = null;
    Statement dbStatement = null;
    PreparedStatement insertStatement = null;
    PreparedStatement indexInsertStatement = null;

    /**
     * queryByIndexStatement fetches one row by its row number through the index join.
     * duplicateCheckStatement looks for a stored row equal in six fields.
     */
    PreparedStatement queryByIndexStatement = null;
    PreparedStatement duplicateCheckStatement = null;

    ResultSet lastResultSet = null;

    /**
     * Tasks that read the device log: the real-time reader or the one-shot dump, depending on how
     * startCapture was called.
     */
    LogcatReaderTask logcatCaptureTask;
    LogcatDumpTask shellCaptureTask;
    /**
     * When timeCheckPending is set, entries older than this time are checked against the database
     * and dropped if already stored.
     */
    Timestamp lastLogTime = null;

    /**
     * In-memory database used only by matchesInStatement. Its t_logcat holds at most one row while
     * a filter is tested.
     */
    Connection memConnection = null;
    Statement memStatement = null;
    PreparedStatement memInsertStatement = null;
    PreparedStatement memQueryStatement = null;
    PreparedStatement fileMapInsertStatement = null;

    /**
     * Number of rows already written. Rows 1..flushedCount live in the database, and queued
     * entries follow them. It is changed under pendingLock.
     */
    volatile int flushedCount = 0;
    /**
     * Entries parsed but not yet written, in row order. It is emptied at the end of every
     * flushPending.
     */
    volatile LinkedList<LogFilter> pendingEntries = new LinkedList();

    /**
     * Reusable LogFilter objects handed out by the parsers during an import. poolIndex is the next
     * free slot, and a flush resets it to 0.
     */
    LogFilter[] entryPool = null;
    int poolIndex = 0;

    /**
     * Entry whose message is a fixed filtering notice. It is created once the database opens.
     */
    LogFilter placeholderEntry;
    BookmarkStore configStore = null;

    Window window = null;

    public String title = "";

    /**
     * Process-name and color state: tag-to-color map, colors already handed out, and the palette
     * that supplies new ones.
     */
    SymbolMapping symbolMapping = new SymbolMapping();
    HashMap<String, Color> tagColors = new HashMap();
    HashSet<Color> usedColors = new HashSet();
    ColorPalette colorPalette = new ColorPalette();

    /**
     * Maps pid strings to process names. It is replaced by loadDefaultProcessNames,
     * loadProcessNamesFrom and generateProcessNames.
     */
    public HashMap<String, String> processNames = null;
    public boolean autoRefresh = true;
    public boolean optionEnabled = true;
    public boolean opened = false;

    static LogFilter spareEntry = null;

    /**
     * The same views, looked up by their numeric id string and kept in creation order.
     */
    HashMap<String, LogView> viewsById = new HashMap();
    public ArrayList<LogView> views = new ArrayList();

    private Object viewLock = new Object();
    /**
     * Lowest id tried for the next view. createView skips ids already in use.
     */
    int nextViewIndex = 1;

    String dbPath = null;
    Thread captureThread = null;
    Timer stopTimer = null;

    /**
     * Current capture filter. whereClause is the parenthesised expression, filterActive enables
     * it, and deferredAction holds a filter change requested while capturing.
     */
    String whereClause = "";
    boolean filterActive = false;
    boolean filterPending = false;
    Runnable deferredAction = null;

    /**
     * Single-entry shortcut in front of entryCache for repeated reads of the same row.
     */
    int lastFetchedIndex = -1;
    LogFilter lastFetchedEntry = null;

    /**
     * Row cache for getEntry. cacheOrder holds insertion order, and the oldest entry is evicted
     * once 50 are reached, so at most 49 stay.
     */
    HashMap<Integer, LogFilter> entryCache = new HashMap();
    LinkedList<LogFilter> cacheOrder = new LinkedList();

    /**
     * Listeners are held through weak references so that registering does not keep them alive.
     * Cleared references are pruned in fireActionListeners.
     */
    HashSet<WeakReference<ActionListener>> addedListeners = new HashSet();
    HashSet<WeakReference<ActionListener>> fireListeners = new HashSet();

    /**
     * Set while flushPending runs. Readers then take pendingLock before reading flushedCount, so
     * they do not pair a new count with the old queue.
     */
    boolean windowReady = false;
    volatile Object dbLock = new Object();
    private Object pendingLock = new Object();

    /**
     * Depth of appendEntry, appendEntries and importText calls. Above 0, each flush also writes
     * index rows and passes the new rows to the views.
     */
    int batchDepth = 0;
    /**
     * Matches a bracketed prefix made of date digits, a time and any further text up to "]". Group
     * 1 is everything after the bracket.
     */
    Pattern briefLinePattern = Pattern.compile("\\[[\\d-]+\\s+[\\d\\:]+[^\\]]*\\](.+)", 106);
    boolean skipNext = false;
    /**
     * Most recently parsed entry, held back until the next header line or a flushPending(true)
     * queues it.
     */
    LogFilter currentEntry = null;
    /**
     * threadtime layout "MM-DD hh:mm:ss.mmm pid tid L Tag: message", with an optional "+digits"
     * token after the time. The lazy tag group ends at the first ": ", so "Foo: a: b" gives tag
     * "Foo" and message "a: b".
     */
    static Pattern threadTimeLinePattern = Pattern.compile("([\\d-]+)\\s+([\\d\\:\\.]+)\\s+(?:\\+\\d+\\s+){0,1}([\\d]+)\\s+([\\d]+)\\s+(\\w)\\s+(.*?)[\\:][\\s](.*)");
    /**
     * brief-with-time layout "MM-DD hh:mm:ss.mmm L/Tag( pid): message". Group 4 is the tag and
     * group 5 the pid digits.
     */
    static Pattern tagLinePattern = Pattern.compile("([\\d-]+)\\s+([\\d\\:\\.]+)\\s+(?:\\+\\d+\\s+){0,1}(\\w)/([^(]+)\\s*\\(\\s*(\\d*)\\)\\:[\\s](.*)");
    /**
     * Like the threadtime layout, but the message must start with a bracketed decimal number
     * followed by "(digits)", as in "[ 12.5](3)text".
     */
    static Pattern processLinePattern = Pattern.compile("([\\d-]+)\\s+([\\d\\:\\.]+)\\s+(?:\\+\\d+\\s+){0,1}([\\d]+)\\s+([\\d]+)\\s+(\\w)\\s+((?:\\[\\s*[\\d.]+\\])(?:\\:\\s*)*\\(\\d+\\).*)");
    /**
     * Kernel-style layout "<level>[ seconds.fraction] (cpu)[pid...". For "<6>[  12.345678]
     * (0)[1234:x]text", group 1 is "6", group 2 is "12.345678" and group 3 is "1234".
     */
    static Pattern epochLinePattern = Pattern.compile("<(\\d+)>\\[\\s*([\\d.]*)\\]\\s*[\\(\\)\\d]+\\[(\\d+).*");
    LogCatWindow logWindow = null;

    /**
     * Set by reload while the index is rebuilt.
     */
    boolean rebuilding = false;
    /**
     * Snapshot of up to 101 visible rows taken by captureViewport before an import, with the total
     * row count at that moment.
     */
    HashMap<Integer, LogFilter> viewportRows = new HashMap();
    boolean viewportCaptured = false;
    int viewportCount = 0;

    RowActionListener rowListener = null;
    ActionListener commandListener = null;

    /**
     * Told about appended rows (onAddLog) and about resets or deletions (onLogChange with -1, -1).
     */
    ArrayList<LogCatDataListener> dataListeners = new ArrayList();

    /**
     * Device process being read. stopCapture force-kills it and clears the field.
     */
    Process shellProcess = null;
    volatile boolean captureStopped = false;
    int loadedCount = 0;
    int captureCount = 0;
    volatile boolean viewDirty = false;
    volatile int refreshStep = 0;

    static boolean preferNewer = false;
    /**
     * When set, a held entry older than lastLogTime is dropped if an equal row is already stored.
     * preferNewer clears the check on the first entry that is not older.
     */
    boolean timeCheckPending = false;

    /**
     * Lines read by the current import. loadCancelled ends the read loop after the current line.
     */
    public int linesRead = 0;
    volatile boolean loadCancelled = false;
    /**
     * Entry last copied into the in-memory table, so the same object is not inserted twice. Every
     * flush clears it because pooled objects are reused.
     */
    LogFilter lastSavedEntry = null;

    TextListener textListener = null;
    int selectedCount = 0;

    /**
     * Objects refreshed by closeAll. The list is guarded by its own monitor.
     */
    ArrayList<Refreshable2> refreshables = new ArrayList();
    /**
     * Copied from AppSettings once, when the class is initialised.
     */
    static boolean formatTime = false;
    static TimestampFormatter timestampFormatter = null;

    TabPanelHost viewHost = null;
    PairListener columns = null;

    /**
     * View index passed by the last applyFilter call that creates a view.
     */
    int sourceIndex = -1;

    static {
        // Runs initStatics when the class loads, so formatting settings are read once.
        initStatics();
    }

    /**
     * With useProject the current project's log path and name are used. Otherwise no database is
     * opened, opened stays false, and most database methods return early.
     */
    public LogCatStore(boolean useProject) {
        if (useProject) {
            open(ProjectManager.getCurrentProject().logcatPath(), ProjectManager.getCurrentProject().name);
        } else {
            open((String) null, "");
        }

    }

    /**
     * The in-memory database name includes this object's hash code, so each store gets its own
     * in-memory tables.
     */
    public LogCatStore(String dbPath) {
        open(dbPath, "MemDB_" + hashCode());
    }

    /**
     * dbPath null leaves the store without tables but still builds the table model and config
     * store. The database must be open before symbols, colors and process names load, which is why
     * the method returns early at that point.
     */
    public void open(String dbPath, String memDbName) {
        if (dbPath != null) {
            openDatabase(dbPath, memDbName);
            opened = true;
        }

        if (tableModel == null) {
            tableModel = new ItemTableModel(this);
        }

        // Goes through applyFilter, so the saved capture filter is deferred if a capture is
        // already running.
        if (AppSettings.logcatCaptureFilterEnable) {
            applyFilter(AppSettings.logcatCaptureFilter, AppSettings.logcatCaptureFilterEnable);
        }

        configStore = new BookmarkStore();
        configStore.load(dbPath + ".cfg.db");
        if (dbPath == null) {
            return;
        }

        symbolMapping.load();
        loadColors();
        loadProcessNames();
    }

    /**
     * Returns null when no database is open. The id is the first free number at or after
     * nextViewIndex: with ids "1" and "2" taken and nextViewIndex 1, the loop stops at 3. The
     * view's worker starts only after it is registered in both collections.
     */
    LogView createView(String where, String title, String htmlColorPattern, boolean noTabs) {
        if (!opened) {
            return null;
        } else {
            while (viewsById.get(String.valueOf(nextViewIndex)) != null) {
                ++nextViewIndex;
            }

            LogView view = new LogView(this, where, String.valueOf(nextViewIndex));
            view.setParentView(this);
            view.baseIndex = 1;
            view.dbRowCount = 0;
            view.title = title;
            view.description = htmlColorPattern.trim();
            view.hidden = noTabs;
            viewsById.put(String.valueOf(nextViewIndex), view);
            views.add(view);
            ++nextViewIndex;
            view.startWorker();
            return view;
        }
    }

    /**
     * Looks the view up by identity and disposes it if found. The plugin manager is notified even
     * if the view was not in the list. The argument must be a LogView, because of the cast.
     */
    void removeView(LogViewHost view) {
        LogView currentView = null;

        for (LogView v : views) {
            if (v == view) {
                currentView = v;
                break;
            }
        }

        if (currentView != null) {
            views.remove(currentView);
            viewsById.remove(currentView.viewId);
            currentView.dispose();
        }

        GUI.instance.pluginManager.notifyLogView(((LogView) view).getViewId(), true);
    }

    /**
     * A plain id such as "2" names a view of this store. "storeId:2" looks up view 2 in the store
     * GUI.getLogCatStore returns for that id, and that store must exist.
     */
    public LogView getView(String viewId) {
        String logStoreId = null;
        String tempViewId = null;
        if (viewId.contains(":")) {
            logStoreId = viewId.substring(0, viewId.indexOf(":"));
            tempViewId = viewId.substring(viewId.indexOf(":") + 1);
        } else {
            tempViewId = viewId;
        }

        if (logStoreId == null) {
            return viewsById.get(tempViewId);
        } else {
            LogCatStore store = GUI.getLogCatStore(logStoreId);
            return store.viewsById.get(tempViewId);
        }
    }

    /**
     * The same hash-code string used by getViewKey and by the "storeId:viewId" form that getView
     * accepts.
     */
    public String getId() {
        return String.valueOf(hashCode());
    }

    /**
     * Key "0" always stands for the main table. Every view adds its own id with its view key.
     */
    public HashMap<String, String> getViewNames() {
        HashMap<String, String> totalViews = new HashMap();
        totalViews.put("0", "[Main]");

        for (LogView view : views) {
            totalViews.put(view.viewId, view.getViewKey());
        }

        return totalViews;
    }

    /**
     * Id "0" yields a handler from the main window's embedded panel, or null without one. Any
     * other id, including the "storeId:viewId" form, is resolved with getView and yields null for
     * an unknown view.
     */
    public LogCatScriptHandlerImpl createScriptHandler(String viewId) {
        viewId = viewId.trim();
        if (viewId.compareTo("0") == 0) {
            EmbeddedPanel panel = this.getParser().getLogWindow().getEmbeddedPanel();
            if (panel == null) {
                return null;
            } else {
                return panel.createScriptHandler();
            }
        } else {
            LogViewHost view = this.getParser().getView(viewId);
            if (view == null) {
                return null;
            } else {
                LogCatScriptHandlerImpl scriptHandler = ScriptHandlerManager.createLogcatScriptHandler();
                scriptHandler.setupLogcatScriptHandler(view.getParser(), view.getLogWindow(), view.getLogWindow().toolbar, null);
                return scriptHandler;
            }
        }
    }

    /**
     * Schema of the on-disk log table. recid numbers rows in insert order. Display order lives in
     * t_logcat_index.
     */
    private String logcatTableSql(String tableName) {
        return "CREATE TABLE `" + tableName + "` (\n"
                + "`recid`  int auto_increment primary key,\n"
                + "`type`  varchar(1) NULL ,\n"
                + "`tag`  varchar(512) NULL,\n"
                + "`msg`  varchar(8192) NULL ,\n"
                + "`pid`  varchar(32) NULL ,\n"
                + "`tid`  varchar(32) NULL ,\n"
                + "`time`  datetime default NULL,\n"
                + "`bmk`  tinyint(1) default 0,\n"
                + "`rmk`  varchar(4096) NULL,\n"
                + "`cmdInfo`  varchar(100) NULL,\n"
                + "`fileid`  SMALLINT default 0\n"
                + ");\n";
    }

    /**
     * Schema of the one-row in-memory table that filters run against. It has an `index` column
     * where the on-disk table has recid, and no cmdInfo column.
     */
    private String indexedTableSql(String tableName) {
        return "CREATE TABLE `" + tableName + "` (\n"
                + "`index`  int auto_increment primary key,\n"
                + "`type`  varchar(1) NULL ,\n"
                + "`tag`  varchar(512) NULL,\n"
                + "`msg`  varchar(8192) NULL ,\n"
                + "`pid`  varchar(32) NULL ,\n"
                + "`tid`  varchar(32) NULL ,\n"
                + "`time`  datetime default NULL,\n"
                + "`bmk`  tinyint(1) default 0,\n"
                + "`rmk`  varchar(4096) NULL,\n"
                + "`fileid`  SMALLINT default 0\n"
                + ");\n";
    }

    /**
     * Persists the pid-to-process-name map written by saveProcessNames.
     */
    private String processNameTableSql() {
        return "CREATE TABLE `t_processname` (\n"
                + "`pid`  text NULL ,\n"
                + "`process_name`  text NULL \n"
                + ");\n";
    }

    /**
     * Maps an imported file path to the small id stored in each row's fileid column.
     */
    private String fileMapTableSql() {
        return "CREATE TABLE `t_filemap` (\n"
                + "`file`  text NULL,\n"
                + "`fileid`  SMALLINT primary key\n"
                + ");\n";
    }

    /**
     * dropExisting rebuilds the in-memory filter table. loadDatabase creates the on-disk tables,
     * their column indexes and an empty index table. Row caches are cleared either way, and SQL
     * errors are only printed.
     */
    void createTables(boolean loadDatabase, boolean dropExisting) {
        String logcatTable = this.logcatTableSql("t_logcat");
        logcatTable = logcatTable + this.processNameTableSql();
        logcatTable = logcatTable + this.fileMapTableSql();

        String indexTableSql = "CREATE INDEX IDX_type ON t_logcat(type);\nCREATE INDEX IDX_time ON t_logcat(time);\nCREATE INDEX IDX_tag ON t_logcat(tag);\nCREATE INDEX IDX_bmk ON t_logcat(bmk);\nCREATE INDEX IDX_rmk ON t_logcat(rmk);\nCREATE INDEX IDX_fileid ON t_logcat(fileid);\nCREATE INDEX IDX_pid ON t_logcat(pid);\nCREATE INDEX IDX_tid ON t_logcat(tid);";
        logcatTable = logcatTable + indexTableSql;
        String dbLogCatTable;
        try {
            if (dropExisting) {
                dbLogCatTable = this.indexedTableSql("t_logcat");
                memStatement.execute("DROP TABLE IF EXISTS t_logcat");
                memStatement.executeUpdate(dbLogCatTable);
            }

            if (loadDatabase) {
                dbStatement.executeUpdate(logcatTable);
                dbConnection.setAutoCommit(true);
                this.recreateIndexTable();
            }

            this.clearCaches();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Tables are created only when "<dbPath>.mv.db" is missing or empty, so an existing database
     * keeps its rows. The in-memory table is always rebuilt. The result is false only when the
     * file connection could not be made; statement errors are printed and true is still returned.
     */
    public boolean openDatabase(String dbPath, String memDbName) {
        try {
            Class.forName("org.h2.Driver");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        System.out.println("Open DataBase:" + dbPath);
        File file = new File(dbPath + ".mv.db");
        boolean createTables = true;
        if (file.exists() && file.length() > 0L) {
            createTables = false;
        }

        this.dbPath = dbPath;
        // Backslashes become forward slashes for the JDBC URL, so "C:\logs\a" opens
        // "jdbc:h2:C:/logs/a".
        String urlPath = dbPath.replace("\\", "/");

        try {
            dbConnection = DriverManager.getConnection("jdbc:h2:" + urlPath + ";IGNORECASE=TRUE;TRACE_LEVEL_FILE=0;LOG=0;UNDO_LOG=0", "sa", "");
            this.dbStatement = this.dbConnection.createStatement();
            this.memConnection = DriverManager.getConnection("jdbc:h2:mem:" + memDbName + ";IGNORECASE=TRUE;TRACE_LEVEL_FILE=0;LOG=0;UNDO_LOG=0", "sa", "");
            this.memStatement = this.memConnection.createStatement();
            this.createTables(createTables, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (dbConnection == null) {
            return false;
        } else {
            try {
                dbConnection.setAutoCommit(true);
                insertStatement = dbConnection.prepareStatement("insert into t_logcat(time,pid,tid,type,tag,msg,fileid) values (?,?,?,?,?,?,?);");
                indexInsertStatement = dbConnection.prepareStatement("insert into t_logcat_index(index,logid) values (?,?);");
                fileMapInsertStatement = dbConnection.prepareStatement("insert into t_filemap(file,fileid) values (?, ?);");
                queryByIndexStatement = dbConnection.prepareStatement(buildSelect("*", "`index`=?"));
                duplicateCheckStatement = dbConnection.prepareStatement(buildSelect("index", "`time`=? and `type`=? and `tag`=? and `pid` = ? and `tid`=? and msg = ?"));
                // flushedCount resumes from the highest stored row number, so new rows continue
                // after rows loaded from an existing file.
                this.loadMaxIndex();
                // The in-memory insert is never committed. That is enough, because the filter
                // query runs on the same connection and sees its own uncommitted row.
                memConnection.setAutoCommit(false);
                memInsertStatement = memConnection.prepareStatement("insert into t_logcat(time,pid,tid,type,tag,msg,`index`) values (?, ?, ?,?,?,?,?);");
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (placeholderEntry == null) {
                placeholderEntry = new LogFilter();
                placeholderEntry.message = "<<filtering log....>>";
            }

            return true;
        }
    }

    /**
     * Real-time capture uses LogcatReaderTask and resets captureCount. Otherwise a LogcatDumpTask
     * runs. Either way the task runs on a new thread kept in captureThread.
     */
    public void startCapture(boolean realTime) {
        if (realTime) {
            logcatCaptureTask = new LogcatReaderTask(this);
            captureThread = new Thread(logcatCaptureTask, "LogCatCapture");
            captureThread.start();
            captureCount = 0;
        } else {
            shellCaptureTask = new LogcatDumpTask(this);
            captureThread = new Thread(shellCaptureTask, "LogCatCapture");
            captureThread.start();
        }

    }

    /**
     * Capture-state listeners are told first. A dump capture must have been started, as
     * shellCaptureTask is dereferenced. A real-time stop runs once: it refreshes process names,
     * kills the device process, writes the held entry, then after three seconds a one-shot Swing
     * timer passes the thread to ThreadStopListener.
     */
    public void stopCapture(boolean realtime) {
        capturing = false;
        fireActionListeners();
        if (!realtime) {
            shellCaptureTask.stopRequested = true;
            if (shellProcess != null) {
                shellProcess.destroyForcibly();
                shellProcess = null;
            }
        } else if (logcatCaptureTask != null && !logcatCaptureTask.stopRequested) {
            logcatCaptureTask.stopRequested = true;
            this.loadDefaultProcessNames();
            if (shellProcess != null) {
                shellProcess.destroyForcibly();
                shellProcess = null;
            }

            this.flush(true);
            Thread thread = captureThread;
            Timer timer = new Timer(3000, new ThreadStopListener(this, thread));
            timer.setRepeats(false);
            timer.start();
        }

    }

    public LogFilter newEntry() {
        return new LogFilter();
    }

    /**
     * Drops the V_LOGVIEW% tables, then the T_LOGVIEW% tables. The second loop reuses the same
     * list and so drops the first names again, which DROP TABLE IF EXISTS allows.
     */
    public void dropViewTables() {
        ResultSet tables = null;

        try {
            tables = dbStatement.executeQuery("SELECT * FROM INFORMATION_SCHEMA.TABLES  where table_name like 'V_LOGVIEW%'");
            ArrayList<String> list = new ArrayList();

            String name;
            while (tables.next()) {
                name = tables.getString("TABLE_NAME");
                list.add(name);
            }

            for (String name2 : list) {
                dbStatement.execute("DROP TABLE IF EXISTS " + name2);
            }

            tables = dbStatement.executeQuery("SELECT * FROM INFORMATION_SCHEMA.TABLES  where table_name like 'T_LOGVIEW%'");

            while (tables.next()) {
                name = tables.getString("TABLE_NAME");
                list.add(name);
            }

            for (String name2 : list) {
                this.dbStatement.execute("DROP TABLE IF EXISTS " + name2);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Everything runs under dbLock: view tables, column indexes and all three on-disk tables are
     * dropped, then recreated empty while the in-memory table is kept. Views rebuild their tables
     * and data listeners get onLogChange(-1, -1). The statements are prepared again because their
     * tables were replaced.
     */
    public void resetTables() {
        synchronized (dbLock) {
            try {
                this.dropViewTables();
                dbStatement.execute("DROP index IF EXISTS `IDX_type`");
                dbStatement.execute("DROP index IF EXISTS `IDX_time`");
                dbStatement.execute("DROP index IF EXISTS `IDX_tag`");
                dbStatement.execute("DROP index IF EXISTS `IDX_pid`");
                dbStatement.execute("DROP index IF EXISTS `IDX_bmk`");
                dbStatement.execute("DROP index IF EXISTS `IDX_rmk`");
                dbStatement.execute("DROP index IF EXISTS `IDX_fileid`");
                dbStatement.execute("DROP TABLE IF EXISTS `t_logcat`");
                dbStatement.execute("DROP TABLE IF EXISTS `t_filemap`");
                dbStatement.execute("DROP TABLE IF EXISTS `t_processname`");
                dbConnection.setAutoCommit(true);
                this.createTables(true, false);
                Iterator viewIter = views.iterator();

                while (viewIter.hasNext()) {
                    LogView view = (LogView) viewIter.next();
                    view.rebuildTables(true);
                }

                viewIter = dataListeners.iterator();

                while (viewIter.hasNext()) {
                    LogCatDataListener listener = (LogCatDataListener) viewIter.next();
                    listener.onLogChange(-1, -1);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                insertStatement = dbConnection.prepareStatement("insert into t_logcat(time,pid,tid,type,tag,msg,fileid) values (?, ?,?,?,?,?,?);");
                indexInsertStatement = dbConnection.prepareStatement("insert into t_logcat_index(index,logid) values (?,?);");
                queryByIndexStatement = dbConnection.prepareStatement(buildSelect("*", "`index`=?"));
                duplicateCheckStatement = dbConnection.prepareStatement(buildSelect("index", "`time`=? and `type`=? and `tag`=? and `pid` = ? and `tid`=? and msg = ?"));
                this.loadMaxIndex();
                memInsertStatement = memConnection.prepareStatement("insert into t_logcat(time,pid,tid,type,tag,msg,`index`) values (?, ?,?,?,?,?,?);");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // The index table is now empty, so flushedCount restarts at 0 and the next row written is
        // row 1.
        flushedCount = 0;
    }

    /**
     * On an empty index table MAX is NULL, which getInt reads as 0, so flushedCount becomes 0.
     */
    public void loadMaxIndex() {
        ResultSet rs = null;

        try {
            rs = this.dbStatement.executeQuery("select max(`index`) as maxcount from t_logcat_index");
            if (rs.next()) {
                flushedCount = rs.getInt("maxcount");
            }

            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Highest recid in t_logcat. Returns 0 when the table is empty or the query fails.
     */
    public int getMaxRecId() {
        ResultSet rs = null;

        int maxRecId;
        try {
            rs = this.dbStatement.executeQuery("select max(`recid`) as maxcount from t_logcat");
            if (rs.next()) {
                maxRecId = rs.getInt("maxcount");
                return maxRecId;
            }

            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Latest stored log time, or the epoch (time 0) when there are no rows or the query fails.
     */
    public Timestamp getMaxTime() {
        Timestamp result = null;

        ResultSet rs;
        try {
            rs = this.dbStatement.executeQuery("select max(`time`) as maxtime from t_logcat");
            if (rs.next()) {
                result = rs.getTimestamp("maxtime");
            }

            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (result == null) {
            result = new Timestamp(0L);
        }

        return result;
    }

    /**
     * Rows written plus rows queued. For example, 200 flushed and 5 queued gives 205.
     */
    public int getTotalCount() {
        int totalCount = 0;
        if (windowReady) {
            synchronized (pendingLock) {
                totalCount = this.flushedCount;
            }
        } else {
            totalCount = this.flushedCount;
        }

        return totalCount + pendingEntries.size();
    }

    /**
     * Nothing happens without an in-memory database. The statement selects the single row's index
     * when the filter matches, so a non-empty result means the entry passes. filterActive is set
     * even if preparing the statement fails.
     */
    public void setFilter(String filterString, boolean isEnabled) {
        if (memConnection == null) {
            return;
        }

        this.filterActive = isEnabled;
        // strip /* ... */ comments from the filter expression
        filterString = filterString.replaceAll("(?s)/\\*.*?\\*/", "");

        try {
            if (filterString != null && !filterString.isEmpty()) {
                whereClause = "(" + filterString + ")";
                memQueryStatement = memConnection.prepareStatement("select `index` from t_logcat where " + whereClause);
            } else {
                whereClause = "";
                memQueryStatement = memConnection.prepareStatement("select `index` from t_logcat");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * While capturing, the change is stored in a FileOpenRunnable and filterPending is set.
     * Otherwise it is applied now and any pending flag is cleared.
     */
    public void applyFilter(String filterString, boolean isEnabled) {
        if (capturing) {
            deferredAction = new FileOpenRunnable(this, filterString, isEnabled);
            filterPending = true;
        } else {
            setFilter(filterString, isEnabled);
            filterPending = false;
        }

    }

    /**
     * Stopping also runs the capture scripts. Starting sets capturing and running before the
     * device check, and resets only capturing when no device is found. A real-time capture gets a
     * weak command listener, and a dump capture shows a progress dialog whose stop button calls
     * back here.
     */
    public void toggleCapture(Component parent) {
        if (capturing) {
            this.stopCapture(true);
            this.refreshScriptBindings();
        } else {
            capturing = true;
            running = true;
            SystemUtils.threadPool.execute(new DelayedActionRunnable(this));
            if (!DebugLauncher.ensureDevice()) {
                OptionDialogs.showInfoDialog(parent, GUI.getString("str_no_device"));
                capturing = false;
                return;
            }

            if (AppSettings.logcatRealTimeCapture) {
                this.setCommandListener(new WeakListenerDispatcher(this));
                this.startCapture(true);
            } else {
                this.startCapture(false);
                ProgressDialog.createAndShow(this, new StopToggleListener(this), 0, true);
            }

            this.fireActionListeners();
        }

    }

    /**
     * Runs every script registered with TYPE_CAPTURE, each with a listener bound to this store.
     */
    public void refreshScriptBindings() {
        Iterator it = ScriptRegistry.scripts.iterator();

        while (it.hasNext()) {
            Script script = (Script) it.next();
            if (script.type == Script.TYPE_CAPTURE) {
                ScriptRegistry.executeScript(script.path, new CaptureScriptListener(this, script));
            }
        }

    }

    /**
     * Adds a weak reference unless the same listener object is already present. The loop ends with
     * no change as soon as an existing reference returns this listener.
     */
    void addActionListener(ActionListener listener) {
        Iterator it = addedListeners.iterator();

        WeakReference ref;
        do {
            if (!it.hasNext()) {
                addedListeners.add(new WeakReference(listener));
                return;
            }

            ref = (WeakReference) it.next();
        } while (ref.get() != listener);

    }

    /**
     * Adds a weak reference to fireListeners, which hear of capture start and stop.
     */
    void addCaptureStateListener(ActionListener listener) {
        // Same duplicate check as addActionListener, but on the set that fireActionListeners
        // notifies.
        Iterator it = fireListeners.iterator();

        WeakReference ref;
        do {
            if (!it.hasNext()) {
                fireListeners.add(new WeakReference(listener));
                return;
            }

            ref = (WeakReference) it.next();
        } while (ref.get() != listener);

    }

    /**
     * Every live listener gets the same event with command "true", whether capture started or
     * stopped. Cleared references are collected first and removed after the loop, because the set
     * is not changed while it is being iterated.
     */
    public void fireActionListeners() {
        ActionEvent ae = new ActionEvent(this, 0, "true");
        HashSet<WeakReference<ActionListener>> staleRefs = new HashSet();
        Iterator it = fireListeners.iterator();

        while (it.hasNext()) {
            WeakReference<ActionListener> ref = (WeakReference) it.next();
            ActionListener listener = ref.get();
            if (listener != null) {
                listener.actionPerformed(ae);
            } else {
                staleRefs.add(ref);
            }
        }

        fireListeners.removeAll(staleRefs);
    }

    /**
     * Rows are numbered from 1 and looked up in order: last fetched, cache, queue, database. With
     * 100 flushed and 5 queued, index 103 returns pendingEntries.get(2).
     */
    public LogFilter getEntry(int index) {
        if (index == lastFetchedIndex) {
            return lastFetchedEntry;
        } else if (entryCache.containsKey(index)) {
            return entryCache.get(index);
        } else {
            int totalCount = 0;
            if (windowReady) {
                synchronized (pendingLock) {
                    totalCount = this.flushedCount;
                }
            } else {
                totalCount = this.flushedCount;
            }

            LogFilter pending;
            // Null is returned if a flush changed flushedCount between the two reads, since the
            // queue offset would then be wrong, or if the index lies past the end of the queue.
            if (index > totalCount) {
                synchronized (pendingLock) {
                    if (flushedCount != totalCount || pendingEntries.size() < index - totalCount) {
                        return null;
                    } else {
                        pending = pendingEntries.get(index - totalCount - 1);
                        return pending;
                    }
                }
            } else if (queryByIndexStatement == null) {
                return null;
            } else {
                try {
                    queryByIndexStatement.setInt(1, index);
                } catch (SQLException e) {
                    // A failed bind drops the statement, so later calls return null at the check
                    // above instead of querying.
                    queryByIndexStatement = null;
                }

                try {
                    lastResultSet = queryByIndexStatement.executeQuery();
                    if (!lastResultSet.next()) {
                        return null;
                    } else {
                        LogFilter entry = new LogFilter();
                        entry.message = lastResultSet.getString("Msg");
                        entry.pid = lastResultSet.getString("Pid");
                        entry.tid = lastResultSet.getString("tid");
                        entry.dateTime = lastResultSet.getTimestamp("Time");
                        entry.tag = lastResultSet.getString("tag");
                        entry.type = lastResultSet.getString("Type");
                        entry.bookmark = lastResultSet.getInt("bmk");
                        entry.remark = lastResultSet.getString("rmk");
                        entry.extraIndex = lastResultSet.getInt("fileid");
                        entry.index = index;
                        lastFetchedIndex = index;
                        lastFetchedEntry = entry;
                        entryCache.put(index, entry);
                        cacheOrder.add(entry);
                        // Eviction runs after the insert, so the cache keeps at most 49 rows: the
                        // 50th insert removes the oldest.
                        if (cacheOrder.size() >= 50) {
                            entryCache.remove(cacheOrder.get(0).index);
                            cacheOrder.remove(0);
                        }

                        return entry;
                    }
                } catch (SQLException e) {
                    return null;
                }
            }
        }
    }

    /**
     * Also clears every view's own cache, because view rows come from the same data.
     */
    public void clearCaches() {
        this.entryCache.clear();
        this.cacheOrder.clear();
        Iterator it = views.iterator();

        while (it.hasNext()) {
            LogView view = (LogView) it.next();
            view.clearCache();
        }

    }

    @Override
    public int findMatchingRow(String where, boolean searchBackward, int startPos) {
        String sql = "";
        int result = -1;
        ResultSet rs = null;
        where = "(" + where + ")";
        if (pendingEntries.size() > 1) {
            this.flush(false);
        }

        if (searchBackward) {
            sql = "select * from t_logcat, T_LOGCAT_INDEX where " + where + " and T_LOGCAT_INDEX.logid = t_logcat.recid ";
            sql = sql + " and index < " + startPos + "  order by index desc limit 1";
        } else {
            sql = "select * from t_logcat, T_LOGCAT_INDEX where " + where + " and T_LOGCAT_INDEX.logid = t_logcat.recid ";
            sql = sql + " and index > " + startPos + "  order by index limit 1";
        }

        try {
            rs = dbStatement.executeQuery(sql);
            if (rs.next()) {
                result = rs.getInt("index");
            }

            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public ArrayList<LogFilter> getRecords(String where, int limit, boolean sortAscending) {
        String sql = "";
        ArrayList<LogFilter> result = new ArrayList();
        ResultSet rs = null;
        if (pendingEntries.size() > 1) {
            this.flush(false);
        }

        if (where.isEmpty()) {
            sql = buildSelect("*", where);
        } else {
            sql = buildSelect("*", "(" + where + ")");
        }

        if (!sortAscending) {
            sql = sql + " order by index desc";
        }

        if (limit > 0) {
            sql = sql + " limit " + limit;
        }

        try {
            rs = dbStatement.executeQuery(sql);

            while (rs.next()) {
                LogFilter entry = new LogFilter();
                entry.message = rs.getString("Msg");
                entry.pid = rs.getString("Pid");
                entry.tid = rs.getString("tid");
                entry.dateTime = rs.getTimestamp("Time");
                entry.tag = rs.getString("tag");
                entry.type = rs.getString("Type");
                entry.bookmark = rs.getInt("bmk");
                entry.remark = rs.getString("rmk");
                entry.index = rs.getInt("index");
                entry.extraIndex = rs.getInt("fileid");
                result.add(entry);
            }

            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * True when a stored row has the same time, type, tag, pid, tid and message. Errors count as
     * no match.
     */
    boolean matchesEntry(LogFilter entry) {
        try {
            this.duplicateCheckStatement.clearBatch();
            this.duplicateCheckStatement.setTimestamp(1, entry.dateTime);
            this.duplicateCheckStatement.setString(2, entry.type);
            this.duplicateCheckStatement.setString(3, entry.tag);
            this.duplicateCheckStatement.setString(4, entry.pid);
            this.duplicateCheckStatement.setString(5, entry.tid);
            this.duplicateCheckStatement.setString(6, entry.message);
            ResultSet result = this.duplicateCheckStatement.executeQuery();
            if (result.next()) {
                return true;
            }

            result.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public DefaultTableModel getTableModel() {
        return tableModel;
    }

    // Writes the queued entries to the database in one batch.
    public void flushPending(boolean flushCurrent, boolean updateViews) {
        // The held entry goes to the queue first, so one batch can include it. It passes through
        // the same time check the parsers use and is offered to the views.
        synchronized (dbLock) {
            if (flushCurrent && currentEntry != null) {
                if (timeCheckPending) {
                    // An entry older than the last time seen is dropped only if an equal row is
                    // already stored. Older entries with no match are kept.
                    if (currentEntry.dateTime.getTime() < lastLogTime.getTime()) {
                        if (matchesEntry(currentEntry)) {
                            currentEntry = null;
                        }
                    } else if (preferNewer) {
                        timeCheckPending = false;
                    } else {
                        lastLogTime = currentEntry.dateTime;
                    }
                }

                if (currentEntry != null) {
                    queueEntry(currentEntry);
                    if (views.size() > 0) {
                        currentEntry.showWhenFiltered = this.matchesAnyView(currentEntry);
                    }

                    currentEntry = null;
                }
            }

            try {
                PreparedStatement ps = null;
                // From here until the finally block, readers of flushedCount synchronise on
                // pendingLock.
                windowReady = true;
                ps = insertStatement;
                if (dbConnection == null || ps == null) {
                    return;
                }

                ps.clearBatch();
                int newCount = 0;
                int count = pendingEntries.size();
                if (count > 0) {
                    for (int i = 0; i < count; ++i) {
                        LogFilter entry = pendingEntries.get(i);
                        // Row numbers are assigned again from flushedCount: with 200 rows stored,
                        // the queued entries become rows 201, 202 and so on.
                        entry.index = flushedCount + i + 1;
                        ps.setTimestamp(1, entry.dateTime);
                        ps.setString(2, entry.pid);
                        ps.setString(3, entry.tid);
                        ps.setString(4, entry.type);
                        ps.setString(5, entry.tag);
                        ps.setString(6, entry.message);
                        ps.setInt(7, entry.extraIndex);
                        ps.addBatch();
                    }

                    ps.executeBatch();
                    HashMap<Integer, Integer> indexMap = null;
                    int statusLine;
                    // Inside appendEntry or importText (batchDepth above 0), each new row also
                    // gets its t_logcat_index row straight away. The new recids are taken as one
                    // contiguous run ending at the current maximum: max recid 1500 with 500 rows
                    // gives 1001..1500. Outside a batch the index table is not written here, and the
                    // views are not handed the rows.
                    if (batchDepth > 0) {
                        statusLine = this.getMaxRecId() - count + 1;
                        indexInsertStatement.clearBatch();
                        if (updateViews) {
                            // The map from row number to recid is built only when views are to be
                            // updated. remapViewIndexes then gives it to every view.
                            indexMap = new HashMap();
                        }

                        for (newCount = 0; newCount < count; ++newCount) {
                            LogFilter entry = pendingEntries.get(newCount);
                            indexInsertStatement.setInt(1, entry.index);
                            indexInsertStatement.setInt(2, statusLine);
                            if (updateViews) {
                                indexMap.put(entry.index, statusLine);
                            }

                            ++statusLine;
                            indexInsertStatement.addBatch();
                        }

                        indexInsertStatement.executeBatch();
                    }

                    dbConnection.setAutoCommit(true);
                    if (indexMap != null) {
                        this.remapViewIndexes(indexMap);
                    }

                    // Listeners hear the range from the old count to the new one: with 200 stored
                    // and 5 queued, onAddLog(200, 205).
                    statusLine = flushedCount;
                    newCount = flushedCount + count;
                    Iterator it = dataListeners.iterator();

                    while (it.hasNext()) {
                        LogCatDataListener listener = (LogCatDataListener) it.next();
                        listener.onAddLog(statusLine, newCount);
                    }

                }
            } catch (SQLException e) {
                e.printStackTrace();
                return;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            } finally {
                // This block runs on every exit, including the early return and caught exceptions.
                // So the queue is always emptied and its size always added to flushedCount.
                // Resetting poolIndex to 0 hands the pooled entry objects out again, so the entry
                // last copied to the in-memory table may come back with another line.
                synchronized (pendingLock) {
                    flushedCount += pendingEntries.size();
                    pendingEntries.clear();
                    poolIndex = 0;
                    lastSavedEntry = null;
                }

                windowReady = false;
            }

        }
    }

    /**
     * Always updates the views. flushCurrent chooses whether the held entry is queued first.
     */
    public void flush(boolean flushCurrent) {
        this.flushPending(flushCurrent, true);
    }

    /**
     * Flushes the queue, as findMatchingRow does, then runs raw SQL on the file database. Returns
     * null on error. The caller must close the result.
     */
    public ResultSet executeQuery(String query) {
        if (pendingEntries.size() > 1) {
            this.flush(false);
        }

        ResultSet result = null;

        try {
            result = dbStatement.executeQuery(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Every view is offered the entry and none are skipped after a match, so each view can take
     * it. True if at least one view accepted it.
     */
    public boolean matchesAnyView(LogFilter entry) {
        boolean matched = false;
        synchronized (viewLock) {
            Iterator it = views.iterator();

            while (it.hasNext()) {
                LogView view = (LogView) it.next();
                if (view.addEntry(entry)) {
                    matched = true;
                }
            }

            return matched;
        }
    }

    /**
     * Passes the row-number-to-recid map from a batched flush to each view under viewLock.
     */
    public void remapViewIndexes(HashMap<Integer, Integer> indexMap) {
        synchronized (viewLock) {
            if (views.size() > 0) {
                Iterator varFourIter = views.iterator();

                while (varFourIter.hasNext()) {
                    LogView view = (LogView) varFourIter.next();
                    view.flushBatch(indexMap);
                }

            }
        }
    }

    /**
     * Pulls a tag out of a bracketed prefix. "[1-2 3:4 x]Foo: bar" yields "Foo". Null is returned
     * if the text after the bracket has another "[", if validate is set and there is no ":", or if
     * the tag is longer than 32 characters or has characters other than word characters, '.' and
     * '-'.
     */
    public String parseTagField(String tagField, boolean validate) {
        try {
            Matcher matcher = briefLinePattern.matcher(tagField);
            if (!matcher.matches()) {
                return null;
            }

            String tag = matcher.group(1);
            if (tag.contains("[")) {
                return null;
            }

            String parsedTag = tag;
            if (tag.contains(":")) {
                parsedTag = tag.substring(0, tag.indexOf(":"));
            } else if (validate) {
                return null;
            }

            parsedTag = parsedTag.trim();
            if (parsedTag.length() > 32 || !parsedTag.matches("[\\w\\d_\\-\\.]+")) {
                return null;
            }

            tagField = parsedTag;
        } catch (PatternSyntaxException e) {
            return null;
        }

        return tagField;
    }

    /**
     * Returns false only when the capture filter rejects the new line. includeAll true skips the
     * filter. Lines that do not match the pattern are ignored. The held entry is queued under
     * dbLock and, with updateViews, offered to the views.
     */
    public boolean parseThreadTimeLine(String line, boolean includeAll, int fileIndex, boolean updateViews) {
        boolean result = true;

        try {
            Matcher matcher = threadTimeLinePattern.matcher(line);
            if (matcher.find()) {
                synchronized (dbLock) {
                    if (currentEntry != null) {
                        if (timeCheckPending) {
                            if (currentEntry.dateTime.getTime() < lastLogTime.getTime()) {
                                if (matchesEntry(currentEntry)) {
                                    currentEntry = null;
                                }
                            } else if (preferNewer) {
                                timeCheckPending = false;
                            } else {
                                lastLogTime = currentEntry.dateTime;
                            }
                        }

                        if (currentEntry != null) {
                            queueEntry(currentEntry);
                            if (updateViews) {
                                synchronized (viewLock) {
                                    if (views.size() > 0) {
                                        currentEntry.showWhenFiltered = this.matchesAnyView(currentEntry);
                                    }
                                }
                            }

                            currentEntry = null;
                        }
                    }
                }

                LogFilter newEntry;
                // Pool objects are used while an import has a pool. When the pool runs out, or
                // outside an import, a new object is made.
                if (entryPool != null && poolIndex < entryPool.length) {
                    newEntry = entryPool[poolIndex];
                    ++poolIndex;
                } else {
                    newEntry = new LogFilter();
                }

                String dateStr = matcher.group(1);
                String timeStr = matcher.group(2);
                newEntry.pid = matcher.group(3);
                newEntry.tid = matcher.group(4);
                newEntry.type = matcher.group(5);
                newEntry.tag = matcher.group(6).trim();
                newEntry.message = matcher.group(7);
                // A tag that starts with "[" and has ":" usually means a bracketed prefix was read
                // as the tag. When a real tag is found, the message becomes the rest of the line
                // from the tag's start. A tag containing "GMT" or with unbalanced brackets is
                // emptied instead.
                if (newEntry.tag.startsWith("[") && newEntry.tag.contains(":")) {
                    String parsedTag = this.parseTagField(newEntry.tag, false);
                    if (parsedTag != null) {
                        newEntry.tag = parsedTag;
                        newEntry.message = line.substring(matcher.start(6));
                    } else if (newEntry.tag.contains("GMT") || TextUtils.countOccurrences(newEntry.tag, "]") != TextUtils.countOccurrences(newEntry.tag, "[")) {
                        newEntry.tag = "";
                        newEntry.message = line.substring(matcher.start(6));
                    }
                } else if (newEntry.tag.isEmpty() && newEntry.message.startsWith("[") && newEntry.message.contains(":")) {
                    String parsedTag = this.parseTagField(newEntry.message, true);
                    if (parsedTag != null) {
                        newEntry.tag = parsedTag;
                    }
                }

                newEntry.dateTime = parseTimestamp(dateStr, timeStr);
                newEntry.extraIndex = fileIndex;
                // A rejected entry is not held, so it is never queued. It has still used a pool
                // slot.
                if (!includeAll && filterActive) {
                    if (!this.matchesInStatement(newEntry, memQueryStatement)) {
                        result = false;
                    } else {
                        currentEntry = newEntry;
                    }
                } else {
                    currentEntry = newEntry;
                }

                // The queue is written once it holds more than 1001 entries. The held entry is
                // left out, so the next line can still queue it.
                if (pendingEntries.size() > 1001) {
                    this.flushPending(false, updateViews);
                }
            }
        } catch (PatternSyntaxException e) {
            if (currentEntry != null) {
                currentEntry.message = currentEntry.message + "\n" + line;
            }
        }

        return result;
    }

    /**
     * Same flow as parseThreadTimeLine, but without taking dbLock around the held entry. The
     * format has no thread id, so tid is empty, and the time check also drops entries equal in
     * time to lastLogTime.
     */
    public boolean parseBriefLine(String line, boolean includeAll, int fileIndex, boolean updateViews) {
        boolean result = true;

        try {
            Matcher matcher = tagLinePattern.matcher(line);
            if (matcher.find()) {
                if (currentEntry != null) {
                    if (timeCheckPending) {
                        if (currentEntry.dateTime.getTime() <= lastLogTime.getTime()) {
                            if (matchesEntry(currentEntry)) {
                                currentEntry = null;
                            }
                        } else if (preferNewer) {
                            timeCheckPending = false;
                        } else {
                            lastLogTime = currentEntry.dateTime;
                        }
                    }

                    if (currentEntry != null) {
                        queueEntry(currentEntry);
                        if (updateViews) {
                            synchronized (viewLock) {
                                if (views.size() > 0) {
                                    currentEntry.showWhenFiltered = this.matchesAnyView(currentEntry);
                                }
                            }
                        }

                        currentEntry = null;
                    }
                }

                LogFilter newEntry;
                if (entryPool != null && poolIndex < entryPool.length) {
                    newEntry = entryPool[poolIndex];
                    ++poolIndex;
                } else {
                    newEntry = new LogFilter();
                }

                String dateStr = matcher.group(1);
                String timeStr = matcher.group(2);
                newEntry.type = matcher.group(3);
                newEntry.tag = matcher.group(4).trim();
                newEntry.pid = matcher.group(5);
                newEntry.tid = "";
                newEntry.message = matcher.group(6);
                if (newEntry.tag.startsWith("[") && newEntry.tag.contains(":")) {
                    String parsedTag = this.parseTagField(newEntry.tag, false);
                    if (parsedTag != null) {
                        newEntry.tag = parsedTag;
                        newEntry.message = line.substring(matcher.start(4));
                    } else if (newEntry.tag.contains("GMT") || TextUtils.countOccurrences(newEntry.tag, "]") != TextUtils.countOccurrences(newEntry.tag, "[")) {
                        newEntry.tag = "";
                        newEntry.message = line.substring(matcher.start(4));
                    }
                } else if (newEntry.tag.isEmpty() && newEntry.message.startsWith("[") && newEntry.message.contains(":")) {
                    String parsedTag = this.parseTagField(newEntry.message, true);
                    if (parsedTag != null) {
                        newEntry.tag = parsedTag;
                    }
                }

                newEntry.dateTime = parseTimestamp(dateStr, timeStr);
                newEntry.extraIndex = fileIndex;
                if (!includeAll && filterActive) {
                    if (!this.matchesInStatement(newEntry, memQueryStatement)) {
                        result = false;
                    } else {
                        currentEntry = newEntry;
                    }
                } else {
                    currentEntry = newEntry;
                }

                if (pendingEntries.size() > 1001) {
                    this.flushPending(false, updateViews);
                }
            }
        } catch (PatternSyntaxException e) {
            if (currentEntry != null) {
                currentEntry.message = currentEntry.message + "\n" + line;
            }
        }

        return result;
    }

    /**
     * Process-style lines skip the time check. A pooled object's tag is cleared because this
     * format does not always set one.
     */
    public boolean parseProcessLine(String line, boolean includeAll, int fileIndex, boolean updateViews) {
        boolean result = true;

        try {
            Matcher matcher = processLinePattern.matcher(line);
            if (matcher.find()) {
                if (currentEntry != null) {
                    queueEntry(currentEntry);
                    if (updateViews) {
                        synchronized (viewLock) {
                            if (views.size() > 0) {
                                currentEntry.showWhenFiltered = this.matchesAnyView(currentEntry);
                            }
                        }
                    }

                    currentEntry = null;
                }

                LogFilter newEntry;
                if (entryPool != null && poolIndex < entryPool.length) {
                    newEntry = entryPool[poolIndex];
                    newEntry.tag = "";
                    ++poolIndex;
                } else {
                    newEntry = new LogFilter();
                }

                String dateStr = matcher.group(1);
                String timeStr = matcher.group(2);
                newEntry.pid = matcher.group(3);
                newEntry.tid = matcher.group(4);
                newEntry.type = matcher.group(5);
                newEntry.message = matcher.group(6);
                int idx;
                // "[name:foo&]" in the message gives tag "foo": the text up to "]" is trimmed and
                // one trailing "&" removed.
                if (newEntry.message.contains("[name:")) {
                    String tag = newEntry.message.substring(newEntry.message.indexOf("[name:") + "[name:".length());
                    if (tag.contains("]")) {
                        tag = tag.substring(0, tag.indexOf("]")).trim();
                        if (tag.endsWith("&")) {
                            tag = tag.substring(0, tag.length() - 1);
                        }

                        newEntry.tag = tag;
                    }
                }

                // Otherwise the tag is the text before the first ": ", after the last "]". It is
                // kept only without "[", "<" or ">" and with fewer than two spaces. "[ 1.5](2)Foo:
                // bar" yields "(2)Foo".
                if (newEntry.tag.isEmpty() && newEntry.message.contains(": ")) {
                    String tag = newEntry.message.substring(0, newEntry.message.indexOf(": "));
                    if (tag.contains("]")) {
                        idx = tag.lastIndexOf("]");
                        tag = tag.substring(idx + 1);
                    }

                    if (!tag.contains("[") && !tag.contains("<") && !tag.contains(">") && TextUtils.countOccurrences(tag, " ") < 2) {
                        newEntry.tag = tag;
                    }
                }

                newEntry.dateTime = parseTimestamp(dateStr, timeStr);
                newEntry.extraIndex = fileIndex;
                if (!includeAll && filterActive) {
                    if (!this.matchesInStatement(newEntry, memQueryStatement)) {
                        result = false;
                    } else {
                        currentEntry = newEntry;
                    }
                } else {
                    currentEntry = newEntry;
                }

                if (pendingEntries.size() > 1001) {
                    this.flushPending(false, updateViews);
                }
            }
        } catch (PatternSyntaxException e) {
            if (currentEntry != null) {
                currentEntry.message = currentEntry.message + "\n" + line;
            }
        }

        return result;
    }

    /**
     * Maps the kernel level number to a letter: 3 or lower is E, 4 and 5 are W, 6 is I, 7 is D,
     * and anything higher is V. So "<6>" becomes I.
     */
    private static String levelToLetter(int level) {
        if (level <= 3) {
            return "E";
        } else if (level == 4) {
            return "W";
        } else if (level == 5) {
            return "W";
        } else if (level == 6) {
            return "I";
        } else {
            return level == 7 ? "D" : "V";
        }
    }

    // Kernel-style lines carry seconds since a base time instead of a date.
    public boolean parseEpochLine(String line, boolean includeAll, int fileIndex, boolean updateViews, long baseTimestamp) {
        boolean result = true;

        try {
            Matcher matcher = epochLinePattern.matcher(line);
            if (matcher.find()) {
                if (currentEntry != null) {
                    queueEntry(currentEntry);
                    if (updateViews) {
                        synchronized (viewLock) {
                            if (views.size() > 0) {
                                currentEntry.showWhenFiltered = this.matchesAnyView(currentEntry);
                            }
                        }
                    }

                    currentEntry = null;
                }

                LogFilter newEntry;
                if (entryPool != null && poolIndex < entryPool.length) {
                    newEntry = entryPool[poolIndex];
                    newEntry.tag = "";
                    ++poolIndex;
                } else {
                    newEntry = new LogFilter();
                }

                newEntry.type = levelToLetter(Integer.valueOf(matcher.group(1)));
                newEntry.pid = matcher.group(3);
                newEntry.tid = "";
                // The message starts just after the ">" that closes the level, and rest is the
                // text after the pid digits.
                newEntry.message = line.substring(matcher.end(1) + 1);
                String rest = line.substring(matcher.end(3));
                int idx;
                if (rest.contains("[name:")) {
                    String tag = rest.substring(rest.indexOf("[name:") + "[name:".length());
                    if (tag.contains("]")) {
                        tag = tag.substring(0, tag.indexOf("]")).trim();
                        if (tag.endsWith("&")) {
                            tag = tag.substring(0, tag.length() - 1);
                        }

                        newEntry.tag = tag;
                    }
                }

                // Unlike parseProcessLine, the tag is cut after the first "]" and not the last.
                if (newEntry.tag.isEmpty() && rest.contains(": ")) {
                    String tag = rest.substring(0, rest.indexOf(": "));
                    if (tag.contains("]")) {
                        idx = tag.indexOf("]");
                        tag = tag.substring(idx + 1);
                    }

                    if (!tag.contains("[") && !tag.contains("<") && !tag.contains(">") && TextUtils.countOccurrences(tag, " ") < 2) {
                        newEntry.tag = tag;
                    }
                }

                // "12.345678" gives 12 s, added as 12000 ms to the base time. The fraction is
                // padded to nine digits, "345678000", and set as the nanoseconds. So the fraction
                // of the second comes only from the log text.
                String epochSeconds = matcher.group(2);
                String nanos = "0";
                if (epochSeconds.contains(".")) {
                    nanos = epochSeconds.substring(epochSeconds.indexOf(".") + 1);
                    idx = 9 - nanos.length();

                    for (int i = 0; i < idx; ++i) {
                        nanos = nanos + "0";
                    }

                    epochSeconds = epochSeconds.substring(0, epochSeconds.indexOf("."));
                }

                Timestamp ts = new Timestamp(Long.valueOf(epochSeconds) * 1000L + baseTimestamp);
                ts.setNanos(Integer.valueOf(nanos));
                newEntry.dateTime = ts;
                newEntry.extraIndex = fileIndex;
                if (!includeAll && filterActive) {
                    if (!this.matchesInStatement(newEntry, memQueryStatement)) {
                        result = false;
                    } else {
                        currentEntry = newEntry;
                    }
                } else {
                    currentEntry = newEntry;
                }

                newEntry.extraIndex = fileIndex;
                if (!includeAll && filterActive) {
                    if (!this.matchesInStatement(newEntry, memQueryStatement)) {
                        result = false;
                    } else {
                        currentEntry = newEntry;
                    }
                } else {
                    currentEntry = newEntry;
                }

                if (pendingEntries.size() > 1001) {
                    this.flushPending(false, updateViews);
                }
            }
        } catch (PatternSyntaxException e) {
            if (currentEntry != null) {
                currentEntry.message = currentEntry.message + "\n" + line;
            }
        }

        return result;
    }

    /**
     * Queues entry for the next flush under pendingLock. Row indexes are 1-based: flushedCount rows
     * are already stored, so the n-th queued entry becomes row flushedCount + n.
     */
    private void queueEntry(LogFilter entry) {
        synchronized (pendingLock) {
            pendingEntries.add(entry);
            entry.index = flushedCount + pendingEntries.size();
        }
    }

    /**
     * Queues any held entry, then this one, offering both to the views under viewLock. batchDepth
     * is raised around the flush, so index rows and view mappings are written at once. Returns the
     * entry's row number: with 10 rows stored and nothing held, 11.
     */
    public int appendEntry(LogFilter entry) {
        int lastIndex = -1;
        synchronized (viewLock) {
            if (currentEntry != null) {
                queueEntry(currentEntry);
                if (views.size() > 0) {
                    currentEntry.showWhenFiltered = this.matchesAnyView(currentEntry);
                }

                currentEntry = null;
            }

            currentEntry = entry;
            queueEntry(currentEntry);
            lastIndex = currentEntry.index;
            if (views.size() > 0) {
                currentEntry.showWhenFiltered = this.matchesAnyView(currentEntry);
            }

            currentEntry = null;
        }

        ++batchDepth;
        this.flush(false);
        --batchDepth;
        tableModel.fireTableDataChanged();
        return lastIndex;
    }

    /**
     * An empty list returns -1. The new entries are not offered to views one by one; after the
     * flush every view refilters. Returns the row number of the last entry in the list.
     */
    public int appendEntries(ArrayList<LogFilter> newEntries) {
        int lastIndex = -1;
        if (newEntries.size() <= 0) {
            return lastIndex;
        } else {
            synchronized (viewLock) {
                if (currentEntry != null) {
                    queueEntry(currentEntry);
                    if (views.size() > 0) {
                        currentEntry.showWhenFiltered = this.matchesAnyView(currentEntry);
                    }

                    currentEntry = null;
                }

                Iterator it = newEntries.iterator();

                while (it.hasNext()) {
                    LogFilter entry = (LogFilter) it.next();
                    queueEntry(entry);
                }

                currentEntry = newEntries.get(newEntries.size() - 1);
                lastIndex = currentEntry.index;
                currentEntry = null;
            }

            ++batchDepth;
            this.flush(false);
            --batchDepth;
            Iterator it;
            LogView view;
            if (views.size() > 0) {
                it = views.iterator();

                while (it.hasNext()) {
                    view = (LogView) it.next();
                    view.reapplyFilter(view.getLogWindow().owner);
                }
            }

            tableModel.fireTableDataChanged();
            return lastIndex;
        }
    }

    @Override
    public void clearAll() {
        if (!opened) {
            return;
        }

        running = false;
        clearing = true;
        resetTables();
        synchronized (pendingLock) {
            pendingEntries.clear();
            poolIndex = 0;
        }

        clearing = false;
        this.invalidateCache();

        try {
            dbStatement.executeUpdate("truncate table t_filemap");
            dbConnection.setAutoCommit(true);
            this.clearCaches();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void deleteMatching(String text) {
        this.flush(false);
        synchronized (dbLock) {
            clearing = true;
            try {
                String selectQuery = buildSelect("logid", "(" + text + ")");
                dbStatement.executeUpdate("delete from t_logcat where recid in ( " + selectQuery + ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // The row numbers are rebuilt as by a rebase and the views refiltered, so no deleted
            // row is left as an empty row.
            this.recreateIndexTable();
            this.rebuildIndex(-1);
            this.loadMaxIndex();
            for (LogView view : views) {
                view.reapplyFilter(view.getLogWindow().owner);
            }

            clearing = false;
            invalidateCache();
            this.clearCaches();
            Iterator it = dataListeners.iterator();

            while (it.hasNext()) {
                LogCatDataListener listener = (LogCatDataListener) it.next();
                listener.onLogChange(-1, -1);
            }

        }
    }

    /**
     * Forgets the single-row shortcut and repaints the visible rows. refreshViews also clears the
     * caches.
     */
    void invalidateCache() {
        lastFetchedIndex = -1;
        refreshViews();
    }

    /**
     * Counts indexed rows numbered up to maxIndex. Returns -1 if the query fails.
     */
    public int countBefore(int maxIndex) {
        int totalCount = -1;

        try {
            ResultSet rs = null;

            rs = this.dbStatement.executeQuery(buildSelect("COUNT(index) as count", "index <= " + maxIndex));

            while (rs.next()) {
                totalCount = rs.getInt("count");
            }

            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return totalCount;
    }

    /**
     * Counts stored rows, including rows not yet in the index table, plus queued ones. A failed
     * query counts as 0 stored rows.
     */
    public int countAll() {
        int totalCount = -1;
        ResultSet rs = null;

        try {
            rs = this.dbStatement.executeQuery("SELECT COUNT(recid) as count FROM t_logcat");

            while (rs.next()) {
                totalCount = rs.getInt("count");
            }

            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (totalCount < 0) {
            totalCount = 0;
        }

        return totalCount + pendingEntries.size();
    }

    /**
     * Returns 0 default, 1 content only, 2 content first or 3 RTF. Closing the dialog (-1) counts
     * as the default.
     */
    public int chooseExportType(Component parent) {
        String[] choices = new String[]{GUI.getString("str_default"), GUI.getString("str_just_content"), GUI.getString("str_content_first"), GUI.getString("str_rtf_format")};
        int choice = OptionDialogs.showOptionDialog(parent, GUI.getString("str_slect_export_type"), GUI.getString("str_export_type"), -1, 3, null, choices, null);
        return choice != -1 ? choice : 0;
    }

    /**
     * Type 1 gives " L Tag: msg". Type 2 puts tag and message first, then level, pid, tid and
     * time. Any other type gives "time pid tid L Tag: msg". A pid or tid that is empty or not
     * decimal is written as "0", and "% 5d" pads 42 to "   42".
     */
    public static String formatEntry(LogFilter entry, int exportType) {
        switch (exportType) {
            case 1:
                String line = " " + entry.type;
                line = line + " " + entry.tag + ":";
                line = line + " " + entry.message;
                return line;
            case 2:
                String swapped = " " + entry.tag + ":";
                swapped = swapped + " " + entry.message;
                swapped = swapped + " " + entry.type;
                if (!entry.pid.isEmpty() && TextUtils.isParsableInRadix(entry.pid, 10)) {
                    swapped = swapped + " " + String.format("% 5d", Integer.valueOf(entry.pid));
                } else {
                    swapped = swapped + " 0";
                }

                if (!entry.tid.isEmpty() && TextUtils.isParsableInRadix(entry.tid, 10)) {
                    swapped = swapped + " " + String.format("% 5d", Integer.valueOf(entry.tid));
                } else {
                    swapped = swapped + " 0";
                }

                swapped = swapped + " " + entry.formatTime();
                return swapped;
            default:
                String line2 = entry.formatTime();
                if (!entry.pid.isEmpty() && TextUtils.isParsableInRadix(entry.pid, 10)) {
                    line2 = line2 + " " + String.format("% 5d", Integer.valueOf(entry.pid));
                } else {
                    line2 = line2 + " 0";
                }

                if (!entry.tid.isEmpty() && TextUtils.isParsableInRadix(entry.tid, 10)) {
                    line2 = line2 + " " + String.format("% 5d", Integer.valueOf(entry.tid));
                } else {
                    line2 = line2 + " 0";
                }

                line2 = line2 + " " + entry.type;
                line2 = line2 + " " + entry.tag + ":";
                line2 = line2 + " " + entry.message;
                return line2;
        }
    }

    @Override
    public void exportToFile(String exportPath) {
        this.flushPending(true, true);
        FileWriter fileWriter = null;
        Component parent = WindowUtils.findWindow(this.getLogWindow());
        int exportType = this.chooseExportType(parent);

        try {
            String line;
            try {
                File file = new File(exportPath);
                if (!file.exists()) {
                    file.createNewFile();
                }

                fileWriter = new FileWriter(exportPath);
                int totalCount = this.getTotalCount();
                line = "";

                for (int i = 0; i < totalCount; ++i) {
                    LogFilter entry = this.getEntry(i + 1);
                    line = line + formatEntry(entry, exportType) + "\n";
                    if (i % 1000 == 999) {
                        fileWriter.write(line);
                        line = "";
                    }
                }

                fileWriter.write(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.flush();
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public String getRawFilter() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void setTitle(String tagFilter) {
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void setLogWindow(LogCatWindow window) {
        logWindow = window;
    }

    @Override
    public LogCatWindow getLogWindow() {
        return logWindow;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    /**
     * Order matters here. The held entry is written first, then the view tables are dropped and
     * created again empty, the index table is rebuilt by time, and flushedCount is reloaded from it.
     */
    public void reload(boolean reloadFromFile) {
        if (!opened) {
            return;
        }

        synchronized (dbLock) {
            rebuilding = true;
            this.flush(true);
            this.dropViewTables();
            for (LogView view : views) {
                view.rebuildTables(true);
            }
            this.recreateIndexTable();
            this.rebuildIndex(-1);
            this.loadMaxIndex();
        }
    }

    /**
     * Every row query joins the index, so only rows that have a row number are visible. ("*",
     * "`index`=?") gives "select * from t_logcat_index , t_logcat  where t_logcat_index.logid =
     * t_logcat.recid and `index`=? ".
     */
    public static String buildSelect(String fields, String where) {
        StringBuilder result = new StringBuilder();
        if (where != null && !where.isEmpty()) {
            result.append("select " + fields + " from t_logcat_index , t_logcat");
            result.append("  where t_logcat_index.logid = t_logcat.recid and ");
            result.append(where);
            result.append(" ");
        } else {
            result.append("select " + fields + " from t_logcat_index , t_logcat");
            result.append("  where t_logcat_index.logid = t_logcat.recid ");
        }

        return result.toString();
    }

    /**
     * Joins a view table to both log tables through logid. "*" expands to the view's columns, all
     * log columns and the row number.
     */
    public static String buildJoinQuery(String table, String fields, String where) {
        StringBuilder result = new StringBuilder();
        result.append("select ");
        if ("*".equals(fields)) {
            result.append(table + ".*,t_logcat.*, t_logcat_index.index");
        } else {
            result.append(fields);
        }

        result.append(" from " + table).append(", t_logcat, t_logcat_index");
        result.append(" where  " + table).append(".logid = t_logcat.recid  and ");
        result.append(table + ".logid = t_logcat_index.logid ");
        if (where != null && !where.isEmpty()) {
            result.append(" and ");
            result.append(where);
        }

        result.append(" ");
        return result.toString();
    }

    /**
     * Drops the lookup index and the table, then creates the table empty, so its auto-increment
     * numbering starts again from 1.
     */
    public void recreateIndexTable() {
        synchronized (dbLock) {
            try {
                String indexTableName = "t_logcat_index";
                dbStatement.execute("DROP index IF EXISTS `IDX_index_logid`;");
                dbStatement.execute("DROP TABLE IF EXISTS `" + indexTableName + "`");
                String indexTableSql = "CREATE TABLE `" + indexTableName + "` (\n"
                        + "`index`  int auto_increment primary key,\n"
                        + "`logid`  int\n"
                        + ");\n";
                dbStatement.execute(indexTableSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Numbers rows by time, with recid breaking ties: recid 1 at time 5 and recid 2 at time 3
     * become rows 1 -> recid 2 and 2 -> recid 1. A positive startId appends only rows with recid
     * at or above it, numbered after the existing rows.
     */
    public void rebuildIndex(int startId) {
        try {
            String indexTableName = "t_logcat_index";
            dbConnection.setAutoCommit(true);
            if (startId <= 0) {
                dbStatement.execute(" Insert into t_logcat_index(logid) SORTED "
                        + " select `recid` from t_logcat order by time,recid");
            } else {
                dbStatement.execute(" Insert into t_logcat_index(logid) SORTED "
                        + " select `recid` from t_logcat where recid>=" + String.valueOf(startId) + " order by time,recid");
            }

            // The logid lookup index is created after the fill, so rows are not indexed one by one
            // during the insert.
            dbStatement.execute("CREATE INDEX IDX_index_logid ON " + indexTableName + "(logid);");
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds the top visible row from the scroll position and copies rows top..top+100 from the
     * model, stopping at the first missing row. Also records the total count at that moment.
     */
    void captureViewport() {
        JViewport viewport = WindowUtils.findScrollPane(this.getLogWindow()).getViewport();
        Point viewPosition = viewport.getViewPosition();
        int topIndex = this.getLogWindow().rowAtPoint(viewPosition);
        LogTableModel model = (LogTableModel) this.tableModel;
        viewPosition.y += viewport.getViewSize().height;
        int bottomIndex = topIndex + 100;
        this.viewportRows.clear();

        for (int i = topIndex; i <= bottomIndex; ++i) {
            LogFilter entry = model.getEntry(i);
            if (entry == null) {
                break;
            }

            this.viewportRows.put(i, entry);
        }

        this.viewportCaptured = true;
        this.viewportCount = this.getTotalCount();
    }

    /**
     * The table refresh is posted to the Swing event thread because this may be called from a
     * worker.
     */
    void clearViewport() {
        this.viewportCaptured = false;
        this.viewportRows.clear();
        SwingUtilities.invokeLater(tableModel::fireTableDataChanged);
    }

    /**
     * Of rows equal in time, tag, pid, type and message, the one with the lowest recid is kept;
     * only rows after recid minIndex (the rows just imported) are deleted. SQL errors are ignored.
     */
    void deleteDuplicates(int minIndex) {
        try {
            String query = "";
            // minIndex 1000 limits the delete to "recid > 1000". A minIndex of 0 or less makes
            // every duplicate a candidate.
            if (minIndex > 0) {
                query = "recid > " + String.valueOf(minIndex) + " and";
            }

            query = query + " recid in (select b.recid FROM  `t_logcat` AS `a`, `t_logcat` AS `b` WHERE `a`.`recid` < `b`.`recid` ";
            query = query + " AND (`a`.`time` = `b`.`time` and  a.tag = b.tag and a.pid = b.pid and a.type = b.type) and a.msg = b.msg)";
            query = "delete from t_logcat where " + query;
            dbStatement.execute(query);
        } catch (SQLException e) {
        }

    }

    @Override
    public HashMap<String, Integer> getTagCounts() {
        HashMap<String, Integer> result = new HashMap();
        ResultSet rs = null;

        try {
            rs = this.dbStatement.executeQuery("SELECT tag,COUNT(tag) as tagcount FROM t_logcat GROUP BY tag");

            while (rs.next()) {
                result.put(rs.getString("tag"), rs.getInt("tagcount"));
            }

            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public HashMap<String, Integer> getPidCounts() {
        HashMap<String, Integer> result = new HashMap();
        ResultSet rs = null;

        try {
            rs = this.dbStatement.executeQuery("SELECT pid,COUNT(pid) as pidcount FROM t_logcat GROUP BY pid");

            while (rs.next()) {
                result.put(rs.getString("pid"), rs.getInt("pidcount"));
            }

            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public int rowOfLogIndex(int index) {
        return index;
    }

    /**
     * Flushes first so the row exists. The main row listener is called unless this store started
     * the change. With includeMainView, every other view with a selection handler gets the row
     * mapped through its own rowOfLogIndex.
     */
    public void syncRowSelection(int index, LogViewHost parent, boolean scrollTo, boolean updateAll, boolean includeMainView) {
        this.flush(false);
        if (this != parent && rowListener != null) {
            rowListener.onAction(index, scrollTo, updateAll);
        }

        if (includeMainView) {
            Iterator it = views.iterator();

            while (it.hasNext()) {
                LogView view = (LogView) it.next();
                if (view != parent && view.selectionHandler != null) {
                    int rowIndex = view.rowOfLogIndex(index);
                    view.selectionHandler.onAction(rowIndex, scrollTo, updateAll);
                }
            }
        }

    }

    /**
     * Passes false, so only the main row listener is told.
     */
    public void syncRowSelection(int index, LogViewHost parent, boolean scrollTo, boolean updateAll) {
        this.syncRowSelection(index, parent, scrollTo, updateAll, false);
    }

    /**
     * Repaints the row in the main table unless it started the change. For each other view, the
     * row is mapped through rowOfLogIndex and an update for that row is fired on this store's
     * table model.
     */
    public void refreshRowAcross(int rowIndex, LogViewHost origin) {
        this.flush(false);
        if (this != origin) {
            this.getTableModel().fireTableRowsUpdated(rowIndex, rowIndex);
        }

        Iterator it = views.iterator();

        while (it.hasNext()) {
            LogView view = (LogView) it.next();
            if (view != origin) {
                int idx = view.rowOfLogIndex(rowIndex);
                this.getTableModel().fireTableRowsUpdated(idx, idx);
            }
        }

    }

    @Override
    public LogCatStore getParser() {
        return this;
    }

    /**
     * setViewHost must have been called first.
     */
    @Override
    public Component getComponent() {
        return viewHost.getComponent();
    }

    @Override
    public void setRowActionListener(RowActionListener listener) {
        rowListener = listener;
    }

    public void setCommandListener(ActionListener listener) {
        commandListener = listener;
    }

    public void addDataListener(LogCatDataListener listener) {
        dataListeners.add(listener);
    }

    public void removeDataListener(LogCatDataListener listener) {
        dataListeners.remove(listener);
    }

    /**
     * Runs every TYPE_IMPORT_LOG script with a listener bound to this store.
     */
    public void runStartupScripts() {
        Iterator it = ScriptRegistry.scripts.iterator();

        while (it.hasNext()) {
            Script script = (Script) it.next();
            if (script.type == Script.TYPE_IMPORT_LOG) {
                ScriptRegistry.executeScript(script.path, new ImportLogScriptListener(this, script));
            }
        }

    }

    /**
     * Runs every TYPE_OPEN_LOGCAT script with a listener bound to this store.
     */
    public void runShutdownScripts() {
        Iterator it = ScriptRegistry.scripts.iterator();

        while (it.hasNext()) {
            Script script = (Script) it.next();
            if (script.type == Script.TYPE_OPEN_LOGCAT) {
                ScriptRegistry.executeScript(script.path, new OpenLogcatScriptListener(this, script));
            }
        }

    }

    // Guesses the log format from the first lines: 1 threadtime, 2 brief, 3 kernel, 4 process.
    private int detectFormat(BufferedReader br) {
        // Checks at most eleven lines. Each line counts for the first pattern it matches, in the
        // order brief, process, threadtime, kernel. Process is tried before threadtime because
        // process lines can also match the threadtime pattern.
        int threadTimeCount = 0;
        int tagCount = 0;
        int epochCount = 0;
        int processCount = 0;
        int linesChecked = 0;

        try {
            String line;
            while ((line = br.readLine()) != null) {
                if (tagLinePattern.matcher(line).find()) {
                    ++tagCount;
                } else if (processLinePattern.matcher(line).find()) {
                    ++processCount;
                } else if (threadTimeLinePattern.matcher(line).find()) {
                    ++threadTimeCount;
                } else if (epochLinePattern.matcher(line).find()) {
                    ++epochCount;
                }

                if (++linesChecked > 10) {
                    break;
                }
            }

            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Ties go to threadtime, then brief, then kernel. Empty input therefore gives 1.
        if (threadTimeCount >= tagCount && threadTimeCount >= epochCount && threadTimeCount >= processCount) {
            return 1;
        } else if (tagCount >= threadTimeCount && tagCount >= epochCount && tagCount >= processCount) {
            return 2;
        } else {
            return epochCount >= threadTimeCount && epochCount >= tagCount && epochCount >= processCount ? 3 : 4;
        }
    }

    /**
     * A name holding "YYYY_MMDD_hhmmss" becomes "YYYY-MM-DD hh:mm:ss", the form Timestamp.valueOf
     * reads. Null if no such run is found.
     */
    private String parseDateFromName(String filePath) {
        try {
            Pattern datePattern = Pattern.compile("(\\d{4})_(\\d{2})(\\d{2})_(\\d{2})(\\d{2})(\\d{2})", 74);
            Matcher matcher = datePattern.matcher(filePath);
            if (!matcher.find()) {
                return null;
            } else {
                String year = matcher.group(1);
                String month = matcher.group(2);
                String day = matcher.group(3);
                String hour = matcher.group(4);
                String minute = matcher.group(5);
                String second = matcher.group(6);
                return year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
            }
        } catch (PatternSyntaxException e) {
            return null;
        }
    }

    /**
     * The queue and held entry are written and flushedCount reloaded first, so imported rows
     * number after existing ones. The file is opened twice: once to detect the format and once to
     * parse. appendOnly true skips the capture filter.
     */
    void importFileInternal(String filePath, boolean appendOnly, int fileId) {
        this.flush(true);
        this.loadMaxIndex();
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(filePath);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis, Charset.forName("UTF-8")));
            int formatType = this.detectFormat(br);
            br.close();
            fis.close();
            long epochBaseTimestamp = 0L;
            // Kernel-style files need a base time. The progress dialog is hidden while asking. The
            // suggested value comes from the file name, then the full path, then a fixed default.
            // Input that does not parse leaves the base at 0.
            if (formatType == 3) {
                if (ProgressDialog.instance != null) {
                    ProgressDialog.instance.setVisible(false);
                }

                String fileName = new File(filePath).getName();
                String prompt = GUI.getString("str_log_base_time_file").replace("[file]", fileName);
                String timestampText = "1970-1-1 0:0:0";
                String parsedDate = this.parseDateFromName(fileName);
                if (parsedDate == null) {
                    parsedDate = this.parseDateFromName(filePath);
                }

                if (parsedDate != null) {
                    timestampText = parsedDate;
                }

                String userInput = OptionDialogs.showInputDialog(prompt, timestampText);
                if (userInput != null) {
                    try {
                        epochBaseTimestamp = Timestamp.valueOf(userInput).getTime();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                if (ProgressDialog.instance != null) {
                    ProgressDialog.instance.setVisible(true);
                }
            }

            // The pool has room for one full queue. Flushes reset poolIndex, and parsers make new
            // objects if it runs out.
            this.entryPool = new LogFilter[1002];

            int i;
            for (i = 0; i < this.entryPool.length; ++i) {
                this.entryPool[i] = new LogFilter();
            }

            this.poolIndex = 0;
            fis = new FileInputStream(filePath);
            br = new BufferedReader(new InputStreamReader(fis, Charset.forName("UTF-8")));

            String line;
            while ((line = br.readLine()) != null) {
                switch (formatType) {
                    case 1:
                        // Imports pass updateViews false, so views are not offered the rows.
                        this.parseThreadTimeLine(line, appendOnly, fileId, false);
                        break;
                    case 2:
                    default:
                        this.parseBriefLine(line, appendOnly, fileId, false);
                        break;
                    case 3:
                        this.parseEpochLine(line, appendOnly, fileId, false, epochBaseTimestamp);
                        break;
                    case 4:
                        this.parseProcessLine(line, appendOnly, fileId, false);
                }

                ++this.linesRead;
                if (this.loadCancelled) {
                    break;
                }
            }

            this.flush(true);
            br.close();
            fis.close();
            this.invalidateCache();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The pool is dropped on every exit, so later parsing allocates new entries again.
            this.entryPool = null;
            this.poolIndex = 0;
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs even if the import failed, naming pids from the tags now stored.
        generateProcessNames();
    }

    /**
     * Refuses when the database statements were not prepared, and asks for confirmation while
     * views are open. Then it registers the file, snapshots the viewport, shows progress and runs
     * a SingleFileLoader on the shared thread pool.
     */
    public void importFile(String filePath, int fileId, boolean keepTimestamps) {
        if (insertStatement == null) {
            OptionDialogs.showMessageDialog(null, GUI.getString("str_db_error"), GUI.getString("str_error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (views.size() > 0) {
            int choice = OptionDialogs.showConfirmDialog(null, GUI.getString("str_importfile_close_logview"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (choice != JOptionPane.YES_OPTION) {
                return;
            }
        }

        getOrCreateFileId(filePath);
        SingleFileLoader task = new SingleFileLoader(this, filePath, keepTimestamps);
        this.captureViewport();
        this.loadCancelled = false;
        ProgressDialog.showProgress(this, new StopCommandListener(this), 1);
        this.importing = true;
        SystemUtils.threadPool.execute(task);
    }

    /**
     * Same checks as importFile. The work runs in a FileIndexBuilder that gets the whole list and
     * the duplicate setting.
     */
    public void importFiles(ArrayList<String> filePaths, boolean keepTimestamps, boolean allowDuplicates) {
        if (insertStatement == null) {
            OptionDialogs.showMessageDialog(null, GUI.getString("str_db_error"), GUI.getString("str_error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (views.size() > 0) {
            int choice = OptionDialogs.showConfirmDialog(null, GUI.getString("str_importfile_close_logview"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (choice != JOptionPane.YES_OPTION) {
                return;
            }
        }

        this.captureViewport();
        FileIndexBuilder task = new FileIndexBuilder(this, filePaths, keepTimestamps, allowDuplicates);
        this.loadCancelled = false;
        this.importing = true;
        ProgressDialog.showProgress(this, new StopCommandAltListener(this), 1);
        SystemUtils.threadPool.execute(task);
    }

    /**
     * batchDepth stays raised for the whole run, so every flush also writes index rows. Rows get
     * file id 0. keepTimestamps true skips the capture filter.
     */
    void importText(String logText, boolean keepTimestamps) {
        ++batchDepth;
        this.flush(true);
        this.loadMaxIndex();

        try {
            BufferedReader br = new BufferedReader(new StringReader(logText));
            int formatType = this.detectFormat(br);
            br.close();
            br = new BufferedReader(new StringReader(logText));
            long epochBaseTimestamp = 0L;
            if (formatType == 3) {
                if (ProgressDialog.instance != null) {
                    ProgressDialog.instance.setVisible(false);
                }

                String userInput = OptionDialogs.showInputDialog(GUI.getString("str_log_base_time"), "1970-1-1 0:0:0");
                if (userInput != null) {
                    epochBaseTimestamp = Timestamp.valueOf(userInput).getTime();
                }

                if (ProgressDialog.instance != null) {
                    ProgressDialog.instance.setVisible(true);
                }
            }

            this.entryPool = new LogFilter[1002];

            int i;
            for (i = 0; i < this.entryPool.length; ++i) {
                this.entryPool[i] = new LogFilter();
            }

            this.poolIndex = 0;

            String line;
            while ((line = br.readLine()) != null) {
                ++this.linesRead;
                switch (formatType) {
                    case 1:
                        this.parseThreadTimeLine(line, keepTimestamps, 0, false);
                        break;
                    case 2:
                    default:
                        this.parseBriefLine(line, keepTimestamps, 0, false);
                        break;
                    case 3:
                        this.parseEpochLine(line, keepTimestamps, 0, false, epochBaseTimestamp);
                        break;
                    case 4:
                        this.parseProcessLine(line, keepTimestamps, 0, false);
                }

                if (this.loadCancelled) {
                    break;
                }
            }

            this.flush(true);
            br.close();
            this.invalidateCache();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException io) {
            io.printStackTrace();
        } finally {
            this.entryPool = null;
            this.poolIndex = 0;
            --batchDepth;
        }

    }

    /**
     * Runs a FileReloadTask on the thread pool behind a progress dialog, with no checks or
     * confirmation.
     */
    void importFileAsync(String filePath, boolean keepTimestamps) {
        FileReloadTask task = new FileReloadTask(this, filePath, keepTimestamps);
        this.loadCancelled = false;
        ProgressDialog.showProgress(this, new StopCommandThirdListener(this), 1);
        SystemUtils.threadPool.execute(task);
    }

    // Puts the entry into the in-memory table and runs the filter query against it.
    boolean matchesInStatement(LogFilter entry, PreparedStatement statement) {
        try {
            // The in-memory table is emptied and given this entry, unless the same object was
            // copied last time. The statement from setFilter returns a row exactly when the filter
            // matches. Errors count as no match.
            if (entry != lastSavedEntry && entry != null) {
                memStatement.execute("delete from t_logcat");
                memInsertStatement.setTimestamp(1, entry.dateTime);
                memInsertStatement.setString(2, entry.pid);
                memInsertStatement.setString(3, entry.tid);
                memInsertStatement.setString(4, entry.type);
                memInsertStatement.setString(5, entry.tag);
                memInsertStatement.setString(6, entry.message);
                memInsertStatement.setInt(7, entry.index);
                memInsertStatement.execute();
                lastSavedEntry = entry;
            }

            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                resultSet.close();
                return true;
            } else {
                resultSet.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void updateStatus(int totalCount, int selectedCount, int numSelected, String logContent) {
        if (selectedCount > 0) {
            this.selectedCount = selectedCount;
        }

        if (textListener != null) {
            if (textListener == GUI.statusPanel) {
                Component selected = GUI.instance.bottomTabs.getSelectedComponent();
                if (selected != null && selected instanceof LogPanel) {
                    LogPanel currentPanel = (LogPanel) selected;
                    if ((LogViewHost) currentPanel.tab != this) {
                        return;
                    }
                }
            }

            DecimalFormat df = new DecimalFormat("###,###");
            String prefix = "[Logcat]";
            if (this.title != null && !this.title.isEmpty()) {
                prefix = this.title;
                if (prefix.length() > 32) {
                    prefix = prefix.substring(0, 32) + "~";
                }

                prefix = "[" + prefix + "]";
            }

            prefix = prefix + GUI.getString("str_total") + ":" + df.format((long) totalCount);
            if (numSelected > 1) {
                prefix = prefix + " " + GUI.getString("str_select_num") + ":" + df.format((long) numSelected);
            } else if (this.selectedCount > 0) {
                prefix = prefix + " " + GUI.getString("str_selected") + ":" + df.format((long) this.selectedCount);
            }

            if (logContent != null && !logContent.isEmpty()) {
                prefix = prefix + " " + GUI.getString("str_interval") + ":" + logContent;
            }

            this.textListener.accept(prefix);
        }
    }

    /**
     * Guarded by the list's own monitor, because closeAll walks the list.
     */
    public void addRefreshable(Refreshable2 refreshable) {
        synchronized (refreshables) {
            refreshables.add(refreshable);
        }
    }

    void removeRefreshable(Refreshable2 refreshable) {
        synchronized (refreshables) {
            refreshables.remove(refreshable);
        }
    }

    /**
     * Closes both connections, then refreshes every registered Refreshable2 from a copy of the
     * list. The last step is posted to the Swing event thread.
     */
    public void closeAll() {
        try {
            if (dbConnection != null) {
                dbStatement.close();
                dbConnection.close();
            }

            if (memConnection != null) {
                memStatement.close();
                memConnection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        this.clearCaches();
        configStore.viewSettings.pruneWeakRefs();
        ArrayList<Refreshable2> list = new ArrayList();
        Iterator it = null;
        synchronized (refreshables) {
            list.addAll(refreshables);
            it = list.iterator();

            while (it.hasNext()) {
                Refreshable2 r = (Refreshable2) it.next();
                r.refresh();
            }
        }

        SwingUtilities.invokeLater(new GcRunnable(this));
    }

    /**
     * A store without a database keeps its config in memory only.
     */
    public void saveConfig() {
        if (dbPath != null) {
            configStore.save(dbPath + ".cfg.db");
        }
    }

    public ColorPalette getConfigEntry(int entryType) {
        return configStore.viewSettings.childScope(entryType);
    }

    /**
     * Resets three scopes of view settings and all tag colors, then saves both.
     */
    public void resetConfig() {
        configStore.viewSettings.resetScope0();
        configStore.viewSettings.resetScope3();
        configStore.viewSettings.resetScope2();
        this.getTagColors().clear();
        this.saveColors();
        configStore.save(dbPath + ".cfg.db");
    }

    // Dates without a year get the current year; such dates in the future are moved back one year.
    static Timestamp parseTimestamp(String date, String time) {
        // The year comes from the current time, and "future" means more than a day after it. A
        // date of 8 characters or fewer, such as "MM-DD", is taken to have no year.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        boolean noYear = date.length() <= 8;
        if (noYear) {
            date = String.format("%d-%s", now.getYear() + 1900, date);
        }

        // A trailing ":" after the time, as in "hh:mm:ss.mmm:", is dropped before parsing.
        if (time.endsWith(":")) {
            time = time.substring(0, time.length() - 1);
        }

        try {
            Timestamp ts = Timestamp.valueOf(date + " " + time);
            // A month-day that would land more than a day after now is taken as last year's.
            if (noYear && ts.getTime() > now.getTime() + 86400000L) {
                ts.setYear(ts.getYear() - 1);
            }

            return ts;
        } catch (NumberFormatException e) {
            // Text that does not parse gives the epoch (time 0) instead of failing the line.
            System.err.println("Date Format Error:" + date + " " + time);
            return new Timestamp(0L);
        } catch (Exception e) {
            System.err.println("Date Format Error:" + date + " " + time);
            return new Timestamp(0L);
        }
    }

    /**
     * Reads the time-format settings that the static fields cache.
     */
    static void initStatics() {
        formatTime = AppSettings.formatTime;
        timestampFormatter = new TimestampFormatter(AppSettings.timeFormatString);
    }

    @Override
    public void setStatusListener(TextListener listener) {
        textListener = listener;
    }

    @Override
    public void setViewHost(TabPanelHost sink) {
        viewHost = sink;
    }

    @Override
    public void setOwner(Window owner) {
        window = owner;
    }

    @Override
    public Window getOwner() {
        return window;
    }

    /**
     * "<id>:0", where 0 is the main table's key in getViewNames.
     */
    @Override
    public String getViewKey() {
        String prefix = this.getId();
        prefix = prefix + ":0";
        return prefix;
    }

    @Override
    public void applyFilter(SearchScope searchScope) {
        if (!opened) {
            return;
        }

        ResultCallbackHandler dialogCallback = new ResultCallbackHandler(this, searchScope);
        LogViewDialog.create(this, dialogCallback, GUI.getString("str_add_log_view"));
    }

    @Override
    public void applyNamedFilter(SearchScope searchScope, String label, String caption) {
        this.applyFilter(searchScope);
        this.getChangeListener().handlePair(label, caption);
    }

    /**
     * With skipTabs the view opens in its own window under the raw label. Otherwise the label is
     * cut to 32 characters plus "~", and the tab title is "parentTitle:viewId:label", with the
     * store title cut to 16 plus "~". For example, title "device", view 3 and label "errors" give
     * "device:3:errors".
     */
    public LogViewHost applyFilter(SearchScope searchScope, String viewName, String viewLabel, String selectaleExpr, boolean skipTabs, int viewIndex, boolean openInDialog) {
        if (!opened) {
            return null;
        }

        this.sourceIndex = viewIndex;
        if (skipTabs) {
            if (viewLabel == null) {
                viewLabel = "";
            }

            LogView view = this.createView(viewName, viewLabel, selectaleExpr, skipTabs);
            LogViewFrame.createWindow(searchScope, this, view, viewLabel, openInDialog);
            view.clearCache();
            return view;
        } else {
            if (viewLabel.length() > 32) {
                viewLabel = viewLabel.substring(0, 32) + "~";
            }

            LogView view = this.createView(viewName, viewLabel, selectaleExpr, skipTabs);
            StringBuilder titleBuilder;
            if (!this.title.isEmpty()) {
                titleBuilder = new StringBuilder();
                String parentTitle = this.title;
                if (parentTitle.length() > 16) {
                    parentTitle = parentTitle.substring(0, 16) + "~";
                }

                titleBuilder.append(parentTitle).append(":").append(view.viewId).append(":").append(viewLabel);
                viewLabel = titleBuilder.toString();
            } else {
                titleBuilder = new StringBuilder();
                titleBuilder.append(view.viewId).append(":").append(viewLabel);
                viewLabel = titleBuilder.toString();
            }

            LogPanel tab = new LogPanel(searchScope, this, view);
            view.startWorker();
            view.tabId = GUI.addTab(viewLabel, tab);
            tab.storageKey = view.tabId;
            view.clearCache();
            return view;
        }
    }

    /**
     * Same as the seven-argument form without a dialog, then records parentView as the new view's
     * parent.
     */
    public LogViewHost applyFilter(SearchScope searchScope, String viewName, String viewLabel, String selectaleExpr, boolean skipTabs, int viewIndex, LogViewHost parentView) {
        LogViewHost view = this.applyFilter(searchScope, viewName, viewLabel, selectaleExpr, skipTabs, viewIndex, false);
        if (view != null) {
            ((LogView) view).setParentView(parentView);
        }

        return view;
    }

    /**
     * Puts an existing view back into a tab and marks it visible again.
     */
    public void restoreView(LogView view, SearchScope searchScope, String viewTitle, LogCatWindow opened, LogcatToolBar toolbar) {
        LogPanel tab = new LogPanel(searchScope, this, view, opened, toolbar);
        view.tabId = GUI.addTab(viewTitle, tab);
        view.hidden = false;
        tab.storageKey = view.tabId;
    }

    /**
     * Reloads the main table and then every view's table.
     */
    public void refreshAll() {
        logWindow.reloadTable();
        Iterator it = views.iterator();

        while (it.hasNext()) {
            LogView view = (LogView) it.next();
            view.table.reloadTable();
        }

    }

    /**
     * Saves and refreshes only when the dialog reports a change.
     */
    public void checkConfig(boolean updateAll) {
        if (BackgroundColorDialog.showDialog(configStore, this, updateAll)) {
            configStore.save(dbPath + ".cfg.db");
            this.refreshAll();
        }

    }

    /**
     * Replaces the matching color rule and saves at once. The tables repaint only when asked to.
     */
    public void saveSetting(Bookmark cfg, boolean refreshViews) {
        configStore.replaceColorRule(cfg);
        configStore.save(dbPath + ".cfg.db");
        if (refreshViews) {
            this.refreshAll();
        }

    }

    /**
     * entries are row numbers. Only the last one is compared with flushedCount, so queued rows are
     * caught when the list is in ascending order. Updates go out in chunks of 1000: 2500 rows give
     * updates of 1000, 1000 and 500.
     */
    public void updateBookmarks(ArrayList<Integer> entries, int bookmarkLevel) {
        if (entries.size() <= 0) {
            return;
        }

        if (entries.get(entries.size() - 1) > flushedCount) {
            synchronized (dbLock) {
                this.flush(true);
            }
        }

        String idList = "";
        for (int i = 0; i < entries.size(); ++i) {
            idList = idList + String.valueOf(entries.get(i)) + ",";
            if (i % 1000 == 999) {
                this.updateBookmarkSql(idList, bookmarkLevel);
                idList = "";
            }
        }

        if (idList.length() > 0) {
            this.updateBookmarkSql(idList, bookmarkLevel);
        }

        this.refreshViews();
    }

    /**
     * Drops the trailing comma. Row numbers are turned into recids through the index table, so the
     * bookmark level lands on the right rows.
     */
    private void updateBookmarkSql(String idList, int level) {
        if (idList.endsWith(",")) {
            idList = idList.substring(0, idList.length() - 1);
        }

        String updateQuery = "update T_LOGCAT set bmk=" + String.valueOf(level) + " where recid in (select logid from t_logcat_index where index  in (" + idList + "))";

        try {
            dbStatement.execute(updateQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the remark of the row with this row number. The statement is closed in finally, even
     * when the update fails.
     */
    void updateRemark(String remarkText, int rowIndex) {
        PreparedStatement stmt = null;

        try {
            stmt = dbConnection.prepareStatement("update T_LOGCAT set rmk=? where recid in (select logid from t_logcat_index where `index` = ?)");
            stmt.setString(1, remarkText);
            stmt.setInt(2, rowIndex);
            stmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Flushes the held entry so the SQL sees all rows. After a successful update every table model
     * repaints and the caches are cleared. Returns -1 on error, with no refresh.
     */
    public int executeUpdate(String sql) {
        this.flush(true);

        int result;
        try {
            result = dbStatement.executeUpdate(sql);
            tableModel.fireTableDataChanged();

            for (LogView view : views) {
                view.tableModel.fireTableDataChanged();
            }

            this.clearCaches();
        } catch (SQLException e) {
            e.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * Finds the visible row range. A bottom off the table falls back to the top row. When the
     * visible area is shorter than the parent, the whole table is refreshed; otherwise only rows
     * top..bottom+1.
     */
    void refreshTable(LogCatWindow table, DefaultTableModel model) {
        Rectangle visibleRect = table.getVisibleRect();
        Point topPoint = visibleRect.getLocation();
        int topIndex = table.rowAtPoint(topPoint);
        topPoint.y += visibleRect.height;
        int bottomIndex = table.rowAtPoint(topPoint);
        if (bottomIndex < 0) {
            bottomIndex = topIndex;
        }

        if (visibleRect.height < table.getParent().getSize().height) {
            model.fireTableDataChanged();
        } else {
            model.fireTableRowsUpdated(topIndex, bottomIndex + 1);
        }

    }

    /**
     * Each view's cachedIndex is reset before its table refresh.
     */
    public void refreshViews() {
        this.refreshTable(logWindow, tableModel);

        for (LogView view : views) {
            view.cachedIndex = -1;
            this.refreshTable(view.table, view.tableModel);
        }

        this.clearCaches();
    }

    /**
     * Same as the full form with no completion listener.
     */
    public void runScript(String scriptName, Script scriptDef, HashMap<String, Object> customParams, LogCatWindow logWindow, LogcatToolBar statusLine) {
        this.runScript(scriptName, scriptDef, customParams, logWindow, statusLine, (ActionListener) null);
    }

    /**
     * Jar scripts are run here directly once the progress dialog closes, and nothing runs if it
     * was stopped. Other scripts go through ScriptManager, with onFinished handed to the
     * listener.
     */
    public void runScript(String scriptName, Script scriptCfg, HashMap<String, Object> paramMap, LogCatWindow logWindow, LogcatToolBar statusLine, ActionListener onFinished) {
        this.flush(true);
        LogCatScriptHandlerImpl bindings = ScriptHandlerManager.createLogcatScriptHandler();
        bindings.setupLogcatScriptHandler(this, logWindow, statusLine, scriptCfg);
        GroovyBinderImpl._setScriptPath(bindings, scriptCfg.path);
        GroovyBinderImpl._setConfigurePath(bindings, scriptCfg.fileKey);
        // Dots in the script name show as "->", so "a.b" reads "a->b". A null name leaves the
        // placeholder empty. Background scripts get no progress dialog.
        String progressMsg = GUI.getString("str_msg_load_script_with_name");
        if (scriptCfg.name == null) {
            progressMsg = progressMsg.replace("%s", "");
        } else {
            progressMsg = progressMsg.replace("%s", scriptCfg.name.replace(".", "->"));
        }

        IndeterminateProgressDialog progress = null;
        if (!scriptCfg.background) {
            progress = IndeterminateProgressDialog.createAndDisplay(new ScriptProgressStopListener(this), progressMsg, true);
        }

        if (scriptCfg.path.endsWith(".jar")) {
            if (progress != null) {
                if (progress.stopped) {
                    return;
                }

                progress.dispose();
            }

            bindScriptArgs(bindings, scriptCfg, paramMap);
            scriptCfg.run(bindings);
        } else {
            ScriptManager.getInstance().loadScriptCached(scriptName, scriptCfg.directory, scriptCfg.scriptId, scriptCfg.path, bindings, new ScriptRunListener(this, onFinished, progress, bindings, scriptCfg, paramMap, scriptName));
        }

    }

    /**
     * With no call parameters the script's own map is passed. Otherwise the call parameters
     * override its defaults: {a:1, b:2} with {b:3} gives {a:1, b:3}.
     */
    static void bindScriptArgs(LogCatScriptHandlerImpl bindings, Script scriptCfg, HashMap<String, Object> paramMap) {
        HashMap<String, Object> args = null;
        if (paramMap == null) {
            args = scriptCfg.params;
        } else {
            args = new HashMap();
            if (scriptCfg.params != null) {
                args.putAll(scriptCfg.params);
            }

            args.putAll(paramMap);
        }

        GroovyBinderImpl._setScriptArg(bindings, args);
    }

    // Returns {class or file, line, "class"|"file"} for a stack-trace-like line, or null.
    private static String[] parseStackFrame(String stackLine) {
        // Three forms are tried in order. "  at com.x.Foo.bar(Foo.java:12)" gives {"com.x.Foo",
        // "12", "class"}. "[Foo:12]" gives {"Foo", "12", "class"}. "(Foo.java : 12)" gives
        // {"Foo.java", "12", "file"}.
        String[] frame = new String[3];

        try {
            Pattern pattern = Pattern.compile("\\s+at\\s+([^()\\s\\+\\-\\*\\?\\<\\>\\[\\]]*)\\(([^()]*)\\)", 8);
            Matcher matcher = pattern.matcher(stackLine);
            if (matcher.find()) {
                frame[0] = matcher.group(1);
                if (frame[0].indexOf(".") > 0) {
                    frame[0] = frame[0].substring(0, frame[0].lastIndexOf("."));
                }

                frame[1] = matcher.group(2);
                if (frame[1].indexOf(":") > 0) {
                    frame[1] = frame[1].substring(frame[1].lastIndexOf(":") + 1);
                }

                frame[2] = "class";
                return frame;
            }

            pattern = Pattern.compile("\\[([\\w$_\\d\\.]+):([\\w$_\\d\\.]+)\\]", 106);
            matcher = pattern.matcher(stackLine);
            if (matcher.find()) {
                frame[0] = matcher.group(1);
                frame[1] = matcher.group(2);
                frame[2] = "class";
                return frame;
            }

            pattern = Pattern.compile("\\(\\s*([^()\\+\\-\\*\\?\\<\\>\\[\\]]+)\\s*\\:\\s*(\\d+)\\s*\\)");
            matcher = pattern.matcher(stackLine);
            if (!matcher.find()) {
                return null;
            }

            frame[0] = matcher.group(1);
            frame[1] = matcher.group(2);
            frame[2] = "file";
        } catch (PatternSyntaxException e) {
            return null;
        }

        return frame;
    }

    /**
     * Records a mapping from each stored tag to its pid's process name, for pids that have a name,
     * then saves the mapping. processNames must be set.
     */
    public void loadTagColors() {
        Object rs = null;

        try {
            rs = this.dbStatement.executeQuery("select pid,tag from t_logcat group by pid,tag order by pid");

            while (((ResultSet) rs).next()) {
                String pid = ((ResultSet) rs).getString("pid");
                String tag = ((ResultSet) rs).getString("tag");
                String name = processNames.get(pid);
                if (name != null) {
                    symbolMapping.record(tag, name);
                }
            }

            ((ResultSet) rs).close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        symbolMapping.save();
    }

    /**
     * Replaces the whole t_processname table with the current map in one batch.
     */
    private void saveProcessNames() {
        PreparedStatement ps = null;

        try {
            dbStatement.executeUpdate("truncate table t_processname");
            dbConnection.setAutoCommit(true);
            ps = dbConnection.prepareStatement("insert into t_processname(pid,process_name) values (?, ?);");

            String pid;
            for (Iterator it = processNames.keySet().iterator(); it.hasNext(); ps.addBatch()) {
                pid = (String) it.next();
                ps.setString(1, pid);
                ps.setString(2, processNames.get(pid));
            }

            ps.executeBatch();
            dbConnection.setAutoCommit(true);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * The map is created or cleared under this object's monitor. It stays empty when there is no
     * database.
     */
    private void loadProcessNames() {
        synchronized (this) {
            if (processNames != null) {
                processNames.clear();
            } else {
                processNames = new HashMap();
            }
        }

        if (dbStatement == null) {
            return;
        }

        try {
            ResultSet rs = dbStatement.executeQuery("select * from t_processname");

            while (rs.next()) {
                String pid = rs.getString("pid");
                String process = rs.getString("process_name");
                processNames.put(pid, process);
            }

            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes names from the device's process list, stores them and gives any new names a color.
     */
    public synchronized void loadDefaultProcessNames() {
        processNames = AdbProcessList.getPidNameMap();
        this.saveProcessNames();
        this.assignColors();
    }

    /**
     * Same as loadDefaultProcessNames, but the list comes from a text file.
     */
    public void loadProcessNamesFrom(String filePath) {
        processNames = AdbProcessList.parsePidNameMap(FileUtil.readTextDefault(filePath));
        this.saveProcessNames();
        this.assignColors();
    }

    // Names each pid after its most common tag; duplicate names get a "(n)" suffix.
    public void generateProcessNames() {
        HashMap<String, String> newNames = new HashMap();
        if (dbStatement == null) {
            return;
        }

        try {
            Object rs = null;
            rs = this.dbStatement.executeQuery("select pid, tag from t_logcat group by pid,tag order by pid");
            String prevPid = null;
            ArrayList<String> tagList = new ArrayList();
            HashMap<String, Integer> nameCount = new HashMap();
            ArrayList<String> distinctPids = new ArrayList();

            while (((ResultSet) rs).next()) {
                String pid = ((ResultSet) rs).getString("pid");
                String tag = ((ResultSet) rs).getString("tag");
                // Rows come sorted by pid. When the pid changes, the tags collected for the
                // previous pid choose its name.
                if (prevPid == null || prevPid.compareTo(pid) != 0) {
                    String mostCommon = symbolMapping.mostCommon(tagList);
                    if (mostCommon != null) {
                        String name = "?" + mostCommon;
                        newNames.put(prevPid, name);
                        distinctPids.add(prevPid);
                        if (!nameCount.containsKey(name)) {
                            nameCount.put(name, 1);
                        } else {
                            nameCount.put(name, nameCount.get(name) + 1);
                        }
                    }

                    prevPid = pid;
                    tagList.clear();
                    tagList.add(tag);
                } else {
                    tagList.add(tag);
                }
            }

            // The last pid's group has no following pid to trigger its naming.
            String lastCommon = symbolMapping.mostCommon(tagList);
            if (prevPid != null && lastCommon != null) {
                String name = "?" + lastCommon;
                newNames.put(prevPid, name);
                distinctPids.add(prevPid);
                nameCount.put(name, nameCount.containsKey(name) ? nameCount.get(name) + 1 : 1);
            }

            ((ResultSet) rs).close();
            HashMap<String, Integer> nameUsage = new HashMap();
            Iterator it = distinctPids.iterator();

            // Only names used by more than one pid get numbers, in pid order: two pids named
            // "?Foo" become "?Foo(1)" and "?Foo(2)".
            while (it.hasNext()) {
                String candidatePid = (String) it.next();
                String candidateName = newNames.get(candidatePid);
                if (nameCount.get(candidateName) > 1) {
                    int index = 1;
                    if (nameUsage.containsKey(candidateName)) {
                        index = nameUsage.get(candidateName);
                    }

                    newNames.put(candidatePid, candidateName + "(" + String.valueOf(index) + ")");
                    ++index;
                    nameUsage.put(candidateName, index);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The new map replaces the old one but is not written to t_processname here.
        processNames = newNames;
        this.assignColors();
    }

    /**
     * Loads saved colors and reserves each one in a fresh palette, so nextColor does not hand them
     * out again.
     */
    private void loadColors() {
        ProjectManager.getCurrentProject().getIndexDb().loadProcessColors(tagColors);
        colorPalette = new ColorPalette();

        String tag;
        for (Iterator it = tagColors.keySet().iterator(); it.hasNext(); colorPalette.reserveColor(tagColors.get(tag))) {
            tag = (String) it.next();
        }

        usedColors.clear();
        usedColors.addAll(tagColors.values());
    }

    public void saveColors() {
        ProjectManager.getCurrentProject().getIndexDb().saveProcessColors(tagColors);
    }

    public HashMap<String, Color> getTagColors() {
        return tagColors;
    }

    public HashSet<Color> getUsedColors() {
        return usedColors;
    }

    /**
     * Each pid in the log with a process name that has no color gets the palette's next color. The
     * colors are saved only if any were added.
     */
    public void assignColors() {
        boolean changed = false;
        if (dbStatement == null) {
            return;
        }

        try {
            Object rs = null;
            rs = this.dbStatement.executeQuery("select pid from t_logcat group by pid");

            while (((ResultSet) rs).next()) {
                String pid = ((ResultSet) rs).getString("pid");
                String tag = processNames.get(pid);
                if (tag != null && !tag.isEmpty() && !tagColors.containsKey(tag)) {
                    Color newColor = colorPalette.nextColor();
                    tagColors.put(tag, newColor);
                    usedColors.add(newColor);
                    changed = true;
                }
            }

            ((ResultSet) rs).close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (changed) {
            this.saveColors();
        }

    }

    /**
     * The contents are copied unless the same map object is passed. The map is then saved and
     * colored, and the table repaints when autoRefresh is set.
     */
    public void setProcessNames(HashMap<String, String> newNames) {
        if (newNames != processNames) {
            if (processNames == null) {
                processNames = new HashMap();
            }
            processNames.clear();
            processNames.putAll(newNames);
        }

        this.saveProcessNames();
        this.assignColors();
        if (autoRefresh) {
            this.getTableModel().fireTableDataChanged();
        }

    }

    /**
     * Changes only the in-memory map. saveColors persists it.
     */
    public void setColor(String tag, Color color) {
        if (color == null) {
            tagColors.remove(tag);
        } else {
            tagColors.put(tag, color);
        }

    }

    // Returns the next free file id; when the id range is used up, reuses the first gap.
    private int nextFileId() {
        ResultSet rs = null;
        int maxId = 0;

        // Ids run from 1 to 32766, below the SMALLINT limit. When the maximum is reached, the ids
        // still used by rows are scanned in order: with 1, 2 and 4 in use, 3 is returned and its
        // stale file-map row is deleted.
        try {
            rs = this.dbStatement.executeQuery("select max(`fileid`) as maxid from t_filemap");
            if (rs.next()) {
                maxId = rs.getInt("maxid");
            }

            rs.close();
            if (maxId >= 32767) {
                int candidate = 1;
                rs = this.dbStatement.executeQuery("select fileid from t_logcat group by fileid order by fileid");

                while (rs.next()) {
                    int id = rs.getInt("fileid");
                    if (id > 0) {
                        if (id > candidate) {
                            maxId = candidate;
                            this.dbStatement.executeUpdate("delete from t_filemap where fileid=" + String.valueOf(maxId));
                            break;
                        }

                        ++candidate;
                    }
                }

                rs.close();
            } else {
                ++maxId;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // No gap was found, so -1 means no id is available.
        if (maxId >= 32767) {
            maxId = -1;
        }

        return maxId;
    }

    /**
     * Entry 0 stands for rows not from a file. After it come only the files that rows still refer
     * to.
     */
    public ArrayList<FileMapEntry> getFileEntries() {
        ResultSet rs = null;
        ArrayList<FileMapEntry> list = new ArrayList();
        list.add(new FileMapEntry(0, GUI.getString("str_not_file")));

        try {
            rs = this.dbStatement.executeQuery("select * from t_filemap where fileid in (select fileid from t_logcat group by fileid) order by fileid;");

            while (rs.next()) {
                int id = rs.getInt("fileid");
                if (id > 0) {
                    list.add(new FileMapEntry(id, rs.getString("file")));
                }
            }

            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns -1 when the path has no id.
     */
    private int findFileId(String filePath) {
        int fileId = -1;
        ResultSet rs = null;

        try {
            PreparedStatement stmt = dbConnection.prepareStatement("select fileid from t_filemap where file=?");
            stmt.setString(1, filePath);
            rs = stmt.executeQuery();
            if (rs.next()) {
                fileId = rs.getInt("fileid");
            }

            rs.close();
            stmt.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return fileId;
    }

    /**
     * Reuses the path's id if it has one. Otherwise it stores a new one, or returns -1 when none
     * is free.
     */
    public int getOrCreateFileId(String filePath) {
        int fileId = this.findFileId(filePath);
        if (fileId > 0) {
            return fileId;
        } else {
            int newId = this.nextFileId();
            if (newId < 0) {
                return -1;
            } else {
                try {
                    fileMapInsertStatement.setString(1, filePath);
                    fileMapInsertStatement.setInt(2, newId);
                    fileMapInsertStatement.execute();
                    dbConnection.setAutoCommit(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                return newId;
            }
        }
    }

    /**
     * A class frame gives one entry of kind 0. A bare file name is looked up in the search scope,
     * and its first hit becomes a class name of kind 0. A path with a separator, or a name with no
     * hit, gives kind 1.
     */
    public static ArrayList<SortableLogEntry> buildFromStack(String[] stackEntry, SearchScope searchScope) {
        ArrayList<SortableLogEntry> result = new ArrayList();
        String path = stackEntry[0];
        if (stackEntry[2].compareToIgnoreCase("class") == 0) {
            result.add(new SortableLogEntry(path, stackEntry[1], 0, null));
            return result;
        } else {
            if (path.indexOf(File.separator) < 0) {
                ArrayList<String> files = searchScope.getFilePaths(path);
                if (files.size() > 0) {
                    path = files.get(0);
                    path = SourceIndex.toClassName(path);
                    result.add(new SortableLogEntry(path, stackEntry[1], 0, null));
                    return result;
                }

                result.add(new SortableLogEntry(path, stackEntry[1], 1, null));
            } else {
                result.add(new SortableLogEntry(path, stackEntry[1], 1, null));
            }

            return result;
        }
    }

    /**
     * A stack frame in the message takes priority. Otherwise the scope is searched by pid, tag and
     * text. Hits ending in .java, .class, .kt or .smali become class names of kind 0, and others
     * stay as kind 1. With no hits the result is null, not an empty list.
     */
    public static ArrayList<SortableLogEntry> buildFromMessage(String tag, String pid, String message, SearchScope searchScope) {
        ArrayList<SortableLogEntry> matches = new ArrayList();
        String[] stackEntry = parseStackFrame(message);
        String path;
        if (stackEntry != null) {
            return buildFromStack(stackEntry, searchScope);
        } else {
            ArrayList<LogEntry> foundEntries = searchScope.searchByTagAndText(pid, tag, message);
            if (foundEntries.size() > 0) {
                Iterator it = foundEntries.iterator();

                while (it.hasNext()) {
                    LogEntry entry = (LogEntry) it.next();
                    path = entry.className.toLowerCase();
                    if (path.endsWith(".java") || path.endsWith(".class") || path.endsWith(".kt") || path.endsWith(".smali")) {
                        path = SourceIndex.toClassName(entry.className);
                        matches.add(new SortableLogEntry(path, String.valueOf(entry.line), 0, entry.code));
                    } else {
                        matches.add(new SortableLogEntry(entry.className, String.valueOf(entry.line), 1, entry.code));
                    }
                }

                return matches;
            } else {
                return null;
            }
        }
    }

    @Override
    public void setChangeListener(PairListener listener) {
        columns = listener;
    }

    @Override
    public PairListener getChangeListener() {
        return columns;
    }
}
