/*
 * Applies a pending replacement. matches writes the given string over the range's start-to-end
 * span in the owner's text area and returns true. If the range reports that the current text
 * differs, it returns false and writes nothing.
 */
package com.lanbevan.gui;

class TextReplacementHandler implements NodeFilter {
    final SourceEditorPanel owner;
    final SearchMatcher range;
    TextReplacementHandler(SourceEditorPanel owner, SearchMatcher range) {
        this.owner = owner;
        this.range = range;
    }

    // 文本未变化时替换匹配范围
    // Replaces the matched range unless the text has changed
    @Override
    public boolean matches(String elem) {
        if (range.differs(owner.textArea.getText())) return false;
        owner.textArea.replaceRange(elem, range.start, range.end);
        return true;
    }
}
