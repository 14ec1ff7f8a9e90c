/*
 * Filters the bookmark names that AppConfig2 lists against the typed text to offer them as
 * suggestions.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

import com.lanbevan.gui.ui.SuggestionSource;

class BookmarkSuggestionProvider implements SuggestionSource {
    BookmarkSuggestionProvider(BookmarkFileSwitchListener listener) {
        owner = listener;
    }

    /**
     * Case-insensitive substring match, so an empty search lists every name. The active bookmark
     * gets a "[Current]:" prefix, which BookmarkFileSwitchListener strips.
     */
    public ArrayList search(String searchText) {

        // The query is lowercased here and each name in the loop, so the match ignores case; a
        // null query would throw here.
        searchText = searchText.toLowerCase();
        ArrayList names = AppConfig2.getInstance().listBookmarkNames();

        String activeBookmark = AppConfig2.getInstance().bookmarkName;

        ArrayList result = new ArrayList();
        for (String name : (ArrayList<String>) names) {
            if (name.toLowerCase().indexOf(searchText) >= 0) {
                // Unlike the filter, this comparison is exact and case-sensitive, so only a name
                // equal to bookmarkName gets the prefix.
                if (name.compareTo(activeBookmark) == 0) {
                    result.add("[Current]:" + name);
                } else {
                    result.add(name);
                }
            }
        }

        return result;
    }

    /**
     * search runs synchronously, so there is nothing to stop.
     */
    public void stop() {
    }

    final BookmarkFileSwitchListener owner;


}
