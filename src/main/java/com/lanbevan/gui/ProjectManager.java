package com.lanbevan.gui;

import com.lanbevan.gui.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;

/**
 * Holds the current project and the workspace folder of *.prj files. A project file is a
 * java.util.Properties file: workDir is kept relative to the folder of the .prj file and each source
 * path relative to workDir (LoadProjectAction reads them back that way); paths are joined with "|".
 */
public class ProjectManager {

    /** folder of the *.prj files and the per-project "_data" folders */
    public static String workspaceDir = GUI.installDir + File.separator + "workspace";

    /** program-wide data folder (script data etc.) */
    public static String dataPath = GUI.installDir + File.separator + "data";

    static final String DEFAULT_PROJECT = ".default";

    /** folder kept in the source folder for projects stored there (remoteStorage) */
    static final String IN_SOURCE_DIR = ".project";

    static ProjectManager instance = null;

    static ProjectConfig currentProject = null;

    /** paths deleted when the project closes (script API addAutoCleanCachePath) */
    static final ArrayList<String> tempPaths = new ArrayList<>();

    /** last folder used in the file choosers */
    public String workingDirectory = null;

    final ArrayList<ProjectListener> listeners = new ArrayList<>();

    public static synchronized ProjectManager getInstance() {
        if (instance == null) {
            instance = new ProjectManager();
        }
        return instance;
    }

    /**
     * The default project (".default") stands until another is opened.
     */
    public static synchronized ProjectConfig getCurrentProject() {
        if (currentProject == null) {
            new File(workspaceDir).mkdirs();
            currentProject = new ProjectConfig();
        }
        return currentProject;
    }

    public static String getCachedConfigPath() {
        return getCurrentProject().cachedConfigPath();
    }

    /**
     * Projects kept in their source folder are named ":" + workDir; their data stay in that folder.
     */
    public static String getProjectDataDir(String name) {
        return sourceFolderOf(name) + File.separator + IN_SOURCE_DIR + File.separator + "data";
    }

    public static String getProjectFilePath(String name) {
        File f = new File(sourceFolderOf(name));
        return f.getPath() + File.separator + IN_SOURCE_DIR + File.separator + f.getName() + ".prj";
    }

    static String sourceFolderOf(String name) {
        return name.startsWith(":") ? name.substring(1) : name;
    }

    public static synchronized void addTempPath(String path) {
        if (!tempPaths.contains(path)) {
            tempPaths.add(path);
        }
    }

