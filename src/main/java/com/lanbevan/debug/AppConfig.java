/*
 * Runs one JDI debug session at a time. attach, attachPort and launch connect a target VM, and
 * startSession creates the class prepare, class unload and thread start and death requests, stores
 * the VM, and starts a daemon thread that passes each event set through dispatch to the listeners.
 * Breakpoints are RequestGroups: addRequest resolves them against the classes loaded now, and
 * resolveDeferred tries them again on every class prepare, telling breakpoint listeners whether
 * each was added, resolved, deferred or failed. The interrupted flag says whether the VM counts as
 * stopped. interrupt, unhandled stop events and notifySuspended set it, and resume and
 * continueThread clear it, each with an execution listener call. endSession clears the VM, stacks
 * and requests, whether reached from detach or from the dispatcher on disconnect.
 */
package com.lanbevan.debug;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.connect.VMStartException;
import com.sun.jdi.event.EventIterator;
import com.sun.jdi.event.EventQueue;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.StepRequest;
import com.sun.tools.example.debug.expr.ExpressionParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The debug session: attaches to or launches one target VM over JDI, dispatches its events to the
 * listeners, and holds its breakpoint requests. Every call except the listener registration throws
 * DebuggerException while no VM is attached.
 */
public class AppConfig {
    /** Read at each session start: suspend the VM on every class prepare. */
    public BooleanSupplier suspendOnClassPrepare = () -> false;
    /** Read at each session start: suspend the VM right after it is attached. */
    public BooleanSupplier interruptAfterConnect = () -> false;

    /**
     * Null between sessions. It is volatile because the dispatcher thread clears it in endSession
     * while caller threads read it through ensureSession.
     */
    private volatile VirtualMachine vm;
    /**
     * Set only by launch, so detach destroys the process of a launched VM and never touches an
     * attached one; endSession resets it to null.
     */
    private Process process;
    /**
     * True while the VM counts as stopped for the user; resume(true) and evaluate read it, and
     * both caller threads and the dispatcher thread write it.
     */
    private volatile boolean interrupted;
    /**
     * Copy-on-write lists let the dispatcher thread iterate over listeners while other threads add
     * or remove them, without locking.
     */
    private final CopyOnWriteArrayList<DebugEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ExecutionListener> executionListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<BreakpointListener> breakpointListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<OutputListener> outputListeners = new CopyOnWriteArrayList<>();
    /**
     * Every group added and not yet removed, whether resolved, deferred or failed; resolveDeferred
     * walks it on each class prepare, and endSession deletes its requests and clears it.
     */
    private final List<RequestGroup> requests = new CopyOnWriteArrayList<>();
    /**
     * One ThreadStack per thread. Access synchronizes on the map itself because HashMap is not
     * thread safe, and the map is cleared when a session starts or ends.
     */
    private final HashMap<ThreadReference, ThreadStack> stacks = new HashMap<>();

    // ---- listeners

    public void addListener(DebugEventListener listener) {
        eventListeners.add(listener);
    }

    public void addEventHandler(DebugEventListener listener) {
        // addEventHandler, addExecutionListener and addEventListener are aliases with the same
        // effect as the methods they call.
        addListener(listener);
    }

    public void addListener(int index, DebugEventListener listener) {
        // Clamps the index to the list size, so an index past the end appends. Listeners earlier
        // in the list receive each event first.
        eventListeners.add(Math.min(index, eventListeners.size()), listener);
    }

    public void removeListener(DebugEventListener listener) {
        eventListeners.remove(listener);
    }

    public void addListener(ExecutionListener listener) {
        executionListeners.add(listener);
    }

    public void addExecutionListener(ExecutionListener listener) {
        addListener(listener);
    }

    public void removeListener(ExecutionListener listener) {
        executionListeners.remove(listener);
    }

    public void addVmStateListener(BreakpointListener listener) {
        breakpointListeners.add(listener);
    }

    public void addEventListener(BreakpointListener listener) {
        addVmStateListener(listener);
    }

    public void removeEventListener(BreakpointListener listener) {
        breakpointListeners.remove(listener);
    }

    public void addOutputListener(OutputListener listener) {
        outputListeners.add(listener);
    }

