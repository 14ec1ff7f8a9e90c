/*
 * Query and results of the last find-based search, kept in SearchHelper.lastSearch.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

class LastSearch {
	ArrayList<FileSearchResult> results = null;
	String query = null;
}
