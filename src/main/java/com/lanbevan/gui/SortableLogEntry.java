/*
 * Orders log locations by file name, ignoring case, then by line number, and prints an entry as
 * name:line.
 */
package com.lanbevan.gui;

public  class SortableLogEntry implements Comparable {
	String fileName;
	String lineNumber;
	int priority;
	String source;
	{
		fileName = null;
		lineNumber = null;
		source = null;
		priority = 0;
	}

	public SortableLogEntry(final String nm, final String number, final int thepriority, final String thesource) {
		fileName = nm;
		lineNumber = number;
		priority = thepriority;
		source = thesource;
	}

	public String toString() {
		return fileName + ":" + lineNumber;
	}

	public int compareEntries(final SortableLogEntry w) {
		int result = 0;

		result = fileName.compareToIgnoreCase(w.fileName);
		if (result == 0) {
			if(lineNumber.isEmpty() || w.lineNumber.isEmpty()) {
				result = lineNumber.compareToIgnoreCase(w.lineNumber);
			} else {
				result = Integer.valueOf(lineNumber).intValue() - Integer.valueOf(w.lineNumber).intValue();
			}
		}
		return result;
	}

	@Override
	public int compareTo(final Object arg0) {
		return compareEntries((SortableLogEntry) arg0);
	}
}
