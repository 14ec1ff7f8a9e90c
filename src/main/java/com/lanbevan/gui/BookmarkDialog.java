/*
 * A frame that hosts a BookmarkPanel for one file name and position. Escape disposes it, and a
 * window listener unregisters the panel and calls the caller's listener once when it closes.
 * showDialog builds the frame, sets its title and keeps it on top. It then sizes it to 1000 by
 * 450, centers it on screen and shows it.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.lanbevan.gui.ui.ProjectAwareFrame;

public class BookmarkDialog extends ProjectAwareFrame {
    BookmarkPanel panel;
    public BookmarkDialog(String filename, String position, ActionListener l) {
        super();
        panel = new BookmarkPanel(filename, position);
        JPanel cp = new JPanel(new BorderLayout(10, 10));
        cp.setBorder(new EmptyBorder(10, 10, 10, 10));
        cp.add(panel);
        add(cp);
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work while focus is in any child of the
        // panel. dispose then fires windowClosed, which reaches DialogCloseAdapter.
        cp.registerKeyboardAction(new DisposeListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        addWindowListener(new DialogCloseAdapter(this, l));
    }

    public static BookmarkDialog showDialog(String filename,
            String pos, ActionListener l) {
        BookmarkDialog dlg = new BookmarkDialog(filename, pos, l);
        dlg.setTitle(GUI.getString("str_BookMark"));
        WindowTopmostHelper.keepOnTop(dlg);
        dlg.setSize(new Dimension(1000, 450));
        // A null argument centers the frame on the screen.
        dlg.setLocationRelativeTo(null);
        dlg.setExtendedState(JFrame.MAXIMIZED_HORIZ);
        dlg.setAlwaysOnTop(true);
        dlg.setVisible(true);
        return dlg;
    }
}
