package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of the target VM's start.
 */
public class VMStartEvent extends DebugEventWrapper {

    public VMStartEvent(EventSet eventSet) {
        super(eventSet);
    }
}
