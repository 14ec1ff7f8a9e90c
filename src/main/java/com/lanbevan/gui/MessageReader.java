/*
 * Background loop that reads String messages from the shared GUI input stream until it gets null,
 * "exit" or an error, then closes the connection. "open:" messages are posted to the event thread
 * as OpenFileTask, "shake" is answered with "shake_ack", and "rpc_ret:" payloads are published to
 * GUI.rpcResult. The remaining two prefixes set the project-opened flag and clear the adb proxy.
 */
package com.lanbevan.gui;

import java.io.IOException;

import javax.swing.SwingUtilities;

import com.lanbevan.gui.utils.TextUtils;

class MessageReader implements Runnable {
	public MessageReader() {
	}

	@Override
	public void run() {
		try {
			while (true) {
				String msg = (String) GUI.input.readObject();
				if (msg == null)
					break;
				if (msg.equals("exit")) {
					break;
				}
				if (msg.startsWith("open:")) {
					String text = msg.substring("open:".length());
					String file = text;
					String line = "-1";
					// a trailing ":<number>" is the line to open
					if (text.contains(":")) {
						String lineStr = text.substring(text.lastIndexOf(":") + 1);
						// For example, "C:\src\A.java:42" splits into the file "C:\src\A.java" and
						// the line "42". For "C:\src\A.java" the tail after the last colon holds a
						// backslash, so the whole text stays the file and the line stays "-1".
						if (!lineStr.contains("\\") && TextUtils.isParsableInRadix(lineStr, 10)) {
							line = lineStr;
							file = file.substring(0, file.lastIndexOf(":"));
						}
					}
					// Opening is posted with invokeLater because this loop runs on its own thread,
					// not the Swing event thread.
					SwingUtilities.invokeLater(new OpenFileTask(this, file, line));
				} else if ("shake".equals(msg)) {
					GUI.output.writeObject("shake_ack");
				} else if (msg.startsWith("rpc_ret:")) {
					String ret = msg.substring("rpc_ret:".length());
					// The result is stored before the latch is counted down, both under rpcLock,
					// so a thread released by the latch reads this payload.
					synchronized (GUI.rpcLock) {
						GUI.rpcResult = ret;
						GUI.rpcLatch.countDown();
					}
				} else if (msg.startsWith("prjOpened:")) {
					GUI.projectOpened = true;
				} else if (msg.startsWith("adbProxyExit")) {
					GUI.adbProxy = null;
				}
			}
			// On a normal break the socket is shut down here; the finally block closes it in every case.
			System.out.println("receive:break");
			GUI.input.close();
			GUI.socket.shutdownInput();
			GUI.socket.shutdownOutput();
			GUI.socket.close();
		} catch (IOException e) {
			// the reader stops when the connection fails
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeConnection();
		}
	}

	/**
	 * Closes the stream and the socket in separate try blocks, so a failure closing the stream
	 * still lets the socket close. Closing an already closed socket has no effect.
	 */
	private static void closeConnection() {
		try {
			GUI.input.close();
		} catch (IOException ignored) {
		}
		try {
			GUI.socket.close();
		} catch (IOException ignored) {
		}
	}
}
