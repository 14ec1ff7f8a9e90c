/*
 * Drives the debugger end to end against a second JVM running DebugTarget. The static GUI window
 * is built once, and the globals the tests change are kept in saved and put back after all tests.
 * The first test attaches by process name through the stubs/adb script, sets a line break from the
 * editor caret, steps into a closed file, adds and removes a field watchpoint, then detaches and
 * attaches again. The second loads the target itself and checks a break on a class loaded later.
 * Every wait is a bounded poll of 100 ms sleeps, since each action finishes on other threads.
 */
package com.lanbevan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.lanbevan.debug.AppConfig;
import com.lanbevan.debug.DebugTarget;
import com.sun.jdi.StackFrame;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The debugger from the program's side: console "connect <process name>" through the adb
 * stand-in (ps, forward) to a local JVM, then a line break set in the editor as Run > Set
 * breakpoint does, and a step whose source the editor opens from the source path.
 */
class DebugAttachTest {
    @TempDir
    static Path dir;
    static Process target;
    /**
     * Read when the class loads, before any test changes them. The boolean is kept as text and
     * parsed back in stopTarget.
     */
    static final String[] saved = {GUI.adbPath, AppSettings.port, String.valueOf(AppSettings.optimizeConnect)};

    @BeforeAll
    static void buildWindow() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // GUI.instance is static, so a window built by an earlier test class is reused, and
        // installDir points at an empty temp folder only when the window is built here.
        if (GUI.instance == null) {
            GUI.installDir = Files.createDirectories(dir.resolve("home")).toString();
            SwingUtilities.invokeAndWait(GUI::new);
        }
    }

    @AfterAll
    static void stopTarget() {
        if (target != null) {
            target.destroyForcibly();
        }
        GUI.adbPath = saved[0];
        AppSettings.port = saved[1];
        AppSettings.optimizeConnect = Boolean.parseBoolean(saved[2]);
    }

    static int freePort() throws Exception {
        // Port 0 lets the system pick an unused port. The socket is closed on return so the child
        // JVM or the connection can bind the number.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Tests may run from the repository root or from a folder one level below it, so the path one
     * level up is tried first.
     */
    static File repoFile(String path) {
        return new File("../" + path).exists() ? new File("../" + path) : new File(path);
    }

    @Test
    void connectByNameStopsAtEditorBreakpoint() throws Exception {
        // The folder or jar holding the compiled DebugTarget, used as the child JVM's classpath.
        String classPath = new File(DebugTarget.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // suspend=n lets main start looping at once. The connect command below looks the process
        // up by the same name given in adb.name.
        target = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=127.0.0.1:" + freePort(),
                "-Dadb.name=com.example.attachtest", "-cp", classPath, DebugTarget.class.getName())
                .redirectErrorStream(true).start();
        // Reading the first output line waits until the JDWP agent says it listens, so the connect
        // cannot come before the port is open.
        new BufferedReader(new InputStreamReader(target.getInputStream())).readLine(); // "Listening for transport..."
        Path adb = dir.resolve("adb.sh");
        // The wrapper sets ADB_STANDIN_HOME and passes every argument on to stubs/adb, so
        // GUI.adbPath can name one executable file.
        Files.write(adb, ("#!/bin/sh\nADB_STANDIN_HOME=" + Files.createDirectories(dir.resolve("adbhome")) + " exec "
                + repoFile("stubs/adb").getAbsolutePath() + " \"$@\"\n").getBytes());
        assertTrue(adb.toFile().setExecutable(true));
        GUI.adbPath = adb.toString();
        AppSettings.port = String.valueOf(freePort());
        AppSettings.optimizeConnect = false;
        AppConfig vm = GUI.vmSession.getVm();

        // The assertion right after expects the attach to be finished when executeCommand returns.
        GUI.frameState.executeCommand("connect com.example.attachtest");
        assertNotNull(vm.getVirtualMachine(), "attached through adb forward");

        File source = repoFile("src/test/java/com/lanbevan/debug/DebugTarget.java");
        SwingUtilities.invokeAndWait(() -> GUI.openFile(source.getAbsolutePath(), 21));
        BreakManager.BreakInfo[] info = new BreakManager.BreakInfo[1];
        // Up to 100 polls, 10 s in all. The caret is set again on each poll until the outline
        // gives the break info a class name.
        for (int i = 0; i < 100 && (info[0] == null || info[0].mClassName == null); i++) {
            Thread.sleep(100); // the class comes from the editor's outline, parsed after loading
            SwingUtilities.invokeAndWait(() -> {
                SourceEditorPanel editor = GUI.getActiveEditor();
                editor.textArea.setCaretPosition(editor.textArea.getDocument().getDefaultRootElement()
                        .getElement(20).getStartOffset());
                info[0] = editor.getBreakInfoAtCaret();
            });
        }
        assertEquals(DebugTarget.class.getName(), info[0].mClassName);
        // Adds the break from the caret info with the options Run > Set breakpoint uses. Since
        // tick runs every 25 ms, the stop follows soon.
        BreakManager.getInstance().addBreakWithOptions(info[0], false, true);

        for (int i = 0; i < 200 && !vm.isInterrupted(); i++) {
            Thread.sleep(100);
        }
        StackController context = GUI.vmSession.getEvaluator();
        StackFrame frame = context.getCurrentFrame(context.getCurrentThread());
        assertEquals("tick", frame.location().method().name());
        assertEquals(21, frame.location().lineNumber());

        // a stop in a file no editor holds opens it from the source path at the stop line
        ClassPathIndex savedPath = GUI.vmSession.getWatcher().getClassPath();
        // "use" sets the watcher's source path. It is restored from savedPath once the step has
        // been seen.
        GUI.frameState.executeCommand("use " + repoFile("src/test/java/com").getAbsolutePath());
        // With no editor holding the file, the stop after the step has to open it again, which the
        // poll below waits for.
        SwingUtilities.invokeAndWait(() -> GUI.closeFile(source.getAbsolutePath(), false));
        GUI.frameState.executeCommand("step");
        int[] shown = {-1};
        for (int i = 0; i < 100 && shown[0] != 21; i++) {
            Thread.sleep(100);
            // The value is -1 while no editor, or another file's editor, is active; otherwise it
            // is the caret line, counted from zero.
            SwingUtilities.invokeAndWait(() -> shown[0] = GUI.getActiveEditor() == null
                    || !GUI.getActiveEditor().getFilePath().endsWith("DebugTarget.java") ? -1
                    : GUI.getActiveEditor().textArea.getCaretLineNumber());
        }
        // Restored before the assertion, so a failed check does not leave the source path changed
        // for the next test.
        GUI.vmSession.getWatcher().setClassPath(savedPath);
        assertEquals(21, shown[0], "the editor shows line 22, where the step stopped");

        // a field watchpoint accepted in the list's Add dialog is set; removed, no request is left
        BreakManager.BreakInfo watch = new BreakManager.BreakInfo();
        watch.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_MODIFY_VAR;
        watch.mClassName = DebugTarget.class.getName();
        watch.mVariable = "counter";
        // onResult with true is the call the Add dialog makes when the watchpoint is accepted.
        new NewBreakCallback().onResult(watch, true);
        assertEquals(1, vm.getVirtualMachine().eventRequestManager().modificationWatchpointRequests().size());
        BreakManager.getInstance().removeBreak(watch, false);
        assertTrue(vm.getVirtualMachine().eventRequestManager().modificationWatchpointRequests().isEmpty());

        GUI.frameState.executeCommand("threads");
        GUI.frameState.executeCommand("detach");
        // Up to 10 s for the detach to clear the VM.
        for (int i = 0; i < 100 && vm.getVirtualMachine() != null; i++) {
            Thread.sleep(100); // the detach runs on the single-thread pool
        }
        assertNull(vm.getVirtualMachine());

        // attached again, the console works on the new session and the window stays connected
        for (int i = 0; i < 50 && vm.getVirtualMachine() == null; i++) {
            Thread.sleep(100); // the target listens again shortly after the detach
            GUI.frameState.executeCommand("connect com.example.attachtest");
        }
        GUI.frameState.executeCommand("threads");
        // An empty task run to completion on the event thread, so updates queued by the connect
        // and threads commands are done before GUI.connected is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(GUI.connected);
    }

    @Test
    void deferredBreakRemovedAfterItResolvedIsClearedInTheVm() throws Exception {
        AppConfig vm = GUI.vmSession.getVm();
        StackController context = GUI.vmSession.getEvaluator();
        // The first test leaves its break in tick, which could otherwise stop the program before
        // LateLoaded is reached.
        BreakManager.getInstance().removeAllBreaks(); // only the break below may stop the program
        ClassPathIndex savedPath = GUI.vmSession.getWatcher().getClassPath();
        String classPath = new File(DebugTarget.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // "use" with the classes folder lets "load" find DebugTarget. The watcher's class path is
        // put back right after.
        GUI.frameState.executeCommand("use " + classPath);
        GUI.frameState.executeCommand("load " + DebugTarget.class.getName());
        GUI.vmSession.getWatcher().setClassPath(savedPath);
        for (int i = 0; i < 200 && !vm.isInterrupted(); i++) {
            Thread.sleep(100); // stopped at main, before LateLoaded is loaded
        }
        BreakManager.BreakInfo late = new BreakManager.BreakInfo();
        late.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_LINE;
        late.mClassName = DebugTarget.class.getName() + "$LateLoaded";
        late.mLineNo = 27;
        BreakManager.getInstance().addBreakWithOptions(late, false, true);
        GUI.frameState.executeCommand("cont");
        for (int i = 0; i < 200 && !vm.isInterrupted(); i++) {
            Thread.sleep(100); // the break is set when LateLoaded is loaded, and it stops there
        }
        // The stop in run shows that the deferred break became a breakpoint request in the VM when
        // LateLoaded loaded.
        assertEquals("run", context.getCurrentFrame(context.getCurrentThread()).location().method().name());

        // Removing the break now has to clear the request made on load, not only the deferred
        // entry, as the check below asserts.
        BreakManager.getInstance().removeBreak(late, false);
        assertTrue(vm.getVirtualMachine().eventRequestManager().breakpointRequests().stream()
                .noneMatch(r -> r.location().declaringType().name().equals(late.mClassName)), "no request left to fire");
        // Detaches from the VM this test loaded, then waits up to 10 s for it to clear.
        GUI.frameState.executeCommand("detach");
        for (int i = 0; i < 100 && vm.getVirtualMachine() != null; i++) {
            Thread.sleep(100);
        }
    }
}
