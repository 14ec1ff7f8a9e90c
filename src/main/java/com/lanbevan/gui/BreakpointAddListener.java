/*
 * Forwards bookmark events for one file to its gutter: a single change adds that bookmark and
 * redraws its line, while a bulk change reloads all bookmarks.
 */
package com.lanbevan.gui;

class BreakpointAddListener implements BookmarkListener {
    final BreakpointGutter holder;

    BreakpointAddListener(BreakpointGutter holder) {
        this.holder = holder;
    }

    @Override
    public void onBookmarkChanged(FileBookmark w, boolean updateView) {
        holder.addWatch(w, updateView, true);
    }

    @Override
    public void onBookmarksChanged() {
        holder.loadBreakpoints(true);
    }
}
