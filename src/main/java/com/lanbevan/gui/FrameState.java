package com.lanbevan.gui;

import com.lanbevan.gui.utils.ReflectionUtils;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;
import com.sun.jdi.request.EventRequest;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class FrameState {

    boolean prompting;   // echo commands to the console with a prompt
    VmSession session;
    com.lanbevan.debug.AppConfig vm;
    private StackController threadState;
    private LabelHolder displayState;
    private SourceIndex sourceManager;
    ValuePrinter output;
    public static String prompt = "<<<";
    public boolean runImmediately = false;
    public static HashSet<String> ignoredNames = new HashSet<>();

    public FrameState(VmSession session) {
        this(session, true);
    }

    public FrameState(VmSession session, boolean prompting) {
        this.session = session;
        this.prompting = prompting;
        vm = session.getVm();
        threadState = session.getEvaluator();
        displayState = session.getThreads();
        sourceManager = session.getWatcher();
        // the threads and groups read belong to one session
        vm.addListener(new com.lanbevan.debug.EventAdapter() {
            @Override
            public void onVmDisconnect(com.lanbevan.debug.VMDisconnectEvent e) {
                threadCache = null;
                currentGroup = null;
            }
        });
    }

    // Cache the command line thread and threadgroup for repeated use.
    private ThreadReference[] threadCache = null;
    private ThreadGroupReference currentGroup;

    private ThreadReference[] allThreads() throws com.lanbevan.debug.DebuggerException {
        if (threadCache == null) {
            com.lanbevan.debug.ThreadIterator iter =
                    new com.lanbevan.debug.ThreadIterator(getCurrentThreadGroup());
            List<ThreadReference> list = new ArrayList<ThreadReference>();
            while (iter.hasNext()) {
                list.add(iter.nextReference());
            }
            threadCache = list.toArray(
                    new ThreadReference[list.size()]);
        }
        return threadCache;
    }

    private ThreadReference threadById(String idString) throws com.lanbevan.debug.DebuggerException {
        String name = idString;
        if (idString.startsWith("t@")) {
            name = idString.substring(2);
        } else if (idString.contains("0x") || idString.contains("0X")) {
            idString = idString.toLowerCase();
            name = idString.substring(idString.indexOf("0x") + "0x".length());
        }
        ThreadReference ret = null;
        try {
            ThreadReference[] threads = allThreads();
            long id = Long.parseLong(name, 16);
            for (ThreadReference thread : threads) {
                if (thread.uniqueID() == id) {
                    ret = thread;
                    break;
                }
            }
            if (ret == null) {
                session.printStdout("\"" + idString + "\" is not a valid thread id.");
            }
        } catch (NumberFormatException nfe) {
            session.printMessage("Thread id \"" + idString + "\" is ill-formed.");
        }
        return ret;
    }

    private com.lanbevan.debug.ThreadIterator allThreadsIterator() throws com.lanbevan.debug.DebuggerException {
        threadCache = null;
        return new com.lanbevan.debug.ThreadIterator(vm.getVirtualMachine());
    }

    private com.lanbevan.debug.ThreadIterator groupThreadsIterator() throws com.lanbevan.debug.DebuggerException {
        threadCache = null;
        return new com.lanbevan.debug.ThreadIterator(getCurrentThreadGroup());
    }

    private com.lanbevan.debug.ThreadGroupIterator groupsIterator() throws com.lanbevan.debug.DebuggerException {
        threadCache = null;
        return new com.lanbevan.debug.ThreadGroupIterator(vm.getVirtualMachine());
    }

    private ThreadGroupReference getCurrentThreadGroup() throws com.lanbevan.debug.DebuggerException {
        if (currentGroup == null) {
            currentGroup = vm.getRootThreadGroup();
        }
        return currentGroup;
    }

    private void setCurrentThreadGroup(ThreadGroupReference group) {
        currentGroup = group;
    }

    private void dispatchTokens(StringTokenizer gotTokens) {
        Runnable runnable = new ClassListTask(this, gotTokens);
        if (runImmediately) {
            runnable.run();
        } else {
            SystemUtils.threadPool.execute(runnable);
        }
    }

    private void dispatchText(String pattern, boolean onlyNew) {
        Runnable runnable = new ListClassesTask(this, pattern, onlyNew);
        if (runImmediately) {
            runnable.run();
        } else {
            SystemUtils.threadPool.execute(runnable);
        }
    }

    private void printFields(StringTokenizer tokenizer) {
        if (!tokenizer.hasMoreTokens()) {
            session.printMessage("No class specified.");
            return;
        }
        String idClass = tokenizer.nextToken();
        String ffName = null;
        if (tokenizer.hasMoreTokens()) {
            ffName = tokenizer.nextToken().toLowerCase();
        }
        Runnable runnable = new ListFieldsTask(this, idClass, ffName);
        if (runImmediately) {
            runnable.run();
        } else {
            SystemUtils.threadPool.execute(runnable);
        }
    }

    private void printMethods(StringTokenizer tokenizer) {
        if (!tokenizer.hasMoreTokens()) {
            session.printMessage("No class specified.");
            return;
        }
        String idClass = tokenizer.nextToken();
        String ffName = null;
        if (tokenizer.hasMoreTokens()) {
            ffName = tokenizer.nextToken().toLowerCase();
        }
        Runnable runnable = new ListMethodsTask(this, idClass, ffName);
        if (runImmediately) {
            runnable.run();
        } else {
            SystemUtils.threadPool.execute(runnable);
        }
    }

    ReferenceType findClass(String idClass) throws com.lanbevan.debug.DebuggerException {
        List<ReferenceType> list = vm.findClasses(idClass, true);
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    private void printThreads(StringTokenizer tokenizer) throws com.lanbevan.debug.DebuggerException {
        if (!tokenizer.hasMoreTokens()) {
            ValuePrinter printer = session.createPrinter();
            ThreadGroupReference group = getCurrentThreadGroup();
            printThreadGroup(printer, group, 0);
            printer.println(prompt);
            printer.finish();
            return;
        }
        String name = tokenizer.nextToken();
        ThreadGroupReference group = findThreadGroup(name);
        if (group == null) {
            session.printStdout(name + " is not a valid threadgroup name.");
        } else {
            ValuePrinter printer = session.createPrinter();
            printThreadGroup(printer, group, 0);
            printer.println(prompt);
            printer.finish();
        }
    }

    private ThreadGroupReference findThreadGroup(String name) throws com.lanbevan.debug.DebuggerException {
        com.lanbevan.debug.ThreadGroupIterator iter = groupsIterator();
        while (iter.hasNext()) {
            ThreadGroupReference group = iter.nextGroup();
            if (group.name().equals(name)) {
                return group;
            }
        }
        return null;
    }

    private String threadGroupPath(ThreadGroupReference group) {
        String str = group.name();
        if (group.parent() != null) {
            str = threadGroupPath(group.parent()) + "." + str;
        }
        return str;
    }

    private int printThreadGroup(ValuePrinter printer, ThreadGroupReference group, int startID) {
        printer.println("Group " + threadGroupPath(group) + ":");
        List tlist = group.threads();
        int maxIDLen = 0;
        int maxNameLen = 0;
        for (int i = 0; i < tlist.size(); i++) {
            ThreadReference thread = (ThreadReference)tlist.get(i);
            int len = com.lanbevan.debug.ObjectLabels.labelOf((ObjectReference)thread).length();
            if (len > maxIDLen) {
                maxIDLen = len;
            }
            String name = thread.name();
            int index;
            index = name.lastIndexOf('.');
            if (index >= 0 && name.length() > index) {
                name = name.substring(index + 1);
            }
            if (name.length() > maxNameLen) {
                maxNameLen = name.length();
            }
        }
        int left = String.valueOf(startID + tlist.size()).length();
        for (int i = 0; i < tlist.size(); i++) {
            ThreadReference thread = (ThreadReference)tlist.get(i);
            char[] tmp = new char[80];
            for (int j = 0; j < tmp.length - 1; j++) {
                tmp[j] = ' ';
            }
            tmp[tmp.length - 1] = '\u0000';
            StringBuffer buffer = new StringBuffer();
            buffer.append(tmp);
            String data = String.valueOf(startID + i + 1);
            buffer.insert(left - data.length(), data);
            buffer.insert(left, ".");
            int index = left + 2;
            buffer.insert(index, com.lanbevan.debug.ObjectLabels.labelOf((ObjectReference)thread));
            index += (maxIDLen + 1);
            String name = thread.name();
            int idx;
            idx = name.lastIndexOf('.');
            if (idx >= 0 && name.length() > idx) {
                name = name.substring(idx + 1);
            }
            buffer.insert(index, name);
            index += (maxNameLen + 1);
            if (index >= buffer.length()) {
                buffer.append(com.lanbevan.debug.ObjectLabels.statusOf(thread));
            } else {
                buffer.insert(index, com.lanbevan.debug.ObjectLabels.statusOf(thread));
            }
            printer.println(buffer.toString());

        }
        List groups = group.threadGroups();
        int total = tlist.size();
        for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
            ThreadGroupReference group2 = (ThreadGroupReference)iterator.next();
            if (!group.equals(group2)) {
                total += printThreadGroup(printer, group2, startID + total);
            }
        }
        return total;
    }

    private void printThreadGroups() throws com.lanbevan.debug.DebuggerException {
        com.lanbevan.debug.ThreadGroupIterator iter = groupsIterator();
        int index = 0;
        ValuePrinter printer = session.createPrinter();
        while (iter.hasNext()) {
            ThreadGroupReference group = iter.nextGroup();
            index++;
            printer.println("" + index + ". " + com.lanbevan.debug.ObjectLabels.labelOf(group) +
                    " " + group.name());
        }
        printer.println(prompt);
        printer.finish();
    }

    private void setCurrentThread(StringTokenizer tokenizer) throws com.lanbevan.debug.DebuggerException {
        if (!tokenizer.hasMoreTokens()) {
            session.printMessage("Thread number not specified.");
            return;
        }
        String token = tokenizer.nextToken();
        ThreadReference thread = threadById(token);
        if (thread != null) {
            threadState.setCurrentThread(thread);
        }
    }

    private void useThreadGroup(StringTokenizer tokenizer) throws com.lanbevan.debug.DebuggerException {
        if (!tokenizer.hasMoreTokens()) {
            session.printMessage("Threadgroup name not specified.");
            return;
        }
        String name = tokenizer.nextToken();
        ThreadGroupReference group = findThreadGroup(name);
        if (group == null) {
            session.printStdout(name + " is not a valid threadgroup name.");
        } else {
            setCurrentThreadGroup(group);
        }
        GUI.print(prompt, true);
    }

    private void runCommand(StringTokenizer tokenizer) {
        if (launchMainClass(false, tokenizer)) {
            session.printLine("Running ...");
        }
    }

    private void loadCommand(StringTokenizer tokenizer) {
        if (launchMainClass(true, tokenizer)) {
        }
    }

    private boolean launchMainClass(boolean suspended,
                                    StringTokenizer tokenizer) {
        // a launched program that ends has nothing to reconnect to
        exitRequested = true;
        if (tokenizer.hasMoreTokens()) {
            String idClass = tokenizer.nextToken();
            StringBuffer stringBuffer = new StringBuffer();
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                stringBuffer.append(token);
                if (tokenizer.hasMoreTokens()) {
                    stringBuffer.append(' ');
                }
            }
            String argument = stringBuffer.toString();
            try {
                String cPath = threadState.getClassPath();
                vm.launch(suspended, cPath, idClass, argument);
                new BreakStateCallback(this).onResult(true);
                threadState.setMainClass(idClass);
                threadState.setArguments(argument);
                return true;
            } catch (com.lanbevan.debug.ConnectFailedException e) {
                session.printStdout("Attempt to launch main class \"" + idClass + "\" failed.");
                return false;
            }
        } else {
            String idClass = threadState.getMainClass();
            if (!idClass.equals("")) {
                try {
                    String cPath = threadState.getClassPath();
                    vm.launch(suspended, cPath, idClass, threadState.getArguments());
                    new BreakStateCallback(this).onResult(true);
                    return true;
                } catch (com.lanbevan.debug.ConnectFailedException e) {
                    session.printStdout("Attempt to launch main class \"" + idClass + "\" failed.");
                    return false;
                }
            } else {
                session.printStdout("No main class specifed and no current default defined.");
                return false;
            }
        }
    }

    public static boolean exitRequested = false;

    public void connectVm(StringTokenizer tokenizer, Window frame, boolean onResume) {
        exitRequested = false;
        BreakStateCallback thread = new BreakStateCallback(this);
        try {
            if (!tokenizer.hasMoreTokens()) {
                DebugLauncher.launch(vm, thread, frame, onResume);
            } else {
                String idHost = tokenizer.nextToken();
                if (!TextUtils.isParsableInRadix(idHost, 10)) {
                    HashMap<String, String> pMap = AdbProcessList.getNamePidMapExcludingRoot();
                    Set<String> keys = pMap.keySet();
                    if (keys.contains(idHost)) {
                        idHost = pMap.get(idHost);
                    }
                }
                DebugLauncher.launchWithHost(vm, idHost, thread, frame, onResume);
            }
        } catch (com.lanbevan.debug.ConnectFailedException e) {
            session.printStdout("Attempt to connect failed.");
        }
    }

    private void connectCommand(StringTokenizer tokenizer) {
        connectVm(tokenizer, null, true);
    }

    private void attachCommand(StringTokenizer tokenizer) {
        if (!tokenizer.hasMoreTokens()) {
            String idHost = threadState.getPort();
            if (!idHost.equals("")) {
                try {
                    vm.attachPort(idHost);
                } catch (com.lanbevan.debug.ConnectFailedException e) {
                    session.printStdout("Attempt to attach to port \"" + idHost + "\" failed.");
                }
            } else {
                session.printStdout("No port specifed and no current default defined.");
            }
        } else {
            String idHost = tokenizer.nextToken();
            try {
                vm.attachPort(idHost);
            } catch (com.lanbevan.debug.ConnectFailedException e) {
                session.printStdout("Attempt to attach to port \"" + idHost + "\" failed.");
            }
            threadState.setPort(idHost);
        }
    }

    private void detachCommand(StringTokenizer tokenizer) {
        if (vm != null && vm.getBreakpointManager() != null) {
            try {
                vm.getBreakpointManager().deleteAllBreakpoints();
            } catch (Exception e) {
            }
        }
        if (AppSettings.autoInspectToStringWhenDebug) {
            SystemUtils.singleThreadPool.execute(new StartSessionTask(this));
        } else {
            exitRequested = true;
            try {
                vm.detach();
            } catch (com.lanbevan.debug.DebuggerException e) {
                e.printStackTrace();
            }
        }
    }

    private void interruptCommand(StringTokenizer tokenizer) throws com.lanbevan.debug.DebuggerException {
        vm.interrupt();
        GUI.refreshViews();
    }

    private void suspendCommand(StringTokenizer tokenizer) throws com.lanbevan.debug.DebuggerException {
        if (!tokenizer.hasMoreTokens()) {
            com.lanbevan.debug.ThreadIterator iter = groupThreadsIterator();
            while (iter.hasNext()) {
                iter.nextReference().suspend();
            }
            session.printLine("All (non-system) threads suspended.");
        } else {
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                ThreadReference thread = threadById(token);
                if (thread != null) {
                    vm.suspendThread(thread);
                }
            }
        }
        GUI.refreshViews();
    }

    private void resumeCommand(StringTokenizer tokenizer) throws com.lanbevan.debug.DebuggerException {
        if (!tokenizer.hasMoreTokens()) {
            com.lanbevan.debug.ThreadIterator iter = groupThreadsIterator();
            while (iter.hasNext()) {
                iter.nextReference().resume();
            }
            session.printLine("All threads resumed.");
        } else {
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                ThreadReference thread = threadById(token);
                if (thread != null) {
                    vm.resumeThread(thread);
                }
            }
        }
        GUI.refreshViews();
    }

    private void continueVm() throws com.lanbevan.debug.DebuggerException {
        try {
            if (BreakManager.getInstance().currentThread != null) {
                vm.continueThread(BreakManager.getInstance().currentThread);
                BreakManager.getInstance().currentThread = null;
            } else {
                vm.resume(true);
            }
            GUI.refreshViews();
        } catch (com.lanbevan.debug.FrameAccessException e) {
            session.printLine("Target VM is already running.");
        }
    }

    public void resumeVm() {
        try {
            if (BreakManager.getInstance().currentThread != null) {
                vm.continueThread(BreakManager.getInstance().currentThread);
                BreakManager.getInstance().currentThread = null;
            } else {
                vm.resume(false);
            }
        } catch (com.lanbevan.debug.FrameAccessException e) {
            session.printLine("Target VM is already running.");
        } catch (com.lanbevan.debug.DebuggerException e) {
            output.println("There is no currently attached VM session.");
        }
    }

    private void stepIntoLine(StringTokenizer tokenizer) throws com.lanbevan.debug.DebuggerException {
        ThreadReference currentThread =
                threadState.getCurrentThread();
        if (currentThread == null) {
            session.printStdout("No current thread.");
            return;
        }

        try {
            if (tokenizer.hasMoreTokens()) {
                String s = tokenizer.nextToken().toLowerCase();
                if (s.equals("up")) {
                    vm.stepUpLine(currentThread);
                    return;
                }
            }
            vm.stepIntoLine(currentThread);
        } catch (AbsentInformationException e) {
            session.printStdout("No linenumber information available -- " +
                    "Try \"stepi\" to step by instructions.");
        }
    }

    private void stepIntoInstruction() throws com.lanbevan.debug.DebuggerException {
        ThreadReference currentThread =
                threadState.getCurrentThread();
        if (currentThread == null) {
            session.printStdout("No current thread.");
            return;
        }
        vm.stepIntoInstruction(currentThread);
    }

    private void stepOverLine() throws com.lanbevan.debug.DebuggerException {
        ThreadReference currentThread =
                threadState.getCurrentThread();
        if (currentThread == null) {
            session.printStdout("No current thread.");
            return;
        }
        try {
            vm.stepOverLine(currentThread);
        } catch (AbsentInformationException e) {
            session.printStdout("No linenumber information available -- " +
                    "Try \"nexti\" to step by instructions.");
        }
    }

    private void stepOverInstruction() throws com.lanbevan.debug.DebuggerException {
        ThreadReference currentThread =
                threadState.getCurrentThread();
        if (currentThread == null) {
            session.printStdout("No current thread.");
            return;
        }
        vm.stepOverInstruction(currentThread);
    }

    private void killCommand(StringTokenizer tokenizer) throws com.lanbevan.debug.DebuggerException {
        if (!tokenizer.hasMoreTokens()) {
            session.printMessage("Usage: kill <threadgroup name> or <thread id>");
            return;
        }
        while (tokenizer.hasMoreTokens()) {
            String id = tokenizer.nextToken();
            ThreadReference thread = threadById(id);
            if (thread != null) {
                vm.killThread(thread);
                session.printLine("Thread " + thread.name() + " killed.");
                return;
            }
            com.lanbevan.debug.ThreadGroupIterator iter = groupsIterator();
            while (iter.hasNext()) {
                ThreadGroupReference group = iter.nextGroup();
                if (group.name().equals(id)) {
                    com.lanbevan.debug.ThreadIterator iter2 =
                            new com.lanbevan.debug.ThreadIterator(group);
                    while (iter2.hasNext()) {
                        thread = iter2.nextReference();
                        vm.killThread(thread);
                    }
                    session.printLine("Threadgroup " + group.name() + "killed.");
                    return;
                }
            }
            session.printStdout("\"" + id + "\" is not a valid threadgroup or id.");
        }
    }

    int parseCount(StringTokenizer tokenizer) {
        int cnt = 1;
        if (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            try {
                cnt = Integer.valueOf(token);
            } catch (NumberFormatException e) {
                cnt = -1;
            }
        }
        return cnt;
    }

    void upCommand(StringTokenizer tokenizer) {
        ThreadReference current = threadState.getCurrentThread();
        if (current == null) {
            session.printStdout("No current thread.");
            return;
        }
        int cnt = parseCount(tokenizer);
        if (cnt <= 0) {
            session.printMessage("usage: up [n frames]");
            return;
        }
        try {
            int i = threadState.shiftFrame(current, -cnt);
            if (i == 0) {
                session.printLine("Already at top of stack.");
            } else if (-i < cnt) {
                session.printLine("Moved up " + (-i) + " frames to top of stack.");
            }
        } catch (com.lanbevan.debug.FrameAccessException exc) {
            session.printStdout("Target VM must be in interrupted state.");
        }
    }

    private void downCommand(StringTokenizer tokenizer) {
        ThreadReference current = threadState.getCurrentThread();
        if (current == null) {
            session.printStdout("No current thread.");
            return;
        }
        int cnt = parseCount(tokenizer);
        if (cnt <= 0) {
            session.printMessage("usage: down [n frames]");
            return;
        }
        try {
            int i = threadState.shiftFrame(current, cnt);
            if (i == 0) {
                session.printLine("Already at bottom of stack.");
            } else if (i < cnt) {
                session.printLine("Moved down " + i + " frames to bottom of stack.");
            }
        } catch (com.lanbevan.debug.FrameAccessException exc) {
            session.printStdout("Target VM must be in interrupted state.");
        }
    }

    private void frameCommand(StringTokenizer tokenizer) {
        ThreadReference current = threadState.getCurrentThread();
        if (current == null) {
            session.printStdout("No current thread.");
            return;
        }
        if (!tokenizer.hasMoreTokens()) {
            session.printMessage("usage: frame <frame-index>");
            return;
        }
        String token = tokenizer.nextToken();
        int cnt;
        try {
            cnt = Integer.valueOf(token);
        } catch (NumberFormatException e) {
            cnt = 0;
        }
        if (cnt <= 0) {
            session.printMessage("use positive frame index");
            return;
        }
        try {
            int i = threadState.setFrameIndex(current, cnt);
            if (i == 0) {
                session.printLine("Frame unchanged.");
            } else if (i < 0) {
                session.printLine("Moved up " + (-i) + " frames.");
            } else {
                session.printLine("Moved down " + i + " frames.");
            }
        } catch (com.lanbevan.debug.FrameAccessException exc) {
            session.printStdout("Target VM must be in interrupted state.");
        }
    }

    private void printWhere(StringTokenizer tokenizer,
                            boolean showPC) throws com.lanbevan.debug.DebuggerException {

        ThreadReference thread = threadState.getCurrentThread();

        if (!tokenizer.hasMoreTokens()) {
            if (thread == null) {
                session.printMessage("No thread specified.");
                return;
            }
            printFrames(thread, showPC);
        } else {
            String token = tokenizer.nextToken();
            if (token.toLowerCase().equals("all")) {
                com.lanbevan.debug.ThreadIterator itr = allThreadsIterator();
                while (itr.hasNext()) {
                    thread = itr.nextThread();
                    output.println(thread.name() + ": ");
                    printFrames(thread, showPC);
                }
            } else {
                thread = threadById(token);
                if (thread != null) {
                    threadState.setCurrentThread(thread);
                    printFrames(thread, showPC);
                }
            }
        }
        GUI.print(prompt, true);
    }

    private void printFrames(ThreadReference thread, boolean showPC) {
        List<StackFrame> frames = null;
        try {
            frames = thread.frames();
        } catch (IncompatibleThreadStateException e) {
            session.printStdout("Thread is not suspended.");
        }
        int indent = 0;
        if (frames == null) {
            session.printStdout("Thread is not running (no stack).");
        } else {
            ValuePrinter pout = session.createPrinter();
            for (int it = indent, end = frames.size(); it < end; it++) {
                StackFrame frame = frames.get(it);
                Location loc = frame.location();
                Method method = loc.method();
                pout.print("  [" + (it + 1) + "] ");
                pout.print(method.declaringType().name());
                pout.print('.');
                pout.print(method.name());
                pout.print(" (");
                if (method.isNative()) {
                    pout.print("native method");
                } else if (loc.lineNumber() != -1) {
                    try {
                        pout.print(loc.sourceName());
                    } catch (AbsentInformationException e) {
                        pout.print("<unknown>");
                    }
                    pout.print(':');
                    pout.print(loc.lineNumber());
                }
                pout.print(')');
                if (showPC) {
                    long pc = loc.codeIndex();
                    if (pc != -1) {
                        pout.print(", pc = " + pc);
                    }
                }
                pout.println();
            }
            pout.finish();
        }
    }

    private void printBreakpoints() {
        List requests = vm.getRequests();
        if (requests.isEmpty()) {
            session.printLine("No breakpoints/watchpoints/exceptions set.");
        } else {
            ValuePrinter pout = session.createPrinter();
            pout.println("Current breakpoints/watchpoints/exceptions set:");
            for (Iterator it = requests.iterator(); it.hasNext();) {
                com.lanbevan.debug.RequestGroup group = (com.lanbevan.debug.RequestGroup)it.next();
                pout.println("\t" + group);
            }
            pout.finish();
        }
    }

    // Options appended to a breakpoint specification, e.g. "?count=2&thread=..."
    Pattern optionPattern =
            Pattern.compile(
                    "[\\?&](count|policy|thread|instance)\\s*=([^\\?&]+)",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE | Pattern.MULTILINE
            );

    private com.lanbevan.debug.RequestGroup parseBreakpoint(String breakpoint) {
        com.lanbevan.debug.RequestGroup ret = null;
        int count = -1;
        int policy = EventRequest.SUSPEND_EVENT_THREAD;
        List targetOptions = new ArrayList();
        ThreadReference thread = null;
        ObjectReference instance = null;
        int positionOptions = -1;
        try {
            Matcher matcher = optionPattern.matcher(breakpoint);
            while (matcher.find()) {
                if (positionOptions < 0) {
                    positionOptions = matcher.start();
                }
                String key = matcher.group(1);
                String value = matcher.group(2);
                if (key.equals("count")) {
                    if (TextUtils.isParsableInRadix(value, 10)) {
                        count = Integer.valueOf(value);
                    } else {
                        System.err.println("Command Error:" + breakpoint);
                    }
                } else if (key.equals("policy")) {
                    if (TextUtils.isParsableInRadix(value, 10)) {
                        policy = Integer.valueOf(value);
                    } else {
                        System.err.println("Command Error:" + breakpoint);
                    }
                } else if (key.equals("thread")) {
                    thread = GUI.vmSession.getVm().findThread(value);
                    if (thread == null) {
                        GUI.print("[red]Thread is invalid:" + value, true);
                    }
                } else if (key.equals("instance")) {
                    instance = GUI.vmSession.resolveCachedObject(value);
                    if (instance == null) {
                        GUI.print("[red]Instace is invalid:" + value, true);
                    }
                }
            }
        } catch (PatternSyntaxException ignored) {
        }
        if (positionOptions >= 0) {
            breakpoint = breakpoint.substring(0, positionOptions);
        }
        StringTokenizer tokenizer = new StringTokenizer(breakpoint);
        String next;
        next = null;
        String first = tokenizer.nextToken("@:( \t\n\r");
        String second;
        try {
            second = tokenizer.nextToken("").trim();
        } catch (NoSuchElementException exception) {
            second = null;
        }
        if (first.startsWith("?a?")) {
            String preClass = first.substring("?a?".length());
            String idClass = preClass;
            String idMethod = second;
            if (second == null || second.isEmpty()) {
                int index = preClass.lastIndexOf(".");
                if (index > 0 && index < preClass.length() - 1) {
                    idMethod = preClass.substring(index + 1);
                    idClass = preClass.substring(0, index);
                } else {
                    return null;
                }
            } else if (idMethod.startsWith(":")) {
                idMethod = idMethod.substring(1);
            }
            ret = vm.createAccessWatchpointRequest(idClass, idMethod, policy);
        } else if (first.startsWith("?m?")) {
            String preClass = first.substring("?m?".length());
            String idClass = preClass;
            String idMethod = second;
            if (second == null || second.isEmpty()) {
                int index = preClass.lastIndexOf(".");
                if (index > 0 && index < preClass.length() - 1) {
                    idMethod = preClass.substring(index + 1);
                    idClass = preClass.substring(0, index);
                } else {
                    return null;
                }
            } else if (idMethod.startsWith(":")) {
                idMethod = idMethod.substring(1);
            }
            ret = vm.createModificationWatchpointRequest(idClass, idMethod, policy);
        } else if (second != null && second.startsWith("@")) {
            tokenizer = new StringTokenizer(second.substring(1));
            String idClass = first;
            int lineNumber = Integer.valueOf(tokenizer.nextToken());
            if (tokenizer.hasMoreTokens()) {
                return null;
            }
            ret = vm.createLineRequest(idClass, lineNumber, policy);
        } else if (second != null && second.startsWith(":")) {
            tokenizer = new StringTokenizer(second.substring(1));
            String idClass = first;
            int classLineNumber = Integer.valueOf(tokenizer.nextToken());
            if (tokenizer.hasMoreTokens()) {
                return null;
            }
            ret = vm.createClassLineRequest(idClass, classLineNumber, policy);
        } else {
            int index = first.lastIndexOf(".");
            if (index <= 0 || index >= first.length() - 1) {
                return null;
            }
            String idMethod = first.substring(index + 1);
            String idClass = first.substring(0, index);
            List methodArgs = null;
            if (second != null) {
                if (second.startsWith("(") && second.endsWith(")")) {
                    String argString = second.substring(1, second.length() - 1);
                    methodArgs = new ArrayList();
                    StringTokenizer t = new StringTokenizer(argString, ",");
                    while (t.hasMoreTokens()) {
                        methodArgs.add(t.nextToken());
                    }
                } else {
                    return null;
                }
            }
            ret = vm.createMethodWithArgsRequest(idClass, idMethod, methodArgs, policy);
        }
        if (ret != null && count >= 0) {
            ret.count = count;
        }
        if (ret != null && thread != null) {
            ret.thread = thread;
        }
        if (ret != null && instance != null) {
            ret.instance = instance;
        }
        return ret;
    }

    public com.lanbevan.debug.RequestGroup setBreakpoint(String strbp) {
        StringTokenizer tokenizer = new StringTokenizer(strbp);
        if (tokenizer.hasMoreTokens()) {
            tokenizer.nextToken();
        }
        try {
            return breakCommand(tokenizer);
        } catch (com.lanbevan.debug.DebuggerException e) {
            e.printStackTrace();
            return null;
        }
    }

    private com.lanbevan.debug.RequestGroup breakCommand(StringTokenizer tokenizer) {
        if (!tokenizer.hasMoreTokens()) {
            printBreakpoints();
            return null;
        }
        String token = tokenizer.nextToken();
        if (token.equals("at") || token.equals("in")) {
            if (!tokenizer.hasMoreTokens()) {
                session.printMessage("Missing breakpoint specification.");
                return null;
            }
            token = tokenizer.nextToken();
        }
        com.lanbevan.debug.RequestGroup bp = parseBreakpoint(token);
        if (bp != null) {
            vm.addRequest(bp);
        } else {
            session.printMessage("Ill-formed breakpoint specification.");
        }
        return bp;
    }

    private void clearCommand(StringTokenizer tokenizer) {
        if (!tokenizer.hasMoreTokens()) {
            printBreakpoints();
            return;
        }
        String token = tokenizer.nextToken();
        com.lanbevan.debug.RequestGroup bp = parseBreakpoint(token);
        if (bp != null) {
            List bpList = vm.getRequests();
            if (bpList.isEmpty()) {
                System.err
                        .println("No breakpoints set:" + ReflectionUtils.getFieldValue(StringTokenizer.class, tokenizer, "str"));
            } else {
                List found = new ArrayList();
                for (Iterator iter = bpList.iterator(); iter.hasNext();) {
                    com.lanbevan.debug.RequestGroup bpi = (com.lanbevan.debug.RequestGroup)iter.next();
                    if (bpi.equals(bp)) {
                        found.add(bpi);
                    }
                }
                if (found.size() < 1) {
                    ;
                } else {
                }
                for (Iterator iter = found.iterator(); iter.hasNext();) {
                    com.lanbevan.debug.RequestGroup b = (com.lanbevan.debug.RequestGroup)iter.next();
                    vm.removeRequest(b);
                }
            }
        } else {
            System.err.println("Ill-formed breakpoint specification:" + ReflectionUtils.getFieldValue(StringTokenizer.class, tokenizer, "str"));
        }
    }

    private void listSource(StringTokenizer tokenizer) {
        ThreadReference thread = threadState.getCurrentThread();

        if (thread == null) {
            session.printMessage("No thread specified.");
            return;
        }

        Location loc;
        try {
            StackFrame frame = threadState.getCurrentFrame(thread);

            if (frame == null) {
                session.printStdout("Thread has not yet begun execution.");
                return;
            }

            loc = frame.location();
        } catch (com.lanbevan.debug.FrameAccessException e) {
            session.printStdout("Target VM must be in interrupted state.");
            return;
        }

        SourceListModel srcFile = sourceManager.sourceFileOf(loc);

        if (srcFile == null) {
            if (loc.method().isNative()) {
                session.printStdout("Current method is native.");
            } else {
                session.printStdout("No source available for " + com.lanbevan.debug.ObjectLabels.locationString(loc) + ".");
            }
            return;
        }

        com.sun.jdi.ReferenceType refType = loc.declaringType();
        int lineNumber = loc.lineNumber();

        if (tokenizer.hasMoreTokens()) {
            String idString = tokenizer.nextToken();

            try {
                lineNumber = Integer.valueOf(idString);
            } catch (NumberFormatException z) {
                List meths = refType.methodsByName(idString);
                if (meths == null || meths.size() == 0) {
                    session.printStdout(idString + " is not a valid line number or " +
                            "method name for class " + refType.name());
                    return;
                } else if (meths.size() > 1) {
                    session.printStdout(idString + " is an ambiguous method name in" +
                            refType.name());
                    return;
                }
                Method meth = (Method)meths.get(0);
                Location loc2 = meth.location();
                lineNumber = loc2.lineNumber();
            }
        }

        int start = (lineNumber > 4) ? lineNumber - 4 : 1;
        int end = start + 9;

        if (srcFile.getLineText(lineNumber) != null) {
            ValuePrinter out = session.createPrinter();
            for (int i = start; i <= end; i++) {
                String line = srcFile.getLineText(i);
                if (line == null) {
                    break;
                }
                out.print(i);
                out.print("\t");
                if (i == lineNumber) {
                    out.print("=> ");
                } else {
                    out.print("   ");
                }
                out.println(line);
            }
            out.finish();
        } else {
            session.printStdout(
                    lineNumber + " is an invalid line number for " +
                            refType.name());
        }
    }

    private void useSourcePath(StringTokenizer tokenizer) {
        if (!tokenizer.hasMoreTokens()) {
            output.println(sourceManager.getClassPath().getClassPath());
        } else {
            sourceManager.setClassPath(new com.lanbevan.gui.ClassPathIndex(tokenizer.nextToken()));
        }
    }

    public boolean openSourceFile(String file) {
        StringTokenizer tokenizer = new StringTokenizer(file);
        if (tokenizer.hasMoreTokens()) {
            tokenizer.nextToken();
        }
        try {
            openSourceCommand(tokenizer);
            return true;
        } catch (com.lanbevan.debug.DebuggerException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void openSourceCommand(StringTokenizer tokenizer) {
        if (!tokenizer.hasMoreTokens()) {
            session.printMessage("Argument required");
        } else {
            String idClass = tokenizer.nextToken();
            boolean externalEditor = false;
            if (idClass.equals("-e")) {
                externalEditor = true;
                idClass = tokenizer.nextToken();
            }
            idClass = idClass.replace("%20", " ");
            if (externalEditor) {
                session.isResolvable(idClass);
            } else if (idClass.endsWith(".java") ||
                    idClass.endsWith(".class") ||
                    idClass.endsWith(".kt") ||
                    idClass.indexOf(File.separatorChar) >= 0) {
                session.openFileOrQueue(idClass);
            } else if (idClass.endsWith(".smali") ||
                    idClass.indexOf(File.separatorChar) >= 0) {
                session.openFileOrQueue(idClass);
            } else {
                if (idClass.endsWith("[]")) {
                    idClass = idClass.substring(0, idClass.length() - "[]".length());
                }
                if (session.dispatchCommand(idClass)) {
                    return;
                }
            }
        }
    }

    private void printLocals() {
        ThreadReference thread = threadState.getCurrentThread();

        if (thread == null) {
            return;
        }

        StackFrame frame;
        try {
            frame = threadState.getCurrentFrame(thread);
            if (frame == null) {
                session.printStdout("Thread has not yet created any stack frames.");
                return;
            }
        } catch (com.lanbevan.debug.FrameAccessException e) {
            session.printStdout("Target VM must be in interrupted state.");
            return;
        }

        List<LocalVariable> vars;
        try {
            vars = frame.visibleVariables();
            if (vars == null || vars.size() == 0) {
                session.printStdout("No local variables");
                return;
            }
        } catch (AbsentInformationException e) {
            session.printStdout("Local variable information not available. " +
                    "Compile with -g to generate variable information");
            return;
        }
        ValuePrinter out = session.createPrinter();

        out.println("Method arguments:");
        for (LocalVariable var : vars) {
            if (var.isArgument()) {
                printLocal(out, var, frame);
            }
        }

        out.println("Local variables:");
        for (LocalVariable var : vars) {
            if (!var.isArgument()) {
                printLocal(out, var, frame);
            }
        }

        out.finish();
    }

    public HashMap<LocalVariable, Value> getLocals() {
        ThreadReference thread = threadState.getCurrentThread();
        if (thread == null) {
            return null;
        }

        StackFrame frame;
        try {
            frame = threadState.getCurrentFrame(thread);
            if (frame == null) {
                session.printStdout("Thread has not yet created any stack frames.");
                return null;
            }
        } catch (com.lanbevan.debug.FrameAccessException e) {
            session.printStdout("Target VM must be in interrupted state.");
            return null;
        }

        List<LocalVariable> vars;
        try {
            vars = frame.visibleVariables();
            if (vars == null || vars.size() == 0) {
                return null;
            }
        } catch (AbsentInformationException e) {
            session.printStdout("Local variable information not available. " +
                    "Compile with -g to generate variable information");
            return null;
        }
        HashMap<LocalVariable, Value> data = new HashMap<LocalVariable, Value>();

        for (LocalVariable var : vars) {
            if (var.isVisible(frame)) {
                Value val = frame.getValue(var);
                data.put(var, val);
            }
        }
        return data;
    }

    private void printLocal(ValuePrinter out, LocalVariable var, StackFrame frame) {
        out.print("  " + var.name());
        if (var.isVisible(frame)) {
            Value val = frame.getValue(var);
            out.println(" = " + val.toString());
        } else {
            out.println(" is not in scope");
        }
    }

    public String evalText(String expr) {
        StringTokenizer tokenizer = new StringTokenizer(expr);
        try {
            return evalTokens(tokenizer);
        } catch (com.lanbevan.debug.DebuggerException e) {
            e.printStackTrace();
            return "";
        }
    }

    private String evalTokens(StringTokenizer tokenizer) {
        if (!tokenizer.hasMoreTokens()) {
            return "";
        }
        ThreadReference thread = threadState.getCurrentThread();
        Value val;
        String result = "";

        if (thread == null) {
            while (tokenizer.hasMoreTokens()) {
                String expr = tokenizer.nextToken("").trim();
                if (expr.contains(".")) {
                    val = GUI.evaluateGlobal(expr);
                    result += val.toString();
                }
            }
            return result;
        }
        StackFrame frame;
        try {
            frame = threadState.getCurrentFrame(thread);
            if (frame == null) {
                return "";
            }
        } catch (com.lanbevan.debug.FrameAccessException e) {
            return "";
        }

        while (tokenizer.hasMoreTokens()) {
            String expr = tokenizer.nextToken("");
            try {
                val = null;
                val = vm.evaluate(frame, expr);
            } catch (Exception e) {
                session.printMessage("runEval Exception: " + e);
                continue;
            }
            if (val == null) {
                continue;
            }
            result += val.toString();
        }
        return result;
    }

    public static Value emptyValue = new NullValue();
    public static final Value errorValue = new StringValue("[Error]");

    private Value evalValueTokens(StringTokenizer tokenizer) {
        if (!tokenizer.hasMoreTokens()) {
            return emptyValue;
        }
        ThreadReference thread = threadState.getCurrentThread();
        Value val;

        if (thread == null) {
            if (tokenizer.hasMoreTokens()) {
                String expr = tokenizer.nextToken("").trim();
                val = emptyValue;
                try {
                    val = GUI.evaluateGlobal(expr);
                    return val;
                } catch (Exception e) {
                    session.printMessage("Exception: " + e);
                }
            }
            return emptyValue;
        }
        StackFrame frame;
        try {
            frame = threadState.getCurrentFrame(thread);
            if (frame == null) {
                return emptyValue;
            }
        } catch (com.lanbevan.debug.FrameAccessException e) {
            return null;
        }

        if (tokenizer.hasMoreTokens()) {
            String expr = tokenizer.nextToken("");
            val = emptyValue;
            try {
                val = vm.evaluate(frame, expr);
                return val;
            } catch (Exception e) {
                session.printMessage("Exception: " + e);
            }
        }
        return emptyValue;
    }

    public Value evalValue(String expr) {
        StringTokenizer tokenizer = new StringTokenizer(expr);
        try {
            return evalValueTokens(tokenizer);
        } catch (com.lanbevan.debug.DebuggerException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Value evalWithoutFrame(String expr) {
        StringTokenizer tokenizer = new StringTokenizer(expr);
        if (tokenizer.hasMoreTokens()) {
            String expr2 = tokenizer.nextToken("");
            Value val = emptyValue;
            try {
                val = vm.evaluate(null, expr2);
                return val;
            } catch (Exception e) {
                session.printMessage("Exception: " + e);
            }
        }
        return emptyValue;
    }

    void dumpObject(boolean showFieldNames, String expr, int depth) {
        com.lanbevan.gui.variables.VariableNode node = GUI.instance.valueStore.lookup(expr, null);
        StringBuilder output = new StringBuilder();
        node.appendTree(depth, output, "");
        this.output.println(output.toString());
    }

    public HashMap<String, Object> objectFields(String expr) {
        com.lanbevan.gui.variables.VariableNode node = GUI.instance.valueStore.lookup(expr, null);
        return node.toMap();
    }

    private void evaluateCommand(StringTokenizer tokenizer, final boolean dump, final String line) {
        if (!tokenizer.hasMoreTokens()) {
            session.printMessage("No expression specified.");
            return;
        }
        if (!GUI.debugPaused && line.replace("$$(", "").contains("(")) {
            SystemUtils.startDelayedTask("expression_break", 2000, new ShowWaitTask(this));
            BreakManager.getInstance().addExpressionListener(new ExpressionBreakListener(this, tokenizer, dump));
            return;
        }
        if (runImmediately) {
            dumpEach(tokenizer, dump);
        } else {
            SystemUtils.threadPool.execute(new ExpressionDumpTask(this, tokenizer, dump));
        }
    }

    private void dumpStatics(String idClass, boolean showFieldNames) {
        ArrayList<String> exprs = splitExpressions(idClass.trim());
        for (final String expr : exprs) {
            dumpObject(showFieldNames, "static:" + expr, 3);
        }
    }

    void dumpEach(StringTokenizer tokenizer, boolean showFieldNames) {
        while (tokenizer.hasMoreTokens()) {
            ArrayList<String> exprs = splitExpressions(tokenizer.nextToken("").trim());
            for (String exorig : exprs) {
                String expr = exorig;
                int depth = 3;
                if (expr.contains(",")) {
                    String snum = expr.substring(expr.lastIndexOf(",") + 1).trim();
                    if (TextUtils.digitPattern.matcher(snum).matches()) {
                        depth = Integer.valueOf(snum);
                        expr = expr.substring(0, expr.lastIndexOf(","));
                    }
                }
                dumpObject(showFieldNames, expr, depth);
            }
        }
    }

    public static final Value invalidExprValue = new StringValue("[Error:Expression evaluation is invalid if target VM isn't interrupted by breakpoint]");

    public Value evalExpression(String expr) {
        ThreadReference thread = threadState.getCurrentThread();
        Value val = errorValue;
        if (thread == null) {
            try {
                val = vm.evaluate(null, expr);
            } catch (Exception e) {
                if (e instanceof com.lanbevan.debug.DebuggerException) {
                    GUI.print("[red]Please connect to process debugger at first!",
                            true);
                }
            }
            return val;
        }
        StackFrame frame;
        try {
            frame = threadState.getCurrentFrame(thread);
            if (frame == null) {
                session.printStdout("Thread has not yet created any stack frames.");
                return errorValue;
            }
        } catch (com.lanbevan.debug.FrameAccessException e) {
            if (expr.contains(".")) {
                Value v = GUI.evaluateGlobal(expr);
                return v;
            } else {
                return errorValue;
            }
        }

        try {
            val = vm.evaluate(frame, expr);
        } catch (Exception e) {

            if (e instanceof com.lanbevan.debug.DebuggerException) {
                GUI.print("[red]Please connect to process debugger at first!",
                        true);
            }
        }

        if (val == errorValue) {
            expr = expr.trim();
            String absolute = threadState.getCurrentFrame(thread).location().method().toString();
            if (absolute.contains("(")) {
                absolute = absolute.substring(0, absolute.lastIndexOf("("));
            }
            if (!absolute.contains(".")) {
                return val;
            }
            String className = absolute.substring(0, absolute.lastIndexOf("."));
            String absoluteClassName = className;
            if (absoluteClassName.contains("$")) {
                absoluteClassName = className.substring(0, className.indexOf("$"));
            }
            if (expr.startsWith(absoluteClassName)) {
                return val;
            }
            // Retry with the expression qualified by the enclosing class names
            while (val == errorValue) {
                String newExpr = className + "." + expr;
                try {
                    StackFrame frame2 = threadState.getCurrentFrame(thread);
                    val = vm.evaluate(frame2, newExpr);
                } catch (Exception inner) {
                    val = errorValue;
                }
                if (className.contains("$")) {
                    className = className.substring(0, className.lastIndexOf("$"));
                } else {
                    break;
                }
            }
        }
        if (val == errorValue && expr.contains(".")) {
            Value v = GUI.evaluateGlobal(expr);
            return v;
        }
        return val;
    }

    com.lanbevan.gui.variables.EvaluateDialog outputWindow = null;

    void showWindow(String expr, boolean exec) {
        if (outputWindow == null) {
            outputWindow = com.lanbevan.gui.variables.EvaluateDialog.open(expr, true);
            outputWindow.addWindowListener(new WindowCloseHandler(this));
        } else {
            if (!outputWindow.isVisible()) {
                outputWindow.setVisible(true);
            }
            outputWindow.showText(expr);
        }
        if (!exec) {
            outputWindow.clearText();
        }
    }

    HashSet<String> pendingNames = new HashSet<String>();

    void viewInstances(String pattern, boolean onlyNew) {
        if (pattern.isEmpty()) {
            return;
        }
        if (pattern.contains("(")) {
            GUI.print("Expression Error!", true);
            printHelp("view instance");
        } else {
            Runnable runnable = new InstancesTask(this, pattern, onlyNew);
            if (runImmediately) {
                runnable.run();
            } else {
                SystemUtils.threadPool.execute(runnable);
            }
        }
    }

    void showReferences(String pattern, boolean onlyNew) {
        Runnable runnable = new ReferencesTask(this, pattern, onlyNew);
        if (runImmediately) {
            runnable.run();
        } else {
            SystemUtils.threadPool.execute(runnable);
        }
    }

    // Splits on ';' but keeps semicolons inside double quotes.
    ArrayList<String> splitExpressions(String line) {
        ArrayList<String> ret = new ArrayList<String>();
        String expr = "";
        String[] ss = line.split(";");
        for (String s : ss) {
            if (expr.isEmpty()) {
                expr = s;
            } else {
                expr += ";" + s;
            }
            if (TextUtils.countOccurrences(expr, "\"") % 2 == 0 && !expr.endsWith("'")) {
                if (!expr.trim().isEmpty()) {
                    ret.add(expr);
                }
                expr = "";
            }
        }
        if (!expr.trim().isEmpty()) {
            ret.add(expr);
        }
        return ret;
    }

    javax.swing.Timer repeatTimer = null;
    int repeatLeft = 0;

    void repeatCommand(StringTokenizer tokenizer) {

        if (repeatTimer != null) {
            repeatTimer.stop();
            repeatTimer = null;
        }

        if (!tokenizer.hasMoreTokens() || lastCommand == null || lastCommand.trim().isEmpty() ||
                lastCommand.trim().startsWith("repeat")) {
            return;
        }
        repeatLeft = Integer.valueOf(tokenizer.nextToken());

        if (repeatLeft <= 0) {
            return;
        }
        int interval = 1000;
        if (tokenizer.hasMoreTokens()) {
            interval = Integer.valueOf(tokenizer.nextToken());
        }
        String cmd = lastCommand;
        output.println(LogViewer.timeFormat.format(new java.util.Date()) + ":");
        final String repeated = "repeat:" + cmd;
        ValuePrinter saved = output;
        executeCommand(repeated);
        output = saved;
        repeatLeft--;
        if (repeatLeft <= 0) {
            return;
        }
        repeatTimer = new javax.swing.Timer(interval, new RepeatTimerListener(this, cmd));
        repeatTimer.setRepeats(true);
        repeatTimer.start();
    }

    private ArrayList<String> splitArgs(String line) {
        ArrayList<String> ret = new ArrayList<String>();
        if (line.startsWith("\"")) {
            for (int i = 1; i < line.length(); i++) {
                i = line.indexOf("\"", i);
                if (i < 0) {
                    break;
                }
                if (line.charAt(i - 1) != '\\') {
                    String arg1 = line.substring(i + 1);
                    String arg0 = line.substring(1, i).replace("\\\"", "\"").replace("\\\\", "\\");
                    ret.add(arg0);
                    ret.add(arg1);
                    return ret;
                }
            }
            ret.add(line);
            return ret;
        }
        if (line.contains(" ")) {
            ret.add(line.substring(0, line.indexOf(" ")));
            ret.add(line.substring(line.indexOf(" ") + 1));
        } else {
            ret.add(line);
        }
        return ret;
    }

    private void runScript(String line) {
        ArrayList<String> args = splitArgs(line.trim());
        String bat = args.get(0);
        if (bat.toLowerCase().endsWith(".bat")) {
            if (!GUI.instance.consolePanel.commands.runFile(bat)) {
                GUI.instance.consolePanel.commands.runCommand(
                        bat, args.size() > 1 ? args.get(1) : null);
            }
        } else if (!GUI.instance.consolePanel.commands.runCommand(bat, args.size() > 1 ? args.get(1) : null)) {
            GUI.instance.consolePanel.commands.runFile(bat);
        }
    }

    private void editScript(String line) {
        String path = line.trim();
        if (path.startsWith("!")) {
            path = path.substring("!".length()).trim();
        }
        File file = new File(path);
        if (!file.exists()) {
            if (new File(ProjectManager.getInstance().getScriptsDir() +
                    File.separator + path).exists()) {
                path = ProjectManager.getInstance().getScriptsDir() +
                        File.separator + path;
            } else if (new File(GUI.scriptRootDir + File.separator + path).exists()) {
                path = GUI.scriptRootDir + File.separator + path;
            } else if (new File(ProjectManager.getInstance().getScriptsDir() +
                    File.separator + path + ".groovy").exists()) {
                path = ProjectManager.getInstance().getScriptsDir() + File.separator + path +
                        ".groovy";
            } else if (new File(GUI.scriptRootDir + File.separator + path +
                    ".groovy").exists()) {
                path = GUI.scriptRootDir + File.separator + path +
                        ".groovy";
            } else if (new File(ProjectManager.getInstance().getScriptsDir() +
                    File.separator + path + ".bat").exists()) {
                path = ProjectManager.getInstance().getScriptsDir() + File.separator + path + ".bat";
            } else if (new File(GUI.scriptRootDir + File.separator + path + ".bat").exists()) {
                path = GUI.scriptRootDir + File.separator + path + ".bat";
            }
        }
        File file2 = new File(path);
        if (!file2.exists() && !path.contains("/") &&
                !path.contains("\\")) {
            if (!path.contains(".")) {
                path += ".groovy";
            }
            path = ProjectManager.getInstance().getScriptsDir() + File.separator + path;
        }
        GUI.instance.consolePanel.commands.runScriptAt(path, -1);
    }

    public ArrayList<String> completeCommand(String line) {
        ArrayList<String> ret = new ArrayList<String>();
        if (line.trim().isEmpty()) {
            return ret;
        }
        ArrayList<String> commands = new ArrayList<String>();
        String[] cs = {"threads", "thread", "suspend", "resume",
                "where", "wherei", "threadgroups", "threadgroup", "print", "eval",
                "view", "view instances", "static", "vi", "dump", "echo", "locals", "l", "classes", "cl",
                "instances", "references", "methods", "fields", "break", "b",
                "up", "down", "frame", "fr", "clear", "step", "stepi", "next", "nexti",
                "cont", "list", "use", "run", "load", "connect", "detach",
                "kill", "time", "repeat", "adb", "script", "edit", "help", "history",
                "cls", "exit", "quit"};
        commands.addAll(Arrays.asList(cs));
        for (String cmd : commands) {
            if (cmd.equals(line)) {
                ret.clear();
                return ret;
            }
            if (cmd.startsWith(line)) {
                ret.add(cmd);
            }
        }
        return ret;
    }

    public static ArrayList<String> commandHelp = new ArrayList<String>();

    private static void initCommandHelp() {
        commandHelp.add("** Command List **");
        commandHelp.add("threads [threadgroup]     -- list threads");
        commandHelp.add("thread <thread id>        -- set default thread");
        commandHelp.add("suspend [thread id(s)]    -- suspend threads (default: all)");
        commandHelp.add("resume [thread id(s)]     -- resume threads (default: all)");
        commandHelp.add("where [thread id] | all   -- dump a thread's stack");
        commandHelp.add("wherei [thread id] | all  -- dump a thread's stack, with pc info");
        commandHelp.add("threadgroups              -- list threadgroups");
        commandHelp.add("threadgroup <name>        -- set current threadgroup\n");

        commandHelp.add("print(p) <expression>     -- print value of expression");
        commandHelp.add("eval(e) <expression>      -- evaluate expression (same as print)");
        commandHelp.add("dump <expression>,<level(default:" + 3 + ")>            -- print all object information");
        commandHelp.add("view(v) <expression>      -- view value of expression");
        commandHelp.add("view instances(vi) [-new] [pattern with *]      -- view instances of classes, -new:only show new instances");
        commandHelp.add("static <class>            -- view static variables of class");
        commandHelp.add("echo text                 -- show text\n");

        commandHelp.add("locals(l)                             -- print all local variables in current stack frame\n");
        commandHelp.add("classes(cl) [class pattern with *]    -- list currently known classes");
        commandHelp.add("instances(i) [-new] [class pattern with *]:[variable path]   -- list instances of classes, -new:only show new instances");
        commandHelp.add("references(r) [-new] [instance]                              -- list references of instance,-new:only show new references");
        commandHelp.add("methods(m) <class>                    -- list methods of a class\n");
        commandHelp.add("fields(f) <class>                     -- list fields of a class\n");

        commandHelp.add("break at <class>:<line>   -- set a breakpoint at a line(break class if line < 0, -1:break method cmdEntry, -2:break method exit, -3:break method cmdEntry&exit)");
        commandHelp.add("break in <class>.<method>[(argument_type,...)]  -- set a breakpoint in a method");
        commandHelp.add("up [n frames]             -- move up a thread's stack");
        commandHelp.add("down [n frames]           -- move down a thread's stack");
        commandHelp.add("frame(fr) <frame-id>      -- to a frame");
        commandHelp.add("clear <class>:<line>   -- clear a breakpoint at a line");
        commandHelp.add("clear <class>.<method>[(argument_type,...)]   -- clear a breakpoint in a method");
        commandHelp.add("clear                     -- list breakpoints");
        commandHelp.add("step                      -- execute current line");
        commandHelp.add("step up                   -- execute until the current method returns to its caller");
        commandHelp.add("stepi                     -- execute current instruction");
        commandHelp.add("next                      -- step one line (step OVER calls)");
        commandHelp.add("nexti                     -- step one instruction (step OVER calls)");
        commandHelp.add("cont(c)                   -- continue execution from breakpoint\n");

        commandHelp.add("list [line number|method] -- print source code context at line or method");
        commandHelp.add("use <source file path>    -- display or change the source path\n");

        commandHelp.add("run <class> [args]        -- start execution of a Java class");
        commandHelp.add("run                       -- re-execute last class run");
        commandHelp.add("load <class> [args]       -- start execution of a Java class, initially suspended");
        commandHelp.add("load                      -- re-execute last class run, initially suspended\n");

        commandHelp.add("connect <pid>             -- connect to process debugger");
        commandHelp.add("detach                    -- detach from process debugger");
        commandHelp.add("kill <thread(group)>      -- kill a thread or threadgroup");
        commandHelp.add("time                      -- show local time");
        commandHelp.add("repeat <count> <interval>    -- repeat last command");
        commandHelp.add("adb <command>                -- run adb command");
        commandHelp.add("script <script file> <parameters>     -- run script file");
        commandHelp.add("edit <script file>                    -- edit script file\n");

        commandHelp.add("help(?) [key]             -- list commands");
        commandHelp.add("history [-clean]          -- show/clean command history");
        commandHelp.add("cls                       -- clean log");
        commandHelp.add("exit(quit)                -- exit program");

        commandHelp.add("\n\n** Script/Batch Command List **");
    }

    static {
        initCommandHelp();
    }

    public static String helpFor(String key) {
        StringBuilder ret = new StringBuilder();
        for (String cmd : commandHelp) {
            if (cmd.startsWith(key)) {
                if (ret.length() > 0) {
                    ret.append("\n");
                }
                ret.append(cmd);
            }
        }
        return ret.toString();
    }

    private void printHelp(String key) {
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(commandHelp);
        for (String s : listScripts()) {
            list.add("! " + s);
        }
        if (key == null || key.trim().isEmpty()) {
            for (String command : list) {
                output.println(command);
            }
            return;
        }
        key = key.trim().toLowerCase();
        boolean any = false;
        for (String cmd : list) {
            if (cmd.toLowerCase().contains(key)) {
                any = true;
                output.println(cmd);
            }
        }
        if (!any) {
            output.println(prompt);
        }
    }

    public ArrayList<String> listScripts() {
        ArrayList<String> ret = new ArrayList<String>();
        for (File file : new File(ProjectManager.getInstance().getScriptsDir()
                + File.separator).listFiles()) {
            String scr = null;
            if (file.getName().endsWith(".groovy")) {
                String namenoext = file.getName().substring(0, file.getName().length() -
                        ".groovy".length());
                File bat = new File(file.getParent() + File.separator + namenoext + ".bat");
                if (bat.exists()) {
                    scr = file.getName();
                } else {
                    scr = namenoext;
                }
            } else if (file.getName().endsWith(".bat")) {
                String namenoext = file.getName().substring(0, file.getName().length() - ".bat".length());
                File script = new File(file.getParent() + File.separator + namenoext + ".groovy");
                if (script.exists()) {
                    scr = file.getName();
                } else {
                    scr = namenoext;
                }
            }
            if (scr != null) {
                ret.add(scr);
            }
        }
        Collections.sort(ret);
        return ret;
    }

    public void executeLine(String line) {
        if (line == null) {
            return;
        }
        executeCommand(line);
    }

    static int kindSystem = 0;
    static int kindNormal = 1;
    static int kindUnknown = -1;
    String lastCommand = null;

    int commandKind(String command) {
        if (command.equals("print") || command.equals("p") ||
                command.equals("view") || command.equals("v") ||
                command.equals("vi") || command.equals("static") ||
                command.equals("eval") || command.equals("e") ||
                command.equals("dump") || command.equals("locals") ||
                command.equals("l") ||
                command.equals("classes") || command.equals("cl") ||
                command.equals("instances") || command.equals("i") ||
                command.equals("references") || command.equals("r") ||
                command.equals("fields") || command.equals("f") ||
                command.equals("methods") || command.equals("m") ||
                command.equals("threads") || command.equals("thread") ||
                command.equals("suspend") || command.equals("resume") ||
                command.equals("cont") || command.equals("c") ||
                command.equals("threadgroups") || command.equals("threadgroup") ||
                command.equals("run") || command.equals("load")) {
            return kindNormal;
        } else if (command.equals("connect")) {
            return kindSystem;
        } else if (command.equals("attach") || command.equals("detach") ||
                command.equals("interrupt") || command.equals("step") ||
                command.equals("stepi") || command.equals("next") ||
                command.equals("nexti") || command.equals("kill") ||
                command.equals("where") ||
                command.equals("wherei") || command.equals("up") ||
                command.equals("down") || command.equals("frame") || command.equals("fr") ||
                command.equals("break") || command.equals("clear") ||
                command.equals("list")) {
            return kindNormal;
        } else if (command.equals("use")) {
            return kindSystem;
        } else if (command.equals("time")) {
            return kindSystem;
        } else if (command.equals("date")) {
            return kindSystem;
        } else if (command.equals("repeat")) {
            return kindSystem;
        } else if (command.equals("adb")) {
            return kindSystem;
        } else if (command.equals("script")) {
            return kindSystem;
        } else if (command.startsWith("!")) {
            return kindNormal;
        } else if (command.startsWith("edit")) {
            return kindSystem;
        } else if (command.equals("help") || command.equals("?")) {
            return kindSystem;
        } else if (command.equals("history")) {
            return kindSystem;
        } else if (command.equals("echo")) {
            return kindSystem;
        } else if (command.equals("cls")) {
            return kindSystem;
        } else if (command.equals("quit") ||
                command.equals("exit")) {
            return kindSystem;
        } else {
            return kindUnknown;
        }
    }

    public void executeCommand(String line) {
        output = session.createPrinter();
        if (line == null || line.trim().isEmpty()) {
            return;
        }
        String trimed = TextUtils.trimStart(line);
        // "!<n>" re-runs entry n of the command history
        if (trimed.trim().startsWith("!") &&
                TextUtils.trimStart(trimed).length() == trimed.length() &&
                TextUtils.isParsableInRadix(trimed.substring(1), 10)) {
            String snum = trimed.trim().substring(1);
            trimed = GUI.instance.consolePanel.commands.getHistoryEntry(Integer.valueOf(snum));
        }
        line = trimed;
        if (!line.startsWith("repeat") && !line.trim().isEmpty()) {
            lastCommand = line;
        }
        if (line.startsWith("repeat:")) {
            line = line.substring("repeat:".length());
        }
        StringTokenizer tokenizer = new StringTokenizer(line);
        try {
            String command;
            if (tokenizer.hasMoreTokens()) {
                command = tokenizer.nextToken().toLowerCase();
            } else {
                command = lastCommand;
            }
            if (command == null) {
                return;
            }
            if (prompting && !command.equals("echo")) {
                if (command.startsWith("@")) {
                    command = command.substring(1);
                    line = line.substring(1);
                } else {
                    GUI.print("[prompt]>>> " + line, true);
                }
            }
            int kind = commandKind(command);
            if (kind == kindUnknown && !TextUtils.isParsableInRadix(command, 10)) {
                output.println("Unknown Command, Try help...");
                output.flush();
                return;
            }
            if (!GUI.connected && kind == kindNormal) {
                SwingUtilities.invokeLater(new NotConnectedTask(this));
            }
            if (command.equals("print") || command.equals("p")) {
                evaluateCommand(tokenizer, false, line);
            } else if (command.equals("view") || command.equals("v")) {
                line = line.substring(line.indexOf(command) + command.length());
                if (tokenizer.hasMoreTokens() && tokenizer.nextToken().equals("instances")) {
                    boolean onlyNew = false;
                    if (tokenizer.hasMoreTokens()) {
                        String first = tokenizer.nextToken();
                        if (first.equals("-new") || first.equals("-n")) {
                            onlyNew = true;
                            line = line.substring(line.indexOf(first) +
                                    first.length());
                        }
                    }
                    viewInstances(line.trim(), onlyNew);
                } else {
                    ArrayList<String> exprs = null;
                    if (line.contains(";")) {
                        exprs = splitExpressions(line);
                    }
                    if (exprs != null && exprs.size() > 1) {
                        for (String expr : exprs) {
                            showWindow(expr.trim(), false);
                        }
                    } else {
                        showWindow(line.trim(), true);
                    }
                }
            } else if (command.equals("vi")) {
                line = line.substring(line.indexOf(command) + command.length());
                boolean onlyNew = false;
                if (tokenizer.hasMoreTokens()) {
                    String first = tokenizer.nextToken();
                    if (first.equals("-new") || first.equals("-n")) {
                        onlyNew = true;
                        line = line.substring(line.indexOf(first) +
                                first.length());
                    }
                }
                viewInstances(line.trim(), onlyNew);
            } else if (command.equals("static")) {
                line = line.substring(line.indexOf(command) + command.length());
                dumpStatics(line, false);
            } else if (command.equals("eval") || command.equals("e")) {
                evaluateCommand(tokenizer, false, line);
            } else if (command.equals("dump")) {
                evaluateCommand(tokenizer, true, line);
            } else if (command.equals("locals") || command.equals("l")) {
                printLocals();
            } else if (command.equals("classes") || command.equals("cl")) {
                dispatchTokens(tokenizer);
            } else if (command.equals("instances") || command.equals("i")) {
                boolean onlyNew = false;
                line = line.substring(line.indexOf(command) + command.length());
                if (tokenizer.hasMoreTokens()) {
                    String first = tokenizer.nextToken();
                    if (first.equals("-new") || first.equals("-n")) {
                        onlyNew = true;
                        line = line.substring(line.indexOf(first) +
                                first.length());
                    }
                }
                dispatchText(line, onlyNew);
            } else if (command.equals("references") || command.equals("r")) {
                line = line.substring(line.indexOf(command) + command.length());
                boolean onlyNew = false;
                if (tokenizer.hasMoreTokens()) {
                    String first = tokenizer.nextToken();
                    if (first.equals("-new") || first.equals("-n")) {
                        onlyNew = true;
                        line = line.substring(line.indexOf(first) + first.length());
                    }
                }
                showReferences(line, onlyNew);
            } else if (command.equals("fields") || command.equals("f")) {
                printFields(tokenizer);
            } else if (command.equals("methods") || command.equals("m")) {
                printMethods(tokenizer);
            } else if (command.equals("threads")) {
                printThreads(tokenizer);
            } else if (command.equals("thread")) {
                setCurrentThread(tokenizer);
            } else if (command.equals("suspend")) {
                suspendCommand(tokenizer);
            } else if (command.equals("resume")) {
                resumeCommand(tokenizer);
            } else if (command.equals("cont") || command.equals("c")) {
                continueVm();
            } else if (command.equals("threadgroups")) {
                printThreadGroups();
            } else if (command.equals("threadgroup")) {
                useThreadGroup(tokenizer);
            } else if (command.equals("run")) {
                runCommand(tokenizer);
            } else if (command.equals("load")) {
                loadCommand(tokenizer);
            } else if (command.equals("connect")) {
                connectCommand(tokenizer);
            } else if (command.equals("attach")) {
                attachCommand(tokenizer);
            } else if (command.equals("detach")) {
                detachCommand(tokenizer);
            } else if (command.equals("interrupt")) {
                interruptCommand(tokenizer);
            } else if (command.equals("step")) {
                stepIntoLine(tokenizer);
            } else if (command.equals("stepi")) {
                stepIntoInstruction();
            } else if (command.equals("next")) {
                stepOverLine();
            } else if (command.equals("nexti")) {
                stepOverInstruction();
            } else if (command.equals("kill")) {
                killCommand(tokenizer);
            } else if (command.equals("where")) {
                printWhere(tokenizer, false);
            } else if (command.equals("wherei")) {
                printWhere(tokenizer, true);
            } else if (command.equals("up")) {
                upCommand(tokenizer);
            } else if (command.equals("down")) {
                downCommand(tokenizer);
            } else if (command.equals("frame") || command.equals("fr")) {
                frameCommand(tokenizer);
            } else if (command.equals("break")) {
                breakCommand(tokenizer);
            } else if (command.equals("clear")) {
                clearCommand(tokenizer);
            } else if (command.equals("list")) {
                listSource(tokenizer);
            } else if (command.equals("use")) {
                useSourcePath(tokenizer);
            } else if (command.equals("time")) {
                output.println(LogViewer.timeFormat.format(new java.util.Date()));
            } else if (command.equals("date")) {
                output.println(LogViewer.dateFormat.format(new java.util.Date()));
            } else if (command.equals("repeat")) {
                repeatCommand(tokenizer);
            } else if (command.equals("adb")) {
                line = line.substring(line.indexOf("adb") + "adb".length());
                final String cmd = TextUtils.trimStart(line);
                SystemUtils.threadPool.execute(new ExecuteCommandTask(this, cmd));
            } else if (command.equals("script")) {
                line = line.substring(line.indexOf("script") + "script".length());
                runScript(line);
            } else if (command.startsWith("!")) {
                line = line.substring(line.indexOf("!") + 1).trim();
                runScript(line);
            } else if (command.startsWith("edit")) {
                line = line.substring(line.indexOf("edit") + "edit".length());
                editScript(line);
            } else if (command.equals("help") || command.equals("?")) {
                line = line.substring(line.indexOf(command) + command.length());
                printHelp(line);
            } else if (command.equals("history")) {
                line = line.substring(line.indexOf("history") + "history".length());
                if (line.trim().equals("-clean")) {
                    GUI.instance.consolePanel.commands.cleanHistory();
                } else {
                    GUI.instance.consolePanel.commands.showHistory(line);
                }
            } else if (command.equals("echo")) {
                line = line.substring(line.indexOf("echo") + "echo".length());
                GUI.print(TextUtils.trimStart(line), true);
            } else if (command.equals("cls")) {
                GUI.instance.consolePanel.commands.log.clearLog();
            } else if (command.equals("quit") ||
                    command.equals("exit")) {
                try {
                    vm.detach();
                } catch (com.lanbevan.debug.DebuggerException e) {
                }
                GUI.exitApp();
            } else {
                // "<n> <command>" runs the command n times
                if (tokenizer.hasMoreTokens()) {
                    try {
                        int count = Integer.parseInt(command);
                        String newline = tokenizer.nextToken("");
                        ValuePrinter saved = output;
                        while (count-- > 0) {
                            executeCommand(newline);
                        }
                        output = saved;
                        output.finish();
                        return;
                    } catch (NumberFormatException pe) {
                    }
                }
                output.println("Unknown Command, Try help...");
                output.flush();
            }
        } catch (com.lanbevan.debug.DebuggerException e) {
            output.println("There is no currently attached VM session.");
            output.flush();
        } catch (VMDisconnectedException e) {
            System.err.println(e.getMessage());
            if (line.startsWith("clear ") || line.startsWith("detach")) {
            } else {
                GUI.instance.handleDisconnect();
            }
        } catch (Exception e) {
            output.println("Internal exception: " + e.toString());
            output.flush();
            System.out.println("JDB internal exception: " + e.toString());
            e.printStackTrace();
        }
        output.finish();
    }
}
