/*
 * Runnable that likewise calls SettingsDialog.showSettings when run.
 */
package com.lanbevan.gui;

final class VoBootTaskAlt implements Runnable {
    VoBootTaskAlt() {
    }

    public void run() {
        SettingsDialog.showSettings();
    }
}
