/*
 * Gets the break dialog's answer and a BreakInfo template. Each picked line gets a clone of the
 * template carrying that line's class and line number. The result goes to the BreakManager
 * singleton. Only filterName and lines are read; panel and focus are stored but not used here.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.BreakCallback;
import com.lanbevan.gui.BreakManager;
import com.lanbevan.gui.BreakManager.BreakInfo;

import java.util.ArrayList;

/**
 * Adds the accepted line break; several picked lines become one group with a break per line.
 */
class LineBreakCallback implements BreakCallback {
	final ClassBrowser panel;
	final String filterName;
	final ArrayList<Object> lines;
	final boolean focus;

	LineBreakCallback(ClassBrowser panel, String filterName, ArrayList<Object> lines, boolean focus) {
		this.panel = panel;
		this.filterName = filterName;
		this.lines = lines;
		this.focus = focus;
	}

	@Override
	public void onResult(BreakInfo info, boolean accepted) {
		if (!accepted) {
			return;
		}
		// An empty or single-element list adds the template unchanged.
		if (this.lines.size() <= 1) {
			BreakManager.getInstance().addBreak(info);
			return;
		}
		try {
			BreakInfo group = (BreakInfo) info.clone();
			group.setupGroupBreak(this.filterName + "...");
			for (Object line : this.lines) {
				BreakInfo item = (BreakInfo) info.clone();
				// Each element must be a LineInfo; its location gives both the declaring class and
				// the line.
				item.mClassName = ((LineInfo) line).location.declaringType().name();
				item.mLineNo = ((LineInfo) line).location.lineNumber();
				group.addGroupBreakInfoItem(item);
			}
			// The group goes in through plain addBreak.
			BreakManager.getInstance().addBreak(group);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}
}
