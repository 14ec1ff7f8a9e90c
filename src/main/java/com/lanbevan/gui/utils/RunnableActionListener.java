/*
 * Adapts a Runnable to ActionListener, running it on each action event, such as a Swing timer
 * firing.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunnableActionListener implements ActionListener{
    final Runnable task;
     RunnableActionListener(Runnable task) {
        this.task=task;
    }
    @Override
    public void actionPerformed(ActionEvent actionEvent){
        task.run();
    }
}
