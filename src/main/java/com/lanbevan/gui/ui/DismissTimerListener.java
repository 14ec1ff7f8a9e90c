/*
 * Runs when dismissTimer fires. It hides the tip, stops any pending show, clears quickShow and
 * forgets the component and last event, so the next tip waits for the full show delay.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DismissTimerListener implements ActionListener {
	
    final ToolTipController manager;

	protected DismissTimerListener(ToolTipController manager) {
		this.manager = manager;
	}

    public void actionPerformed(ActionEvent ae) {
        manager.hideToolTip();
        manager.showTimer.stop();
        manager.quickShow = false;
        manager.component = null;
        manager.lastEvent = null;
    }
}
