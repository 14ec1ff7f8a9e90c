/*
 * Shows progress while logs are captured or imported, counting seconds and lines read until the
 * user stops it. A repeating one-second Swing Timer drives ElapsedTickListener, which bumps
 * elapsedSeconds and calls updateLabels to show the time and the store's linesRead count. The stop
 * button reaches stop through StopButtonListener, and stop forwards a "stop" action to the
 * caller's listener. A static instance holds the dialog made by createAndShow. The static helpers
 * do nothing while it is null, and dismiss or an import-mode stop clears it. showStatusAndWait
 * lets another thread post a last message on the event thread and wait for it.
 */
package com.lanbevan.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ManagedDialog;

public class ProgressDialog extends ManagedDialog
{
    private JPanel contentPanel;
    private JButton stopButton;
    private JLabel elapsedLabel;
    private JLabel statusLabel;
    /**
     * Package-visible so ElapsedTickListener can increment it once per tick.
     */
    int elapsedSeconds = 0;
    File logFile = null;
    LogCatStore parser = null;
    int mode;
    ActionListener stopListener = null;
    /**
     * When true, the status line shows rebaseMessage instead of the line count.
     */
    public boolean rebaseMode = false;
    Timer tickTimer = null;
    /**
     * Localized once, when the class loads.
     */
    static String rebaseMessage = GUI.getString("str_rebase_log") + "...";
    /**
     * The one dialog the static methods act on; null when none is showing.
     */
    static ProgressDialog instance = null;

    public ProgressDialog(LogCatStore parser, ActionListener l, int mode)
    {
        buildUi();
        setContentPane(contentPanel);
        // createAndShow overrides this with its showModal argument before showing the dialog.
        setModal(true);
        this.parser = parser;
        stopListener = l;
        this.mode = mode;
        // mode 0 is a live capture, anything else an import
        if (mode == 0)
        {
            stopButton.setText(GUI.getString("str_stop_capture"));
        }
        else
        {
            stopButton.setText(GUI.getString("str_stop_import"));
        }

        addWindowListener(new ProgressDialogCloseListener(this));

        stopButton.addActionListener(new StopButtonListener(this));

        logFile = new File(ProjectManager.getCurrentProject().getScriptsDir());
        // The labels are filled before the first tick. This reads parser.linesRead, so parser
        // must not be null.
        updateLabels();
        // javax.swing.Timer fires on the event dispatch thread, so each tick updates the labels
        // from the UI thread.
        tickTimer = new Timer(1000, new ElapsedTickListener(this));
        tickTimer.setRepeats(true);
        tickTimer.start();
        stopButton.setVisible(true);
    }

    /**
     * Capture mode (0) stops the timer, hides the button and elapsed time, shows an importing
     * message and only then notifies the listener, leaving the dialog open. It keeps the timer
     * reference, so dismiss later stops and drops it. Import mode notifies first, then stops the
     * timer, disposes the dialog and clears instance.
     */
    final void stop()
    {
        if (mode == 0)
        {
            if (tickTimer != null)
            {
                tickTimer.stop();
            }
            stopButton.setVisible(false);
            elapsedLabel.setVisible(false);
            statusLabel.setText(GUI.getString("str_msg_import_log") + "...");
            stopListener.actionPerformed(new ActionEvent("", 0, "stop"));
        }
        else
        {
            stopListener.actionPerformed(new ActionEvent("", 0, "stop"));
            if (tickTimer != null)
            {
                tickTimer.stop();
                tickTimer = null;
            }
            dispose();
            instance = null;
        }
    }

    final void updateLabels()
    {
        // "#,###" groups thousands, so 12345 seconds shows as "12,345s" in a locale that groups
        // with commas.
        DecimalFormat format = new DecimalFormat("#,###");
        elapsedLabel.setText(GUI.getString("str_elapse_time") + format.format(elapsedSeconds) + "s");
        if (rebaseMode)
        {
            statusLabel.setText(rebaseMessage);
        }
        else
        {
            statusLabel.setText(GUI.getString("str_parse_log") + format.format(parser.linesRead));
        }
    }

    /**
     * Stopping the timer first keeps the next tick from replacing the message with the elapsed
     * time and line count.
     */
    final void showFinalMessage(String message)
    {
        if (tickTimer != null)
        {
            tickTimer.stop();
            tickTimer = null;
        }
        elapsedLabel.setText("");
        statusLabel.setText(message);
    }

