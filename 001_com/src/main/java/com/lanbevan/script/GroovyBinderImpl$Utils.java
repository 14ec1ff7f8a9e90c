package com.lanbevan.script;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.IntState;
import com.lanbevan.gui.LogCatStore;
import com.lanbevan.gui.LogViewPanel;
import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.SourceEditorPanel;
import com.lanbevan.gui.codeparser.JasminParser;
import com.lanbevan.gui.codeparser.StructNode;
import com.lanbevan.gui.codeparser.KotlinParser;
import com.lanbevan.gui.codeparser.ScriptStructParser;
import com.lanbevan.gui.codeparser.StructParser;
import com.lanbevan.gui.codeparser.LineParserBase;
import com.lanbevan.gui.codeparser.CppStructParser;
import com.lanbevan.gui.codeparser.SourceParser;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.FileUtil;
import com.ini.config.IniReader;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

class GroovyBinderImpl$Utils {

    private StructParser getCodeParser(String path) {
        StructParser parser = null;
        // Suffix checks run top to bottom, so a path that FileUtil.isSourceFile accepts gets
        // CppStructParser even if it also ends in ".kt" or ".scala". Returns null for any
        // unmatched suffix, and callers must treat that as "nothing to parse".
        if (path.endsWith(".smali")) {
            parser = new JasminParser();
        } else if (path.endsWith(".java") || path.endsWith(".aidl") || path.endsWith(".class")) {
            parser = new SourceParser();
        } else if (path.endsWith(".groovy")) {
            parser = new SourceParser();
        } else if (FileUtil.isSourceFile(path)) {
            parser = new CppStructParser();
        } else if (path.endsWith(".kt") || path.endsWith(".scala")) {
            parser = new KotlinParser();
        } else if (path.endsWith(".uml") || path.endsWith(".puml")) {
            parser = new ScriptStructParser();
        }
        return parser;
    }

