/*
 * Runnable that passes a stored event to the listener of its RemoteTargetSearchCallback.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;

class SearchEventRunnable implements Runnable {
    final ActionEvent event;

    final RemoteTargetSearchCallback parent;

    SearchEventRunnable(RemoteTargetSearchCallback xr1, ActionEvent event) {
        parent = xr1;
        this.event = event;
    }

    @Override
    public void run() {
        parent.listener.actionPerformed(event);
    }
}
