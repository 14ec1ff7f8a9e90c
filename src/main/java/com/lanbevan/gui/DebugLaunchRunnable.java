/*
 * Runs a deferred attach on a pool thread, queued by DebugLauncher.launch when optimizeConnect is
 * set, and tells the callback whether a virtual machine was obtained.
 */
package com.lanbevan.gui;

import java.awt.Window;

final class DebugLaunchRunnable implements Runnable {
    final DebugLauncher launcher;
    final String host;
    final Window window;
    final boolean debug;
    final LaunchCallback callback;

    DebugLaunchRunnable(DebugLauncher launcher, String host, Window window, boolean debug, LaunchCallback callback) {
        this.launcher = launcher;
        this.host = host;
        this.window = window;
        this.debug = debug;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The port comes from the static debugPort, which launch assigns before queuing this task.
        // The host is the one captured at construction.
        this.launcher.attach(this.host, DebugLauncher.debugPort, this.window, this.debug);
        // Success is judged by whether the AppConfig now holds a virtual machine, not by what
        // attach returns.
        if (this.launcher.launcher.getVirtualMachine() == null) {
            this.callback.onResult(false);
        } else {
            this.callback.onResult(true);
        }

    }
}
