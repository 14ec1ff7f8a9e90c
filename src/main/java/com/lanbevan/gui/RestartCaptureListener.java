/*
 * Settings button action that opens the filter dialog for the toolbar's view or store. If the
 * dialog reports a change while capture is running and the user agrees, it marks a restart as
 * pending and toggles capture.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.WindowUtils;

class RestartCaptureListener implements ActionListener {
	private LogcatToolBar page=null;
	RestartCaptureListener(LogcatToolBar page)
	{
		this.page=page;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The embedded view is edited when one is set, otherwise the store itself.
		LogViewHost delegate = this.page.logView != null ? this.page.logView : this.page.logModel;
		boolean modified = FilterSettingsDialog.showDialog(delegate, LogcatToolBar.settingIcon);

		if (modified && this.page.logModel.capturing)
		{
			if (OptionDialogs.showConfirmDialog(WindowUtils.findWindow(page), GUI.getString("str_restart_log_capture"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
			{
				// Set before toggling, so that a later setCapturing call clicks the capture button
				// again and capture restarts.
				page.restartPending = true;
				page.openLogDialog();
			}
		}
	}
}
