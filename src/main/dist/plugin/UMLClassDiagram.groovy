package com.lanbevan.plugin.apps

/**
 * Draws the classes of the file in the editor (their fields, methods and the types they extend
 * or implement) as a PlantUML class diagram in the UML editor.
 */
class UMLClassDiagram {
    def run(PluginHandler plugin) {
        String text = plugin.editor.getText()
        if (text == null) {
            return
        }
        plugin.ui.editUML(null, toUml(text))
    }

    static String toUml(String text) {
        StringBuilder sb = new StringBuilder("@startuml\n")
        def decl = ~/(?m)^\s*(?:public\s+|protected\s+|private\s+|abstract\s+|final\s+|static\s+|open\s+|data\s+)*(class|interface|enum)\s+(\w+)(?:<[^>{]*>)?\s*(?:extends\s+([\w.]+)(?:<[^>{]*>)?)?\s*(?:implements\s+([\w.,\s<>]+))?\s*\{/
        def member = ~/(?m)^\s{4}(?:public\s+|protected\s+|private\s+|static\s+|final\s+|abstract\s+|synchronized\s+)*([\w.<>\[\],]+)\s+(\w+)\s*(\([^)]*\))?\s*(?:throws\s+[\w.,\s]+?)?\s*[;={]/
        def m = decl.matcher(text)
        List<int[]> starts = []
        while (m.find()) {
            String kind = m.group(1), name = m.group(2)
            sb.append(kind == "enum" ? "enum " : kind == "interface" ? "interface " : "class ").append(name).append(" {\n")
            int end = text.indexOf("\n}", m.end())
            String body = text.substring(m.end(), end < 0 ? text.length() : end)
            def mm = member.matcher(body)
            while (mm.find()) {
                if (mm.group(1) in ["return", "new", "else", "throw"]) continue
                sb.append("  ").append(mm.group(2)).append(mm.group(3) != null ? "()" : "").append(" : ").append(mm.group(1)).append("\n")
            }
            sb.append("}\n")
            if (m.group(3) != null) {
                sb.append(m.group(3).tokenize(".").last()).append(" <|-- ").append(name).append("\n")
            }
            if (m.group(4) != null) {
                m.group(4).replaceAll(/<[^>]*>/, "").split(",").each {
                    sb.append(it.trim().tokenize(".").last()).append(" <|.. ").append(name).append("\n")
                }
            }
        }
        return sb.append("@enduml\n").toString()
    }
}
