/*
 * A filtered view over the store's log data. Each view owns a table t_logview<viewId> that maps
 * its own rising viewindex to log ids, and serves rows from it through a LogViewTableModel. Filter
 * text is normalised (block comments removed, non-union filters wrapped in parentheses) and
 * compiled by rebuildTables into a select, a filter and an insert statement. Applying or updating
 * a filter empties the view table, resets the counters and starts a FilterQueryTask thread.
 * Matching entries wait in pendingEntries until flushBatch inserts them with consecutive viewindex
 * values and adds them to dbRowCount.
 */
package com.lanbevan.gui;

import com.lanbevan.script.LogCatDataListener;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class LogView implements LogViewHost {
    public LogView(LogCatStore store, String filter, String viewId) {
        // viewId must be set before rebuildTables, because the view table and every prepared
        // statement are named from it; the table model is created only after the statements exist.
        synchronized (store) {
            this.store = store;
            this.filter = filter;
            rawFilter = filter;
            if (this.filter.length() > 0) {
                this.filter = this.filter.replaceAll("(?s)/\\*.*?\\*/", "");
                // Union filters are left unwrapped because rebuildTables splits them on their
                // "union:" lines.
                if (!this.filter.trim().startsWith("union:")) {
                    this.filter = "(" + this.filter + ")";
                }
            }
            this.viewId = viewId;
            rebuildTables(false);
            tableModel = new LogViewTableModel(this, store);
        }
    }

    @Override
    public void setStatusListener(TextListener textListener) {
        statusListener = textListener;
    }

    @Override
    public void setViewHost(TabPanelHost tabPanelHost) {
        this.viewHost = tabPanelHost;
    }

    @Override
    public void setOwner(Window window) {
        this.window = window;
    }

    @Override
    public Window getOwner() {
        return window;
    }

    @Override
    public String getViewKey() {
        return store.getId() + ":" + String.valueOf(viewId);
    }

    @Override
    public void applyFilter(SearchScope database) {
        // Nothing happens until the store is opened. The dialog's answer comes back through
        // LogViewSettingsCallback.
        if (!store.opened) return;

        state = STATE_ACTIVE;
        ValueCallback callback = new LogViewSettingsCallback(this, database);
        LogViewDialog.create(this, callback, GUI.getString("str_logview_setting"));
    }

    void applyResult(SearchScope database, LogViewDialogResult bookmark3, LogViewHost parent) {
        // The dialog result is passed to the store's own applyFilter with -1 and this view as
        // parent, and the settings are then saved.
        getParser().applyFilter(database, bookmark3.name, bookmark3.value, bookmark3.category, bookmark3.selected, - 1, parent);
        AppSettings.saveConfig();
    }

    @Override
    public void applyNamedFilter(SearchScope db, String name, String value) {
        ValueCallback callback = new RowUpdateCallback(this, db);
        LogViewDialog dialog = LogViewDialog.create(this, callback, GUI.getString("str_logview_setting"));
        // The name/value pair is handed over only when a dialog is actually returned.
        if (dialog != null) {
            dialog.handlePair(name, value);
        }
    }

    public void reapplyFilter(SearchScope traceDatabase) {
        // This rebuilds the view from its current raw filter, title, description and hidden flag.
        applyFilter(traceDatabase, rawFilter, title, description, hidden, - 1);
    }

    public LogViewHost applyFilter(SearchScope traceDatabase, String filter, String title, String description, boolean hidden, int i) {
        return applyFilter(traceDatabase, filter, title, description, hidden, i, false);
    }

    public LogViewHost applyFilter(SearchScope traceDatabase, String filter, String title, String description, boolean hidden, int i, boolean cancelable) {
        rawFilter = filter;
        this.filter = filter;
        this.description = description.trim();
        if (this.filter.length() > 0) {
            this.filter = this.filter.replaceAll("(?s)/\\*.*?\\*/", "");
            if (!this.filter.trim().startsWith("union:")) {
                this.filter = "(" + this.filter + ")";
            }
        }
        try {
            // The view table is emptied and the row counters are reset. Clearing threadSafe brings
            // back the placeholder row at row 0 until the worker sets it again.
            store.dbStatement.execute("delete from t_logview" + viewId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        dbRowCount = 0;
        pendingEntries.clear();
        threadSafe = false;
        cachedIndex = - 1;
        store.refreshTable(table, this.tableModel);
        // Titles are cut to 32 characters plus "~", and store titles to 16. A 20-character store
        // title "abcdefghijklmnopqrst" with view 3 gives a tab title like
        // "abcdefghijklmnop~:3:title".
        if (title.length() > 32) {
            title = title.substring(0, 32) + "~";
        }
        String tabTitle = null;
        if (!store.title.isEmpty()) {
            String storeShort = store.title;
            if (storeShort.length() > 16) {
                storeShort = storeShort.substring(0, 16) + "~";
            }
            tabTitle = storeShort + ":" + viewId + ":" + title;
        } else {
            tabTitle = viewId + ":" + title;
        }
        this.title = title;
        // Hidden views keep their tab name, but the host text is still updated.
        if (!hidden) {
            GUI.renameTab(tabId, tabTitle);
        }
        viewHost.setText(tabTitle);
        startWorker();
        clearCache();
        return this;
    }

    public String combineFilter(String newConect) {
        // For a union filter the extra condition is appended to every union line
        if (rawFilter.startsWith("union:")) {
            String[] lines = ("\n" + rawFilter).split("\nunion:");

            String tempFilter = "";
            for (String line : lines) {
                if(!line.trim().isEmpty()) {
                    tempFilter += ("union:" + "(" + line + ") and (" + newConect + ")\n");
                }
            }
            return tempFilter;
        } else {
            // Non-union filters become "(raw) \nand (c)".
            return "(" + rawFilter + ") \nand (" + newConect + ")";
        }
    }

    /**
     * A null argument keeps the current filter or description. Unlike applyFilter, block comments
     * are not removed here, and the title is only changed when newTitle is given.
     */
    public void updateFilter(String newFilter, String newDescription, String newTitle) {
        if (newFilter != null) {
            rawFilter = newFilter;
            this.filter = newFilter;
        }
        if (newDescription != null) {
            this.description = newDescription.trim();
        }
        if (this.filter.length() > 0) {
            if (!this.filter.trim().startsWith("union:")) {
                this.filter = "(" + this.filter + ")";
            }
        }
        try {
            store.dbStatement.execute("delete from t_logview" + viewId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        dbRowCount = 0;
        pendingEntries.clear();
        threadSafe = false;
        cachedIndex = - 1;
        store.refreshTable(table, tableModel);
        if (newTitle != null) {
            title = newTitle;
            if (!isHidden()) {
                GUI.renameTab(tabId, newTitle);
            }
            viewHost.setText(newTitle);
        }
        startWorker();
    }

    public void setParentView(LogViewHost parent) {
        // The parent is held weakly, so this view does not keep it alive.
        parentRef = new WeakReference<>(parent);
    }

    public LogViewHost getParentView() {
        if (parentRef != null) {
            LogViewHost host = parentRef.get();
            if (host == null) parentRef = null;
            // A parent that has been collected or disposed is forgotten, and null is returned.
            if (host instanceof LogView && ((LogView) host).state == STATE_DISPOSE) {
                parentRef = null;
                host = null;
            }
            return host;
        }
        return null;
    }

    public void selectRow(int pos, boolean showWindow, boolean bCenterRow) {
        LogViewHost top = getParentView();
        if (top == null) return;
        // pos is a log index. A store parent takes it as is; a LogView parent first converts it to
        // one of its own rows.
        if (top instanceof LogCatStore) {
            LogCatStore store = (LogCatStore) top;
            store.rowListener.onAction(pos, showWindow, bCenterRow);
        } else {
            LogView logView = (LogView) top;
            int rowId = logView.rowOfLogIndex(pos);
            logView.selectionHandler.onAction(rowId, showWindow, bCenterRow);
        }
    }

    @Override
    public void setChangeListener(PairListener pairListener) {
        changeListener = pairListener;
    }

    @Override
    public PairListener getChangeListener() {
        return changeListener;
    }

    @Override
    public HashMap<String, Integer> getTagCounts() {
        HashMap<String, Integer> result = new HashMap<>();
        try {
            ResultSet resultSet = null;
            // Counts come from the view query grouped by tag, one map entry per distinct tag.
            resultSet = store.dbStatement.executeQuery(buildViewQuery("tag,COUNT(tag) as tagcount", null) + " GROUP BY tag");
            while (resultSet.next()) {
                result.put(resultSet.getString("tag"), resultSet.getInt("tagcount"));
            }
            resultSet.close();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return result;
    }

    @Override
    public HashMap<String, Integer> getPidCounts() {
        HashMap<String, Integer> result = new HashMap<>();
        try {
            ResultSet resultSet = null;
            resultSet = store.dbStatement.executeQuery(buildViewQuery("pid,COUNT(pid) as pidcount", null) + " GROUP BY pid");
            while (resultSet.next()) {
                result.put(resultSet.getString("pid"), resultSet.getInt("pidcount"));
            }
            resultSet.close();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return result;
    }

    @Override
    public int rowOfLogIndex(int i) {
        if (state == STATE_DISPOSE) return - 1;
        int index = - 1;
        try {
            ResultSet resultSet = null;
            // This finds the first row of the view whose log index is at or after i. Viewindex 5
            // with baseIndex 1 returns row 5. If no row qualifies, the row total is returned, one
            // past the end; a disposed view returns -1 and an SQL error returns 0.
            resultSet = store.dbStatement.executeQuery("select VIEWINDEX  from T_LOGVIEW" + viewId + ",T_LOGCAT_INDEX where T_LOGCAT_INDEX.LOGID =T_LOGVIEW" + viewId + ".LOGID  and  index >=" + i + " order by index limit 1");
            if (resultSet.next()) {
                index = resultSet.getInt("viewindex");
                resultSet.close();
                return index - baseIndex + 1;
            } else {
                resultSet.close();
                return getRowTotal();
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return 0;
    }

    @Override
    public LogCatStore getParser() {
        return store;
    }

    @Override
    public Component getComponent() {
        return viewHost.getComponent();
    }

    @Override
    public void setRowActionListener(RowActionListener rowActionListener) {
        selectionHandler = rowActionListener;
    }

    @Override
    public void clearAll() {
        store.flush(false);
        // Under the store's dbLock, with clearing set, the log records listed in this view are
        // deleted from t_logcat itself.
        synchronized (store.dbLock) {
            store.clearing = true;
            try {
                store.dbStatement.executeUpdate("delete from t_logcat where recid in (select logid from t_logview" + this.viewId + ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            cachedIndex = - 1;
            dbRowCount = 0;
            store.clearing = false;
            store.invalidateCache();
            // If the view query then returns no rows, the file map is truncated and autocommit is
            // turned back on.
            if (countRows() <= 0) {
                try {
                    store.dbStatement.executeUpdate("truncate table t_filemap");
                    store.dbConnection.setAutoCommit(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            for (LogCatDataListener dataListener : store.dataListeners) {
                // Listeners are told with (-1, -1) that the whole log changed.
                dataListener.onLogChange(- 1, - 1);
            }
        }
        store.clearCaches();
    }

    public void clearCache() {
        entryCache.clear();
        cacheOrder.clear();
    }

    @Override
    public void deleteMatching(String filter) {
        // Pending data is flushed first so that it can be deleted too.
        store.flush(false);
        synchronized (store.dbLock) {
            store.clearing = true;
            try {
                store.dbStatement.executeUpdate("delete from t_logcat where recid in (" + "select logid from t_logview" + this.viewId + " where " + filter + ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Every view is reapplied after the store index is rebuilt, because the view tables
            // still hold ids of the deleted rows.
            store.recreateIndexTable();
            store.rebuildIndex(-1);
            store.loadMaxIndex();
            for (LogView view : store.views) {
                view.reapplyFilter(view.getLogWindow().owner);
            }
            store.clearing = false;
            store.invalidateCache();
            for (LogCatDataListener dataListener : store.dataListeners) {
                dataListener.onLogChange(- 1, - 1);
            }
            store.clearCaches();
        }
    }

    /**
     * This is the database count plus the pending entries. When the query fails or returns no row,
     * the -1 counts as 0.
     */
    public int countRows() {
        int rc = - 1;
        try {
            ResultSet resultSet = null;
            resultSet = store.dbStatement.executeQuery(buildViewQuery("COUNT(logid) as count", null));
            while (resultSet.next()) {
                rc = resultSet.getInt("count");
            }
            resultSet.close();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        if (rc < 0) rc = 0;
        return rc + pendingEntries.size();
    }

    @Override
    public void exportToFile(String fpath) {
        store.flush(true);
        FileWriter writer = null;
        // The export type is chosen by the user, through the store, before the file is opened.
        int prefs = store.chooseExportType(WindowUtils.findWindow((Component) getLogWindow()));
        try {
            File file = new File(fpath);
            if (!file.exists()) file.createNewFile();
            writer = new FileWriter(fpath);
            int total = getRowTotal();
            String buffer = "";
            int batchSize = 1000;
            // The loop walks the table rows, so row 0 is the placeholder entry whenever threadSafe
            // is false.
            for (int i = 0; i < total; i++) {
                LogFilter entry = getEntry(i);
                buffer += LogCatStore.formatEntry(entry, prefs) + "\n";
                // Lines are written in blocks of 1000, at i = 999, 1999 and so on; the remainder
                // is written after the loop.
                if (i % batchSize == (batchSize - 1)) {
                    writer.write(buffer);
                    buffer = "";
                }
            }
            writer.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getRawFilter() {
        return rawFilter;
    }

    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setLogWindow(LogCatWindow logcatTable) {
        this.table = logcatTable;
    }

    @Override
    public LogCatWindow getLogWindow() {
        return table;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    /**
     * This drops and recreates the view table. logid is unique, so a log record appears at most
     * once; viewindex is the auto-increment key that selectStatement looks rows up by.
     */
    public void rebuildTables(boolean keepFilter) {
        try {
            store.clearCaches();
            String ddl = "CREATE TABLE `t_logview" + viewId + "` (\n" + "`logid` int unique NULL ,\n" + "`viewindex` int auto_increment,\n" + "PRIMARY KEY (`viewindex`)\n" + ");\n" + "CREATE INDEX IDX_logview" + viewId + " ON t_logview" + viewId + "(viewindex);\n";
            store.dbStatement.execute("DROP index IF EXISTS `IDX_logview" + viewId + "`;");
            store.dbStatement.execute("DROP TABLE IF EXISTS `t_logview" + viewId + "`;");
            store.dbStatement.executeUpdate(ddl);
            selectStatement = store.dbConnection.prepareStatement(buildViewQuery("*", "`viewindex`=?"));
            // "union:a\nunion:b" becomes "(select `index` from t_logcat where a) union (select
            // `index` from t_logcat where b)".
            if (filter.trim().startsWith("union:")) {
                String tempFilter = filter.trim();
                String[] lines = ("\n" + tempFilter).split("\nunion:");
                tempFilter = "";
                for (String line : lines) {
                    if(!line.trim().isEmpty()) {
                        if(tempFilter.length()>0){
                        tempFilter += " union ";
                        }
                        tempFilter+=("(select `index` from t_logcat where " + line + ")");
                    }
                }
                // The filter statement runs on the store's memConnection, while the select and
                // insert statements use dbConnection.
                filterStatement = store.memConnection.prepareStatement(tempFilter);
            } else {
                filterStatement = store.memConnection.prepareStatement("select `index` from t_logcat where " + filter);
            }
            insertStatement = store.dbConnection.prepareStatement("insert into t_logview" + viewId + "(logid,viewindex) values (?, ?);");
            dbRowCount = 0;
            pendingEntries.clear();
            // When keepFilter is true, threadSafe keeps its value and so does the placeholder row.
            if (!keepFilter) {
                threadSafe = false;
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    public String buildViewQuery(String columns, String filter) {
        return LogCatStore.buildJoinQuery("t_logview" + viewId, columns, filter);
    }

    /**
     * The state becomes STATE_DISPOSE only if both drops succeed; an SQLException leaves the state
     * unchanged.
     */
    public void dispose() {
        try {
            clearCache();
            store.dbStatement.execute("DROP index IF EXISTS `IDX_logview" + viewId + "`;");
            store.dbStatement.execute("DROP TABLE IF EXISTS `t_logview" + viewId + "`;");
            state = STATE_DISPOSE;
        } catch (SQLException throwables) {
        }
    }

    /**
     * With dbRowCount 10, three pending entries and threadSafe false, the total is 10 + 3 + 1 =
     * 14; the extra 1 is the placeholder row.
     */
    public int getRowTotal() {
        int rows = 0;
        if (threadSafe) {
            synchronized (lock) {
                rows = dbRowCount;
            }
        } else {
            rows = dbRowCount;
        }
        rows += pendingEntries.size();
        if (!threadSafe) rows += 1;
        return rows;
    }

    /**
     * The last row read is checked first, then the row cache, and only then the database. The
     * placeholder row and pending entries are never cached.
     */
    public LogFilter getEntry(int i) {
        if (i == cachedIndex) {
            return cachedEntry;
        } else if (entryCache.containsKey(i)) {
            return entryCache.get(i);
        }
        int rows = 0;
        if (threadSafe) {
            synchronized (lock) {
                rows = dbRowCount;
            }
        } else {
            rows = dbRowCount;
        }
        int index = i;
        // With threadSafe false, row 0 is the placeholder and row i maps to index i - 1.
        if (!threadSafe) {
            index = i - 1;
            if (i == 0) {
                return store.placeholderEntry;
            }
        }
        // With dbRowCount 10 and three pending entries, row 12 maps to index 11, which is
        // pending[1]. Row 14 maps to index 13, which gives null.
        if (index >= rows) {
            if (index - rows >= pendingEntries.size()) {
                return null;
            } else {
                return pendingEntries.get(index - rows);
            }
        } else {
            try {
                // Database rows are looked up by viewindex: index 4 with baseIndex 1 reads
                // viewindex 5.
                selectStatement.setInt(1, index + baseIndex);
                currentResult = selectStatement.executeQuery();
                if (currentResult.next()) {
                    LogFilter logInfo = new LogFilter();
                    logInfo.message = currentResult.getString("Msg");
                    logInfo.pid = currentResult.getString("Pid");
                    logInfo.tid = currentResult.getString("tid");
                    logInfo.dateTime = currentResult.getTimestamp("Time");
                    logInfo.type = currentResult.getString("Type");
                    logInfo.index = currentResult.getInt("index");
                    logInfo.bookmark = currentResult.getInt("bmk");
                    logInfo.remark = currentResult.getString("rmk");
                    logInfo.extraIndex = currentResult.getInt("fileid");
                    logInfo.tag = currentResult.getString("tag");
                    cachedIndex = i;
                    cachedEntry = logInfo;
                    entryCache.put(i, logInfo);
                    cacheOrder.add(logInfo);
                    // The oldest cached entry is evicted when the size reaches 50, so the cache
                    // holds at most 49 entries. A failed query also returns null.
                    if (cacheOrder.size() >= 50) {
                        // the cache is keyed by row, so evict the oldest entry by value
                        entryCache.values().remove(cacheOrder.get(0));
                        cacheOrder.remove(0);
                    }
                    return logInfo;
                } else {
                    return null;
                }
            } catch (SQLException throwables) {
                return null;
            }
        }
    }

    public boolean addEntry(LogFilter entry) {
        // Only entries that the store matches against this view's filterStatement are kept; the
        // return value says whether the entry was added.
        if (store.matchesInStatement(entry, filterStatement)) {
            pendingEntries.add(entry);
        } else {
            return false;
        }
        return true;
    }

    public String getViewId() {
        return viewId;
    }

    public void startWorker() {
        synchronized (store) {
            // An earlier worker reference is dropped and cancelled is reset under the store lock
            // before a new "LogViewDB" thread is started.
            if (worker != null) {
                worker = null;
                cancelled = false;
            }
        }
        Runnable runnable = new FilterQueryTask(this);
        worker = new Thread(runnable, "LogViewDB");
        worker.start();
    }

    public void flushBatch(HashMap<Integer, Integer> indexes) {
        try {
            boolean hasInsert = false;
            insertStatement.clearBatch();
            // indexes maps each pending entry's log index to the logid that is stored. Viewindex
            // values carry on from the rows already in the table: with dbRowCount 10 and baseIndex
            // 1, two pending entries get 11 and 12.
            int viewIndex = dbRowCount + baseIndex;
            for (LogFilter entry : pendingEntries) {
                insertStatement.setInt(1, (indexes.get(entry.index)).intValue());
                insertStatement.setInt(2, viewIndex++);
                insertStatement.addBatch();
                hasInsert = true;
            }
            // The insert event uses table rows, shifted by one while the placeholder is shown:
            // rows 11 to 12 in that example. It fires before the counters move and before the
            // batch runs.
            int firstRow = dbRowCount + (threadSafe ? 0 : 1);
            if (hasInsert) tableModel.fireTableRowsInserted(firstRow, firstRow + pendingEntries.size() - 1);
            movePendingToDb();
            if (hasInsert) insertStatement.executeBatch();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    public void movePendingToDb() {
        // The row total does not change, because the entries only move from the pending list to
        // dbRowCount.
        dbRowCount += pendingEntries.size();
        pendingEntries.clear();
    }

    @Override
    public int findMatchingRow(String cond, boolean isSearchingDown, int rowNum) {
        int index = - 1;
        // The condition is wrapped in parentheses so that it can be joined with "and" in
        // queryIndex.
        cond = "(" + cond + ")";
        index = findMatch(cond, isSearchingDown, rowNum);
        return index;
    }

    @Override
    public ArrayList<LogFilter> getRecords(String filter, int maxRows, boolean forwardSearch) {
        ResultSet resultSet = null;
        String sql = "";
        ArrayList<LogFilter> records = new ArrayList<>();
        try {
            if (filter.isEmpty()) {
                sql = buildViewQuery("*", null) + "order by viewindex";
            } else {
                sql = buildViewQuery("*", "(" + filter + ")") + " order by viewindex";
            }
            // Without forwardSearch the rows come newest-first by viewindex; maxRows of 0 or less
            // means no limit.
            if (!forwardSearch) sql += " desc ";
            if (maxRows > 0) sql += " limit " + maxRows;
            resultSet = store.dbStatement.executeQuery(sql);
            while (resultSet.next()) {
                LogFilter log = new LogFilter();
                log.message = resultSet.getString("Msg");
                log.pid = resultSet.getString("Pid");
                log.tid = resultSet.getString("tid");
                log.dateTime = resultSet.getTimestamp("Time");
                log.tag = resultSet.getString("tag");
                log.type = resultSet.getString("Type");
                log.bookmark = resultSet.getInt("bmk");
                log.remark = resultSet.getString("rmk");
                log.index = resultSet.getInt("index");
                log.extraIndex = resultSet.getInt("fileid");
                records.add(log);
            }
            resultSet.close();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return records;
    }

    @Override
    public DefaultTableModel getTableModel() {
        return tableModel;
    }

    @Override
    public void updateStatus(int totalRows, int selectedRows, int countRows, String interval) {
        // Only a positive selection count is remembered, so a later call with 0 keeps the previous
        // count.
        if (selectedRows > 0) {
            this.selectedCount = selectedRows;
        }
        if (statusListener != null) {
            // For the shared status panel, the text is only sent when the selected bottom tab is a
            // LogPanel for this view, or is not a LogPanel at all.
            if (statusListener == GUI.statusPanel) {
                Component component = GUI.instance.bottomTabs.getSelectedComponent();
                if (component != null && component instanceof LogPanel) {
                    if (((LogPanel) component).tab != this) {
                        return;
                    }
                }
            }
            DecimalFormat format = new DecimalFormat("###,###");
            String wrapTitle = this.title;
            if (wrapTitle.length() > 32) {
                wrapTitle = wrapTitle.substring(0, 32) + "...";
            }
            String text = "[V:" + wrapTitle + "]" + GUI.getString("str_total") + ":" + format.format(totalRows);
            // When more than one row is selected, the selection count is shown; otherwise the
            // remembered count is shown.
            if (countRows > 1) {
                text += " " + GUI.getString("str_select_num") + ":" + format.format(countRows);
            } else if (selectedCount >= 0) {
                text += " " + GUI.getString("str_selected") + ":" + format.format(selectedCount);
            }
            if (interval != null && ! interval.isEmpty()) {
                text += " " + GUI.getString("str_interval") + ":" + interval;
            }
            statusListener.accept(text);
        }
    }

    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DISPOSE = 2;

    int queryIndex(int from, int to, boolean isSearchingDown, String filter) {
        ResultSet resultSet = null;
        String sql = "";
        int index = - 1;
        try {
            // Descending order when searching down makes the closest lower viewindex in [from, to]
            // win. No match returns -1.
            sql = buildViewQuery("viewindex", "viewindex <= " + to + " and viewindex >= " + from + " and " + filter) + " order by viewindex " + (isSearchingDown ? "desc" : "");
            resultSet = store.dbStatement.executeQuery(sql);
            if (resultSet.next()) {
                index = resultSet.getInt("viewindex");
            }
            resultSet.close();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return index;
    }

    /**
     * Pending rows are flushed first so they can be matched. The search moves in windows of 1000
     * viewindex values. rowIndex is one above the table row, as the store's lookupRowIndex takes it.
     * "Down" walks toward lower indexes: with rowIndex 2500 and baseIndex 1, it checks 1500–2499,
     * then 500–1499, then -500–499. No match returns -1.
     */
    public int findMatch(String filter, boolean isSearchingDown, int rowIndex) {
        int index = - 1;
        if (pendingEntries.size() > 0) store.flush(false);
        int pos = rowIndex + baseIndex - 1;
        if (isSearchingDown) {
            while (pos > baseIndex) {
                index = queryIndex(pos - 1000, pos - 1, isSearchingDown, filter);
                if (index >= 0) {
                    break;
                }
                pos -= 1000;
            }
        } else {
            // The upward search stops once pos passes the last stored viewindex, baseIndex +
            // dbRowCount.
            while (pos <= baseIndex + dbRowCount) {
                index = queryIndex(pos + 1, pos + 1000, isSearchingDown, filter);
                if (index >= 0) {
                    break;
                }
                pos += 1000;
            }
        }
        // This converts a viewindex back to a row. With baseIndex 1, -1 stays -1 and viewindex
        // 1500 gives 1500.
        return index - baseIndex + 1;
    }

    public DefaultTableModel tableModel;
    String filter;
    String rawFilter;
    String title;
    String description;
    boolean hidden = false;
    public String viewId = "";
    public boolean dirty = false;
    WeakReference<LogViewHost> parentRef = null;
    Thread worker = null;
    final LogCatStore store;
    /**
     * baseIndex is the viewindex of the first stored row; offsets are added to it when reading and
     * inserting.
     */
    int baseIndex = 1;
    /**
     * While threadSafe is false, row 0 is a placeholder and dbRowCount is read without taking
     * lock.
     */
    boolean threadSafe = false;
    /**
     * dbRowCount is the number of rows already inserted into the view table; pending entries come
     * after them.
     */
    int dbRowCount = 0;
    LinkedList<LogFilter> pendingEntries = new LinkedList();
    Object lock = new Object();
    /**
     * cachedIndex and cachedEntry hold the last row read from the database; -1 means nothing is
     * cached.
     */
    int cachedIndex = - 1;
    LogFilter cachedEntry = null;
    /**
     * entryCache is keyed by table row, and cacheOrder keeps the insertion order used for
     * eviction.
     */
    HashMap<Integer, LogFilter> entryCache = new HashMap<>();
    LinkedList<LogFilter> cacheOrder = new LinkedList<>();
    PreparedStatement selectStatement = null;
    ResultSet currentResult = null;
    PreparedStatement filterStatement = null;
    PreparedStatement insertStatement = null;
    public String tabId = null;
    TextListener statusListener = null;
    TabPanelHost viewHost = null;
    Window window = null;
    public int state = STATE_ACTIVE;
    PairListener changeListener = null;
    RowActionListener selectionHandler = null;
    LogCatWindow table = null;
    int selectedCount = 0;

    void refreshTable(LogTableModel tableModel, LogCatWindow table) {
        // The entry at the lead selection is saved before the data-changed event, so RowSelectTask
        // can select it again later on the event thread.
        int row = table.getSelectionModel().getLeadSelectionIndex();
        LogFilter savedEntry = tableModel.getEntry(row);
        table.resizeColumns();
        tableModel.fireTableDataChanged();
        if (savedEntry != null) {
            SwingUtilities.invokeLater(new RowSelectTask(this, savedEntry));
        }
    }

    private Object monitor = new Object();
    boolean cancelled = false;
}
