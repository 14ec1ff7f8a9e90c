/*
 * Settings the tree reads: recording flag, remote mode and current search text.
 */
package com.lanbevan.gui.tree2;

public interface TraceConfig {
	public boolean isRecordingEnabled();
	public boolean isRemote();
	public String getSearchText();
}
