/*
 * Orders bookmarks by path, case-sensitive, and then by position. Positions compare as numbers
 * when both parse as decimal, so "9" comes before "10". Otherwise they compare as text, where "10"
 * comes before "9".
 */
package com.lanbevan.gui;

import java.util.Comparator;

import com.lanbevan.gui.utils.TextUtils;

final class LocationComparator implements Comparator
{
    public int compareLocations(FileBookmark a, FileBookmark b)
    {
        int r = a.path.compareTo(b.path);
        if (r == 0)
        {
            if (TextUtils.isParsableInRadix(a.description, 10) &&
                    TextUtils.isParsableInRadix(b.description, 10))
            {
                r = Integer.valueOf(a.description).intValue() -
                        Integer.valueOf(b.description).intValue();
            }
            else
            {
                r = a.description.compareTo(b.description);
            }
        }

        return r;
    }

    public int compare(Object a, Object b)
    {
        return compareLocations((FileBookmark)a, (FileBookmark)b);
    }
}
