package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;

import netscape.javascript.JSObject;

/**
 * The "jconsole" object of the web pages in BrowserPanel: console.log and console.assert write to
 * the event log.
 */
public class JConsole {

    /**
     * console.log(...): the arguments joined with spaces.
     */
    public void printLog(Object args) {
        GUI.appendLog(join(args, 0), true);
    }

    /**
     * console.assert(condition, ...): logs the other arguments when the condition is false.
     */
    public void assertLog(Object args) {
        Object condition = item(args, 0);
        boolean ok = condition instanceof Boolean ? (Boolean) condition
                : condition instanceof Number ? ((Number) condition).doubleValue() != 0
                : condition != null && !"".equals(condition) && !"undefined".equals(condition);
        if (!ok) {
            GUI.appendLog("Assertion failed: " + join(args, 1), true);
        }
    }

    static int length(Object args) {
        if (args instanceof JSObject) {
            Object n = ((JSObject) args).getMember("length");
            return n instanceof Number ? ((Number) n).intValue() : 0;
        }
        return args == null ? 0 : 1;
    }

    static Object item(Object args, int i) {
        if (args instanceof JSObject) {
            return i < length(args) ? ((JSObject) args).getSlot(i) : null;
        }
        return i == 0 ? args : null;
    }

    static String join(Object args, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < length(args); i++) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(item(args, i));
        }
        return sb.toString();
    }
}
