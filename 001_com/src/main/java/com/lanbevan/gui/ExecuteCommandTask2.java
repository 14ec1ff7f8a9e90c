package com.lanbevan.gui;

import com.lanbevan.debugger.DebuggerException;

import java.util.StringTokenizer;

class ExecuteCommandTask2 implements Runnable {
    final StringTokenizer st;
    final boolean lockThread;

    final DebuggerCommands owner;

    ExecuteCommandTask2(DebuggerCommands debuggerCommands, StringTokenizer stringTokenizer, boolean lock) {
        this.owner = debuggerCommands;
        this.st = stringTokenizer;
        this.lockThread = lock;
    }

    /**
     * Any DebuggerException is reported as no attached VM session, whatever its cause.
     */
    public void run() {
        try {
            DebuggerCommands.access$4200(this.owner, this.st, this.lockThread);
        } catch (DebuggerException e) {
            this.owner.output.println("There is no currently attached VM session.");
        }
    }
}
