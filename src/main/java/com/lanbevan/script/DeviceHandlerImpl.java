/*
 * Exposes debugger actions as plain methods: evaluating expressions in the target, logging through
 * android.util.Log, printing tables and stacks, reading the break thread's frames, and creating,
 * enabling, suspending or removing breakpoints chosen by a scope string. Nearly every call goes to
 * the BreakManager singleton or to GUI. The public fields currentEvent and currentBreakInfo hold
 * the break being handled; the caller sets them before stack, thread and hit-count methods run.
 * Break descriptions are parsed into BreakManager.BreakInfo objects, and the nested BreakInfo
 * wrapper lets callers read and change a registered break's fields.
 */
package com.lanbevan.script;

import com.lanbevan.gui.BreakManager;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.utils.DebugTextUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.LocatableEvent;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class DeviceHandlerImpl extends GroovyBinder {
    public String mWorkPath = null;
    public Value mReturnValue = null;
    /**
     * Break whose script is running now; count and stopCurrentBreak act on it, and with null they
     * return -1 or do nothing.
     */
    public BreakManager.BreakInfo currentBreakInfo = null;
    /**
     * Event that caused the current break; when it is a LocatableEvent, its thread and location
     * drive breakThread and getStackFrame.
     */
    public Event currentEvent = null;

    /**
     * Returns BreakManager's text result of evaluating script, so callers get a string and not a
     * mirrored value.
     */
    public String call(String script) {
        return BreakManager.getInstance().evaluateExpression(script);
    }

    /**
     * Builds a call to one android.util.Log method and evaluates it in the target; level is
     * matched ignoring case, and any level not listed uses Log.d. Example: alog("e", "T", "hi")
     * evaluates android.util.Log.e("T","hi").
     */
    public void alog(String level, String tag, String msg) {
    	String cmd = "android.util.Log.d";
    	if (("I").compareToIgnoreCase(level) == 0) {
    		cmd = "android.util.Log.i";
    	} else if (("E").compareToIgnoreCase(level) == 0) {
    		cmd = "android.util.Log.e";
    	} else if (("V").compareToIgnoreCase(level) == 0) {
    		cmd = "android.util.Log.v";
    	} else if (("W").compareToIgnoreCase(level) == 0) {
    		cmd = "android.util.Log.w";
    	} else if (("A").compareToIgnoreCase(level) == 0) {
    		cmd = "android.util.Log.a";
    	}
    	// Tag and message are escaped so a quote or newline inside them cannot end the string
    	// literal early.
    	cmd += "(\"" + _quote(tag) + "\",\"" + _quote(msg) +  "\")";
    	call(cmd);
    }

    // Escapes text for use inside a double-quoted string literal.
    private String _quote(String s) {
        // String.valueOf turns null into the text "null"; backslashes are doubled first so the
        // backslashes added by the later replacements are not doubled again.
        return String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public void showStack() {
        BreakManager.getInstance().dumpCurrentStack();
    }

    /**
     * Passes the current event along so the capture can use its location for the given level.
     */
    public void showStack(int level, boolean step, String level2Method) {
        BreakManager.getInstance().captureStackFor(step, currentEvent, level, level2Method);
    }

    // pads src with spaces up to len characters
    private String _formatString(String src, int len) {
        // Spaces are added ten at a time, then one at a time; src as long as len or longer comes
        // back unchanged. Example: "ab" with len 13 needs 11, so one block of ten plus one space.
        if (src.length() < len) {
            StringBuilder s = new StringBuilder();
            s.append(src);
            int position = len - src.length();
            while (position >= 10) {
                s.append("          ");
                position -= 10;
            }
            while (position < 10 && position > 0) {
                s.append(" ");
                position --;
            }
            return s.toString();
        }
        return src;
    }
    /**
     * The first pass finds the widest cell in each column and the second pads every cell to that
     * width, adds a tab, and ends each row with a newline. Column count is taken from the first
     * row, so no row may have more cells than it; an empty table prints an empty string.
     */
    public void showTable(List<List<String>> table) {
        int[] widthInLine = null;
        for (List<String> line : table) {
            if (widthInLine == null) {
                widthInLine = new int[line.size()];
            }
            for (int i = 0; i < line.size(); i ++) {
                if (line.get(i).length() > widthInLine[i]) {
                    widthInLine[i] = line.get(i).length();
                }
            }
        }
        StringBuilder s = new StringBuilder();
        for (List<String> line : table) {
            for (int i = 0; i < line.size(); i ++) {
                s.append(_formatString(line.get(i), widthInLine[i]));
                s.append("\t");
            }
            s.append("\n");
        }
        GUI.print(s.toString(), false);

    }
    public void dump(String threadIdOrExp) {
        BreakManager.getInstance().dumpVariable(threadIdOrExp);
    }

    public void dumpLocals(int level) {
        BreakManager.getInstance().dumpLocals(level);
    }

    /**
     * Returns "method:line" for frame idx of the break thread, or null when there is no thread,
     * frame or location.
     */
    public String getStackFrame(int idx) {
        ThreadReference threadRef = breakThread();
        try {
            if (threadRef == null)
                return null;
            // Only a LocatableEvent supplies a location; any other event passes null.
            StackFrame frame = BreakManager.getFrame(threadRef, ((currentEvent instanceof LocatableEvent) ? ((LocatableEvent) currentEvent).location() : null), idx);
            if (frame == null || frame.location() == null) {
                return null;
            }
            return frame.location().method().toString() + ":" + frame.location().lineNumber();
        } catch (IndexOutOfBoundsException e) {
            // An out-of-range index is reported with the thread's frame count on stderr; if the
            // thread is not suspended the count fails and is ignored, and null is returned either
            // way.
            try {
                int total = threadRef.frameCount();
                if (total > 0) {
                    System.err.println("getStackFrame IndexOutOfBoundsException:get " + String.valueOf(idx) + " total:" + String.valueOf(total));
                }
            } catch (IncompatibleThreadStateException e1) {
            }
            return null;
        }

    }

    /**
     * Returns -1 when there is no thread or its frames cannot be read because it is not suspended.
     */
    public int getStackFrameCount() {
        ThreadReference threadRef = breakThread();
        if (threadRef == null) {
            return -1;
        }
        try {
            return threadRef.frameCount();
        } catch (IncompatibleThreadStateException e) {
            System.err.println("getStackFrameCount IncompatibleThreadStateException");
        }
        return -1;
    }

    /**
     * Visits frames from index 0 upward; null frames are skipped but still advance idx, so idx
     * always matches the frame's position. A visitor returning false stops the walk, and a thread
     * that is not suspended ends it silently.
     */
    public void travelStackFrame(DeviceHandler.IStackFrameVisit visit) {
        if (visit == null) {
            return;
        }
        ThreadReference threadRef = breakThread();
        if (threadRef == null) {
            return;
        }
        try {
            int idx = 0;
            for (StackFrame frame : threadRef.frames()) {
                if (frame != null) {
                    if (!visit.visit(frame, idx)) {
                        break;
                    }
                }
                idx ++;
            }
        } catch (IncompatibleThreadStateException e) {
        }
    }

    // The thread of the break being handled (a trace break leaves no thread current), else the current one.
    private ThreadReference breakThread() {
        // A LocatableEvent gives its own thread; any other or null event falls back to the
        // session's current thread.
        return currentEvent instanceof LocatableEvent ? ((LocatableEvent) currentEvent).thread()
                : GUI.vmSession.getCurrentThread().getThreadReference();
    }

    public long getThreadId() {
        return breakThread().uniqueID();
    }

    public String getThreadName() {
        return breakThread().name();
    }

    /**
     * Scope selects breaks through findBreaksByFile, and all matches change together.
     */
    public void setBreakEnable(String scope, boolean enable) {
        ArrayList<BreakManager.BreakInfo> breaks = BreakManager.getInstance().findBreaksByFile(scope);
        BreakManager.getInstance().setBreaksEnabled(breaks, enable);
    }

    public void setBreakSuspend(String scope, boolean beSuspend) {
        ArrayList<BreakManager.BreakInfo> breaks = BreakManager.getInstance().findBreaksByFile(scope);
        for (BreakManager.BreakInfo aBreak : breaks) {
            // Only the suspend flag is set; nothing is refreshed here.
            aBreak.mBeSuspend = beSuspend;
        }
    }

    public void deleteBreak(String scope) {
        // Each match is removed with false, then the windows are refreshed once for the whole
        // list.
        ArrayList<BreakManager.BreakInfo> breaks = BreakManager.getInstance().findBreaksByFile(scope);
        for (BreakManager.BreakInfo aBreak : breaks) {
            BreakManager.getInstance().removeBreak(aBreak, false);
        }
        BreakManager.getInstance().refreshWindowsForBreaks(breaks);
    }

    public void stopCurrentBreak() {
        // Does nothing when no break is current.
        if (currentBreakInfo != null) {
            BreakManager.getInstance().unhookBreak(currentBreakInfo);
        }
    }

    public void stopBreak(String scope) {
        ArrayList<BreakManager.BreakInfo> breaks = BreakManager.getInstance().findBreaksByFile(scope);
        for (BreakManager.BreakInfo aBreak : breaks) {
            BreakManager.getInstance().unhookBreak(aBreak);
        }
    }

    /**
     * Turns a scope into an unregistered BreakInfo, or null when DebugTextUtils cannot parse it or
     * the result starts with neither "break at " nor "break in ".
     */
    private BreakManager.BreakInfo __createBreakInfo(String scope, boolean beSimpleScript, String script) {
        String breakUserDesc = DebugTextUtils.parseBreakLocation(scope);

        if (breakUserDesc == null) {
            return null;
        }
        BreakManager.BreakInfo describeTarget = new BreakManager.BreakInfo();
        if (breakUserDesc.startsWith("break at ")) {
            breakUserDesc = breakUserDesc.substring("break at ".length());
            describeTarget.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_LINE;
            String[] sections = breakUserDesc.split("\\:");
            if (sections.length > 0) {
                describeTarget.mClassName = sections[0];
            }
            if (sections.length > 1) {
                if (TextUtils.isParsableInRadix(sections[1], 10)) {
                    describeTarget.mLineNo = Integer.valueOf(sections[1]);
                }
            }
        } else if (breakUserDesc.startsWith("break in ")) {
            breakUserDesc = breakUserDesc.substring("break in ".length());
            if (breakUserDesc.startsWith("?a?")) {
                describeTarget.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_ACCESS_VAR;
                breakUserDesc = breakUserDesc.substring("?a?".length());
                // The class is everything before the last colon and the variable everything after
                // it; without a colon the break is rejected.
                if (!breakUserDesc.contains(":")) {
                    return null;
                }
                describeTarget.mClassName = breakUserDesc.substring(0, breakUserDesc.lastIndexOf(":"));
                describeTarget.mVariable = breakUserDesc.substring(breakUserDesc.lastIndexOf(":") + 1);
            } else if (breakUserDesc.startsWith("?m?")) {
                describeTarget.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_MODIFY_VAR;
                breakUserDesc = breakUserDesc.substring("?m?".length());
                if (!breakUserDesc.contains(":")) {
                    return null;
                }
                describeTarget.mClassName = breakUserDesc.substring(0, breakUserDesc.lastIndexOf(":"));
                describeTarget.mVariable = breakUserDesc.substring(breakUserDesc.lastIndexOf(":") + 1);
            } else {
                describeTarget.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_METHOD;
                // Spaces around commas are dropped, then the text splits at the last dot. Example:
                // "com.x.A.run" gives class com.x.A and method run; with no dot, or only a leading
                // one, the whole text is the class.
                String sub = breakUserDesc.replaceAll("\\s*,\\s*", ",");
                if (sub.indexOf(".") > 0) {
                    describeTarget.mClassName = sub.substring(0, sub.lastIndexOf("."));
                    describeTarget.mMethod = sub.substring(sub.lastIndexOf(".") + 1);
                } else {
                    describeTarget.mClassName = sub;
                }
            }
        } else {
            return null;
        }

        describeTarget.mBeSimpleScript = beSimpleScript;
        describeTarget.mBreakScript = script;
        return describeTarget;
    }

    /**
     * Returns false when the scope cannot be parsed; otherwise registers the break with options
     * false and true.
     */
    public boolean addBreak(String scope, boolean beSimpleScript, String script) {
        BreakManager.BreakInfo describeTarget = __createBreakInfo(scope, beSimpleScript, script);
        if (describeTarget == null) {
            return false;
        }
        BreakManager.getInstance().addBreakWithOptions(describeTarget, false, true);
        return true;
    }
    public BreakInfo addGroupBreak(String scope) {
        // The group is set up from the raw scope, registered, and returned wrapped so children can
        // be added to it.
        BreakManager.BreakInfo describeTarget = new BreakManager.BreakInfo();
        describeTarget.setupGroupBreak(scope);
        BreakManager.getInstance().addBreakWithOptions(describeTarget, false, true);
        return new BreakInfo(describeTarget);
    }
    public boolean addBreakToGroupBreak(BreakInfo parent, String scope, boolean beSimpleScript, String script) {
        // The child is added to the parent's underlying info rather than registered with
        // BreakManager, and its result comes from addGroupBreakInfoItem.
        BreakManager.BreakInfo describeTarget = __createBreakInfo(scope, beSimpleScript, script);
        if (describeTarget == null) {
            return false;
        }
        return parent.mBreakInfo.addGroupBreakInfoItem(describeTarget);
    }

    public void addClassListener(ActionListener listener) {
        BreakManager.getInstance().addActionListener(listener);
    }

    public void removeClassListener(ActionListener listener) {
        BreakManager.getInstance().removeActionListener(listener);
    }

    public void addExceptionListener(ActionListener listener) {
        BreakManager.getInstance().addExceptionListener(listener);
    }

    public void removeExceptionListener(ActionListener listener) {
        BreakManager.getInstance().removeExceptionListener(listener);
    }

    public void runCommand(final String cmd) {
        // Submission is queued on the Swing event thread, so the command runs after this method
        // returns.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                GUI.debugPanel.submit(cmd);
            }
        });
    }

	/**
	 * Raises and returns the current break's hit count: the first call on a count of 0 returns 1;
	 * with no current break it returns -1 and counts nothing.
	 */
	public int count() {
        if (currentBreakInfo != null) {
            currentBreakInfo.mHitCount ++;
            return currentBreakInfo.mHitCount;
        }
		return -1;
	}

    public void state(String stateName) {
        BreakManager.getInstance().setState(stateName);
    }

    /**
     * Package-private accessors read and write the wrapped info's fields directly, so every change
     * shows on the registered break itself.
     */
    public static class BreakInfo {
        BreakManager.BreakInfo mBreakInfo = null;

        public BreakInfo(BreakManager.BreakInfo info) {
            mBreakInfo = info;
        }
        void setMonitorClass(String monitorClass) {
            mBreakInfo.mMonitorClass = monitorClass;
        }

        String getMonitorClass() {
            return mBreakInfo.mMonitorClass;
        }

        void setBeMonitorClass(boolean beMonitorClass) {
            mBreakInfo.mBeMonitorClass = beMonitorClass;
        }

        boolean getBeMonitorClass() {
            return mBreakInfo.mBeMonitorClass;
        }

        int getBreakType() {
            return mBreakInfo.mBreakType;
        }

        void setBreakType(int breakType) {
            mBreakInfo.mBreakType = breakType;
        }

        boolean getEnable() {
            return mBreakInfo.mBeEnable;
        }

        void setEnable(boolean enable) {
            mBreakInfo.mBeEnable = enable;
        }

        boolean getSuspend() {
            return mBreakInfo.mBeSuspend;
        }

        void setSuspend(boolean suspend) {
            mBreakInfo.mBeSuspend = suspend;
        }

        String getClassCondition() {
            // The class condition is stored in mClassName, the same field parsed scopes fill.
            return mBreakInfo.mClassName;
        }

        void setClassCondition(String nameCondition) {
            mBreakInfo.mClassName = nameCondition;
        }

        String getMethodCondition() {
            return mBreakInfo.mMethod;
        }

        void setMethodCondition(String method) {
            mBreakInfo.mMethod = method;
        }

        int getLineNo() {
            return mBreakInfo.mLineNo;
        }

        void setLineNo(int lineNo) {
            mBreakInfo.mLineNo = lineNo;
        }

        int getPolicy() {
            return mBreakInfo.mPolicy;
        }

        void setPolicy(int policy) {
            mBreakInfo.mPolicy = policy;
        }

        String getVariableCondition() {
            return mBreakInfo.mVariable;
        }

        void setVariableCondition(String condition) {
            mBreakInfo.mVariable = condition;
        }

        boolean getBeSimpleScript() {
            return mBreakInfo.mBeSimpleScript;
        }

        void setBeSimpleScript(boolean beSimpleScript) {
            mBreakInfo.mBeSimpleScript = beSimpleScript;
        }

        boolean getEnableScript() {
            return mBreakInfo.mEnableScript;
        }

        void setEnableScript(boolean beEnable) {
            mBreakInfo.mEnableScript = beEnable;
        }

        String getScript() {
            return mBreakInfo.mBreakScript;
        }

        void setScript(String script) {
            mBreakInfo.mBreakScript = script;
        }
    }
}
