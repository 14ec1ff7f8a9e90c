package com.lanbevan.gui;

import java.awt.Window;

final class DebugDeviceRunnable implements Runnable {
    final DebugLauncher launcher;
    final AppSettings settings;
    final Window window;
    final boolean debug;
    final LaunchCallback callback;

    DebugDeviceRunnable(DebugLauncher launcher, AppSettings settings, Window window, boolean debug, LaunchCallback callback) {
        this.launcher = launcher;
        this.settings = settings;
        this.window = window;
        this.debug = debug;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Attaches to the settings' host and the port the forward used. The callback runs on the
        // pool thread.
        this.launcher.attach(AppSettings.host, DebugLauncher.debugPort, this.window, this.debug);
        if (this.launcher.launcher.getVirtualMachine() == null) {
            this.callback.onResult(false);
        } else {
            this.callback.onResult(true);
        }

    }
}
