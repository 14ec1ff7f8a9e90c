package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of a location trigger: breakpoint, step, method entry or method exit.
 */
public class LocationTriggerEvent extends DebugEventWrapper {

    public LocationTriggerEvent(EventSet eventSet) {
        super(eventSet);
    }
}
