/*
 * Action for a startDelayedTask timer: runs the task, then removes its key from
 * SystemUtils.timers; if the task throws, the key stays.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimerCompletionListener implements ActionListener{
    final Runnable task;
    final String key;
     TimerCompletionListener(Runnable task,String key) {
        this.task=task;
        this.key=key;
    }
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        task.run();
        SystemUtils.timers.remove(key);
    }
}
