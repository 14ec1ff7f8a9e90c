/*
 * Appends stack frames to a shared StringBuilder for buildStackInfo, one tab-and-'>' prefixed
 * 'method:line' line per frame, skipping frames whose short method name is 'null', 'invoke' or
 * starts with '-wrap'.
 */
package com.lanbevan.gui.uml;

import com.lanbevan.script.DeviceHandler.IStackFrameVisit;
import com.sun.jdi.StackFrame;

class StackFrameCollector implements IStackFrameVisit {
	int visitedCount;
	final StringBuilder builder;
	final int maxFrames;
	final UmlTraceRecorder owner;

	StackFrameCollector(final UmlTraceRecorder owner, final StringBuilder builder, final int maxFrames) {
		this.owner = owner;
		this.builder = builder;
		this.maxFrames = maxFrames;
		this.visitedCount = 0;
	}

	@Override
	public boolean visit(final StackFrame frame, final int index) {
		if (frame != null) {
			String methodName = frame.location().method().toString();
			if (methodName.contains(".")) {
				String shortName = methodName.substring(methodName.lastIndexOf(".") + 1);
				// Skip synthetic and reflective frames without counting them.
				if (shortName.equals("null") || shortName.equals("invoke") || shortName.startsWith("-wrap")) {
					return true;
				}
			}

			this.visitedCount++;
			this.builder.append("\t>").append(methodName).append(":").append(String.valueOf(frame.location().lineNumber())).append("\n");
		}
		// Returns false once maxFrames frames are recorded; with maxFrames 3 the third appended
		// frame makes it false, and a null frame adds nothing.
		return this.visitedCount < this.maxFrames;
	}
}
