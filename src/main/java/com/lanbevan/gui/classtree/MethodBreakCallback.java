/*
 * Gets the break dialog's answer and a BreakInfo template. Group items are clones of the template
 * filled by ClassBrowser.setBreakInfoFromMethod, then registered with the BreakManager singleton.
 * Only name, displayName and methods are read here.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.BreakCallback;
import com.lanbevan.gui.BreakManager;
import com.lanbevan.gui.BreakManager.BreakInfo;
import com.sun.jdi.Method;

import java.util.ArrayList;

/**
 * Adds the accepted method break: for one method the break itself, for several a group with a
 * break per method.
 */
class MethodBreakCallback implements BreakCallback {
	final boolean disableOtherBreaks;
	final String name;
	final String displayName;
	final ArrayList<Method> methods;
	final boolean setGlobalFilter;

	MethodBreakCallback(boolean disableOtherBreaks, String name, String displayName, ArrayList<Method> methods,
			boolean setGlobalFilter) {
		this.disableOtherBreaks = disableOtherBreaks;
		this.name = name;
		this.displayName = displayName;
		this.methods = methods;
		this.setGlobalFilter = setGlobalFilter;
	}

	@Override
	public void onResult(BreakInfo info, boolean accepted) {
		if (!accepted) {
			return;
		}
		// Only exactly one method uses the template directly; an empty list falls through and
		// makes a group with no items.
		if (this.methods.size() == 1) {
			BreakManager.getInstance().addBreak(info);
			return;
		}
		try {
			BreakInfo group = (BreakInfo) info.clone();
			// An empty or null displayName falls back to name, e.g. "run" gives the group label
			// "run...".
			String label = this.displayName != null && !this.displayName.isEmpty() ? this.displayName : this.name;
			group.setupGroupBreak(label + "...");
			for (Method method : this.methods) {
				BreakInfo item = (BreakInfo) info.clone();
				// The helper writes each method's details into its own clone.
				ClassBrowser.setBreakInfoFromMethod(method, item);
				group.addGroupBreakInfoItem(item);
			}
			BreakManager.getInstance().addBreakWithOptions(group, false, false);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}
}
