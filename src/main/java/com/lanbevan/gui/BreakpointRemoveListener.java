/*
 * Handles bookmark events for one file's gutter. A change with updateView reloads all bookmarks, a
 * change without it removes that bookmark, and a bulk change reloads.
 */
package com.lanbevan.gui;

class BreakpointRemoveListener implements BookmarkListener {
    final BreakpointGutter holder;

    BreakpointRemoveListener(BreakpointGutter holder) {
        this.holder = holder;
    }

    @Override
    public void onBookmarkChanged(FileBookmark w, boolean updateView) {
        if (updateView) {
            holder.loadBreakpoints(true);
        } else {
            holder.removeWatch(w);
        }
    }

    @Override
    public void onBookmarksChanged() {
        holder.loadBreakpoints(true);
    }
}
