/*
 * Finishes a remote search on the event thread: it fully expands the result tree when the match
 * count was below the threshold, and otherwise collapses it.
 */
package com.lanbevan.gui;

class SearchDoneRunnable implements Runnable {

	final boolean fewResults;
    final RemoteSearchCallback owner;

	SearchDoneRunnable(RemoteSearchCallback hostresultcallback, boolean flag) {
		super();
		owner = hostresultcallback;
		fewResults = flag;
	}

	@Override
	public void run() {
		if (fewResults) {
        	owner.owner3.resultView.expandAllNodes();
        } else {
        	owner.owner3.resultView.collapseAll();
        }
	}

}