    /**
     * Disposes the current dialog, if any, and releases its timer so no further ticks run.
     */
    public static void dismiss()
    {
        if (instance != null)
        {
            if (instance.tickTimer != null)
            {
                instance.tickTimer.stop();
                instance.tickTimer = null;
            }
            instance.dispose();
            instance = null;
        }
    }

    /**
     * Lets a worker thread show a final message and block until the event thread has set it, for
     * at most ten seconds; a timeout is not reported. It must not be called on the event thread,
     * since the posted task could not run before the wait ends.
     */
    public static void showStatusAndWait(String message)
    {
        if (instance != null)
        {
            Lock lock = new ReentrantLock();
            Condition jobDone = lock.newCondition();
            // The lock is taken before posting the task. await releases it and the task's lock()
            // waits until then, so the signal cannot arrive before this thread is waiting.
            lock.lock();
            SwingUtilities.invokeLater(new StatusUpdateTask(message, lock, jobDone));
            try
            {
                jobDone.await(10, TimeUnit.SECONDS);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            finally
            {
                lock.unlock();
            }
        }
    }

    /**
     * Only sets the flag; the label changes on the next tick's updateLabels call.
     */
    public static void setRebaseMode(boolean mode_)
    {
        if (instance != null)
        {
            instance.rebaseMode = mode_;
        }
    }

    /**
     * Shows the dialog non-modal, so the caller continues while it is open.
     */
    public static void showProgress(LogCatStore parser, ActionListener listener, int mode_)
    {
        createAndShow(parser, listener, mode_, false);
    }

    /**
     * linesRead is reset before construction because the constructor already displays it. With
     * showModal true, setVisible blocks until the dialog closes, as for any modal dialog.
     */
    public static void createAndShow(LogCatStore parser,
                                     ActionListener listener,
                                     int mode_,
                                     boolean showModal)
    {
        parser.linesRead = 0;
        instance = new ProgressDialog(parser, listener, mode_);
        instance.setTitle(GUI.getString("str_logcat_process"));
        instance.pack();
        GUI.ensureMinimumSize(instance, 300, 200);
        instance.setLocationRelativeTo(GUI.instance);
        instance.setModal(showModal);
        instance.setVisible(true);
    }

    /**
     * Builds the dialog's panels, labels and stop button.
     */
    private void buildUi()
    {
        final JPanel panel1 = new JPanel();
        contentPanel = panel1;
        // Two rows: row 0 holds the label panel and row 1 the button row.
        panel1.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        panel1.setPreferredSize(new Dimension(300, 200));
        final JPanel panel2 = new JPanel();
        // Spacers in columns 0 and 2 share the extra width, which keeps the button centered.
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, null, null));
        final Spacer spacer1 = new Spacer();
        panel2.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel2.add(panel3, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        stopButton = new JButton();
        // The initial text comes from the "com/lang" bundle; the constructor then replaces it with
        // the capture or import wording.
        setMnemonicText(stopButton, ResourceBundle.getBundle("com/lang").getString("str_title_finish"));
        panel3.add(stopButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        final Spacer spacer2 = new Spacer();
        panel2.add(spacer2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
        final JPanel panel4 = new JPanel();
        // Spacers in rows 0 and 3 grow equally, which centers the elapsed and status labels
        // vertically.
        panel4.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));
        elapsedLabel = new JLabel();
        elapsedLabel.setText("Label");
        panel4.add(elapsedLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        statusLabel = new JLabel();
        statusLabel.setText("Label");
        panel4.add(statusLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer3 = new Spacer();
        panel4.add(spacer3, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                1, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null,
                null, null));
        final Spacer spacer4 = new Spacer();
        panel4.add(spacer4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                1, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null,
                null, null));
    }

    /**
     * Sets the button text; the first character marked with '&' becomes the mnemonic.
     */
    private void setMnemonicText(AbstractButton component, String text)
    {
        StringBuffer plainText = new StringBuffer();
        int mnemonicIndex = -1;
        char mnemonic = 0;
        boolean nextIsMnemonic = false;

        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) == '&')
            {
                i++;
                if (i == text.length())
                {
                    break;
                }
                if (!nextIsMnemonic && text.charAt(i) != '&')
                {
                    nextIsMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = plainText.length();
                }
            }
            plainText.append(text.charAt(i));
        }
        component.setText(plainText.toString());
        if (nextIsMnemonic)
        {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
