package com.lanbevan.script;

import com.sun.jdi.StackFrame;

/**
 * This is passed to travelStackFrame, and visit receives a JDI StackFrame and a count.
 */
public interface DeviceHandler$IStackFrameVisit {
	public boolean visit(StackFrame frame, int count);
}
