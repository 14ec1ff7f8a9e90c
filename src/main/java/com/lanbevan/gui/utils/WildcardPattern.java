/*
 * Breaks a * wildcard pattern into the literal parts between stars and records whether it begins
 * or ends with a star.
 */
package com.lanbevan.gui.utils;

import java.util.ArrayList;

public class WildcardPattern {
	boolean startsWithStar=false;
	boolean endsWithStar=false;
	ArrayList<String> parts=new ArrayList<String>();

	public WildcardPattern(String pattern) {
		if (pattern == null) return;
		startsWithStar=pattern.startsWith("*");
		endsWithStar=pattern.endsWith("*");
		// A star inside the pattern splits on every star; split keeps a leading empty part but
		// drops trailing ones, so *a*b gives empty, a, b.
		if (pattern.length() > 2 && pattern.substring(1, pattern.length()-1).contains("*")) {
			// has multiple parts
			for (String s : pattern.split("\\*")) {
				parts.add(s);
			}
		} else if (startsWithStar && endsWithStar) {
			// *xxx*
			if (pattern.length() > 2) {
				String part = pattern.substring(1, pattern.length() - 1);
				parts.add(part);
			}

		} else if (startsWithStar) {
			// *xxx
			if (pattern.length() > 1) {
				String part = pattern.substring(1, pattern.length());
				parts.add(part);
			}

		} else if (endsWithStar) {
			// xxx*
			if (pattern.length() > 1) {
				String part = pattern.substring(0, pattern.length() - 1);
				parts.add(part);
			}

		} else {
			// no stars
			parts.add(pattern);

		}
	}
	

}
