package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of a thread's death.
 */
public class ClassEvent extends DebugEventWrapper {

    public ClassEvent(EventSet eventSet) {
        super(eventSet);
    }
}
