package com.lanbevan.gui;

import com.lanbevan.debug.AccessWatchpointEventSet;
import com.lanbevan.debug.ModificationWatchpointEvent;
import com.lanbevan.debug.ExceptionEvent;
import com.lanbevan.debug.DebugEventWrapper;
import com.lanbevan.debug.EventAdapter;
import com.lanbevan.debug.LocationTriggerEvent;
import com.lanbevan.debug.ExecutionListener;
import com.lanbevan.debug.FrameAccessException;
import com.lanbevan.debug.VMDisconnectEvent;
import com.lanbevan.debug.ThreadStack;
import com.lanbevan.gui.variables.VariableNode;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The debugger's current thread and frame. It follows the debug session (the thread of the last
 * stop becomes current at frame 0), tells the FrameChangeListeners about every change, and holds the
 * settings of the "run" and "attach" console commands.
 */
public class StackController extends EventAdapter implements ExecutionListener {
    private final VmSession session;
    private final CopyOnWriteArrayList<FrameChangeListener> listeners = new CopyOnWriteArrayList<>();
    private ThreadReference currentThread;
    private ThreadReference breakThread;
    private String mainClass = "";
    private String arguments = "";
    private String port = "";

    public StackController(VmSession session) {
        this.session = session;
        session.getVm().addListener((com.lanbevan.debug.DebugEventListener) this);
        session.getVm().addListener((ExecutionListener) this);
    }

    // ---- listeners

    public void addListener(FrameChangeListener listener) {
        listeners.add(listener);
    }

    public void addEventListener(FrameChangeListener listener) {
        addListener(listener);
    }

    public void removeListener(FrameChangeListener listener) {
        listeners.remove(listener);
    }

    public void removeEventListener(FrameChangeListener listener) {
        removeListener(listener);
    }

    private void fireChanged(ThreadStack stack, int index, boolean forced) {
        FrameChangeEvent event = new FrameChangeEvent(this, stack, index, forced);
        for (FrameChangeListener listener : listeners) {
            listener.frameChanged(event);
        }
    }

    // ---- current thread

    public ThreadReference getCurrentThread() {
        return currentThread;
    }

    public ThreadReference currentThread() {
        return getCurrentThread();
    }

    /**
     * Makes the thread current at its top frame; null clears the stack views.
     */
    public void setCurrentThread(ThreadReference thread) {
        currentThread = thread;
        if (thread == null || session.getVm().getVirtualMachine() == null) {
            fireChanged(null, 0, true);
            return;
        }
        ThreadStack stack = session.getVm().getThreadStack(thread);
        stack.setCurrentFrameIndex(0);
        fireChanged(stack, 0, true);
    }

    /**
     * Remembers the thread of a break; it becomes current when the VM stays suspended.
     */
    public void setBreakThread(ThreadReference thread) {
        breakThread = thread;
    }

    // ---- frames

    /**
     * The selected frame of the thread, or null when it has none.
     */
    public StackFrame getCurrentFrame(ThreadReference thread) throws FrameAccessException {
        if (thread == null) {
            return null;
        }
        ThreadStack stack = session.getVm().getThreadStack(thread);
        if (stack.getFrameCount() == 0) {
            return null;
        }
        return stack.getFrame(Math.min(stack.getCurrentFrameIndex(), stack.getFrameCount() - 1));
    }

    /**
     * Moves the selected frame by delta (negative is up, toward the top). Returns the number of
     * frames actually moved.
     */
    public int shiftFrame(ThreadReference thread, int delta) throws FrameAccessException {
        ThreadStack stack = session.getVm().getThreadStack(thread);
        return setFrameIndex(thread, stack.getCurrentFrameIndex() + delta);
    }

    /**
     * Selects the frame (0 is the top, clamped to the stack). Returns the number of frames moved.
     */
    public int setFrameIndex(ThreadReference thread, int index) throws FrameAccessException {
        ThreadStack stack = session.getVm().getThreadStack(thread);
        int count = stack.getFrameCount();
        if (count == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(index, count - 1));
        int moved = target - stack.getCurrentFrameIndex();
        stack.setCurrentFrameIndex(target);
        currentThread = thread;
        fireChanged(stack, target, false);
        return moved;
    }

