package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of the target VM's death.
 */
public class VMDeathEvent extends DebugEventWrapper {

    public VMDeathEvent(EventSet eventSet) {
        super(eventSet);
    }
}
