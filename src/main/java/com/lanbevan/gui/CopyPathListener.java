/*
 * Copies the current bookmark file path from AppConfig2 to the clipboard through
 * GUI.copyToClipboard, after normalizing it with FileUtil.normalizePath.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.FileUtil;

class CopyPathListener implements ActionListener {
    CopyPathListener(BookmarkPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e) {
         String file = AppConfig2.getInstance().getBookmarkFile();
         file = FileUtil.normalizePath(file);
         GUI.copyToClipboard(file);
    }

    final BookmarkPanel owner;

}
