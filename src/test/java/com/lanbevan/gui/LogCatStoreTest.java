/*
 * Tests LogCatStore, the database-backed store of Android log lines, together with the parts that
 * feed and read it. These include file and pasted-text loaders, live capture through the stubs/adb
 * script, SQL-filtered views, searches, colours, bookmarks, scripts and timestamp parsing. Each
 * test builds its own store in a temp folder through open() or importText(), and close() shuts
 * every store afterwards. Store rows are numbered from 1 in getEntry, while a view's rows count
 * from 0. Static settings such as GUI.adbPath and AppSettings.logcatPara are changed for one test
 * and put back in finally blocks.
 */
package com.lanbevan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lanbevan.script.GroovyBinder;
import com.lanbevan.script.LogCatScriptHandler;

import groovy.lang.GroovyObject;

class LogCatStoreTest {
    /**
     * The first line is a buffer header, not an entry, so the lines after it give 8 entries. In
     * load order, entry 4 is "FATAL EXCEPTION", 5 is the exception line, 6 is the Gc line whose
     * tag is padded with spaces, and 8 is the only pid 789 line.
     */
    static final String THREADTIME = String.join("\n",
            "--------- beginning of main",
            "01-15 10:23:45.123  1234  1250 I ActivityManager: Start proc 4567:com.example.app/u0a123 for activity",
            "01-15 10:23:45.200  4567  4567 D MainActivity: onCreate savedInstanceState=null",
            "01-15 10:23:45.210  4567  4590 W NetworkClient: timeout after 3000 ms, retry 1",
            "01-15 10:23:45.300  4567  4567 E AndroidRuntime: FATAL EXCEPTION: main",
            "01-15 10:23:45.301  4567  4567 E AndroidRuntime: java.lang.IllegalStateException: boom",
            "01-15 10:23:45.302  4567  4567 E Gc      : padded tag",
            "01-15 10:23:46.000  1234  1260 I ActivityManager: Process com.example.app (pid 4567) has died",
            "01-15 10:23:46.500   789   789 V SurfaceFlinger: vsync 120", "");
    /**
     * Brief lines carry a full date and the pid in parentheses, with no tid. The Kernel line has
     * empty parentheses.
     */
    static final String BRIEF = String.join("\n",
            "2024-03-01 08:00:00.100 I/ActivityManager( 1234): Start proc",
            "2024-03-01 08:00:00.200 W/Looper  ( 4567): slow dispatch",
            "2024-03-01 08:00:00.300 E/Kernel(): no pid", "");

    @TempDir
    Path dir;
    /**
     * Every store made through open() is kept here so close() shuts it even when a test fails.
     */
    ArrayList<LogCatStore> stores = new ArrayList<>();

    @AfterEach
    void close() {
        for (LogCatStore s : stores) {
            s.closeAll();
        }
    }

    /**
     * A store as the log panel makes it: with its table in a scroll pane.
     */
    LogCatStore open(String name) {
        LogCatStore store = new LogCatStore(dir.resolve(name).toString());
        stores.add(store);
        // The panel is dropped; only what building it attaches to the store is used later, for
        // example by getLogWindow().
        new LogTableDetailPanel(store, (SearchScope) null, new JPanel());
        return store;
    }

    LogCatStore importText(String name, String text) throws Exception {
        File f = dir.resolve(name + ".txt").toFile();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        LogCatStore store = open(name);
        // The loader runs on the test thread, so the rows are stored by the time importText
        // returns.
        new SingleFileLoader(store, f.getPath(), false).run();
        return store;
    }

