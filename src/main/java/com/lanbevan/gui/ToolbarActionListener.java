package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {
	BackgroundColorDialog owner;
	ToolbarActionListener(BackgroundColorDialog dialog){
		owner = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		// The host's store drops its automatic colors and redraws its rows.
		owner.host.getParser().resetConfig();
		owner.host.getParser().refreshAll();
	}
}
