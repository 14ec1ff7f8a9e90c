package com.lanbevan.debug;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;

import java.util.List;

/**
 * The frames of one thread, read once while the thread is suspended and dropped when the VM
 * resumes. Also keeps the thread's selected frame.
 */
public class ThreadStack {
    private final ThreadReference thread;
    private List<StackFrame> frames;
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

    private synchronized List<StackFrame> frames() throws FrameAccessException {
        if (frames == null) {
            try {
                frames = thread.frames();
            } catch (IncompatibleThreadStateException e) {
                throw new FrameAccessException("Thread " + thread.name() + " is not suspended.");
            }
        }
        return frames;
    }

    public int getFrameCount() throws FrameAccessException {
        return frames().size();
    }

    public StackFrame getFrame(int index) throws FrameAccessException {
        return frames().get(index);
    }

    public int getCurrentFrameIndex() {
        return currentFrameIndex;
    }

    public void setCurrentFrameIndex(int index) {
        currentFrameIndex = index;
    }

    /**
     * Forgets the frames read so far; they are read again on the next use.
     */
    public synchronized void invalidate() {
        frames = null;
    }
}
