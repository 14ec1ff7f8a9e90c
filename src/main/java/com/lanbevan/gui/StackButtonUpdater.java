/*
 * On each frame change, sets the holder's stack button text and tooltip from the event's stack and
 * frame index, both formatted by StackTracePanel.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.ThreadStack;

/**
 * Updates the stack button when a frame is selected.
 */
class StackButtonUpdater implements FrameChangeListener {
    final StackTracePanel holder;

    StackButtonUpdater(StackTracePanel holder) {
        this.holder = holder;
    }

    @Override
    public void frameChanged(FrameChangeEvent event) {
        ThreadStack stack = event.getStack();
        holder.stackButton.setText(holder.formatFrame(stack, event.getFrameIndex()));
        holder.stackButton.setToolTipText(holder.frameTooltip(stack, event.getFrameIndex()));
    }
}