    static synchronized void deleteTempPaths() {
        for (String p : tempPaths) {
            deleteTree(new File(p));
        }
        tempPaths.clear();
    }

    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /**
     * Reads a .prj file as stored: workDir relative to the file's folder, paths relative to
     * workDir. Returns null when the file cannot be read.
     */
    public static ProjectConfig loadProjectInfo(String path) {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            p.load(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        ProjectConfig c = new ProjectConfig();
        c.name = p.getProperty("name", DEFAULT_PROJECT);
        c.workDir = p.getProperty("workDir", ".");
        c.remoteStorage = Boolean.parseBoolean(p.getProperty("remoteStorage", "false"));
        c.enabled = Boolean.parseBoolean(p.getProperty("enabled", "true"));
        c.visible = Boolean.parseBoolean(p.getProperty("visible", "true"));
        c.paths.clear();
        for (String s : p.getProperty("paths", "").split("\\|")) {
            if (!s.isEmpty()) {
                c.paths.add(s);
            }
        }
        c.remoteConfig.mRemoteApi = p.getProperty("remote_api", "");
        c.remoteConfig.mRemoteSource = p.getProperty("remote_source", "");
        c.remoteConfig.mRemoteFileTree = p.getProperty("remote_file_tree", "");
        c.remoteConfig.mRemoteWebUrl = p.getProperty("remote_web_url", "");
        c.remoteConfig.mRemoteWithProjectName = Boolean.parseBoolean(p.getProperty("remote_with_projectname", "false"));
        c.remoteConfig.mRemoteLogcatServer = p.getProperty("remote_logcat_server", "");
        c.remoteConfig.mRemoteLogcatServerName = p.getProperty("remote_logcat_server_name", "");
        c.remoteConfig.mRemoteLogcatServerPassword = p.getProperty("remote_logcat_server_password", "");
        c.remoteConfig.mRemoteScriptManager = p.getProperty("remote_logcat_script_configure", "");
        return c;
    }

    /**
     * Reads a .prj file and makes its folders absolute.
     */
    static ProjectConfig readProject(String path) {
        ProjectConfig c = loadProjectInfo(path);
        if (c == null) {
            return null;
        }
        String base = new File(path).getAbsoluteFile().getParent();
        c.workDir = FileUtil.normalizePath(Paths.get(base).resolve(c.workDir).normalize().toString());
        ArrayList<String> abs = new ArrayList<>();
        for (String s : c.paths) {
            boolean wild = s.endsWith("*");
            String v = wild ? s.substring(0, s.length() - 1) : s;
            v = Paths.get(c.workDir).resolve(v).normalize().toString();
            abs.add(FileUtil.normalizePath(v) + (wild ? "*" : ""));
        }
        c.paths = abs;
        c.initDataDir();
        return c;
    }

    static void writeProject(ProjectConfig c) throws IOException {
        File file = new File(c.projectFilePath());
        file.getAbsoluteFile().getParentFile().mkdirs();
        Path base = file.getAbsoluteFile().getParentFile().toPath();
        Path work = Paths.get(c.workDir == null ? base.toString() : c.workDir).toAbsolutePath().normalize();
        Properties p = new Properties();
        p.setProperty("name", c.name);
        p.setProperty("workDir", relative(base, work));
        StringBuilder sb = new StringBuilder();
        for (String s : c.paths) {
            boolean wild = s.endsWith("*");
            String v = wild ? s.substring(0, s.length() - 1) : s;
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(relative(work, Paths.get(v).toAbsolutePath().normalize())).append(wild ? "*" : "");
        }
        p.setProperty("paths", sb.toString());
        p.setProperty("remoteStorage", String.valueOf(c.remoteStorage));
        p.setProperty("enabled", String.valueOf(c.enabled));
        p.setProperty("visible", String.valueOf(c.visible));
        put(p, "remote_api", c.remoteConfig.mRemoteApi);
        put(p, "remote_source", c.remoteConfig.mRemoteSource);
        put(p, "remote_file_tree", c.remoteConfig.mRemoteFileTree);
        put(p, "remote_web_url", c.remoteConfig.mRemoteWebUrl);
        p.setProperty("remote_with_projectname", String.valueOf(c.remoteConfig.mRemoteWithProjectName));
        put(p, "remote_logcat_server", c.remoteConfig.mRemoteLogcatServer);
        put(p, "remote_logcat_server_name", c.remoteConfig.mRemoteLogcatServerName);
        put(p, "remote_logcat_server_password", c.remoteConfig.mRemoteLogcatServerPassword);
        put(p, "remote_logcat_script_configure", c.remoteConfig.mRemoteScriptManager);
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
        }
    }

    private static void put(Properties p, String key, String value) {
        p.setProperty(key, value == null ? "" : value);
    }

    /** relative when on the same root, else absolute */
    private static String relative(Path from, Path to) {
        try {
            String r = from.relativize(to).toString();
            return r.isEmpty() ? "." : r;
        } catch (IllegalArgumentException e) {
            return to.toString();
        }
    }

