/*
 * Receiver for one client id; a sync handler's return value becomes the reply.
 */
package com.lanbevan.ipc;

public interface IpcListener {
	void onConnect();
	void onReceiveMessage(Object msg);
	void onAsyncIpcMessage(Object cmd, Object para, String ipcid);
	Object onSyncIpcMessage(Object cmd, Object para, String ipcid);
}
