package com.lanbevan.gui.utils;

import com.lanbevan.gui.ProgressDialog2;

/**
 * Runs the task, then disposes the dialog, then the optional callback. An exception from the task
 * skips both.
 */
final class RunAndDisposeTask implements Runnable{
     final Runnable task;
    final ProgressDialog2 progressDialog;
    final Runnable onComplete;
     RunAndDisposeTask(Runnable task, ProgressDialog2 progressDialog, Runnable onComplete) {
        this.task=task;
        this.progressDialog=progressDialog;
        this.onComplete=onComplete;
    }
    @Override
    public void run(){
        task.run();
        progressDialog.dispose();
        if(onComplete!=null){
            onComplete.run();
        }
    }

}
