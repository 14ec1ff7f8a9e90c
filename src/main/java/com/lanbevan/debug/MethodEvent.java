package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of the target VM's death.
 */
public class MethodEvent extends DebugEventWrapper {

    public MethodEvent(EventSet eventSet) {
        super(eventSet);
    }
}
