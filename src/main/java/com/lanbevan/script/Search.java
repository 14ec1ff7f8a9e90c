/*
 * Builds a compound key for a search term and tests strings against it, using the parsed term list
 * first, then the regex pattern, and otherwise reporting no match. The key is an opaque Object[2]
 * that must come from makeSearchKey and be passed back unchanged.
 */
package com.lanbevan.script;

import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.TextUtils;

import java.util.regex.Pattern;

class Search {
	Object makeSearchKey(String searchTerm) {
		Object[] key = new Object[] {
		  TextUtils.parseSearchTerms(searchTerm)
		  , TextUtils.toRegexPattern(searchTerm)
		};
		return key;
	}

	boolean matchSearchKey(Object _key, String target) {
		Object[] key = (Object[])_key;
		ArrayHolder searchTerms = (ArrayHolder)key[0];
		Pattern pattern = (Pattern)key[1];
		if( searchTerms != null ) {
			return TextUtils.containsAllTerms( target, searchTerms );
		}
		else if( pattern != null ) {
			return pattern.matcher(target).find();
		}
		return false;
	}
}
