package com.lanbevan.script.apps

import java.text.SimpleDateFormat

import javax.swing.JFileChooser

/**
 * Reads a saved "adb logcat -v threadtime" text file into the current log view.
 */
class ImportLog {
    String run(LogCatScriptHandler logcat) {
        JFileChooser chooser = new JFileChooser()
        if (chooser.showOpenDialog(logcat.getCurrentWindow()) != JFileChooser.APPROVE_OPTION) {
            return null
        }
        def pattern = ~/^(\d\d-\d\d \d\d:\d\d:\d\d\.\d+)\s+(\d+)\s+(\d+)\s+([VDIWEF])\s+(.*?)\s*: (.*)$/
        ArrayList<ScriptLogCatRecord> records = new ArrayList<>()
        chooser.getSelectedFile().eachLine("UTF-8") { String line ->
            def m = pattern.matcher(line)
            if (m.matches()) {
                ScriptLogCatRecord r = new ScriptLogCatRecord()
                r.dateTime = new java.sql.Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                        .parse(Calendar.getInstance().get(Calendar.YEAR) + "-" + m.group(1)).time)
                r.strPid = m.group(2); r.strTid = m.group(3)
                r.strType = m.group(4); r.strTag = m.group(5); r.strMsg = m.group(6)
                records.add(r)
            }
        }
        logcat.addLogcatRecord(records)
        return records.size() + " lines imported"
    }
}
