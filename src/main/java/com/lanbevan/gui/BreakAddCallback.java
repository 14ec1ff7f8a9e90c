/*
 * Callback for adding a breakpoint through the dialog: on acceptance the edited break is
 * registered with replacement on, otherwise the original temporary break is removed.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.BreakManager.BreakInfo;

class BreakAddCallback implements BreakCallback {
	final BreakInfo origTempBreakInfo;
	final BreakManager outter;

	BreakAddCallback(BreakManager outter, BreakInfo origTempBreakInfo) {
		this.outter = outter;
		this.origTempBreakInfo = origTempBreakInfo;
	}
	
	public void onResult(BreakInfo tempInfo, boolean accepted) {
		if(accepted) {
			outter.registerBreak(tempInfo, true);
		}else {
			outter.removeBreak(origTempBreakInfo, true);
		}
	}
}
