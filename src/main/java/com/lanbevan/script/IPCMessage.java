/*
 * Connects scripts to the IpcManager singleton by turning IPC callbacks into ActionEvents on a
 * listener the script supplies, and wraps the manager's send methods. The action command tells
 * events apart: "connect", "msg", "asyncIpc" or "syncIpc". Message and request data travel as the
 * event source.
 */
package com.lanbevan.script;

import com.lanbevan.ipc.IpcListener;
import com.lanbevan.ipc.IpcManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

public class IPCMessage {

	public String regist(final ActionListener actionListener) {
		// The id comes from the listener's hashCode, so registering the same listener twice yields
		// the same id.
		String ipcId = "script_" + String.valueOf(actionListener.hashCode());

		// Every registration switches IpcManager's static debug flag off for the whole process.
		IpcManager.debug = false;
		IpcManager.getInstance().registerListener(ipcId, new IpcListener() {
		    // These three events are created once per registration and reused, with each callback
		    // resetting their source, so a listener that keeps an event object sees later messages
		    // replace its source.
		    ActionEvent mActionEvent = new ActionEvent("", 0, "msg");
		    ActionEvent mActionSyncEvent = new ActionEvent("", 0, "syncIpc");
		    ActionEvent mActionAsyncEvent = new ActionEvent("", 0, "asyncIpc");

			@Override
			public void onConnect() {
				actionListener.actionPerformed(new ActionEvent("", 0, "connect"));
			}

			@Override
			public void onReceiveMessage(Object msg) {
				mActionEvent.setSource(msg);
				actionListener.actionPerformed(mActionEvent);
			}

			@Override
			public void onAsyncIpcMessage(Object cmd, Object para, String msgId) {
				HashMap<String, Object> result = new HashMap<>();
				result.put("cmd", cmd);
	            result.put("para", para);
	            result.put("ipcId", msgId);
				mActionAsyncEvent.setSource(result);
				actionListener.actionPerformed(mActionAsyncEvent);
			}

			@Override
			public Object onSyncIpcMessage(Object cmd, Object para, String msgId) {
				HashMap<String, Object> result = new HashMap<>();
				result.put("cmd", cmd);
	            result.put("para", para);
	            result.put("ipcId", msgId);
	            // The listener sets the reply by putting "return" into the source map during
	            // actionPerformed; whatever is stored there afterwards is returned to the sender,
	            // or null if nothing was set.
	            result.put("return", null);
				mActionSyncEvent.setSource(result);
				actionListener.actionPerformed(mActionSyncEvent);
				return result.get("return");
			}
		});

		return ipcId;
	}

	public int getSocketPort() {
		return IpcManager.getInstance().getPort();
	}

	public void sendMessage(String ipcId, Object msg) {
		IpcManager.getInstance().sendMessage(ipcId, msg);
	}

	public Object syncIpc(String ipcId, Object cmd, Object para, long timeoutMillis) {
		return IpcManager.getInstance().sendSyncIpc(ipcId, cmd, para, timeoutMillis);
	}

	public void asyncIpc(String ipcId, Object cmd, Object para, ActionListener listener) {
		IpcManager.getInstance().sendAsyncIpcWithListener(ipcId, cmd, para, listener);
	}

	public void replyAsyncIpc(String ipcId, String msgId, Object result, boolean success) {
		IpcManager.getInstance().sendIpcReply(ipcId, msgId, result, success);
	}
}
