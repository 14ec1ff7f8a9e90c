package com.lanbevan.gui.utils;

import com.lanbevan.gui.GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Window helpers shared by the dialogs and tool panes.
 */
public class WindowUtils {

    /** always-on-top windows hidden by hideOtherWindows, shown again by restoreHiddenWindows */
    static final ArrayList<Window> hiddenWindows = new ArrayList<>();

    /**
     * The window holding c (c itself when it is a window), or null.
     */
    public static Window findWindow(Component c) {
        if (c == null) {
            return null;
        }
        if (c instanceof Window) {
            return (Window) c;
        }
        return SwingUtilities.getWindowAncestor(c);
    }

    public static JScrollPane findScrollPane(Component c) {
        return (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, c);
    }

    /**
     * Depth of the tab strip: its height for tabs on top or bottom, its width for tabs on the
     * left or right (0 without tabs).
     */
    public static int getTabAreaOffset(JTabbedPane tabs) {
        int n = tabs.getTabCount();
        if (n == 0) {
            return 0;
        }
        int placement = tabs.getTabPlacement();
        int offset = 0;
        for (int i = 0; i < n; i++) {
            Rectangle r = tabs.getUI().getTabBounds(tabs, i);
            if (r == null) {
                continue;
            }
            int v;
            switch (placement) {
                case JTabbedPane.BOTTOM:
                    v = tabs.getHeight() - r.y;
                    break;
                case JTabbedPane.LEFT:
                    v = r.x + r.width;
                    break;
                case JTabbedPane.RIGHT:
                    v = tabs.getWidth() - r.x;
                    break;
                default:
                    v = r.y + r.height;
                    break;
            }
            offset = Math.max(offset, v);
        }
        return offset;
    }

    /**
     * Hides the visible always-on-top windows except the main window and the window of parent,
     * so that a plain option pane over parent is not covered.
     */
    public static void hideOtherWindows(Component parent) {
        Window own = findWindow(parent);
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && w.isAlwaysOnTop() && w != own && w != GUI.instance) {
                w.setVisible(false);
                hiddenWindows.add(w);
            }
        }
    }

    public static void restoreHiddenWindows() {
        for (Window w : hiddenWindows) {
            if (w.isDisplayable()) {
                w.setVisible(true);
            }
        }
        hiddenWindows.clear();
    }

    /**
     * Takes the window out of the always-on-top layer (used when dialogs are not "enhanced").
     */
    public static void hideWindow(Window w) {
        if (w != null && w.isAlwaysOnTop()) {
            w.setAlwaysOnTop(false);
        }
    }

    /**
     * Centers w over the window of ref (the screen when ref is null).
     */
    public static void centerOn(Object ref, Window w) {
        w.setLocationRelativeTo(ref instanceof Component ? findWindow((Component) ref) : null);
    }

    public static boolean isWindowAlwaysOnTop(Container c) {
        return c instanceof Window && ((Window) c).isAlwaysOnTop();
    }

    public static void setWindowAlwaysOnTop(Window w, boolean onTop) {
        if (w != null) {
            w.setAlwaysOnTop(onTop);
        }
    }
}
