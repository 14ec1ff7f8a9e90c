/*
 * Runs a full capture against a live local JVM. It builds the capture tool with a script, points
 * the GUI at a scripted adb, and starts a looping program under JDWP on a free port. It then
 * starts a trace, ends it through the stop lock, waits for the status callback and renders the
 * trace file. The waits matter: the JVM needs time to listen, and the capture needs time to record
 * calls.
 */
package com.lanbevan.gui.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ProjectManager;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Capture of a method trace from a running app (a local JVM under JDWP, reported by the adb
 * stand-in) through the capture tool stand-in, then the trace as a PlantUML sequence.
 */
class TraceViewRunnerTest {
    @TempDir
    Path dir;

    @Test
    void captureOfARunningAppGivesASequenceOfItsCalls() throws Exception {
        // The search walks up from the working directory until it reaches the folder holding
        // stubs/TraceView.java, so the test runs from a module or from the repository root.
        File stubs = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (!new File(stubs, "stubs/TraceView.java").exists()) {
            stubs = stubs.getParentFile();
        }
        stubs = new File(stubs, "stubs");
        GUI.installDir = Files.createDirectories(dir.resolve("home")).toString();
        // The script builds the capture tool into optlib under the temporary install dir, and a
        // nonzero exit fails the test before any capture.
        assertEquals(0, new ProcessBuilder("sh", new File(stubs, "build-traceview.sh").getPath(),
                GUI.installDir + "/optlib").inheritIO().start().waitFor());
        GUI.adbPath = new File(stubs, "adb").getPath();

        Path app = Files.createDirectories(dir.resolve("app"));
        // Loop calls twice every 20 ms forever, so any capture window holds several calls to
        // twice.
        Files.writeString(app.resolve("Loop.java"), "public class Loop {\n"
                + "  static int twice(int n) { return n * 2; }\n"
                + "  public static void main(String[] a) throws Exception {\n"
                + "    for (int i = 0; ; i++) { twice(i); Thread.sleep(20); }\n  }\n}\n");
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", app.toString(), app.resolve("Loop.java").toString());
        int port;
        // Binding port 0 and closing the socket at once gives a free port number for the JDWP
        // agent.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // suspend=n lets Loop start at once. The adb.name property carries the package name that
        // the capture is started for.
        Process loop = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=127.0.0.1:" + port,
                "-Dadb.name=com.example.loop", "-cp", app.toString(), "Loop").start();
        try {
            // This gives the JVM time to open its JDWP socket before the capture tries to attach.
            Thread.sleep(1500);
            String[] status = new String[1];
            CountDownLatch done = new CountDownLatch(1);
            ProjectManager.workspaceDir = dir.resolve("ws").toString();
            // With no output named, the trace goes to the project's data folder.
            String out = TraceViewRunner.getInstance().startTrace(null,
                    dir.resolve("stop.lock").toString(), null, "com.example.loop", e -> {
                        status[0] = (String) e.getSource();
                        done.countDown();
                    }, null);
            // No output path is passed, so the returned path must lie in the current project's
            // data folder under the workspace set above.
            assertTrue(out.startsWith(ProjectManager.getCurrentProject().dataDir), out);
            Thread.sleep(2500);
            // Creating the stop lock ends the capture, and the callback then reports "[success]"
            // as its event source.
            TraceViewRunner.getInstance().createStopLock();
            assertTrue(done.await(30, TimeUnit.SECONDS));
            assertEquals("[success]", status[0]);
            String uml = new TraceReporter().formatTrace(out, null, List.of("Loop"), List.of(3));
            // The filter list holds "Loop", so twice appears as a top-level call entered from
            // outside the diagram.
            assertTrue(uml.contains("[-->Loop:Loop:twice"), uml);
        } finally {
            // Loop never ends by itself, so it is killed whatever the outcome.
            loop.destroy();
        }
    }
}
