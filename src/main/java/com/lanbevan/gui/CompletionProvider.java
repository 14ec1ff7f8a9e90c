/*
 * Supplies search suggestions from the parser's view names, matching each view other than the
 * current one against the typed words and returning hits as name:text strings.
 */
package com.lanbevan.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import com.lanbevan.gui.ui.SuggestionSource;
import com.lanbevan.gui.utils.TextSearchUtils;

class CompletionProvider implements SuggestionSource {

    final LogCatWindow table;

    CompletionProvider(LogCatWindow table) {
        super();
        this.table = table;
    }

    /**
     * Nothing to stop: search finishes within the call and keeps no state between calls.
     */
    @Override
    public void stop() {
    }

    @Override
    public ArrayList search(String word) {
        String currentViewName = this.table.logView.getViewKey();
        ArrayList<String> terms = TextSearchUtils.splitWords(word);
        HashMap<String, String> views = this.table.logView.getParser().getViewNames();
        // Dropping the current view's key means it is never offered as a match.
        views.remove(currentViewName);

        ArrayList<String> matches = new ArrayList<String>();
        Set<String> nameSet = views.keySet();
        for (String name : nameSet) {
            // An empty word matches every remaining view; otherwise containsAllWords must accept
            // either the view's text or its name for the whole word list.
            if (word.isEmpty() || TextSearchUtils.containsAllWords(views.get(name), terms)
                    || TextSearchUtils.containsAllWords(name, terms))
                matches.add(name + ":" + views.get(name));
        }
        return matches;
    }
}
