package com.lanbevan.gui;

import java.util.Comparator;

/**
 * Orders bookmarks by comment text, case-sensitive, in plain String order.
 */
final class CommentComparator implements Comparator
{
    public int compareComments(Bookmark2 a, Bookmark2 b)
    {
        return a.comment.compareTo(b.comment);
    }

    public int compare(Object objA, Object objB)
    {
        return compareComments((Bookmark2)objA, (Bookmark2)objB);
    }
}
