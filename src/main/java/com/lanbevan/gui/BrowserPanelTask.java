/*
 * Runnable that gives GUI.mainSplit a preferred size of 1000x350 when its current height is 10
 * pixels or less, then registers a new BrowserPanelHandler with PanelHandlerRegistry.
 */
package com.lanbevan.gui;

import com.lanbevan.plugin.BrowserPanelHandler;

import java.awt.Dimension;

class BrowserPanelTask implements Runnable {

    final GUI gui;

    BrowserPanelTask(GUI gui) {
        this.gui = gui;
    }

    public void run() {
        Dimension size = GUI.mainSplit.getSize();
        if (size.height <= 10)
            GUI.mainSplit.setPreferredSize(new Dimension(1000, 350));
        com.lanbevan.gui.ui.PanelHandlerRegistry.getInstance().addHandler(new BrowserPanelHandler());
    }
}
