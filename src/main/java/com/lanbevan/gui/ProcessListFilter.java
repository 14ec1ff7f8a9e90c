/*
 * Supplies suggestions to the multi-select process dialog from a name-to-PID map, rendering each
 * entry as "name:pid" for callers to split at the last colon.
 */
package com.lanbevan.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import com.lanbevan.gui.ui.SuggestionSource;
import com.lanbevan.gui.utils.TextSearchUtils;

final class ProcessListFilter implements SuggestionSource
{
    final HashMap processMap;

    ProcessListFilter(HashMap map)
    {
        processMap = map;
    }

    @Override
    public void stop()
    {

    }

    @Override
    public ArrayList search(String text)
    {
        ArrayList<String> suggestions = new ArrayList<String>();
        ArrayList<String> keywords = TextSearchUtils.splitWords(text);
        Set<String> s = processMap.keySet();
        for (String name : s)
        {
            // With empty text every entry is listed; otherwise an entry is skipped only when both
            // containsAllWords checks fail, one on the name and one on the PID.
            if (!text.isEmpty() && !TextSearchUtils.containsAllWords(name, keywords) && !TextSearchUtils.containsAllWords((String)processMap.get(name), keywords)) continue;
            name = name + ":" + (String)processMap.get(name);
            suggestions.add(name);
        }
        return suggestions;
    }
}
