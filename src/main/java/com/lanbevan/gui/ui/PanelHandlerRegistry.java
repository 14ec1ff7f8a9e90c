package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.script.IPanelHandler;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Registry for panel handlers.
 */
public class PanelHandlerRegistry {
    /**
     * Created lazily under the class lock on first getInstance.
     */
    static PanelHandlerRegistry instance = null;

    public ArrayList<IPanelHandler> panelHandlers = new ArrayList<IPanelHandler>();

    /**
     * Action codes that PanelActionTask compares by value.
     */
    public static int saveAction = 0;
    public static int saveAsAction = 1;
    public static int closeAction = 2;
    public static int selectTabAction = 3;

    /**
     * Get the singleton instance of the PanelHandlerRegistry.
     */
    public static synchronized PanelHandlerRegistry getInstance() {
        if (instance == null) {
            instance = new PanelHandlerRegistry();
        }
        return instance;
    }

    /**
     * Add a new panelhandler.
     */
    public synchronized void addHandler(IPanelHandler panelHandler) {
        panelHandlers.add(panelHandler);
    }

    /**
     * Remove a panelhandler.
     */
    public synchronized void removeHandler(IPanelHandler panelHandler) {
        panelHandlers.remove(panelHandler);
    }

    /**
     * Create a panel for the given URL and initialize it in a background thread.
     * If the url is not supported, returns null.
     *
     * @param url          The url to verify.
     * @param initHandler  An optional callback which is invoked when the panel's initialization has finished.
     *                     When not specified, no callback is run.
     * @return The created panel.
     */
    public JPanel openPanel(String url, ActionListener initHandler) {
        // The first handler in registration order that accepts the URL wins.
        for (IPanelHandler panelHandler : panelHandlers) {
            if (panelHandler.isSupportedUrl(url)) {
                // The panel is created on the calling thread and returned before onInit finishes.
                // initHandler is told the outcome later, on a pool thread.
                JToolPanel panel = GUI.createToolPanel(url, true);
                SystemUtils.threadPool.execute(new PanelInitTask(this, panelHandler, panel, url, initHandler));
                return panel;
            }
        }
        return null;
    }

    /**
     * Returns true as soon as the action is queued, not when it completes. Returns false when no
     * handler accepts the panel's mFilePath.
     */
    public boolean dispatchAction(JToolPanel currentPanel, int action) {
        for (IPanelHandler panelHandler : panelHandlers) {
            if (panelHandler.isSupportedUrl(currentPanel.mFilePath)) {
                SystemUtils.threadPool.execute(new PanelActionTask(this, action, panelHandler, currentPanel));
                return true;
            }
        }
        return false;
    }
}
