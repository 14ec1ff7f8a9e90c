package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {
	BackgroundColorDialog owner;
	ToolbarActionListener(BackgroundColorDialog dialog){
		owner = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		// The controller is fetched from the dialog's host on each click.
		UIController ctrl = owner.host.getController();
		ctrl.refresh();
	}
}
