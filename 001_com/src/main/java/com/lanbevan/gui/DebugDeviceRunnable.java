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
        // Attaches to the host and port held in AppSettings when this runs; the settings field is
        // not read. The callback runs on the pool thread.
        this.launcher.attach(AppSettings.host, AppSettings.port, this.window, this.debug);
        if (this.launcher.launcher.getVirtualMachine() == null) {
            this.callback.onResult(false);
        } else {
            this.callback.onResult(true);
        }

    }
}
