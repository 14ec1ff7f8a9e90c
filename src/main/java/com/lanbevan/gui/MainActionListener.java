/*
 * Forwards each action event it receives to the search panel, which then runs a search from its
 * current input.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionListener implements ActionListener {

	final SearchPanel f;

	MainActionListener(SearchPanel main) {
		f = main;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		f.searchFromInput();
	}

}
