/*
 * Turns debugger callbacks into console lines and GUI state changes. Field access, field
 * modification, exception and breakpoint stops are formatted by printStop and then passed to the
 * panel's showResult. Suspend and resume only flip the shared static GUI.debugPaused flag. The
 * frame-change handler resolves a source file from the debugger session's watcher and defers
 * opening it to the Swing event thread. The three boolean stop handlers each return false.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.AccessWatchpointEventSet;
import com.lanbevan.debug.ModificationWatchpointEvent;
import com.lanbevan.debug.Breakpoint;
import com.lanbevan.debug.BreakpointEntry;
import com.lanbevan.debug.ExceptionEvent;
import com.lanbevan.debug.BreakpointListener;
import com.lanbevan.debug.ThreadDeathEvent;
import com.lanbevan.debug.ClassPrepareEvent;
import com.lanbevan.debug.ClassUnloadEvent;
import com.lanbevan.debug.DebugEventListener;
import com.lanbevan.debug.LocationTriggerEvent;
import com.lanbevan.debug.ExecutionListener;
import com.lanbevan.debug.ThreadStartEvent;
import com.lanbevan.debug.VMDeathEvent;
import com.lanbevan.debug.ObjectLabels;
import com.lanbevan.debug.OutputListener;
import com.lanbevan.debug.VMDisconnectEvent;
import com.lanbevan.debug.VMStartEvent;
import com.sun.jdi.Location;
import com.sun.jdi.ThreadReference;

import java.util.EventObject;

import javax.swing.SwingUtilities;

/**
 * Reports the debug session on the debugger console: stops, session start and end, breakpoint
 * resolution; opens the source of the selected frame. After an unexpected disconnect it reconnects
 * when autoReconnectDebugger is set.
 */
class VmEventListener implements DebugEventListener, ExecutionListener, BreakpointListener, FrameChangeListener {
    final DebugPanel panel;
    /**
     * Written only through print, which adds the trailing newline to each message.
     */
    final OutputListener outputListener;

    /**
     * Takes a ConsoleOutputListener but keeps it only through the OutputListener type.
     */
    VmEventListener(DebugPanel panel, ConsoleOutputListener outputListener) {
        this.panel = panel;
        this.outputListener = outputListener;
    }

    private void print(String text) {
        outputListener.onOutput(text + "\n");
    }

    private void printStop(String what, ThreadReference thread, Location location) {
        // A null thread or location becomes an empty part; for example, a thread named main with
        // no location prints `Breakpoint hit: thread="main", ` and nothing after the comma.
        print(what + ": thread=\"" + (thread == null ? "" : thread.name()) + "\", "
                + (location == null ? "" : ObjectLabels.locationString(location)));
    }

    // ---- DebugEventListener

    public boolean onAccessWatchpoint(AccessWatchpointEventSet e) {
        printStop("Field access " + e.field().name(), e.thread(), e.location());
        panel.showResult(e);
        return false;
    }

    public void onClassPrepare(ClassPrepareEvent e) {
    }

    public void onClassUnload(ClassUnloadEvent e) {
    }

    public void onException(ExceptionEvent e) {
        // A null catch location marks the exception as uncaught, e.g. "Exception
        // java.lang.IllegalStateException (uncaught)".
        printStop("Exception " + e.exception().referenceType().name()
                + (e.catchLocation() == null ? " (uncaught)" : ""), e.thread(), e.location());
        panel.showResult(e);
    }

    public boolean onLocationTrigger(LocationTriggerEvent e) {
        printStop("Breakpoint hit", e.thread(), e.location());
        panel.showResult(e);
        return false;
    }

    public boolean onModificationWatchpoint(ModificationWatchpointEvent e) {
        // The pending value is joined in through string concatenation, so a null value prints as
        // "null".
        printStop("Field modification " + e.field().name() + " = " + e.valueToBe(), e.thread(), e.location());
        panel.showResult(e);
        return false;
    }

    public void onThreadDeath(ThreadDeathEvent e) {
    }

    public void onThreadStart(ThreadStartEvent e) {
    }

    public void onVmDeath(VMDeathEvent e) {
        print("VM died");
    }

    public void onVmDisconnect(VMDisconnectEvent e) {
        print("Disconnected from VM");
        // The GUI handles the disconnect before any reconnect is queued, so a reconnect starts
        // from the disconnected state.
        GUI.instance.handleDisconnect();
        // Skipped once the user has asked to exit, so closing the app does not trigger a new
        // connection.
        if (AppSettings.autoReconnectDebugger && !FrameState.exitRequested) {
            // Runs on DebugPanel.executor rather than on the calling thread; the task gets this
            // listener as its argument.
            DebugPanel.executor.execute(new ReconnectTask(this));
        }
    }

    public void onVmStart(VMStartEvent e) {
        print("VM started");
    }

    // ---- ExecutionListener

    public void executionStarted(EventObject e) {
        print("Connected to VM");
    }

    public void executionResumed(EventObject e) {
        // Shared static flag that other GUI code reads; resume and suspend are the only writers
        // here.
        GUI.debugPaused = false;
    }

    public void executionSuspended(EventObject e) {
        GUI.debugPaused = true;
    }

    // ---- BreakpointListener

    public void breakpointAdded(Breakpoint breakpoint) {
    }

    public void breakpointChanged(Breakpoint breakpoint) {
    }

    public void breakpointDisabled(Breakpoint breakpoint) {
    }

    public void breakpointEnabled(Breakpoint breakpoint) {
    }

    public void breakpointHit(Breakpoint breakpoint) {
    }

    public void breakpointResolved(Breakpoint breakpoint) {
        // The breakpoint is printed through its toString.
        print("Set " + breakpoint);
    }

    public void breakpointDeferred(Breakpoint breakpoint) {
        print("Deferring " + breakpoint + ": it will be set after the class is loaded.");
    }

    public void breakpointFailed(Breakpoint breakpoint) {
        print("Unable to set " + breakpoint);
    }

    public void entryAdded(BreakpointEntry entry) {
    }

    public void entryRemoved(BreakpointEntry entry) {
    }

    // ---- FrameChangeListener

    // Opens the selected frame's source, found in the project's source folders, at its line and
    // marks the line there (the mark leaves the editor that held it before)
    public void frameChanged(FrameChangeEvent event) {
        try {
            // Throws when the stack has no frame at this index; the catch below swallows it, and
            // nothing opens.
            Location location = event.getStack().getFrame(event.getIndex()).location();
            // A null result means no matching source file, so the frame change is ignored.
            SourceListModel source = GUI.vmSession.getWatcher().sourceFileOf(location);
            if (source != null) {
                String path = source.getFile().getAbsolutePath();
                String line = String.valueOf(location.lineNumber());
                // The Swing call goes through invokeLater so it runs on the event thread whichever
                // thread reports the frame change.
                SwingUtilities.invokeLater(() -> GUI.openFile(path, line, false, new SourceSelectionListener(path, line)));
            }
        } catch (Exception e) {
            // no frame: resumed or disconnected
        }
    }
}
