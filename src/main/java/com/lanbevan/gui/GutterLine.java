/*
 * Holds one gutter line's state: the line it was created for, counts of merged breakpoints (total,
 * enabled, disabled), a bookmark flag, the breakpoint and bookmark sets, and its tracking icon.
 * BreakpointGutter reads and writes these fields directly. clone is the shallow Object copy, so a
 * copy shares its sets and icon with the original.
 */
package com.lanbevan.gui;

import java.util.HashSet;

import org.fife.ui.rtextarea.GutterIconInfo;

import com.lanbevan.gui.BreakManager.BreakInfo;

public class GutterLine implements Cloneable {

    int lineNo;
    int hitCount;
    int enabledCount;
    int disabledCount;
    boolean hasWatch;

    GutterIconInfo icon;

    int lastLineNo;
    HashSet<BreakInfo> breaks;
    HashSet<FileBookmark> watches;
    final BreakpointGutter owner;

    public GutterLine(BreakpointGutter owner) {
        this.owner = owner;
        lineNo = -1;
        hitCount = 0;
        enabledCount = 0;
        disabledCount = 0;
        hasWatch = false;
        icon = null;
        lastLineNo = -1;
        breaks = null;
        watches = null;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Joins the bookmark comments with newlines, in the iteration order of the HashSet.
     */
    public String getWatchText() {
        if (watches == null) {
            return null;
        }
        String ret = "";
        for (FileBookmark watch : watches) {
            if (!ret.isEmpty()) {
                ret += "\n";
            }
            ret += watch.comment;
        }
        return ret;
    }

    /**
     * Rebuilds only the enabled and disabled counts from the set; hitCount is left as the caller
     * keeps it.
     */
    public void recountBreaks() {
        enabledCount = 0;
        disabledCount = 0;
        if (breaks == null) {
            return;
        }
        for (BreakInfo b : breaks) {
            if (b.mBeEnable) {
                enabledCount++;
            } else {
                disabledCount++;
            }
        }
    }
}
