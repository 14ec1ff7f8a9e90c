package com.lanbevan.gui.utils;

/**
 * Callbacks for the matched and non-matched parts of a parsed string.
 */
public interface MatchHandler{
	/**
	 * handler for a single non-matched part
	 * @return the string to use for this non-match
	 */
	public String handlerNonMatchedString(String nonMatch,int count);
	/**
	 * handler for a single matched part
	 * @return the string to use for this match
	 */
	public String handlerMatchedString(String match,int count);
}
