package com.lanbevan.gui;

import com.lanbevan.gui.utils.RemoteFiles;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the About dialog's "powered by" label opens the page listing the open-source software
 * used, on the program's web site.
 */
class PoweredLinkListener extends MouseAdapter {
    final AboutDialog dialog;

    PoweredLinkListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        RemoteFiles.openInBrowser(AppSettings.updateSite + "/opensource");
    }
}
