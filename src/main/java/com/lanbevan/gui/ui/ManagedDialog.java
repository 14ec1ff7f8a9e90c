/*
 * Dialog that, when AppSettings.enhanceDialog is on, registers itself as a window listener on its
 * parent frame, so it hides while the parent is iconified, reappears on deiconify and gives up
 * always-on-top while inactive. ManagedDialogListener, added to the dialog itself, disposes it on
 * close. dispose or the parent's windowClosing detaches it and sets mClosed, so later parent
 * events no longer show it. With enhanceDialog off, ModalDialogHider is queued instead, and the
 * helpers toggle always-on-top or visibility around a task.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.LookAndFeelManager;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Dialog that follows the iconified and activation state of its parent frame.
 */
public class ManagedDialog extends JDialog implements WindowListener {
    /**
     * Frame whose window events drive this dialog; it becomes null once the dialog is disposed or
     * the parent is closing.
     */
    Frame mParent = null;
    /**
     * Set on dispose or parent closing; from then on, iconify and deiconify events no longer
     * change visibility.
     */
    boolean mClosed = false;
    /**
     * Always-on-top state saved on deactivation and restored on activation; ManagedDialogListener
     * reads and writes it too.
     */
    boolean mDialogAlwaysOnTop = false;

    public ManagedDialog() {
        super(JOptionPane.getFrameForComponent(GUI.instance));
        mParent = JOptionPane.getFrameForComponent(GUI.instance);
        init();
    }

    void init() {
        // With enhanceDialog, the dialog listens to its parent and disposes itself on close.
        // Otherwise ModalDialogHider is scheduled, unless LookAndFeelManager.modelDialogOnTopFrame is
        // set.
        if (AppSettings.enhanceDialog) {
            mParent.addWindowListener(this);
            addWindowListener(new ManagedDialogListener(this));
        }
        else if (!LookAndFeelManager.modelDialogOnTopFrame) {
            handlerModelDialog();
        }
    }

    /**
     * Null counts as the main frame, as do GUI.instance and the frame that contains it.
     */
    public static boolean checkIsMainFrame(Component comp) {
        if (comp == GUI.instance || comp == null || comp == JOptionPane.getFrameForComponent(GUI.instance)) {
            return true;
        }
        return false;
    }

    /**
     * The two empty lists go to ModalDialogHider, which runs on the event thread after the
     * constructor has returned.
     */
    private void handlerModelDialog() {
        ArrayList<Component> hiddenCMP = new ArrayList<Component>();
        ArrayList<Boolean> visibles = new ArrayList<Boolean>();
        SwingUtilities.invokeLater(new ModalDialogHider(this, hiddenCMP, visibles));
    }

    public ManagedDialog(Window ownerDialog) {
        // An owner that is neither a JFrame nor a JDialog fails this cast with ClassCastException.
        super(ownerDialog instanceof JFrame ? (JFrame) ownerDialog : (JDialog) ownerDialog);
        mParent = JOptionPane.getFrameForComponent(ownerDialog);
        init();
    }

    public ManagedDialog(Frame owner) {
        // A null owner falls back to the frame containing GUI.instance, for both the Swing owner
        // and mParent.
        super((owner == null) ? JOptionPane.getFrameForComponent(GUI.instance) : owner);
        mParent = (owner != null) ? owner : JOptionPane.getFrameForComponent(GUI.instance);
        init();
    }

    public ManagedDialog(Frame owner, String title, boolean modal) {
        super((owner == null) ? JOptionPane.getFrameForComponent(GUI.instance) : owner, title, modal);
        mParent = (owner != null) ? owner : JOptionPane.getFrameForComponent(GUI.instance);
        init();
    }

    public ManagedDialog(Dialog ownerDialog) {
        super((ownerDialog == null) ? JOptionPane.getFrameForComponent(GUI.instance) : ownerDialog);
        mParent = JOptionPane.getFrameForComponent(ownerDialog);
        init();
    }

    public ManagedDialog(Dialog ownerDialog, String title, boolean modal) {
        super(ownerDialog, title, modal);
        mParent = JOptionPane.getFrameForComponent(ownerDialog);
        init();
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);

        // WindowUtils.hideWindow is applied after each call, whether showing or hiding, but only
        // when enhanceDialog is off.
        if (!AppSettings.enhanceDialog) {
            WindowUtils.hideWindow(this);
        }
    }

    public void dispose() {
        // Detaching from the parent stops its later iconify and activation events from reaching a
        // disposed dialog, and mClosed also guards the handlers below.
        super.dispose();
        if (mParent != null) {
            mParent.removeWindowListener(this);    // Remove listener from parent frame
        }
        mParent = null;
        mClosed = true;
    }

    public void windowOpened(WindowEvent arg0) {
    }

    // respond to the user closing the parent frame
    public void windowClosing(WindowEvent arg0) {
        if (mParent != null) {
            mParent.removeWindowListener(this);    // remove listener from parent frame
        }
        mParent = null;
        mClosed = true;
    }

    public void windowClosed(WindowEvent arg0) {
    }

    // hide/show dialog depending on parent frame iconified state
    public void windowIconified(WindowEvent arg0) {
        // These handlers are attached to the parent only in init when enhanceDialog is on, and
        // they stop acting once mClosed is set.
        if (!mClosed)
        {
            setVisible(false);
        }
    }

    public void windowDeiconified(WindowEvent arg0) {
        if (!mClosed)
        {
            setVisible(true);
        }
    }

    public void windowActivated(WindowEvent e) {
        if (mDialogAlwaysOnTop) {
            setAlwaysOnTop(true);
        }
    }

    public void windowDeactivated(WindowEvent e) {
        // Runs when the parent frame loses activation: the current flag is saved, and
        // always-on-top is cleared unless the dialog itself is the active window; windowActivated
        // puts it back.
        mDialogAlwaysOnTop = isAlwaysOnTop();
        if (!isActive()) {
            if (mDialogAlwaysOnTop) {
                setAlwaysOnTop(false);
            }
        }
    }

    protected void runTaskWithDialog(Runnable task) {
        if (AppSettings.enhanceDialog) {
            task.run();
        }
        else {
            // Always-on-top is dropped for the task and then set to true whatever its earlier
            // value was; if the task throws, it stays off.
            setAlwaysOnTop(false);
            task.run();
            setAlwaysOnTop(true);
        }
    }

    public static void runTaskWithDialog(JDialog dialog, Runnable task) {
        if (AppSettings.enhanceDialog) {
            task.run();
        }
        else {
            dialog.setAlwaysOnTop(false);
            task.run();
            dialog.setAlwaysOnTop(true);
        }
    }

    public static void hideAndrunTaskWithDialog(JDialog dialog, Runnable task) {
        if (AppSettings.enhanceDialog) {
            task.run();
        }
        else {
            // The dialog is hidden while the task runs and shown again afterwards; an exception
            // from the task leaves it hidden.
            dialog.setVisible(false);
            task.run();
            dialog.setVisible(true);
        }
    }
}
