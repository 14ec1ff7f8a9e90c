/*
 * Connects to a localhost port, builds the shared GUI object streams, reads one greeting string
 * into results[0] and releases the latch, then starts a MessageReader thread for later messages.
 * On an I/O or class error the latch is still released and results[0] keeps its previous value, so
 * the waiting thread is not left blocked.
 */
package com.lanbevan.gui;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

final class SocketConnectTask implements Runnable {
	final int port;
	final String[] results;
	final CountDownLatch latch;

	SocketConnectTask(int port, String[] results, CountDownLatch latch) {
		this.port = port;
		this.results = results;
		this.latch = latch;
	}

	@Override
	public void run() {
		try {
			GUI.socket = new Socket("localhost", port);
			// Any class descriptor other than String, and any proxy class, is rejected with
			// InvalidClassException, which is an IOException and so ends the connect or the reader
			// loop.
			GUI.input = new ObjectInputStream(GUI.socket.getInputStream()) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!String.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "unexpected class in message stream");
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces)
						throws IOException, ClassNotFoundException {
					throw new InvalidClassException("proxy", "unexpected class in message stream");
				}
			};
			// The input stream is built first, and the ObjectInputStream constructor blocks until
			// it reads the peer's stream header. The connection therefore needs the peer to send
			// its header before waiting for ours.
			GUI.output = new ObjectOutputStream(GUI.socket.getOutputStream());
			String msg = (String) GUI.input.readObject();
			this.results[0] = msg;
			// The latch is released only after results[0] is written, so a thread returning from
			// await sees the greeting.
			this.latch.countDown();
			new Thread(new MessageReader()).start();
		} catch (IOException | ClassNotFoundException e) {
			this.latch.countDown();
		}
	}
}
