package com.lanbevan.script.apps

/**
 * Writes the remark "crash" on the lines of crashes (FATAL EXCEPTION, ANR) and reports how many
 * there are.
 */
class MarkCrashes {
    String run(LogCatScriptHandler logcat) {
        int n = logcat.setRemark("msg like '%FATAL EXCEPTION%' or msg like '%ANR in%'", "crash")
        return n > 0 ? n + " crash lines marked" : "No crash found"
    }
}
