/*
 * Result of the pid dialog, filled in by its listeners. confirmed stays false when the dialog is
 * cancelled or closed.
 */
package com.lanbevan.gui;

import java.util.HashMap;

public class PidSelection {
	/** pid选中结果，值为true表示选中 */
	HashMap<String, Boolean> selections = new HashMap<String, Boolean>();
	/** 是否通过允许选择按钮确认 */
	boolean allowSelects = false;
	boolean confirmed = false;
}
