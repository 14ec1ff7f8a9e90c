/*
 * Records whether the debug target launched. On success it starts the chain that reinstalls
 * breakpoints, first on the event thread and then on the thread pool.
 */
package com.lanbevan.gui;

import javax.swing.SwingUtilities;

class BreakStateCallback implements LaunchCallback {
    final FrameState owner;
    BreakStateCallback(FrameState owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean launched) {
        // The launch state is stored in every case, even when the launch failed.
        GUI.setLaunched(launched);
        if (launched) {
            SwingUtilities.invokeLater( new InvokeLaterTask(this) );
        }
    }
}
