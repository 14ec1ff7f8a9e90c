package com.lanbevan.debug;

import com.sun.jdi.request.EventRequest;

/**
 * A request added to or removed from the VM for a RequestGroup.
 */
public class BreakpointEntry extends Breakpoint {

    public BreakpointEntry(RequestGroup group, EventRequest request) {
        super(group, request);
    }
}
