package com.lanbevan.gui.utils;

/**
 * Summary-text parsing helpers.
 */
public class DebugTextUtils {

    /**
     * Strips a nested-class suffix ("$..."), or null yields the empty
     * string. A leading '$' (index 0) is left untouched.
     */
    public static String stripInnerClassSuffix(String className) {
        // Cuts at the first '$', so "Outer$Inner$1" becomes "Outer".
        if (className != null && className.indexOf("$") > 0) {
            return className.substring(0, className.indexOf("$"));
        } else if (className == null) {
            return "";
        } else {
            return className;
        }
    }

    /**
     * Extracts a breakpoint descriptor ("break at X" / "break in X" /
     * "group: ...") from a debug-log summary, or null if none present.
     * The keywords are matched case-insensitively, the location keeps its case.
     */
    public static String parseBreakLocation(String logText) {
        // logText must not be null. " at " wins over " in " even when " in " comes first, so "stop
        // in run at Foo.java:12" gives "break at Foo.java:12".
        String trimmed = logText.trim();
        String lower = trimmed.toLowerCase();
        if (lower.indexOf(" at ") > 0) {
            String location = trimmed.substring(lower.indexOf(" at ") + " at ".length()).trim();
            return "break at " + location;
        } else if (lower.indexOf(" in ") > 0) {
            String location = trimmed.substring(lower.indexOf(" in ") + " in ".length()).trim();
            return "break in " + location;
        } else if (lower.startsWith("group:")) {
            return "group:" + trimmed.substring("group:".length());
        } else {
            return null;
        }
    }

}
