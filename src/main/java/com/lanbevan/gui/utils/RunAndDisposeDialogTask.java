package com.lanbevan.gui.utils;

import com.lanbevan.gui.ProgressDialog2;

/**
 * Runs the task, dialog disposal and optional callback in that order, all on the calling thread.
 */
final   class RunAndDisposeDialogTask implements Runnable{
	final Runnable task;
	final ProgressDialog2 progressDialog;
	final Runnable onComplete;
	 RunAndDisposeDialogTask(Runnable task,ProgressDialog2 progressDialog,Runnable onComplete) {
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
