package com.lanbevan.script.apps

import java.sql.ResultSet

/**
 * Counts the log lines of one level (para "level", default E) per tag and opens a view of them.
 */
class ErrorSummary {
    String run(LogCatScriptHandler logcat) {
        HashMap<String, Object> args = logcat.getScriptArgs()
        // The level goes into the SQL text (the script API takes no parameters), so only letters stay
        String level = (args?.get("level") ?: "E").toString().replaceAll("[^A-Za-z]", "")
        int max = Integer.parseInt((args?.get("max") ?: "100").toString())
        ResultSet rs = logcat.queryLogcat("select tag, count(*) as n from t_logcat where type='" + level
                + "' group by tag order by n desc limit " + max)
        StringBuilder sb = new StringBuilder()
        int total = 0
        while (rs != null && rs.next()) {
            sb.append(rs.getString("tag")).append(": ").append(rs.getInt("n")).append("\n")
            total += rs.getInt("n")
        }
        if (total == 0) {
            return "No log lines of level " + level
        }
        logcat.setupViewByCondition(logcat.getLogCatViewId(), "type='" + level + "'")
        logcat.logLine("[" + level + "] " + total + " lines\n" + sb)
        return null
    }
}
