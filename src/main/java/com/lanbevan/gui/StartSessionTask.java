/*
 * Sets the shared exit flag and then detaches from the debug target; a `DebuggerException` during
 * detach is ignored.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.DebuggerException;

class StartSessionTask implements Runnable {
    final FrameState owner;
    StartSessionTask(FrameState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The flag is set before detaching, so it is already set even if `detach` throws.
        FrameState.exitRequested = true;
        try {
            owner.vm.detach();
        } catch (DebuggerException ex) {
        }
    }
}
