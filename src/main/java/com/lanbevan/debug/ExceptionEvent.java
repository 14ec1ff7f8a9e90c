package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of a location trigger: breakpoint, step, method entry or method exit.
 */
public class ExceptionEvent extends DebugEventWrapper {

    public ExceptionEvent(EventSet eventSet) {
        super(eventSet);
    }
}
