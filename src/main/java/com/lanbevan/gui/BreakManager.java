/*
 * Holds the debugger's break definitions, turns each into a break command, and handles the JDI
 * events those commands produce. Every top-level BreakInfo sits in an ordered list and in a map
 * keyed by its 1-based index. Breaks with the same first command string share one BreakGroup, and
 * each event request made for that command is mapped back to the string so an incoming event can
 * find its group. handleDebugEvent passes request events to processBreakEvent, which runs each
 * break's pipe-separated simple script or Groovy script and then either selects the top frame or
 * resumes the VM. Captured stacks and variable dumps are stored under counters so printed output
 * can refer to them by id, and break lists and script items are serialized to project files.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.SoftHashMap;
import com.lanbevan.debug.LocationFormatter;
import com.lanbevan.debug.RequestGroup;
import com.lanbevan.debug.DebugEventWrapper;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.uml.UmlTraceManager;
import com.lanbevan.gui.utils.DebugTextUtils;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.ScriptUtils;
import com.lanbevan.gui.utils.ScriptUtils.ScriptItem;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.variables.VariableNode;
import com.lanbevan.script.DeviceHandler;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.event.AccessWatchpointEvent;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.event.MethodEntryEvent;
import com.sun.jdi.event.MethodExitEvent;
import com.sun.jdi.event.ModificationWatchpointEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.request.EventRequest;

import groovy.lang.GroovyObject;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.jetbrains.annotations.NotNull;

public class BreakManager {
    /**
     * Set by the static initializer at the end of the class; getInstance returns it.
     */
    static BreakManager instance = null;
    /**
     * Taken from GUI.frameState in the constructor. It turns command strings into request groups
     * (setBreakpoint), runs clear commands, evaluates expressions and resumes the VM.
     */
    private FrameState requestManager;
    /**
     * Its order decides each break's mIndex after reindexBreaks, and it is the list that
     * saveBreaks serializes.
     */
    private ArrayList<BreakInfo> breakInfos = new ArrayList();
    /**
     * Rebuilt from breakInfos by reindexBreaks, so the keys run 1..n without gaps once any removal
     * has renumbered them.
     */
    HashMap<Long, BreakInfo> breakInfoById = new HashMap();
    /**
     * Maps each JDI request back to the command string that keys breakpointStates, so
     * processBreakEvent can find the breaks an event belongs to.
     */
    private HashMap<EventRequest, String> requestScriptIds = new HashMap();
    // the command of each RequestGroup, for the requests it makes when its class loads later
    private HashMap<RequestGroup, String> groupCommands = new HashMap();
    /**
     * Keyed by a break's first command string. Breaks with equal commands share one set of
     * requests, and uninstallBreak removes the entry only when its last break leaves.
     */
    private HashMap<String, BreakGroup> breakpointStates = new HashMap();
    /**
     * Group breaks that monitor a class; loadBreaks fills it from groups whose mMonitorClass is
     * not blank.
     */
    HashSet<BreakInfo> watchedBreaks = new HashSet();
    /**
     * Each entry is one captured stack as location strings, keyed by the id printed in
     * "|<stack:#id...>|" output.
     */
    private HashMap<Integer, ArrayList<String>> stackTraces = new HashMap();
    public BreakTableModel tableModel = null;
    ScriptEngine scriptEngine = null;
    /**
     * Variable dump trees keyed by the id printed in "<dump:#id...>" output.
     */
    private HashMap<Integer, VariableNode> dumpResults = new HashMap();
    /**
     * Static, so it is shared by all instances. runScriptBreak sets resumeCommand from the break's
     * suspend flag, and a script can change it through setState. processBreakEvent then suspends
     * unless the value reads "resume".
     */
    private static ResumeOption scriptState = new ResumeOption();
    /**
     * Keyed by the hash code of the script text; removeBreak drops the entries of the scripts it
     * removes.
     */
    HashMap<Integer, GroovyObject> compiledScripts = new HashMap();
    /**
     * Thread of the last step, method entry/exit or watchpoint event handled by handleDebugEvent;
     * breakpoint events leave it unchanged.
     */
    ThreadReference currentThread = null;
    /**
     * Static guard: only the first constructed manager registers an event handler with the VM
     * connection.
     */
    static boolean firstInstance = true;
    /**
     * Next stack id to hand out; clearState resets it to 0.
     */
    int count_stack = 0;
    /**
     * Next dump id to hand out; clearState resets it to 0.
     */
    int count_dump = 0;
    /**
     * Root that GUI.findVariable and GUI.getLocalVariables search under for dumps and locals;
     * "return" value nodes are added to it.
     */
    VariableNode breakDumpRoot;
    SimpleDateFormat timeLogger;
    StringBuilder output;
    /**
     * Listeners waiting for the next expression break; runExpressionListeners notifies them once
     * and then clears the list.
     */
    ArrayList<ActionListener> expressionListeners;
    /**
     * Stays null until the first addExpressionListener call, which builds it from
     * AppSettings.expressionBreakPoint and keeps it for all later calls.
     */
    ArrayList<BreakInfo> expressionBreaks;
    /**
     * Raised by addExpressionListener and lowered by runExpressionListeners once it has notified
     * the listeners.
     */
    boolean be_waitingFor_expression;
    /**
     * Script items keyed by script text. saveScriptCache writes those used by breaks with enabled
     * Groovy scripts, and loadScriptCache refills the map.
     */
    SoftHashMap<String, ScriptItem> scriptItems;
    /**
     * Compiled Groovy objects keyed by the full script text, including its id header. A hit runs
     * the script at once; a miss sends the text to ScriptManager.
     */
    SoftHashMap<String, GroovyObject> compiledScriptCache;
    /**
     * Last-modified time of each "!file:" script path when it was last read; a file is read again
     * only when this time differs.
     */
    HashMap<String, Long> fileModified;
    /**
     * Text of each "!file:" script by path, valid while fileModified still matches the file's
     * timestamp.
     */
    HashMap<String, String> fileScriptCache;
    /**
     * Shared handler that Groovy scripts run against; it carries the current break, event and
     * method return value.
     */
    public static DeviceHandler deviceHandler;
    public ArrayList<ActionListener> actionListeners;
    /**
     * Created once in the constructor and reused for each notification of its kind.
     */
    ActionEvent classPrepareEvent;
    ActionEvent classUnloadEvent;
    public ArrayList<ActionListener> exceptionListeners;
    ActionEvent exceptionEvent;
    /**
     * Set through setEventListener; fireEvent calls it without a null check, so it must be set
     * before fireEvent is used.
     */
    ActionListener eventListener;
    /**
     * Reused for each fireEvent call; its source is replaced by eventArgs each time.
     */
    ActionEvent breakHandlerEvent;
    /**
     * Cleared and refilled by each fireEvent call. The listener may store a Boolean under "return"
     * to give fireEvent its result.
     */
    HashMap<String, Object> eventArgs;
    /**
     * Location text of events from SUSPEND_NONE requests, appended in arrival order and never
     * trimmed here.
     */
    ArrayList<String> eventLog;

    /**
     * Fills the fields, then loads the saved breaks, creates the script engine and table model,
     * and, for the first instance only, registers the event handler.
     */
    public BreakManager() {
        this.breakDumpRoot = VariableNode.createNode("[break]");
        this.timeLogger = new SimpleDateFormat("HH:mm:ss.SSS");
        this.output = new StringBuilder();
        this.expressionListeners = new ArrayList();
        this.expressionBreaks = null;
        this.be_waitingFor_expression = false;
        this.scriptItems = new SoftHashMap();
        this.compiledScriptCache = new SoftHashMap();
        this.fileModified = new HashMap();
        this.fileScriptCache = new HashMap();
        this.actionListeners = null;
        this.classPrepareEvent = new ActionEvent("", 0, "class_prepare");
        this.classUnloadEvent = new ActionEvent("", 0, "class_unload");
        this.exceptionListeners = null;
        this.exceptionEvent = new ActionEvent("", 0, "exception");
        this.eventListener = null;
        this.breakHandlerEvent = new ActionEvent("", 0, "BreakHandler");
        this.eventArgs = new HashMap();
        this.eventLog = new ArrayList();
        this.requestManager = GUI.frameState;
        // Runs while tableModel is still null, so the table refresh in loadBreaks' finally block
        // is skipped here.
        this.loadBreaks();
        // Looks the engine up by the name "nashorn"; the lookup gives null if no engine of that
        // name is installed.
        this.scriptEngine = (new ScriptEngineManager()).getEngineByName("nashorn");
        this.tableModel = new BreakTableModel(this);
        if (firstInstance) {
            firstInstance = false;

            try {
                // Forces the DeviceHandler class to load; if it is missing, the stack trace is
                // printed and construction goes on.
                Class.forName("com.lanbevan.script.DeviceHandler");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // Registered only once because firstInstance is static. A second manager therefore
            // does not give each VM event to a second handler.
            DebugEventHandler eventHandler = new DebugEventHandler(this);
            GUI.vmSession.getVmConnection().addEventHandler(eventHandler);
        }

    }

    /**
     * Returns the instance built by the static initializer; it is not created lazily here.
     */
    public static BreakManager getInstance() {
        return instance;
    }

    /**
     * Same as addBreakWithOptions with the settings dialog shown and editor windows refreshed.
     */
    public void addBreak(BreakInfo breakInfo) {
        this.addBreakWithOptions(breakInfo, true, true);
    }

    /**
     * With showSettings false the break is registered at once. Otherwise the dialog opens in mode
     * -1, and ReplaceBreakCallback receives the break and the refresh flag for the dialog's
     * outcome.
     */
    public void addBreakWithOptions(BreakInfo breakInfo, boolean showSettings, boolean refreshWindows) {
        if (!showSettings) {
            this.registerBreak(breakInfo, refreshWindows);
        } else {
            BreakSettingDialog.showDialogMode(breakInfo, -1, new ReplaceBreakCallback(this, refreshWindows, breakInfo));
        }
    }

    public void replaceBreak(BreakInfo breakInfo, boolean showDialog, boolean showBreakPanel) {
        // Breaks are compared by id with everything from the first "?" dropped, so a break on the
        // same spot with another policy or filter is edited instead of added.
        BreakInfo existing = this.findEquivalentBreak(breakInfo);
        BreakInfo edited = existing != null ? existing : breakInfo;
        // The callback gets the existing break (null when none was found) and the object the
        // dialog edits.
        BreakSettingDialog.showDialogMode(edited, -1, new BreakEditCallback(this, existing, showBreakPanel, edited));
    }

    /**
     * Adds a new break or merges an edited copy into the registered one, then compiles its Groovy
     * script, installs it if enabled, and refreshes the table and editors.
     */
    final void registerBreak(BreakInfo breakInfo, boolean refreshWindows) {
        // A negative mIndex marks a break that has not been registered. It gets size+1; for
        // example, with three breaks listed, a new one becomes index 4.
        if (breakInfo.mIndex < 0L) {
            breakInfo.mIndex = (long)this.breakInfos.size() + 1L;
            this.breakInfos.add(breakInfo);
            this.breakInfoById.put(breakInfo.mIndex, breakInfo);
        } else {
            // A break with a known index whose id is no longer in the map is not appended; the
            // later steps act on the argument itself.
            BreakInfo registered = this.breakInfoById.get(breakInfo.mIndex);
            if (registered != null) {
                // Runs before copyInfo because uninstallBreak builds the clear command from the
                // old class, line or method; once the fields are copied, the old command can no
                // longer be formed.
                this.uninstallBreakOrGroup(registered);
                registered.copyInfo(breakInfo);
                // From here on the registered object, not the argument, is the one installed and
                // shown.
                breakInfo = registered;
            }
        }

        // Only Groovy scripts are compiled ahead of time; simple scripts are read item by item
        // when the break hits.
        if (!breakInfo.mBeSimpleScript && breakInfo.mEnableScript) {
            this.compileScript(breakInfo.mBreakScript);
        }

        if (breakInfo.mBeEnable) {
            this.installBreakOrGroup(breakInfo);
        }

        // mDisplayRow starts at -1, so only a break that has been shown in a table row fires this
        // delete event.
        if (breakInfo.mDisplayRow > 0) {
            this.tableModel.fireTableRowsDeleted(breakInfo.mDisplayRow, breakInfo.mDisplayRow);
        }

        // Opens the UML window only while connected and only for breaks whose script is
        // "<uml:trace>".
        if (GUI.connected && breakInfo.isUMLTrace()) {
            UmlTraceManager.getInstance().openUmlWindow(true);
        }

        if (refreshWindows) {
            this.refreshBreakWindows(breakInfo);
        }

        this.tableModel.fireTableDataChanged();
    }

    /**
     * Applies a break's current enable flag without touching the lists: a disabled break loses its
     * requests, and an enabled one is compiled, installed and redrawn.
     */
    final void applyBreak(BreakInfo breakInfo) {
        if (!breakInfo.mBeEnable) {
            // uninstallBreak ignores breaks whose mBeEnable is false, so the flag is raised just
            // long enough to remove the requests and then lowered again.
            breakInfo.mBeEnable = true;
            this.uninstallBreakOrGroup(breakInfo);
            breakInfo.mBeEnable = false;
        } else {
            if (!breakInfo.mBeSimpleScript && breakInfo.mEnableScript) {
                this.compileScript(breakInfo.mBreakScript);
            }

            this.installBreakOrGroup(breakInfo);
            if (breakInfo.mDisplayRow > 0) {
                this.tableModel.fireTableRowsDeleted(breakInfo.mDisplayRow, breakInfo.mDisplayRow);
            }

            if (GUI.connected && breakInfo.isUMLTrace()) {
                UmlTraceManager.getInstance().openUmlWindow(true);
            }

            this.refreshBreakWindows(breakInfo);
            this.tableModel.fireTableDataChanged();
        }
    }

    /**
     * Each entry is the decimal text of a break's mIndex, and Long.valueOf throws
     * NumberFormatException on any other text. The list is emptied as it is consumed.
     */
    void removeBreaksByIds(ArrayList<String> removeList) {
        HashSet<BreakInfo> removed = new HashSet();

        SourceEditorPanel editor;
        while(removeList.size() > 0) {
            // Taken from the end of the list. removeBreak renumbers after each removal, so for an
            // ascending list the remaining lower ids still name the same breaks.
            Long id = Long.valueOf(removeList.get(removeList.size() - 1));
            BreakInfo breakInfo = this.breakInfoById.get(id);
            removed.add(breakInfo);
            this.removeBreak(breakInfo, false);
            removeList.remove(removeList.size() - 1);
        }

        // Editors are redrawn only after all removals, once for each removed break's class.
        Iterator iterator = removed.iterator();

        while(iterator.hasNext()) {
            BreakInfo breakInfo = (BreakInfo)iterator.next();
            Iterator editors = GUI.getEditors(breakInfo.mClassName).iterator();

            while(editors.hasNext()) {
                editor = (SourceEditorPanel)editors.next();
                if (editor != null && !editor.loading && editor.gutterTracker != null) {
                    editor.gutterTracker.refresh(true);
                    editor.updateUI();
                }
            }
        }

    }

    /**
     * Removes every top-level break whose id equals this one's (a group's id is its "group:" class
     * name), then redraws their editors together.
     */
    public void removeBreakGroup(BreakInfo groupInfo) {
        ArrayList<BreakInfo> groupItems = this.findSameIdBreaks(groupInfo);

        BreakInfo item;
        // The for-update step removes each break without redrawing; the shared redraw follows
        // after the loop.
        for(Iterator iterator = groupItems.iterator(); iterator.hasNext(); this.removeBreak(item, false)) {
            item = (BreakInfo)iterator.next();
        }

        this.refreshWindowsForBreaks(groupItems);
    }

    /**
     * Works on a copy because removeBreak changes breakInfos while this loop runs.
     */
    public void removeAllBreaks() {
        ArrayList<BreakInfo> allBreaks = new ArrayList();
        allBreaks.addAll(this.breakInfos);

        BreakInfo breakInfo;
        for(Iterator iterator = allBreaks.iterator(); iterator.hasNext(); this.removeBreak(breakInfo, false)) {
            breakInfo = (BreakInfo)iterator.next();
        }

        // All open editors are redrawn, not only those of the removed classes; editors still
        // loading or without a gutter tracker are skipped.
        Iterator editors = GUI.editors.values().iterator();

        while(editors.hasNext()) {
            SourceEditorPanel editor = (SourceEditorPanel)editors.next();
            if (!editor.loading && editor.gutterTracker != null) {
                editor.gutterTracker.refresh(true);
                editor.updateUI();
            }
        }

        this.breakInfos.clear();
    }

    /**
     * Does nothing for null. Otherwise it removes the break's requests and compiled scripts, drops
     * it from both collections, clears its gutter marks, and renumbers the rest.
     */
    public void removeBreak(BreakInfo breakInfo, boolean refreshWindows) {
        if (breakInfo != null) {
            // Only enabled breaks have requests to remove; uninstallBreak would skip a disabled
            // one anyway.
            if (breakInfo.mBeEnable) {
                this.uninstallBreakOrGroup(breakInfo);
            }

            // A group carries no script of its own, so the compiled scripts of its members are
            // dropped instead.
            if (breakInfo.mBreakType == BreakInfo.BREAK_TYPE_GROUP) {
                if (breakInfo.mBeMonitorClass && breakInfo.mMonitorClass != null) {
                    this.removeWatchedBreak(breakInfo);
                }

                Iterator iterator = breakInfo.mGroupBreakInfoList.iterator();

                while(iterator.hasNext()) {
                    BreakInfo item = (BreakInfo)iterator.next();
                    if (item.mBreakScript != null && item.mEnableScript) {
                        this.compiledScripts.remove(item.mBreakScript.hashCode());
                    }
                }
            } else if (breakInfo.mBreakScript != null && breakInfo.mEnableScript) {
                this.compiledScripts.remove(breakInfo.mBreakScript.hashCode());
            }

            // The map entry is removed first, although reindexBreaks below rebuilds the whole map
            // from the list anyway.
            this.breakInfoById.remove(breakInfo.mIndex);
            this.breakInfos.remove(breakInfo);
            // Gutter marks belong to single breaks in a source class; a group has no editor of its
            // own to update.
            if (refreshWindows && breakInfo.mBreakType != BreakInfo.BREAK_TYPE_GROUP) {
                Iterator editors = GUI.getEditors(breakInfo.mClassName).iterator();

                while(editors.hasNext()) {
                    SourceEditorPanel editor = (SourceEditorPanel)editors.next();
                    if (editor != null && !editor.loading && editor.gutterTracker != null) {
                        editor.gutterTracker.removeBreak(breakInfo);
                        editor.gutterTracker.refresh(true);
                        editor.updateUI();
                    }
                }
            }

            // Renumbers from 1 in list order; removing index 2 of three breaks turns the old index
            // 3 into 2.
            this.reindexBreaks();
            this.tableModel.fireTableDataChanged();
        }
    }

    /**
     * Removes breaks whose filter has the word "instance" followed by optional spaces and "=". For
     * example, a filter "&instance=abc" matches.
     */
    public void removeInstanceBreaks() {
        ArrayList<BreakInfo> instanceBreaks = new ArrayList();
        Iterator iterator = this.breakInfoById.values().iterator();

        while(iterator.hasNext()) {
            BreakInfo breakInfo = (BreakInfo)iterator.next();
            if (breakInfo.mFilter != null && breakInfo.mFilter.matches(".*\\binstance\\s*=.*")) {
                instanceBreaks.add(breakInfo);
            }
        }

        // Matches are collected first because removeBreak clears and rebuilds breakInfoById, which
        // would break an iterator still walking its values.
        iterator = instanceBreaks.iterator();

        while(iterator.hasNext()) {
            BreakInfo breakInfo = (BreakInfo)iterator.next();
            this.removeBreak(breakInfo, false);
        }

        this.refreshWindowsForBreaks(instanceBreaks);
    }

    /**
     * Installs the break and prints any exception instead of throwing it.
     */
    public void runBreak(BreakInfo breakInfo) {
        try {
            this.installBreakOrGroup(breakInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the break's requests but leaves it in the lists and its enable flag unchanged.
     */
    public void unhookBreak(BreakInfo breakInfo) {
        this.uninstallBreakOrGroup(breakInfo);
    }

    /**
     * With remain false, forgets all requests, group commands and groups without sending clear
     * commands to the VM; the break lists are not touched.
     */
    public void clearCaches(boolean remain) {
        if (!remain) {
            this.requestScriptIds.clear();
            this.groupCommands.clear();
            this.breakpointStates.clear();
        }

    }

    public void addWatchedBreak(BreakInfo breakInfo) {
        this.watchedBreaks.add(breakInfo);
    }

    public void removeWatchedBreak(BreakInfo breakInfo) {
        this.watchedBreaks.remove(breakInfo);
    }

    /**
     * Parses the location into a break id and returns the top-level breaks whose id matches
     * exactly. When the location cannot be parsed, the list is empty.
     */
    public ArrayList<BreakInfo> findBreaksByFile(String location) {
        ArrayList<BreakInfo> found = new ArrayList();
        String breakId = DebugTextUtils.parseBreakLocation(location);
        if (breakId == null) {
            return found;
        } else {
            Iterator iterator = this.breakInfos.iterator();

            while(iterator.hasNext()) {
                BreakInfo breakInfo = (BreakInfo)iterator.next();
                if (breakInfo.getBreakInfoId().compareTo(breakId) == 0) {
                    found.add(breakInfo);
                }
            }

            return found;
        }
    }

    /**
     * Shows a searchable, sorted list of the breaks with the focus in the search field and returns
     * whatever the dialog gives back, cast to BreakInfo.
     */
    public static BreakInfo selectBreak(ArrayList<BreakInfo> breakList) {
        ItemListModel model = new ItemListModel(breakList);
        HashMap<String, Object> options = new HashMap();
        options.put(SearchDialog.KEY_FOCUS_SEARCH, true);
        options.put(SearchDialog.KEY_SORT, true);
        options.put(SearchDialog.KEY_TITLE, GUI.getString("str_select_break"));
        options.put(SearchDialog.KEY_INITIAL_TEXT, "");
        return (BreakInfo)SearchDialog.showDialog(model, options);
    }

    public void setBreaksEnabled(ArrayList<BreakInfo> breakList, boolean enabled) {
        boolean umlTrace = false;

        BreakInfo breakInfo;
        // The for-update step redraws each break's editors after its body has run.
        for(Iterator iterator = breakList.iterator(); iterator.hasNext(); this.refreshBreakWindows(breakInfo)) {
            breakInfo = (BreakInfo)iterator.next();
            // Requests are removed only on an enabled-to-disabled change, while mBeEnable still
            // reads true.
            if (breakInfo.mBeEnable && !enabled) {
                this.uninstallBreakOrGroup(breakInfo);
            }

            breakInfo.mBeEnable = enabled;
            // Installing an already enabled break adds no duplicate to its group
            // (installSingleBreak checks for it) but does reset its hit count.
            if (enabled) {
                this.installBreakOrGroup(breakInfo);
            }

            if (breakInfo.isUMLTrace()) {
                umlTrace = true;
            }
        }

        if (umlTrace && GUI.connected) {
            UmlTraceManager.getInstance().openUmlWindow(true);
        }

        this.tableModel.fireTableDataChanged();
    }

    /**
     * Compares ids exactly, including policy and filter, over the top-level list only; group
     * members are not searched.
     */
    ArrayList<BreakInfo> findSameIdBreaks(BreakInfo breakInfo) {
        ArrayList<BreakInfo> found = new ArrayList();
        String breakId = breakInfo.getBreakInfoId();
        Iterator iterator = this.breakInfos.iterator();

        while(iterator.hasNext()) {
            BreakInfo other = (BreakInfo)iterator.next();
            if (other.getBreakInfoId().compareTo(breakId) == 0) {
                found.add(other);
            }
        }

        return found;
    }

    /**
     * Finds a break on the same spot, ignoring policy and filter by cutting each id at its first
     * "?". For example, "break at a.B:10?policy=1" matches "break at a.B:10?policy=2&x". Returns
     * null when none matches.
     */
    BreakInfo findEquivalentBreak(BreakInfo breakInfo) {
        String breakId = breakInfo.getBreakInfoId();
        if (breakId.contains("?")) {
            breakId = breakId.substring(0, breakId.indexOf("?"));
        }

        Iterator iterator = this.breakInfos.iterator();

        BreakInfo other;
        String otherId;
        BreakInfo item;
        while(iterator.hasNext()) {
            other = (BreakInfo)iterator.next();
            // A group is never matched by its own id; only its members are compared, and the
            // matching member is returned rather than the group.
            if (other.mBreakType == BreakInfo.BREAK_TYPE_GROUP) {
                // only enabled groups are searched
                if (!other.mBeEnable) {
                    continue;
                }

                Iterator items = other.mGroupBreakInfoList.iterator();

                while(items.hasNext()) {
                    item = (BreakInfo)items.next();
                    otherId = item.getBreakInfoId();
                    if (otherId.contains("?")) {
                        otherId = otherId.substring(0, otherId.indexOf("?"));
                    }

                    if (otherId.compareTo(breakId) == 0) {
                        return item;
                    }
                }
            } else {
                // Single breaks are compared the same way, with their id also cut at the first
                // "?".
                otherId = other.getBreakInfoId();
                if (otherId.contains("?")) {
                    otherId = otherId.substring(0, otherId.indexOf("?"));
                }

                if (otherId.compareTo(breakId) == 0) {
                    return other;
                }
            }
        }

        return null;
    }

    public void setBreakEnabled(BreakInfo breakInfo, boolean enabled) {
        // A null argument registers a new default BreakInfo, which is then given the requested
        // state below.
        if (breakInfo == null) {
            breakInfo = new BreakInfo();
            this.registerBreak(breakInfo, true);
        } else if (!enabled) {
            // Removes the requests while mBeEnable is still true, because uninstallBreak skips
            // breaks that are already disabled.
            this.uninstallBreakOrGroup(breakInfo);
        }

        // Enabling installs the break again even if it was already enabled; installSingleBreak
        // does not add it to its group twice.
        breakInfo.mBeEnable = enabled;
        if (enabled) {
            this.installBreakOrGroup(breakInfo);
        }

        if (breakInfo.isUMLTrace() && GUI.connected) {
            UmlTraceManager.getInstance().openUmlWindow(true);
        }

        this.refreshBreakWindows(breakInfo);
        this.tableModel.fireTableDataChanged();
    }

    public void setBreakEnabledById(String id, boolean enabled) {
        // Long.valueOf throws NumberFormatException for non-numeric text; an unknown id is
        // ignored.
        Long id_l = Long.valueOf(id);
        BreakInfo breakInfo = this.breakInfoById.get(id_l);
        if (breakInfo == null) {
            return;
        }

        this.setBreakEnabled(breakInfo, enabled);
    }

    /**
     * Returns null for an id not in the map; non-numeric text throws NumberFormatException.
     */
    public BreakInfo getBreakById(String id) {
        Long id_l = Long.valueOf(id);
        BreakInfo breakInfo = this.breakInfoById.get(id_l);
        return breakInfo;
    }

    /**
     * Opens the settings dialog in mode -1.
     */
    public void editBreak(long index) {
        this.editBreakInMode(index, -1);
    }

    public void editBreakInMode(long index, int dialogMode) {
        BreakInfo breakInfo = this.breakInfoById.get(index);
        // Groups open the group panel; all other types open the settings dialog, with
        // BreakAddCallback receiving the result.
        if (breakInfo.mBreakType == BreakInfo.BREAK_TYPE_GROUP) {
            BreakPanel.show(breakInfo, GUI.instance);
        } else {
            BreakSettingDialog.showDialogMode(breakInfo, dialogMode, new BreakAddCallback(this, breakInfo));
        }

    }

    /**
     * Opens the script of a break at a line (a "[break_by_script id]:line" link): a script file in
     * the editor, an inline script in the break settings.
     */
    public void triggerBreak(long id, int line) {
        // resolveScriptPath gives null for inline scripts, and those are edited in the break
        // dialog instead.
        String path = this.resolveScriptPath(id);
        if (path != null) {
            GUI.showSourceLine(path, String.valueOf(line));
        } else {
            this.editBreak(id);
        }
    }

    /**
     * Sets or removes the line break at the editor's caret.
     */
    public void toggleBreakpoint(SourceEditorPanel editor) {
        // toggleBreakpointAtCaret is the bookmark toggle; breaks are the gutter's break marks
        if (editor.hasBreakpointAt(editor.textArea.getCaretLineNumber())) {
            // When there is no break on the caret line, the break built for the caret position
            // goes through addBreak, so the settings dialog appears first.
            editor.removeBreakpointAtCaret();
        } else {
            this.addBreak(editor.getBreakInfoAtCaret());
        }
    }

    /**
     * Turns a "!file:" script into a path under the install's script directory, or returns null
     * for inline or disabled scripts.
     */
    public String resolveScriptPath(long index) {
        BreakInfo breakInfo = this.breakInfoById.get(index);
        // getScript gives "" when the script is disabled, so a disabled script never maps to a
        // file.
        String script = breakInfo.getScript();
        if (!script.trim().startsWith("!file:")) {
            return null;
        } else {
            String scriptFile = script.trim().substring("!file:".length());
            // Both slash kinds become the platform separator; "!file:sub/a.groovy" becomes
            // installDir, scriptDirName, "sub" and "a.groovy" joined by File.separator.
            String scriptPath = (GUI.installDir + File.separator + GUI.scriptDirName + File.separator + scriptFile).replace("\\", File.separator).replace("/", File.separator);
            return scriptPath;
        }
    }

    /**
     * Opens one dialog for editing several breaks at once; the list must not be empty, since its
     * first break is read.
     */
    public void editBreaks(Window parent, ArrayList<BreakInfo> breakList) {
        BreakInfo template = null;

        try {
            // The first break is cloned (shallowly) as the dialog's starting values;
            // BulkBreakUpdateCallback receives the whole list.
            template = (BreakInfo)breakList.get(0).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        BreakSettingDialog.showModalDialog(parent, template, new BulkBreakUpdateCallback(this, breakList), BreakpointDialog.MODE_LINE_VIEW);
    }

    /**
     * Redraws the editors of the break's class.
     */
    void refreshBreakWindows(BreakInfo breakInfo) {
        this.refreshWindowsForClass(breakInfo.mClassName);
    }

    /**
     * Editors that are null, still loading or without a gutter tracker are skipped.
     */
    void refreshWindowsForClass(String className) {
        Iterator editors = GUI.getEditors(className).iterator();

        while(editors.hasNext()) {
            SourceEditorPanel editor = (SourceEditorPanel)editors.next();
            if (editor != null && !editor.loading && editor.gutterTracker != null) {
                editor.gutterTracker.refresh(true);
                editor.updateUI();
            }
        }

    }

    /**
     * A set is used so an editor shared by several breaks is redrawn only once.
     */
    public void refreshWindowsForBreaks(ArrayList<BreakInfo> breakList) {
        HashSet<SourceEditorPanel> editors = new HashSet();

        BreakInfo breakInfo;
        // The for-update step adds the editors of each break's class after the break is read.
        for(Iterator iterator = breakList.iterator(); iterator.hasNext(); editors.addAll(GUI.getEditors(breakInfo.mClassName))) {
            breakInfo = (BreakInfo)iterator.next();
        }

        this.refreshWindows(editors);
    }

    public void refreshWindows(HashSet<SourceEditorPanel> editors) {
        Iterator iterator = editors.iterator();

        while(iterator.hasNext()) {
            SourceEditorPanel editor = (SourceEditorPanel)iterator.next();
            if (editor != null && !editor.loading && editor.gutterTracker != null) {
                editor.gutterTracker.refresh(true);
                editor.updateUI();
            }
        }

    }

    /**
     * Returns the breaks whose stored source path matches filePathId (ignoring case and
     * inner-class suffix), or whose outer class name is in classNames. Either argument may be null
     * to skip that test.
     */
    ArrayList<BreakInfo> findBreaksInClasses(String filePathId, HashSet<String> classNames) {
        ArrayList<BreakInfo> found = new ArrayList();
        Iterator iterator = this.breakInfoById.keySet().iterator();

        while(iterator.hasNext()) {
            Long id = (Long)iterator.next();
            BreakInfo breakInfo = this.breakInfoById.get(id);
            // A path match is added and skips the class test, so a break is never listed twice.
            if (filePathId != null && breakInfo.mFilePathId != null && DebugTextUtils.stripInnerClassSuffix(breakInfo.mFilePathId).compareToIgnoreCase(filePathId) == 0) {
                found.add(breakInfo);
                continue;
            }

            if (classNames != null && breakInfo.mClassName != null) {
                String className = breakInfo.mClassName;
                // Cuts at the first "$", so "a.B$Inner$X" is looked up as "a.B".
                if (className.indexOf("$") >= 0) {
                    className = className.substring(0, className.indexOf("$"));
                }

                if (classNames.contains(className)) {
                    found.add(breakInfo);
                }
            }
        }

        return found;
    }

    /**
     * Installs one enabled break under its first command, sharing requests with earlier breaks of
     * the same command. The frame state is asked for new requests only when no enabled group
     * exists yet.
     */
    public void installSingleBreak(BreakInfo breakInfo) {
        if (breakInfo.mBeEnable) {
            // A group break yields several commands, but this method is meant for single breaks;
            // only the first is used.
            String command = breakInfo.getCommand().get(0);
            BreakGroup group;
            // An enabled group already holds live requests, so the break only joins it.
            if ((group = this.breakpointStates.get(command)) != null && group.enabled) {
                if (!group.infos.contains(breakInfo)) {
                    group.infos.add(breakInfo);
                }

                // Each install starts the hit count, used by "<count:N>" items, over from 0.
                breakInfo.mHitCount = 0;
            } else {
                if (group == null) {
                    group = new BreakGroup(this, breakInfo);
                    this.breakpointStates.put(command, group);
                }

                // Asked again on each install while the group is missing or disabled.
                RequestGroup requests = this.requestManager.setBreakpoint(command);
                // The request group is remembered for the command so requests it creates later (on
                // class load) can still find their breaks.
                if (requests != null) {
                    this.groupCommands.put(requests, command);
                }
                breakInfo.mHitCount = 0;
                // A null result leaves the group in the map without requests and prints the
                // command list.
                if (requests == null) {
                    System.err.println("Fail to Setup breakpoint:" + breakInfo.getCommand());
                } else if (requests.getRequests().size() == 0) {
                    // No requests yet: the group is marked disabled, so the next install of this
                    // command asks the frame state again.
                    group.enabled = false;
                    if (GUI.connected) {
                        ;
                    }
                } else {
                    // Each request is mapped to the command; processBreakEvent looks events up
                    // through this map first.
                    group.enabled = true;
                    Iterator iterator = requests.getRequests().iterator();

                    while(iterator.hasNext()) {
                        EventRequest request = (EventRequest)iterator.next();
                        this.requestScriptIds.put(request, command);
                    }
                }
            }
        }

    }

    /**
     * A group installs each member separately, and each member is checked against its own
     * mBeEnable; a group with no member list installs nothing.
     */
    void installBreakOrGroup(BreakInfo breakInfo) {
        BreakInfo item;
        if (breakInfo.mBreakType == BreakInfo.BREAK_TYPE_GROUP) {
            if (breakInfo.mGroupBreakInfoList != null) {
                Iterator iterator = breakInfo.mGroupBreakInfoList.iterator();

                while(iterator.hasNext()) {
                    item = (BreakInfo)iterator.next();
                    this.installSingleBreak(item);
                }
            }
        } else {
            this.installSingleBreak(breakInfo);
        }

    }

    /**
     * Removes an enabled break from its group. With deleteRequest set and the group empty, it also
     * clears the breakpoint in the VM and forgets the group's requests.
     */
    void uninstallBreak(BreakInfo breakInfo, boolean deleteRequest) {
        if (breakInfo.mBeEnable) {
            String command = breakInfo.getCommand().get(0);
            BreakGroup group;
            if ((group = this.breakpointStates.get(command)) != null) {
                group.infos.remove(breakInfo);
                // Other breaks still in the group keep the requests alive.
                if (deleteRequest && group.infos.size() <= 0) {
                    if (GUI.connected) {
                        // The clear command is sent only while connected; the local state below is
                        // forgotten either way.
                        this.requestManager.executeCommand(breakInfo.getClearCommand());
                    }

                    this.breakpointStates.remove(command);
                    // Every request whose command has no group left is dropped. They are gathered
                    // first because removing keys while iterating the key set would throw
                    // ConcurrentModificationException.
                    ArrayList<EventRequest> removeList = new ArrayList();
                    Iterator iterator = this.requestScriptIds.keySet().iterator();

                    while(iterator.hasNext()) {
                        EventRequest request = (EventRequest)iterator.next();
                        if (!this.breakpointStates.containsKey(this.requestScriptIds.get(request))) {
                            removeList.add(request);
                        }
                    }

                    iterator = removeList.iterator();

                    while(iterator.hasNext()) {
                        EventRequest request = (EventRequest)iterator.next();
                        this.requestScriptIds.remove(request);
                    }
                }
            }
        }

    }

    /**
     * Mirror of installBreakOrGroup: each member of a group is uninstalled with its requests
     * deleted once unused.
     */
    void uninstallBreakOrGroup(BreakInfo breakInfo) {
        BreakInfo item;
        if (breakInfo.mBreakType == BreakInfo.BREAK_TYPE_GROUP) {
            if (breakInfo.mGroupBreakInfoList != null) {
                Iterator iterator = breakInfo.mGroupBreakInfoList.iterator();

                while(iterator.hasNext()) {
                    item = (BreakInfo)iterator.next();
                    this.uninstallBreak(item, true);
                }
            }
        } else {
            this.uninstallBreak(breakInfo, true);
        }

    }

    /**
     * Records the full stack of a suspended thread and returns its id, or -1 when the thread is
     * not suspended.
     */
    private int captureStack(ThreadReference threadRef) {
        // The id is taken before the frames are read, so a failed capture still uses up an id.
        int stackId = this.count_stack++;

        try {
            List frames = threadRef.frames();
            ArrayList<String> lines = new ArrayList();
            Iterator iterator = frames.iterator();

            while(iterator.hasNext()) {
                StackFrame frame = (StackFrame)iterator.next();
                lines.add(locationString(frame, false));
            }

            this.stackTraces.put(stackId, lines);
            return stackId;
        } catch (IncompatibleThreadStateException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Lower-cases the name, strips one leading and one trailing quote from the filter, and reports
     * whether any non-empty "|"-separated pattern matches. For example, "'get*|set*'" yields the
     * patterns "get*" and "set*".
     */
    private boolean matchesFilter(String name, String filter) {
        // A null name never matches.
        if (name == null) {
            return false;
        } else {
            String lowerName = name.toLowerCase();
            if (filter.startsWith("\"") || filter.startsWith("'")) {
                filter = filter.substring(1);
            }

            if (filter.endsWith("\"") || filter.endsWith("'")) {
                filter = filter.substring(0, filter.length() - 1);
            }

            // The patterns are not lower-cased here; captureFilteredStack passes a filter it has
            // already lower-cased.
            String[] patterns = filter.split("\\|");
            int count = patterns.length;

            for(int index = 0; index < count; ++index) {
                String pattern = patterns[index];
                // Empty patterns are skipped, so an empty filter matches nothing.
                if (!pattern.isEmpty() && TextUtils.matchesWildcardOrExact(pattern, lowerName)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Returns the frames for a stack capture. A depth of 1 or 2 with a known location gives a
     * short list whose top frame is built from the event location; any other depth returns the
     * thread's full list.
     */
    public static List<StackFrame> getFrames(ThreadReference threadRef, Location location, int depth) {
        try {
            // For example, depth 0, depth 5 or a null location returns all frames of the thread.
            if (depth <= 0 || depth > 2 || location == null) {
                return threadRef.frames();
            }
        } catch (IncompatibleThreadStateException e) {
            e.printStackTrace();
        }

        // Reached for depth 1 or 2, or when reading all frames failed; in the latter case a depth
        // outside 1..2 gives an empty list.
        ArrayList frames = new ArrayList();
        if (depth >= 1) {
            frames.add(new SyntheticStackFrame(location, threadRef));
        }

        if (depth == 2) {
            try {
                // Frame 1 is read from the thread; if that fails, the list keeps only the
                // synthetic top frame.
                frames.add(threadRef.frame(1));
            } catch (IncompatibleThreadStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                ;
            }
        }

        return frames;
    }

    /**
     * Index 0 with a known location gives a frame built from that location; other indexes are read
     * from the thread.
     */
    public static StackFrame getFrame(ThreadReference threadRef, Location location, int index) {
        try {
            // A null location makes even index 0 read from the thread.
            if (index >= 1 || location == null) {
                return threadRef.frame(index);
            }
        } catch (IncompatibleThreadStateException e) {
            System.err.println("getStackFrame IncompatibleThreadStateException:loc=" + (location == null ? "null" : location.toString()) + ",index=" + String.valueOf(index));
        }

        // A failed read for index 1 or more gives null, and a negative index with a location also
        // gives null.
        return index == 0 ? new SyntheticStackFrame(location, threadRef) : null;
    }

    /**
     * Records a stack for a "<stack:...>" item and returns its id, or -1 when the stack is
     * rejected. Synchronized with getStackTrace and clearState, which share the counter and map.
     */
    private synchronized int captureFilteredStack(ThreadReference threadRef, boolean skipSelfCalls, Location currentLocation, int maxFrames, String filter) {
        // The id is used up even when the stack is rejected below.
        int stackId = this.count_stack++;
        String lowerFilter;
        // A null filter becomes "", which matches no method, so the tests below pass.
        if (filter == null) {
            lowerFilter = "";
        } else {
            lowerFilter = filter.toLowerCase();
        }

        // The frame count limit is passed here too, so a limit of 1 or 2 reads only that many
        // frames.
        List frames = getFrames(threadRef, currentLocation, maxFrames);
        ArrayList<String> lines = new ArrayList();
        int frameCount = 0;
        // The stack is rejected when the top method matches the filter.
        if (lowerFilter != null && this.matchesFilter(((StackFrame)frames.get(0)).location().method().name(), lowerFilter)) {
            return -1;
        }

        // skip the stack when the caller is in the same class as the current frame
        if (frames.size() >= 2 && skipSelfCalls) {
            // An unknown class for the top frame rejects the stack.
            String currentClass = stackFrameClass((StackFrame)frames.get(0));
            if (currentClass == null) {
                return -1;
            }

            String callerClass = stackFrameClass((StackFrame)frames.get(1));
            // When frame 1's class is unknown or its method matches the filter, the caller is the
            // first later frame with a known class and unfiltered method. If none qualifies, the
            // last frame scanned is used.
            if (callerClass == null || this.matchesFilter(((StackFrame)frames.get(1)).location().method().name(), lowerFilter)) {
                for(int index = 2; index < frames.size(); ++index) {
                    callerClass = stackFrameClass((StackFrame)frames.get(index));
                    if (callerClass != null && !this.matchesFilter(((StackFrame)frames.get(index)).location().method().name(), lowerFilter)) {
                        break;
                    }
                }
            }

            // A call from the same class, compared ignoring case, is rejected: a.Foo.run called
            // from a.Foo.start is skipped, while a call from a.Bar is kept.
            if (callerClass != null && currentClass.compareToIgnoreCase(callerClass) == 0) {
                return -1;
            }
        }

        Iterator iterator = frames.iterator();

        while(iterator.hasNext()) {
            StackFrame frame = (StackFrame)iterator.next();
            lines.add(locationString(frame, false));
            ++frameCount;
            // maxFrames of 0 or less keeps every frame; a positive value keeps that many from the
            // top.
            if (maxFrames > 0 && frameCount >= maxFrames) {
                break;
            }
        }

        this.stackTraces.put(stackId, lines);
        return stackId;
    }

    /**
     * Returns null for an id never captured, removed, or cleared by clearState.
     */
    public synchronized ArrayList<String> getStackTrace(int stackId) {
        return this.stackTraces.get(stackId);
    }

    /**
     * Builds the dump tree for the expressions and stores it under the next dump id.
     */
    private int storeDump(String expressions, int depth) {
        int dumpId = this.count_dump++;
        VariableNode dump = this.buildDump(expressions, depth);
        this.dumpResults.put(dumpId, dump);
        return dumpId;
    }

    /**
     * Builds a tree holding a copy of each expression's value. Each line of the input is one
     * expression, optionally ending in ",N" to set its own depth.
     */
    public VariableNode buildDump(String expressions, int depth) {
        VariableNode root = VariableNode.createNode("");
        String[] lines = expressions.split("\n");
        int count = lines.length;

        for(int index = 0; index < count; ++index) {
            String expression = lines[index];
            int lineDepth = depth;
            // Only an all-digit part after the last comma counts as a depth: "obj.map,2" uses
            // depth 2, while "a,b" stays one expression at the default depth.
            if (expression.contains(",")) {
                String depthText = expression.substring(expression.lastIndexOf(",") + 1).trim();
                if (TextUtils.digitPattern.matcher(depthText).matches()) {
                    lineDepth = Integer.valueOf(depthText);
                    expression = expression.substring(0, expression.lastIndexOf(","));
                }
            }

            // "return" dumps the method-exit value saved by handleDebugEvent; it is null for
            // events other than method exit.
            if ("return".equals(expression)) {
                VariableNode returnNode = this.breakDumpRoot.addValueNode("return", deviceHandler.mReturnValue);
                returnNode.copyDump(lineDepth, root);
            } else if ("{Locals}".compareToIgnoreCase(expression) == 0) {
                // "{Locals}", in any letter case, copies every local variable of the current
                // frame.
                ArrayList locals = GUI.getLocalVariables(this.breakDumpRoot);
                Iterator iterator = locals.iterator();

                while(iterator.hasNext()) {
                    VariableNode local = (VariableNode)iterator.next();
                    local.copyDump(lineDepth, root);
                }
            } else {
                // Any other text is looked up as a variable under the break root; names not found
                // add nothing.
                VariableNode node = GUI.findVariable(expression, this.breakDumpRoot);
                if (node != null) {
                    node.copyDump(lineDepth, root);
                }
            }
        }

        return root;
    }

    /**
     * Copies every local of the current frame into a new root at the given depth and stores it
     * under the next dump id.
     */
    private int storeLocalsDump(int depth) {
        int dumpId = this.count_dump++;
        ArrayList locals = GUI.getLocalVariables(this.breakDumpRoot);
        VariableNode root = VariableNode.createNode("");
        Iterator iterator = locals.iterator();

        while(iterator.hasNext()) {
            VariableNode local = (VariableNode)iterator.next();
            local.copyDump(depth, root);
        }

        this.dumpResults.put(dumpId, root);
        return dumpId;
    }

    /**
     * Frees one captured stack; later lookups of the id give null.
     */
    public void removeStackTrace(int stackId) {
        this.stackTraces.remove(stackId);
    }

    /**
     * Returns null for an unknown or cleared id.
     */
    public VariableNode getDump(int dumpId) {
        return this.dumpResults.get(dumpId);
    }

    /**
     * Frees all dumps and stacks and restarts both counters at 0, so new captures reuse ids that
     * earlier output may still show.
     */
    public synchronized void clearState() {
        this.dumpResults.clear();
        this.stackTraces.clear();
        this.count_stack = 0;
        this.count_dump = 0;
    }

    /**
     * Runs a simple break script: "|"-separated items whose results are joined in the output
     * buffer and printed as one line. Items may be quoted text, expressions, or "<...>" commands
     * such as <stack:...>, <count:...>, <dump:...>, <locals>, <pos> and <trace>.
     */
    private void runSimpleScript(ThreadReference threadRef, BreakInfo breakInfo, Event event) {
        String[] items = breakInfo.getScript().split("\\|");
        // The buffer is shared by all hits, so it is emptied before each run.
        this.output.setLength(0);
        int count = items.length;

        for(int index = 0; index < count; ++index) {
            String rawItem;
            // Leading "[...]" tags are copied as they are: "[A][B]<thread>" writes "[A][B]" and
            // leaves "<thread>" to handle.
            for(rawItem = items[index]; rawItem.startsWith("[") && rawItem.indexOf("]") > 0; rawItem = rawItem.substring(rawItem.indexOf("]") + 1)) {
                this.output.append(rawItem.substring(0, rawItem.indexOf("]") + 1));
            }

            String item = rawItem.trim();
            // Text in double quotes is written without the quotes.
            if (item.startsWith("\"") && item.endsWith("\"")) {
                this.output.append(item.substring(1, item.length() - 1));
            } else if (item.startsWith("<stack:")) {
                // Arguments are "maxFrames,skipSelfCalls,filter,displayType" with the closing ">"
                // removed. For example, "<stack:5,1,get*>" keeps up to 5 frames, skips self calls
                // and filters methods matching "get*".
                String args = item.substring("<stack:".length());
                args = args.substring(0, args.length() - 1);
                String[] params = args.split(",");
                // "<stack:>" with no arguments captures nothing; only the closing "|" is written.
                if (!args.trim().isEmpty()) {
                    int maxFrames = -1;
                    String first = null;
                    if (params.length >= 1) {
                        first = params[0];
                    }

                    if (first != null) {
                        maxFrames = TextUtils.parseIntOrDefault(params[0], -1);
                    }

                    String skipText;
                    if (params.length >= 2) {
                        skipText = params[1];
                    } else {
                        skipText = "";
                    }

                    // The skip flag is on for "true" in any case or for a number greater than 0.
                    boolean skipSelfCalls = skipText.compareToIgnoreCase("true") == 0;
                    if (TextUtils.isParsableInRadix(skipText, 10)) {
                        skipSelfCalls = Integer.valueOf(params[1]) > 0;
                    }

                    String filter;
                    if (params.length >= 3) {
                        filter = params[2];
                    } else {
                        filter = "";
                    }

                    String displayType = null;
                    if (params.length >= 4) {
                        displayType = params[3];
                    }

                    // An empty filter, "0" or "null" means no filter.
                    if (filter.isEmpty() || filter.compareToIgnoreCase("0") == 0 || filter.compareToIgnoreCase("null") == 0) {
                        filter = null;
                    }

                    int stackId = this.captureFilteredStack(threadRef, skipSelfCalls, ((LocatableEvent)event).location(), maxFrames, filter);
                    // A rejected stack ends the whole script without printing, so this hit leaves
                    // no output line.
                    if (stackId < 0) {
                        return;
                    }

                    if (displayType != null) {
                        this.output.append("|<stack:#").append(String.valueOf(stackId)).append(",").append(displayType).append(">|");
                    } else {
                        this.output.append("|<stack:#").append(String.valueOf(stackId)).append(">|");
                    }
                }
            } else if (item.equalsIgnoreCase("<stack>")) {
                // Plain "<stack>" captures every frame and uses the display type from AppSettings.
                int stackId = this.captureStack(threadRef);
                if (stackId < 0) {
                    return;
                }

                this.output.append("|<stack:#").append(String.valueOf(stackId)).append(",").append(AppSettings.stackDisplayType).append(">|");
            } else if (item.equalsIgnoreCase("<thread>")) {
                // Writes the name of the thread that hit the break.
                this.output.append(threadRef.name());
            } else if (item.startsWith("<count:")) {
                // "<count:N,show>" counts hits and uninstalls the break on the Nth; for example,
                // "<count:3,true>" removes the break's requests on the third hit and writes "3".
                String args = item.substring("<count:".length());
                String[] params = args.substring(0, args.length() - 1).split(",");
                // The count rises only when N is a decimal number.
                if (params.length > 0 && TextUtils.isParsableInRadix(params[0], 10)) {
                    ++breakInfo.mHitCount;
                    if (breakInfo.mHitCount >= Integer.valueOf(params[0])) {
                        this.unhookBreak(breakInfo);
                    }
                }

                // The count is written when the second argument is a number above 0 or "true".
                if (params.length > 1 && (TextUtils.isParsableInRadix(params[1], 10) && Integer.valueOf(params[1]) > 0 || params[1].toLowerCase().trim().compareTo("true") == 0)) {
                    this.output.append(String.valueOf(breakInfo.mHitCount));
                }
            } else if (item.startsWith("<dump:")) {
                // "<dump:expr,N>" dumps one expression, 3 levels deep unless an all-digit N
                // follows the last comma.
                String expression = item.substring("<dump:".length());
                expression = expression.substring(0, expression.length() - 1);
                int depth = 3;
                if (expression.contains(",")) {
                    String depthText = expression.substring(expression.lastIndexOf(",") + 1).trim();
                    if (TextUtils.digitPattern.matcher(depthText).matches()) {
                        depth = Integer.valueOf(depthText);
                        expression = expression.substring(0, expression.lastIndexOf(","));
                    }
                }

                // With AppSettings.enabledByDefault the dump is stored and referenced by id;
                // otherwise its tree text is written inline.
                if (AppSettings.enabledByDefault) {
                    int dumpId = this.storeDump(expression, depth);
                    this.output.append("<dump:#").append(dumpId).append(":").append(expression).append(">");
                } else {
                    VariableNode node = GUI.findVariable(expression, this.breakDumpRoot);
                    if (node != null) {
                        this.output.append(node.dumpTree(depth));
                    }
                }
            } else if (item.startsWith("<locals")) {
                // "<locals>" or "<locals:N>" writes the current frame's locals.
                this.appendLocals(item, this.output);
            } else if (item.equalsIgnoreCase("<pos>")) {
                // "<pos>" writes a timestamped, clickable link to the event location.
                this.output.append(this.formatLocation(((LocatableEvent)event).location(), null, true, true));
            } else if (!item.equalsIgnoreCase("<trace>") && !item.equalsIgnoreCase("<trace_stack>")) {
                // "<expression>" notifies the expression listeners and ends the script, so nothing
                // from this hit is printed.
                if (item.equalsIgnoreCase("<expression>")) {
                    this.runExpressionListeners();
                    return;
                }

                // Any other "<...>" item is passed through after a "|" for the output view to
                // interpret; plain text is evaluated as an expression in the current frame.
                if (item.startsWith("<")) {
                    this.output.append("|").append(item);
                } else {
                    this.output.append(this.requestManager.evalText(item));
                }
            } else {
                // "<trace>" and "<trace_stack>" write the position and then the locals at
                // AppSettings.traceDumpLevel, or at depth 1 when that is not a decimal number.
                this.output.append(this.formatLocation(((LocatableEvent)event).location(), null, true, true));
                this.output.append("|");
                String dumpLevel = AppSettings.traceDumpLevel;
                if (TextUtils.isParsableInRadix(dumpLevel, 10)) {
                    this.appendLocals("<locals:" + dumpLevel + ">", this.output);
                } else {
                    this.appendLocals("<locals>", this.output);
                }

                // "<trace_stack>" adds the caller's location on a new line as an inactive link, if
                // frame 1 can be read.
                if (item.equalsIgnoreCase("<trace_stack>")) {
                    this.output.append("|\n");
                    StackFrame callerFrame = getFrame(threadRef, ((LocatableEvent)event).location(), 1);
                    if (callerFrame != null) {
                        this.output.append("\t\t-|").append(this.formatLocation(callerFrame.location(), null, false, false));
                    }
                }
            }

            // Each item ends with "|", so every item is a separate field in the printed line.
            this.output.append("|");
        }

        GUI.print(this.output.toString(), true);
        this.output.setLength(0);
    }

    /**
     * When listeners are waiting, notifies each once, removes the requests of the expression
     * breaks, and stops waiting. The expression breaks themselves are kept for the next
     * addExpressionListener.
     */
    public void runExpressionListeners() {
        if (this.be_waitingFor_expression) {
            ActionEvent expressionEvent = new ActionEvent("", 0, "expression");
            Iterator listeners = this.expressionListeners.iterator();

            while(listeners.hasNext()) {
                ActionListener listener = (ActionListener)listeners.next();
                listener.actionPerformed(expressionEvent);
            }

            Iterator breaks = this.expressionBreaks.iterator();

            while(breaks.hasNext()) {
                BreakInfo breakInfo = (BreakInfo)breaks.next();
                // Goes through the static instance, which may differ from this manager.
                getInstance().uninstallBreak(breakInfo, true);
            }

            this.expressionListeners.clear();
            this.be_waitingFor_expression = false;
        }
    }

    /**
     * Installs the expression breaks and queues the listener for the next hit. On the first call
     * the breaks are built from AppSettings.expressionBreakPoint, for example
     * "a.B:42|a.C:run|a.D".
     */
    public void addExpressionListener(ActionListener listener) {
        if (this.expressionBreaks == null) {
            this.expressionBreaks = new ArrayList();
            // A blank setting leaves an empty list, and this first call returns without adding the
            // listener; later calls add it with no breaks to fire it.
            String breakPoints = AppSettings.expressionBreakPoint.trim();
            if (breakPoints.isEmpty()) {
                return;
            }

            String[] entries = breakPoints.split("\\|");
            int count = entries.length;

            for(int index = 0; index < count; ++index) {
                String entry = entries[index];
                BreakInfo breakInfo = new BreakInfo();
                String position = null;
                String className = entry;
                // "Class:rest" splits at the first colon; without a colon the whole entry is the
                // class.
                if (entry.contains(":")) {
                    position = entry.substring(entry.indexOf(":") + 1);
                    className = entry.substring(0, entry.indexOf(":"));
                }

                breakInfo.mEnableScript = true;
                breakInfo.mBeSuspend = false;
                breakInfo.mBreakScript = "<expression>";
                // A bare class becomes a line break at line -1, the class-entry form of
                // makeBreakPath; "a.D" gives "a.D:[class][entry]".
                if (position == null) {
                    breakInfo.mBreakType = BreakInfo.BREAK_TYPE_LINE;
                    breakInfo.mLineNo = -1;
                    breakInfo.mClassName = className;
                } else if (TextUtils.isParsableInRadix(position, 10)) {
                    breakInfo.mBreakType = BreakInfo.BREAK_TYPE_LINE;
                    breakInfo.mLineNo = Integer.valueOf(position);
                    breakInfo.mClassName = className;
                } else {
                    // Any other position is a method name: "a.C:run" becomes a method break on
                    // a.C.run.
                    breakInfo.mBreakType = BreakInfo.BREAK_TYPE_METHOD;
                    breakInfo.mClassName = className;
                    breakInfo.mMethod = position;
                }

                this.expressionBreaks.add(breakInfo);
            }
        }

        Iterator iterator = this.expressionBreaks.iterator();

        while(iterator.hasNext()) {
            BreakInfo breakInfo = (BreakInfo)iterator.next();
            // Installed on each call because runExpressionListeners removes their requests after
            // each notification.
            getInstance().installSingleBreak(breakInfo);
        }

        this.expressionListeners.add(listener);
        this.be_waitingFor_expression = true;
    }

    /**
     * Writes the current frame's locals for an item such as "<locals>" or "<locals:2>", as a
     * stored dump reference or as inline tree text.
     */
    private void appendLocals(String item, StringBuilder builder) {
        String args = item.substring("<locals".length());
        if (args.startsWith(":")) {
            args = args.substring(1);
        }

        // Drops the closing ">"; for example, "<locals:2>" yields "2" and "<locals>" yields "".
        String depthText = args.substring(0, args.length() - 1);
        // No depth given means depth 1.
        if (depthText.trim().isEmpty()) {
            depthText = "1";
        }

        // A non-numeric depth writes nothing.
        if (TextUtils.isParsableInRadix(depthText, 10)) {
            // The stored form is referenced by id; a failure while storing is printed and writes
            // nothing.
            if (AppSettings.enabledByDefault) {
                try {
                    int dumpId = this.storeLocalsDump(Integer.valueOf(depthText));
                    builder.append("<dump:#").append(dumpId).append(":{locals}>");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ArrayList locals = GUI.getLocalVariables(this.breakDumpRoot);
                builder.append("\n").append("{Locals}").append(":\n");
                Iterator iterator = locals.iterator();

                while(iterator.hasNext()) {
                    VariableNode local = (VariableNode)iterator.next();
                    if (local != null) {
                        builder.append(local.dumpTree(Integer.valueOf(depthText)));
                        builder.append("\n");
                    }
                }
            }
        }

    }

    /**
     * Joins the argument type names in brackets, short names unless fullNames is set:
     * (java.lang.String, int) becomes "(String,int)". A null method gives "()".
     */
    private static String methodSignature(Method method, boolean fullNames) {
        String signature = "";
        if (method != null) {
            String typeName;
            for(Iterator iterator = method.argumentTypeNames().iterator(); iterator.hasNext(); signature = signature + typeName) {
                typeName = (String)iterator.next();
                if (!signature.isEmpty()) {
                    signature = signature + ",";
                }

                // Only the part after the last dot is kept, so nested types keep their "$" form.
                if (!fullNames && typeName.contains(".")) {
                    typeName = typeName.substring(typeName.lastIndexOf(".") + 1);
                }
            }
        }

        return "(" + signature + ")";
    }

    /**
     * Formats a frame's location text for stack output by appending the method and signature.
     * Returns "" when the location cannot be turned into text.
     */
    public static String locationString(StackFrame frame, boolean fullNames) {
        String location;
        try {
            location = frame.location().toString();
        } catch (IllegalArgumentException e) {
            System.err.println("getStackLocation:" + e.getMessage());
            return "";
        }

        // The location text is split at every colon, and the number of parts selects the format.
        String[] parts = location.split("\\:");
        String methodName = "";
        String signature = "";
        // Line "0" is replaced by the method: text "a.B:0" becomes "a.B:run(String)".
        if (parts.length == 2 && parts[1].compareToIgnoreCase("0") == 0) {
            if (frame.location().method() != null && !frame.location().method().name().isEmpty()) {
                methodName = frame.location().method().name();
                signature = methodSignature(frame.location().method(), fullNames);
            }

            location = parts[0] + ":" + methodName + signature;
        } else if (parts.length > 1) {
            if (frame.location().method() != null && !frame.location().method().name().isEmpty()) {
                methodName = frame.location().method().name();
                signature = methodSignature(frame.location().method(), fullNames);
            }

            // Other text with a colon keeps its line: "a.B:12" becomes "a.B:12--run(String)". Text
            // without a colon is returned unchanged.
            location = location + "--" + methodName + signature;
        }

        return location;
    }

    /**
     * Returns the class part of a frame's location: the text before the last colon, or, without a
     * colon, the method's text up to its last dot.
     */
    public static String stackFrameClass(StackFrame frame) {
        String location = frame.location().toString();
        // For example, location text "a.B:12" gives "a.B".
        if (location.indexOf(":") > 0) {
            return location.substring(0, location.lastIndexOf(":"));
        } else {
            if (frame.location().method() != null) {
                String methodName;
                // A method name starting with "-" gives null, which captureFilteredStack treats as
                // an unknown class.
                if ((methodName = frame.location().method().name()) != null && methodName.startsWith("-")) {
                    return null;
                }

                location = frame.location().method().toString();
                if (location.indexOf(".") >= 0) {
                    location = location.substring(0, location.lastIndexOf("."));
                }
            }

            return location;
        }
    }

    /**
     * Prints a reference to the full stack of the debugger's current thread; nothing is printed
     * when that thread is not suspended.
     */
    public void dumpCurrentStack() {
        int stackId = this.captureStack(GUI.vmSession.getThreadState().getCurrentThread());
        if (stackId >= 0) {
            GUI.print("|<stack:" + String.valueOf(stackId) + "," + AppSettings.stackDisplayType + ">|", true);
        }
    }

    /**
     * Captures a stack the way a "<stack:...>" item does, for the current thread at the event
     * location, and prints its reference unless the stack was rejected.
     */
    public void captureStackFor(boolean skipSelfCalls, Event event, int maxFrames, String filter) {
        int stackId = this.captureFilteredStack(GUI.vmSession.getThreadState().getCurrentThread(), skipSelfCalls, ((LocatableEvent)event).location(), maxFrames, filter);
        if (stackId >= 0) {
            GUI.print("|<stack:" + String.valueOf(stackId) + ">|", true);
        }
    }

    /**
     * Prints one expression's value tree, 3 levels deep unless an all-digit ",N" follows the last
     * comma. For example, "obj,5" dumps obj 5 levels deep.
     */
    public void dumpVariable(String expression) {
        String text = "";
        int depth = 3;
        if (expression.contains(",")) {
            String depthText = expression.substring(expression.lastIndexOf(",") + 1).trim();
            if (TextUtils.digitPattern.matcher(depthText).matches()) {
                depth = Integer.valueOf(depthText);
                expression = expression.substring(0, expression.lastIndexOf(","));
            }
        }

        // The stored form prints only the dump id, not the expression text.
        if (AppSettings.enabledByDefault) {
            int dumpId = this.storeDump(expression, depth);
            text = text + "<dump:#" + dumpId + ">";
        } else {
            VariableNode node;
            // In the inline form, "<return>" with angle brackets selects the saved method-exit
            // value.
            if ("<return>".equals(expression)) {
                node = this.breakDumpRoot.addValueNode("return", deviceHandler.mReturnValue);
            } else {
                node = GUI.findVariable(expression, this.breakDumpRoot);
            }

            if (node != null) {
                text = text + node.dumpTree(depth);
            }
        }

        GUI.print(text, true);
    }

    /**
     * Prints the current frame's locals at the given depth, as a stored dump reference or as
     * inline trees.
     */
    public void dumpLocals(int depth) {
        String text = "";
        if (AppSettings.enabledByDefault) {
            int dumpId = this.storeLocalsDump(depth);
            text = text + "<dump:#" + dumpId + ":locals>";
        } else {
            ArrayList locals = GUI.getLocalVariables(this.breakDumpRoot);
            text = text + "\n{Locals}:\n";
            Iterator iterator = locals.iterator();

            while(iterator.hasNext()) {
                VariableNode local = (VariableNode)iterator.next();
                if (local != null) {
                    text = text + local.dumpTree(depth);
                    text = text + "\n";
                }
            }
        }

        GUI.print(text, true);
    }

    /**
     * Result as text, through the frame state.
     */
    public String evaluateExpression(String expression) {
        return this.requestManager.evalText(expression);
    }

    /**
     * Result as a JDI Value, through the frame state.
     */
    public Value getValue(String expression) {
        return this.requestManager.evalValue(expression);
    }

    /**
     * Evaluated through the frame state's evalWithoutFrame.
     */
    public Value getVariableValue(String expression) {
        return this.requestManager.evalWithoutFrame(expression);
    }

    /**
     * Runs a Groovy break script. The script is read from its file if it starts with "!file:",
     * given an id header, and run from the compiled cache or handed to ScriptManager to load.
     */
    private void runScriptBreak(ThreadReference threadRef, BreakInfo breakInfo, Event event) {
        // The default is taken from the break's suspend flag; the script may replace it through
        // setState before processBreakEvent reads it.
        if (breakInfo.mBeSuspend) {
            scriptState.resumeCommand = "break";
        } else {
            scriptState.resumeCommand = "resume";
        }

        String script = breakInfo.getScript();
        // Lets the script see which break and event triggered it.
        deviceHandler.currentBreakInfo = breakInfo;
        deviceHandler.currentEvent = event;
        if (script.trim().startsWith("!file:")) {
            String scriptFile = script.trim().substring("!file:".length());
            String scriptPath = (GUI.installDir + File.separator + GUI.scriptDirName + File.separator + scriptFile).replace("\\", File.separator).replace("/", File.separator);
            String fileName = (new File(scriptPath)).getName();
            String fileScript = null;
            long lastModified = (new File(scriptPath)).lastModified();
            // The cached text is used only while the file's last-modified time equals the stored
            // one.
            if (this.fileModified.containsKey(scriptPath) && lastModified == this.fileModified.get(scriptPath)) {
                fileScript = ScriptUtils.addScriptId(this.fileScriptCache.get(scriptPath), "[break_by_file " + String.valueOf(breakInfo.mIndex) + " - " + fileName + "]");
            }

            if (fileScript == null) {
                fileScript = ScriptUtils.addScriptId(FileUtil.readTextDefault(scriptPath), "[break_by_file " + String.valueOf(breakInfo.mIndex) + " - " + fileName + "]");
                this.fileModified.put(scriptPath, lastModified);
                this.fileScriptCache.put(scriptPath, fileScript);
            }

            script = fileScript;
        } else {
            // Inline scripts get "[break_by_script <index>]", the form triggerBreak resolves.
            script = ScriptUtils.addScriptId(script, "[break_by_script " + String.valueOf(breakInfo.mIndex) + "]");
        }

        // The compiled cache is keyed by the full text with its header, so the same script under
        // another break index compiles separately.
        if (this.compiledScriptCache.containsKey(script)) {
            GroovyObject compiled = this.compiledScriptCache.get(script);
            DeviceHandler._setScriptPath(deviceHandler, ScriptUtils.getScriptId(script));
            this.runGroovy(compiled);
            // The event is cleared only on this path; on the load path it stays set until the next
            // event handler replaces it.
            deviceHandler.currentEvent = null;
        } else {
            String loadedScript = script;
            // The manager-backed loader and BreakScriptLoadListener receive the load result for
            // this text.
            ScriptManager.getInstance().loadScript(true, loadedScript, GUI.installDir + File.separator + GUI.scriptDirName + File.separator, deviceHandler, new ManagerScriptItemLoader(this), new BreakScriptLoadListener(this, loadedScript));
        }
    }

    /**
     * Calls the script's "run" method with deviceHandler as argument and prints any non-null
     * result. Exceptions are logged and printed, not thrown, so event handling goes on after a
     * failing script.
     */
    void runGroovy(GroovyObject script) {
        if (script != null) {
            try {
                Object result = script.invokeMethod("run", deviceHandler);
                if (result != null) {
                    GUI.print(result.toString(), true);
                }
            } catch (Exception e) {
                deviceHandler.logException(e);
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs console script text against the given thread with no current break or event, from the
     * compiled cache when possible.
     */
    public void runConsoleScript(String scriptText, String commandLine, ThreadReference threadRef) {
        // Makes the given thread the debugger's current one before the script runs.
        GUI.vmSession.getThreadState().setCurrentThread(threadRef);
        deviceHandler.currentBreakInfo = null;
        deviceHandler.currentEvent = null;
        if (this.compiledScriptCache.containsKey(scriptText)) {
            GroovyObject compiled = this.compiledScriptCache.get(scriptText);
            DeviceHandler._setScriptPath(deviceHandler, "[console_script]");
            // On the cached path the command line reaches the script as the "cmd_para" argument;
            // on the load path it goes to ScriptLoadOkListener.
            if (commandLine != null) {
                HashMap<String, Object> scriptArgs = new HashMap();
                scriptArgs.put("cmd_para", commandLine);
                DeviceHandler._setScriptArg(deviceHandler, scriptArgs);
            }

            this.runGroovy(compiled);
        } else {
            // A progress dialog is shown while the script loads and is passed to the listener.
            IndeterminateProgressDialog progress = IndeterminateProgressDialog.display(new EmptyActionListener(this), GUI.getString("str_msg_load_script"));
            // The header "[console_script]" is added only for loading; the cache lookup above uses
            // the bare text.
            String scriptWithId = ScriptUtils.addScriptId(scriptText, "[console_script]");
            ScriptManager.getInstance().loadScript(false, scriptWithId, GUI.installDir + File.separator + GUI.scriptDirName + File.separator, deviceHandler, new ScriptItemLoader(this), new ScriptLoadOkListener(this, progress, scriptText, commandLine));
        }

    }

    /**
     * The list is created on first use, and a listener already present is not added again.
     */
    public void addActionListener(ActionListener listener) {
        if (this.actionListeners == null) {
            this.actionListeners = new ArrayList();
        }

        if (!this.actionListeners.contains(listener)) {
            this.actionListeners.add(listener);
        }

    }

    /**
     * Does nothing if the list was never created or does not hold the listener.
     */
    public void removeActionListener(ActionListener listener) {
        if (this.actionListeners != null) {
            if (this.actionListeners.contains(listener)) {
                this.actionListeners.remove(listener);
            }

        }
    }

    /**
     * Same rules as addActionListener, for exception listeners.
     */
    public void addExceptionListener(ActionListener listener) {
        if (this.exceptionListeners == null) {
            this.exceptionListeners = new ArrayList();
        }

        if (!this.exceptionListeners.contains(listener)) {
            this.exceptionListeners.add(listener);
        }

    }

    /**
     * Does nothing if the list was never created or does not hold the listener.
     */
    public void removeExceptionListener(ActionListener listener) {
        if (this.exceptionListeners != null) {
            if (this.exceptionListeners.contains(listener)) {
                this.exceptionListeners.remove(listener);
            }

        }
    }

    public void setEventListener(ActionListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Passes the event and its type to the event listener through the shared argument map and
     * returns true only when the listener stored Boolean.TRUE under "return".
     */
    boolean fireEvent(Object evt, String type) {
        this.eventArgs.clear();
        this.eventArgs.put("type", type);
        this.eventArgs.put("evt", evt);
        this.breakHandlerEvent.setSource(this.eventArgs);
        this.eventListener.actionPerformed(this.breakHandlerEvent);
        Boolean result = (Boolean)this.eventArgs.get("return");
        // A missing or false "return" entry gives false.
        return result != null && result ? true : false;
    }

    /**
     * Builds text such as thread="main", followed by the formatted location.
     */
    String describeEvent(DebugEventWrapper eventWrapper) {
        Location location = eventWrapper.location();
        String description = "thread=\"" + eventWrapper.thread().name() + "\", " + LocationFormatter.format(location);
        return description;
    }

    void logEventSet(DebugEventWrapper eventWrapper) {
        if (!eventWrapper.isSuspended()) {
            ;
        }

    }

    /**
     * Every request event goes through processBreakEvent.
     */
    boolean handleRequestEvent(Event event, EventRequest evtRequest, ThreadReference threadRef) {
        return this.processBreakEvent(event, evtRequest, threadRef);
    }

    /**
     * Handles one request event and returns true when the VM was resumed or should go on, and
     * false when it stays stopped.
     */
    boolean processBreakEvent(Event event, EventRequest request, ThreadReference threadRef) {
        boolean suspend = false;
        // Events from requests that never suspend are only logged and printed with their location
        // and thread.
        if (request.suspendPolicy() == EventRequest.SUSPEND_NONE) {
            if (event instanceof LocatableEvent) {
                String location = this.formatLocation(((LocatableEvent)event).location(), threadRef, true, true);
                this.eventLog.add(location.toString());
                GUI.print(location.toString(), true);
            }

            return true;
        }

        // Looked up first by the request itself, then by the request group that made it, for
        // requests created after a class load.
        String command = this.requestScriptIds.get(request);
        if (command == null) {
            command = this.groupCommands.get(request.getProperty(RequestGroup.class));
        }
        if (command == null) {
            // not a break of this list (run to cursor, console "break"): the VM stays stopped
            return false;
        }

        // An empty or missing group resumes the VM below and reports the request as invalid.
        BreakGroup group = this.breakpointStates.get(command);
        if (group != null && group.infos.size() > 0) {
            GUI.vmSession.getThreadState().setBreakThread(threadRef);
            deviceHandler.currentEvent = event;
            // Works on a copy because a "<count:N>" item can remove the break from group.infos
            // during this loop.
            ArrayList<BreakInfo> infos = new ArrayList();
            infos.addAll(group.infos);
            Iterator iterator = infos.iterator();

            while(iterator.hasNext()) {
                BreakInfo breakInfo = (BreakInfo)iterator.next();
                // Breaks handled by the UML trace manager, and null entries, run nothing else
                // here.
                if (breakInfo == null || UmlTraceManager.getInstance().handleBreak(breakInfo, deviceHandler)) {
                    continue;
                }

                // class entry/exit breaks skip methods matching the filter list
                if (breakInfo.mBreakType == BreakInfo.BREAK_TYPE_LINE && breakInfo.mLineNo < 0 && breakInfo.mFilterMethod) {
                    // Class entry and exit breaks (negative line numbers) skip methods whose name
                    // matches any pattern in mFilterList.
                    String methodName = ((LocatableEvent)event).location().method().name();
                    boolean filtered = false;
                    for (String filter : breakInfo.mFilterList) {
                        if (TextUtils.matchesWildcardOrExact(filter, methodName)) {
                            filtered = true;
                            break;
                        }
                    }

                    if (filtered) {
                        continue;
                    }
                }

                // A break with no script, or with its script disabled (getScript gives ""), always
                // suspends.
                String script = breakInfo.getScript();
                if (script != null && !script.isEmpty()) {
                    // A simple script suspends only if its break is set to suspend.
                    if (breakInfo.mBeSimpleScript) {
                        this.runSimpleScript(threadRef, breakInfo, event);
                        if (breakInfo.mBeSuspend) {
                            suspend = true;
                        }
                    } else {
                        this.runScriptBreak(threadRef, breakInfo, event);
                        // A Groovy script suspends unless resumeCommand ends as "resume". For
                        // example, a non-suspending break whose script calls setState("break")
                        // stops the VM.
                        if (scriptState.resumeCommand.compareTo("resume") != 0) {
                            suspend = true;
                        }
                    }
                } else {
                    suspend = true;
                }
            }

            // Waiting expression listeners are notified after any break hit, not only when an
            // "<expression>" item runs.
            if (this.be_waitingFor_expression) {
                this.runExpressionListeners();
            }

            // Cleared so a later "return" dump does not show a value from this event.
            deviceHandler.mReturnValue = null;
            // If any one break asked to suspend, the VM stays stopped even when the other breaks
            // in the group would resume.
            if (suspend) {
                // Selects the top frame of the break thread and redraws the debug views; a failure
                // to notify the connection is ignored.
                GUI.vmSession.getThreadState().selectFrame(threadRef, 0);
                GUI.refreshDebugViews();

                try {
                    GUI.vmSession.getVmConnection().notifySuspended();
                } catch (Exception e) {
                    ;
                }
            } else {
                // No break asked to stop, so the VM is resumed here and true is returned.
                this.requestManager.resumeVm();
            }

            return !suspend;
        } else {
            this.requestManager.resumeVm();
            System.err.println("Invalid BreakPoint:" + request.toString());
            return true;
        }
    }

    /**
     * Builds text such as "12:03:04.567 |<link:a.B:42--run(String,int),thread=main>": an optional
     * time, an active or inactive link tag, class, line, method, short argument types and optional
     * thread name.
     */
    String formatLocation(Location location, ThreadReference threadRef, boolean withTime, boolean activeLink) {
        StringBuilder builder = new StringBuilder();
        // Times use the HH:mm:ss.SSS format set in the constructor.
        if (withTime) {
            builder.append(this.timeLogger.format(new Date())).append(" ");
        }

        if (activeLink) {
            builder.append("|<link:");
        } else {
            builder.append("|<inact_link:");
        }

        builder.append(location.declaringType().name());
        builder.append(":");
        builder.append(location.lineNumber());
        builder.append("--").append(location.method().name()).append("(");
        if (location.method() != null) {
            boolean first = true;

            String shortName;
            // Each argument type is cut to the part after its last dot, with commas between types.
            for(Iterator iterator = location.method().argumentTypeNames().iterator(); iterator.hasNext(); builder.append(shortName)) {
                String typeName = (String)iterator.next();
                if (first) {
                    first = false;
                } else {
                    builder.append(",");
                }

                shortName = typeName;
                if (typeName.contains(".")) {
                    shortName = typeName.substring(typeName.lastIndexOf(".") + 1);
                }
            }
        } else {
            builder.append("?");
        }

        builder.append(")");
        // The thread is added only when one is passed; processBreakEvent passes it and the <pos>
        // item does not.
        if (threadRef != null) {
            builder.append(",thread=").append(threadRef.name());
        }

        builder.append(">");
        return builder.toString();
    }

    /**
     * Routes a JDI event: breakpoint, method entry/exit and watchpoint events go to
     * processBreakEvent; step events only record the thread and redraw views. Returns false for
     * step and unknown events.
     */
    public boolean handleDebugEvent(Event event) {
        // Cleared first so only a method exit event leaves a return value for the scripts to read.
        deviceHandler.mReturnValue = null;
        if (event instanceof BreakpointEvent) {
            return this.handleRequestEvent(event, event.request(), ((BreakpointEvent)event).thread());
        } else if (event instanceof StepEvent) {
            // Step events do not run breaks; the views are redrawn for the new position.
            this.currentThread = ((StepEvent)event).thread();
            GUI.refreshDebugViews();
            return false;
        } else if (event instanceof MethodEntryEvent) {
            MethodEntryEvent entryEvent = (MethodEntryEvent)event;
            this.currentThread = entryEvent.thread();
            return this.handleRequestEvent(event, entryEvent.request(), entryEvent.thread());
        } else {
            EventRequest request;
            if (event instanceof MethodExitEvent) {
                MethodExitEvent exitEvent = (MethodExitEvent)event;
                this.currentThread = exitEvent.thread();
                // The exit value is saved for "return" dumps and the "<return>" expression before
                // the breaks run.
                deviceHandler.mReturnValue = exitEvent.returnValue();
                request = exitEvent.request();
                return this.handleRequestEvent(event, request, exitEvent.thread());
            } else if (event instanceof ModificationWatchpointEvent) {
                ModificationWatchpointEvent modificationEvent = (ModificationWatchpointEvent)event;
                this.currentThread = modificationEvent.thread();
                request = modificationEvent.request();
                return this.handleRequestEvent(event, request, modificationEvent.thread());
            } else if (event instanceof AccessWatchpointEvent) {
                AccessWatchpointEvent accessEvent = (AccessWatchpointEvent)event;
                this.currentThread = accessEvent.thread();
                request = accessEvent.request();
                return this.handleRequestEvent(event, request, accessEvent.thread());
            } else {
                // Unknown event types are printed and leave the VM stopped.
                System.out.println("UNKNOWN event: " + event);
                GUI.refreshDebugViews();
                return false;
            }
        }
    }

    /**
     * Renumbers every break from 1 in list order and rebuilds the id map; a list [x, y, z] gets
     * indexes 1, 2 and 3.
     */
    private void reindexBreaks() {
        this.breakInfoById.clear();
        long index = 1L;

        BreakInfo breakInfo;
        for(Iterator iterator = this.breakInfos.iterator(); iterator.hasNext(); ++index) {
            breakInfo = (BreakInfo)iterator.next();
            breakInfo.mIndex = index;
            this.breakInfoById.put(index, breakInfo);
        }

    }

    /**
     * Writes the script items of breaks with enabled Groovy scripts to the project's break package
     * file, one item for each distinct script text.
     */
    private void saveScriptCache() {
        HashMap<String, ScriptItem> items = new HashMap();
        Iterator iterator = this.breakInfos.iterator();

        while(iterator.hasNext()) {
            BreakInfo breakInfo = (BreakInfo)iterator.next();
            // Texts already collected are skipped; texts without a cached item are left out.
            if (!breakInfo.mBeSimpleScript && breakInfo.mEnableScript && !items.containsKey(breakInfo.mBreakScript)) {
                ScriptItem item = this.scriptItems.get(breakInfo.mBreakScript);
                if (item != null) {
                    items.put(breakInfo.mBreakScript, item);
                }
            }
        }

        try {
            FileOutputStream fileStream = new FileOutputStream(ProjectManager.getCurrentProject().breakPkgPath());
            try {
                // Closing the object stream flushes it before the file stream is closed in the
                // finally block.
                ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);
                objectStream.writeObject(items);
                objectStream.close();
            } finally {
                fileStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Refills scriptItems from the break package file. A missing file leaves the map empty, and
     * read errors are printed with the map left partly or wholly empty.
     */
    public void loadScriptCache() {
        try {
            this.scriptItems.clear();
            if (!(new File(ProjectManager.getCurrentProject().breakPkgPath())).exists()) {
                return;
            }

            FileInputStream fileStream = new FileInputStream(ProjectManager.getCurrentProject().breakPkgPath());
            HashMap items;
            try {
                // The file holds a HashMap of script text to ScriptItem, as written by
                // saveScriptCache.
                ObjectInputStream objectStream = new ObjectInputStream(fileStream);
                items = (HashMap)objectStream.readObject();
            } finally {
                fileStream.close();
            }
            Iterator iterator = items.keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                this.scriptItems.put(key, (ScriptItem)items.get(key));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads a Groovy break script through ScriptManager so it is compiled before the break hits;
     * "!file:" scripts are read from the script directory first.
     */
    void compileScript(String script) {
        if (script.trim().startsWith("!file:")) {
            String scriptFile = script.trim().substring("!file:".length());
            String scriptPath = GUI.installDir + File.separator + GUI.scriptDirName + File.separator + scriptFile;
            script = null;
            long lastModified = (new File(scriptPath)).lastModified();
            // File text is read again only when the file's last-modified time has changed since
            // the last read.
            if (this.fileModified.containsKey(scriptPath) && lastModified == this.fileModified.get(scriptPath)) {
                script = this.fileScriptCache.get(scriptPath);
            }

            if (script == null) {
                script = FileUtil.readTextDefault(scriptPath);
                this.fileModified.put(scriptPath, lastModified);
                this.fileScriptCache.put(scriptPath, script);
            }
        }

        String loadedScript = script;
        // Unlike runScriptBreak, no id header is added here; the loader and listener receive the
        // bare text.
        ScriptManager.getInstance().loadScript(true, loadedScript, GUI.installDir + File.separator + GUI.scriptDirName + File.separator, deviceHandler, new NamedScriptItemLoader(this, loadedScript), new ScriptLoadListener(this, loadedScript));
    }

    /**
     * Collects the Groovy scripts of all breaks and compiles them on the shared thread pool, not
     * on the calling thread.
     */
    public void precompileScripts() {
        ArrayList<String> scripts = new ArrayList();
        Iterator iterator = this.breakInfos.iterator();

        while(iterator.hasNext()) {
            BreakInfo breakInfo = (BreakInfo)iterator.next();
            if (!breakInfo.mBeSimpleScript && breakInfo.mEnableScript) {
                scripts.add(breakInfo.mBreakScript);
            }
        }

        SystemUtils.threadPool.execute(new RunScriptsTask(this, scripts));
    }

    /**
     * Serializes the whole break list to the project's break data file, then saves the script
     * items.
     */
    public void saveBreaks() {
        try {
            FileOutputStream fileStream = new FileOutputStream(ProjectManager.getCurrentProject().breakDataPath());
            try {
                ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);
                // Group members are written inside their group break.
                objectStream.writeObject(this.breakInfos);
                objectStream.close();
            } finally {
                fileStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.saveScriptCache();
    }

    /**
     * Replaces the break list with the one saved for the current project, renumbers it, registers
     * monitoring groups, and loads and precompiles their scripts. Installing is left to callers
     * such as reinstallBreaks.
     */
    public void loadBreaks() {
        try {
            // The lists are emptied first, so a missing or unreadable file leaves no breaks.
            this.breakInfos.clear();
            this.breakInfoById.clear();
            if (!(new File(ProjectManager.getCurrentProject().breakDataPath())).exists()) {
                return;
            }

            FileInputStream fileStream = new FileInputStream(ProjectManager.getCurrentProject().breakDataPath());
            try {
                ObjectInputStream objectStream = new ObjectInputStream(fileStream);
                // The list object itself is replaced, not refilled.
                this.breakInfos = (ArrayList)objectStream.readObject();
            } finally {
                fileStream.close();
            }

            // Registered action listeners are dropped when a break list is loaded.
            if (this.actionListeners != null) {
                this.actionListeners.clear();
                this.actionListeners = null;
            }

            this.reindexBreaks();
            Iterator iterator = this.breakInfos.iterator();

            while(iterator.hasNext()) {
                BreakInfo breakInfo = (BreakInfo)iterator.next();
                // Only groups with a non-blank monitor class are watched.
                if (breakInfo.mBreakType == BreakInfo.BREAK_TYPE_GROUP && breakInfo.mBeMonitorClass && breakInfo.mMonitorClass != null && !breakInfo.mMonitorClass.trim().isEmpty()) {
                    this.addWatchedBreak(breakInfo);
                }
            }

            this.loadScriptCache();
            this.precompileScripts();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including early return and errors, once a table model exists.
            if (this.tableModel != null) {
                this.tableModel.fireTableDataChanged();
            }

        }

    }

    /**
     * While connected, deletes every breakpoint in the VM, forgets all requests and groups, and
     * installs each enabled break again.
     */
    public void reinstallBreaks() {
        if (GUI.connected) {
            GUI.vmSession.getVmConnection().getEventRequestManager().deleteAllBreakpoints();
            this.breakpointStates.clear();
            this.requestScriptIds.clear();
            this.groupCommands.clear();
            boolean umlTrace = false;
            // Iterates the id map, so breaks are installed in hash order, not list order.
            Iterator iterator = this.breakInfoById.keySet().iterator();

            while(iterator.hasNext()) {
                Long id = (Long)iterator.next();
                BreakInfo breakInfo = this.breakInfoById.get(id);
                if (breakInfo.mBeEnable) {
                    this.installBreakOrGroup(breakInfo);
                    if (breakInfo.isUMLTrace()) {
                        umlTrace = true;
                    }
                }
            }

            if (umlTrace) {
                UmlTraceManager.getInstance().openUmlWindow(true);
            }

            // The UML manager refreshes its breaks after all are installed.
            UmlTraceManager.getInstance().refreshBreaks();
        }
    }

    /**
     * Appends the breaks read from a file after the current ones, only when
     * AppSettings.compileScript is set; they are not installed here.
     */
    public void importBreaks(String fileName) {
        if (AppSettings.compileScript) {
            // A break file from elsewhere may hold only lists (with their Object[] tables), strings and
            // breaks.
            ArrayList<BreakInfo> imported = (ArrayList)FileUtil.readObject2(fileName,
                    "java.util.ArrayList;java.lang.Object;java.lang.String;com.lanbevan.gui.BreakManager$BreakInfo;!*");
            Iterator iterator;
            if (imported != null) {
                iterator = imported.iterator();

                while(iterator.hasNext()) {
                    BreakInfo breakInfo = (BreakInfo)iterator.next();
                    // The stored source path is dropped, so getFilePathId looks the sources up by
                    // class name on this machine.
                    breakInfo.mFilePathId = null;
                }

                this.breakInfos.addAll(imported);
            }

            // Imported breaks are numbered after the existing ones; this runs even when the file
            // could not be read.
            this.reindexBreaks();
        }
    }

    /**
     * Writes the whole break list, only when AppSettings.compileScript is set.
     */
    public void exportBreaks(String fileName) {
        if (AppSettings.compileScript) {
            FileUtil.writeObject(fileName, this.breakInfos);
        }
    }

    public void clearWatchedBreaks() {
        this.watchedBreaks.clear();
    }

    /**
     * BreakInfo does not override equals, so this tests for the same object.
     */
    public boolean containsBreak(BreakInfo breakInfo) {
        return this.breakInfos != null && this.breakInfos.contains(breakInfo);
    }

    /**
     * Lets a running Groovy script decide whether processBreakEvent resumes ("resume") or stops
     * the VM.
     */
    public void setState(String resumeCommand) {
        scriptState.resumeCommand = resumeCommand;
    }

    static {
        // The instance is created before deviceHandler is assigned, so the constructor runs while
        // deviceHandler is still null.
        instance = new BreakManager();
        deviceHandler = new DeviceHandler();
    }

    /**
     * Serializable definition of one break or group of breaks. It builds the command and clear
     * strings the frame state runs, and sorts by its toString text.
     */
    public static class BreakInfo implements Serializable, Cloneable, Comparable {
        /**
         * Type codes for mBreakType; they are static but not final.
         */
        public static int BREAK_TYPE_METHOD = 0;
        public static int BREAK_TYPE_LINE = 1;
        public static int BREAK_TYPE_MODIFY_VAR = 2;
        public static int BREAK_TYPE_ACCESS_VAR = 3;
        public static int BREAK_TYPE_GROUP = 4;
        /**
         * -1 until registered; reindexBreaks keeps it equal to the break's 1-based position in the
         * list.
         */
        public long mIndex = -1L;
        public boolean mBeEnable = true;
        public boolean mBeSuspend = true;
        /**
         * Written into each command as "?policy=" followed by this value.
         */
        public int mPolicy = EventRequest.SUSPEND_EVENT_THREAD;
        public String mClassName;
        /**
         * Package-private; null means the sources are found by class name.
         */
        String mFilePathId = null;
        /**
         * Source line for line breaks; -1 marks class entry and -2 class exit.
         */
        public int mLineNo;
        public String mMethod;
        /**
         * Field name for access and modification breaks.
         */
        public String mVariable = "";
        public int mBreakType;
        /**
         * Counted by "<count:N>" items and reset on each install.
         */
        public int mHitCount;
        /**
         * Appended to the command after the policy; a filter not starting with "?" or "&" is
         * joined with "&".
         */
        public String mFilter;
        public String mMonitorClass;
        public boolean mBeMonitorClass;
        public boolean mFilterMethod;
        /**
         * Method-name patterns that class entry and exit breaks skip when mFilterMethod is set.
         */
        public ArrayList<String> mFilterList;
        /**
         * Members of a group break; null for every other type.
         */
        ArrayList<BreakInfo> mGroupBreakInfoList;
        public boolean mEnableScript;
        public boolean mBeSimpleScript;
        public String mBreakScript;
        /**
         * Table row of the break, or -1 when it has not been shown.
         */
        int mDisplayRow;

        /**
         * Defaults to an enabled, suspending method break with simple scripts enabled but no
         * script text.
         */
        public BreakInfo() {
            this.mBreakType = BREAK_TYPE_METHOD;
            this.mHitCount = 0;
            this.mFilter = null;
            this.mMonitorClass = null;
            this.mBeMonitorClass = false;
            this.mFilterMethod = false;
            this.mFilterList = null;
            this.mGroupBreakInfoList = null;
            this.mEnableScript = true;
            this.mBeSimpleScript = true;
            this.mBreakScript = null;
            this.mDisplayRow = -1;
        }

        /**
         * Shallow copy: the clone shares mFilterList and mGroupBreakInfoList with its source.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Copies only the enable, suspend, script, location, type and filter fields. Index,
         * policy, variable, filter list, group members, monitor settings and source path are kept.
         */
        public void copyInfo(BreakInfo source) {
            this.mBeEnable = source.mBeEnable;
            this.mBeSuspend = source.mBeSuspend;
            this.mBreakScript = source.mBreakScript;
            this.mEnableScript = source.mEnableScript;
            this.mClassName = source.mClassName;
            this.mLineNo = source.mLineNo;
            this.mMethod = source.mMethod;
            this.mBreakType = source.mBreakType;
            this.mBeSimpleScript = source.mBeSimpleScript;
            this.mFilter = source.mFilter;
        }

        /**
         * Gives "" when scripts are disabled, and may give null when they are enabled but none is
         * set.
         */
        public String getScript() {
            return !this.mEnableScript ? "" : this.mBreakScript;
        }

        private String getCommandItem() {
            StringBuilder builder = new StringBuilder();
            String className = this.mClassName;
            if (this.mBreakType == BREAK_TYPE_METHOD) {
                // Spaces around commas are removed, so "run(int , String)" becomes
                // "run(int,String)".
                String method = this.mMethod.replaceAll("\\s*,\\s*", ",");
                builder.append("break in ").append(className).append(".").append(method);
            } else if (this.mBreakType == BREAK_TYPE_ACCESS_VAR) {
                builder.append("break in ").append("?a?").append(className).append(":").append(this.mVariable);
            } else if (this.mBreakType == BREAK_TYPE_MODIFY_VAR) {
                builder.append("break in ").append("?m?").append(className).append(":").append(this.mVariable);
            } else if (this.mBreakType == BREAK_TYPE_LINE) {
                builder.append("break at ").append(className).append(":").append(String.valueOf(this.mLineNo));
            }

            // A group type matches none of the branches above, so its text starts directly with
            // the policy.
            builder.append("?policy=").append(String.valueOf(this.mPolicy));
            if (this.mFilter != null && !this.mFilter.isEmpty()) {
                // A filter starting with "?" or "&" is appended as it is.
                if (!this.mFilter.startsWith("?") && !this.mFilter.startsWith("&")) {
                    builder.append("&");
                }

                builder.append(this.mFilter);
            }

            return builder.toString();
        }

        /**
         * One command for a single break and one per member for a group; installSingleBreak uses
         * only the first.
         */
        final ArrayList<String> getCommand() {
            ArrayList<String> commands = new ArrayList();
            if (this.mBreakType == BREAK_TYPE_GROUP) {
                if (this.mGroupBreakInfoList != null) {
                    Iterator iterator = this.mGroupBreakInfoList.iterator();

                    while(iterator.hasNext()) {
                        BreakInfo item = (BreakInfo)iterator.next();
                        commands.add(item.getCommandItem());
                    }
                }
            } else {
                commands.add(this.getCommandItem());
            }

            return commands;
        }

        /**
         * Turns this break into an empty group named "group:" followed by the name, which also
         * becomes its id.
         */
        public void setupGroupBreak(String groupName) {
            this.mClassName = "group:" + groupName;
            this.mBreakType = BREAK_TYPE_GROUP;
            this.mGroupBreakInfoList = new ArrayList();
        }

        /**
         * Renames the group; its id changes with the name.
         */
        public void updateGroupName(String groupName) {
            this.mClassName = "group:" + groupName;
        }

        /**
         * Count variant: adds "?count=" before "?policy=", keeps method spaces and leaves out the
         * filter. For example, "break at a.B:42?count=3?policy=<policy>".
         */
        public String getCommandItem(int count) {
            String command = "";
            if (this.mBreakType == BREAK_TYPE_METHOD) {
                command = "break in " + this.mClassName + "." + this.mMethod;
            } else if (this.mBreakType == BREAK_TYPE_ACCESS_VAR) {
                command = "break in ?a?" + this.mClassName + ":" + this.mVariable;
            } else if (this.mBreakType == BREAK_TYPE_MODIFY_VAR) {
                command = "break in ?m?" + this.mClassName + ":" + this.mVariable;
            } else if (this.mBreakType == BREAK_TYPE_LINE) {
                command = "break at " + this.mClassName + ":" + String.valueOf(this.mLineNo);
            }

            command = command + "?count=" + String.valueOf(count);
            command = command + "?policy=" + String.valueOf(this.mPolicy);
            return command;
        }

        /**
         * Same layout as getCommand, using the count variant of each command.
         */
        public ArrayList<String> getCommand(int count) {
            ArrayList<String> commands = new ArrayList();
            if (this.mBreakType == BREAK_TYPE_GROUP) {
                if (this.mGroupBreakInfoList != null) {
                    Iterator iterator = this.mGroupBreakInfoList.iterator();

                    while(iterator.hasNext()) {
                        BreakInfo item = (BreakInfo)iterator.next();
                        commands.add(item.getCommandItem(count));
                    }
                }
            } else {
                commands.add(this.getCommandItem(count));
            }

            return commands;
        }

        /**
         * Returns false, adding nothing, when this break is not a group.
         */
        public boolean addGroupBreakInfoItem(BreakInfo item) {
            if (this.mGroupBreakInfoList != null) {
                this.mGroupBreakInfoList.add(item);
                return true;
            } else {
                return false;
            }
        }

        /**
         * A group's id is its "group:" name; any other break's id is its full command, policy and
         * filter included.
         */
        final String getBreakInfoId() {
            return this.mBreakType == BREAK_TYPE_GROUP ? this.mClassName : this.getCommandItem();
        }

        /**
         * The method, line number or variable name, by type; "" for groups.
         */
        public String getPos() {
            String pos = "";
            if (this.mBreakType == BREAK_TYPE_METHOD) {
                pos = this.mMethod;
            } else if (this.mBreakType != BREAK_TYPE_ACCESS_VAR && this.mBreakType != BREAK_TYPE_MODIFY_VAR) {
                if (this.mBreakType == BREAK_TYPE_LINE) {
                    pos = String.valueOf(this.mLineNo);
                }
            } else {
                pos = this.mVariable;
            }

            return pos;
        }

        /**
         * The clear command for the same spot, without policy or filter; "" for groups.
         */
        public String getClearCommand() {
            String command = "";
            if (this.mBreakType == BREAK_TYPE_METHOD) {
                String method = this.mMethod.replaceAll("\\s*,\\s*", ",");
                command = "clear " + this.mClassName + "." + method;
            } else if (this.mBreakType == BREAK_TYPE_LINE) {
                command = "clear " + this.mClassName + ":" + String.valueOf(this.mLineNo);
            } else if (this.mBreakType == BREAK_TYPE_ACCESS_VAR) {
                command = "clear ?a?" + this.mClassName + ":" + this.mVariable;
            } else if (this.mBreakType == BREAK_TYPE_MODIFY_VAR) {
                command = "clear ?m?" + this.mClassName + ":" + this.mVariable;
            }

            return command;
        }

        /**
         * Readable path shown in lists: "a.B:run", "a.B:42", "a.B:[class][entry]" for line -1,
         * "a.B:[class][exit]" for line -2, "a.B:field", or the group's name.
         */
        public String makeBreakPath() {
            String path = "";
            if (this.mBreakType == BREAK_TYPE_METHOD) {
                path = this.mClassName + ":" + this.mMethod;
            } else if (this.mBreakType != BREAK_TYPE_ACCESS_VAR && this.mBreakType != BREAK_TYPE_MODIFY_VAR) {
                if (this.mBreakType == BREAK_TYPE_LINE) {
                    if (this.mLineNo == -1) {
                        path = this.mClassName + ":[class][entry]";
                    } else if (this.mLineNo == -2) {
                        path = this.mClassName + ":[class][exit]";
                    } else {
                        path = this.mClassName + ":" + String.valueOf(this.mLineNo);
                    }
                } else if (this.mBreakType == BREAK_TYPE_GROUP) {
                    path = this.mClassName;
                }
            } else {
                path = this.mClassName + ":" + this.mVariable;
            }

            return path;
        }

        /**
         * A stored source path is returned alone; otherwise the class path watcher lists the
         * sources for the class.
         */
        public ArrayList<String> getFilePathId() {
            ArrayList<String> paths = new ArrayList();
            if (this.mFilePathId == null) {
                return GUI.vmSession.getWatcher().getClassPath().findClassSources(this.mClassName);
            } else {
                paths.add(this.mFilePathId);
                return paths;
            }
        }

        /**
         * True only for an enabled simple script that is exactly "<uml:trace>" once trimmed.
         */
        public boolean isUMLTrace() {
            if (this.mEnableScript && this.mBeSimpleScript && this.mBreakScript != null && this.mBreakScript.trim().equals("<uml:trace>")) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Splits on "|": "get*|set*" gives ["get*", "set*"], and "" gives one empty pattern.
         */
        void setFilterList(String filter) {
            this.mFilterList = new ArrayList();
            String[] parts = filter.split("\\|");
            int count = parts.length;

            for(int index = 0; index < count; ++index) {
                String part = parts[index];
                this.mFilterList.add(part);
            }

        }

        /**
         * Joins the patterns back with "|", the inverse of setFilterList; "" when there is no
         * list.
         */
        String getFilter() {
            String filter = "";
            if (this.mFilterList != null) {
                String part;
                for(Iterator iterator = this.mFilterList.iterator(); iterator.hasNext(); filter = filter + part) {
                    part = (String)iterator.next();
                    if (!filter.isEmpty()) {
                        filter = filter + "|";
                    }
                }
            }

            return filter;
        }

        public void setFilePathId(String filePathId) {
            this.mFilePathId = filePathId;
        }

        /**
         * Makes this a class entry (line -1) or exit (line -2) break, using the default method
         * filter from AppSettings when no filter list is set yet.
         */
        public void setupClassBreak(boolean atExit) {
            this.mBreakType = BREAK_TYPE_LINE;
            this.mLineNo = atExit ? -2 : -1;
            if (this.mFilterList == null) {
                this.setFilterList(AppSettings.breakDefaultFilter);
                this.mFilterMethod = true;
            }

        }

        /**
         * Index, a "(disable)" mark for disabled breaks, and the break path, for example
         * "3:(disable)a.B:42".
         */
        @Override
        public String toString() {
            return String.valueOf(this.mIndex) + ":" + (this.mBeEnable ? "" : "(disable)") + this.makeBreakPath();
        }

        /**
         * Sorts by toString text, so index 10 comes before index 2 ("10:" sorts before "2:").
         */
        @Override
        public int compareTo(@NotNull Object other) {
            return this.toString().compareTo(((BreakInfo)other).toString());
        }
    }
}
