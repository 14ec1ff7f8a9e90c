package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Completion callback for the logcat cache clear; its handler does nothing.
 */
class EmptyActionListener3 implements ActionListener {
	private CleanLogcatCacheListener cl3=null;
	EmptyActionListener3(CleanLogcatCacheListener cl3)
	{
		this.cl3=cl3;
	}	
	
	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		
	}

}
