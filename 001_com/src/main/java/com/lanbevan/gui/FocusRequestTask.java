package com.lanbevan.gui;

class FocusRequestTask implements Runnable {
    FocusRequestTask(BookmarksPanel panel) {
        owner = panel;
    }

    /**
     * Gives keyboard focus to the panel's search box when run.
     */
    public void run() {
        owner.searchBox.requestFocus();

    }

    final BookmarksPanel owner;

}
