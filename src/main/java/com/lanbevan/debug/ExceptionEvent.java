/*
 * Exposes the thrown exception and its catch location from the first event of an exception event
 * set.
 */
package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of a thrown exception.
 */
public class ExceptionEvent extends DebugEventWrapper {

    public ExceptionEvent(EventSet eventSet) {
        super(eventSet);
    }

    public com.sun.jdi.ObjectReference exception() {
        return ((com.sun.jdi.event.ExceptionEvent) firstEvent).exception();
    }

    /**
     * JDI gives null here when the exception is not caught.
     */
    public com.sun.jdi.Location catchLocation() {
        return ((com.sun.jdi.event.ExceptionEvent) firstEvent).catchLocation();
    }
}