    public void addListener(ProjectListener l) {
        synchronized (listeners) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public void removeListener(ProjectListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    private ArrayList<ProjectListener> listenerCopy() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * Folder of the user's scripts: "scripts" in the project's data folder.
     */
    public String getScriptsDir() {
        return getCurrentProject().getScriptsDir();
    }

    /**
     * Folder where anonymous script text is written to be compiled.
     */
    public String getScriptCompilerDir() {
        File f = new File(dataPath + File.separator + "ScriptCompile");
        f.mkdirs();
        return f.getAbsolutePath();
    }

    /**
     * Writes the current project's .prj file (the default project has none).
     */
    public void saveCurrentProject() {
        ProjectConfig c = getCurrentProject();
        if (!c.isOpen()) {
            return;
        }
        try {
            writeProject(c);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the current project (listeners, plug-ins, temp paths), makes c current, saves it and
     * remembers it for the next start.
     */
    public void setCurrentProject(ProjectConfig c) {
        ProjectConfig old = getCurrentProject();
        for (ProjectListener l : listenerCopy()) {
            l.onCloseProject(old.name);
        }
        notifyPlugins(old, false);
        deleteTempPaths();
        // the per-project settings (cachedconfigure.dat) follow the project
        Settings.save();
        synchronized (ProjectManager.class) {
            c.initDataDir();
            currentProject = c;
            Settings.instance = null;
        }
        saveCurrentProject();
        rememberLastProject(c);
        if (c.workDir != null) {
            workingDirectory = c.workDir;
        }
        for (ProjectListener l : listenerCopy()) {
            l.onOpenProject(c.name);
        }
        // the source tree and the debugger's source lookup load the new source folders
        if (GUI.sourceTree != null) {
            GUI.instance.sourceLocator = new GUI.BackgroundTask();
            GUI.sourceTree.reload(true, new ProgressStopListener(GUI.instance));
        }
        // the project may name its own logcat script index
        ScriptRegistry.loadScripts(c);
        notifyPlugins(c, true);
    }

    private static void notifyPlugins(ProjectConfig c, boolean open) {
        if (GUI.instance != null && GUI.instance.pluginManager != null) {
            GUI.instance.pluginManager.notifyPluginProjectChange(c, open);
        }
    }

    /**
     * Opens a .prj file; with edit set the project dialog is shown first and a cancel keeps the
     * current project. Returns false when nothing was opened.
     */
    public boolean openProject(String path, boolean edit) {
        ProjectConfig c = readProject(path);
        if (c == null) {
            return false;
        }
        if (edit && !ProjectDialog.showProjectDialog(c, true)) {
            return false;
        }
        setCurrentProject(c);
        AppConfig2.refreshAll();
        return true;
    }

    /**
     * Opens the project used last, if its file still exists.
     */
    public void restoreLastProject() {
        File last = new File(workspaceDir, ".last");
        if (!last.exists()) {
            return;
        }
        try {
            String path = new String(Files.readAllBytes(last.toPath()), StandardCharsets.UTF_8).trim();
            if (!path.isEmpty() && new File(path).exists()) {
                openProject(path, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void rememberLastProject(ProjectConfig c) {
        try {
            new File(workspaceDir).mkdirs();
            String path = c.isOpen() ? new File(c.projectFilePath()).getAbsolutePath() : "";
            Files.write(new File(workspaceDir, ".last").toPath(), path.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Names of the projects in the workspace, sorted; the default project first when asked for.
     */
    public ArrayList<String> listProjects(boolean includeDefault) {
        ArrayList<String> names = new ArrayList<>();
        File[] files = new File(workspaceDir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(".prj")) {
                    names.add(f.getName().substring(0, f.getName().length() - 4));
                }
            }
        }
        Collections.sort(names);
        if (includeDefault) {
            names.add(0, DEFAULT_PROJECT);
        }
        return names;
    }

    /**
     * Makes the named workspace project current (".default" = the default project).
     */
    public boolean openProjectByName(String name) {
        if (DEFAULT_PROJECT.equals(name)) {
            setCurrentProject(new ProjectConfig());
            AppConfig2.refreshAll();
            return true;
        }
        return openProject(workspaceDir + File.separator + name + ".prj", false);
    }
}
