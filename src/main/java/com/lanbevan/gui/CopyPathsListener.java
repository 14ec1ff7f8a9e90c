/*
 * On mouse release, joins the held lines into one newline-separated text and copies it to the
 * system clipboard through SystemUtils.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import com.lanbevan.gui.utils.SystemUtils;

class CopyPathsListener extends MouseAdapter {
	final SourceTreePanel owner;
	final ArrayList lines;

	CopyPathsListener(SourceTreePanel owner, final ArrayList lines) {
		this.owner = owner;
		this.lines = lines;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		StringBuilder sb = new StringBuilder();
		for (String par : (ArrayList<String>) lines) {
			// A newline goes only between lines, so ["a","b"] copies "a\nb"; an empty list copies
			// an empty string.
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(par);
		}
		SystemUtils.copyToClipboard(sb.toString());
	}
}
