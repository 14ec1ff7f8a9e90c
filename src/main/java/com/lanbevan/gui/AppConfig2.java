package com.lanbevan.gui;

import com.lanbevan.gui.uml.TraceConfig;
import com.lanbevan.gui.uml.TraceFilter;
import com.lanbevan.gui.utils.FileUtil;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The per-project state that is kept between runs (histories, recent and pinned files, favourite
 * paths, bookmark colours, watch expressions, search options). Serialized whole to the current
 * project's data folder; refreshAll() saves it and loads the one of the (new) current project.
 */
public class AppConfig2 implements Serializable {

    private static final long serialVersionUID = 1L;

    static final String FILE_NAME = "appconfig.dat";

    static AppConfig2 instance = null;

    /** file this instance was read from and is saved to */
    transient String path;

    /** recent source files, oldest first */
    public ArrayList<String> recentFiles = new ArrayList<>();
    /** recent logcat files, oldest first */
    public ArrayList<String> pinnedItems = new ArrayList<>();
    /** files kept in the class index (DatabaseIndex.pruneExcept) */
    public ArrayList<String> pinnedFiles = new ArrayList<>();
    public ArrayList<String> openFiles = new ArrayList<>();
    /** navigation history (LogcatSessions) */
    public ArrayList<PersistedEntry> history = null;
    /** index into history */
    public int defaultColorIndex = -1;

    /** logcat search dialog history */
    public ArrayList<String> searchHistory = new ArrayList<>();
    /** project search texts and paths, newest first */
    public ArrayList<String> searchItems = new ArrayList<>();
    public ArrayList<String> symbolItems = new ArrayList<>();
    /** find bar history, newest first */
    public ArrayList<String> recentItems = new ArrayList<>();

    /** logcat scripts run lately, newest first (ScriptRegistry) */
    public ArrayList<String> recentScripts = new ArrayList<>();

    public ArrayList<String> watchExpressions = new ArrayList<>();
    public boolean showHex = false;
    public boolean displayOption = false;

    /** logcat search: match case / whole word */
    public boolean caseSensitive = false;
    public boolean wholeWordMatch = false;

    /** favourite folders of the source tree and of the remote file tree */
    public ArrayList<String> favoritePaths = new ArrayList<>();
    public ArrayList<String> remoteFavoritePaths = new ArrayList<>();

    public ArrayList<String> libraryPaths = new ArrayList<>();
    public ArrayList<String> extraLibraryPaths = new ArrayList<>();
    public ArrayList<String> archivePaths = new ArrayList<>();
    public ArrayList<String> excludedPaths = new ArrayList<>();
    /** archive path -> folder it was unpacked to */
    public HashMap<String, String> mappedDirectories = new HashMap<>();

    /** logcat bookmark colours */
    public ArrayList<ColorEntry> entries = null;
    public HashMap<Integer, ColorEntry> entriesById = null;

    /** name of the source bookmark file in use */
    public String bookmarkName = "default";

    public ArrayList<SessionSettings> sessionSettings = new ArrayList<>();

    public transient CookieHandler cookieHandler = null;

    /** UML trace filters and trace settings by class */
    public ArrayList<TraceFilter> traceFilters = new ArrayList<>();
    public HashMap<String, TraceConfig> traceConfigs = new HashMap<>();

    public boolean indexEnabled = true;
    public boolean searchMenuChecked = false;
    /** last logcat script name */
    public String name = null;
    public ArrayList<String> bottomTabs = null;

    public static synchronized AppConfig2 getInstance() {
        if (instance == null) {
            instance = load(ProjectManager.getCurrentProject().dataDir + File.separator + FILE_NAME);
        }
        return instance;
    }

    static AppConfig2 load(String path) {
        Object o = new File(path).exists() ? FileUtil.readObject2(path) : null;
        AppConfig2 c = o instanceof AppConfig2 ? (AppConfig2) o : new AppConfig2();
        c.path = path;
        return c;
    }

    /**
     * Saves the current state and loads the state of the current project (after a project
     * switch, or after a field that selects other files changed).
     */
    public static synchronized void refreshAll() {
        if (instance != null) {
            instance.save();
        }
        instance = null;
        getInstance();
    }

    public synchronized void save() {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** length of the search histories, as for AppSettings.pushRecent */
    static final int MAX_HISTORY = 30;

    /**
     * Puts item first, once, and keeps at most MAX_HISTORY entries.
     */
    static void pushFront(ArrayList<String> list, String item) {
        if (item == null || item.isEmpty()) {
            return;
        }
        list.remove(item);
        list.add(0, item);
        while (list.size() > MAX_HISTORY) {
            list.remove(list.size() - 1);
        }
    }

    /**
     * Records an opened logcat file as the newest (last) entry of pinnedItems, dropping the oldest
     * beyond AppSettings.recentFilesCount (the order of recentFiles).
     */
    public void addRecentLogcat(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        pinnedItems.remove(path);
        pinnedItems.add(path);
        while (pinnedItems.size() > Math.max(AppSettings.recentFilesCount, 1)) {
            pinnedItems.remove(0);
        }
    }

    public void addRecent(String item) {
        pushFront(recentItems, item);
    }

    public void addSearchHistory(String text) {
        pushFront(searchItems, text);
    }

    public void addSymbolHistory(String path) {
        pushFront(symbolItems, path);
    }

    public Color getColor(int id) {
        if (entriesById == null) {
            return null;
        }
        ColorEntry e = entriesById.get(id);
        return e == null ? null : e.color;
    }

    /**
     * Makes sure colour entry 1 ("default", yellow) exists.
     */
    public void ensureDefaultEntry() {
        if (entries == null) {
            entries = new ArrayList<>();
            entriesById = new HashMap<>();
        }
        if (entriesById.get(1) == null) {
            ColorEntry entry = new ColorEntry();
            entry.id = 1;
            entry.color = Color.decode("#FFFF00");
            entry.label = "default";
            entries.add(0, entry);
            entriesById.put(entry.id, entry);
        }
    }

    /**
     * Gives the default entry its colour back when it has lost it.
     */
    public void resetDefaultColor() {
        if (entriesById != null && entriesById.get(1) != null && entriesById.get(1).color == null) {
            entriesById.get(1).color = Color.decode("#FFFF00");
        }
    }

    String bookmarkDir() {
        return ProjectManager.getCurrentProject().dataDir + File.separator + "bookmarks";
    }

    public String getBookmarkFile() {
        new File(bookmarkDir()).mkdirs();
        return bookmarkDir() + File.separator + bookmarkName + ".ini";
    }

    /**
     * Creates an empty bookmark file of that name (an existing one is kept).
     */
    public void createBookmark(String bookmark) {
        File f = new File(bookmarkDir(), bookmark + ".ini");
        try {
            f.getParentFile().mkdirs();
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Names of the bookmark files, sorted; the one in use is always listed.
     */
    public ArrayList<String> listBookmarkNames() {
        ArrayList<String> names = new ArrayList<>();
        File[] files = new File(bookmarkDir()).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(".ini")) {
                    names.add(f.getName().substring(0, f.getName().length() - 4));
                }
            }
        }
        if (!names.contains(bookmarkName)) {
            names.add(bookmarkName);
        }
        Collections.sort(names);
        return names;
    }
}
