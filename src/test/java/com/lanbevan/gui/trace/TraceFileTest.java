/*
 * Parses traces built by the writer and checks three things: the events sent to a listener, the
 * call tree with self and total times, and the per-method and per-thread totals. One test feeds a
 * valid trace with a stray early exit. The other feeds a text header with no binary magic, which
 * parse must refuse with an IOException.
 */
package com.lanbevan.gui.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceFileTest {
    @TempDir
    Path dir;

    @Test
    void callsTimesAndEventsOfATrace() throws IOException {
        // main: A.run [ B.work, B.work ] ; an exit of a call that began before the trace is dropped
        Path file = new DmtraceWriter().thread(1, "main").method(0x10, "com/x/A", "run", "()V")
                .method(0x20, "com/x/B", "work", "(I)I")
                .event(1, 0x20, 1, 0, 1)
                .event(1, 0x10, 0, 10, 100).event(1, 0x20, 0, 20, 110).event(1, 0x20, 1, 25, 130)
                .event(1, 0x20, 0, 30, 140).event(1, 0x20, 1, 32, 150).event(1, 0x10, 1, 40, 200)
                .write(dir.resolve("t.trace"));
        // The listener records "+" or "-", the method name, the wall time and, if there is one,
        // the parent's name, so both order and nesting are checked.
        List<String> events = new ArrayList<>();
        TraceFile trace = new TraceFile(file.toString(), false,
                (entering, node, parent, thread, time) -> events.add((entering ? "+" : "-") + node.getMethod().getMethodName() + "@" + time
                        + (parent == null ? "" : "<" + parent.getMethod().getMethodName())));
        trace.parse();

        // The exit at wall 1 comes before any enter and produces no event, so the list starts with
        // run entering at 100.
        assertEquals(List.of("+run@100", "+work@110<run", "-work@130<run", "+work@140<run", "-work@150<run", "-run@200"), events);
        CallNode run = trace.getCalls().get(0);
        assertEquals(1, trace.getCalls().size());
        // run lasts from wall 100 to 200, which is 100. The two work calls take 20 (110 to 130)
        // and 10 (140 to 150), so its self wall time is 100 - 30 = 70.
        assertEquals(100, run.getTotalWall());
        assertEquals(70, run.getSelfWall());
        // run's cpu goes from 10 to 40, which is 30. work uses 5 (20 to 25) plus 2 (30 to 32), so
        // its self cpu time is 30 - 7 = 23.
        assertEquals(30, run.getTotalCpu());
        assertEquals(23, run.getSelfCpu());
        MethodInfo work = trace.getMethods()[1];
        // The slashes of the class path come back as dots.
        assertEquals("com.x.B", work.getClassName());
        assertEquals(2, work.getCallCounts()[0]);
        assertEquals(30, work.getInclusiveRealTime());
        assertEquals(7, work.getInclusiveCpuTime());
        assertEquals("main", trace.getThreads()[0].getName());
        // The thread's cpu time equals run's total of 30, the only top-level call.
        assertEquals(30, trace.getThreads()[0].getCpuTime());
    }

    @Test
    void fileWithoutMagicIsRefused() throws IOException {
        Path file = Files.writeString(dir.resolve("bad.trace"), "*version\n3\n*threads\n*methods\n*end\nJUNKJUNKJUNKJUNK");
        // The text header is well formed, but the bytes after "*end" do not start with the magic.
        // No listener is given, since parsing must fail first.
        assertThrows(IOException.class, () -> new TraceFile(file.toString(), false, null).parse());
    }
}
