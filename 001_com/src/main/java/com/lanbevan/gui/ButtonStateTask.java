package com.lanbevan.gui;

final class ButtonStateTask implements Runnable {
    final boolean enabled;

    ButtonStateTask(boolean enabled) {
        this.enabled = enabled;
    }

    public void run() {
        GUI.mainMenu.stateItem.setEnabled(this.enabled);
        GUI.mainMenu.stateItemAlt.setEnabled(this.enabled);
        GUI.toolBar.stateButton.setEnabled(this.enabled);
    }
}
