package com.lanbevan.gui;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

/**
 * A click on the About dialog's email label opens a new mail to that address in the desktop's
 * mail program.
 */
class MailtoLinkListener extends MouseAdapter {
    final AboutDialog dialog;

    MailtoLinkListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        try {
            Desktop.getDesktop().mail(new URI("mailto:" + AboutDialog.EMAIL));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
