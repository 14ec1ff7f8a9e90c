/*
 * Applies the enable, suspend, policy and script settings of one edited break to every break in
 * the list, whatever the accepted flag.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

import com.lanbevan.gui.BreakManager.BreakInfo;

class BulkBreakUpdateCallback implements BreakCallback {
	final ArrayList<BreakInfo> breaks;
	final BreakManager outter;
	
	BulkBreakUpdateCallback(BreakManager outter, ArrayList<BreakInfo> breaks) {
		this.outter = outter;
		this.breaks = breaks;
	}
	
	public void onResult(BreakInfo tempInfo, boolean accepted) {
		for(BreakInfo binfo : breaks) {
			boolean beChangePolicy = false;
			// A break is uninstalled first only when its policy or enabled state changes, and
			// afterwards each enabled break is installed. So a break switched from enabled to
			// disabled ends up uninstalled.
			if(binfo.mPolicy != tempInfo.mPolicy || binfo.mBeEnable != tempInfo.mBeEnable) {
				beChangePolicy = true;
			}
	        
			if(beChangePolicy) {
				outter.uninstallBreak(binfo, true);
			}
			
	        // apply property
			binfo.mBeEnable = tempInfo.mBeEnable;
			binfo.mBeSuspend = tempInfo.mBeSuspend;
	        binfo.mPolicy = tempInfo.mPolicy;
	        binfo.mBeSimpleScript = tempInfo.mBeSimpleScript;
	        binfo.mBreakScript = tempInfo.mBreakScript;
	        binfo.mEnableScript = tempInfo.mEnableScript;
	        
			if(binfo.mBeEnable) {
				outter.installBreakOrGroup(binfo);
			}
		}
	}
}
