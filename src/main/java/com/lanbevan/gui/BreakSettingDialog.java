/*
 * Wraps a breakpoint-settings panel in a dialog and offers static ways to show it: non-modal and
 * on top, inside a given owner, or modal. Each dialog creates its own BreakpointDialog controller
 * and uses that controller's main panel as its content pane.
 */
package com.lanbevan.gui;

import java.awt.Window;

import javax.swing.JPanel;

import com.lanbevan.gui.ui.ManagedDialog;

public class BreakSettingDialog extends ManagedDialog {
	JPanel panel = null;

	BreakpointDialog controller = null;

	public BreakSettingDialog(Window owner, BreakManager.BreakInfo info1,
			BreakCallback callback, int mode) {
		super(owner);
		// The controller's mainPanel must exist once its constructor returns, since it is read on
		// the next line.
		controller = new BreakpointDialog(info1, callback, mode, -1, this);
		panel = controller.mainPanel;

		setContentPane(panel);
	}

	public static String buildTitle(BreakManager.BreakInfo info) {
		String t = "";
		// Index 3 gives the settings title followed by " : 3"; a negative index gives the plain
		// title.
		if (info.mIndex >= 0) {
			t = GUI.getString("str_break_setting") + " : "
					+ String.valueOf(info.mIndex);
		} else
			t = GUI.getString("str_break_setting");
		return t;
	}

	public static void showDialog(BreakManager.BreakInfo info, int decorate, BreakCallback callback, int mode) {
		// A settings flag sends the call to the frame-based BreakDialog instead; that path is the
		// only one that uses decorate.
		if (AppSettings.breakSettingInFrame) {
			BreakDialog.showDialog(info, callback, mode, decorate);
			return;
		}
		BreakSettingDialog dlg = new BreakSettingDialog(null, info, callback, mode);
		dlg.setTitle(BreakSettingDialog.buildTitle(info));
		dlg.setModal(false);
		// The dialog is kept above other windows unless debug mode is on.
		if (!LookAndFeelManager.debugMode)
			dlg.setAlwaysOnTop(true);
		// pack lays out the content first, then GUI.sizeDialog applies 600 by 570.
		dlg.pack();
		GUI.sizeDialog(dlg, 600, 570);
		dlg.setLocationRelativeTo(null);
		dlg.setVisible(true);
	}

	public static void showDialogIn(Window container, BreakManager.BreakInfo info, BreakCallback callback, int mode) {
		BreakSettingDialog dlg = new BreakSettingDialog(container, info, callback, mode);

		dlg.setTitle(buildTitle(info));
		dlg.setModal(false);
		if (!LookAndFeelManager.debugMode)
			dlg.setAlwaysOnTop(true);
		dlg.pack();
		GUI.sizeDialog(dlg, 600, 570);
		dlg.setLocationRelativeTo(null);
		dlg.setVisible(true);
	}

	public static void showDialogAt(BreakManager.BreakInfo info, BreakCallback callback, int mode) {
		showDialog(info, -1, callback, mode);
	}

	public static void showDialogMode(BreakManager.BreakInfo breakInfo, int mode, BreakCallback callback) {
		// The mode argument goes into the decorate slot, and the dialog mode is always MODE_NEW.
		showDialog(breakInfo, mode, callback, BreakpointDialog.MODE_NEW);
	}

	public static void showModalDialog(Window container, BreakManager.BreakInfo info, BreakCallback callback, int mode) {
		BreakSettingDialog dlg = new BreakSettingDialog(container, info, callback, mode);

		dlg.setTitle(buildTitle(info));
		dlg.pack();

		// Modal, so setVisible below blocks the caller until the dialog closes.
		dlg.setModal(true);
		dlg.setAlwaysOnTop(false);
		GUI.sizeDialog(dlg, 600, 570);
		dlg.setLocationRelativeTo(null);
		dlg.setVisible(true);
	}
}
