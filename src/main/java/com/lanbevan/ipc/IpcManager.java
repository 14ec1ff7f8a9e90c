/*
 * Runs a loopback object-stream server for inter-process messages and holds the state its client
 * threads share. The constructor picks a port, binds the server socket and starts a thread that
 * hands each accepted connection to its own ClientHandler. Local code registers a listener under
 * an id, and once a client connects with that id, messages, requests and replies are written as
 * maps to the stream kept for it. Each request carries a generated ipcId, and its callback is kept
 * under that id until a final reply arrives or a sync wait ends.
 */
package com.lanbevan.ipc;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class IpcManager {
	private int port;
	public static ServerSocket serverSocket;
	static Object lock = new Object();
	static IpcManager instance = null;
	public static boolean debug = false;

	// Read and written by the client threads and by the callers.
	Map<String,IpcListener> listeners = Collections.synchronizedMap(new HashMap<String,IpcListener>());
	Map<String,ObjectOutputStream> outputStreams = Collections.synchronizedMap(new HashMap<String,ObjectOutputStream>());
	
	public static synchronized IpcManager getInstance() {
		if (instance == null) {
			instance = new IpcManager();
		}
		return instance;
	}
	public int getPort() {
		return port;
	}
	/**
	 * Locking the map makes the check and the put a single step, so only one of two callers racing
	 * for an id succeeds.
	 */
	public boolean registerListener(String id, IpcListener listener) {
		synchronized (listeners) {
			if ( listeners.containsKey(id) ) {
				return false;
			} else {
				listeners.put(id, listener);
				return true;
			}
		}
	}
	Thread acceptThread = null;
	public IpcManager() {
		port = findFreePort();
		// If no port is free, port stays -1 and neither server nor thread is started.
		if (port < 0) {
			System.err.println("Fail to get valid socket port!");
			return;
		}

		// Bound before the port is handed out, so a client told the port can connect at once.
		try {
			serverSocket = new IpcServerSocket(this, port);
		} catch (IOException e) {
			System.err.println("Fail to start IpcServer:"+e.getMessage());
			return;
		}
		acceptThread = new Thread(new AcceptTask(this));
		acceptThread.start();
	}
	public void acceptConnections() {
		System.out.println("IpcServer listen on port"+String.valueOf(port));

		Socket socket = null;

		while (true) {
			try {
				// This blocks until a client connects; an IOException, such as from a closed
				// server socket, ends the loop and the accept thread.
				socket = serverSocket.accept();
				synchronized (lock){
					System.out.println("Connection established with client: " +
							socket.getInetAddress().getHostAddress());
				}
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}

			Thread chandler = new Thread(new ClientHandler(this, socket));
			chandler.start();
		}
	}

	// A port is taken as free when connecting to it on localhost fails.
	public static int findFreePort() {
		Socket socket = null;
		// Ports 52710 to 52809 are tried in order: if 52710 accepts a connection and 52711
		// refuses, 52711 is returned, and if all 100 accept, -1 is returned.
		int p = 52710;
		int end = 52810;
		for (p=52710; p<end; p++){
			try {
				socket = new Socket("localhost", p);
				socket.shutdownInput();
				socket.shutdownOutput();
				socket.close();
			} catch (IOException e) {
				return p;
			}
		}

		return -1;
	}

	/**
	 * Returns false when the id has no stream yet, because no matching connect has arrived, or
	 * when the write fails.
	 */
	private boolean writeTo(String id, Object msg) {
		ObjectOutputStream out = outputStreams.get(id);
		if (out != null) {
			try {
				// The lock keeps writes to one client from different threads from interleaving;
				// reset clears the back-reference table so that a changed object written again is
				// sent in full.
				synchronized (out) {
					out.writeObject(msg);
					out.reset();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

	public boolean sendMessage(String id, Object msg){
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("cmd", "msg");
		map.put("msg", msg);

		return writeTo(id, map);
	}

	// Read by the client threads, written by the callers.
	Map<String,IpcReplyCallback> callbacks = new ConcurrentHashMap<String,IpcReplyCallback>();
	int ipcCount = 0;

	// The count keeps two calls in the same millisecond apart.
	synchronized String nextIpcId() {
		// A clock reading ending in 123456 ms with count 7 gives "123456_7", since the modulo
		// keeps only the last six digits.
		return String.valueOf(System.currentTimeMillis()%1000000L) + "_" + (ipcCount++);
	}
	public Object sendSyncIpc(String id, Object cmd, Object para, long timeout){

		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("cmd", "syncIpc");
		String ipcid = nextIpcId();
		map.put("ipcId", ipcid);
		map.put("ipcCmd", cmd);
		map.put("para", para);

		// The callback is in place before the request goes out, so a fast reply finds it.
		final Object[] result = new Object[1];
		IpcReplyCallback callback = null;
		final CountDownLatch latch = new CountDownLatch(1);
		callbacks.put(ipcid, callback = new SyncIpcCallback(this, result, latch));

		try {
			if (!writeTo(id, map)) {
				return null;
			}
			// A negative timeout waits without limit; when the limit passes with no reply,
			// result[0] stays null.
			if (timeout >=0 ) {
				latch.await(timeout, TimeUnit.MILLISECONDS);
			} else {
				latch.await();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} finally {
			// Once the callback is removed, a reply that arrives after the timeout finds no entry
			// and is ignored.
			callbacks.remove(ipcid);
		}

		return result[0];
	}

	public void sendAsyncIpc(String id, Object cmd, Object para, IpcReplyCallback callback){
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("cmd", "asyncIpc");
		String ipcid = nextIpcId();
		map.put("ipcId", ipcid);
		map.put("ipcCmd", cmd);
		map.put("para", para);

		if (callback != null) {
			callbacks.put(ipcid, callback);
		}

		writeTo(id, map);
	}

	public void sendAsyncIpcWithListener(String id, Object cmd, Object para, ActionListener listener) {
		sendAsyncIpc(id, cmd, para, new ActionListenerCallback(this, listener));
	}

	/**
	 * With end false this is a partial reply, and the receiver's callback stays registered.
	 */
	public void sendIpcReply(String id, String ipcid, Object reply, boolean end) {
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("cmd", "ipcReply");
		map.put("ipcId", ipcid);
		map.put("ipcEnd", end);
		map.put("reply", reply);
		
		writeTo(id, map);
	}
}
