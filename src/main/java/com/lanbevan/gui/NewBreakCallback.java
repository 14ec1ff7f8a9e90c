package com.lanbevan.gui;

/**
 * Adds a break accepted in the break settings.
 */
class NewBreakCallback implements BreakCallback {
	public void onResult(BreakManager.BreakInfo binfo, boolean accepted) {
		if (accepted) {
			BreakManager.getInstance().addBreakWithOptions(binfo, false, true);
		}
	}
}
