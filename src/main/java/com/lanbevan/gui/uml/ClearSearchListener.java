/*
 * Closes the search bar and resets both the table filter and the renderer's highlighting by
 * applying empty search text to each.
 */
package com.lanbevan.gui.uml;

import com.lanbevan.gui.utils.TextUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSearchListener implements ActionListener {

	final TracePanel owner;

	ClearSearchListener(final TracePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		this.owner.searchPanel.setVisible(false);
		this.owner.model.setFilter("");
		this.owner.renderer.setKeywordsFromText(TextUtils.normalizeSearchText(""));
	}
}
