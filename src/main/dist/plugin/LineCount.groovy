package com.lanbevan.plugin.apps

/**
 * Counts the lines of the files chosen in the file explorer (folders: every file below them).
 */
class LineCount {
    def run(PluginHandler plugin) {
        def paths = plugin.getScriptArgs()?.get("file_explorer.path_list") ?: []
        long total = 0
        paths.each { String p ->
            if (new File(p).isDirectory()) new File(p).eachFileRecurse { File f ->
                if (f.isFile()) {
                    int n = f.readLines().size()
                    total += n
                    plugin.logLine(f.path + ": " + n)
                }
            }
            if (new File(p).isFile()) {
                int n = new File(p).readLines().size()
                total += n
                plugin.logLine(p + ": " + n)
            }
        }
        plugin.logLine("total: " + total)
        plugin.showLogPanel(true)
    }
}
