package com.lanbevan.plugin.apps

import javax.swing.JFileChooser
import javax.swing.filechooser.FileNameExtensionFilter

/**
 * Turns an Android method trace (.trace) into a sequence diagram: pick the file, then the classes
 * to show; the diagram opens in the UML editor.
 */
class TraceViewUML {
    def run(PluginHandler plugin) {
        JFileChooser chooser = new JFileChooser()
        chooser.setFileFilter(new FileNameExtensionFilter("Method trace", "trace"))
        if (chooser.showOpenDialog(plugin.getCurrentWindow()) != JFileChooser.APPROVE_OPTION) {
            return
        }
        String trace = chooser.getSelectedFile().getAbsolutePath()
        ArrayList<String> classes = plugin.selectClassPathByTraceView(trace, null, plugin.getCurrentWindow())
        if (classes == null || classes.isEmpty()) {
            return
        }
        String lines = plugin.parseUMLFromTraceFile(trace, null, classes, [3])
        plugin.ui.editUML(null, "@startuml\n" + lines + "@enduml\n")
    }
}