    /**
     * Returns an empty map when no parser matches, when parsing throws, or when no exported node
     * is found. Otherwise it holds "mainclass", "package" (empty for a node with no parent) and
     * "pos" (the node's minVersion).
     */
    public HashMap<String, Object> parseMainClass(String path) {
        final StructParser parser = getCodeParser(path);
        final HashMap<String, Object> map = new HashMap();

        // All parsing in this class is serialized on this instance, so concurrent script calls
        // parse one file at a time.
        synchronized (this) {
            if (parser != null) {
                try {
                    StructNode root = parser.parseStructNode(path, null);
                    StructNode topNode = root.findFirstExported();

                    if (topNode != null) {
                        map.put("mainclass", topNode.qualifyName(""));

                        if (topNode.parent() != null) {
                            map.put("package", ((StructNode) topNode.parent()).qualifyName(""));
                        } else {
                            map.put("package", "");
                        }

                        map.put("pos", topNode.minVersion);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Every listed definition shares the package name of the first unit node. A definition with no
     * parent gets an empty package. Parse failures give an empty or partial list.
     */
    public ArrayList<HashMap<String, Object>> parseTopClasses(String path) {
        StructParser parser = getCodeParser(path);
        ArrayList<HashMap<String, Object>> clsList = new ArrayList();

        synchronized (this) {
            if (parser != null) {
                try {
                    StructNode root = parser.parseStructNode(path, null);
                    ArrayList<StructNode> definitions = new ArrayList<StructNode>();

                    root.collectDefinitions(definitions);

                    StructNode pkgNode = root.findFirstUnit();
                    String packageName = "";
                    if (pkgNode != null) {
                        packageName = pkgNode.qualifyName("");
                    }

                    for (StructNode topNode : definitions) {
                        if (topNode != null) {
                            HashMap<String, Object> map = new HashMap();
                            map.put("mainclass", topNode.qualifyName(""));

                            if (topNode.parent() != null) {
                                map.put("package", packageName);
                            } else {
                                map.put("package", "");
                            }

                            map.put("pos", topNode.minVersion);
                            clsList.add(map);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return clsList;
    }

    /**
     * Unlike getCodeParser, ".scala" gets no parser here, so such files are silently not visited.
     */
    public void visitSourceStruct(String path, StructNodeVisitor visitor) {
        StructParser parser = null;
        if (path.endsWith(".smali")) {
            parser = new JasminParser();
        } else if (path.endsWith(".java") || path.endsWith(".aidl") || path.endsWith(".class")) {
            parser = new SourceParser();
        } else if (path.endsWith(".groovy")) {
            parser = new SourceParser();
        } else if (FileUtil.isSourceFile(path)) {
            parser = new CppStructParser();
        } else if (path.endsWith(".kt")) {
            parser = new KotlinParser();
        } else if (path.endsWith(".uml") || path.endsWith(".puml")) {
            parser = new ScriptStructParser();
        }

        synchronized (this) {
            if (parser != null) {
                try {
                    StructNode root = parser.parseStructNode(path, null);
                    if (root != null) {
                        root.accept(visitor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Here the path only selects the parser. The text in source is parsed, and no path is passed
     * to the parser.
     */
    public void visitSourceStruct(String source, String path, StructNodeVisitor visitor) {
        StructParser parser = null;
        if (path.endsWith(".smali")) {
            parser = new JasminParser();
        } else if (path.endsWith(".java") || path.endsWith(".aidl") || path.endsWith(".class")) {
            parser = new SourceParser();
        } else if (path.endsWith(".groovy")) {
            parser = new SourceParser();
        } else if (FileUtil.isSourceFile(path)) {
            parser = new CppStructParser();
        } else if (path.endsWith(".kt")) {
            parser = new KotlinParser();
        } else if (path.endsWith(".uml") || path.endsWith(".puml")) {
            parser = new ScriptStructParser();
        }

        synchronized (this) {
            if (parser != null) {
                try {
                    StructNode root = parser.parseStructNode(null, source);
                    if (root != null) {
                        root.accept(visitor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for ".smali", C/C++ sources, ".uml"/".puml", unknown suffixes and on parse
     * errors. Only Java-like, Groovy and ".kt" paths yield a set.
     */
    public HashSet<String> getImportSet(String source, String path) {
        LineParserBase parser = null;
        if (path.endsWith(".smali")) {
            // no import parsing for this type
        } else if (path.endsWith(".java") || path.endsWith(".aidl") || path.endsWith(".class")) {
            parser = new SourceParser();
        } else if (path.endsWith(".groovy")) {
            parser = new SourceParser();
        } else if (FileUtil.isSourceFile(path)) {
            // no import parsing for this type
        } else if (path.endsWith(".kt")) {
            parser = new KotlinParser();
        } else if (path.endsWith(".uml") || path.endsWith(".puml")) {
            // no import parsing for this type
        }

        synchronized (this) {
            if (parser != null) {
                try {
                    if (parser instanceof SourceParser) {
                        return ((SourceParser) parser).collectImports(path, source);
                    } else if (parser instanceof KotlinParser) {
                        return ((KotlinParser) parser).parseImportSet(path, source);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no editor is open for the uri.
     */
    public String getSourceText(String uri) {
        SourceEditorPanel editor = GUI.getEditor(uri, (String) null);
        if (editor != null) {
            return editor.getText();
        }
        return null;
    }

    public String getSourceFile(String uri) {
        SourceEditorPanel editor = GUI.getEditor(uri, (String) null);
        if (editor != null) {
            return editor.filePath;
        }
        return null;
    }

    public ArrayList<String> getFileExplorerSelectedFiles() {
        return GUI.instance.fileExplorer.getSelectedFiles();
    }

    public ArrayList<String> getRemoteFileExplorerSelectedFiles() {
        return GUI.instance.remoteFileExplorer.getSelectedFiles();
    }

    public void setEditorMarkRange(String uri, List<int[]> markRanges) {
        SourceEditorPanel editor = GUI.getEditor(uri, (String) null);
        if (editor != null) {
            editor.setMarkRanges(markRanges);
        }
    }

    public boolean isDemoVersion() {
        return true;
    }

    public String getQTraceVersion() {
        return "0.2.8.9";
    }

    public long getValue(String text) {
        return TextUtils.parseLongAuto(text);
    }

    public ArrayList<HashMap<String, String>> readIniFile(String path) {
        IniReader reader = new IniReader(true);
        try {
            reader.setOption(true);
            reader.load(path);

            // Returns null instead of throwing when loading fails.
            return _loadInitFile(reader);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Builds one map per section, in the order getSections returns them. "[sec]" holds the section
     * name and "[pos]" holds its position as text. All other entries are the section's keys, with
     * the two characters backslash and n turned back into newlines.
     */
    private static ArrayList<HashMap<String, String>> _loadInitFile(IniReader reader) {
        // get sections
        ArrayList<String> list = (ArrayList<String>) reader.getSections();

        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();

        for (String section : list) {
            HashMap<String, String> map = new HashMap<String, String>();

            String secText = section;
            map.put("[sec]", secText);

            Map<String, String> valueMap = reader.getSectionValues(section);

            int pos = reader.getSectionPosition(section);
            map.put("[pos]", String.valueOf(pos));

            Set<String> keys = valueMap.keySet();
            for (String key : keys) {
                String value = valueMap.get(key);
                if (value != null) {
                    value = value.replace("\\n", "\n");
                }
                map.put(key, value);
            }

            result.add(map);
        }

        return result;
    }

    /**
     * Takes the shape returned by readIniFile. Maps with no "[sec]" entry are skipped, and the
     * whole call returns false only when an IOException occurs.
     */
    public boolean writeIniFile(String path, List<HashMap<String, String>> sectionList) {
        IniReader reader = new IniReader(true);
        try {
            for (HashMap<String, String> valueMap : sectionList) {
                String section = valueMap.get("[sec]");
                if (section == null) {
                    continue;
                }

                reader.addSection(section);

                for (String key : valueMap.keySet()) {
                    // Skips the bracketed entries "[sec]" and "[pos]" so they are not written back
                    // as ordinary keys.
                    if (key.startsWith("[")) {
                        continue;
                    }
                    // A key equal to the section's own name is never written.
                    if (key.equals(section)) {
                        continue;
                    }

                    String value = valueMap.get(key);
                    if (value != null) {
                        // Turns real newlines into the two characters backslash and n, the reverse
                        // of the replace in _loadInitFile, so a multi-line value stays on one
                        // line.
                        if (value.contains("\n")) {
                            value = value.replace("\n", "\\n");
                        }
                    }

                    reader.setValue(section, key, value);
                }
            }

            reader.save(path);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public String readTextFile(String path) {
        return FileUtil.readSourceText(path, null);
    }

    public boolean saveTextFile(String path, String text) {
        return FileUtil.writeFile(path, text);
    }

    public void addAutoCleanCachePath(String path) {
        ProjectManager.addTempPath(path);
    }

    public void callPlugin(String key, HashMap<String, Object> params, ActionListener filter) {
        GUI.instance.pluginManager.callPlugin(key, params, filter);
    }

    public void callLogcatScript(String script, HashMap<String, Object> params, ActionListener filter) {
        GUI.instance.getMainWindow().getWorkspace().getLogcatManager().callScript(script, params, filter);
    }

    /**
     * Queues the runnable on the Swing event dispatch thread and returns before it runs.
     */
    public void runInScriptThread(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Builds an instance reflectively. A null args array uses the no-argument constructor.
     * Otherwise the constructor is looked up by each argument's exact runtime class, so a
     * constructor declared with a supertype, an interface or a primitive parameter is not matched.
     * That failure, a null element in args, and any constructor exception are all caught and give
     * null.
     */
    public Object newInstance(String className, Object[] args) {
        try {
            Class clazz = Class.forName(className);

            if (args == null) {
                return clazz.newInstance();
            }

            Class[] argClasses = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                argClasses[i] = args[i].getClass();
            }

            Constructor ctor = clazz.getDeclaredConstructor(argClasses);
            // Lets non-public constructors be called.
            ctor.setAccessible(true);

            return ctor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getKeyModifier() {
        return IntState.value;
    }

    /**
     * Returns null when there is no main log view. Each call creates a new handler.
     */
    public LogCatScriptHandler getMainLogCatHandler() {
        LogCatScriptHandler handler = null;

        LogViewPanel logView = GUI.getMainWindow().getWorkspace().getLogcatManager().getMainLogView();
        if (logView == null) {
            return null;
        }

        handler = (LogCatScriptHandler) logView.createScriptHandler();
        return handler;
    }

    public HashMap<String, LogCatScriptHandler> getLogCatHandlerMap() {
        HashMap<String, LogCatScriptHandler> map = new HashMap();

        int count = 1;
        for (LogViewPanel logView : GUI.instance.getLogViews()) {
            String sourceFile;
            // A log view with no database path is labelled "[Logcat]" instead of a file name.
            if (logView.dbPath == null) {
                sourceFile = "[Logcat]";
            } else {
                File file = new File(logView.dbPath);
                sourceFile = file.getName();
            }

            LogCatStore logCat = logView.getModel();
            HashMap<String, String> cachedViewKeys = logCat.getViewNames();

            for (String viewKey : cachedViewKeys.keySet()) {
                // Each key combines the store's hash code, the view key, the source file name and
                // the view's display name. For example, hash 12345, view "v1", file "app.db" and
                // name "Errors" give "12345:v1::app.dbErrors". There is no separator between the
                // file name and the display name.
                String key = String.valueOf(logCat.hashCode())
                        + ":" + viewKey + "::" + sourceFile + cachedViewKeys.get(viewKey);
                LogCatScriptHandler handler = (LogCatScriptHandler) logCat.createScriptHandler(viewKey);

                map.put(key, handler);
            }
        }
        return map;
    }
}
