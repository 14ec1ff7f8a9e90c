package com.lanbevan.gui;

class ViewRefreshTask implements Runnable {
    final DebugSession view;
    final GUI gui;
    ViewRefreshTask(GUI gui, DebugSession view) {
        this.gui = gui;
        this.view = view;
    }

    public void run() {
        this.view.reloadIfPending();
    }
}
