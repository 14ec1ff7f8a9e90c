/*
 * Callbacks for bookmark changes: onBookmarkChanged gets one bookmark and whether it was added,
 * while onBookmarksChanged signals a broader change.
 */
package com.lanbevan.gui;

public interface BookmarkListener {
    void onBookmarkChanged(FileBookmark x, boolean add);
    void onBookmarksChanged();
}
