package com.lanbevan.debug;

import com.sun.jdi.request.EventRequest;

/**
 * One request of a RequestGroup, as handed to a BreakpointListener. The request is null while the
 * group is deferred or failed.
 */
public class Breakpoint {
    private final RequestGroup group;
    private final EventRequest request;

    public Breakpoint(RequestGroup group, EventRequest request) {
        this.group = group;
        this.request = request;
    }

    public EventRequest getRequest() {
        return request;
    }

    @Override
    public String toString() {
        return String.valueOf(group);
    }
}
