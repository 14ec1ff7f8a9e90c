/*
 * Shows again the frames and dialogs that a ModalDialogHider hid once its dialog closes, reading
 * and then emptying the lists it shares with that hider.
 */
package com.lanbevan.gui.ui;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;

class HiddenWindowRestorer extends WindowAdapter {

    final ModalDialogHider hider;

    HiddenWindowRestorer(ModalDialogHider hider) {
        this.hider = hider;
    }

    @Override
    public void windowClosing(WindowEvent evt) {
        for(Frame f:(ArrayList<Frame>)hider.hiddenFrames) {
            // Windows that are no longer displayable, such as disposed ones, are skipped.
            if(f.isDisplayable()) {
                f.setVisible(true);
                // Each restored frame is sent behind other windows rather than left in front.
                f.toBack();
            }
        }
        hider.hiddenFrames.clear();

        for(JDialog f:(ArrayList<JDialog>)hider.hiddenDialogs) {
            if(f.isDisplayable()) {
                f.setVisible(true);
            }
        }
        hider.hiddenDialogs.clear();
    }
    
    @Override
    public void windowClosed(WindowEvent evt) {
        // Closing and closed both restore. The first pass clears both lists, so the second pass
        // finds nothing to show.
        this.windowClosing(evt);
    }
}
