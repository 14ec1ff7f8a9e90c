/*
 * Drives an AppConfig session against a separate JVM running DebugTarget. startTarget launches
 * that JVM with a JDWP socket server and reads the port from its first output line. listen pairs
 * each location trigger with the suspension that follows, so the stops queue gets only events the
 * session has marked as suspended. nextStop waits for the next one. tearDown detaches and kills
 * the process after each test.
 */
package com.lanbevan.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jdi.IntegerValue;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Value;
import com.sun.jdi.request.EventRequest;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.EventObject;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AppConfigTest {
    private Process target;
    private final AppConfig session = new AppConfig();
    /**
     * The queue holds 16 stops, and add throws if more pile up unread.
     */
    private final BlockingQueue<LocationTriggerEvent> stops = new ArrayBlockingQueue<>(16);

    /** The folder or jar DebugTarget was loaded from. */
    private static String targetClassPath() throws Exception {
        // The code source location is a URL; converting through a URI and File gives a plain path
        // for -cp.
        return new File(DebugTarget.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    private static String java() {
        return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    }

    /** Starts DebugTarget with a JDWP server and returns its port. */
    private String startTarget() throws Exception {
        // Address port 0 lets the JDWP agent pick a free port, and suspend=n lets the target run
        // at once. stderr is merged into stdout so the agent's line comes through one reader.
        target = new ProcessBuilder(java(), "-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=127.0.0.1:0",
                "-cp", targetClassPath(), DebugTarget.class.getName()).redirectErrorStream(true).start();
        // Only the first line is read, so it must be the agent's announcement of its address.
        String line = new BufferedReader(new InputStreamReader(target.getInputStream())).readLine();
        // The lazy prefix and the $ anchor take the trailing digits. For example, "address: 51234"
        // gives 51234.
        Matcher m = Pattern.compile("address: .*?(\\d+)$").matcher(line);
        assertTrue(m.find(), line);
        return m.group(1);
    }

    /** Queues each location trigger once the session has marked the VM suspended. */
    private void listen() {
        // A one-element array lets the two anonymous listeners share this slot and reset it.
        LocationTriggerEvent[] last = new LocationTriggerEvent[1];
        session.addListener(new EventAdapter() {
            @Override
            public boolean onLocationTrigger(LocationTriggerEvent e) {
                last[0] = e;
                return false;
            }
        });
        session.addListener(new ExecutionListener() {
            public void executionStarted(EventObject e) {
            }

            public void executionResumed(EventObject e) {
            }

            public void executionSuspended(EventObject e) {
                // The slot is cleared after queuing, so a suspension with no new trigger queues
                // nothing.
                if (last[0] != null) {
                    stops.add(last[0]);
                    last[0] = null;
                }
            }
        });
    }

    private LocationTriggerEvent nextStop() throws InterruptedException {
        // poll returns null after 20 seconds, which the assertion turns into a "no stop" failure.
        LocationTriggerEvent e = stops.poll(20, TimeUnit.SECONDS);
        assertNotNull(e, "no stop");
        return e;
    }

    @AfterEach
    void tearDown() {
        // Tests that never attached, or already detached, skip detach.
        if (session.getVirtualMachine() != null) {
            session.detach();
        }
        if (target != null) {
            target.destroyForcibly();
        }
    }

    @Test
    void attachStopsAtBreakpointStepsReadsAndEvaluates() throws Exception {
        listen();
        session.attachPort(startTarget());
        RequestGroup group = session.createMethodWithArgsRequest(DebugTarget.class.getName(), "tick",
                null, EventRequest.SUSPEND_EVENT_THREAD);
        session.addRequest(group);

        LocationTriggerEvent hit = nextStop();
        assertTrue(session.isInterrupted());
        StackFrame frame = session.getThreadStack(hit.thread()).getFrame(0);
        assertEquals("tick", frame.location().method().name());
        int x = ((IntegerValue) frame.getValue(frame.visibleVariableByName("x"))).value();
        assertEquals(x + 100, ((IntegerValue) session.evaluate(frame, "x + 100")).value());

        // Removing the request first keeps the evaluated tick call from stopping at it again, as
        // the later test shows it would.
        session.removeRequest(group);
        // the call runs the thread, which invalidates its frames: x and the next reads come from live ones
        int sum = ((IntegerValue) session.evaluate(frame, DebugTarget.class.getName() + ".tick(0) + x")).value();
        frame = session.getThreadStack(hit.thread()).getFrame(0);
        int counter = ((IntegerValue) session.evaluate(frame, DebugTarget.class.getName() + ".counter")).value();
        // This holds only if tick(0) returned counter % 1000 as read after the call.
        assertEquals(counter % 1000 + x, sum);
        assertEquals(x, ((IntegerValue) frame.getValue(frame.visibleVariableByName("x"))).value());
        int line = frame.location().lineNumber();
        // A step over must stop at the next source line, and that stop reaches the queue through
        // the listener just like a breakpoint.
        session.stepOverLine(hit.thread());
        StackFrame after = session.getThreadStack(nextStop().thread()).getFrame(0);
        assertEquals(line + 1, after.location().lineNumber());

        session.resume(true);
        // Once the VM is running, a second resume throws FrameAccessException.
        assertThrows(FrameAccessException.class, () -> session.resume(true));
        session.detach();
        // detach clears the VM reference.
        assertNull(session.getVirtualMachine());
    }

    @Test
    void stopInsideAnEvaluatedCallContinuedLeavesTheVmInterrupted() throws Exception {
        listen();
        session.attachPort(startTarget());
        session.addRequest(session.createMethodWithArgsRequest(DebugTarget.class.getName(), "tick",
                null, EventRequest.SUSPEND_EVENT_THREAD));
        StackFrame frame = session.getThreadStack(nextStop().thread()).getFrame(0);
        // the call stops at the same break; once continued, it returns to the first stop
        FutureTask<Value> call = new FutureTask<>(() -> session.evaluate(frame, DebugTarget.class.getName() + ".tick(1)"));
        new Thread(call).start();
        // This stop is tick(1) reaching the breakpoint inside the evaluation.
        nextStop();
        session.resume(true);
        // get waits for the evaluation and rethrows its failure, or gives up after 20 seconds.
        call.get(20, TimeUnit.SECONDS);
        assertTrue(session.isInterrupted());
    }

    @Test
    void requestForUnloadedClassIsResolvedWhenItIsPrepared() throws Exception {
        listen();
        session.attachPort(startTarget());
        RequestGroup group = session.createMethodWithArgsRequest(DebugTarget.LateLoaded.class.getName(), "run",
                null, EventRequest.SUSPEND_EVENT_THREAD);
        session.addRequest(group);
        // The class is not loaded yet, so no JDI request exists and the group reports itself
        // deferred.
        assertTrue(group.getRequests().isEmpty());
        assertTrue(group.toString().endsWith("(deferred)"));

        LocationTriggerEvent hit = nextStop();
        assertEquals("run", hit.location().method().name());
        // Once the class was prepared, the one request was made and it stopped in run.
        assertEquals(1, group.getRequests().size());
    }

    @Test
    void classEntryBreakNeedsNoLoadedClass() throws Exception {
        listen();
        session.attachPort(startTarget());
        // "C:-1" is a method entry request filtered by class, made at once
        RequestGroup group = session.createClassLineRequest(DebugTarget.class.getName(), -1,
                EventRequest.SUSPEND_EVENT_THREAD);
        session.addRequest(group);
        // Here the request exists before any stop, unlike the deferred method request.
        assertEquals(1, group.getRequests().size());
        assertEquals(DebugTarget.class.getName(), nextStop().location().declaringType().name());
    }

    @Test
    void modificationWatchpointReportsTheNewValue() throws Exception {
        BlockingQueue<ModificationWatchpointEvent> writes = new ArrayBlockingQueue<>(16);
        // No listen() here: the watchpoint event is captured directly, without waiting for a
        // suspension.
        session.addListener(new EventAdapter() {
            @Override
            public boolean onModificationWatchpoint(ModificationWatchpointEvent e) {
                writes.add(e);
                return false;
            }
        });
        session.attachPort(startTarget());
        // "?m?" specs: createModificationWatchpointRequest makes the modification watchpoint of a field
        session.addRequest(session.createModificationWatchpointRequest(DebugTarget.class.getName(), "counter",
                EventRequest.SUSPEND_EVENT_THREAD));
        ModificationWatchpointEvent write = writes.poll(20, TimeUnit.SECONDS);
        assertNotNull(write, "no write");
        assertEquals("counter", write.field().name());
        // valueToBe is the value about to be stored, an int for counter.
        assertTrue(write.valueToBe() instanceof IntegerValue);
    }

    @Test
    void launchSuspendedStopsAtMain() throws Exception {
        listen();
        // The session starts the target itself, so no port is read, and the first stop reported is
        // in main.
        session.launch(true, targetClassPath(), DebugTarget.class.getName(), "");
        assertEquals("main", nextStop().location().method().name());
    }

    @Test
    void callsWithoutSessionAndFailedAttachThrow() throws Exception {
        // With no VM attached, calls throw DebuggerException with this message.
        DebuggerException e = assertThrows(DebuggerException.class, () -> session.allClasses());
        assertEquals("There is no currently attached VM session.", e.getMessage());
        int port;
        // Binding port 0 and closing the socket gives a port that nothing listens on, so attaching
        // to it must fail.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        assertThrows(ConnectFailedException.class, () -> session.attachPort(String.valueOf(port)));
        // A failed attach leaves no VM set.
        assertFalse(session.getVirtualMachine() != null);
    }
}
