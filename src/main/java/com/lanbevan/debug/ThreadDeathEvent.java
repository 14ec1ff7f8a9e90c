package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of the target VM's disconnection.
 */
public class ThreadDeathEvent extends DebugEventWrapper {

    public ThreadDeathEvent(EventSet eventSet) {
        super(eventSet);
    }
}
