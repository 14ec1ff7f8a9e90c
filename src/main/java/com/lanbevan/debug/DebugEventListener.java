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

    void onException(ExceptionEvent e);

    boolean onLocationTrigger(LocationTriggerEvent e);

    boolean onModificationWatchpoint(ModificationWatchpointEvent e);

    void onThreadDeath(ThreadDeathEvent e);

    void onThreadStart(ThreadStartEvent e);

    void onVmDeath(VMDeathEvent e);

    void onVmDisconnect(VMDisconnectEvent e);

    void onVmStart(VMStartEvent e);
}