    /**
     * Waits for the view's filter to fill its table, and for the refresh that the filter queues on
     * the event thread, which reads the store's shared statement too.
     */
    void awaitFilter(LogView view) throws Exception {
        // worker is null when no filter is running. join waits at most 10 s.
        Thread worker = view.worker;
        if (worker != null) {
            worker.join(10000);
        }
        // An empty task: once it has run, every event queued before it has run too.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The adb stand-in with THREADTIME as its device log, dumped once (-d) by the capture. */
    String adbStandIn() throws Exception {
        File adb = new File("../stubs/adb").exists() ? new File("../stubs/adb") : new File("stubs/adb");
        Path home = Files.createDirectories(dir.resolve("adbhome"));
        // Only the lines after the header are written, so the capture stores 8 entries, as the
        // file import does.
        Files.write(home.resolve("logcat"), THREADTIME.substring(THREADTIME.indexOf('\n') + 1).getBytes(StandardCharsets.UTF_8));
        Path script = dir.resolve("adb.sh");
        Files.write(script, ("#!/bin/sh\nADB_STANDIN_HOME=" + home + " exec " + adb.getAbsolutePath() + " \"$@\"\n").getBytes());
        script.toFile().setExecutable(true);
        return script.toString();
    }

    @Test
    void liveCaptureStoresTheLinesAdbLogcatPrints() throws Exception {
        String savedPath = GUI.adbPath;
        String savedPara = AppSettings.logcatPara;
        GUI.adbPath = adbStandIn();
        // With "-d" the logcat dump ends, so run() returns instead of waiting for more lines.
        AppSettings.logcatPara = "-d";
        try {
            LogCatStore store = open("live");
            new LogcatReaderTask(store).run();
            assertEquals(8, store.getTotalCount());
            assertEquals("AndroidRuntime", store.getEntry(5).tag);
            assertEquals("java.lang.IllegalStateException: boom", store.getEntry(5).message);
            // An empty condition from row 0 returns all 8 rows.
            assertEquals(8, store.getRecords("", 0, true).size());
        } finally {
            GUI.adbPath = savedPath;
            AppSettings.logcatPara = savedPara;
        }
    }

    @Test
    void captureToFileImportsTheCapturedLinesAsVisibleRows() throws Exception {
        String savedPath = GUI.adbPath;
        String savedPara = AppSettings.logcatPara;
        GUI.adbPath = adbStandIn();
        AppSettings.logcatPara = "-d";
        try {
            LogCatStore store = open("dump");
            new LogcatDumpTask(store).run();
            assertEquals(8, store.getRecords("", 0, true).size());
            assertEquals("MainActivity", store.getEntry(2).tag);
        } finally {
            GUI.adbPath = savedPath;
            AppSettings.logcatPara = savedPara;
        }
    }

    @Test
    void importsThreadtimeFileIntoH2AndReadsItBack() throws Exception {
        LogCatStore store = importText("tt", THREADTIME);
        assertEquals(8, store.getTotalCount());
        LogFilter e = store.getEntry(3);
        assertEquals("4567", e.pid);
        assertEquals("4590", e.tid);
        assertEquals("W", e.type);
        assertEquals("NetworkClient", e.tag);
        assertEquals("timeout after 3000 ms, retry 1", e.message);
        assertEquals("Gc", store.getEntry(6).tag);
        // THREADTIME has no year, so the current one is used, and 45.210 reads back as 45.21.
        assertEquals(Timestamp.valueOf(Calendar.getInstance().get(Calendar.YEAR) + "-01-15 10:23:45.21"), e.dateTime);
    }

    @Test
    void importIntoAnEmptyStoreTellsItsTableOfTheRows() throws Exception {
        File f = Files.writeString(dir.resolve("empty.txt"), THREADTIME).toFile();
        LogCatStore store = open("empty");
        int[] told = {-1};
        // The listener keeps the row count seen at the latest table event. 8 shows that the model
        // was told of the rows, not only the database.
        store.getTableModel().addTableModelListener(e -> told[0] = store.getTableModel().getRowCount());
        store.captureViewport();
        new SingleFileLoader(store, f.getPath(), false).run();
        // Table events come from the event thread; this waits for them to run.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(8, told[0]);
    }

    @Test
    void importsBriefFileWithEmptyTidAndPid() throws Exception {
        LogCatStore store = importText("brief", BRIEF);
        assertEquals(3, store.getTotalCount());
        LogFilter e = store.getEntry(2);
        assertEquals("Looper", e.tag);
        assertEquals("4567", e.pid);
        // Brief lines have no tid, so it is empty, and the pid "( 4567)" loses its space.
        assertEquals("", e.tid);
        assertEquals("slow dispatch", e.message);
        assertEquals(Timestamp.valueOf("2024-03-01 08:00:00.2"), e.dateTime);
        // "E/Kernel()" has empty parentheses, so pid is empty.
        assertEquals("", store.getEntry(3).pid);
    }

    @Test
    void importsKernelPrefixedThreadtimeWithTagsFromTheMessage() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 1002; i++) {
            // 1002 lines whose message starts with a kernel time and holds [name:Foo&]. The tag is
            // taken from that block, and the message is stored unchanged.
            sb.append("01-15 10:00:00.000   100   100 I [    1.000000](1)[name:Foo&] event ").append(i).append("\n");
        }
        sb.append("01-15 10:00:01.000   100   101 W [    2.000000](1)binder: transaction failed\n");
        sb.append("01-15 10:00:01.100   100   102 W [    2.100000](1)no tag here\n");
        LogCatStore store = importText("proc", sb.toString());
        assertEquals(1004, store.getTotalCount());
        assertEquals("Foo", store.getEntry(1).tag);
        assertEquals("[    1.000000](1)[name:Foo&] event 0", store.getEntry(1).message);
        // Without a name block, the tag is the text up to the colon after the bracket,
        // "(1)binder". Entry 1004 has no colon, so its tag is empty.
        assertEquals("(1)binder", store.getEntry(1003).tag);
        assertEquals("", store.getEntry(1004).tag);
    }

    @Test
    void importsAFolderOfLogsOnceEachWithFileIds() throws Exception {
        Path a = Files.write(dir.resolve("a.log"), THREADTIME.getBytes(StandardCharsets.UTF_8));
        Path b = Files.write(dir.resolve("b.log"), BRIEF.getBytes(StandardCharsets.UTF_8));
        LogCatStore store = open("folder");
        // a.log is listed twice but imported once: 8 + 3 = 11 rows.
        ArrayList<String> files = new ArrayList<>(Arrays.asList(a.toString(), b.toString(), a.toString()));
        new FileIndexBuilder(store, files, false, false).run();
        assertEquals(11, store.countAll());
        int idA = -1;
        for (FileMapEntry e : store.getFileEntries()) {
            if (a.toString().equals(e.name())) {
                idA = e.id;
            }
        }
        // Rows keep the id of the file they came from, so fileid selects exactly a.log's 8.
        assertEquals(8, store.getRecords("fileid=" + idA, 0, true).size());
        // The brief file's first line, dated 2024-03-01, is expected as row 1, even though b.log
        // came second in the list.
        assertEquals("2024-03-01 08:00:00.1", store.getEntry(1).dateTime.toString());
    }

    @Test
    void importsPastedTextWithLinePrefixes() throws Exception {
        LogCatStore store = open("paste");
        // reorderLinePrefix moves each "Line N: " prefix to the end of its message as "--Line N",
        // as row 2 shows.
        String text = LogCatWindow.reorderLinePrefix(
                "Line 12: 01-15 10:23:45.123  1234  1250 I ActivityManager: Start proc\n"
                + "Line 40: 01-15 10:23:46.500   789   789 V SurfaceFlinger: vsync 120\n");
        new FileReloadTask(store, text, true).run();
        assertEquals(2, store.getTotalCount());
        assertEquals("vsync 120--Line 40", store.getEntry(2).message);
    }

    @Test
    void processNamesFromAPsFileAreKeptWithTheLog() throws Exception {
        Path ps = Files.write(dir.resolve("ps-e.txt"), String.join("\n",
                "USER            PID   PPID     VSZ    RSS WCHAN            ADDR S NAME",
                "root              1      0 2212636  12988 0                   0 S init",
                "system         1234    567 15735108 295136 0                  0 S system_server",
                "u0_a123        4567    567 14920156 112100 0                  0 S com.example.app", "").getBytes());
        LogCatStore store = importText("ps", THREADTIME);
        store.loadProcessNamesFrom(ps.toString());
        // processNames is keyed by pid. Pid 1, which no log line has, comes back as "*init", while
        // pids that appear in the log get the bare name.
        assertEquals("com.example.app", store.processNames.get("4567"));
        assertEquals("*init", store.processNames.get("1"));
        store.closeAll();
        // Opening the same name again reads the same database file, so the names were saved with
        // the log.
        LogCatStore again = open("ps");
        assertEquals("system_server", again.processNames.get("1234"));
    }

    @Test
    void captureFilterKeepsOnlyMatchingLines() throws Exception {
        LogCatStore store = open("filter");
        // The condition may carry an SQL comment. With the filter on, only lines of type E or pid
        // 789 are stored: entries 4, 5 and 6 plus SurfaceFlinger, which becomes entry 4 of 4.
        store.applyFilter("/* errors of the app */ type='E' or pid='789'", true);
        Path f = Files.write(dir.resolve("f.log"), THREADTIME.getBytes(StandardCharsets.UTF_8));
        new SingleFileLoader(store, f.toString(), false).run();
        assertEquals(4, store.getTotalCount());
        assertEquals("SurfaceFlinger", store.getEntry(4).tag);
    }

    @Test
    void rowsAreColouredByProcessOrByRules() throws Exception {
        LogCatStore store = importText("color", THREADTIME);
        LogCatWindow table = store.getLogWindow();
        store.processNames.put("1234", "system_server");
        store.getTagColors().put("system_server", Color.RED);
        // Entry 1 has pid 1234, whose process name system_server has a colour, so its row is red.
        assertEquals(Color.RED, table.getRowColor(store.getEntry(1)));

        Bookmark rule = new Bookmark();
        rule.setTypeAndValue(4, "E");
        rule.color = Color.BLUE;
        // Mode 4 with an "E" rule colours rows by rule, and rebind makes the table read the new
        // settings. After that, entry 1, which no rule matches, gets the default colour and no
        // longer its process colour.
        store.configStore.colorSettings.mode = 4;
        store.configStore.colorSettings.items.add(rule);
        table.rebind(store, null);
        assertEquals(Color.BLUE, table.getRowColor(store.getEntry(4)));
        assertEquals(LogCatWindow.defaultColor, table.getRowColor(store.getEntry(1)));

        // a rule whose colour field is left empty is added without a colour
        ArrayList<Bookmark> added = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // A new Bookmark with no colour set. confirm() is expected to report it through
            // listener anyway.
            ColorDialog dialog = new ColorDialog(null, new Bookmark(), store);
            dialog.listener = e -> added.add((Bookmark) e.getSource());
            dialog.confirm();
        });
        assertEquals(1, added.size());
        assertEquals(null, added.get(0).color);
    }

    @Test
    void viewShowsRowsOfItsSqlCondition() throws Exception {
        LogCatStore store = importText("view", THREADTIME);
        LogView view = store.createView("tag='AndroidRuntime' or pid='789'", "crash", "index", true);
        awaitFilter(view);
        SwingUtilities.invokeAndWait(() -> { });
        // Two AndroidRuntime rows and one pid 789 row. View rows count from 0, so index 2 is
        // SurfaceFlinger.
        assertEquals(3, view.getRowTotal());
        assertEquals("SurfaceFlinger", view.getEntry(2).tag);
    }

    @Test
    void viewKeepsShowingItsRowsAfterAnImport() throws Exception {
        LogCatStore store = importText("reimport", THREADTIME);
        LogView view = store.createView("tag='AndroidRuntime'", "crash", "index", true);
        new LogTableDetailPanel(view, (SearchScope) null, new JPanel());
        // A host that does nothing, so the view has one, as it does when it sits in a tab.
        view.setViewHost(new TabPanelHost() {
            public void setText(String text) {
            }

            public Component getComponent() {
                return null;
            }
        });
        File more = Files.writeString(dir.resolve("more.txt"), "01-15 10:24:00.000  4567  4567 E AndroidRuntime: again\n").toFile();
        awaitFilter(view);
        // The new file adds a third AndroidRuntime line, which the view has to pick up after the
        // import.
        new SingleFileLoader(store, more.getPath(), false).run();
        awaitFilter(view);
        assertEquals(3, view.getRowTotal());
    }

    @Test
    void viewShowsEachAppendedMatchInOrder() throws Exception {
        LogCatStore store = importText("append", THREADTIME);
        LogView view = store.createView("tag='AndroidRuntime'", "crash", "index", true);
        new LogTableDetailPanel(view, (SearchScope) null, new JPanel());
        awaitFilter(view);
        for (String tag : new String[] {"AndroidRuntime", "Other", "AndroidRuntime"}) {
            LogFilter e = store.newEntry();
            e.dateTime = Timestamp.valueOf("2024-01-01 00:00:00");
            e.pid = e.tid = "1";
            e.type = "E";
            e.tag = tag;
            // Each message records getTotalCount() before its append: 8, 9, 10. The matches are
            // therefore "live 8" and "live 10", while "live 9" (tag Other) is left out.
            e.message = "live " + store.getTotalCount();
            store.appendEntry(e);
        }
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getRowTotal(); i++) {
            rows.add(view.getEntry(i).message);
        }
        assertEquals(Arrays.asList("FATAL EXCEPTION: main", "java.lang.IllegalStateException: boom", "live 8", "live 10"), rows);
    }

    @Test
    void quickConditionsCombineWithTheViewFilter() throws Exception {
        // An operand holding a top-level "or" is put in parentheses, and the joining word starts a
        // new line.
        assertEquals("(type='E' or type='W') \nand pid ='4567'",
                FilterHelper.combineConditions("type='E' or type='W'", "pid ='4567'", "and"));
        assertEquals("type='E' \nand (tag='a' \nor tag='b')",
                FilterHelper.combineConditions("type='E'", "tag='a' \nor tag='b'", "and"));
        // The quick condition is joined to each union branch. tag MainActivity with type D gives
        // the MainActivity row, and pid 789 with type V gives SurfaceFlinger: 2 rows in all.
        String union = FilterHelper.combineConditions("union:tag='MainActivity'\nunion:pid='789'", "type='D' or type='V'", "and");
        LogCatStore store = importText("quick", THREADTIME);
        LogView view = store.createView(union, "union", "index", true);
        awaitFilter(view);
        assertEquals(2, view.getRowTotal());
        assertEquals("MainActivity", view.getEntry(0).tag);
        assertEquals("SurfaceFlinger", view.getEntry(1).tag);
    }

    @Test
    void searchFindsNextAndPreviousMatchingRow() throws Exception {
        LogCatStore store = importText("search", THREADTIME);
        String cond = "type='E' and msg like '%boom%'";
        // The search starts past the from row. Forward from 0 finds row 5, forward from 5 finds
        // nothing and answers -1, and backward from 5 finds row 4.
        assertEquals(5, store.findMatchingRow(cond, false, 0));
        assertEquals(-1, store.findMatchingRow(cond, false, 5));
        assertEquals(4, store.findMatchingRow("type='E'", true, 5));
    }

    @Test
    void backwardAndForwardCommandsWalkTheClickedRows() throws Exception {
        LogCatStore store = importText("history", THREADTIME);
        LogCatWindow table = store.getLogWindow();
        new LogcatToolBar(table, store, null, null);
        SwingUtilities.invokeAndWait(() -> {
            for (int row : new int[] {1, 3}) {
                table.changeSelection(row, 0, false, false);
                // Each row is pushed as a click on it would be. Backward then goes to 1 and
                // forward back to 3.
                table.rowNavigator.push(row);
            }
            table.handleActionCommand("logcat_backward", null);
            assertEquals(1, table.getSelectedRow());
            table.handleActionCommand("logcat_forward", null);
            assertEquals(3, table.getSelectedRow());
        });
    }

    @Test
    void searchInAViewGoesToTheNextAndPreviousMatchingRow() throws Exception {
        LogCatStore store = importText("viewsearch", THREADTIME);
        LogView view = store.createView("pid='4567'", "app", "index", true);
        // The view's rows from 0 are MainActivity, NetworkClient, FATAL, boom and Gc.
        LogCatWindow table = new LogTableDetailPanel(view, (SearchScope) null, new JPanel()).table;
        awaitFilter(view);
        SwingUtilities.invokeAndWait(() -> {
            table.changeSelection(2, 0, false, false);
            // With a condition, the search goes forward from row 2 to the next type E row, 3, and
            // backward from there to 2. With plain text, "padded" is found at 4 and "FATAL"
            // backward at 2.
            assertEquals(3, table.searchNext("type='E'", true, false, false));
            assertEquals(2, table.searchNext("type='E'", true, true, false));
            // caseSensitive lives on the shared AppConfig2 instance, so finally puts it back for
            // other tests.
            AppConfig2.getInstance().caseSensitive = true;
            try {
                assertEquals(4, table.searchNext("padded", false, false, false));
                assertEquals(2, table.searchNext("FATAL", false, true, false));
            } finally {
                AppConfig2.getInstance().caseSensitive = false;
            }
        });
    }

    @Test
    void rebaseShowsTheRowsInTimeOrder() throws Exception {
        LogCatStore store = importText("rebase", THREADTIME);
        LogFilter late = store.newEntry();
        // One millisecond after entry 1, so in time order the late line is row 2, although it is
        // appended as row 9.
        late.dateTime = Timestamp.valueOf(store.getEntry(1).dateTime.toLocalDateTime().plusNanos(1000000));
        late.pid = late.tid = "7000";
        late.type = "I";
        late.tag = "Late";
        late.message = "late line";
        store.appendEntry(late);
        for (int i = 1; i <= store.getTotalCount(); i++) {
            store.getEntry(i);
        }
        // The rebase runs on the test thread. The event-thread wait after it lets the table take
        // the new order.
        new RebaseTask(new LogcatToolBar(store.logWindow, store, null, null), false, -1).run();
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("late line", store.getEntry(2).message);
    }

    @Test
    void bookmarkAndRemarkAreStoredAndFound() throws Exception {
        LogCatStore store = importText("bmk", THREADTIME);
        // Direct SQL gives NetworkClient, entry 3, bookmark 2, and updateRemark gives entry 7 a
        // remark.
        store.executeUpdate("update t_logcat set bmk=2 where tag='NetworkClient'");
        store.updateRemark("retry here", 7);
        // Entries read before the direct update are dropped, so the reads below show it.
        store.invalidateCache();
        assertEquals(3, store.findMatchingRow(LogCatWindow.bookmarkQuery, false, 0));
        assertEquals(2, store.getEntry(3).bookmark);
        assertEquals(7, store.findMatchingRow(LogCatWindow.remarkQuery, false, 0));
        assertEquals("retry here", store.getEntry(7).remark);
    }

    @Test
    void deletesRowsMatchingCondition() throws Exception {
        LogCatStore store = importText("del", THREADTIME);
        // Pid 4567 holds rows 2 to 6; deleting those 5 leaves 3 of 8.
        store.deleteMatching("pid='4567'");
        assertEquals(3, store.countAll());
        assertEquals(3, store.getRecords("", 0, true).size());
    }

    @Test
    void exportedDefaultLayoutImportsBackAsThreadtime() throws Exception {
        LogCatStore store = importText("exp", THREADTIME);
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= store.getTotalCount(); i++) {
            // formatEntry with layout 0 writes the threadtime layout, so re-importing gives the
            // same fields for all 8 rows.
            sb.append(LogCatStore.formatEntry(store.getEntry(i), 0)).append("\n");
        }
        LogCatStore again = importText("exp2", sb.toString());
        assertEquals(8, again.getTotalCount());
        for (int i = 1; i <= 8; i++) {
            LogFilter a = store.getEntry(i);
            LogFilter b = again.getEntry(i);
            assertEquals(a.dateTime, b.dateTime);
            assertEquals(a.pid + a.tid + a.type + a.tag + a.message, b.pid + b.tid + b.type + b.tag + b.message);
        }
    }

    @Test
    void appendedEntriesGetFollowingIndexes() throws Exception {
        LogCatStore store = importText("app", THREADTIME);
        ArrayList<LogFilter> list = new ArrayList<>();
        for (String msg : new String[] {"one", "two"}) {
            LogFilter e = store.newEntry();
            e.dateTime = Timestamp.valueOf("2024-01-01 00:00:00");
            e.pid = e.tid = "1";
            e.type = "I";
            e.tag = "Script";
            e.message = msg;
            list.add(e);
        }
        // appendEntries answers the index of the last row added: 8 + 2 = 10.
        assertEquals(10, store.appendEntries(list));
        assertEquals("one", store.getEntry(9).message);
        assertEquals("two", store.getEntry(10).message);
    }

    /** Runs a logcat script against the store as the script menu does and returns its answer. */
    Object runScript(LogCatStore store, String name, String body) throws Exception {
        // The generated class stores the body's value in GroovyBinder under the script's own name,
        // which the loop below polls for up to 30 s. A body that yields null therefore times out.
        Path file = Files.writeString(dir.resolve(name + ".groovy"), "package com.lanbevan.script.apps\nimport java.sql.ResultSet\n"
                + "class " + name + " { String run(LogCatScriptHandler logcat) { logcat.setLocal('" + name + "', " + body + "); return null } }\n");
        Script script = new Script(name, file.toString(), name, dir.toString());
        script.background = true;
        store.runScript(ScriptManager.buildScriptSource(file.toString(), dir.toString()), script, null, store.getLogWindow(), null);
        for (int i = 0; i < 300 && new GroovyBinder().getLocal(name) == null; i++) {
            Thread.sleep(100);
        }
        return new GroovyBinder().getLocal(name);
    }

    @Test
    void scriptsRunOneAfterAnotherOnTheSameStore() throws Exception {
        LogCatStore store = importText("scripts", THREADTIME);
        // setRemark marks the 2 AndroidRuntime rows and answers that count. The second script
        // counts rows with the remark after the first has finished.
        assertEquals(2, runScript(store, "MarkE", "logcat.setRemark(\"tag='AndroidRuntime'\", 'crash')"));
        assertEquals(2, runScript(store, "CountE", "{ ResultSet rs = logcat.queryLogcat(\"select count(*) as n from t_logcat where rmk='crash'\"); rs.next(); rs.getInt('n') }()"));
        assertEquals("crash", store.getEntry(4).remark);
    }

    @Test
    void yearLessDatesInTheFutureBelongToLastYear() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        Timestamp past = LogCatStore.parseTimestamp("01-01", "00:00:00.000");
        // Timestamp.getYear counts from 1900. 01-01 at midnight is not after now, so it stays in
        // this year.
        assertEquals(year - 1900, past.getYear());
        // a line written a minute from now, as a live capture gives, stays in this year
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 1);
        String today = String.format("%02d-%02d", soon.get(Calendar.MONTH) + 1, soon.get(Calendar.DAY_OF_MONTH));
        String time = String.format("%02d:%02d:%02d.000", soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE), soon.get(Calendar.SECOND));
        // A line one minute ahead stays in this year. soon's own year is used in case that minute
        // crosses into a new year.
        assertEquals(soon.get(Calendar.YEAR) - 1900, LogCatStore.parseTimestamp(today, time).getYear());
        now.add(Calendar.DAY_OF_MONTH, 3);
        String future = String.format("%02d-%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        Timestamp ts = LogCatStore.parseTimestamp(future, "12:00:00.000");
        // A date three days ahead is taken to be from last year.
        assertEquals(now.get(Calendar.YEAR) - 1 - 1900, ts.getYear());
        // A date given with its year is kept as it is, and text that does not parse gives time 0.
        assertEquals(2030 - 1900, LogCatStore.parseTimestamp("2030-05-01", "00:00:00").getYear());
        assertEquals(0L, LogCatStore.parseTimestamp("xx-yy", "bad").getTime());
    }

    @Test
    void processNamesAreGuessedForEveryPidGroup() throws Exception {
        LogCatStore store = importText("names", THREADTIME);
        // record ties a tag to a process name. generateProcessNames names each pid by the tags in
        // its lines, with "?" marking a guessed name.
        store.symbolMapping.record("SurfaceFlinger", "surfaceflinger");
        store.symbolMapping.record("AndroidRuntime", "com.example.app");
        store.generateProcessNames();
        assertEquals("?com.example.app", store.processNames.get("4567"));
        assertEquals("?surfaceflinger", store.processNames.get("789"));
    }

    @Test
    void memoryAndGcSampleSumsArtAndDalvikLines() throws Exception {
        LogCatStore store = importText("gc", String.join("\n",
                "01-15 10:23:45.100  4567  4580 I art     : Background concurrent copying GC freed 15024(1034KB) AllocSpace objects, 3(60KB) LOS objects, 20% free, 4MB/5MB, paused 2.5ms total 30ms",
                "01-15 10:23:46.100  4567  4580 I art     : Explicit concurrent mark sweep GC freed 100(2MB) AllocSpace objects, 0(0B) LOS objects, 40% free, 8MB/9MB, paused 750us,250us total 5ms",
                "01-15 10:23:47.100   789   789 D dalvikvm: GC_CONCURRENT freed 2049K, 65% free 3571K/9991K, paused 1ms+2ms", ""));
        String script = "src/main/dist/script/LogcatMemoryGc.groovy";
        CompletableFuture<ActionEvent> loaded = new CompletableFuture<>();
        // loaded completes with an event whose source is the loaded script object, which is run
        // later with handler.
        ScriptManager.getInstance().loadScriptCached(ScriptManager.buildScriptSource(script, dir.toString()), dir.toString(),
                "LogcatMemoryGc", script, new GroovyBinder(), loaded::complete);
        ArrayList<String> lines = new ArrayList<>();
        // logLine collects the script's output; the other two methods do nothing here.
        LogCatScriptHandler handler = new LogCatScriptHandler() {
            @Override
            public void logLine(String text) {
                lines.add(text);
            }

            @Override
            public void showLogPanel(boolean show) {
            }

            @Override
            public String setupViewByCondition(String masterViewId, String condition) {
                return null;
            }
        };
        handler.setupLogcatScriptHandler(store, store.getLogWindow(), null, null);
        ((GroovyObject) loaded.get(60, TimeUnit.SECONDS).getSource()).invokeMethod("run", handler);
        // Pid 4567 freed 1034 + 60 + 2048 + 0 = 3142 KB, LOS objects included, and paused 2.5 +
        // 0.75 + 0.25 = 3.5 ms. The dalvik line gives pid 789 2049 KB and 1 + 2 = 3.0 ms. The name
        // is null because no process names are loaded.
        assertEquals(Arrays.asList("pid 4567 (null): 2 GCs, 3142 KB freed, 3.5 ms paused",
                "pid 789 (null): 1 GCs, 2049 KB freed, 3.0 ms paused"), lines);
    }

    @Test
    void choosingARowAfterGoingBackDropsTheForwardRows() {
        SelectionHistory rows = new SelectionHistory(null);
        rows.push(1);
        rows.push(2);
        rows.push(3);
        // Going back from 3 gives 2. Pushing 4 then drops 3, so forward has nothing and answers
        // -1, and back from 4 gives 2 again.
        assertEquals(2, rows.goBack());
        rows.push(4);
        assertEquals(-1, rows.goForward());
        assertEquals(2, rows.goBack());
    }

    @Test
    void settingsDialogAnswersWhetherItWasConfirmed() throws Exception {
        String oldHome = GUI.installDir;
        GUI.installDir = dir.toString();
        LogCatStore store = open("settings");
        // showDialog blocks until the dialog closes. This timer fires on the event thread during
        // the modal wait and clicks the showing dialog's default button every 300 ms.
        javax.swing.Timer ok = new javax.swing.Timer(300, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof FilterSettingsDialog && w.isShowing()) {
                    ((FilterSettingsDialog) w).getRootPane().getDefaultButton().doClick();
                }
            }
        });
        boolean[] confirmed = new boolean[1];
        try {
            ok.start();
            SwingUtilities.invokeAndWait(() -> confirmed[0] = FilterSettingsDialog.showDialog(store, null));
        } finally {
            ok.stop();
            // installDir is static, so it is put back even when the dialog fails.
            GUI.installDir = oldHome;
        }
        assertTrue(confirmed[0]);
    }
}
