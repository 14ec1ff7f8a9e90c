/*
 * Turns each IPC reply into an ActionEvent whose source is the reply, or an empty string when it
 * is null, and whose command is msg_end for the final part and msg_pkg otherwise.
 */
package com.lanbevan.ipc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerCallback implements IpcReplyCallback {
	final IpcManager manager;
	final ActionListener listener;
	
	ActionListenerCallback(IpcManager m, ActionListener a){
		this.manager = m;
		this.listener = a;
	}
	@Override
	public void onReply(Object reply, boolean end) {
		listener.actionPerformed(new ActionEvent((reply==null)?"":reply, 0, end?"msg_end":"msg_pkg"));
	}
}
