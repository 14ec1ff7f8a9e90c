package com.lanbevan.gui;

class TreePathSelectTask implements Runnable {
    final String path;
    final GUI gui;

    TreePathSelectTask(GUI gui, String path) {
        this.gui = gui;
        this.path = path;
    }

    public void run() {
        this.gui.output.setCurrentNodeByPath(this.path);
        this.gui.output.setEnabled(true);
        GUI.remotePanel.setLoading(false);
    }
}
