/*
 * On a non-null action event, runs the script named by the event's source, which must be a String,
 * with a capture_script flag set to "true", in the owner's log window and its toolbar.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

class CaptureScriptListener implements ActionListener {
	final LogCatStore owner;
	final Script context;

	CaptureScriptListener(final LogCatStore pOwner, final Script ctx) {
		owner = pOwner;
		context = ctx;
	}

	public void actionPerformed(final ActionEvent e) {
		if (e != null) {
			final HashMap p = new HashMap();
			p.put("capture_script", "true");
			
			owner.runScript((String) e.getSource(), context, p, owner.getLogWindow(), owner.getLogWindow().toolbar);
		}
	}
}
