/*
 * Turns a log entry's text into a BreakManager breakpoint when the menu action fires, using the
 * one-argument addBreakWithOptions call with both flags true.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.TextUtils;

class RunBreakListener implements ActionListener {
	final String text;
	final LogViewer viewer;

	RunBreakListener(LogViewer viewer, String text) {
		this.viewer = viewer;
		this.text = text;
	}

	public void actionPerformed(ActionEvent event) {
		BreakManager.BreakInfo info = new BreakManager.BreakInfo();
		// "Class--method[,thread=...]" sets a method break, anything else a class trace break
		if(text.contains("--")) {
			String target = text;
			if(target.contains(",thread=")) {
				target = target.substring(0, target.indexOf(",thread="));
			}

			info.mMethod = target.substring(target.indexOf("--") + "--".length());
			info.mClassName = target.substring(0, target.indexOf("--"));
			info.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_METHOD;
		} else {
			// Other text becomes a class trace break that does not suspend.
			info.setupClassBreak(false);
			info.mBeSuspend = false;
			info.mBreakScript = "<trace>";
			info.mClassName = text;
		}

		if(info.mClassName.contains(":")) {
			String lineText = info.mClassName.substring(info.mClassName.lastIndexOf(":") + 1);
			if(TextUtils.isParsableInRadix(lineText, 10)) {
				info.mLineNo = Integer.valueOf(lineText);
			}

			info.mClassName = info.mClassName.substring(0, info.mClassName.lastIndexOf(":"));
		}

		BreakManager.getInstance().addBreakWithOptions(info, true, true);
	}
}
