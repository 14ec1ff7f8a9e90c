package com.lanbevan.gui;

import java.awt.Window;

/**
 * Keeps tool windows (search, script, bookmark dialogs) above the main window.
 */
public class WindowTopmostHelper {

    public static void keepOnTop(Window w) {
        if (w != null && w.isAlwaysOnTopSupported() && !w.isAlwaysOnTop()) {
            w.setAlwaysOnTop(true);
        }
    }
}
