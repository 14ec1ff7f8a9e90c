/*
 * Menu action that runs logcat -c, which clears the device's log buffers, once a device is
 * available.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.SystemUtils;

class CleanLogcatCacheListener implements ActionListener {
	private LogcatToolBar page=null;
	CleanLogcatCacheListener(LogcatToolBar page)
	{
		this.page=page;
	}	

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		// Stops quietly when ensureDevice reports no device, so no command is run.
		if( !DebugLauncher.ensureDevice() )return;
		
		String cmd = "logcat -c";		
		SystemUtils.execCommand(cmd, new CleanLogcatCacheOutputListener(this));
	}
	
}
