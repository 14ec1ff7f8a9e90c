/*
 * Bridges debugger, frame-change and toggle events to the variable tree. Exception events, frame
 * changes and toggles each queue a task on the Swing event thread. That task reloads the root, or
 * marks the tree refreshed when a refresh is already running. Every other debug event is ignored,
 * and each boolean handler returns false.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.debug.AccessWatchpointEventSet;
import com.lanbevan.debug.ModificationWatchpointEvent;
import com.lanbevan.debug.ExceptionEvent;
import com.lanbevan.debug.ThreadDeathEvent;
import com.lanbevan.debug.ClassPrepareEvent;
import com.lanbevan.debug.ClassUnloadEvent;
import com.lanbevan.debug.DebugEventListener;
import com.lanbevan.debug.LocationTriggerEvent;
import com.lanbevan.debug.ThreadStartEvent;
import com.lanbevan.debug.VMDeathEvent;
import com.lanbevan.debug.VMDisconnectEvent;
import com.lanbevan.debug.VMStartEvent;
import com.lanbevan.gui.FrameChangeEvent;
import com.lanbevan.gui.FrameChangeListener;
import com.lanbevan.gui.ConnectionStateListener;

import javax.swing.SwingUtilities;

class TreeEventListener implements DebugEventListener, FrameChangeListener, ConnectionStateListener {

    final VariableTree tree;

    TreeEventListener(VariableTree tree) {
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
    public void onException(ExceptionEvent s) {
    }

    @Override
    public boolean onLocationTrigger(LocationTriggerEvent s) {
        // Posting with invokeLater keeps the tree update on the Swing event thread, whichever
        // thread delivers the event.
        SwingUtilities.invokeLater(new DeferredRefreshTask(this));
        return false;
    }

    @Override
    public boolean onModificationWatchpoint(ModificationWatchpointEvent be) {
        return false;
    }

    @Override
    public void onThreadDeath(ThreadDeathEvent s) {
    }

    @Override
    public void onThreadStart(ThreadStartEvent s) {
    }

    @Override
    public void onVmDeath(VMDeathEvent s) {
    }

    @Override
    public void onVmDisconnect(VMDisconnectEvent s) {
    }

    @Override
    public void onVmStart(VMStartEvent s) {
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