    // text ends with its own line break
    private void print(String text) {
        // Every output listener gets the same text in registration order; this runs on the pipe
        // reader threads as well as on the caller's thread in attach.
        for (OutputListener listener : outputListeners) {
            listener.onOutput(text);
        }
    }

    // ---- connection

    /**
     * Attaches with the given connector and starts the session. Returns false when the VM cannot be
     * reached; throws ConnectFailedException for bad connector arguments.
     */
    public boolean attach(Connector connector, Map<String, Connector.Argument> arguments) {
        // Checked before detach, so a wrong connector type leaves the current session running.
        if (!(connector instanceof AttachingConnector)) {
            throw new ConnectFailedException("Not an attaching connector: " + connector);
        }
        // Only one VM at a time: the old session ends before the new attach is tried, so a failed
        // attach leaves no session at all.
        if (vm != null) {
            detach();
        }
        try {
            // An unreachable VM shows up as IOException, which is sent to the output listeners and
            // turned into false rather than an exception.
            startSession(((AttachingConnector) connector).attach(arguments), null);
            return true;
        } catch (IllegalConnectorArgumentsException e) {
            throw new ConnectFailedException("Bad connector arguments: " + e.argumentNames(), e);
        } catch (IOException e) {
            print("Unable to attach to target VM: " + e.getMessage() + "\n");
            return false;
        }
    }

    /**
     * Attaches to a JDWP socket: "port" on this machine, or "host:port".
     */
    public void attachPort(String port) {
        AttachingConnector connector = null;
        // Scans every attaching connector for the socket one; if several share that name, the last
        // one found is used.
        for (AttachingConnector candidate : Bootstrap.virtualMachineManager().attachingConnectors()) {
            if ("com.sun.jdi.SocketAttach".equals(candidate.name())) {
                connector = candidate;
            }
        }
        if (connector == null) {
            throw new ConnectFailedException("No socket attaching connector");
        }
        Map<String, Connector.Argument> arguments = connector.defaultArguments();
        int colon = port.lastIndexOf(':');
        arguments.get("hostname").setValue(colon > 0 ? port.substring(0, colon) : "127.0.0.1");
        arguments.get("port").setValue(port.substring(colon + 1).trim());
        // attach reports an unreachable VM as false; here that becomes an exception, so callers of
        // attachPort see every failure the same way.
        if (!attach(connector, arguments)) {
            throw new ConnectFailedException("Unable to attach to port " + port);
        }
    }

    /**
     * Starts mainClass in a new local VM under the debugger. vmArgs holds the VM options, or a bare
     * class path. When suspended, the VM stops at the start of main(String[]).
     */
    public void launch(boolean suspended, String vmArgs, String mainClass, String args) {
        LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> arguments = connector.defaultArguments();
        String options = vmArgs == null ? "" : vmArgs.trim();
        // A value without a leading dash is taken as a class path. For example "lib/app.jar"
        // becomes "-classpath lib/app.jar", while "-Xmx1g" is kept as given.
        if (!options.isEmpty() && !options.startsWith("-")) {
            options = "-classpath " + options;
        }
        arguments.get("options").setValue(options);
        // The connector's main argument holds the class name, followed by the program arguments
        // after one space.
        arguments.get("main").setValue(args == null || args.isEmpty() ? mainClass : mainClass + " " + args);
        // The VM is started suspended even when suspended is false, so the session's requests and
        // listeners are in place before any class runs.
        arguments.get("suspend").setValue("true");
        if (vm != null) {
            detach();
        }
        VirtualMachine launched;
        try {
            // Any launch failure (I/O, bad arguments or a VM that does not start) becomes
            // ConnectFailedException, and by then the old session is already gone.
            launched = connector.launch(arguments);
        } catch (IOException | IllegalConnectorArgumentsException | VMStartException e) {
            throw new ConnectFailedException("Unable to launch target VM: " + e.getMessage(), e);
        }
        // Both stdout and stderr of the launched VM are forwarded line by line to the output
        // listeners; a child process whose pipes are never read may block.
        process = launched.process();
        pipe(process.getInputStream());
        pipe(process.getErrorStream());
        // the VM start event, which resumes the VM, is dispatched after these requests exist
        ArrayList<String> mainArgs = new ArrayList<>();
        // This argument type list picks the main(String[]) overload, rather than every method
        // named main.
        mainArgs.add("java.lang.String[]");
        // The SUSPEND_ALL entry breakpoint is how suspended takes effect. Without it, the resume
        // that follows the VM start event lets the program run freely.
        startSession(launched, suspended ? createMethodWithArgsRequest(mainClass, "main", mainArgs,
                EventRequest.SUSPEND_ALL) : null);
    }

