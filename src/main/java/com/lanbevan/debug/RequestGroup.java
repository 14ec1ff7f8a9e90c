/*
 * Tracks one breakpoint or watchpoint specification and the JDI requests made for it. resolveAll
 * covers the classes already loaded, and resolve covers each class prepared later. Each matching
 * type is handled once, and each request is filtered, enabled and tagged with the group as a
 * property so that its events map back here. The first request moves the group to resolved.
 * deleteRequests drops every request and returns the group to deferred so it can be resolved
 * again.
 */
package com.lanbevan.debug;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Field;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.request.AccessWatchpointRequest;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.MethodEntryRequest;
import com.sun.jdi.request.MethodExitRequest;
import com.sun.jdi.request.ModificationWatchpointRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A breakpoint or watchpoint specification and the requests made for it in the target VM. A
 * specification whose class is not loaded yet stays deferred and is resolved when a matching class
 * is prepared.
 */
public class RequestGroup {
    /** "C@L": a line of a source file or class. */
    public static final int KIND_LINE = 0;
    /** "C:L": a line of a class; line -1 is method entry, -2 method exit. */
    public static final int KIND_CLASS_LINE = 1;
    /**
     * Access and modification watch the field named by member. KIND_METHOD breaks at the start of
     * each method named member whose arguments match argTypes.
     */
    public static final int KIND_ACCESS = 2;
    public static final int KIND_MODIFICATION = 3;
    public static final int KIND_METHOD = 4;

    public static final int STATE_DEFERRED = 0;
    public static final int STATE_RESOLVED = 1;
    public static final int STATE_FAILED = 2;

    /** Count filter set before addRequest; -1 for none. */
    public int count = -1;
    /** Thread filter set before addRequest, or null. */
    public ThreadReference thread;
    /** Instance filter set before addRequest, or null. */
    public ObjectReference instance;

    final int kind;
    /**
     * May start or end with '*' as a wildcard; for KIND_LINE it may also be a source file name or
     * path.
     */
    final String classPattern;
    final int line;
    final String member;
    /**
     * Null accepts every overload; otherwise argumentsMatch compares the names one by one.
     */
    final List<String> argTypes;
    /**
     * A JDI suspend policy, set on every request of the group.
     */
    final int policy;
    private final ArrayList<EventRequest> requests = new ArrayList<>();
    /**
     * Types already handled, so a class seen by resolveAll and again in a prepare event gets no
     * second set of requests.
     */
    private final ArrayList<ReferenceType> resolvedTypes = new ArrayList<>();
    int state = STATE_DEFERRED;
    /**
     * Set when a matched class has no line information; the state is left unchanged.
     */
    String error;

    RequestGroup(int kind, String classPattern, int line, String member, List<String> argTypes, int policy) {
        this.kind = kind;
        this.classPattern = classPattern;
        this.line = line;
        this.member = member;
        this.argTypes = argTypes;
        this.policy = policy;
    }

    /**
     * The requests made so far; empty while the group is deferred.
     */
    public List<EventRequest> getRequests() {
        return Collections.unmodifiableList(requests);
    }

    public int getState() {
        return state;
    }

    /**
     * True for a name matching the pattern: equal, "*.Name" as a suffix or "pkg.*" as a prefix. Line
     * specifications also match the nested classes of the named class.
     */
    boolean matches(String className) {
        String pattern = classPattern;
        // E.g. "*.Foo" matches "a.b.Foo" through the suffix ".Foo", and "com.x.*" matches
        // "com.x.y.Bar" through the prefix "com.x.".
        if (pattern.startsWith("*")) {
            return className.endsWith(pattern.substring(1));
        } else if (pattern.endsWith("*")) {
            return className.startsWith(pattern.substring(0, pattern.length() - 1));
        }
        if (className.equals(pattern)) {
            return true;
        }
        // E.g. a line specification for "a.Outer" also matches "a.Outer$Inner", so a line inside
        // the inner class body is found.
        return (kind == KIND_LINE || kind == KIND_CLASS_LINE) && className.startsWith(pattern + "$");
    }

