/*
 * Runnable scheduled by MainTabListener when a tab is selected. When it runs, it calls
 * updateForTab on the listener's GUI with the stored tab title.
 */
package com.lanbevan.gui;

class TabSelectTask implements Runnable {
    final MainTabListener listener;
    final String tabName;

    TabSelectTask(MainTabListener listener, String tabName) {
        this.listener = listener;
        this.tabName = tabName;
    }

    @Override
    public void run() {
        listener.owner.updateForTab(tabName);
    }
}
