/*
 * Reads the field, the object, and the current and new values from the first event of a field
 * modification set.
 */
package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of a field modification watchpoint.
 */
public class ModificationWatchpointEvent extends DebugEventWrapper {

    public ModificationWatchpointEvent(EventSet eventSet) {
        super(eventSet);
    }

    public com.sun.jdi.Field field() {
        return ((com.sun.jdi.event.WatchpointEvent) firstEvent).field();
    }

    public com.sun.jdi.ObjectReference object() {
        // JDI gives null here for a static field.
        return ((com.sun.jdi.event.WatchpointEvent) firstEvent).object();
    }

    public com.sun.jdi.Value valueCurrent() {
        return ((com.sun.jdi.event.WatchpointEvent) firstEvent).valueCurrent();
    }

    /**
     * The value the field is about to receive; valueCurrent still holds the old one.
     */
    public com.sun.jdi.Value valueToBe() {
        return ((com.sun.jdi.event.ModificationWatchpointEvent) firstEvent).valueToBe();
    }
}
