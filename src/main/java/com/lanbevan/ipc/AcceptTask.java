/*
 * Runs the manager's connection accept loop as a thread body.
 */
package com.lanbevan.ipc;

class AcceptTask implements Runnable {
	final IpcManager manager;
	AcceptTask(IpcManager m){
		this.manager = m;
	}
	@Override
	public void run() {
		manager.acceptConnections();
	}
}
