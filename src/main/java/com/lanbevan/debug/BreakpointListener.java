package com.lanbevan.debug;

/**
 * Told about the life of the breakpoint and watchpoint requests of a session.
 */
public interface BreakpointListener {

    void breakpointAdded(Breakpoint breakpoint);

    void breakpointChanged(Breakpoint breakpoint);

    void breakpointDisabled(Breakpoint breakpoint);

    void breakpointEnabled(Breakpoint breakpoint);

    void breakpointHit(Breakpoint breakpoint);

    void breakpointResolved(Breakpoint breakpoint);

    void breakpointDeferred(Breakpoint breakpoint);

    void breakpointFailed(Breakpoint breakpoint);

    void entryAdded(BreakpointEntry entry);

    void entryRemoved(BreakpointEntry entry);
}