    private boolean matches(ReferenceType type) {
        if (matches(type.name())) {
            return true;
        }
        // A line specification may name a source file: "Foo.java", "src/a/Foo.java" and
        // "src\a\Foo.java" all match a type whose source name is "Foo.java". A type without source
        // information does not match.
        if (kind == KIND_LINE) {
            try {
                String source = type.sourceName();
                return source.equals(classPattern) || classPattern.endsWith("/" + source)
                        || classPattern.endsWith("\\" + source);
            } catch (AbsentInformationException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Makes the requests that need no loaded class (method entry and exit), then resolves against
     * every loaded class. Returns true when at least one request exists.
     */
    boolean resolveAll(VirtualMachine vm) {
        // Entry and exit requests filter by the pattern itself, which JDI accepts with a leading
        // or trailing '*'. One request therefore covers all matching classes, loaded or not.
        if (kind == KIND_CLASS_LINE && line < 0) {
            EventRequestManager erm = vm.eventRequestManager();
            EventRequest request;
            if (line == -1) {
                MethodEntryRequest entry = erm.createMethodEntryRequest();
                entry.addClassFilter(classPattern);
                if (thread != null) {
                    entry.addThreadFilter(thread);
                }
                if (instance != null) {
                    entry.addInstanceFilter(instance);
                }
                request = entry;
            } else {
                MethodExitRequest exit = erm.createMethodExitRequest();
                exit.addClassFilter(classPattern);
                if (thread != null) {
                    exit.addThreadFilter(thread);
                }
                if (instance != null) {
                    exit.addInstanceFilter(instance);
                }
                request = exit;
            }
            enable(request);
            return true;
        }
        for (ReferenceType type : vm.allClasses()) {
            resolve(type);
        }
        return !requests.isEmpty();
    }

    /**
     * Makes this group's requests in a newly known class. Returns true when requests were added.
     */
    boolean resolve(ReferenceType type) {
        // Entry and exit groups are made whole by resolveAll and take nothing per class.
        if ((kind == KIND_CLASS_LINE && line < 0) || resolvedTypes.contains(type) || !type.isPrepared()
                || !matches(type)) {
            return false;
        }
        // Recorded before any request is tried, so a class with no line information or no matching
        // member is not retried later.
        resolvedTypes.add(type);
        EventRequestManager erm = type.virtualMachine().eventRequestManager();
        // Comparing against this count makes the result true only for requests added in this call.
        int before = requests.size();
        switch (kind) {
            case KIND_LINE:
            case KIND_CLASS_LINE:
                try {
                    // seen is per call, so each method of this type gets at most one breakpoint
                    // for the line.
                    ArrayList<Method> seen = new ArrayList<>();
                    for (Location location : type.locationsOfLine(line)) {
                        // one request per method; a line may give several code indexes
                        if (!seen.contains(location.method())) {
                            seen.add(location.method());
                            addBreakpoint(erm, location);
                        }
                    }
                } catch (AbsentInformationException e) {
                    // The type stays recorded, so no requests come from it and the method returns
                    // false.
                    error = "No line number information for " + type.name();
                }
                break;
            case KIND_ACCESS:
            case KIND_MODIFICATION: {
                // A null field means this matching class has no such field; no request is made and
                // false is returned.
                Field field = type.fieldByName(member);
                if (field != null) {
                    EventRequest request;
                    if (kind == KIND_ACCESS) {
                        AccessWatchpointRequest access = erm.createAccessWatchpointRequest(field);
                        if (thread != null) {
                            access.addThreadFilter(thread);
                        }
                        if (instance != null) {
                            access.addInstanceFilter(instance);
                        }
                        request = access;
                    } else {
                        ModificationWatchpointRequest modification = erm.createModificationWatchpointRequest(field);
                        if (thread != null) {
                            modification.addThreadFilter(thread);
                        }
                        if (instance != null) {
                            modification.addInstanceFilter(instance);
                        }
                        request = modification;
                    }
                    enable(request);
                }
                break;
            }
            case KIND_METHOD:
                for (Method method : type.methodsByName(member)) {
                    // JDI gives a null location for abstract and native methods, which have no
                    // code to break in.
                    if (method.location() != null && argumentsMatch(method)) {
                        addBreakpoint(erm, method.location());
                    }
                }
                break;
            default:
                break;
        }
        return requests.size() > before;
    }

    private boolean argumentsMatch(Method method) {
        if (argTypes == null) {
            return true;
        }
        List<String> names = method.argumentTypeNames();
        if (names.size() != argTypes.size()) {
            return false;
        }
        for (int i = 0; i < names.size(); i++) {
            String wanted = argTypes.get(i).trim();
            String name = names.get(i);
            // E.g. wanted "String" matches "java.lang.String" by the ".String" suffix, and "Inner"
            // matches "a.Outer$Inner" by "$Inner". A different argument count has already failed
            // above.
            if (!name.equals(wanted) && !name.endsWith("." + wanted) && !name.endsWith("$" + wanted)) {
                return false;
            }
        }
        return true;
    }

    private void addBreakpoint(EventRequestManager erm, Location location) {
        BreakpointRequest request = erm.createBreakpointRequest(location);
        if (thread != null) {
            request.addThreadFilter(thread);
        }
        if (instance != null) {
            request.addInstanceFilter(instance);
        }
        enable(request);
    }

    private void enable(EventRequest request) {
        // Only positive counts are applied, so both -1 and 0 mean no count filter.
        if (count > 0) {
            request.addCountFilter(count);
        }
        // Filters and policy are set before enable, since JDI rejects such changes to an enabled
        // request.
        request.setSuspendPolicy(policy);
        // The Class object is the key, letting event handling find the group from an event's
        // request.
        request.putProperty(RequestGroup.class, this);
        request.enable();
        requests.add(request);
        // The first request made marks the group resolved.
        state = STATE_RESOLVED;
    }

    /**
     * Deletes the requests from the VM, if it is still there, and forgets them.
     */
    void deleteRequests() {
        for (EventRequest request : requests) {
            try {
                request.virtualMachine().eventRequestManager().deleteEventRequest(request);
            } catch (RuntimeException e) {
                // the VM is gone
            }
        }
        requests.clear();
        // Clearing the handled types lets a later resolveAll make fresh requests in the same
        // classes.
        resolvedTypes.clear();
        state = STATE_DEFERRED;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RequestGroup)) {
            return false;
        }
        RequestGroup other = (RequestGroup) o;
        // Policy, filters and state are left out, so two specifications that differ only in those
        // are equal.
        return kind == other.kind && line == other.line && classPattern.equals(other.classPattern)
                && Objects.equals(member, other.member) && Objects.equals(argTypes, other.argTypes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, classPattern, line, member, argTypes);
    }

    @Override
    public String toString() {
        String text;
        switch (kind) {
            case KIND_LINE:
                text = "breakpoint " + classPattern + "@" + line;
                break;
            case KIND_CLASS_LINE:
                text = line == -1 ? "method entry " + classPattern
                        : line == -2 ? "method exit " + classPattern : "breakpoint " + classPattern + ":" + line;
                break;
            case KIND_ACCESS:
                text = "watch access of " + classPattern + "." + member;
                break;
            case KIND_MODIFICATION:
                text = "watch modification of " + classPattern + "." + member;
                break;
            default:
                // KIND_METHOD lands here, e.g. "breakpoint a.Foo.bar(int,String)" with argTypes,
                // or "breakpoint a.Foo.bar" without.
                text = "breakpoint " + classPattern + "." + member
                        + (argTypes == null ? "" : "(" + String.join(",", argTypes) + ")");
                break;
        }
        if (state == STATE_DEFERRED) {
            text += " (deferred)";
        } else if (state == STATE_FAILED) {
            text += " (failed: " + error + ")";
        }
        return text;
    }
}
