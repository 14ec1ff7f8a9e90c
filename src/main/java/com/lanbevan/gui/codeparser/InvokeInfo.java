/*
 * Read-only view of one invocation: line, code text, indexed arguments.
 */
package com.lanbevan.gui.codeparser;

public interface InvokeInfo {
	public int getLineNo();
	public String getCode();
	public int getArgumentCount();
	public String getArugument(int idx);
}
