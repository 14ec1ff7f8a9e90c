/*
 * Holds every persisted preference in one Serializable object, which is loaded and saved as a
 * whole through Java serialization to the path from ProjectManager.getCachedConfigPath().
 * getInstance() reads the file lazily and, if that yields null, builds defaults and writes them
 * straight away. The static initializer calls it, so loading happens when the class initializes.
 * save() and addLogView() write the shared instance back after changes.
 */
package com.lanbevan.gui;

import java.awt.Window;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.FileUtil;

/**
 * 所有需要保存的配置都放在本类中
 * 在本代码中表现为单例对象
 * 保存时，就是将改对象序列化
 */
public class Settings implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean wrapLines = false; // 是否自动换行
    public boolean showTimestamps = true; // 是否显示时间戳
    public boolean autoScroll = true; // 是否自动滚动到最新日志
    public boolean confirmExit = false; // 退出时是否确认
    public boolean showLineNumbers = false; // 是否显示行号（功能开关）
    public boolean highlightSearch = false; // 高亮所有搜索匹配（功能开关）
    public boolean compactMode = false; // 紧凑模式（功能开关）
    public boolean enableFilter = true; // 启用过滤功能
    public String lastSearchText = null; // 上次搜索文本
    public LinkedList<String> recentSearches = new LinkedList<>(); // 最近搜索记录
    public HashMap<String, ArrayList<String>> filterPatterns = new HashMap<>(); // 过滤模式
    public HashMap<String, ArrayList<String>> tagFilters = new HashMap<>(); // 标签过滤
    public boolean showToolbar = true; // 显示工具栏（功能开关）
    public boolean alwaysOnTop = false; // 始终置顶（功能开关）
    public boolean useTheme= true;
    public String lastFilePath = null;
    public ArrayList<String> recentFiles = null;
    public boolean hideSystemLogs = false;
    public boolean pauseOnError = false;
    public boolean showDebugInfo = true;
    public boolean ignoreCase = false;
    public boolean autoReconnect = false;
    public boolean showHistory = true;
    public boolean trimWhitespace = true;
    public boolean useRegex = false;
    public boolean invertFilter = false;
    public LinkedList<String> bookmarkList = new LinkedList<>();
    public int zoomLevel = 0;
    public boolean dumpOnExit = false;
    public boolean showTooltips = true;
    public boolean enableSound = false;
    public boolean scrollToEnd = true;
    public boolean darkMode = false;
    public boolean startMinimized = false;
    public boolean debugMode=false;
    public int maxLines=300;
    public char separatorChar = 0;
    public HashMap<String, Serializable> extraSettings = new HashMap<>(); // 扩展配置
    /**
     * recentLogViews, logViewLabels and logViewFilters are kept in step by addLogView and keyed by
     * the trimmed expression. Deserialization runs no field initializers here, so a field missing
     * from an older file reads as null, false or 0 rather than the value written above.
     */
    ArrayList<String> recentLogViews = new ArrayList<>();
    HashMap<String, String> logViewLabels = new HashMap<>();
    HashMap<String, String> logViewFilters = new HashMap<>();
    public boolean firstRun = true; // 首次运行标记

    /**
     * Static, so it is not part of the serialized form; getInstance fills it.
     */
    static Settings instance = null;

    static {
        getInstance();
    }

    public static Settings getInstance() {
        if (instance == null) {
            instance = readSettings();
        }
        // Covers both a first run and a read that returns null; the defaults are written at once.
        if (instance == null) {
            instance = new Settings();
            writeSettings(instance);
        }
        return instance;
    }

    /**
     * Does nothing while instance is still null.
     */
    public static void save() {
        if (instance != null)
            writeSettings(instance);
    }

    /**
     * Serializes the whole object, overwriting the cached config file. I/O errors are only
     * printed, so callers never learn the write failed. The fixed serialVersionUID keeps older
     * files readable after fields are added.
     */
    private static void writeSettings(Settings v) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(ProjectManager.getCachedConfigPath());
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(v);
            oos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a log view at the front of the recent list, keyed by its trimmed expression, with its
     * label and filter name, then saves. An expression that already exists needs a yes (result 0)
     * from the dialog; otherwise nothing changes.
     */
    public void addLogView(String expression, String label, String name, Window parent) {
        expression = expression.trim();
        if (recentLogViews.contains(expression)) {
            int result = OptionDialogs
                    .showConfirmDialog(parent,
                            GUI.getString("str_logview_exist"),
                            GUI.getString("str_confirm"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (result != 0) {
                return;
            }
        }
        // Removing first keeps each expression only once; e.g. [a, b, c] with b added again
        // becomes [b, a, c].
        recentLogViews.remove(expression);
        recentLogViews.add(0, expression);

        logViewLabels.put(expression, label);
        logViewFilters.put(expression, name);

        // Past 100 entries, the user may drop the oldest entry (the last element) together with
        // its label and filter. Declining leaves the list above 100, and the size is checked only
        // once per call.
        if (recentLogViews.size() > 100) {
            int resulttmp = OptionDialogs
                    .showConfirmDialog(parent, GUI.getString("str_remove_logview"),
                            GUI.getString("str_confirm"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
            if (resulttmp == 0) {
                String rm = recentLogViews.get(recentLogViews.size() - 1);
                logViewLabels.remove(rm);
                logViewFilters.remove(rm);
                recentLogViews.remove(rm);
            }
        }
        save();
    }

    /**
     * Returns whatever FileUtil.readObject2 gives, cast to Settings; getInstance treats null as no
     * saved settings.
     */
    private static Settings readSettings() {
        return (Settings) FileUtil.readObject2(ProjectManager.getCachedConfigPath());
    }

}
