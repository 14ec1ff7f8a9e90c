package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of the target VM's start.
 */
public class VMEvent extends DebugEventWrapper {

    public VMEvent(EventSet eventSet) {
        super(eventSet);
    }
}
