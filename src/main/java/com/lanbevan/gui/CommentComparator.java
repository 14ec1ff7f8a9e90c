/*
 * Orders bookmarks by comment with String.compareTo, which is case-sensitive, so uppercase letters
 * sort before lowercase.
 */
package com.lanbevan.gui;

import java.util.Comparator;

final class CommentComparator implements Comparator
{
    public int compareComments(FileBookmark a, FileBookmark b)
    {
        return a.comment.compareTo(b.comment);
    }

    public int compare(Object objA, Object objB)
    {
        return compareComments((FileBookmark)objA, (FileBookmark)objB);
    }
}
