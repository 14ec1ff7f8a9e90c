/*
 * Prints the source object of each event passed in to the output of the frame that owns the
 * command task.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintSourceListener implements ActionListener {
    final ExecuteCommandTask task;
    PrintSourceListener(ExecuteCommandTask task) {
        this.task = task;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        task.owner.output.println(actionEvent.getSource());
    }
}
