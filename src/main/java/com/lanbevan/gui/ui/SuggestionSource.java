package com.lanbevan.gui.ui;

import java.util.ArrayList;

/**
 * The search behind a SearchDialog: the items that match the typed text.
 */
public interface SuggestionSource {

    ArrayList search(String text);

    /**
     * Asks a running search to end early (asynchronous dialogs); nothing to do by default.
     */
    default void stop() {
    }
}
