package com.lanbevan.debug;

import java.util.EventObject;

/**
 * Told when a debug session starts and when the target VM is resumed or suspended.
 */
public interface ExecutionListener {

    void executionStarted(EventObject e);

    void executionResumed(EventObject e);

    void executionSuspended(EventObject e);
}
