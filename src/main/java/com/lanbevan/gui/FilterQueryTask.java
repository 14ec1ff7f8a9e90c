/*
 * Fills a view's t_logview table with the record ids that its filter selects, and holds the
 * store's monitor the whole time. Unless threadSafe is already true, it builds an INSERT ...
 * SELECT from owner.filter, using either one select or a union of several, ordered by
 * owner.description. It then reads the new viewindex range back into the view. The finally block
 * resets cachedIndex and posts FilterQueryDoneTask to the Swing thread.
 */
package com.lanbevan.gui;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.SwingUtilities;

class FilterQueryTask implements Runnable {
    final LogView owner;

    boolean stopRequested;

    public FilterQueryTask(LogView y) {
        this.owner = y;
        this.stopRequested = false;
    }

    @Override
    public void run() {
        // Holds the monitor of owner.store for the whole run, so only one such fill runs on it at
        // a time.
        synchronized (this.owner.store) {
            PreparedStatement stmt = null;
            try {
                // Waits 100 ms before starting; an interrupt is only printed, and the fill goes
                // on.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                stmt = this.owner.store.dbConnection.prepareStatement("insert into t_logview" + this.owner.viewId + "(logid,viewindex) values (?, ?);");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // A failed prepare ends the run here, before the try block, so no done task is posted.
            if (stmt == null) {
                return;
            }
            int viewIndex = this.owner.baseIndex;
            try {
                if (!this.owner.threadSafe) {
                    // A filter with no letters, digits or underscores, such as "( )", has nothing
                    // to query, so the view is marked filled and the finally block still runs.
                    if (this.owner.filter.replaceAll("(?im)[^\\w\\d]*", "").isEmpty()) {
                        this.owner.threadSafe = true;
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    if (this.owner.filter.trim().startsWith("union:")) {
                        String desc = this.owner.filter.trim();
                        // The leading newline lets the first clause split like the rest. For
                        // example, "union: a" and "union: b" on two lines split into an empty
                        // piece, " a" and " b". The empty piece is skipped, and each other piece
                        // becomes a parenthesised buildSelect("*", piece) joined by union.
                        String[] filterStrings = ("\n" + desc).split("\nunion:");
                        for (String str : filterStrings) {
                            if (!str.trim().isEmpty()) {
                                if (sb.length() > 0)
                                    sb.append(" union ");
                                sb.append("(");
                                sb.append(LogCatStore.buildSelect("*", str));
                                sb.append(")");
                            }
                        }
                        // The union is wrapped as a derived table, so only `recid` is inserted and
                        // the ORDER BY applies to the combined rows.
                        sb.insert(0, "select `recid` from (");
                        sb.append(") ");
                        if (this.owner.description != null && this.owner.description.length() > 0)
                            sb.append(" order by " + this.owner.description);
                    } else {
                        sb.append(LogCatStore.buildSelect("`recid`", this.owner.filter));
                        if (this.owner.description != null && this.owner.description.length() > 0)
                            sb.append(" order by " + this.owner.description);
                    }
                    sb.insert(0, "insert into t_logview" + this.owner.viewId + "(logid) ");
                    this.owner.store.dbStatement.execute(sb.toString());
                    // Base index and row count come from the viewindex range. For example, indexes
                    // 5 to 14 give baseIndex 5 and dbRowCount 10. An empty table leaves both as
                    // they are.
                    ResultSet rs = this.owner.store.dbStatement.executeQuery("select max(`viewindex`) as maxvalue, min(`viewindex`) as minvalue from t_logview" + this.owner.viewId);
                    if (rs.next() && rs.getObject("minvalue") != null) {
                        this.owner.baseIndex = rs.getInt("minvalue");
                        this.owner.dbRowCount = rs.getInt("maxvalue") - this.owner.baseIndex + 1;
                    }
                    this.owner.threadSafe = true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // Reached on success, on SQL failure and on the empty-filter return alike, so the
                // view is refreshed in each of these cases.
                synchronized (this.owner.lock) {
                    this.owner.cachedIndex = -1;
                    SwingUtilities.invokeLater(new FilterQueryDoneTask(this));
                }
                try {
                    stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            this.owner.worker = null;
        }
    }
}
