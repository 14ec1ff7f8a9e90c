/*
 * Supplies bookmark table tooltips: column 1 is prefixed with the bookmark's timestamp, and styled
 * cells become plain text.
 */
package com.lanbevan.gui;

import java.util.Date;

import com.lanbevan.gui.ui.StyledText;
import com.lanbevan.gui.ui.TooltipProvider;

class TimestampFormatter implements TooltipProvider {
    TimestampFormatter(BookmarkPanel panel) {
        owner = panel;
    }

    public String tooltipFor(Object value, int row, int column) {
        // The row is converted from view to model. For the value "foo", the tooltip is the
        // formatted time, two spaces, then "foo".
        if (column == 1) {
            FileBookmark bookmark = owner.model.getBookmark(owner.table.convertRowIndexToModel(row));
            String time = BookmarkPanel.dateFormat.format(new Date(bookmark.timestamp));
            return time + "  " + (String) value;
        } else if (value instanceof StyledText) {
            StyledText sc = (StyledText) value;
            value = sc.getPlainText();
        }

        // Other values are cast as they are, so a null value gives a null tooltip.
        return (String) value;

    }

    final BookmarkPanel owner;

}
