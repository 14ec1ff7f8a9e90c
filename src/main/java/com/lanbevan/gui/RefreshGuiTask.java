/*
 * Runnable that calls GUI.refreshGui when run, so a global UI refresh can be queued.
 */
package com.lanbevan.gui;

class RefreshGuiTask implements Runnable {
    final SettingsDialog owner;

    RefreshGuiTask(SettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GUI.refreshGui();
    }
}
