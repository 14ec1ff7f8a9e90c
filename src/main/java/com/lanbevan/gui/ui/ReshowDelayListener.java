/*
 * Fires when reshowTimer runs out after a tip was hidden. It clears quickShow, so the next tip
 * again waits for showTimer.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ReshowDelayListener implements ActionListener {
	
    final ToolTipController manager;

	protected ReshowDelayListener(ToolTipController manager) {
		this.manager = manager;
	}

    public void actionPerformed(ActionEvent ae) {
        manager.quickShow = false;
    }
}
