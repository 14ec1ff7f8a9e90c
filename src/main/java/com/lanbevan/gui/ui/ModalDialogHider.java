/*
 * For an open modal ManagedDialog, hides other visible windows that could cover it. It records
 * them in two lists shared with HiddenWindowRestorer, which it attaches to the dialog so they are
 * shown again on close.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

class ModalDialogHider implements Runnable {

    final ManagedDialog owner;

    final ArrayList hiddenFrames;
    final ArrayList hiddenDialogs;

    ModalDialogHider(ManagedDialog owner, 
            ArrayList hiddenFrames,
            ArrayList hiddenDialogs) {
        this.owner = owner;
        this.hiddenFrames = hiddenFrames;
        this.hiddenDialogs = hiddenDialogs;
    }

    @Override
    public void run() {
        if(owner.mClosed || !ManagedDialog.checkIsMainFrame(owner.mParent)) {
            return;
        }
        if(owner.isModal()==false) {
            return;
        }
        
        // Only visible always-on-top frames are hidden, and the main GUI frame is always kept.
        for(Frame f:Frame.getFrames()) {
            if(f.isVisible() && f.isAlwaysOnTop()) {
                if(f==GUI.instance) {
                    continue;
                }
                f.setVisible(false);
                hiddenFrames.add(f);
            }
        }

        for(Window f:Dialog.getWindows()) {
            if(f instanceof JDialog && f.isVisible()) {
                // Keeps the owner and any dialog whose frame is the owner's parent; every other
                // visible JDialog is hidden.
                if(f!=owner && JOptionPane.getFrameForComponent(f)!=owner.mParent) {
                    f.setVisible(false);
                    System.out.println("hide dialog:"+f.toString());
                    hiddenDialogs.add((JDialog)f);
                }
            }
        }

        owner.addWindowListener(new HiddenWindowRestorer(this));
    }
}
