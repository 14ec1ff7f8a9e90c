/*
 * Turns one two-thread trace into PlantUML sequence text and into per-call rows, going through the
 * reporter's public entry points. sample writes a fresh trace into the temp dir for each test.
 * Each formatting test compares the full output, so any change in spacing, ordering or naming of
 * participants shows up here.
 */
package com.lanbevan.gui.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceReporterTest {
    @TempDir
    Path dir;

    /**
     * Wall times: run 1000 to 2000, work 1100 to 1400, get 1200 to 1300 on main, and work 2500 to
     * 2600 on "worker 2".
     */
    Path sample() throws IOException {
        // main: A.run [ B.work [ B$In.get ] ] ; worker 2: B.work
        return new DmtraceWriter().thread(1, "main").thread(2, "worker 2")
                .method(0x10, "com/x/A", "run", "()V").method(0x20, "com/x/B", "work", "(I)I")
                .method(0x30, "com/x/B$In", "get", "()I")
                .event(1, 0x10, 0, 0, 1000).event(1, 0x20, 0, 5, 1100).event(1, 0x30, 0, 6, 1200)
                .event(1, 0x30, 1, 7, 1300).event(1, 0x20, 1, 8, 1400).event(1, 0x10, 1, 9, 2000)
                .event(2, 0x20, 0, 0, 2500).event(2, 0x20, 1, 4, 2600)
                .write(dir.resolve("t.trace"));
    }

    @Test
    void traceBecomesPlantUmlSequence() throws IOException {
        // The numbers in brackets are wall durations: run 1000, work 300, get 100. The inner class
        // B$In appears as "B.$In" on participant B. The second thread's participant is prefixed
        // "(worker_2)", with its space turned into an underscore.
        String uml = new TraceReporter().formatTrace(sample().toString(), null, new ArrayList<>(), List.of(3));
        assertEquals("==0.001==\n"
                + "[-->A:A:run (1000)//run\n+ A\n"
                + "A-->B:B:work (300)//work\n+ B\n"
                + "B-->B:B.$In:get (100)//get\n+ B\n- B\n- B\n- A\n"
                + "==0.002==\n"
                + "[-->(worker_2)B:(worker_2)B:work (100)//work\n+ (worker_2)B\n- (worker_2)B\n", uml);
    }

    @Test
    void classMethodFilterKeepsOnlyCallsUnderTheMethod() throws IOException {
        // With the "com.x.A:run" filter and no final list, the durations are not printed and the
        // worker thread's call to work, made outside run, is left out.
        String uml = new TraceReporter().formatTrace(sample().toString(), List.of("com.x.A:run"), new ArrayList<>(), null);
        assertEquals("==0.001==\n[-->A:A:run //run\n+ A\nA-->B:B:work //work\n+ B\n"
                + "B-->B:B.$In:get //get\n+ B\n- B\n- B\n- A\n", uml);
    }

    @Test
    void callRowsCarryCpuAndWallTimes() throws IOException {
        List<HashMap<String, Object>> rows = new ArrayList<>();
        new TraceReporter().visitTraceData(sample().toString(), "call", row -> rows.add(row));
        HashMap<String, Object> run = rows.get(0);
        assertEquals("run", run.get("methodName"));
        // run spends cpu 0 to 9, which is 9. Taking away work's 3 (5 to 8) leaves 6 exclusive. Its
        // wall time of 1000 less work's 300 leaves 700.
        assertEquals(9L, run.get("inclusiveCpuTime"));
        assertEquals(1000L, run.get("inclusiveRealTime"));
        assertEquals(6L, run.get("exclusiveCpuTime"));
        assertEquals(700L, run.get("exclusiveRealTime"));
    }
}
