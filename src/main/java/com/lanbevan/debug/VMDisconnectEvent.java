package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of the target VM's disconnection.
 */
public class VMDisconnectEvent extends DebugEventWrapper {

    public VMDisconnectEvent(EventSet eventSet) {
        super(eventSet);
    }
}
