package com.lanbevan.plugin.apps

import javax.swing.JOptionPane
import javax.swing.SwingUtilities

/**
 * Records a method trace of a process of the device (optlib/TraceView.jar) until the user stops
 * it, then shows the calls of the classes picked from it as a sequence diagram in the UML editor.
 */
class TraceCapture {
    def run(PluginHandler plugin) {
        def window = plugin.getCurrentWindow()
        String trace = plugin.device.captureTraceView(null, null, null, null, { e ->
            String out = plugin.getLocal("trace_capture_out")
            if (e.getSource() != "[success]" || out == null) {
                plugin.logLine("method trace: " + e.getSource())
                return
            }
            SwingUtilities.invokeLater {
                ArrayList<String> classes = plugin.selectClassPathByTraceView(out, null, window)
                if (classes != null && !classes.isEmpty()) {
                    plugin.ui.editUML(null, "@startuml\n" + plugin.parseUMLFromTraceFile(out, null, classes, [3]) + "@enduml\n")
                }
            }
        } as java.awt.event.ActionListener, window)
        if (trace == null) {
            return
        }
        plugin.setLocal("trace_capture_out", trace)
        JOptionPane.showMessageDialog(window, "Recording a method trace: press OK to stop.")
        plugin.device.stopTraceView()
    }
}
