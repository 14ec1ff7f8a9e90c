/*
 * Runnable wrapper that shows an EvaluatorFrame through GUI.showFrame when run.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.GUI;

final class ShowFrameTask implements Runnable {
    final EvaluatorFrame frame;

    ShowFrameTask(EvaluatorFrame frame) {
        this.frame = frame;
    }

    public void run() {
        GUI.showFrame(frame);
    }
}
