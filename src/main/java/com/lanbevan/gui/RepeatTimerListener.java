/*
 * Timer handler for the repeat command: each tick counts down FrameState.repeatLeft, prints a
 * timestamp line and runs the command again with a repeat: prefix.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

class RepeatTimerListener implements ActionListener {
    final String command;

    final FrameState owner;

    RepeatTimerListener(FrameState debuggerCommands, String repeatCommand) {

        this.owner = debuggerCommands;
        this.command = repeatCommand;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.repeatLeft--;
        // The tick that reaches 0 stops and drops the timer but still runs the command, so a
        // repeatLeft of 3 gives three runs.
        if (this.owner.repeatLeft <= 0) {

            this.owner.repeatTimer.stop();

            this.owner.repeatTimer = null;
        }
        this.owner.output.println(new StringBuilder().append(LogViewer.timeFormat.format(new Date())).append(":").toString());
        this.owner.executeCommand(new StringBuilder().append("repeat:").append(this.command).toString());
    }
}
