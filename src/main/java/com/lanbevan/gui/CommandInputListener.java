/*
 * Routes a line typed into the debug console to one of four outcomes. Empty input logs a blank
 * line and refreshes the GUI. Input with no word character is echoed back to the output log
 * unchanged. Input starting with "!" replays history entries through the panel, and a "break"/"b"
 * command registers a non-suspending trace breakpoint with BreakManager. Any other input is queued
 * on the panel's single-thread executor.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import com.lanbevan.gui.utils.TextUtils;

class CommandInputListener implements ActionListener {
	final DebugPanel panel;

	CommandInputListener(DebugPanel panel) {
		this.panel = panel;
	}


	public void actionPerformed(ActionEvent event) {
		String input = this.panel.console.submitInput();
		if(input.isEmpty()) {
			this.panel.console.output.enqueueLog("", true);
			GUI.refresh();
		} else if(panel.wordPattern.matcher(input).find()) {
			String command = TextUtils.trimStart(input);
			// "!n" entries, separated by commas, replay commands from the history
			if (command.startsWith("!") && TextUtils.trimStart(command.substring(1)).length() == command.length() - 1) {
				// For example, "!2,!4-6" queues "!2", then hands "!4-6" to runBreakRange, which
				// queues "!4", "!5" and "!6".
				String[] entries = command.split(",");
				int entryCount = entries.length;

				for (int i = 0; i < entryCount; ++i) {
					String entry = entries[i];
					if (entry.contains("-")) {
						this.panel.runBreakRange(entry);
					} else {
						this.panel.queueCommand(entry);
					}
				}
			} else {
				// Raises zoomLevel to at least the bookmark count before a plain or break command
				// is handled.
				if (Settings.getInstance().zoomLevel < Settings.getInstance().bookmarkList.size()) {
					Settings.getInstance().zoomLevel = Settings.getInstance().bookmarkList.size();
				}
				// "break <class>" or "break <class> <method|line>" adds a trace breakpoint
				if ((command.contains("break") || command.contains("b")) && command.matches("\\s*(break|b)\\b.*")) {
					// Splitting on whitespace and colons turns "break Foo:42" into break, Foo, 42.
					// Empty tokens are dropped, and the first token ("break" or "b") is removed.
					String[] tokens = command.trim().split("[\\s:]+");
					ArrayList args = new ArrayList();
					String[] tokenArray = tokens;
					int tokenCount = tokens.length;

					int i;
					for (i = 0; i < tokenCount; ++i) {
						String token = tokenArray[i];
						if (!token.isEmpty()) {
							args.add(token);
						}
					}

					args.remove(0);
					BreakManager.BreakInfo info = new BreakManager.BreakInfo();
					info.mBeSuspend = false;
					info.mBreakScript = "<trace>";
					// A bare "break" adds a BreakInfo with only the suspend flag and script set.
					if (args.size() == 0) {
						;
					} else if (args.size() == 1) {
						info.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_LINE;
						info.mLineNo = -1;
						info.mClassName = (String) args.get(0);
					} else {
						info.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_METHOD;
						info.mClassName = (String) args.get(0);
						info.mMethod = (String) args.get(1);
						if (TextUtils.isParsableInRadix(info.mMethod, 10)) {
							info.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_LINE;
							info.mLineNo = Integer.valueOf(info.mMethod);
						}
					}

					BreakManager.getInstance().addBreak(info);
				} else {
					this.panel.queueCommand(command);
				}
			}
		} else {
			this.panel.console.output.enqueueLog(input, true);
		}
	}
}
