/*
 * Wraps a JDI event set so that listeners can be dispatched by event kind. wrap inspects the set's
 * first event and builds the matching subclass, whose accessors cast that cached first event. The
 * base class keeps the set and its first event. From them it derives the VM, the suspension, the
 * location, the thread and the attached console script, and it returns null where the first event
 * has no such value.
 */
package com.lanbevan.debug;

import com.sun.jdi.Location;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventIterator;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.request.EventRequest;

import java.util.EventObject;

/**
 * One event set of the target VM. The subclasses name the kind of the set's first event.
 */
public abstract class DebugEventWrapper extends EventObject {
    protected final EventSet eventSet;
    /**
     * Null when the set holds no events; thread, location and getOutput then return null.
     */
    protected final Event firstEvent;

    protected DebugEventWrapper(EventSet eventSet) {
        // The VM becomes the EventObject source, so getSource and getVirtualMachine give the same
        // VM.
        super(eventSet.virtualMachine());
        this.eventSet = eventSet;
        // Each eventIterator call starts a fresh iterator, so taking the first event here does not
        // consume it for later callers.
        EventIterator it = eventSet.eventIterator();
        this.firstEvent = it.hasNext() ? it.nextEvent() : null;
    }

    /**
     * Wraps the set by the kind of its first event.
     */
    public static DebugEventWrapper wrap(EventSet set) {
        EventIterator it = set.eventIterator();
        Event e = it.hasNext() ? it.nextEvent() : null;
        // Watchpoint and exception events are also LocatableEvents. They must be tested before the
        // LocatableEvent branch, or they would be wrapped as location triggers.
        if (e instanceof com.sun.jdi.event.ModificationWatchpointEvent) {
            return new ModificationWatchpointEvent(set);
        } else if (e instanceof com.sun.jdi.event.AccessWatchpointEvent) {
            return new AccessWatchpointEventSet(set);
        } else if (e instanceof com.sun.jdi.event.ExceptionEvent) {
            return new ExceptionEvent(set);
        } else if (e instanceof LocatableEvent) {
            return new LocationTriggerEvent(set);
        } else if (e instanceof com.sun.jdi.event.ClassPrepareEvent) {
            return new ClassPrepareEvent(set);
        } else if (e instanceof com.sun.jdi.event.ClassUnloadEvent) {
            return new ClassUnloadEvent(set);
        } else if (e instanceof com.sun.jdi.event.ThreadDeathEvent) {
            return new ThreadDeathEvent(set);
        } else if (e instanceof com.sun.jdi.event.ThreadStartEvent) {
            return new ThreadStartEvent(set);
        } else if (e instanceof com.sun.jdi.event.VMDeathEvent) {
            return new VMDeathEvent(set);
        } else if (e instanceof com.sun.jdi.event.VMDisconnectEvent) {
            return new VMDisconnectEvent(set);
        } else if (e instanceof com.sun.jdi.event.VMStartEvent) {
            return new VMStartEvent(set);
        }
        // Reached for an empty set, or for a first event of none of the listed kinds.
        return null;
    }

    public EventIterator eventIterator() {
        return eventSet.eventIterator();
    }

    public int suspendPolicy() {
        return eventSet.suspendPolicy();
    }

    /**
     * True for the event-thread and all-threads policies alike.
     */
    public boolean isSuspended() {
        return eventSet.suspendPolicy() != EventRequest.SUSPEND_NONE;
    }

    public VirtualMachine getVirtualMachine() {
        return eventSet.virtualMachine();
    }

    /**
     * The location of the first event, or null for an event with no location.
     */
    public Location location() {
        return firstEvent instanceof LocatableEvent ? ((LocatableEvent) firstEvent).location() : null;
    }

    /**
     * The thread of the first event, or null for an event with no thread.
     */
    public ThreadReference thread() {
        if (firstEvent instanceof LocatableEvent) {
            return ((LocatableEvent) firstEvent).thread();
        } else if (firstEvent instanceof com.sun.jdi.event.ClassPrepareEvent) {
            return ((com.sun.jdi.event.ClassPrepareEvent) firstEvent).thread();
        } else if (firstEvent instanceof com.sun.jdi.event.ThreadDeathEvent) {
            return ((com.sun.jdi.event.ThreadDeathEvent) firstEvent).thread();
        } else if (firstEvent instanceof com.sun.jdi.event.ThreadStartEvent) {
            return ((com.sun.jdi.event.ThreadStartEvent) firstEvent).thread();
        } else if (firstEvent instanceof com.sun.jdi.event.VMStartEvent) {
            return ((com.sun.jdi.event.VMStartEvent) firstEvent).thread();
        }
        // Class unload, VM death and VM disconnect events carry no thread.
        return null;
    }

    /**
     * The console script file attached to the first event's request (its "output" property), or
     * null.
     */
    public String getOutput() {
        if (firstEvent == null || firstEvent.request() == null) {
            return null;
        }
        // A value that is not a String counts as absent, like a missing property.
        Object output = firstEvent.request().getProperty("output");
        return output instanceof String ? (String) output : null;
    }

    /**
     * True when no console script is to be run for this set.
     */
    public boolean isSilent() {
        return getOutput() == null;
    }

    @Override
    public String toString() {
        // There is no separator: the simple name is followed directly by the set's own text.
        return getClass().getSimpleName() + eventSet;
    }
}
