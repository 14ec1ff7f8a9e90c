package com.lanbevan.debug;

/**
 * A DebugEventListener that ignores every event; the boolean handlers return false.
 */
public class EventAdapter implements DebugEventListener {

    public boolean onAccessWatchpoint(AccessWatchpointEventSet e) {
        return false;
    }

    public void onClassPrepare(ClassPrepareEvent e) {
    }

    public void onClassUnload(ClassUnloadEvent e) {
    }

    public void onException(BreakpointEvent2 e) {
    }

    public boolean onLocationTrigger(ExceptionEvent e) {
        return false;
    }

    public boolean onModificationWatchpoint(BreakEvent e) {
        return false;
    }

    public void onThreadDeath(ClassEvent e) {
    }

    public void onThreadStart(FieldEvent e) {
    }

    public void onVmDeath(MethodEvent e) {
    }

    public void onVmDisconnect(ThreadDeathEvent e) {
    }

    public void onVmStart(VMEvent e) {
    }
}
