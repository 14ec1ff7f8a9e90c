/*
 * Runnable that calls onShow on the GUI's console panel when run.
 */
package com.lanbevan.gui;

class GuiUpdateTask implements Runnable {
    final GUI gui;
    GuiUpdateTask(GUI gui) {
        this.gui = gui;
    }
    public void run() {
        this.gui.consolePanel.onShow();
    }
}
