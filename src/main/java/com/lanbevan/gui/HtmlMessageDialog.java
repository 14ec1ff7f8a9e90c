/*
 * Shows an HTML message in its own always-on-top frame with OK and Cancel buttons. show sets the
 * title, sizes the frame through GUI.sizeDialog with 700 and 300, and centers it on screen.
 */
package com.lanbevan.gui;

import javax.swing.JPanel;

import com.lanbevan.gui.ui.ProjectAwareFrame;

public class HtmlMessageDialog extends ProjectAwareFrame {

    JPanel panel = null;

    public HtmlMessageDialog(String html) {
        HtmlMessagePanel p = new HtmlMessagePanel(this, html);
        panel = p.panel;
        this.setContentPane(panel);
    }

    public static void show(String title, String html) {
        HtmlMessageDialog f = new HtmlMessageDialog(html);
        f.setTitle(title);
        GUI.sizeDialog(f, 700, 300);
        f.setLocationByPlatform(true);
        f.setAlwaysOnTop(true);
        f.setLocationRelativeTo(null);
        f.setVisible(true);
    }
}
