/*
 * Runs the task, then disposes the progress dialog, then runs onComplete if it is non-null, all on
 * the calling thread; if the task throws, the dialog stays open.
 */
package com.lanbevan.gui.utils;

import com.lanbevan.gui.IndeterminateProgressDialog;

final   class RunAndDisposeDialogTask implements Runnable{
	final Runnable task;
	final IndeterminateProgressDialog progressDialog;
	final Runnable onComplete;
	 RunAndDisposeDialogTask(Runnable task,IndeterminateProgressDialog progressDialog,Runnable onComplete) {
		this.task=task;
		this.progressDialog=progressDialog;
		this.onComplete=onComplete;
	}
	 @Override
	public void run() {
		task.run();
		progressDialog.dispose();
		if(onComplete!=null){
			onComplete.run();
		}
	}

}
