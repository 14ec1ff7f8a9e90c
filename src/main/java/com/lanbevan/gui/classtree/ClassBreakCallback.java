/*
 * Gets the break dialog's answer together with a BreakInfo template. Items and groups are made by
 * cloning that template, so each entry owns its own copy. The results are registered with the
 * BreakManager singleton.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.BreakCallback;
import com.lanbevan.gui.BreakManager;
import com.lanbevan.gui.BreakManager.BreakInfo;
import com.sun.jdi.ReferenceType;

import java.util.ArrayList;

/**
 * Adds the accepted class break: for one class the break itself, for several a group with a break
 * per class. With monitor set, classes loaded later under name.* join the group.
 */
class ClassBreakCallback implements BreakCallback {
	final ArrayList<ReferenceType> types;
	final String name;
	final String displayName;
	final boolean monitor;
	final boolean traceByConfig;

	ClassBreakCallback(ArrayList<ReferenceType> types, String name, String displayName, boolean monitor,
			boolean traceByConfig) {
		this.types = types;
		this.name = name;
		this.displayName = displayName;
		this.monitor = monitor;
		this.traceByConfig = traceByConfig;
	}

	@Override
	public void onResult(BreakInfo info, boolean accepted) {
		// A rejected dialog adds nothing.
		if (!accepted) {
			return;
		}
		// The template itself is added only for a single type without monitoring.
		if (this.types.size() == 1 && !this.monitor) {
			BreakManager.getInstance().addBreak(info);
			return;
		}
		try {
			BreakInfo group = (BreakInfo) info.clone();
			// The label falls back to name when displayName is null or empty; e.g. name "com.a"
			// makes the group "com.a...", and with monitor it is renamed to "com.a.*".
			String label = this.displayName != null && !this.displayName.isEmpty() ? this.displayName : this.name;
			group.setupGroupBreak(label + "...");
			if (this.monitor) {
				group.mBeMonitorClass = true;
				group.updateGroupName(label + ".*");
				group.mMonitorClass = this.name + ".*";
			}
			// Each item differs from the template only in its class name.
			for (ReferenceType type : this.types) {
				BreakInfo item = (BreakInfo) info.clone();
				item.mClassName = type.name();
				group.addGroupBreakInfoItem(item);
			}
			// The group is registered only after every item is built, so a clone failure in the
			// loop adds nothing.
			BreakManager.getInstance().addBreakWithOptions(group, false, false);
			if (this.monitor) {
				// The group is registered as watched only in monitor mode.
				BreakManager.getInstance().addWatchedBreak(group);
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}
}
