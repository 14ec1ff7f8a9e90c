/*
 * Reads the unloaded class's name and signature from the first event of a class unload set.
 */
package com.lanbevan.debug;

import com.sun.jdi.event.EventSet;

/**
 * An event set of a class unload.
 */
public class ClassUnloadEvent extends DebugEventWrapper {

    public ClassUnloadEvent(EventSet eventSet) {
        super(eventSet);
    }

    /**
     * The cast holds only for a set whose first event is a class unload.
     */
    public String className() {
        return ((com.sun.jdi.event.ClassUnloadEvent) firstEvent).className();
    }

    public String getClassName() {
        return className();
    }

    public String classSignature() {
        return ((com.sun.jdi.event.ClassUnloadEvent) firstEvent).classSignature();
    }
}
