/*
 * Holds one search match (path, line, text, count) and orders matches by file name, then full
 * path, then line number, so hits group by file.
 */
package com.lanbevan.gui;

import java.io.File;

class SearchHit implements Comparable
{
	String path;
	int line;
	String fileName;
	String text;
	int count;

	public SearchHit(final String path, final int line, final String text, final int count) {
		this.path = path;
		this.fileName = path;
		this.line = line;
		this.text = text;
		this.count = count;
		// fileName keeps the part after the last separator, e.g. "src/A.java" gives "A.java" where
		// the separator is '/'. A path with no separator, or with one only at index 0, stays
		// whole.
		if (path.lastIndexOf(File.separator) > 0) {
			this.fileName = path.substring(path.lastIndexOf(File.separator) + 1);
		}
	}

	public int compareWith(final SearchHit hit) {
		if (this.fileName.compareTo(hit.fileName) != 0) {
			return this.fileName.compareTo(hit.fileName);
		}
		if (this.path.compareTo(hit.path) != 0) {
			return this.path.compareTo(hit.path);
		}
		return this.line - hit.line;
	}

	@Override
	public String toString() {
		return "(" + this.fileName + ":" + String.valueOf(this.count) + ")" + this.text;
	}

	@Override
	public int compareTo(final Object o) {
		return this.compareWith((SearchHit)o);
	}
}
