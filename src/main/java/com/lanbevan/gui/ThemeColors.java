/*
 * Holds the application's colour palette in static fields that other code reads directly.
 * applyTheme() fills them with a dark or light set according to LookAndFeelManager.darkTheme. It
 * then applies any overrides in LookAndFeelManager.colorProperties and clears that field, so
 * overrides are used by one call only. Some entries are Color objects and others are hex strings;
 * property values are decoded with Color.decode for the former and stored unchanged for the
 * latter. The class has no instance fields, so serializing an instance carries no colours.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.io.Serializable;
import java.util.Properties;

import com.lanbevan.gui.utils.TextUtils;

public class ThemeColors implements Serializable {

    /**
     * Fixed for both themes; applyTheme never reassigns it.
     */
    public static final Color accentColor = Color.decode("#FF796B");

    // 高亮色与编辑器日志颜色（随主题变化）
    public static Color highlightColor;
    public static Color logcatEditorColor;

    // 全局基础背景色（随主题变化）
    public static Color baseBackground;

    /**
     * treeHighlightHex and treeHighlight are separate strings; both take the mColorTreeHighlight
     * property when it is set.
     */
    public static String treeHighlightHex;
    public static String treeHighlight;
    public static String searchMethodBackground;
    public static String searchFileNodeColor; // hex string
    public static String searchHighlightColor; // 高亮字体色
    public static Color debugLineColor;
    public static Color debugTitleColor;
    public static Color composedTextColor;
    public static Color logcatSelectColor;
    public static Color logcatBookmarkColor;

    // 通用 info/warning/success 三个语义色
    public static Color infoColor;       // 通用提示信息
    public static Color warningColor;    // 通用警告 / 错误恢复
    public static Color successColor;    // 通用成功提示

    public static String variableExpressColor; // 变量树表达式颜色
    public static String variableValueColor;  // 变量树值颜色
    public static String variableModifyColor; // 变量树修改角标色
    public static Color bookmarkCommentBackground;
    public static Color markRangeBackground; // 段落标记背景色
    public static Color lineHighlightColor; // 行高亮颜色
    public static Color currentLineColor;
    public static Color occurrencesBackground;
    public static Color searchResultPathBackground;
    public static Color searchResultAlternativeBackground;

    // 与主题无关的固定深色 / 浅色背景
    public static Color darkBackground;
    public static Color lightBackground;

    static {
        // applyTheme runs first and the two fixed backgrounds are set after it; applyTheme does
        // not touch them later.
        applyTheme();
        darkBackground = new Color(30, 30, 30);
        lightBackground = new Color(240, 240, 240);
    }

    /**
     * Each call rebuilds the whole palette from darkTheme, discarding overrides from an earlier
     * call unless colorProperties has been set again.
     */
    public static void applyTheme() {
        if (LookAndFeelManager.darkTheme) {
            highlightColor = new Color(255, 140, 0);
            logcatEditorColor = new Color(229, 228, 17);
            baseBackground = new Color(30, 30, 30);
            infoColor = new Color(0x75D6FF);
            warningColor = new Color(0xFF6F80);
            successColor = new Color(0xF9FFB9);

            treeHighlightHex = "#FF7700";
            treeHighlight = "#FF7700";
            searchMethodBackground = "#3F5B62";
            searchFileNodeColor = TextUtils.toHexColor(new Color(117, 214, 255));
            debugLineColor = new Color(46, 69, 109);
            debugTitleColor = new Color(112, 169, 203);
            composedTextColor = new Color(0x3b241f); // 颜色混合文本颜色

            searchHighlightColor = TextUtils.toHexColor(new Color(255, 201, 39));
            variableExpressColor = TextUtils.toHexColor(new Color(89, 242, 255));
            variableValueColor = TextUtils.toHexColor(new Color(255, 229, 151));
            // Copied here, after searchHighlightColor is set; a later mSearchHighlightColor
            // override leaves variableModifyColor unchanged unless mVariableModifyColor is also
            // given.
            variableModifyColor = searchHighlightColor;
            bookmarkCommentBackground = new Color(109, 46, 28);
            markRangeBackground = new Color(0x291f23); // 固定色：段落标记背景
            lineHighlightColor = new Color(0x291f23);
            currentLineColor = new Color(71, 53, 60);
            occurrencesBackground = new Color(92, 95, 84); // 除了文字高亮，还有背景高亮；这里是背景高亮色
            searchResultPathBackground = new Color(66, 66, 66);
            searchResultAlternativeBackground = new Color(106, 97, 107);
            logcatBookmarkColor = new Color(0xFF880F);
        } else {
            highlightColor = new Color(255, 226, 88);
            logcatEditorColor = new Color(0, 99, 146);
            baseBackground = new Color(253, 253, 253);
            infoColor = Color.blue;
            warningColor = Color.decode("#FF6B2F");
            successColor = Color.decode("#348A93");

            treeHighlightHex = "#FFE56D";
            treeHighlight = "#FFE288";
            searchMethodBackground = "#FFEE77";
            searchFileNodeColor = TextUtils.toHexColor(new Color(0, 0x65, 0x96));
            searchHighlightColor = TextUtils.toHexColor(new Color(255, 0, 0));
            debugLineColor = new Color(0x62a6f0);
            debugTitleColor = new Color(0x70a9cb);
            composedTextColor = new Color(0xfacb79);

            variableExpressColor = "#9A0074";
            variableValueColor = "#0000CD";
            variableModifyColor = searchHighlightColor;
            // Takes the light highlightColor by value, so an mHighLightColor override does not
            // reach it.
            bookmarkCommentBackground = highlightColor;
            markRangeBackground = new Color(0xD0EAFF);
            lineHighlightColor = new Color(0xDDDA75);
            currentLineColor = new Color(0xD0EAFF);
            occurrencesBackground = new Color(0xB1D0F9);
            searchResultPathBackground = new Color(215, 205, 177);
            searchResultAlternativeBackground = new Color(0xe0eff9);
            logcatBookmarkColor = Color.decode("#F9FFB9");
        }
        // Reset on every call, so it stays null unless mLogcatSelectColor supplies a colour.
        logcatSelectColor = null;
        // 在返回前应用 properties（允许覆盖上面的设定）
        if (LookAndFeelManager.colorProperties != null) {
            try {
                // Overrides stop at the first bad value: Color.decode throws NumberFormatException
                // on text such as #GG0000. Keys handled before it keep their new values, later
                // keys keep the theme defaults, and only a message is printed.
                loadFromProperties(LookAndFeelManager.colorProperties);
            } catch (Exception e) {
                System.err.println("Fail to load theme:" + e.getMessage());
            }
            // Cleared even after a failure, so the same properties are never applied twice.
            LookAndFeelManager.colorProperties = null;
        }
    }

    /**
     * Each key overrides one field only when it is present and non-empty; a missing key leaves the
     * value chosen by applyTheme. Colour fields accept what Color.decode takes, such as #RRGGBB or
     * 0xRRGGBB; string fields are copied without checking.
     */
    static void loadFromProperties(Properties props) {
        // 主题色：尝试覆盖 highlightColor / logcatEditorColor（如果 properties 提供）
        String hl = props.getProperty("mHighLightColor", "");
        if (!hl.isEmpty()) {
            highlightColor = Color.decode(hl);
        }
        String logEdit = props.getProperty("mLogcatEditorColor", "");
        if (!logEdit.isEmpty()) {
            logcatEditorColor = Color.decode(logEdit);
        }

        // 尝试覆盖更多可选参数（如果 properties 中存在）
        String s;
        // 先从 mColorTreeHighlight 里覆盖 treeHighlight
        s = props.getProperty("mColorTreeHighlight", "");
        if (!s.isEmpty()) treeHighlight = s;

        // 尝试覆盖更多常用参数（若存在）
        s = props.getProperty("mColorTreeHighlight", "");
        if (!s.isEmpty()) treeHighlightHex = s;
        s = props.getProperty("mSearchMethodBackground", "");
        if (!s.isEmpty()) searchMethodBackground = s;
        s = props.getProperty("mSearchFileNodeColor", "");
        if (!s.isEmpty()) searchFileNodeColor = s;
        s = props.getProperty("mSearchHighlightColor", "");
        if (!s.isEmpty()) searchHighlightColor = s;
        s = props.getProperty("mDebugLineColor", "");
        if (!s.isEmpty()) debugLineColor = Color.decode(s);
        s = props.getProperty("mDebugTitleColor", "");
        // Only debugTitleColor and logcatSelectColor accept null or none, which sets the field to
        // null, so code that reads them must allow null.
        if (!s.isEmpty()) {
            if ("null".equals(s) || "none".equals(s)) {
                debugTitleColor = null;
            } else {
                debugTitleColor = Color.decode(s);
            }
        }
        s = props.getProperty("mComposedTextColor", "");
        if (!s.isEmpty()) composedTextColor = Color.decode(s);
        s = props.getProperty("mVariableExpressColor", "");
        if (!s.isEmpty()) variableExpressColor = s;
        s = props.getProperty("mVariableValueColor", "");
        if (!s.isEmpty()) variableValueColor = s;
        s = props.getProperty("mVariableModifyColor", "");
        if (!s.isEmpty()) variableModifyColor = s;
        s = props.getProperty("mBookmarkToolCommentBackground", "");
        if (!s.isEmpty()) bookmarkCommentBackground = Color.decode(s);
        s = props.getProperty("mMarkRangeBackground", "");
        if (!s.isEmpty()) markRangeBackground = Color.decode(s);
        s = props.getProperty("mOccurrencesBackground", "");
        if (!s.isEmpty()) occurrencesBackground = Color.decode(s);
        s = props.getProperty("mSearchResultPathBackground", "");
        if (!s.isEmpty()) searchResultPathBackground = Color.decode(s);
        s = props.getProperty("mSearchResultAlternativeBackground", "");
        if (!s.isEmpty()) searchResultAlternativeBackground = Color.decode(s);
        s = props.getProperty("mLogcatBookmarkColor", "");
        if (!s.isEmpty()) logcatBookmarkColor = Color.decode(s);
        s = props.getProperty("mLogcatSelectColor", "");
        if (!s.isEmpty()) {
            if (s.equals("null") || s.equals("none")) {
                logcatSelectColor = null;
            } else {
                logcatSelectColor = Color.decode(s);
            }
        }

    }
}
