/*
 * Stores a reply in the caller's one-slot array and releases its latch, which wakes the waiting
 * sendSyncIpc; the end flag is ignored.
 */
package com.lanbevan.ipc;

import java.util.concurrent.CountDownLatch;

class SyncIpcCallback implements IpcReplyCallback {
	final IpcManager manager;
	final Object[] result;
	final CountDownLatch latch;
	
	SyncIpcCallback(IpcManager m, Object[] r, CountDownLatch l){
		this.manager = m;
		this.result = r;
		this.latch = l;
	}
	@Override
	public void onReply(Object reply, boolean end) {
		result[0] = reply;
		latch.countDown();
	}
	
}
