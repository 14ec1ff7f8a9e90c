package com.lanbevan.script.apps

import javax.swing.*
import java.awt.BorderLayout

/**
 * The UML trace window: while classes are traced in the debugger, every call and return arrives
 * as one PlantUML sequence line ("uml_trace" messages, key "arg") and is appended here. "Show
 * diagram" opens the collected sequence in the UML editor with its live preview.
 */
class UMLTrace {
    JTextArea text = new JTextArea()

    JFrame run(GroovyBinder binder) {
        JFrame frame = new JFrame("UML trace")
        text.setEditable(true)
        JButton show = new JButton("Show diagram")
        show.addActionListener { binder.ui.editUML(null, "@startuml\n" + text.getText() + "@enduml\n") }
        JButton clear = new JButton("Clear")
        clear.addActionListener { text.setText("") }
        JButton settings = new JButton("Trace settings")
        settings.addActionListener { binder.umlTraceSetting() }
        JPanel buttons = new JPanel()
        [show, clear, settings].each { buttons.add(it) }
        frame.getContentPane().add(new JScrollPane(text), BorderLayout.CENTER)
        frame.getContentPane().add(buttons, BorderLayout.SOUTH)
        frame.setSize(700, 500)
        frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE)

        binder.handler.regist("uml_trace", new IScriptHandler() {
            Object handlerMessage(String type, HashMap<?, ?> data) {
                String line = data.get("arg")
                if (line != null) {
                    SwingUtilities.invokeLater {
                        text.append(line.endsWith("\n") ? line : line + "\n")
                        text.setCaretPosition(text.getDocument().getLength())
                    }
                }
                return null
            }
        })
        frame.setVisible(true)
        return frame
    }
}
