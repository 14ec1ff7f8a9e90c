package com.lanbevan.gui.ui;

import java.awt.event.FocusListener;

import javax.swing.JPanel;

import org.fife.ui.rsyntaxtextarea.TextEditorPane;

/**
 * The source editor's find/replace bar.
 */
public class FindBar extends FindReplaceBar {

    public FindBar(TextEditorPane editorPane, ValueSource searchHost, JPanel ownerPanel) {
        super(editorPane, searchHost, ownerPanel);
    }

    /**
     * Opens the bar for finding or replacing text; an empty text takes the host's search text
     * (the selection) instead.
     */
    public void show(String text, boolean replace) {
        if (text == null || text.isEmpty()) {
            if (replace) {
                openReplace();
            } else {
                openFind();
            }
            return;
        }
        searchCombo.getEditor().setItem(text);
        if (replace) {
            showReplace();
        } else {
            showFind();
        }
        markMatches(text, true);
    }

    public boolean isFindFocused() {
        return focusInBar();
    }

    public void addFocusHandler(FocusListener focusListener) {
        addFocusListenerToAll(focusListener);
    }

    public void findNext() {
        findNextButton.doClick();
    }

    public void next() {
        findNextButton.doClick();
    }

    public void previous() {
        findPrevButton.doClick();
    }

    /** Marks the matches of the last search again, or of the bar's text when there was none. */
    public void updateMatches() {
        String text = lastSearch != null ? lastSearch : String.valueOf(searchCombo.getEditor().getItem());
        if (isVisible() && !text.isEmpty()) {
            markMatches(text, true);
        }
    }
}
