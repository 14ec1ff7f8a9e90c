/*
 * Builds the console's short labels: object ids from the type name and unique id, thread status
 * words, and code locations with as much detail as the class's debug information allows.
 */
package com.lanbevan.debug;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;

/**
 * Short texts for objects, threads and locations of the target VM, as the console prints them.
 */
public class ObjectLabels {

    /**
     * Has no instances; only the static helpers are used.
     */
    private ObjectLabels() {
    }

    /**
     * "(type)0x" followed by the object's unique id in hex; thread ids are parsed back from it.
     */
    public static String labelOf(ObjectReference object) {
        // Example: an object of type a.Foo with unique id 255 gives "(a.Foo)0xff".
        return "(" + object.referenceType().name() + ")0x" + Long.toHexString(object.uniqueID());
    }

    public static String labelOf(ThreadGroupReference group) {
        // A thread group is an object reference, so it gets the same label format.
        return labelOf((ObjectReference) group);
    }

    public static String statusOf(ThreadReference thread) {
        String status;
        // Both the unknown code and any unlisted status code give "unknown status".
        switch (thread.status()) {
            case ThreadReference.THREAD_STATUS_UNKNOWN:
                status = "unknown status";
                break;
            case ThreadReference.THREAD_STATUS_ZOMBIE:
                status = "zombie";
                break;
            case ThreadReference.THREAD_STATUS_RUNNING:
                status = "running";
                break;
            case ThreadReference.THREAD_STATUS_SLEEPING:
                status = "sleeping";
                break;
            case ThreadReference.THREAD_STATUS_MONITOR:
                status = "waiting to acquire a monitor lock";
                break;
            case ThreadReference.THREAD_STATUS_WAIT:
                status = "waiting on a condition";
                break;
            case ThreadReference.THREAD_STATUS_NOT_STARTED:
                status = "not started";
                break;
            default:
                status = "unknown status";
                break;
        }
        // Suspension is shown apart from the status, e.g. "sleeping (suspended)".
        if (thread.isSuspended()) {
            status += " (suspended)";
        }
        return status;
    }

    /**
     * "Class.method" followed by "(File:line)", "(line)" or "(pc N)", whichever is known.
     */
    public static String locationString(Location location) {
        StringBuilder sb = new StringBuilder();
        sb.append(location.declaringType().name()).append('.').append(location.method().name());
        int line = location.lineNumber();
        String file;
        try {
            file = location.sourceName();
        } catch (AbsentInformationException e) {
            file = null;
        }
        // JDI reports -1 for an unknown line, so line > 0 picks the richer forms. For example,
        // this gives "a.Foo.bar (Foo.java:42)", or "a.Foo.bar (pc 7)" when there is no line.
        if (file != null && line > 0) {
            sb.append(" (").append(file).append(':').append(line).append(')');
        } else if (line > 0) {
            sb.append(" (line ").append(line).append(')');
        } else {
            sb.append(" (pc ").append(location.codeIndex()).append(')');
        }
        return sb.toString();
    }
}
