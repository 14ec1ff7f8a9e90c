/*
 * Receives debugger events and routes them through the manager. When an event listener is set,
 * each handler first offers the event to manager.fireEvent. Watchpoint and location handlers
 * return true if it claims the event. Class and exception handlers stop if it claims the event.
 * Thread and VM events go only to fireEvent. Otherwise watchpoint and location sets are logged and
 * their first event is passed to handleDebugEvent. Class prepare expands watched class breaks into
 * method or line breaks. Class prepare, unload and exception events then reach registered action
 * listeners through reusable event objects held by the manager.
 */
package com.lanbevan.gui;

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
import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.classtree.ClassBrowser;
import com.lanbevan.gui.utils.TextUtils;
import com.sun.jdi.Method;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventIterator;
import com.sun.jdi.event.MethodEntryEvent;
import com.sun.jdi.event.MethodExitEvent;
import com.sun.jdi.event.StepEvent;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

class DebugEventHandler implements DebugEventListener {
    final BreakManager manager;

    DebugEventHandler(BreakManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onAccessWatchpoint(AccessWatchpointEventSet accessWatchpointEventSet) {
        // A listener that claims the event makes this return true, with no logging or handling.
        if (this.manager.eventListener != null && this.manager.fireEvent(accessWatchpointEventSet, "accessWatchpoint")) {
            return true;
        }
        this.manager.logEventSet(accessWatchpointEventSet);
        EventIterator eventIterator = accessWatchpointEventSet.eventIterator();
        // Only the first event of the set is handled; later events in it are not read.
        if (eventIterator.hasNext()) {
            Event nextEvent = eventIterator.nextEvent();
            return this.manager.handleDebugEvent(nextEvent);
        }
        return false;
    }

    @Override
    public void onClassPrepare(ClassPrepareEvent classPrepareEvent) {
        if (classPrepareEvent == null || classPrepareEvent.referenceType() == null) {
            return;
        }
        if (this.manager.eventListener != null && this.manager.fireEvent(classPrepareEvent, "classPrepare")) {
            return;
        }
        String name = classPrepareEvent.referenceType().name();
        // With showToolbar set, a class matching any recentFiles pattern ends handling here,
        // before break expansion and listeners; other classes are logged.
        if (Settings.getInstance().showToolbar) {
            if (Settings.getInstance().recentFiles != null) {
                for (String str : Settings.getInstance().recentFiles) {
                    if (TextUtils.matchesWildcardOrExact(str, name)) {
                        return;
                    }
                }
            }
            GUI.appendLog("[gray]Class Prepare:|<inact_link:" + name + ">", true);
        }
        // Each watched break whose mMonitorClass matches the prepared class name, by wildcard or
        // exactly, is expanded against that class.
        for (BreakInfo breakInfo : this.manager.watchedBreaks) {
            if (TextUtils.matchesWildcardOrExact(breakInfo.mMonitorClass, name)) {
                // In optimized mode one break is made per method of the class. A method whose name
                // matches a filter entry while mFilterMethod is on is still added, but disabled.
                if (AppSettings.optimizeClassBreakTrace) {
                    for (Method method : classPrepareEvent.referenceType().methods()) {
                        BreakInfo methodInfo = new BreakInfo();
                        ClassBrowser.setBreakInfoFromMethod(method, methodInfo);
                        if (breakInfo.mFilterMethod) {
                            String methodName = method.name();
                            boolean filtered = false;
                            Iterator<String> it = breakInfo.mFilterList.iterator();
                            // Stops at the first filter pattern matching the method name.
                            while (true) {
                                if (it.hasNext()) {
                                    if (TextUtils.matchesWildcardOrExact(it.next(), methodName)) {
                                        filtered = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (filtered) {
                                methodInfo.mBeEnable = false;
                            }
                        }
                        registerBreakInfo(breakInfo, methodInfo);
                    }
                } else {
                    // Otherwise a single copy of the watched break becomes a line break bound to
                    // the concrete class name.
                    BreakInfo lineInfo = new BreakInfo();
                    lineInfo.copyInfo(breakInfo);
                    lineInfo.mBreakType = BreakInfo.BREAK_TYPE_LINE;
                    lineInfo.mClassName = name;
                    registerBreakInfo(breakInfo, lineInfo);
                }
            }
        }
        if (this.manager.actionListeners != null && this.manager.actionListeners.size() > 0) {
            // The manager's one classPrepareEvent object is reused: its source is set to this
            // event before every listener is called.
            this.manager.classPrepareEvent.setSource(classPrepareEvent);
            Iterator<ActionListener> it2 = this.manager.actionListeners.iterator();
            while (it2.hasNext()) {
                it2.next().actionPerformed(this.manager.classPrepareEvent);
            }
        }
    }

    // Adds the item to the group unless an enabled item with the same first command is already there.
    void registerBreakInfo(BreakInfo breakInfo, BreakInfo newInfo) {
        boolean duplicate = false;
        ArrayList command = newInfo.getCommand();
        // An empty first command never counts as a duplicate, so a new item with no commands is
        // always added.
        String str = "";
        if (command.size() > 0) {
            str = (String) command.get(0);
        }
        Iterator<BreakInfo> it = breakInfo.mGroupBreakInfoList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            BreakInfo groupItem = it.next();
            ArrayList groupCommand = groupItem.getCommand();
            // Disabled group items with the same first command do not block the new one.
            if (!str.isEmpty() && groupCommand.size() > 0 && ((String) groupCommand.get(0)).equals(str) && groupItem.mBeEnable) {
                duplicate = true;
                break;
            }
        }
        if (!duplicate) {
            breakInfo.addGroupBreakInfoItem(newInfo);
            // The item joins the group either way, but it is only installed while the parent break
            // is enabled.
            if (breakInfo.mBeEnable) {
                this.manager.installBreakOrGroup(newInfo);
            }
        }
    }

    @Override
    public void onClassUnload(ClassUnloadEvent classUnloadEvent) {
        if (classUnloadEvent == null) {
            return;
        }
        if (this.manager.eventListener != null && this.manager.fireEvent(classUnloadEvent, "classUnload")) {
            return;
        }
        String name = classUnloadEvent.className();
        // This is the same recentFiles skip as for class prepare: a match ends handling before
        // unload listeners are notified.
        if (Settings.getInstance().showToolbar) {
            if (Settings.getInstance().recentFiles != null) {
                for (String str : Settings.getInstance().recentFiles) {
                    if (TextUtils.matchesWildcardOrExact(str, name)) {
                        return;
                    }
                }
            }
            GUI.appendLog("[gray]Class Unload:|<link:" + name + ">", true);
        }
        if (this.manager.actionListeners != null && this.manager.actionListeners.size() > 0) {
            this.manager.classUnloadEvent.setSource(classUnloadEvent);
            Iterator<ActionListener> it = this.manager.actionListeners.iterator();
            while (it.hasNext()) {
                it.next().actionPerformed(this.manager.classUnloadEvent);
            }
        }
    }

    @Override
    public void onException(ExceptionEvent exceptionEvent) {
        if (exceptionEvent == null) {
            return;
        }
        if (this.manager.eventListener != null && this.manager.fireEvent(exceptionEvent, "exception")) {
            return;
        }
        // Exceptions are logged only when alwaysOnTop is set; exception listeners are notified
        // either way.
        if (Settings.getInstance().alwaysOnTop) {
            GUI.appendLog("[red]Exception:|" + this.manager.describeEvent(exceptionEvent), true);
        }
        if (this.manager.exceptionListeners != null && this.manager.exceptionListeners.size() > 0) {
            this.manager.exceptionEvent.setSource(exceptionEvent);
            Iterator<ActionListener> it = this.manager.exceptionListeners.iterator();
            while (it.hasNext()) {
                it.next().actionPerformed(this.manager.exceptionEvent);
            }
        }
    }

    @Override
    public boolean onLocationTrigger(LocationTriggerEvent locationEvent) {
        if (this.manager.eventListener != null && this.manager.fireEvent(locationEvent, "locationTrigger")) {
            return true;
        }
        this.manager.logEventSet(locationEvent);
        EventIterator eventIterator = locationEvent.eventIterator();
        if (eventIterator.hasNext()) {
            Event nextEvent = eventIterator.nextEvent();
            // Every event type takes the same handleDebugEvent path, so these checks do not change
            // the result.
            if (nextEvent instanceof BreakpointEvent) {
                return this.manager.handleDebugEvent(nextEvent);
            }
            if (nextEvent instanceof StepEvent) {
                return this.manager.handleDebugEvent(nextEvent);
            }
            if (nextEvent instanceof MethodEntryEvent) {
                return this.manager.handleDebugEvent(nextEvent);
            }
            if (nextEvent instanceof MethodExitEvent) {
                return this.manager.handleDebugEvent(nextEvent);
            }
            return this.manager.handleDebugEvent(nextEvent);
        }
        return false;
    }

    @Override
    public boolean onModificationWatchpoint(ModificationWatchpointEvent modificationEvent) {
        if (this.manager.eventListener != null && this.manager.fireEvent(modificationEvent, "modificationWatchpoint")) {
            return true;
        }
        // This follows the access-watchpoint path: log the set, then handle only its first event.
        this.manager.logEventSet(modificationEvent);
        EventIterator eventIterator = modificationEvent.eventIterator();
        if (eventIterator.hasNext()) {
            Event nextEvent = eventIterator.nextEvent();
            return this.manager.handleDebugEvent(nextEvent);
        }
        return false;
    }

    @Override
    public void onThreadDeath(ThreadDeathEvent threadDeathEvent) {
        // Thread and VM lifecycle events are only forwarded, and fireEvent's result is not used.
        if (this.manager.eventListener != null) {
            this.manager.fireEvent(threadDeathEvent, "threadDeath");
        }
    }

    @Override
    public void onThreadStart(ThreadStartEvent threadStartEvent) {
        if (this.manager.eventListener != null) {
            this.manager.fireEvent(threadStartEvent, "threadStart");
        }
    }

    @Override
    public void onVmDeath(VMDeathEvent vmDeathEvent) {
        if (this.manager.eventListener != null) {
            this.manager.fireEvent(vmDeathEvent, "vmDeath");
        }
    }

    @Override
    public void onVmDisconnect(VMDisconnectEvent vmDisconnectEvent) {
        // the stopped thread belongs to the session that ended
        this.manager.currentThread = null;
        if (this.manager.eventListener != null) {
            this.manager.fireEvent(vmDisconnectEvent, "vmDisconnect");
        }
    }

    @Override
    public void onVmStart(VMStartEvent vmStartEvent) {
        if (this.manager.eventListener != null) {
            this.manager.fireEvent(vmStartEvent, "vmStart");
        }
    }
}
