package com.lanbevan.plugin.apps

import javax.swing.JButton
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.table.DefaultTableModel
import java.awt.BorderLayout

/**
 * A tab listing the processes of the current device (name, pid), refreshed on demand. A folder
 * plug-in: every .groovy file here is compiled, this one is the main file.
 */
class Monitor {
    def run(PluginHandler plugin) {
        DefaultTableModel model = new DefaultTableModel(["Process", "PID"] as Object[], 0)
        plugin.onTabInit {
            JButton refresh = new JButton("Refresh")
            refresh.addActionListener { fill(plugin, model) }
            plugin.getPanel().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER)
            plugin.getPanel().add(refresh, BorderLayout.NORTH)
            fill(plugin, model)
        }
    }

    static void fill(PluginHandler plugin, DefaultTableModel model) {
        model.setRowCount(0)
        Map<String, String> processes = plugin.device.getProcessMap() ?: [:]
        processes.sort().each { name, pid -> model.addRow([name, pid] as Object[]) }
    }
}
