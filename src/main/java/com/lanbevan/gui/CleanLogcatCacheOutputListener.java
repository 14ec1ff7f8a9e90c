/*
 * Action listener that holds a CleanLogcatCacheListener reference; its actionPerformed body is
 * empty, so firing it changes nothing.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CleanLogcatCacheOutputListener implements ActionListener {
	private CleanLogcatCacheListener cl3=null;
	CleanLogcatCacheOutputListener(CleanLogcatCacheListener cl3)
	{
		this.cl3=cl3;
	}	
	
	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		
	}

}