    /**
     * Makes the thread current and selects its frame.
     */
    public void selectFrame(ThreadReference thread, int index) throws FrameAccessException {
        currentThread = thread;
        ThreadStack stack = session.getVm().getThreadStack(thread);
        stack.setCurrentFrameIndex(index);
        fireChanged(stack, index, true);
    }

    /**
     * Selects a frame of the current thread.
     */
    public void showFrame(int index) throws FrameAccessException {
        if (currentThread != null) {
            setFrameIndex(currentThread, index);
        }
    }

    public void setCurrentFrame(int index) throws FrameAccessException {
        showFrame(index);
    }

    /**
     * Pops the frames of the current thread down to and including the given one, so that its
     * method runs again.
     */
    public void dropFrame(int index) {
        if (currentThread == null) {
            return;
        }
        ThreadStack stack = session.getVm().getThreadStack(currentThread);
        try {
            currentThread.popFrames(stack.getFrame(index));
        } catch (IncompatibleThreadStateException e) {
            throw new FrameAccessException("Thread " + currentThread.name() + " is not suspended.");
        }
        stack.setCurrentFrameIndex(0);
        fireChanged(stack, 0, true);
    }

    // ---- run settings

    /**
     * The class path of "run": the one "use" or the project settings gave (empty: the JVM's own).
     */
    public String getClassPath() {
        return session.getWatcher().getClassPath().getClassPath();
    }

    public String getMainClass() {
        return mainClass;
    }

