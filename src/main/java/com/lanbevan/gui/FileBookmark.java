/*
 * Describes a bookmark into a file: a path plus either a text description or a line label, along
 * with a comment, an index and a creation time. Bookmarks order by path, then by description, and
 * pass their comment to styled rendering through commentHolder, which is transient and so is
 * rebuilt after deserialization.
 */
package com.lanbevan.gui;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;

import com.lanbevan.gui.ui.StyledText;
import com.lanbevan.gui.ui.TextContent;
import com.lanbevan.gui.utils.TextUtils;

public class FileBookmark implements TextContent, Serializable, Cloneable, Comparable {

	String path = "";
	String description = "";
	String comment = "";
	int index = 0;
	boolean commentVisible = LookAndFeelManager.darkTheme;
	long timestamp = 0L;

	String label = "";

	static public int KIND_TEXT = 0;
	static public int KIND_LINE = 1;

	int kind = KIND_TEXT;

	public transient StyledText commentHolder = new StyledText(this);

	public FileBookmark(String file1, String desc, String label1, int k) {
		if (null != file1)
			path = file1;
		else
			path = "";
		kind = k;
		// Any kind other than KIND_TEXT is stored as KIND_LINE, e.g. 5 becomes KIND_LINE.
		if (kind == KIND_TEXT)
			kind = KIND_TEXT;
		else
			kind = KIND_LINE;

		label = label1;
		description = desc;
		// Creation time, in milliseconds since the epoch.
		timestamp = (new Date()).getTime();
	}

	void setComment(String s) {
		comment = s;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Transient fields come back null after reading, so the holder has to be rebuilt here.
		commentHolder = new StyledText(this);
	}

	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		String comment1 = "";
		if (null != comment && !comment.isEmpty()) {
			comment1 = "[" + comment + "]";
		}
		String goTo = "";
		if (kind == KIND_TEXT)
			goTo = comment1 + new File(path).getName() + ":" + description;
		else {
			goTo = comment1 + new File(path).getName() + ":" + label;
		}
		return goTo;
	}

	public int compareByLocation(FileBookmark w) {
		int result = 0;

		result = path.compareTo(w.path);
		// Equal paths fall back to the description; "9" against "10" compares as numbers and puts
		// 9 first, where string order would put "10" first.
		if (0 == result) {
			// numeric descriptions are compared as numbers
			if (TextUtils.isParsableInRadix(description, 10)
					&& TextUtils.isParsableInRadix(w.description, 10)) {
				result = Integer.valueOf(description)
						- Integer.valueOf(w.description);
			} else {
				result = description.compareTo(w.description);
			}
		}
		return result;
	}

	@Override
	public String getText() {
		return comment;
	}

	@Override
	public boolean isDark() {
		// A blank comment, or one without styled segments, follows the theme; otherwise the stored
		// commentVisible flag decides.
		if (comment.trim().isEmpty() || !commentHolder.hasSegments())
			return LookAndFeelManager.darkTheme;
		return commentVisible;
	}

	@Override
	public int compareTo(Object o) {
		return compareByLocation((FileBookmark) o);
	}
}
