/*
 * Runnable that asks one SourceEditorPanel to reload through reloadIfPending when run.
 */
package com.lanbevan.gui;

class ViewRefreshTask implements Runnable {
    final SourceEditorPanel view;
    final GUI gui;
    ViewRefreshTask(GUI gui, SourceEditorPanel view) {
        this.gui = gui;
        this.view = view;
    }

    public void run() {
        this.view.reloadIfPending();
    }
}
