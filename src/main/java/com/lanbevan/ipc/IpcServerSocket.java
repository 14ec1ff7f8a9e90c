/*
 * Binds only to the loopback address with a backlog of 50, and closes itself when finalized.
 */
package com.lanbevan.ipc;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

class IpcServerSocket extends ServerSocket {
	final IpcManager manager;
	IpcServerSocket(IpcManager m, int p) throws IOException {
		super(p, 50, InetAddress.getLoopbackAddress());
		this.manager = m;
	}
	@Override
	protected void finalize() throws IOException {
		this.close();
	}
}
