/*
 * TabEventListener that ignores tab selection, deselection and removal events and leaves the tab
 * name untouched.
 */
package com.lanbevan.gui;

class NoOpStatusListener implements com.lanbevan.gui.ui.TabEventListener {
    final GUI gui;

    NoOpStatusListener(GUI gui) {
        this.gui = gui;
    }

    @Override
    public void onTabSelected(String s) {

    }

    @Override
    public void onTabDeselected(String s) {

    }

    @Override
    public void onTabRemoved(String s) {

    }
}
