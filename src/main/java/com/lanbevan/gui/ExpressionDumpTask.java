/*
 * Runnable that dumps each expression read from the tokenizer through the frame state. The lock
 * flag is passed along unchanged, and a failed debugger call prints a message on the frame state's
 * output instead of propagating.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.DebuggerException;

import java.util.StringTokenizer;

class ExpressionDumpTask implements Runnable {
    final StringTokenizer st;
    final boolean lockThread;

    final FrameState owner;

    ExpressionDumpTask(FrameState debuggerCommands, StringTokenizer stringTokenizer, boolean lock) {
        this.owner = debuggerCommands;
        this.st = stringTokenizer;
        this.lockThread = lock;
    }

    /**
     * Any DebuggerException is reported as no attached VM session, whatever its cause.
     */
    public void run() {
        try {
            this.owner.dumpEach(this.st, this.lockThread);
        } catch (DebuggerException e) {
            this.owner.output.println("There is no currently attached VM session.");
        }
    }
}
