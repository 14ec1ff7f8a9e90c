/*
 * Bridges debugger, frame-change and toggle events to the variable tree. Exception events, frame
 * changes and toggles each queue a task on the Swing event thread. That task reloads the root, or
 * marks the tree refreshed when a refresh is already running. Every other debug event is ignored,
 * and each boolean handler returns false.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.debug.AccessWatchpointEventSet;
import com.lanbevan.debug.BreakEvent;
import com.lanbevan.debug.BreakpointEvent2;
import com.lanbevan.debug.ClassEvent;
import com.lanbevan.debug.ClassPrepareEvent;
import com.lanbevan.debug.ClassUnloadEvent;
import com.lanbevan.debug.DebugEventListener;
import com.lanbevan.debug.ExceptionEvent;
import com.lanbevan.debug.FieldEvent;
import com.lanbevan.debug.MethodEvent;
import com.lanbevan.debug.ThreadDeathEvent;
import com.lanbevan.debug.VMEvent;
import com.lanbevan.gui.FrameChangeEvent;
import com.lanbevan.gui.FrameChangeListener;
import com.lanbevan.gui.ToggleListener2;

import javax.swing.SwingUtilities;

class TreeEventListener implements DebugEventListener, FrameChangeListener, ToggleListener2 {

    final VariableTree2 tree;

    TreeEventListener(VariableTree2 tree) {
        this.tree = tree;
    }

    @Override
    public boolean onAccessWatchpoint(AccessWatchpointEventSet s) {
        return false;
    }

    @Override
    public void onClassPrepare(ClassPrepareEvent s) {
    }

    @Override
    public void onClassUnload(ClassUnloadEvent s) {
    }

    @Override
    public void onException(BreakpointEvent2 s) {
    }

    @Override
    public boolean onLocationTrigger(ExceptionEvent s) {
        // Posting with invokeLater keeps the tree update on the Swing event thread, whichever
        // thread delivers the event.
        SwingUtilities.invokeLater(new DeferredRefreshTask(this));
        return false;
    }

    @Override
    public boolean onModificationWatchpoint(BreakEvent be) {
        return false;
    }

    @Override
    public void onThreadDeath(ClassEvent s) {
    }

    @Override
    public void onThreadStart(FieldEvent s) {
    }

    @Override
    public void onVmDeath(MethodEvent s) {
    }

    @Override
    public void onVmDisconnect(ThreadDeathEvent s) {
    }

    @Override
    public void onVmStart(VMEvent s) {
    }

    @Override
    public void frameChanged(FrameChangeEvent e) {
        // A change of the selected frame reloads the variables in the same deferred way.
        SwingUtilities.invokeLater(new DeferredUpdateTask(this));
    }

    @Override
    public void onToggle(boolean b) {
        // A toggle queues DeferredStructureTask, which follows the same refreshing check as the
        // other two deferred tasks.
        SwingUtilities.invokeLater(new DeferredStructureTask(this));
    }

}
