package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of a thread's death.
 */
public class ThreadDeathEvent extends DebugEventWrapper {

    public ThreadDeathEvent(EventSet eventSet) {
        super(eventSet);
    }
}
