/*
 * Keeps the global list of scripts declared in INI configuration files and runs them by name.
 * loadScripts clears the list, then reads the project's script manager file (or a default one) and
 * every .scfg file in the script folders. A remote manager file is fetched afterwards on an OkHttp
 * call. Each parsed file adds Script objects and notifies the update listeners. Running a script
 * resolves its source, by download or through ScriptManager.buildScriptSource. The source reaches
 * the callback as the source of a "load_ok" event, and a null event means nothing could be loaded.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.IniReader;
import com.lanbevan.gui.utils.FileUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ScriptRegistry {

    /**
     * Scripts of all loaded files in parse order; cleared only by loadScripts.
     */
    public static ArrayList<Script> scripts = new ArrayList<Script>();
    /**
     * Maximum size of the recent scripts list kept by addRecentScript.
     */
    public static int recentLimit = 10;
    public static String scriptDir = GUI.installDir + File.separator + GUI.scriptDirName;
    static ArrayList<ActionListener> updateListeners = new ArrayList<ActionListener>();

    public static void loadScripts(ProjectConfig config) {
        scripts.clear();

        String path = config.remoteConfig.mRemoteScriptManager;
        if (path == null
                || path.isEmpty()
                || path.compareToIgnoreCase("null") == 0) {
            // An empty or "null" setting falls back to logcat_script.ini in the script directory.
            path = scriptDir + File.separator + "logcat_script.ini";
        }

        // A bare file name, with no colon or path separator, is taken relative to the script
        // directory.
        if (path.indexOf(":") < 0 && path.indexOf("\\") < 0 && path.indexOf("/") < 0) {
            path = scriptDir + File.separator + path;
        }

        boolean ismobile = false;
        // A colon after index 1 marks a URL, as in "http:" with its colon at index 4; a drive
        // letter puts its colon at index 1.
        if (path.indexOf(":") > 1) {
            ismobile = true;
        }

        if (!ismobile) {
            loadScriptFile(path);
        }

        ArrayList<File> containers = new ArrayList<File>();
        // The set drops duplicate base folders and keeps system and user from being added again as
        // subfolders; HashSet leaves the folder order unspecified.
        HashSet<File> containerSet = new HashSet<File>();
        containerSet.add(new File(scriptDir));
        containerSet.add(new File(scriptDir + File.separator + "system"));
        containerSet.add(new File(scriptDir + File.separator + "user"));
        for (File container : containerSet) {
            if (container.exists() == false) {
                continue;
            }
            containers.add(container);
            File[] subDirs = container.listFiles();
            // Only one level of non-hidden subfolders is added.
            for (File subDir : subDirs) {
                if (subDir.getName().startsWith(".") || subDir.isDirectory() == false
                        || containerSet.contains(subDir) == true) {
                    continue;
                }
                containers.add(subDir);
            }
        }

        for (File container : containers) {
            File[] scriptFiles = container.listFiles();
            for (File scriptFile : scriptFiles) {
                if (scriptFile.isFile() == false || scriptFile.getName().endsWith(".scfg") == false) {
                    continue;
                }
                loadScriptFile(scriptFile.getAbsolutePath());

            }
        }

        // The remote file is requested last and parsed on an OkHttp thread, so its scripts arrive
        // after this method returns.
        if (ismobile) {
            new OkHttpClient().newCall(new Request.Builder().url(path).build())
                    .enqueue(new ScriptDownloadHandler(path));
        }

    }

    /**
     * A read error is printed and adds no scripts.
     */
    public static void loadScriptFile(String filePath) {
        File f1 = new File(filePath);
        filePath = f1.getAbsolutePath();
        IniReader reader = new IniReader(true);
        reader.setStrict(true);
        try {
            reader.load(filePath);
            parseScriptConfig(reader, new File(filePath).getParent(), filePath);

        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Matches the normalized path against each script's fileKey.
     */
    public static void removeScriptsFor(String file) {
        file = FileUtil.normalizePath(file);
        ArrayList<Script> obsoletes = new ArrayList<Script>();
        for (Script s : scripts) {
            if (s.fileKey != null && s.fileKey.equals(file)) {
                obsoletes.add(s);
            }
        }
        scripts.removeAll(obsoletes);
    }

    /**
     * Each match is run by name, so when names repeat (compared ignoring case), the path of the
     * first script with that name is executed.
     */
    public static void runScriptsFor(String file, LogCatStore handler, LogCatWindow secondaryHandler,
            LogcatToolBar tertiaryHandler) {
        file = new File(file).getAbsolutePath();
        for (Script script : scripts) {
            if (script.path == null || script.path.equals(file) == false) {
                continue;
            }
            runScript(script.name, new ScriptRunCallback(handler, script, secondaryHandler, tertiaryHandler));
        }
    }

    /**
     * Sections without a "script" key are skipped.
     */
    static void parseScriptConfig(IniReader reader, String fileDir, String filePath) {
        for (String s : reader.getSections()) {
            String name = s;
            // Text from the first "[" onward is dropped from the section name.
            if (name.contains("[")) {
                name = name.substring(0, name.indexOf("["));
            }
            name = resolveScriptName(name);
            Map<String, String> section = reader.getSection(s);
            String path = section.get("script");
            if (path == null) {
                continue;
            }
            // Any path without a colon at index 1, URLs included, goes through
            // FileUtil.resolvePath with fileDir.
            if (path.indexOf(":") != 1) {
                path = FileUtil.resolvePath(fileDir, path);
            }
            String id = section.get("id");

            // For .scfg files fileDir is reassigned to the file's parent, and later sections and
            // icon paths use the new value.
            if (filePath.endsWith(".scfg")) {
                fileDir = new File(filePath).getParent();
            }
            Script script = new Script(name, path, id, fileDir);
            script.fileKey = FileUtil.normalizePath(filePath);
            String type = section.get("type");
            if (type == null) {
                type = "";
            }
            type = type.trim();
            // Types compare ignoring case after trimming; unknown or missing types stay
            // TYPE_NORMAL.
            if (type.compareToIgnoreCase("import_log_script") == 0) {
                script.type = Script.TYPE_IMPORT_LOG;
            } else if (type.compareToIgnoreCase("capture_script") == 0) {
                script.type = Script.TYPE_CAPTURE;
            } else if (type.compareToIgnoreCase("seperator") == 0) {
                script.type = Script.TYPE_SEPARATOR;
            } else if (type.compareToIgnoreCase("open_logcat_script") == 0) {
                script.type = Script.TYPE_OPEN_LOGCAT;
            }

            script.entry = section.get("entry");
            String para = section.get("para");
            if (para == null || para.trim().isEmpty()) {
                script.params = null;
            } else {
                script.params = new HashMap<String, Object>();
                int li = 0;
                // Parts containing "=" split at the first "="; other parts are keyed by their
                // 1-based position, e.g. "a=1|x" gives {a=1, 2=x}.
                for (String subpara : para.trim().split("\\|")) {
                    li++;
                    if (subpara.contains("="))
                        script.params.put(subpara.substring(0, subpara.indexOf("=")),
                                subpara.substring(subpara.indexOf("=") + 1));
                    else {
                        script.params.put(String.valueOf(li), subpara);
                    }

                }

            }
            scripts.add(script);
            String toolbarIcon = section.get("toolbar");
            if (toolbarIcon != null && toolbarIcon.isEmpty() == false) {
                String iconPath = toolbarIcon.replace("/", File.separator);
                script.setToolbarIconPath(FileUtil.resolvePath(fileDir, iconPath));
            }
            if (section.get("background") != null
                    && section.get("background").compareToIgnoreCase("true") == 0) {
                script.background = true;
            }
        }
        // Listeners hear once per parsed file, with an empty source and the "update_script"
        // command.
        ActionEvent event = new ActionEvent("", 0, "update_script");
        for (ActionListener listener : updateListeners) {
            listener.actionPerformed(event);
        }
    }

    public static ArrayList<Script> getNormalScripts() {
        ArrayList<Script> newScriptList = new ArrayList<Script>();
        for (Script s : scripts) {
            if (s.type == Script.TYPE_NORMAL) {
                newScriptList.add(s);
            }
        }
        return newScriptList;
    }

    /**
     * Text up to "::" is dropped. For a "|" list, the entry starting with the current process name
     * (cut at "(") and then ":" wins. E.g. process "app (12)" with "app:Run|b:Go" gives "Run".
     * With no match, the text after the first entry's first colon is used, or else "".
     */
    public static String resolveScriptName(String name) {
        if (name.contains("::")) {
            name = name.substring(name.indexOf("::") + ("::").length());
        }
        String name1 = name;
        if (name.indexOf("|") >= 0) {
            name1 = "";
            String currentProc = GUI.processName.toString();
            if (currentProc.contains("("))
                currentProc = currentProc.substring(0, currentProc.indexOf("(")).trim();
            for (String item : name.split("\\|")) {
                item = item.trim();
                if (item.startsWith(currentProc)) {
                    item = item.substring(currentProc.length()).trim();
                    if (item.startsWith(":")) {
                        name1 = item.substring(1).trim();
                        break;
                    }
                }
            }
            if (name1.isEmpty() && name.split("\\|").length > 0) {
                String first = name.split("\\|")[0].trim();
                if (first.contains(":")) {
                    name1 = first.substring(first.indexOf(":") + 1);
                }

            }

        }
        return name1.replace("&brvbar;", "|");
    }

    /**
     * Keeps each listener at most once.
     */
    public static void addUpdateListener(ActionListener l) {
        if (updateListeners.contains(l) == false) {
            updateListeners.add(l);
        }
    }

    public static void removeUpdateListener(ActionListener l) {
        if (updateListeners.contains(l) == true) {
            updateListeners.remove(l);
        }
    }

    /**
     * Only names of loaded scripts (exact match) are recorded, newest first. A name already
     * present stays where it is, and the oldest entry is dropped once the list exceeds
     * recentLimit.
     */
    public static void addRecentScript(String scriptName) {
        ArrayList<String> recentScripts = AppConfig2.getInstance().recentScripts;
        boolean found = false;
        for (Script script : scripts) {
            if (script.name.equals(scriptName) == true) {
                found = true;
                break;
            }
        }
        if (found == false) {
            return;
        }
        if (recentScripts.contains(scriptName) == true) {
            return;
        }
        recentScripts.add(0, scriptName);
        if (recentScripts.size() > recentLimit) {
            recentScripts.remove(recentScripts.size() - 1);
        }
    }

    public static Script findScriptByName(String scriptName) {
        for (Script script : scripts) {
            if (scriptName.compareToIgnoreCase(script.name) == 0) {
                return script;
            }
        }
        return null;
    }

    /**
     * Display names stand for spaces with underscores, so "my_script" finds "My Script".
     */
    public static Script findScriptByDisplayName(String dispName) {
        for (Script script : scripts) {
            if (dispName.compareToIgnoreCase(script.name.replace(" ", "_")) == 0) {
                return script;
            }
        }
        return null;
    }

    /**
     * An unknown name gets a null event, so the callback still runs.
     */
    public static void runScript(String scriptName, ActionListener callback) {
        Script script = findScriptByName(scriptName);
        if (script != null) {
            executeScript(script.path, callback);
            return;
        }
        callback.actionPerformed(null);
    }

    /**
     * A null or "null" path gives a null event. A colon after index 1 means a URL fetched
     * asynchronously. Otherwise the callback runs at once: an existing non-.pkg file's built
     * source is passed, and any other case passes an empty source.
     */
    public static void executeScript(String path, ActionListener callback) {
        if (path == null || path.compareToIgnoreCase("null") == 0) {
            callback.actionPerformed(null);
            return;
        }
        System.out.println("Run:" + path);
        if (path.indexOf(":") > 1) {
            new OkHttpClient().newCall(new Request.Builder().url(path).build())
                    .enqueue(new LoadOkCallback(callback));
        } else {
            File file = new File(path);
            String content = null;
            if (file.exists() == true && path.endsWith(".pkg") == false) {
                content = ScriptManager.buildScriptSource(path, scriptDir);
            }
            ActionEvent event;
            if (content == null) {
                event = new ActionEvent("", 0, "load_ok");
            } else {
                event = new ActionEvent(content, 0, "load_ok");
            }
            callback.actionPerformed(event);

        }

    }
}
