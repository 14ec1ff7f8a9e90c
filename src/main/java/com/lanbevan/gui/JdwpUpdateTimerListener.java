/*
 * Runs when the 300 ms jdwp timer ends: it stops the timer and clears it so the next PID starts a
 * new one, then calls the listener with "update_result".
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JdwpUpdateTimerListener implements ActionListener
{
    final ActionListener listener;
    final AdbProcessList owner;

    JdwpUpdateTimerListener(AdbProcessList owner, ActionListener listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.timer.stop();
        owner.timer = null;
        listener.actionPerformed(new ActionEvent("", 0, "update_result"));

    }

}
