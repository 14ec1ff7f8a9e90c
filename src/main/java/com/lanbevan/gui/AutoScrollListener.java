/*
 * Timer callback for the search dialog that keeps scrolling the result table to its last row. When
 * the row's height stops changing it stops the dialog's refresh timer and clears it.
 */
package com.lanbevan.gui;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoScrollListener implements ActionListener {
	final SearchDialog owner;

	AutoScrollListener(SearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A cleared timer means scrolling has already finished, so late ticks do nothing.
		if (this.owner.refreshTimer == null)
			return;
		Rectangle bound = this.owner.resultTable
				.getCellRect(this.owner.resultTable.getRowCount() - 1, 0, true);
		if (bound != null) {
			// Two ticks in a row with the same last-row height count as settled. For example,
			// heights 18 then 18 stop the timer, while 0 then 18 scroll once more.
			if ((this.owner.savedBounds != null)
					&& (bound.height == this.owner.savedBounds.height)) {
				this.owner.refreshTimer.stop();
				this.owner.refreshTimer = null;
				return;
			}
			this.owner.savedBounds = bound;
			this.owner.resultTable.scrollRectToVisible(bound);
		} else {
			this.owner.refreshTimer.stop();
			this.owner.refreshTimer = null;
		}
	}
}
