package com.lanbevan.script.apps

import java.sql.ResultSet

/**
 * Sums up the garbage collections the runtime logs: how many, memory freed and time paused per
 * process, and opens a view of them. ART writes "... GC freed 15024(1034KB) AllocSpace objects,
 * 3(60KB) LOS objects, 20% free, 4MB/5MB, paused 2.5ms total 30ms", Dalvik "GC_CONCURRENT freed
 * 2049K, 65% free 3571K/9991K, paused 1ms+2ms".
 */
class LogcatMemoryGc {
    String run(LogCatScriptHandler logcat) {
        String condition = "msg like '%GC%freed%'"
        ResultSet rs = logcat.queryLogcat("select pid, msg from t_logcat where " + condition)
        Map<String, long[]> byPid = new TreeMap<>()
        def freed = ~/(?:freed\s+|\d+\()(\d+)([KMG]?)B?(?=[),\s]|$)/
        def paused = ~/(?:paused\s+|\G[,+])([\d.]+)(us|ms|s)/
        while (rs != null && rs.next()) {
            String msg = rs.getString("msg")
            long[] sum = byPid.computeIfAbsent(rs.getString("pid")) { new long[3] }
            sum[0]++
            def f = freed.matcher(msg)
            while (f.find()) {
                long n = Long.parseLong(f.group(1))
                sum[1] += f.group(2) == "M" ? n * 1024 : f.group(2) == "G" ? n * 1024 * 1024 : f.group(2) == "" ? n.intdiv(1024) : n
            }
            def p = paused.matcher(msg)
            while (p.find()) {
                double v = Double.parseDouble(p.group(1))
                sum[2] = sum[2] + (long) (p.group(2) == "ms" ? v * 1000 : p.group(2) == "s" ? v * 1000000 : v)
            }
        }
        if (byPid.isEmpty()) {
            return "No garbage collection in this log"
        }
        byPid.each { pid, s ->
            logcat.logLine("pid " + pid + " (" + logcat.getProcessName(pid) + "): " + s[0] + " GCs, " + s[1] + " KB freed, " + s[2] / 1000d + " ms paused")
        }
        logcat.showLogPanel(true)
        logcat.setupViewByCondition(logcat.getLogCatViewId(), condition)
        return null
    }
}
