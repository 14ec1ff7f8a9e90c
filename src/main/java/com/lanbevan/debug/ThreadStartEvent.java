package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of a thread's start.
 */
public class ThreadStartEvent extends DebugEventWrapper {

    public ThreadStartEvent(EventSet eventSet) {
        super(eventSet);
    }
}
