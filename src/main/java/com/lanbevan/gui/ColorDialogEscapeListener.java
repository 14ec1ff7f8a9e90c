/*
 * Cancels the color dialog it was built with whenever the bound action fires, and never reads the
 * event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorDialogEscapeListener implements ActionListener {
	private ColorDialog dialog=null;
	ColorDialogEscapeListener(ColorDialog dialog)
	{
		this.dialog=dialog;
	}	
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.cancel();
	}
}
