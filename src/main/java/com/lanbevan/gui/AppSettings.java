package com.lanbevan.gui;

import com.lanbevan.gui.utils.IniReader;
import com.lanbevan.gui.utils.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;

/**
 * Process-wide settings held in static fields and persisted to configure/configure.ini under
 * GUI.installDir. Loading happens during class initialization, so the first use of any member
 * triggers file reads and AcceleratorManager.loadAccelerators().
 */
public class AppSettings {
    //调试设置
    public static String debugType = "adb";
    /**
     * Kept as text: loadConfig copies host, port and timeout verbatim and never checks that port
     * or timeout hold numbers.
     */
    public static String host = "127.0.0.1";
    public static String port = "8700";
    public static String timeout = "100";
    public static boolean autoReconnectDebugger = true;
    public static boolean inspectSuperClassWhenDebug = true;
    public static boolean autoInspectToStringWhenDebug = true;
    public static boolean autoShowExpressionToolWhenDebug = true;
    public static boolean optimizeConnect = true;
    public static boolean adbIntegration = false;
    public static String adbPath = "";
    public static boolean getSourceFileFromDevice = false;
    public static boolean suspendOnClassPrepare = false;
    public static boolean interruptAfterConnect = false;
    /**
     * Persisted under the key "ExpressionBreakPoint" with a capital E, in both loadConfig and
     * saveConfig; the two key spellings must stay identical or the value silently resets to its
     * default on the next start.
     */
    public static String expressionBreakPoint = "android.os.Handler:dispatchMessage(Message)";
    public static String hideTools = "";
    public static String explorCommand = "nautilus %f";
    //全局设置
    public static boolean logcatRealTimeCapture = true;
    public static int editorFontSize = 14;
    public static int windowFontSize = 14;
    public static String editorFontName = "Monospaced";
    public static boolean editorFallbackFont = false;
    public static String editorFallbackFontName = "Monospaced";
    public static String uiFontName = "Dialog";
    public static String lang = "[default]";
    public static String defaultFileEncode = "UTF-8";
    public static int recentFilesCount = 16;
    public static boolean breakSettingInFrame = true;
    public static boolean rescanFildWhenLoadProject = false;
    public static boolean projectBookmark = false;
    public static boolean defaultSaveDataOnProject = false;
    public static boolean loadProjectToLocal = true;
    public static boolean enhanceDialog = false;
    /**
     * Overwritten by loadConfig only when ToolTipDuration parses in radix 10; no range check is
     * applied, so any parsable value, negative or not, is kept.
     */
    public static int toolTipDuration = -1;
    /**
     * Small integer held in a char: loadConfig keeps only the first digit of DefaultTraceMode ("3"
     * gives 3, "12" gives 1) and saveConfig writes back defaultTraceMode + '0', so only values 0
     * to 9 survive a save and load.
     */
    public static char defaultTraceMode = 0;

    public static int maxEventLogLine = 200;
    public static int maxConsole = 4096;
    public static int consoleHistorySize = 300;
    public static boolean consoleLineNum = true;
    /**
     * Stored as text, but after loadConfig it always parses in radix 10 and is at least 1;
     * anything else, such as "0" or "abc", is replaced by "2".
     */
    public static String traceDumpLevel = "2";
    public static boolean optimizeClassBreakTrace = true;
    /**
     * After a successful parse in loadConfig it is clamped into 0..2; an unparsable value leaves
     * the current number untouched.
     */
    public static int traceSuspendPolicy = 1;
    public static int editorTabSize = 4;
    public static boolean autoReplaceTab = true;
    public static String indentString = "    ";
    public static boolean externalEditor = false;
    public static String externalEditorPath = "";
    public static int umlEditorAutoRefreshInterval = 2000;
    public static String breakDefaultFilter = "";
    public static boolean umlTraceMonitorExit = false;
    public static int umlLinkDisplay = 2;
    public static boolean supportUMLClassExt = true;
    public static String lookAndFeel = "Default";
    public static boolean logcatCaptureFilterEnable = false;
    public static boolean logcatAdjustLineByCode = false;
    public static boolean logCatQuickEditComment = false;
    public static boolean qTraceLog = false;
    public static boolean advanceLogcatBookmark = false;
    public static boolean logCatWrapLine = true;
    public static boolean logCatDetailPanel = false;
    public static boolean logCatAutoSyncLocation = false;
    public static boolean autoRebaseAfterImportFile = true;
    public static boolean logCatAutoSyncAllViews = true;
    public static boolean showLogViewListMenu = false;
    public static boolean logCatSearchHighlightLogView = false;
    public static boolean autoShowLogDetail = false;
    public static boolean confirmShowByFileWhenImport = false;
    //logcat:log color
    public static HashMap<String, String> logcatTypeColor = new HashMap<String, String>();
    public static HashMap<String, String> logcatTagColor = new HashMap<String, String>();
    public static boolean filterDeviceLogCache = true;
    public static String ddmsPath = "";
    // web site of the Help and Check for Updates menu items
    public static String updateSite = "http://www.toolhome.example";
    public static String stackDisplayType = "log";
    public static boolean enabledByDefault = true;

