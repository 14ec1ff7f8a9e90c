/*
 * Applies a search keyword to both the table model's filter and the renderer's highlighted
 * keywords.
 */
package com.lanbevan.gui.uml;

import com.lanbevan.gui.utils.TextUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchListener implements ActionListener {

	final TracePanel owner;

	SearchListener(final TracePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		// The keyword arrives as the event source, which must be a String or the cast throws.
		String keyword = (String)event.getSource();
		this.owner.model.setFilter(keyword);
		this.owner.renderer.setKeywordsFromText(TextUtils.normalizeSearchText(keyword));
	}
}
