/*
 * Orders File objects with directories before regular files, then by name within each group, for
 * sorting a directory listing.
 */
package com.lanbevan.gui;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {
	final SourceNode owner;

	FileNameComparator(SourceNode owner) {
		this.owner = owner;
	}

	public int compareFiles(File file1, File file2) {
		// For distinguish between directory and regular file
		if (file1.isDirectory()) {
			if (!file2.isDirectory()) {
				return -1;
			}
		} else if (file2.isDirectory()) {
			return 1;
		}
		// Plain String order, so it is case-sensitive: "B" sorts before "a".
		return file1.getName().compareTo(file2.getName());
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareFiles((File) o1, (File) o2);
	}
}
