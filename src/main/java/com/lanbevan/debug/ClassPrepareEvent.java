/*
 * Wraps a class prepare event set to expose the type that was prepared.
 */
package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of a class prepare.
 */
public class ClassPrepareEvent extends DebugEventWrapper {

    public ClassPrepareEvent(EventSet eventSet) {
        super(eventSet);
    }

    /**
     * The cast holds only when the first event is a class prepare, as wrap ensures.
     */
    public com.sun.jdi.ReferenceType referenceType() {
        return ((com.sun.jdi.event.ClassPrepareEvent) firstEvent).referenceType();
    }

    public com.sun.jdi.ReferenceType getReferenceType() {
        return referenceType();
    }
}
