/*
 * Prints the localized "str_wait_break" message to the GUI output.
 */
package com.lanbevan.gui;

class ShowWaitTask implements Runnable {
    final FrameState owner;
    ShowWaitTask(FrameState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GUI.print(GUI.getString("str_wait_break"), true );
    }
}
