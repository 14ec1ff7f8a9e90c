/*
 * Runs the wrapped task, disposes the progress dialog and then runs the optional callback, in that
 * order on one thread. The dialog is disposed only after the task returns normally.
 */
package com.lanbevan.gui.utils;

import com.lanbevan.gui.IndeterminateProgressDialog;

final class RunAndDisposeTask implements Runnable{
     final Runnable task;
    final IndeterminateProgressDialog progressDialog;
    final Runnable onComplete;
     RunAndDisposeTask(Runnable task, IndeterminateProgressDialog progressDialog, Runnable onComplete) {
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
