/*
 * Runnable that calls SettingsDialog.showSettings when run.
 */
package com.lanbevan.gui;

final class VoBootTask implements Runnable {
    VoBootTask() {
    }

    public void run() {
        SettingsDialog.showSettings();
    }
}
