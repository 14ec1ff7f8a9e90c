/*
 * Callback that registers the accepted breakpoint with the given replace flag, or removes the
 * original temporary break when the edit is rejected.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.BreakManager.BreakInfo;

class ReplaceBreakCallback implements BreakCallback {
	final boolean replace;
	final BreakInfo origTempBreakInfo;
	final BreakManager outter;

	ReplaceBreakCallback(BreakManager outter, boolean replace, BreakInfo origTempBreakInfo) {
		this.outter = outter;
		this.replace = replace;
		this.origTempBreakInfo = origTempBreakInfo;
	}
	
	public void onResult(BreakInfo binfo, boolean accepted) {
		if(accepted) {
			outter.registerBreak(binfo, replace);
		}else {
			outter.removeBreak(origTempBreakInfo, true);
		}
	}
}
