/*
 * Applies a finished class path scan on the Swing event thread: the scanned entries become a new
 * ClassPathIndex on the owning SourceIndex, indexing ends, the mode box is re-enabled and the
 * listener gets a "success" event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

class ClassPathApplyTask implements Runnable {
    final ClassPathScanTask task;
    final ArrayList<String> classNames;

    ClassPathApplyTask(ClassPathScanTask task, ArrayList<String> classNames) {
        this.task = task;
        this.classNames = classNames;
    }

    @Override
    public void run() {
        String text = "";
        for(String item : classNames) {
            // Each entry gets a trailing separator, so ["a", "b"] gives "a:b:" on Unix.
            text += item + File.pathSeparator;
        }
        task.owner.classPath = new ClassPathIndex(text);
        SourceIndex.indexing = false;
        GUI.sourceTree.modeBox.setEnabled(true);
        task.owner.setClassPath(task.owner.classPath);
        if(task.listener != null)
            task.listener.actionPerformed(new ActionEvent("", 0, "success"));
    }
}
