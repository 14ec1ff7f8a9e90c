/*
 * Initializes a newly created tool panel through its handler on a thread-pool thread, then reports
 * the outcome to an optional listener.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.script.IPanelHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelInitTask implements Runnable {
    final IPanelHandler panelHandler;
    final JToolPanel panel;
    final String url;
    final ActionListener initHandler;
    final PanelHandlerRegistry registry;

    PanelInitTask(PanelHandlerRegistry registry, IPanelHandler panelHandler, JToolPanel panel, String url, ActionListener initHandler) {
        this.registry = registry;
        this.panelHandler = panelHandler;
        this.panel = panel;
        this.url = url;
        this.initHandler = initHandler;
    }

    public void run() {
        boolean success = panelHandler.onInit(panel, url);
        if (initHandler != null) {
            // The callback runs on this background thread, with the panel as source, id 0, and
            // command "ok" or "fail" taken from onInit's result.
            initHandler.actionPerformed(new ActionEvent(panel, 0, success ? "ok" : "fail"));
        }
    }
}
