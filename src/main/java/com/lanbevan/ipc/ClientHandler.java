/*
 * Serves one accepted socket on its own thread by reading serialized maps in a loop and acting on
 * their "cmd" entry. A "connect" message binds the connection to the listener registered under its
 * id and opens the reply stream. Later messages go to that listener, and "ipcReply" messages
 * complete the manager's pending callbacks. The loop ends on a read failure, a missing command or
 * "exit", after which the socket is closed and the id's entries are removed.
 */
package com.lanbevan.ipc;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.HashMap;

class ClientHandler implements Runnable{
	private InputStream inputStream;
	private ObjectInputStream objectInputStream = null;
	Socket socket = null;
	String id = null;
	IpcListener listener = null;
	final IpcManager manager;
	public ClientHandler(IpcManager m, Socket c) {
		this.manager = m;
		socket = c;
		try {
			inputStream = c.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void run() {
		try {
			// Creating the stream reads the peer's stream header, so this blocks until the client
			// has opened its output side.
			objectInputStream = new ObjectInputStream(inputStream);
			// Messages are maps of the JDK's own value types; any other class is refused.
			objectInputStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.base/*;!*"));
		} catch (IOException e) {
			if(IpcManager.debug)e.printStackTrace();
			try {
				socket.close();
			} catch (IOException ex) {
				if(IpcManager.debug)ex.printStackTrace();
			}
			return;
		}

		Object obj = null;
		while(true) {
			try {
				obj = objectInputStream.readObject();
			} catch (ClassNotFoundException e) {
				if(IpcManager.debug)e.printStackTrace();
				break;
			} catch (EOFException e) {
				if(IpcManager.debug)e.printStackTrace();
				break;
			} catch (IOException e) {
				if(IpcManager.debug)e.printStackTrace();
				break;
			}

			HashMap<String,Object> map = (HashMap<String, Object>)obj;
			String cmd = null;
			String ipcId = null;
			try {
			cmd = (String) map.get("cmd");
			
			if (cmd == null) {
				break;
			}

			// Until a connect arrives with a registered id, listener stays null, and the commands
			// that need a listener are silently dropped.
			if (cmd.trim().equals("connect") ) {
				id = (String) map.get("id");
				listener = manager.listeners.get(id);
				if (listener != null) {
					manager.outputStreams.put(id, new ObjectOutputStream(socket.getOutputStream()));
					listener.onConnect();
				}
			} else if (cmd.trim().equals("asyncIpc")) {
				ipcId = (String) map.get("ipcId");
				if (listener != null) {
					listener.onAsyncIpcMessage(map.get("ipcCmd"), map.get("para"), ipcId);
				}
			} else if (cmd.trim().equals("syncIpc")) {
				ipcId = (String) map.get("ipcId");
				if (listener != null) {
					Object reply = listener.onSyncIpcMessage(map.get("ipcCmd"), map.get("para"), ipcId);
					// A sync request is answered with one final reply under the same ipcId,
					// carrying the listener's return value.
					manager.sendIpcReply(id, ipcId, reply, true);
				}
			} else if (cmd.trim().equals("ipcReply")) {
				ipcId = (String) map.get("ipcId");
				IpcReplyCallback callback = manager.callbacks.get(ipcId);
				if (callback != null) {
					// A callback stays registered across partial replies and is removed only after
					// the reply whose ipcEnd is true.
					boolean end = (Boolean) map.get("ipcEnd");
					callback.onReply(map.get("reply"), end);
					if (end) {
						manager.callbacks.remove(ipcId);
					}
				}
			} else if (cmd.trim().equals("exit")) {
				break;
			} else if (listener != null){
				listener.onReceiveMessage(map.get("msg"));
			}
			} catch (Exception e){
				System.out.println("ClientHandler:"+e.getMessage());
				if ( ipcId != null ) {
					if (cmd.trim().equals("syncIpc") && listener != null) {
						manager.sendIpcReply(id, ipcId, null, true);
					}
				}
			}
		}

		// Removing the entries stored under this connection's id lets that id be registered again.
		try {
			inputStream.close();
			socket.shutdownOutput();
			socket.shutdownInput();
			socket.close();

			manager.listeners.remove(id);
			manager.outputStreams.remove(id);
		} catch (IOException e) {
			if(IpcManager.debug)e.printStackTrace();
		}
	}
}
