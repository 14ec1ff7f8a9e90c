/*
 * Callback that receives an edited breakpoint and whether the edit was accepted.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.BreakManager.BreakInfo;

public interface BreakCallback {
	public void onResult(BreakInfo binfo, boolean accepted);
}
