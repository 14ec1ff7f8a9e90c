package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An "L#view" button of the console: the action command "store:view" (or "view" for the current
 * store) brings that log view of that store to the front.
 */
class LogcatButtonListener implements ActionListener {
    final LogViewer viewer;

    LogcatButtonListener(LogViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String ref = e.getActionCommand();
        String storeId = "";
        String viewId = ref;
        if (ref.contains(":")) {
            viewId = ref.substring(ref.lastIndexOf(":") + 1);
            storeId = ref.substring(0, ref.indexOf(":"));
        }
        LogCatStore store = GUI.getLogCatStore(storeId);
        if (store != null && store.getLogWindow() != null) {
            store.getLogWindow().focusPanel(viewId);
        }
    }
}
