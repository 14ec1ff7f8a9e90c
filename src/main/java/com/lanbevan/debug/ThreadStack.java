/*
 * Reads the frames of one JDI thread on demand. When the thread is not suspended,
 * IncompatibleThreadStateException is turned into FrameAccessException with the thread's name. The
 * class also holds a selected frame index, which starts at 0. LiveFrame is a StackFrame that
 * stores only this stack and an index. It re-reads the frame through getFrame on each frame-based
 * call, so frame errors surface from any of those methods.
 */
package com.lanbevan.debug;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.List;
import java.util.Map;

/**
 * The frames of one thread, read from the thread at each use (JDI invalidates them whenever the
 * thread runs). Also keeps the thread's selected frame.
 */
public class ThreadStack {
    private final ThreadReference thread;
    /**
     * Stored as given by setCurrentFrameIndex; it is never checked against getFrameCount.
     */
    private int currentFrameIndex;

    public ThreadStack(ThreadReference thread) {
        this.thread = thread;
    }

    public ThreadReference getThread() {
        return thread;
    }

    public ThreadReference getThreadReference() {
        return thread;
    }

    public int getFrameCount() throws FrameAccessException {
        try {
            return thread.frameCount();
        } catch (IncompatibleThreadStateException e) {
            throw new FrameAccessException("Thread " + thread.name() + " is not suspended.");
        }
    }

    public StackFrame getFrame(int index) throws FrameAccessException {
        try {
            // In JDI, index 0 is the topmost frame. An out-of-range index makes JDI throw
            // IndexOutOfBoundsException, which is not caught here.
            return thread.frame(index);
        } catch (IncompatibleThreadStateException e) {
            throw new FrameAccessException("Thread " + thread.name() + " is not suspended.");
        }
    }

    public int getCurrentFrameIndex() {
        return currentFrameIndex;
    }

    public void setCurrentFrameIndex(int index) {
        currentFrameIndex = index;
    }

    /**
     * The frame at the index, read from the thread at each call: it outlives the thread running a
     * method for an expression, where a frame read before the call is invalidated.
     */
    static class LiveFrame implements StackFrame {
        private final ThreadStack stack;
        private final int index;

        LiveFrame(ThreadStack stack, int index) {
            this.stack = stack;
            this.index = index;
        }

        private StackFrame frame() {
            // A fresh frame on each call follows the thread's current stack at this index; if the
            // stack depth changed in between, the index can name a different method's frame.
            return stack.getFrame(index);
        }

        public Location location() {
            return frame().location();
        }

        public ThreadReference thread() {
            // Read from the stack's thread without fetching a frame, so this and virtualMachine()
            // work even while the thread is not suspended.
            return stack.thread;
        }

        public ObjectReference thisObject() {
            return frame().thisObject();
        }

        public List<LocalVariable> visibleVariables() throws AbsentInformationException {
            return frame().visibleVariables();
        }

        public LocalVariable visibleVariableByName(String name) throws AbsentInformationException {
            return frame().visibleVariableByName(name);
        }

        public Value getValue(LocalVariable variable) {
            return frame().getValue(variable);
        }

        public Map<LocalVariable, Value> getValues(List<? extends LocalVariable> variables) {
            return frame().getValues(variables);
        }

        public void setValue(LocalVariable variable, Value value) throws InvalidTypeException, ClassNotLoadedException {
            // The write goes to a frame read just now, not one cached before any method ran in the
            // thread.
            frame().setValue(variable, value);
        }

        public List<Value> getArgumentValues() {
            return frame().getArgumentValues();
        }

        public VirtualMachine virtualMachine() {
            return stack.thread.virtualMachine();
        }
    }
}
