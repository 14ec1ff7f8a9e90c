package com.lanbevan.gui;

import com.lanbevan.debug.ThreadStack;

/**
 * Updates the stack button when a frame is selected.
 */
class StackFrameSelectionListener implements FrameChangeListener {
    final StackTracePanel holder;

    StackFrameSelectionListener(StackTracePanel holder) {
        this.holder = holder;
    }

    @Override
    public void onFrameSelected(FrameChangeEvent event) {
        ThreadStack stack = event.getStack();
        // The label is built from frame index + 1, the tooltip from the index itself.
        holder.stackButton.setText(holder.formatFrame(stack, event.getFrameIndex() + 1));
        holder.stackButton.setToolTipText(holder.frameTooltip(stack, event.getFrameIndex()));
    }
}
