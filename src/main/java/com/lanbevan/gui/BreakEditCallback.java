/*
 * Callback for editing a breakpoint. On acceptance, an existing break copies the edited values and
 * is reapplied, while a null one means the edited break is registered using the replace flag. On
 * rejection, the original temporary break is removed.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.BreakManager.BreakInfo;

class BreakEditCallback implements BreakCallback {
	final BreakInfo binfo;
	final boolean replace;
	final BreakInfo origTempBreakInfo;
	final BreakManager outter;

	BreakEditCallback(BreakManager outter, BreakInfo binfo, boolean replace, BreakInfo origTempBreakInfo) {
		this.outter = outter;
		this.binfo = binfo;
		this.replace = replace;
		this.origTempBreakInfo = origTempBreakInfo;
	}
	
	public void onResult(BreakInfo tempInfo, boolean accepted) {
		if(accepted) {
			if(binfo != null) {
				binfo.copyInfo(tempInfo);
				outter.applyBreak(binfo);
			}else {
				outter.registerBreak(tempInfo, replace);
			}
		}else {
			outter.removeBreak(origTempBreakInfo, true);
		}
	}
}