    private void pipe(InputStream stream) {
        // Each stream gets its own daemon reader, so reading never keeps the debugger JVM alive,
        // and the reader ends when the stream closes.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(stream))) {
                String line;
                while ((line = in.readLine()) != null) {
                    // readLine strips the line break, so one is added back to keep the rule that
                    // printed text ends with its own line break.
                    print(line + "\n");
                }
            } catch (IOException e) {
                // the process ended
            }
        }, "debuggee output");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * vm is set before addRequest because addRequest calls ensureSession. The initial request is
     * added before the dispatcher starts, so it exists by the time the VM start event resumes the
     * VM.
     */
    private void startSession(VirtualMachine target, RequestGroup initial) {
        EventRequestManager erm = target.eventRequestManager();
        ClassPrepareRequest prepare = erm.createClassPrepareRequest();
        // the loading thread waits until the deferred requests for the class are made
        prepare.setSuspendPolicy(suspendOnClassPrepare.getAsBoolean() ? EventRequest.SUSPEND_ALL
                : EventRequest.SUSPEND_EVENT_THREAD);
        prepare.enable();
        // These requests use the JDI default policy, SUSPEND_ALL. They are not stop events, so
        // dispatch resumes their sets once the listeners are done.
        erm.createClassUnloadRequest().enable();
        erm.createThreadStartRequest().enable();
        erm.createThreadDeathRequest().enable();
        // Stacks left from an earlier session are dropped because their ThreadReferences belong to
        // another VM.
        synchronized (stacks) {
            stacks.clear();
        }
        // Reset before vm is published, so the new session starts out as running.
        interrupted = false;
        vm = target;
        if (initial != null) {
            addRequest(initial);
        }
        // The dispatcher holds target rather than reading vm, so dispatch and endSession can tell
        // events of this VM apart from those of a later session.
        Thread dispatcher = new Thread(() -> dispatchEvents(target), "JDI event dispatcher");
        dispatcher.setDaemon(true);
        dispatcher.start();
        // When interruptAfterConnect is set, the VM is suspended after the dispatcher starts.
        // Listeners then hear executionStarted first and executionSuspended after it.
        if (interruptAfterConnect.getAsBoolean()) {
            target.suspend();
            interrupted = true;
        }
        EventObject event = new EventObject(this);
        for (ExecutionListener listener : executionListeners) {
            listener.executionStarted(event);
        }
        if (interrupted) {
            notifySuspended();
        }
    }

    /**
     * Ends the session: the VM is let go (a launched one is ended), and the requests are dropped.
     */
    public void detach() {
        // Throws DebuggerException without a session. process is read before endSession sets it to
        // null.
        VirtualMachine target = ensureSession();
        Process launched = process;
        // State is cleared before dispose, so when the dispatcher later sees the disconnect,
        // endSession(target) finds vm null and does nothing a second time.
        endSession();
        try {
            // dispose on a VM that is already disconnected throws VMDisconnectedException, which
            // is ignored here.
            target.dispose();
        } catch (VMDisconnectedException e) {
            // already gone
        }
        if (launched != null) {
            // Only a launched VM's process is destroyed; an attached VM is left to run after
            // dispose.
            launched.destroy();
        }
    }

    /**
     * Synchronized so detach on a caller thread and a disconnect on the dispatcher thread cannot
     * both clear state. The target check turns a call from the dispatcher of an earlier VM into a
     * no-op that returns false.
     */
    private synchronized boolean endSession(VirtualMachine target) {
        if (vm == null || vm != target) {
            return false;
        }
        vm = null;
        process = null;
        interrupted = false;
        synchronized (stacks) {
            stacks.clear();
        }
        // Each group's requests are deleted before the list is cleared, so the next session starts
        // with none. No entryRemoved notifications are sent here.
        for (RequestGroup group : requests) {
            group.deleteRequests();
        }
        requests.clear();
        return true;
    }

    private void endSession() {
        // vm is read once into a local because another thread may clear it between the check and
        // the call.
        VirtualMachine target = vm;
        if (target != null) {
            endSession(target);
        }
    }

    /**
     * The attached VM, or null without a session.
     */
    public VirtualMachine getVirtualMachine() {
        return vm;
    }

    public Object getState() {
        return vm;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    private VirtualMachine ensureSession() {
        // Reads the volatile field once, so the VM returned stays non-null even if the dispatcher
        // ends the session right afterwards.
        VirtualMachine target = vm;
        if (target == null) {
            throw new DebuggerException();
        }
        return target;
    }

    // ---- execution

    public void interrupt() {
        ensureSession().suspend();
        // Suspends every thread, then reports suspended even when the VM was already interrupted.
        notifySuspended();
    }

    /**
     * Resumes the VM. With check set, a VM that is not interrupted gives FrameAccessException
     * ("already running"); without it the VM is resumed anyway (after an event stopped it).
     */
    public void resume(boolean check) {
        VirtualMachine target = ensureSession();
        if (check && !interrupted) {
            throw new FrameAccessException("Target VM is already running.");
        }
        // Cleared before target.resume, so an event that stops the VM right after resuming sets
        // the flag again without being overwritten.
        interrupted = false;
        target.resume();
        notifyResumed();
    }

    /**
     * Resumes the thread that stopped alone at a break (suspend policy "thread"): the VM counts as
     * running again, as after resume.
     */
    public void continueThread(ThreadReference thread) {
        ensureSession();
        interrupted = false;
        // Only this thread is resumed; threads suspended separately stay suspended, yet listeners
        // hear that execution resumed.
        thread.resume();
        notifyResumed();
    }

    private void notifyResumed() {
        EventObject event = new EventObject(this);
        for (ExecutionListener listener : executionListeners) {
            listener.executionResumed(event);
        }
    }

    /**
     * Marks the VM interrupted and tells the execution listeners.
     */
    public void notifySuspended() {
        // dispatch and evaluate call this too, so listeners may hear suspended more than once for
        // the same stop.
        interrupted = true;
        EventObject event = new EventObject(this);
        for (ExecutionListener listener : executionListeners) {
            listener.executionSuspended(event);
        }
    }

    public void suspendThread(ThreadReference thread) {
        ensureSession();
        thread.suspend();
    }

    public void resumeThread(ThreadReference thread) {
        ensureSession();
        thread.resume();
    }

    /**
     * Interrupts the thread in the target VM.
     */
    public void killThread(ThreadReference thread) {
        ensureSession();
        // Acts like Thread.interrupt inside the target; the thread is neither stopped nor killed.
        thread.interrupt();
    }

    public void stepIntoLine(ThreadReference thread) throws AbsentInformationException {
        stepLine(thread, StepRequest.STEP_INTO);
    }

    public void stepOverLine(ThreadReference thread) throws AbsentInformationException {
        stepLine(thread, StepRequest.STEP_OVER);
    }

    public void stepUpLine(ThreadReference thread) throws AbsentInformationException {
        stepLine(thread, StepRequest.STEP_OUT);
    }

    public void stepIntoInstruction(ThreadReference thread) {
        step(thread, StepRequest.STEP_MIN, StepRequest.STEP_INTO);
    }

    public void stepOverInstruction(ThreadReference thread) {
        step(thread, StepRequest.STEP_MIN, StepRequest.STEP_OVER);
    }

    private void stepLine(ThreadReference thread, int depth) throws AbsentInformationException {
        ensureSession();
        try {
            // A negative line number means the top frame has no line information, so line stepping
            // is refused before any request is made. A thread with no frames skips the check.
            if (thread.frameCount() > 0 && thread.frame(0).location().lineNumber() < 0) {
                throw new AbsentInformationException();
            }
        } catch (IncompatibleThreadStateException e) {
            // Frame access on a thread that is not suspended throws
            // IncompatibleThreadStateException, which is reported with the thread's name.
            throw new FrameAccessException("Thread " + thread.name() + " is not suspended.");
        }
        step(thread, StepRequest.STEP_LINE, depth);
    }

    private void step(ThreadReference thread, int size, int depth) {
        VirtualMachine target = ensureSession();
        EventRequestManager erm = target.eventRequestManager();
        // JDI allows one step request per thread, so earlier ones for this thread are deleted. The
        // list is copied because deleting changes the manager's own list.
        for (StepRequest pending : new ArrayList<>(erm.stepRequests())) {
            if (pending.thread().equals(thread)) {
                erm.deleteEventRequest(pending);
            }
        }
        StepRequest request = erm.createStepRequest(thread, size, depth);
        // With a count filter of 1, the request reports one event and then expires.
        request.addCountFilter(1);
        // only the stepping thread stops, as at a breakpoint; "cont" resumes just that thread
        request.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
        request.enable();
        // Resumes the whole VM and clears interrupted even if the VM was not marked interrupted.
        resume(false);
    }

    // ---- classes, methods and threads

    public List<ReferenceType> allClasses() {
        return ensureSession().allClasses();
    }

    public List<ReferenceType> getLoadedClasses() {
        return allClasses();
    }

    public List<ReferenceType> classesByName(String name) {
        return ensureSession().classesByName(name);
    }

    public List<ReferenceType> getClassesByName(String name) {
        return classesByName(name);
    }

    /**
     * With exact set, the classes of that name; otherwise the classes whose name matches the
     * pattern, in which '*' stands for any text.
     */
    public List<ReferenceType> findClasses(String pattern, boolean exact) {
        if (exact) {
            return classesByName(pattern);
        }
        // The pattern is quoted between \Q and \E, and each '*' closes and reopens the quote
        // around .*, so other regex characters match literally. For example "com.foo.*" becomes
        // \Qcom.foo.\E.*\Q\E. The whole class name must match.
        String regex = "\\Q" + pattern.replace("*", "\\E.*\\Q") + "\\E";
        ArrayList<ReferenceType> found = new ArrayList<>();
        // Walks every loaded class, so the cost grows with the number of classes.
        for (ReferenceType type : allClasses()) {
            if (type.name().matches(regex)) {
                found.add(type);
            }
        }
        return found;
    }

    public List<ReferenceType> findClasses(String pattern) {
        return findClasses(pattern, false);
    }

    public ArrayList<Method> findMethods(String className, String methodName) {
        ArrayList<Method> found = new ArrayList<>();
        // Collects methods of that name from every loaded class with that name, across class
        // loaders; the list is empty when no such class is loaded.
        for (ReferenceType type : classesByName(className)) {
            found.addAll(type.methodsByName(methodName));
        }
        return found;
    }

    /**
     * A thread by its id (hex, as "0x1f" or "t@1f") or by its name; null when none matches.
     */
    public ThreadReference findThread(String id) {
        VirtualMachine target = ensureSession();
        String text = id.trim();
        long uniqueId = -1;
        try {
            // "t@1f" parses "1f" as hex, giving 31. "thread 0x1f" parses what follows the first
            // 0x, also giving 31. A capital "0X" is found through the lower-cased copy.
            if (text.startsWith("t@")) {
                uniqueId = Long.parseLong(text.substring(2), 16);
            } else if (text.toLowerCase().contains("0x")) {
                uniqueId = Long.parseLong(text.substring(text.toLowerCase().indexOf("0x") + 2), 16);
            }
        } catch (NumberFormatException e) {
            // Text that does not parse leaves the id at -1, so only the name comparison can match.
            uniqueId = -1;
        }
        for (ThreadReference thread : target.allThreads()) {
            // A thread matches by unique id or by exact trimmed name; the first match in
            // allThreads order is returned.
            if (thread.uniqueID() == uniqueId || thread.name().equals(text)) {
                return thread;
            }
        }
        return null;
    }

    public ThreadGroupReference getRootThreadGroup() {
        // The first top-level thread group is taken as the root.
        return ensureSession().topLevelThreadGroups().get(0);
    }

    /**
     * The frames of the thread and its selected frame.
     */
    public ThreadStack getThreadStack(ThreadReference thread) {
        ensureSession();
        // Each thread's stack is cached under the map lock, so repeated calls return the same
        // object and keep its selected frame until the session starts or ends.
        synchronized (stacks) {
            ThreadStack stack = stacks.get(thread);
            if (stack == null) {
                stack = new ThreadStack(thread);
                stacks.put(thread, stack);
            }
            return stack;
        }
    }

    // ---- requests

    public EventRequestManager getBreakpointManager() {
        return ensureSession().eventRequestManager();
    }

    public EventRequestManager getEventRequestManager() {
        return getBreakpointManager();
    }

    public EventRequestManager getRequestManager() {
        return getBreakpointManager();
    }

    /** "C@L": a line of a source file (its name) or of a class. */
    public RequestGroup createLineRequest(String sourceOrClass, int line, int policy) {
        // The create methods only build a RequestGroup; nothing reaches the VM until addRequest.
        return new RequestGroup(RequestGroup.KIND_LINE, sourceOrClass, line, null, null, policy);
    }

    /** "C:L": a line of the classes matching the pattern; -1 is method entry, -2 method exit. */
    public RequestGroup createClassLineRequest(String classPattern, int line, int policy) {
        return new RequestGroup(RequestGroup.KIND_CLASS_LINE, classPattern, line, null, null, policy);
    }

    /** The access watchpoint of a field ("?a?C:f"). */
    public RequestGroup createAccessWatchpointRequest(String className, String field, int policy) {
        return new RequestGroup(RequestGroup.KIND_ACCESS, className, 0, field, null, policy);
    }

    /** The modification watchpoint of a field ("?m?C:f"). */
    public RequestGroup createModificationWatchpointRequest(String className, String field, int policy) {
        return new RequestGroup(RequestGroup.KIND_MODIFICATION, className, 0, field, null, policy);
    }

    /** The first line of a method; argTypes null for every overload. */
    public RequestGroup createMethodWithArgsRequest(String className, String method, List<String> argTypes,
                                                    int policy) {
        // argTypes is copied so later changes to the caller's list do not affect the group; null
        // is kept, meaning every overload.
        return new RequestGroup(RequestGroup.KIND_METHOD, className, 0, method,
                argTypes == null ? null : new ArrayList<>(argTypes), policy);
    }

    /**
     * Makes the group's requests in the classes loaded now; the group stays deferred until a
     * matching class is prepared otherwise.
     */
    public void addRequest(RequestGroup group) {
        VirtualMachine target = ensureSession();
        // The group is recorded before resolving, so it stays in requests even when resolving
        // throws, and resolveDeferred still walks it on later class prepares.
        requests.add(group);
        boolean resolved;
        try {
            resolved = group.resolveAll(target);
        } catch (RuntimeException e) {
            // A runtime error while resolving marks the group failed, stores the error text, and
            // reports breakpointFailed with no request.
            group.state = RequestGroup.STATE_FAILED;
            group.error = e.toString();
            notifyBreakpoint(group, null, 3);
            return;
        }
        // One entryAdded goes out for each request made now, before any breakpoint notification.
        for (EventRequest request : group.getRequests()) {
            notifyEntry(new BreakpointEntry(group, request), true);
        }
        // "added" carries the request the listeners mark, so it waits for the group to resolve
        if (resolved) {
            notifyBreakpoint(group, group.getRequests().get(0), 0);
        }
        // A resolved group gets added and then resolved, both carrying its first request. An
        // unresolved one gets only deferred, with null. For example, a line in a class that is not
        // loaded yet gives a single breakpointDeferred call.
        notifyBreakpoint(group, resolved ? group.getRequests().get(0) : null, resolved ? 1 : 2);
    }

    public void removeRequest(RequestGroup group) {
        requests.remove(group);
        // The requests are copied before deleteRequests, so each removed one can still be reported
        // to entryRemoved afterwards.
        ArrayList<EventRequest> removed = new ArrayList<>(group.getRequests());
        group.deleteRequests();
        for (EventRequest request : removed) {
            notifyEntry(new BreakpointEntry(group, request), false);
        }
    }

    /**
     * The RequestGroups added and not removed.
     */
    public List<RequestGroup> getRequests() {
        // A copy, so callers can iterate over it while requests are added or removed.
        return new ArrayList<>(requests);
    }

    // what: 0 added, 1 resolved, 2 deferred, 3 failed
    private void notifyBreakpoint(RequestGroup group, EventRequest request, int what) {
        // One Breakpoint object is shared by every listener for this notification. A listener's
        // runtime exception is printed, and the remaining listeners still run.
        Breakpoint breakpoint = new Breakpoint(group, request);
        for (BreakpointListener listener : breakpointListeners) {
            try {
                switch (what) {
                    case 0:
                        listener.breakpointAdded(breakpoint);
                        break;
                    case 1:
                        listener.breakpointResolved(breakpoint);
                        break;
                    case 2:
                        listener.breakpointDeferred(breakpoint);
                        break;
                    default:
                        listener.breakpointFailed(breakpoint);
                        break;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyEntry(BreakpointEntry entry, boolean added) {
        // As in notifyBreakpoint, a failing listener does not stop the others from being told.
        for (BreakpointListener listener : breakpointListeners) {
            try {
                if (added) {
                    listener.entryAdded(entry);
                } else {
                    listener.entryRemoved(entry);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    // ---- expressions

    /**
     * Evaluates a Java expression in the frame; with a null frame only constants and static members
     * of loaded classes can be named.
     */
    public Value evaluate(StackFrame frame, String expression) throws Exception {
        // frames() needs the thread suspended and throws otherwise; that error reaches the caller
        // through throws Exception.
        VirtualMachine target = ensureSession();
        // a method call in the expression invalidates the frame: the parser reads it anew by index
        StackFrame live = frame == null ? null
                : new ThreadStack.LiveFrame(getThreadStack(frame.thread()), frame.thread().frames().indexOf(frame));
        // Sampled before evaluating, so the finally block can tell that the VM was stopped before
        // evaluation and running after it.
        boolean stopped = interrupted;
        try {
            return ExpressionParser.evaluate(expression, target, () -> live);
        } finally {
            // a stop in a called method was continued: the call has returned to the stop it started from
            if (stopped && !interrupted) {
                notifySuspended();
            }
        }
    }

    // ---- events

    private void dispatchEvents(VirtualMachine target) {
        EventQueue queue = target.eventQueue();
        // Loops until the VM disconnects or dispatch says the session ended; an interrupt of this
        // thread only restarts the wait.
        while (true) {
            EventSet set;
            try {
                set = queue.remove();
            } catch (InterruptedException e) {
                continue;
            } catch (VMDisconnectedException e) {
                // A disconnect noticed while waiting ends the session for this target only, and
                // the event listeners are not called.
                endSession(target);
                return;
            }
            if (dispatch(target, set)) {
                return;
            }
        }
    }

    /**
     * Hands one event set to the listeners. Returns true at the end of the session.
     */
    private boolean dispatch(VirtualMachine target, EventSet set) {
        // wrap gives null for sets it does not recognise; those are resumed at once so the VM is
        // not left suspended.
        DebugEventWrapper wrapper = DebugEventWrapper.wrap(set);
        if (wrapper == null) {
            set.resume();
            return false;
        }
        if (wrapper instanceof VMDisconnectEvent) {
            // The session is cleared before the listeners run, so they see no VM; returning true
            // ends the dispatcher thread.
            endSession(target);
            for (DebugEventListener listener : eventListeners) {
                try {
                    listener.onVmDisconnect((VMDisconnectEvent) wrapper);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        if (wrapper instanceof ClassPrepareEvent) {
            // Deferred requests are resolved before listeners see the class prepare, while the
            // loading thread is still suspended, so a breakpoint in the class exists before its
            // code runs.
            resolveDeferred(set);
        }
        boolean handled = false;
        for (DebugEventListener listener : eventListeners) {
            try {
                // |= still delivers to every listener; the set counts as handled if any listener
                // returns true.
                handled |= deliver(listener, wrapper);
            } catch (VMDisconnectedException e) {
                // A disconnect during delivery abandons this set, and the loop goes back to the
                // queue, which then gives the disconnect.
                return false;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        boolean stops = wrapper instanceof LocationTriggerEvent || wrapper instanceof AccessWatchpointEventSet
                || wrapper instanceof ModificationWatchpointEvent || wrapper instanceof ExceptionEvent;
        // SUSPEND_NONE leaves nothing to resume, and a set from a VM that is no longer the
        // session's is left alone.
        if (set.suspendPolicy() == EventRequest.SUSPEND_NONE || vm != target) {
            return false;
        }
        // Non-stop sets are resumed. A stop that a listener handled is not reported here: the VM
        // stays suspended and interrupted is left unchanged.
        if (!stops) {
            // suspended only while the listeners ran (deferred requests are made before the class runs)
            set.resume();
        } else if (!handled) {
            // An unhandled stop marks the VM interrupted and tells the execution listeners.
            notifySuspended();
        }
        return false;
    }

    /**
     * Calls the listener method for the event's type. Only location, access and modification calls
     * return the listener's answer; every other kind gives false, so an exception stop is never
     * counted as handled.
     */
    private boolean deliver(DebugEventListener listener, DebugEventWrapper e) {
        if (e instanceof LocationTriggerEvent) {
            return listener.onLocationTrigger((LocationTriggerEvent) e);
        } else if (e instanceof AccessWatchpointEventSet) {
            return listener.onAccessWatchpoint((AccessWatchpointEventSet) e);
        } else if (e instanceof ModificationWatchpointEvent) {
            return listener.onModificationWatchpoint((ModificationWatchpointEvent) e);
        } else if (e instanceof ExceptionEvent) {
            listener.onException((ExceptionEvent) e);
        } else if (e instanceof ClassPrepareEvent) {
            listener.onClassPrepare((ClassPrepareEvent) e);
        } else if (e instanceof ClassUnloadEvent) {
            listener.onClassUnload((ClassUnloadEvent) e);
        } else if (e instanceof ThreadDeathEvent) {
            listener.onThreadDeath((ThreadDeathEvent) e);
        } else if (e instanceof ThreadStartEvent) {
            listener.onThreadStart((ThreadStartEvent) e);
        } else if (e instanceof VMDeathEvent) {
            listener.onVmDeath((VMDeathEvent) e);
        } else if (e instanceof VMStartEvent) {
            listener.onVmStart((VMStartEvent) e);
        }
        return false;
    }

    /**
     * One set may carry several class prepares. Each prepared class is offered to every group,
     * including groups already resolved, so a pattern can gain requests in many classes.
     */
    private void resolveDeferred(EventSet set) {
        EventIterator it = set.eventIterator();
        while (it.hasNext()) {
            com.sun.jdi.event.Event event = it.nextEvent();
            if (!(event instanceof com.sun.jdi.event.ClassPrepareEvent)) {
                continue;
            }
            ReferenceType type = ((com.sun.jdi.event.ClassPrepareEvent) event).referenceType();
            for (RequestGroup group : requests) {
                // The count before resolving marks where the new requests start. For example, a
                // group holding 2 requests that gains 1 in this class reports entryAdded only for
                // the third.
                int before = group.getRequests().size();
                try {
                    if (group.resolve(type)) {
                        List<EventRequest> made = group.getRequests();
                        for (EventRequest request : made.subList(before, made.size())) {
                            notifyEntry(new BreakpointEntry(group, request), true);
                        }
                        // A group with no earlier requests was deferred, so it gets added and then
                        // resolved. A group that already had requests gets only resolved again,
                        // carrying its first new request.
                        if (before == 0) {
                            notifyBreakpoint(group, made.get(before), 0);
                        }
                        notifyBreakpoint(group, made.get(before), 1);
                    }
                } catch (RuntimeException e) {
                    // The group is marked failed but stays in requests, so later class prepares
                    // still reach it.
                    group.state = RequestGroup.STATE_FAILED;
                    group.error = e.toString();
                    notifyBreakpoint(group, null, 3);
                }
            }
        }
    }

    @Override
    public String toString() {
        // vm is read once so a concurrent endSession cannot make it null between the check and its
        // use.
        VirtualMachine target = vm;
        return target == null ? "no session" : target.name() + " " + target.version();
    }
}
