/*
 * Window listener that exits the application when its frame is closing, and first asks for
 * confirmation only when the closing event was system generated.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import sun.awt.AWTAccessor;

final class ExitConfirmListener extends WindowAdapter {
	final JFrame frame;

	ExitConfirmListener(JFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Option type 0 is YES_NO_OPTION and message type 3 is QUESTION_MESSAGE. Any answer other
		// than YES_OPTION (0) cancels the exit, while closing events raised by the program skip
		// the dialog and exit at once.
		if (AWTAccessor.getAWTEventAccessor().isSystemGenerated(e)
				&& (JOptionPane.showConfirmDialog(this.frame,
						GUI.getString("str_exit_program") + "?",
						GUI.getString("str_confirm"), 0, 3) != 0))
			return;
		GUI.exitApp();
	}
}
