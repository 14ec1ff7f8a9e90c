package com.lanbevan.gui;

class NotConnectedTask implements Runnable {
    final DebuggerCommands owner;

    NotConnectedTask(DebuggerCommands debuggerCommands) {
        this.owner = debuggerCommands;
    }

    @Override
    public void run() {
        // Prints a fixed message, whatever the owner's state.
        GUI.printConsole("[red]Not connected to process debugger!", true);
    }
}
