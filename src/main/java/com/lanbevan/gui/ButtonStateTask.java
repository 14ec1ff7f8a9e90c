/*
 * Runnable that applies one flag to three controls together: the rebuild-index menu item, the
 * update-index menu item and the toolbar update-index button.
 */
package com.lanbevan.gui;

final class ButtonStateTask implements Runnable {
    final boolean enabled;

    ButtonStateTask(boolean enabled) {
        this.enabled = enabled;
    }

    public void run() {
        GUI.mainMenu.rebuildIndexItem.setEnabled(this.enabled);
        GUI.mainMenu.updateIndexItem.setEnabled(this.enabled);
        GUI.toolBar.updateIndexButton.setEnabled(this.enabled);
    }
}
