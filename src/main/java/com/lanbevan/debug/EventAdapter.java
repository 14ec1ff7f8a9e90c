/*
 * Gives a do-nothing DebugEventListener to extend, so a subclass overrides only the events it
 * cares about.
 */
package com.lanbevan.debug;

/**
 * A DebugEventListener that ignores every event; the boolean handlers return false.
 */
public class EventAdapter implements DebugEventListener {

    /**
     * Returning false here and in the other two boolean handlers leaves the VM suspended after the
     * event, per the listener contract.
     */
    public boolean onAccessWatchpoint(AccessWatchpointEventSet e) {
        return false;
    }

    public void onClassPrepare(ClassPrepareEvent e) {
    }

    public void onClassUnload(ClassUnloadEvent e) {
    }

    public void onException(ExceptionEvent e) {
    }

    public boolean onLocationTrigger(LocationTriggerEvent e) {
        return false;
    }

    public boolean onModificationWatchpoint(ModificationWatchpointEvent e) {
        return false;
    }

    public void onThreadDeath(ThreadDeathEvent e) {
    }

    public void onThreadStart(ThreadStartEvent e) {
    }

    public void onVmDeath(VMDeathEvent e) {
    }

    public void onVmDisconnect(VMDisconnectEvent e) {
    }

    public void onVmStart(VMStartEvent e) {
    }
}
