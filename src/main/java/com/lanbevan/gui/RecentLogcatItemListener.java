/*
 * Opens one recent log entry by its path through GUI.openLogFile, checking first that a real file
 * still exists at that path.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class RecentLogcatItemListener implements ActionListener {
    final MenuBarPanel owner;

    final String path;

    RecentLogcatItemListener(MenuBarPanel owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The literal "[Logcat]" path skips the file check; any other path whose file is missing
        // is removed from pinnedItems and not opened.
        if (!"[Logcat]".equals(path)) {
            if (!new File(path).exists()) {
                AppConfig2.getInstance().pinnedItems.remove(path);
                return;
            }
        }
        GUI.openLogFile(path);
    }
}
