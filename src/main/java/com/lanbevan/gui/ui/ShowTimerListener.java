/*
 * Runs when showTimer fires, and acts only if the tracked component is still on screen. If no text
 * is cached, it asks the component for text and location at the last mouse event. With text it
 * turns on quick-show mode and shows the tip; without text it clears all tracked state and hides
 * any tip.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowTimerListener implements ActionListener {
	
    final ToolTipController manager;

	protected ShowTimerListener(ToolTipController manager) {
		this.manager = manager;
	}

    public void actionPerformed(ActionEvent ae) {
        if (manager.component != null && manager.component.isShowing()) {
            if (manager.tipText == null && manager.lastEvent != null) {
                manager.tipText = manager.component.getToolTipText(manager.lastEvent);
                manager.tipLocation = manager.component.getToolTipLocation(manager.lastEvent);
            }
            if (manager.tipText != null) {
            	manager.quickShow = true;
            	manager.showToolTip();
            }
            else {
                manager.component = null;
                manager.tipText = null;
                manager.tipLocation = null;
                manager.lastEvent = null;
                manager.hideToolTip();
            }
        }
    }
}
