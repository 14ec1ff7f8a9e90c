package com.lanbevan.gui;

import java.util.Comparator;

/**
 * Orders break ids by their number. removeBreaksByIds takes them from the end, largest first, so
 * the ids still to remove stay valid.
 */
class NumericStringComparator implements Comparator<String> {
	final BreakListPanel panel;

	NumericStringComparator(BreakListPanel panel) {
		this.panel = panel;
	}

	public int compare(String a, String b) {
		return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
	}
}
