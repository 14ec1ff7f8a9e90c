package com.lanbevan.gui.ui;

import com.lanbevan.gui.utils.TextSearchUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A fixed list offered in a SearchDialog: the items whose text holds every typed word (ignoring
 * case); an empty query lists them all.
 */
public class ItemListModel implements SuggestionSource {

    final List<?> items;

    public ItemListModel(List<?> items) {
        this.items = items;
    }

    @Override
    public ArrayList search(String text) {
        ArrayList<Object> result = new ArrayList<>();
        ArrayList<String> words = TextSearchUtils.splitWords(text);
        for (Object item : items) {
            if (item != null && (words.isEmpty() || TextSearchUtils.containsAllWords(item.toString(), words))) {
                result.add(item);
            }
        }
        return result;
    }
}
