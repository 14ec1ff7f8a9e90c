/*
 * Hosts one SearchPanel at a time and forwards results into it. The constructor wraps an empty
 * view with a 2-pixel border coloured from the look-and-feel's "ScrollBar.shadow" key. setView
 * swaps in another panel.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import sun.swing.DefaultLookup;

public class ResultPanel extends JPanel{
	SearchPanel resultView = null;

	public ResultPanel() {
		super(new BorderLayout());
		this.resultView = new SearchPanel("", false,
				0, null, null, null, null, 0);
		this.resultView
				.mainPanel.setBorder(
						BorderFactory.createLineBorder(DefaultLookup
										.getColor(ResultPanel.this, ui,
												"ScrollBar.shadow"),
								2));
		add(this.resultView.mainPanel);
		resultView.setResultsVisible(true);
		if (AppSettings.autoAdjustSearchTree) {
			// The divider move is posted through invokeLater, so it runs after this constructor
			// returns rather than inside it.
			SwingUtilities.invokeLater(new ResultPanelInitTask(this));
		}
	}

	public void setView(SearchPanel view) {
		if (this.resultView != null) {
			// Everything is removed first so the old view's panel does not stay beside the new
			// one.
			this.removeAll();
		}
		this.resultView = view;
		this.resultView.setOwner(null);
		Dimension d = this.getSize();
		// The new panel is given the current size before it is added, and updateUI then refreshes
		// the display.
		this.resultView.mainPanel.setSize(d);
		this.add(this.resultView.mainPanel);
		updateUI();
		if (AppSettings.autoAdjustSearchTree) {
			SwingUtilities.invokeLater(new ResultPanelUpdateTask(this));
		}
	}

	public void clear() {
		this.resultView.refreshHistory();
	}

	public void addResult(String file, boolean smali, int line, String text,
	                      String file2, String text2) {
		// Results are dropped if no view is set.
		if (this.resultView != null) {
			this.resultView.applySearch(file, smali, line, text, file2, text2);
		}
	}
}
