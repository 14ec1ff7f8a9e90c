/*
 * Event-thread finish of a reference search. It closes the progress dialog, opens an evaluator
 * window on the collected referrer tree under the given label, and then clears the tree's
 * referenceLoading flag.
 */
package com.lanbevan.gui.variables;

class ShowReferencesResultTask implements Runnable {

    final ShowReferencesTask task;
    final VariableNode root;
    final String label;

    ShowReferencesResultTask(ShowReferencesTask task, VariableNode root, String label) {
        this.task = task;
        this.root = root;
        this.label = label;
    }

    @Override
    public void run() {
        task.progress.dispose();
        EvaluatorFrame.openEvaluator(root, label);
        task.tree.referenceLoading = false;
    }

}
