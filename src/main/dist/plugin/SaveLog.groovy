package com.lanbevan.plugin.apps

import java.awt.event.ActionListener

/**
 * A background plug-in: writes a log line each time the editor saves a file.
 */
class SaveLog {
    // the event bus keeps its listeners weakly: the plug-in holds its own
    ActionListener listener

    def run(PluginHandler plugin) {
        listener = { e ->
            if (e.getActionCommand() == "editor.save") {
                plugin.logLine("saved: " + plugin.getCurrentFile())
            }
        } as ActionListener
        plugin.addEventListener(listener)
    }
}
