package com.lanbevan.gui;

import com.lanbevan.debug.ThreadStack;

import java.util.EventObject;

/**
 * The current thread's stack and selected frame. Forced changes ask the views to reload even when
 * the frame is the same.
 */
public class FrameChangeEvent extends EventObject {
    private final ThreadStack stack;
    private final int index;
    private final boolean forced;

    public FrameChangeEvent(Object source, ThreadStack stack, int index, boolean forced) {
        super(source);
        this.stack = stack;
        this.index = index;
        this.forced = forced;
    }

    /**
     * The stack of the current thread, or null when there is none.
     */
    public ThreadStack getStack() {
        return stack;
    }

    public int getIndex() {
        return index;
    }

    public int getFrameIndex() {
        return index;
    }

    public boolean isForced() {
        return forced;
    }
}
