package com.lanbevan.script.apps

import java.sql.ResultSet

/**
 * Follows the battery level the system logs (healthd "battery l=85 v=4120 t=30.1 ..." lines):
 * first and last level, the change per hour, and a view of those lines.
 */
class LogcatBattery {
    String run(LogCatScriptHandler logcat) {
        String condition = "tag='healthd' and msg like '%battery l=%'"
        ResultSet rs = logcat.queryLogcat("select time, msg from t_logcat where " + condition + " order by time")
        def level = ~/battery l=(\d+)/
        List<Object[]> points = []
        while (rs != null && rs.next()) {
            def m = level.matcher(rs.getString("msg"))
            if (m.find()) {
                points << ([rs.getTimestamp("time"), Integer.parseInt(m.group(1))] as Object[])
            }
        }
        if (points.isEmpty()) {
            return "No battery level in this log"
        }
        def first = points.first(), last = points.last()
        double hours = (((java.sql.Timestamp) last[0]).time - ((java.sql.Timestamp) first[0]).time) / 3600000.0
        String rate = hours > 0 ? String.format("%.1f%%/h", ((int) last[1] - (int) first[1]) / hours) : "-"
        logcat.setupViewByCondition(logcat.getLogCatViewId(), condition)
        return "Battery " + first[1] + "% -> " + last[1] + "% (" + rate + ", " + points.size() + " samples)"
    }
}
