/*
 * Runnable that prints a [red]-tagged message to the GUI console saying no process debugger is
 * connected.
 */
package com.lanbevan.gui;

class NotConnectedTask implements Runnable {
    final FrameState owner;

    NotConnectedTask(FrameState debuggerCommands) {
        this.owner = debuggerCommands;
    }

    @Override
    public void run() {
        GUI.print("[red]Not connected to process debugger!", true);
    }
}
