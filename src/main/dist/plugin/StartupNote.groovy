package com.lanbevan.plugin.apps

/**
 * Runs at start-up (autoRun=true) and writes where the plug-ins are read from into the log.
 */
class StartupNote {
    def run(PluginHandler plugin) {
        plugin.logLine("plug-ins: " + plugin.getProgramPath() + File.separator + "plugin")
    }
}
