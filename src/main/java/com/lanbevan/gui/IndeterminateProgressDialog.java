/*
 * Every static entry point ends in displayFor: display adds stoppable true, createAndDisplay
 * supplies the main window as owner, and displayFor builds the dialog and shows it. Stopping is
 * cooperative: stop only raises a flag, notifies the listener and disposes the window, so the
 * running work must poll the flag itself.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A small non-modal "busy" window with a message and, when stoppable, a Stop button. It returns
 * from display at once; the caller's task checks {@link #stopped} and disposes the dialog when it
 * is done. Stop (or closing the window) sets stopped, tells onStop and closes the dialog.
 */
public class IndeterminateProgressDialog extends JDialog {

    /**
     * Volatile because stop runs on the event thread while the worker task reads the flag from its
     * own thread.
     */
    public volatile boolean stopped = false;

    final ActionListener onStop;

    IndeterminateProgressDialog(Window owner, ActionListener onStop, String message, boolean stoppable) {
        // Modeless, so setVisible returns at once instead of blocking the caller until the dialog
        // closes.
        super(owner, message, ModalityType.MODELESS);
        this.onStop = onStop;
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(new JLabel(message), BorderLayout.NORTH);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        panel.add(bar, BorderLayout.CENTER);
        if (stoppable) {
            JButton stop = new JButton(GUI.getString("dlg_btn_stop"));
            stop.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    stop();
                }
            });
            JPanel buttons = new JPanel();
            buttons.add(stop);
            panel.add(buttons, BorderLayout.SOUTH);
        }
        setContentPane(panel);
        // Closing is routed through the window listener; a dialog without a Stop button ignores
        // the close button and only goes away when the caller disposes it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (stoppable) {
                    stop();
                }
            }
        });
        pack();
        // Width is at least 360 pixels: a packed width of 250 becomes 360, while 420 is kept.
        setSize(Math.max(getWidth(), 360), getHeight());
        setLocationRelativeTo(owner);
    }

    /**
     * The flag is set before the listener runs, so the listener already sees stopped as true;
     * dispose comes last.
     */
    final void stop() {
        stopped = true;
        if (onStop != null) {
            onStop.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "stop"));
        }
        dispose();
    }

    /**
     * A stoppable progress window over the main window.
     */
    public static IndeterminateProgressDialog display(ActionListener onStop, String message) {
        return createAndDisplay(onStop, message, true);
    }

    public static IndeterminateProgressDialog createAndDisplay(ActionListener onStop, String message, boolean stoppable) {
        return displayFor(GUI.instance, onStop, message, stoppable);
    }

    public static IndeterminateProgressDialog displayFor(Window owner, ActionListener onStop, String message, boolean stoppable) {
        IndeterminateProgressDialog dialog = new IndeterminateProgressDialog(owner, onStop, message, stoppable);
        dialog.setVisible(true);
        return dialog;
    }
}
