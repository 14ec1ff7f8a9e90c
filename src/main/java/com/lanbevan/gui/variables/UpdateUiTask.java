/*
 * Runnable wrapper that refreshes the frame's tree UI when run.
 */
package com.lanbevan.gui.variables;

class UpdateUiTask implements Runnable {
    final EvaluatorFrame frame;

    UpdateUiTask(EvaluatorFrame frame) {
        this.frame = frame;
    }

    public void run() {
        frame.panel.treeView.updateUI();
    }
}
