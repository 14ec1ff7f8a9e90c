package com.lanbevan.debug;

/**
 * Receives every event set of the target VM, wrapped by the kind of its first event. The boolean
 * handlers return true when the event needs no stop (or the VM was already resumed), false to leave
 * the VM suspended.
 */
public interface DebugEventListener {

    boolean onAccessWatchpoint(AccessWatchpointEventSet e);

    void onClassPrepare(ClassPrepareEvent e);

    void onClassUnload(ClassUnloadEvent e);

    void onException(BreakpointEvent2 e);

    boolean onLocationTrigger(ExceptionEvent e);

    boolean onModificationWatchpoint(BreakEvent e);

    void onThreadDeath(ClassEvent e);

    void onThreadStart(FieldEvent e);

    void onVmDeath(MethodEvent e);

    void onVmDisconnect(ThreadDeathEvent e);

    void onVmStart(VMEvent e);
}
