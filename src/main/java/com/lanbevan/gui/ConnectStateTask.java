/*
 * Applies a connected or disconnected state to the GUI when run. Attach controls are enabled only
 * while disconnected, and stop and runtime-classes controls only while connected. On a change from
 * disconnected to connected, each live weakly held connect listener gets a "connect" ActionEvent
 * and cleared references are pruned. The state is then stored in GUI.connected and passed on to
 * BreakManager caches, the action states, the debug panel and every live toggle listener.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

final class ConnectStateTask implements Runnable {
    final boolean connected;

    ConnectStateTask(boolean connected) {
        this.connected = connected;
    }

    public void run() {
        GUI.toolBar.attachButton.setEnabled(!this.connected);
        GUI.toolBar.stopButton.setEnabled(this.connected);
        GUI.mainMenu.attachMenuItem.setEnabled(!this.connected);
        GUI.mainMenu.stopDebugItem.setEnabled(this.connected);
        GUI.mainMenu.runtimeClassesItem.setEnabled(this.connected);
        // GUI.connected still holds the previous state here because it is overwritten only below,
        // so a second run with true does not fire the connect listeners again.
        if (!GUI.connected && this.connected) {
            ArrayList staleReferences = new ArrayList();
            ActionEvent connectEvent = new ActionEvent("", 0, "connect");
            Iterator listenerIterator = GUI.connectListeners.iterator();

            while (listenerIterator.hasNext()) {
                WeakReference reference = (WeakReference) listenerIterator.next();
                ActionListener listener = (ActionListener) reference.get();
                if (listener == null) {
                    staleReferences.add(reference);
                } else {
                    listener.actionPerformed(connectEvent);
                }
            }

            // Cleared references are gathered during the loop and removed afterwards, rather than
            // removed while the iterator is still walking the collection.
            GUI.connectListeners.removeAll(staleReferences);
        }

        GUI.connected = this.connected;
        if (!GUI.connected) {
            GUI.sessionPanel.onDisconnected();
        }

        BreakManager.getInstance().clearCaches(this.connected);
        GUI.updateActions();
        GUI.instance.debugPanel.setConnected(this.connected);
        // On disconnect the debug panel is marked inactive, and the selected thread is cleared
        // both in GUI and in BreakManager.
        if (!this.connected) {
            GUI.instance.debugPanel.active = false;
            GUI.selectThread(null);
            BreakManager.getInstance().currentThread = null;
        }

        Iterator toggleIterator = GUI.instance.toggleListeners.iterator();

        // Toggle listeners whose references were cleared are skipped here but, unlike connect
        // listeners, are left in the collection.
        while (toggleIterator.hasNext()) {
            WeakReference reference = (WeakReference) toggleIterator.next();
            ConnectionStateListener toggleListener = (ConnectionStateListener) reference.get();
            if (toggleListener != null) {
                toggleListener.onToggle(this.connected);
            }
        }

    }
}