    /**
     * Read from the pipe-separated DebugFilterClassList key. The "java.lang" default applies only
     * when the key is absent; a saved empty list is written as "" and reloads as an empty list.
     */
    public static ArrayList<String> debugFilterClassList = new ArrayList<String>();
    /**
     * Newest entry first, kept that way by addProcess. loadConfig looks at no more than the first
     * 20 pipe-separated pieces of processList.
     */
    public static LinkedList<String> processList = new LinkedList<String>();
    /**
     * Maps the text before the first colon to the rest of an entry. In the code shown it is filled
     * only by loadConfig and written only by saveConfig.
     */
    private static HashMap<String, String> sourceAdjust = new HashMap<String, String>();
    public static String sourceFileFilter = "";
    /**
     * Created once inside getInstance, after both settings loaders have finished.
     */
    public static AcceleratorManager appInitializer = null;
    static AppSettings instance = null;//单件模式
    public static boolean tabRightCloseIcon = false;
    public static boolean toolPanelTopTab = false;
    public static boolean indexLogcat = true;
    public static boolean indexSource = true;
    public static boolean deferParseSource = false;
    public static boolean compileScript = true;
    /**
     * When httpServerPort does not parse, loadConfig leaves this value as it is rather than
     * resetting it to 8090.
     */
    public static int httpServerPort = 8090;
    public static boolean allFileSupportScriptTag = false;
    public static int searchFileMaxNumber = 100;
    public static boolean autoAdjustSearchTree = true;
    public static int searchResultLargeNumber = 100;
    public static boolean searchResultOptimizeDisplay = true;
    public static int localSearchMaxResult = 1000;
    public static boolean saveRemoteServer = true;
    public static boolean optimizeSearchFrame = true;
    public static boolean checkCurrentFileWhenJumpToDefine = true;
    public static boolean splitSearchResult = true;
    public static String remoteConfigure = "";
    public static int remoteSearchMaxFile = 100;
    public static boolean remoteSearchParseClass = false;
    public static boolean formatTime = false;
    public static String timeFormatString = "MM-dd HH:mm:ss.SSS";
    public static String logcatCaptureFilter = "";
    public static String logcatPara = "";
    public static String logcatColor = "pid";
    // logcat script toolbar items are loaded
    public static boolean scriptsEnabled = true;
    // 1: the editor treats new text as Python
    public static int startupMode = 0;
    // named histories (e.g. the search filter field), newest first
    static HashMap<String, LinkedList<String>> histories = new HashMap<String, LinkedList<String>>();

    static {
        // Running getInstance here means the null check in getInstance passes only during class
        // initialization; every later call returns the object built at that point.
        AppSettings.getInstance();
    }

    public static AppSettings getInstance() {
        if (null == instance) {
            instance = new AppSettings();
            instance.loadConfig();
            instance.loadDecompilerPackages();
            appInitializer = new AcceleratorManager();
            appInitializer.loadAccelerators();
        }

        return instance;
    }

