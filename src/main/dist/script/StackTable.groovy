package com.lanbevan.script.apps

/**
 * A breakpoint / console script ("script StackTable" in the debugger console): shows the stack of
 * the stopped thread as a table (depth, frame) and counts the hits of the breakpoint it runs on.
 */
class StackTable {
    String run(DeviceHandler d) {
        List<List<String>> rows = [["#", "frame (method:line)"]]
        int n = d.getStackFrameCount()
        for (int i = 0; i < n; i++) {
            rows << [String.valueOf(i), d.getStackFrame(i)]
        }
        d.showTable(rows)
        return d.getThreadName() + ": " + n + " frames, hit " + d.count() + " times"
    }
}
