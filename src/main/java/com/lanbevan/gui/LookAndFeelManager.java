/*
 * Holds the global theme state and switches the Swing look and feel, either to the platform
 * default or to a theme supplied by a plugin record in PluginManager. reloadThemes collects theme
 * names from the plugin records into themeNames, so it must run before buildThemeMenu builds the
 * radio-item menu from them. applyLookAndFeel sends a named theme to applyTheme. applyTheme asks
 * the first record that lists the name to change the theme and copies flags such as darkTheme and
 * decorated out of the map the record returns. When the decoration flag changes, or GUI forces it,
 * refreshUi restyles every displayable window and rebuilds the main window's left tabs and layout.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.plugin.PluginManager;
import com.lanbevan.plugin.PluginManager.ThemePluginRecord;

import java.awt.Frame;
import java.awt.Window;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class LookAndFeelManager {

    /**
     * Theme names in menu order: "Default", a "-" separator marker, then the names each plugin
     * record lists, in plugin order.
     */
    static ArrayList<String> themeNames = new ArrayList<String>();
    /**
     * True when the theme name given to applyTheme is null, empty or "Default" in any case.
     */
    public static boolean useDefaultTheme = true;
    public static boolean darkTheme = false;
    /**
     * Whether the active theme wants decorated windows; a change in this flag between themes is
     * what makes applyTheme call refreshUi.
     */
    public static boolean decorated = false;
    public static boolean modelDialogOnTopFrame = true;
    // When true, dialogs are not kept always-on-top.
    public static boolean debugMode = false;
    // When true, maximized windows are sized to the screen by hand instead of by the window system.
    public static boolean manualMaximize = false;
    /**
     * Settings of the active theme. It starts with the putDefaults values but is replaced by the
     * map a plugin returns under "configure", which may be null, so refreshUi reads it through
     * getBooleanSetting.
     */
    public static HashMap<String, Object> configure = new HashMap();
    public static String scrollTabKey = "scroll_tab";
    public static String decorateKey = "decorate";
    public static String modelDialogOnTopKey = "model_dlg_on_top_frame";
    public static String darkThemeKey = "dark_theme";
    public static String colorPropertiesKey = "color_properities";
    public static String editorThemeKey = "editor_theme"; 
    /**
     * Color overrides from the theme's configure map; keeps its previous value when a later
     * configure map lacks the key.
     */
    public static Properties colorProperties = null;
    static {
        putDefaults(configure);
    }

    /**
     * Seeds every known key: scroll_tab, decorate and dark_theme off, model_dlg_on_top_frame on,
     * and both color properties and editor theme null.
     */
    public static void putDefaults(HashMap<String, Object> map) {
        map.put(scrollTabKey, false);
        map.put(decorateKey, false);
        map.put(modelDialogOnTopKey, true);
        map.put(darkThemeKey, false);
        map.put(colorPropertiesKey, null);
        map.put(editorThemeKey, null);
    }

    public static void applyTheme(String name) {
        try {
            boolean decoratedEnable = false;

            // Only the first record whose name list contains the theme is used; the break below
            // ends the search whether or not changeTheme returned a map.
            for (ThemePluginRecord record : PluginManager.mThemePluginList) {
                if (record.mThemeNameList == null
                        || record.mThemeNameList.contains(name) == false) {
                    continue;
                }
                HashMap<String, Object> map = record.changeTheme(name);
                if (map != null) {
                    // The whole configure map is replaced, so a key the plugin omits is absent
                    // afterwards and getBooleanSetting reads it as false, not as its putDefaults
                    // value.
                    configure = (HashMap<String, Object>) map.get("configure");
                    if (configure != null) {
                        if (configure.containsKey(decorateKey)) {
                            decoratedEnable = (Boolean) configure.get(decorateKey);
                        }
                        if (configure.containsKey(modelDialogOnTopKey)) {
                            modelDialogOnTopFrame = (Boolean) configure.get(modelDialogOnTopKey);
                        }
                        // darkTheme is reset before reading, so a theme without the key counts as
                        // light; modelDialogOnTopFrame instead keeps its last value when its key
                        // is missing.
                        darkTheme = false;
                        if (configure.containsKey(darkThemeKey)) {
                            darkTheme = (boolean) configure.get(darkThemeKey);
                        }
                        if (configure.containsKey(colorPropertiesKey)) {
                            colorProperties = (Properties) configure.get(colorPropertiesKey);
                        }
                        if (configure.containsKey(editorThemeKey)) {
                            editorThemeStream = (InputStream) configure.get(editorThemeKey);
                        }
                    }

                }
                break;
            }

            if (name == null || name.isEmpty() || "Default".compareToIgnoreCase(name) == 0) {
                useDefaultTheme = true;
            } else {
                useDefaultTheme = false;
            }

            boolean changed = false;
            // decoratedEnable stays false when no record matched or the key was absent; e.g.
            // leaving a decorated theme for one without the key flips decorated to false and
            // triggers refreshUi.
            if (decorated != decoratedEnable) {
                decorated = decoratedEnable;
                changed = true;
            }

            if (changed == true) {
                refreshUi();
            } else {
                if (GUI.forceUiRefresh) {
                    refreshUi();
                }
            }
        } catch (Exception e) {
            // Any failure, including a ClassCastException from a configure value of the wrong
            // type, is only printed, and flags already set stay as they are.
            e.printStackTrace();
        }
    }

    /**
     * Forwards the request to the first record listing the current theme; nothing happens for
     * Default or unlisted names, and the result is always true.
     */
    public static boolean applyMenubarHighlight(boolean hightlight) {
        String name = AppSettings.lookAndFeel;

        for (ThemePluginRecord record : PluginManager.mThemePluginList) {
            if (record.mThemeNameList == null
                    || record.mThemeNameList.contains(name) == false) {
                continue;
            }
            record.highlightMenubar(name, hightlight);
            break;
        }

        return true;
    }

    /**
     * Default can switch at runtime only while the current theme is undecorated. A named theme
     * asks the first record that lists it, and a name no record lists counts as switchable.
     */
    public static boolean isSwitchable(String name) {
        if (name != null && name.isEmpty() == false && "Default".compareToIgnoreCase(name) != 0) {
            for (ThemePluginRecord record : PluginManager.mThemePluginList) {
                if (record.mThemeNameList == null
                        || record.mThemeNameList.contains(name) == false) {
                    continue;
                }
                return record.checkSwtichable(name);
            }
            return true;
        } else {
            return decorated == false ? true : false;
        }
    }

    /**
     * Does nothing until GUI.instance exists.
     */
    public static void refreshUi() {
        if (GUI.instance == null) {
            return;
        }

        GUI.instance.updateUI();

        // Window.getWindows also covers dialogs; on older runtimes only frames are restyled.
        if (SystemUtils.getJavaVersion() >= 1.6) {
            Window[] wins = Window.getWindows();
            for (int i = 0; i < wins.length; i++) {
                if (wins[i].isDisplayable() == false) {
                    continue;
                }
                SwingUtilities.updateComponentTreeUI(wins[i]);
            }
        } else {
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].isDisplayable() == false) {
                    continue;
                }
                SwingUtilities.updateComponentTreeUI(frames[i]);
            }
        }

        // The left tabs are rebuilt from scratch, and the editor tab layout then follows the
        // scroll_tab flag of the active configure map.
        GUI.instance.leftTabs.removeAll();
        GUI.instance.buildLeftTabs(GUI.instance.leftTabs);

        GUI.instance.refreshLayout();

        if (getBooleanSetting(scrollTabKey)) {
            GUI.editorTabs.setTabLayout(JTabbedPane.SCROLL_TAB_LAYOUT);
        } else {
            GUI.editorTabs.setTabLayout(JTabbedPane.WRAP_TAB_LAYOUT);
        }
    }

    /**
     * Each record reloads its names before they are copied, so its mThemeNameList must be non-null
     * afterwards for addAll to succeed.
     */
    private static void loadThemeNames() {
        themeNames.clear();
        themeNames.add("Default");
        themeNames.add("-");

        for (ThemePluginRecord record : PluginManager.mThemePluginList) {
            record.loadThemeName();
            themeNames.addAll(record.mThemeNameList);

        }
    }

    /**
     * Shared across calls, so items from every buildThemeMenu call join one exclusive selection
     * group.
     */
    private static ButtonGroup themeButtons = new ButtonGroup();

    public static void buildThemeMenu(JMenu rootTheme) {
        String name = null;
        String themeName = AppSettings.lookAndFeel;
        if (themeName == null || themeName.isEmpty()) {
            themeName = "Default";
        }
        for (String str : themeNames) {
            if ("-".equals(str)) {
                rootTheme.addSeparator();
                continue;
            }
            name = str;
            // The label shows only the text after the first colon, while the action command keeps
            // the full name; e.g. "pack:Ocean" is labelled "Ocean" but saved as "pack:Ocean".
            if (name.contains(":")) {
                name = name.substring(name.indexOf(":") + 1);
            }

            JRadioButtonMenuItem menuitem = new JRadioButtonMenuItem(name);
            menuitem.setActionCommand(str);
            menuitem.addActionListener(
                    new ThemeMenuItemListener());
            themeButtons.add(menuitem);
            // The saved setting is matched case-insensitively, with a null or empty setting
            // treated as "Default".
            if (str.compareToIgnoreCase(themeName) == 0) {
                menuitem.setSelected(true);
            } else {
                menuitem.setSelected(false);
            }
            rootTheme.add(menuitem);
        }
    }

    /**
     * Named themes go through applyTheme. For Default, GUI.useCrossPlatformLaf chooses between the
     * cross-platform and the system look and feel. ThemeColors.applyTheme runs in both cases.
     */
    public static boolean applyLookAndFeel() {
        String themeName = AppSettings.lookAndFeel;

        // Drops any editor theme stream left by the previous theme, so only the new theme's
        // configure map can supply one.
        if (clearEditorTheme(themeName) == false) {
            themeName = AppSettings.lookAndFeel;
        }

        if (themeName != null && themeName.isEmpty() == false
                && "Default".compareToIgnoreCase(themeName) != 0) {
            applyTheme(themeName);
        } else {
            try {
                String lafName = GUI.useCrossPlatformLaf ? UIManager.getCrossPlatformLookAndFeelClassName()
                        : UIManager.getSystemLookAndFeelClassName();
                UIManager.setLookAndFeel(lafName);
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (UnsupportedLookAndFeelException e1) {
                e1.printStackTrace();
            }
        }
        ThemeColors.applyTheme();
        return true;
    }
    /**
     * Editor theme data from the active theme's configure map, or null.
     */
    public static InputStream editorThemeStream = null;
    static boolean clearEditorTheme(String themeName){
        editorThemeStream = null;
        return true;
    }
    public static void reloadThemes() {
        loadThemeNames();
        applyLookAndFeel();
    }

    /** Switches to the first dark theme a theme plugin offers. */
    public static void applyDarkTheme() {
        switchTheme(findTheme(true));
    }

    /**
     * Skips the separator and Default. With dark set, a name must contain "dark" in any case;
     * otherwise the first named theme is returned. Null means none qualified.
     */
    private static String findTheme(boolean dark) {
        for (String name : themeNames) {
            if ("-".equals(name) || "Default".equalsIgnoreCase(name)) {
                continue;
            }
            if (!dark || name.toLowerCase().contains("dark")) {
                return name;
            }
        }
        return null;
    }

    /**
     * Ignores null and the already selected name. darkTheme is captured before applying so GUI can
     * be told whether the dark flag changed across the switch.
     */
    private static void switchTheme(String name) {
        if (name == null || name.equalsIgnoreCase(AppSettings.lookAndFeel)) {
            return;
        }
        boolean wasDark = darkTheme;
        AppSettings.lookAndFeel = name;
        AppSettings.saveConfig();
        applyLookAndFeel();
        GUI.applyDarkTheme(wasDark != darkTheme);
    }

    /**
     * Missing keys, non-Boolean values and a null configure map all read as false.
     */
    public static boolean getBooleanSetting(String name) {
        if (configure != null) {
            Object value = configure.get(name);
            return value instanceof Boolean && (Boolean) value;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 for the built-in theme and 1 for any named theme.
     */
    public static int getThemeIndex() {
        String name = AppSettings.lookAndFeel;
        if (name == null || name.isEmpty()
                || "Default".compareToIgnoreCase(name) == 0) {
            return 0;
        }
        return 1;
    }
}