    public void setMainClass(String mainClass) {
        this.mainClass = mainClass;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    // ---- variables of the current frame

    /**
     * Nodes for "this" and the visible locals of the current frame; empty without one.
     */
    public ArrayList<VariableNode> getLocalVariables(VariableNode root) {
        ArrayList<VariableNode> locals = new ArrayList<>();
        for (Map.Entry<String, Value> local : localValues().entrySet()) {
            VariableNode node = VariableNode.createNode(local.getKey());
            node.setValue(local.getValue());
            locals.add(node);
        }
        return locals;
    }

    // "this" and the visible locals of the current frame by name, in frame order
    private LinkedHashMap<String, Value> localValues() {
        LinkedHashMap<String, Value> locals = new LinkedHashMap<>();
        StackFrame frame;
        try {
            frame = getCurrentFrame(currentThread);
        } catch (FrameAccessException e) {
            return locals;
        }
        if (frame == null) {
            return locals;
        }
        try {
            ObjectReference self = frame.thisObject();
            if (self != null) {
                locals.put("this", self);
            }
            for (LocalVariable variable : frame.visibleVariables()) {
                locals.put(variable.name(), frame.getValue(variable));
            }
        } catch (AbsentInformationException e) {
            // compiled without local variable information: only "this"
        } catch (InvalidStackFrameException e) {
            // the thread ran on (a break that resumes at once): nothing to show
        }
        return locals;
    }

    /**
     * Fills a locals node with the current frame's variables. The values go in as they are, since
     * a node keeps only the text of a primitive.
     */
    public void loadLocals(VariableNode node) {
        for (Map.Entry<String, Value> local : localValues().entrySet()) {
            node.addValueNode(local.getKey(), local.getValue());
        }
    }

    /**
     * Evaluates the node's name (see lookup) and stores the result in it.
     */
    public void evaluateNode(VariableNode node) {
        if (node.pathMode == 1) {
            node.clearChild();
            node.copyWithChildren(lookup(node.name));
        } else {
            node.setValue(GUI.frameState.evalExpression(node.name));
        }
    }

    /**
     * A node for a variables-tree expression: "static:Class" (the static fields of the matching
     * classes), "static::Class:field" (one static field), "all_instance:Class" (every live
     * instance), "instance:Class(id)" (one instance), or a Java expression evaluated in the
     * current frame.
     */
    public VariableNode lookup(String expr) {
        String text = expr.trim();
        VariableNode node = VariableNode.createNode(text);
        if (text.startsWith("static:")) {
            String spec = text.substring("static:".length());
            if (spec.startsWith(":")) {
                spec = spec.substring(1);
            }
            String field = null;
            if (spec.indexOf(':') > 0) {
                field = spec.substring(spec.lastIndexOf(':') + 1);
                spec = spec.substring(0, spec.lastIndexOf(':'));
            }
            for (ReferenceType type : session.searchClass(spec)) {
                if (field == null) {
                    node.loadStaticFields(type);
                } else if (type.fieldByName(field) != null && type.fieldByName(field).isStatic()) {
                    VariableNode value = VariableNode.createNode(text);
                    value.setValue(type.getValue(type.fieldByName(field)));
                    return value;
                }
            }
        } else if (text.startsWith("all_instance:")) {
            for (ReferenceType type : session.searchClass(text.substring("all_instance:".length()).trim())) {
                for (ObjectReference object : type.instances(0)) {
                    node.addValueNode(VmSession.toReferenceString(object), object);
                }
            }
        } else if (text.startsWith("instance:")) {
            String spec = text.substring("instance:".length());
            int open = spec.lastIndexOf('(');
            if (open > 0 && spec.endsWith(")")) {
                try {
                    long id = Long.parseLong(spec.substring(open + 1, spec.length() - 1).replace("id=", "").trim());
                    node.setValue(session.findInstance(spec.substring(0, open).trim(), id));
                } catch (NumberFormatException e) {
                    node.setValue(FrameState.errorValue);
                }
            }
        } else {
            node.setValue(GUI.frameState.evalExpression(text));
        }
        return node;
    }

    /**
     * A child of root named expr, or a new one evaluated from it.
     */
    public VariableNode findVariable(String expr, VariableNode root) {
        for (VariableNode child : root.childs()) {
            if (expr.equals(child.name)) {
                return child;
            }
        }
        return addNodeFor(expr, root);
    }

    /**
     * Adds a node for the expression under root, evaluated in the current frame.
     */
    public VariableNode addNodeFor(String expr, VariableNode root) {
        VariableNode node = lookup(expr);
        root.addChild(node);
        return node;
    }

    /**
     * For scripts: the expression's value ("value") and its text ("text"), or the failure
     * ("error").
     */
    public HashMap<String, Object> evaluate(String expr) {
        HashMap<String, Object> result = new HashMap<>();
        try {
            Value value = GUI.frameState.evalExpression(expr);
            result.put("value", value);
            result.put("text", String.valueOf(value));
        } catch (RuntimeException e) {
            result.put("error", e.toString());
        }
        return result;
    }

    // ---- session events

    private void recordStop(DebugEventWrapper event) {
        breakThread = event.thread();
    }

    @Override
    public boolean onLocationTrigger(LocationTriggerEvent e) {
        recordStop(e);
        return false;
    }

    @Override
    public boolean onAccessWatchpoint(AccessWatchpointEventSet e) {
        recordStop(e);
        return false;
    }

    @Override
    public boolean onModificationWatchpoint(ModificationWatchpointEvent e) {
        recordStop(e);
        return false;
    }

    @Override
    public void onException(ExceptionEvent e) {
        recordStop(e);
    }

    @Override
    public void onVmDisconnect(VMDisconnectEvent e) {
        currentThread = null;
        breakThread = null;
        fireChanged(null, 0, true);
    }

    public void executionStarted(EventObject e) {
        currentThread = null;
    }

    public void executionResumed(EventObject e) {
        breakThread = null;
        fireChanged(null, 0, true);
    }

    /**
     * The thread of the last stop becomes current at its top frame.
     */
    public void executionSuspended(EventObject e) {
        if (breakThread != null) {
            setCurrentThread(breakThread);
        } else if (currentThread != null) {
            setCurrentThread(currentThread);
        }
    }
}
