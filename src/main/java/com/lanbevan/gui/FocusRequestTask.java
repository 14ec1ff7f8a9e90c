/*
 * Runnable that moves keyboard focus to the owning panel's search box.
 */
package com.lanbevan.gui;

class FocusRequestTask implements Runnable {
    FocusRequestTask(BookmarkPanel panel) {
        owner = panel;
    }

    public void run() {
        owner.searchBox.requestFocus();

    }

    final BookmarkPanel owner;

}
