/*
 * Runnable that selects the remote file explorer node for the stored path, re-enables the explorer
 * and turns off the remote panel's loading state.
 */
package com.lanbevan.gui;

class TreePathSelectTask implements Runnable {
    final String path;
    final GUI gui;

    TreePathSelectTask(GUI gui, String path) {
        this.gui = gui;
        this.path = path;
    }

    public void run() {
        this.gui.remoteFileExplorer.setCurrentNodeByPath(this.path);
        this.gui.remoteFileExplorer.setEnabled(true);
        GUI.remotePanel.setLoading(false);
    }
}
