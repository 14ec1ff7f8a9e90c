package com.lanbevan.gui.ui;

/**
 * The host of a find/replace bar: relayout after the bar is shown or hidden, and the text to
 * prefill the search with (the selection).
 */
public interface ValueSource {
    public void refresh();

    public String getSearchText();
}
