/*
 * Runs a shell command through `SystemUtils`, printing the source of each event it fires to the
 * frame's output, and then prints the prompt again.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.SystemUtils;

class ExecuteCommandTask implements Runnable {
    final FrameState owner;
    final String message;

    ExecuteCommandTask(FrameState owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        SystemUtils.execCommand(message, new PrintSourceListener(this));
        // Runs after `execCommand` returns, so the prompt and refresh follow whatever output was
        // printed during the call.
        owner.output.println(FrameState.prompt + "\n");
        owner.output.refresh();
    }
}
