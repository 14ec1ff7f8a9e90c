/*
 * Wraps a JDI Location for sorting and display: ordering uses the Location's own compareTo, and
 * the text comes from LocationFormatter.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.debug.LocationFormatter;
import com.sun.jdi.Location;

import org.jetbrains.annotations.NotNull;

class LineInfo implements Comparable {
	Location location;

	public LineInfo(Location loc) {
		this.location = loc;
	}

	/**
	 * Returns a text describing the location.
	 * 
	 * @return a <code>string</code>
	 */
	@Override
	public String toString() {
		return LocationFormatter.format(this.location);
	}

	@Override
	public int compareTo(@NotNull Object other) {
		// Comparing with anything that is not a LineInfo throws ClassCastException.
		return this.location.compareTo(((LineInfo) other).location);
	}
}
