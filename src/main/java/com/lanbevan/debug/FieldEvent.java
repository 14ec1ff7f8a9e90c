package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of a thread's start.
 */
public class FieldEvent extends DebugEventWrapper {

    public FieldEvent(EventSet eventSet) {
        super(eventSet);
    }
}
