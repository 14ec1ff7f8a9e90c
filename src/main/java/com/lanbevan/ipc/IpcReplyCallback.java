/*
 * Receives replies to one request; end marks the final reply.
 */
package com.lanbevan.ipc;

public interface IpcReplyCallback {
	void onReply(Object reply, boolean end);
}