    /**
     * Derives a directory from where this class was loaded. The location's URL text is decoded and
     * its last path element removed, so ".../lib/tool.jar" yields ".../lib". Returns null only
     * when UTF-8 decoding is reported as unsupported.
     */
    static String getAppDirectory() {
        String configPath = AppSettings.class.getProtectionDomain().getCodeSource().getLocation().getFile();
        String configPathEx = null;
        try {
            // The code source location holds URL-escaped text, so "%20" in the path becomes a
            // space before File sees it.
            configPathEx = URLDecoder.decode(configPath, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        File dir = new File(configPathEx);
        if (dir == null) {
            return null;
        }

        // getAbsolutePath drops a trailing separator, so a classes directory such as "/x/classes/"
        // yields "/x". When the only separator sits at index 0, the path is returned unchanged.
        String path = dir.getAbsolutePath();
        int i = path.lastIndexOf(File.separator);
        if (i > 0) {
            path = path.substring(0, i);
        }

        return path;
    }

    /**
     * Replaces map's contents with the "a:b|c:d" pairs stored under key. When the key is absent
     * the method returns before clear, so the map keeps whatever it already held.
     */
    private void loadMap(Properties proties, String key, HashMap<String, String> map) {
        String v = proties.getProperty(key);
        if (v == null) {
            return;
        }
        // mapToString output begins with "|", so "|E:red|W:blue" splits into "", "E:red" and
        // "W:blue". The empty first piece yields a single field and is skipped by the length
        // check.
        String[] values = v.split("\\|");
        map.clear();
        for (String s : values) {
            // Exactly one colon is required: "a:b:c" splits into three fields and is dropped, so
            // neither names nor colors in these maps may contain ':'.
            String[] fields = s.split("\\:");
            if (fields.length == 2) {
                map.put(fields[0], fields[1]);
            }
        }
    }

    /**
     * Reads every setting from configure.ini, falling back to the literal default in each call for
     * absent keys. Integer settings parsed through getInt fall back to their default text on bad
     * input, while those parsed inline (httpServerPort, recentFilesCount, MaxEventLogLine,
     * ToolTipDuration) keep their previous value instead.
     */
    public void loadConfig() {
        String configure_file = GUI.installDir + File.separator + "configure" + File.separator + "configure.ini";
        // Only the file is created here, not its directory. If the configure directory is missing,
        // createNewFile throws, that is printed, the open below fails, and every field keeps its
        // prior value.
        if (!new File(configure_file).exists()) {
            try {
                new File(configure_file).createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        InputStream inStream;
        try {
            inStream = new FileInputStream(configure_file);
            Properties proties = new Properties();
            proties.load(inStream);

            debugType = proties.getProperty("debugType", "adb");
            host = proties.getProperty("host", "127.0.0.1");
            port = proties.getProperty("port", "8700");
            timeout = proties.getProperty("timeout", "100");
            autoReconnectDebugger = getBoolean(proties, "autoReconnectDebugger", "true");
            inspectSuperClassWhenDebug = getBoolean(proties, "inspectSuperClassWhenDebug", "true");
            autoInspectToStringWhenDebug = getBoolean(proties, "autoInspectToStringWhenDebug", "true");
            autoShowExpressionToolWhenDebug = getBoolean(proties, "autoShowExpressionToolWhenDebug", "true");
            optimizeConnect = getBoolean(proties, "optimizeConnect", "true");
            adbIntegration = getBoolean(proties, "adbIntegration", "false");
            adbPath = proties.getProperty("adbPath", "");
            getSourceFileFromDevice = getBoolean(proties, "getSourceFileFromDevice", "false");
            suspendOnClassPrepare = getBoolean(proties, "suspendOnClassPrepare", "false");
            interruptAfterConnect = getBoolean(proties, "interruptAfterConnect", "false");
            expressionBreakPoint = proties.getProperty("ExpressionBreakPoint", "android.os.Handler:dispatchMessage(Message)");

            //logcat
            logcatColor = proties.getProperty("logcatColor", "");
            logcatCaptureFilter = proties.getProperty("logcatCaptureFilter", "");
            logcatPara = proties.getProperty("logcatPara", "-b all");
            // Boolean keys are true only for a case-insensitive "true": "TRUE" counts, while
            // "yes", "1" or an empty value all give false.
            logcatCaptureFilterEnable = proties.getProperty("logcatCaptureFilterEnable", "false").compareToIgnoreCase("true") == 0;
            logcatAdjustLineByCode = proties.getProperty("logcatAdjustLineByCode", "false").compareToIgnoreCase("true") == 0;
            logCatQuickEditComment = proties.getProperty("logCatQuickEditComment", "true").compareToIgnoreCase("true") == 0;
            logcatRealTimeCapture = proties.getProperty("logcatRealTimeCapture", "true").compareToIgnoreCase("true") == 0;
            compileScript = proties.getProperty("compileScript", "true").compareToIgnoreCase("true") == 0;
            // Port text is applied only when it parses in radix 10; "80a" leaves the current port
            // as it is.
            String http_port = proties.getProperty("httpServerPort", "8090");
            if (TextUtils.isParsableInRadix(http_port, 10))
                httpServerPort = Integer.valueOf(http_port);

            String recent_files_count = proties.getProperty("recentFilesCount", "16");
            if (TextUtils.isParsableInRadix(recent_files_count, 10))
                recentFilesCount = Integer.valueOf(recent_files_count);

            qTraceLog = proties.getProperty("QTraceLog", "false").compareToIgnoreCase("true") == 0;
            breakSettingInFrame = proties.getProperty("breakSettingInFrame", "true").compareToIgnoreCase("true") == 0;
            allFileSupportScriptTag = proties.getProperty("allFileSupportScriptTag", "false").compareToIgnoreCase("true") == 0;
            advanceLogcatBookmark = proties.getProperty("advanceLogcatBookmark", "false").compareToIgnoreCase("true") == 0;
            // getInt falls back to the default text on unparsable input, so "abc" for
            // UMLEditorAutoRefreshInterval yields 2000.
            umlEditorAutoRefreshInterval = getInt(proties, "UMLEditorAutoRefreshInterval", "2000");
            breakDefaultFilter = proties.getProperty("breakDefaultFilter", "get*|is*|-*|toString|hashCode|access$*");
            umlTraceMonitorExit = proties.getProperty("umlTraceMonitorExit", "false").compareToIgnoreCase("true") == 0;
            umlLinkDisplay = getInt(proties, "UMLLinkDisplay", String.valueOf(2));
            supportUMLClassExt = proties.getProperty("SupportUMLClassExt", "true").compareToIgnoreCase("true") == 0;
            searchResultLargeNumber = getInt(proties, "searchResultLargeNumber", "100");
            searchFileMaxNumber = getInt(proties, "searchFileMaxNumber", "100");
            autoAdjustSearchTree = proties.getProperty("autoAdjustSearchTree", "true").compareToIgnoreCase("true") == 0;
            searchResultOptimizeDisplay = proties.getProperty("searchResultOptimizeDisplay", "true").compareToIgnoreCase("true") == 0;
            saveRemoteServer = proties.getProperty("saveRemoteServer", "true").compareToIgnoreCase("true") == 0;
            optimizeSearchFrame = proties.getProperty("optimizeSearchFrame", "true").compareToIgnoreCase("true") == 0;
            checkCurrentFileWhenJumpToDefine = proties.getProperty("checkCurrentFileWhenJumpToDefine", "true").compareToIgnoreCase("true") == 0;
            splitSearchResult = proties.getProperty("splitSearchResult", "true").compareToIgnoreCase("true") == 0;

            editorFontSize = getInt(proties, "editorFontSize", "14");
            windowFontSize = getInt(proties, "windowFontSize", "14");
            editorFontName = proties.getProperty("editorFontName", "Monospaced");
            uiFontName = proties.getProperty("uiFontName", "Dialog");
            editorFallbackFont = getBoolean(proties, "editorFallbackFont", "false");
            editorFallbackFontName = proties.getProperty("editorFallbackFontName", "Monospaced");
            editorTabSize = getInt(proties, "editorTabSize", "4");
            autoReplaceTab = getBoolean(proties, "autoReplaceTab", "true");
            lang = proties.getProperty("lang", "[default]");
            defaultFileEncode = proties.getProperty("defaultFileEncode", "UTF-8");
            externalEditor = proties.getProperty("externalEditor", "false").compareToIgnoreCase("true") == 0;
            // The key is spelled "externalEditorpath" with a lowercase p, matching saveConfig;
            // renaming it on one side only would lose the stored path.
            externalEditorPath = proties.getProperty("externalEditorpath", "");
            indentString = proties.getProperty("indentString", "    ");
            formatTime = proties.getProperty("formatTime", "false").compareToIgnoreCase("true") == 0;
            timeFormatString = proties.getProperty("timeFormatString", "MM-dd HH:mm:ss.SSS");
            explorCommand = proties.getProperty("explorCommand", "nautilus \"%f\"");
            lookAndFeel = proties.getProperty("lookAndFeel", "Default");
            tabRightCloseIcon = proties.getProperty("tabRightCloseIcon", "false").compareToIgnoreCase("true") == 0;
            toolPanelTopTab = proties.getProperty("toolPanelTopTab", "false").compareToIgnoreCase("true") == 0;
            indexLogcat = proties.getProperty("indexLogcat", "true").compareToIgnoreCase("true") == 0;
            indexSource = proties.getProperty("indexSource", "true").compareToIgnoreCase("true") == 0;
            deferParseSource = proties.getProperty("deferParseSource", "false").compareToIgnoreCase("true") == 0;

            remoteConfigure = proties.getProperty("remoteConfigure", "");
            remoteSearchMaxFile = getInt(proties, "remoteSearchMaxFile", "100");
            if (proties.getProperty("remoteSearchParseClass", "false").compareToIgnoreCase("true") == 0) {
                remoteSearchParseClass = true;
            } else {
                remoteSearchParseClass = false;
            }
            localSearchMaxResult = getInt(proties, "localSearchMaxResult", "1000");
            hideTools = proties.getProperty("HideTools", "Remote_Search|Thread_Stack|Event_Log");
            logCatWrapLine = proties.getProperty("LogCatWrapLine", "false").compareToIgnoreCase("true") == 0;
            logCatDetailPanel = proties.getProperty("LogCatDetailPanel", "false").compareToIgnoreCase("true") == 0;
            logCatAutoSyncLocation = proties.getProperty("LogCatAutoSyncLocation", "false").compareToIgnoreCase("true") == 0;
            autoRebaseAfterImportFile = proties.getProperty("AutoRebaseAfterImportFile", "true").compareToIgnoreCase("true") == 0;
            logCatAutoSyncAllViews = proties.getProperty("LogCatAutoSyncAllViews", "true").compareToIgnoreCase("true") == 0;
            showLogViewListMenu = proties.getProperty("ShowLogViewListMenu", "true").compareToIgnoreCase("true") == 0;
            logCatSearchHighlightLogView = proties.getProperty("LogCatSearchHighlightLogView", "true").compareToIgnoreCase("true") == 0;
            autoShowLogDetail = proties.getProperty("AutoShowLogDetail", "false").compareToIgnoreCase("true") == 0;
            confirmShowByFileWhenImport = proties.getProperty("ConfirmShowByFileWhenImport", "true").compareToIgnoreCase("true") == 0;
            stackDisplayType = proties.getProperty("StackDisplayType", "log");
            filterDeviceLogCache = proties.getProperty("FilterDeviceLogCache", "true").compareToIgnoreCase("true") == 0;
            ddmsPath = proties.getProperty("DDMSPath", "");
            updateSite = proties.getProperty("updateSite", updateSite);
            projectBookmark = proties.getProperty("ProjectBookmark", "false").compareToIgnoreCase("true") == 0;
            defaultSaveDataOnProject = proties.getProperty("DefaultSaveDataOnProject", "false").compareToIgnoreCase("true") == 0;
            loadProjectToLocal = proties.getProperty("LoadProjectToLocal", "false").compareToIgnoreCase("true") == 0;
            rescanFildWhenLoadProject = proties.getProperty("RescanFildWhenLoadProject", "false").compareToIgnoreCase("true") == 0;
            enhanceDialog = proties.getProperty("enhanceDialog", "false").compareToIgnoreCase("true") == 0;

            // Only the first character is converted. For example "7" - '0' gives 7, and "42" gives
            // 4 because the second digit is never read.
            String default_trace_modle = proties.getProperty("DefaultTraceMode", "0");
            if (TextUtils.isParsableInRadix(default_trace_modle, 10)) {
                defaultTraceMode = (char) (default_trace_modle.charAt(0) - '0');
            }

            String maxBreak = proties.getProperty("MaxEventLogLine", "200");
            if (TextUtils.isParsableInRadix(maxBreak, 10)) {
                maxEventLogLine = Integer.valueOf(maxBreak);
            }

            maxConsole = AppSettings.getInt(proties, "MaxConsole", "4096");
            consoleHistorySize = AppSettings.getInt(proties, "ConsoleHistorySize", "300");
            consoleLineNum = AppSettings.getBoolean(proties, "ConsoleLineNum", "true");
            traceDumpLevel = proties.getProperty("TraceDumpLevel", "2");
            // The || short-circuits, so Integer.valueOf runs only on text already known to parse;
            // "-3" parses but is below 1 and is reset to "2".
            if (!TextUtils.isParsableInRadix(traceDumpLevel, 10) || Integer.valueOf(traceDumpLevel) < 1) {
                traceDumpLevel = "2";
            }
            optimizeClassBreakTrace = proties.getProperty("optimizeClassBreakTrace", "true").compareToIgnoreCase("true") == 0;

            // The absent-key default is "2". Worked cases: "5" becomes 2, "-1" becomes 0, and "x"
            // skips the block, leaving the field unchanged.
            String ktemp = proties.getProperty("traceSuspendPolicy", "2");
            if (TextUtils.isParsableInRadix(ktemp, 10)) {
                traceSuspendPolicy = Integer.valueOf(ktemp);
                if (traceSuspendPolicy > 2) {
                    traceSuspendPolicy = 2;
                } else if (traceSuspendPolicy < 0) {
                    traceSuspendPolicy = 0;
                }
            }

            // Copied only when parsable; -1 is both the absent-key default and the field's initial
            // value.
            ktemp = proties.getProperty("ToolTipDuration", "-1");
            if (TextUtils.isParsableInRadix(ktemp, 10)) {
                toolTipDuration = Integer.valueOf(ktemp);
            }

            //logcat:log color

            loadMap(proties, "logcat_type_color", logcatTypeColor);
            // Both color maps are replaced only when their key exists, so an absent key keeps the
            // in-memory map.
            loadMap(proties, "logcat_tag_color", logcatTagColor);

            // Without this key the list keeps its current contents; with it, the list is cleared
            // and rebuilt, even if every piece turns out to be empty.
            String processList_string = proties.getProperty("processList");
            if (processList_string != null) {
                String[] ps = processList_string.split("\\|");
                processList.clear();
                // At most 20 raw pieces are examined, counting empty ones. A string saved by
                // saveConfig starts with "|", so its empty first piece uses up one of those 20.
                for (int i = 0; i < ps.length && i < 20; i++) {
                    if (!ps[i].isEmpty()) processList.add(ps[i]);
                }
            }
            // The default makes this null check pass whenever the key is absent; a present but
            // empty value clears the list.
            String debugFilterClassList_str = proties.getProperty("DebugFilterClassList", "java.lang");
            if (debugFilterClassList_str != null) {
                String[] ds = debugFilterClassList_str.split("\\|");
                debugFilterClassList.clear();
                for (int i = 0; i < ds.length; i++) {
                    if (!ds[i].isEmpty()) debugFilterClassList.add(ds[i]);
                }
            }

            sourceFileFilter = proties.getProperty("sourceFileFilter", "");
            // Each entry splits at its first colon, so "a:b:c" maps "a" to "b:c". As with
            // processList, only the first 20 raw pieces are examined.
            String sourceAdjust_s = proties.getProperty("sourceAdjust", "");
            if (sourceAdjust_s != null) {
                String[] ss = sourceAdjust_s.split("\\|");
                sourceAdjust.clear();
                for (int i = 0; i < ss.length && i < 20; i++) {
                    // indexOf > 0 also rejects entries beginning with ':', because an empty source
                    // key is never stored.
                    if (!ss[i].isEmpty() && ss[i].indexOf(":") > 0) {
                        sourceAdjust.put(ss[i].substring(0, ss[i].indexOf(":")), ss[i].substring(ss[i].indexOf(":") + 1));
                    }
                }
            }
            // Reached only after every setting above is applied; an IOException thrown earlier
            // skips this close.
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the parsed key value, or default_val when the text does not parse. default_val must
     * itself be parsable, or Integer.valueOf throws NumberFormatException.
     */
    static int getInt(Properties proties, String key, String default_val) {
        String ktemp = proties.getProperty(key, default_val);
        if (TextUtils.isParsableInRadix(ktemp, 10)) {
            return Integer.valueOf(ktemp);
        }
        return Integer.valueOf(default_val);
    }

    ;

    /**
     * True only for a case-insensitive "true", the same rule as the inline boolean reads in
     * loadConfig.
     */
    static boolean getBoolean(Properties proties, String key, String default_val) {
        if (proties.getProperty(key, default_val).compareToIgnoreCase("true") == 0) {
            return true;
        }
        return false;
    }

    /**
     * Joins entries as "|key:value" with a leading pipe, which loadMap tolerates by skipping the
     * empty first piece. The order follows HashMap iteration and is not stable between runs.
     */
    private static String mapToString(HashMap<String, String> map) {
        String s = "";
        for (String k : map.keySet()) {
            s += "|" + k + ":" + map.get(k);
        }
        return s;
    }

    /**
     * Rebuilds a fresh Properties from the current fields and overwrites configure.ini, so any key
     * this method does not set, including histories, disappears from the file. Failures are
     * printed, not thrown.
     */
    public static void saveConfig() {
        Properties proties = new Properties();
        try {
            String configure_file = GUI.installDir + File.separator + "configure" + File.separator + "configure.ini";
            if (!new File(configure_file).exists()) {
                // Unlike loadConfig, the parent directories are created first, so a save can
                // succeed where the earlier load found no directory.
                new File(configure_file).getParentFile().mkdirs();
                new File(configure_file).createNewFile();
            }
            // Opening the stream truncates the existing file immediately, before any property is
            // set.
            FileOutputStream outputFile = new FileOutputStream(configure_file);

            proties.setProperty("debugType", debugType);
            proties.setProperty("host", host);
            proties.setProperty("port", port);
            proties.setProperty("timeout", timeout);
            proties.setProperty("autoReconnectDebugger", autoReconnectDebugger ? "true" : "false");
            proties.setProperty("inspectSuperClassWhenDebug", inspectSuperClassWhenDebug ? "true" : "false");
            proties.setProperty("autoInspectToStringWhenDebug", autoInspectToStringWhenDebug ? "true" : "false");
            proties.setProperty("autoShowExpressionToolWhenDebug", autoShowExpressionToolWhenDebug ? "true" : "false");
            proties.setProperty("optimizeConnect", optimizeConnect ? "true" : "false");
            proties.setProperty("adbIntegration", adbIntegration ? "true" : "false");
            proties.setProperty("adbPath", adbPath);
            proties.setProperty("getSourceFileFromDevice", getSourceFileFromDevice ? "true" : "false");
            proties.setProperty("suspendOnClassPrepare", suspendOnClassPrepare ? "true" : "false");
            proties.setProperty("interruptAfterConnect", interruptAfterConnect ? "true" : "false");
            proties.setProperty("ExpressionBreakPoint", expressionBreakPoint);
            //logcat
            proties.setProperty("logcatColor", logcatColor);
            proties.setProperty("logcatCaptureFilter", logcatCaptureFilter);
            proties.setProperty("logcatPara", logcatPara);
            proties.setProperty("logcatCaptureFilterEnable", logcatCaptureFilterEnable ? "true" : "false");
            proties.setProperty("logcatAdjustLineByCode", logcatAdjustLineByCode ? "true" : "false");
            proties.setProperty("logCatQuickEditComment", logCatQuickEditComment ? "true" : "false");
            proties.setProperty("logcatRealTimeCapture", logcatRealTimeCapture ? "true" : "false");
            proties.setProperty("compileScript", compileScript ? "true" : "false");
            proties.setProperty("httpServerPort", String.valueOf(httpServerPort));
            proties.setProperty("recentFilesCount", String.valueOf(recentFilesCount));

            proties.setProperty("allFileSupportScriptTag", allFileSupportScriptTag ? "true" : "false");
            proties.setProperty("advanceLogcatBookmark", advanceLogcatBookmark ? "true" : "false");
            proties.setProperty("QTraceLog", qTraceLog ? "true" : "false");
            proties.setProperty("breakSettingInFrame", breakSettingInFrame ? "true" : "false");
            proties.setProperty("UMLEditorAutoRefreshInterval", String.valueOf(umlEditorAutoRefreshInterval));
            proties.setProperty("breakDefaultFilter", breakDefaultFilter);
            proties.setProperty("umlTraceMonitorExit", umlTraceMonitorExit ? "true" : "false");
            proties.setProperty("UMLLinkDisplay", String.valueOf(umlLinkDisplay));
            proties.setProperty("SupportUMLClassExt", supportUMLClassExt ? "true" : "false");
            proties.setProperty("searchResultLargeNumber", String.valueOf(searchResultLargeNumber));
            proties.setProperty("searchFileMaxNumber", String.valueOf(searchFileMaxNumber));
            proties.setProperty("autoAdjustSearchTree", autoAdjustSearchTree ? "true" : "false");
            proties.setProperty("searchResultOptimizeDisplay", searchResultOptimizeDisplay ? "true" : "false");
            proties.setProperty("saveRemoteServer", saveRemoteServer ? "true" : "false");
            proties.setProperty("optimizeSearchFrame", optimizeSearchFrame ? "true" : "false");
            proties.setProperty("checkCurrentFileWhenJumpToDefine", checkCurrentFileWhenJumpToDefine ? "true" : "false");
            proties.setProperty("splitSearchResult", splitSearchResult ? "true" : "false");

            proties.setProperty("editorFontSize", String.valueOf(editorFontSize));
            proties.setProperty("windowFontSize", String.valueOf(windowFontSize));
            proties.setProperty("editorFontName", editorFontName);
            proties.setProperty("uiFontName", uiFontName);
            proties.setProperty("externalEditor", externalEditor ? "true" : "false");
            proties.setProperty("editorFallbackFont", editorFallbackFont ? "true" : "false");
            proties.setProperty("editorFallbackFontName", editorFallbackFontName);
            proties.setProperty("editorTabSize", String.valueOf(editorTabSize));
            proties.setProperty("autoReplaceTab", autoReplaceTab ? "true" : "false");
            proties.setProperty("lang", lang);
            proties.setProperty("defaultFileEncode", defaultFileEncode);
            proties.setProperty("externalEditorpath", externalEditorPath);
            proties.setProperty("indentString", indentString);
            proties.setProperty("ProjectBookmark", projectBookmark ? "true" : "false");
            proties.setProperty("DefaultSaveDataOnProject", defaultSaveDataOnProject ? "true" : "false");
            proties.setProperty("LoadProjectToLocal", loadProjectToLocal ? "true" : "false");
            proties.setProperty("RescanFildWhenLoadProject", rescanFildWhenLoadProject ? "true" : "false");
            proties.setProperty("enhanceDialog", enhanceDialog ? "true" : "false");
            proties.setProperty("ToolTipDuration", String.valueOf(toolTipDuration));
            // Writes the inverse of the loadConfig conversion; trace mode 3 is stored as "3".
            proties.setProperty("DefaultTraceMode", String.valueOf((char) (defaultTraceMode + '0')));
            proties.setProperty("MaxEventLogLine", String.valueOf(maxEventLogLine));
            proties.setProperty("MaxConsole", String.valueOf(maxConsole));
            proties.setProperty("ConsoleHistorySize", String.valueOf(consoleHistorySize));
            proties.setProperty("ConsoleLineNum", consoleLineNum ? "true" : "false");
            proties.setProperty("TraceDumpLevel", traceDumpLevel);

            proties.setProperty("optimizeClassBreakTrace", optimizeClassBreakTrace ? "true" : "false");

            proties.setProperty("traceSuspendPolicy", String.valueOf(traceSuspendPolicy));
            proties.setProperty("formatTime", formatTime ? "true" : "false");
            proties.setProperty("timeFormatString", timeFormatString);
            proties.setProperty("explorCommand", explorCommand);
            proties.setProperty("lookAndFeel", lookAndFeel);
            proties.setProperty("tabRightCloseIcon", tabRightCloseIcon ? "true" : "false");
            proties.setProperty("toolPanelTopTab", toolPanelTopTab ? "true" : "false");
            proties.setProperty("indexLogcat", indexLogcat ? "true" : "false");

            proties.setProperty("indexSource", indexSource ? "true" : "false");
            proties.setProperty("deferParseSource", deferParseSource ? "true" : "false");

            proties.setProperty("remoteConfigure", remoteConfigure);
            proties.setProperty("remoteSearchMaxFile", String.valueOf(remoteSearchMaxFile));
            proties.setProperty("remoteSearchParseClass", remoteSearchParseClass ? "true" : "false");

            proties.setProperty("localSearchMaxResult", String.valueOf(localSearchMaxResult));

            proties.setProperty("HideTools", hideTools);
            proties.setProperty("LogCatWrapLine", logCatWrapLine ? "true" : "false");
            proties.setProperty("LogCatDetailPanel", logCatDetailPanel ? "true" : "false");
            proties.setProperty("LogCatAutoSyncLocation", logCatAutoSyncLocation ? "true" : "false");
            proties.setProperty("AutoRebaseAfterImportFile", autoRebaseAfterImportFile ? "true" : "false");
            proties.setProperty("LogCatAutoSyncAllViews", logCatAutoSyncAllViews ? "true" : "false");
            proties.setProperty("ShowLogViewListMenu", showLogViewListMenu ? "true" : "false");
            proties.setProperty("LogCatSearchHighlightLogView", logCatSearchHighlightLogView ? "true" : "false");
            proties.setProperty("AutoShowLogDetail", autoShowLogDetail ? "true" : "false");
            proties.setProperty("ConfirmShowByFileWhenImport", confirmShowByFileWhenImport ? "true" : "false");
            proties.setProperty("FilterDeviceLogCache", filterDeviceLogCache ? "true" : "false");

            proties.setProperty("DDMSPath", ddmsPath);
            proties.setProperty("updateSite", updateSite);

            proties.setProperty("StackDisplayType", stackDisplayType);


            // Every element is prefixed with "|", so ["a","b"] becomes "|a|b". loadConfig skips
            // the empty first piece when it splits.
            String processList_string = "";
            for (String ps : processList) {
                processList_string = processList_string + "|" + ps;
            }
            proties.setProperty("processList", processList_string);
            String debugFilterClassList_str = "";
            for (String ds : debugFilterClassList) {
                debugFilterClassList_str += "|" + ds;
            }
            // An empty list is stored as "", which loadConfig reads back as an empty list rather
            // than as the "java.lang" default.
            proties.setProperty("DebugFilterClassList", debugFilterClassList_str);

            proties.setProperty("sourceAdjust", mapToString(sourceAdjust));
            proties.setProperty("logcat_type_color", mapToString(logcatTypeColor));
            proties.setProperty("logcat_tag_color", mapToString(logcatTagColor));
            // Properties is a Hashtable, whose put throws NullPointerException on a null value, so
            // a null filter is stored as "".
            if (sourceFileFilter == null) sourceFileFilter = "";
            proties.setProperty("sourceFileFilter", sourceFileFilter);

            // Properties.store also writes a comment line and a timestamp line; loadConfig ignores
            // both as comments.
            proties.store(outputFile, "");
            outputFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadDecompilerPackages() {
        String decomplier_pkg_file = GUI.installDir + File.separator + "decompiler" + File.separator + (GUI.isWindows ? "pkg_window.ini" : "pkg_linux.ini");
        IniReader reader = new IniReader();
        try {
            reader.load(decomplier_pkg_file);
            // getSections is cast unchecked through a raw ArrayList; a section name that is not a
            // String would raise ClassCastException inside this loop.
            for (String section : (ArrayList<String>) (ArrayList) reader.getSections()) {
                String val = reader.getValue(section, "showProcess");
                boolean showProcess = true;
                // showProcess is false only for "false" after trim and lower-casing, so " FALSE "
                // counts, while an absent or empty value leaves it true.
                if (val != null && val.toLowerCase().trim().equals("false")) {
                    showProcess = false;
                }
                DecompilerRegistry.registerRule(section, reader.getValue(section, "fileType"), reader.getValue(section, "exec"), showProcess);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves pkg to the front of processList and saves the whole configuration. There is no size
     * cap here, and repeated entries are removed before the insert, so the list holds no
     * duplicates.
     */
    public static void addProcess(String pkg) {
        if (processList.contains(pkg)) {
            // When pkg is already first, nothing would change, so the method returns without
            // rewriting configure.ini.
            if (processList.indexOf(pkg) == 0) return;
            processList.remove(pkg);
        }
        // Each call that reaches this point saves the entire configuration, not only processList.
        processList.add(0, pkg);
        saveConfig();
    }

    /**
     * Records value at the front of the history list named key, creating the list on first use.
     * Null or empty values are ignored. saveConfig does not write histories.
     */
    public static void putValue(String key, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        LinkedList<String> list = histories.get(key);
        if (list == null) {
            list = new LinkedList<String>();
            histories.put(key, list);
        }
        pushRecent(list, value);
    }

    /**
     * Moves name to index 0 of list, removing any earlier copy first, then trims the tail. For
     * example, pushing "b" onto [a, b, c] gives [b, a, c].
     */
    public static void pushRecent(LinkedList<String> list, String name) {
        if (list.contains(name)) {
            list.remove(name);
        }
        list.add(0, name);

        // Each call adds at most one element, so dropping a single tail element keeps a list that
        // started with 30 or fewer entries at exactly 30; a longer list passed in shrinks by only
        // one per call.
        final int MAX_SAVE = 30;
        if (list.size() > MAX_SAVE) {
            list.remove(list.size() - 1);
        }
    }

    ;


}
