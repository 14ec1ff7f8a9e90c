/*
 * Tracks the breakpoints and bookmarks of one source file by line and draws one tracking icon per
 * line in the editor gutter. Each GutterLine in the map collects breakpoints that refresh merges
 * in from BreakManager and bookmarks that loadBreakpoints and addWatch take from BookmarkManager.
 * updateIcon then picks that line's icon from its counts. Tracking icons follow text edits, so
 * updateLineNumbers and setFilePath read each line's position back from its icon and write it into
 * the breakpoints and bookmarks. removeUnusedLines drops lines that have no counted breakpoint and
 * no bookmark flag.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.textarea.GutterWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.text.BadLocationException;

import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.GutterIconInfo;

/**
 * Breakpoint and bookmark icons in the gutter of one source file.
 */
public class BreakpointGutter {

    /**
     * Keyed by the 1-based line number the GutterLine was created for. The key does not change
     * when the icon later moves with edits, so after edits lines are found through the findLine
     * methods rather than by key.
     */
    HashMap<Integer, GutterLine> lines = new HashMap<Integer, GutterLine>();
    Gutter gutter = null;
    SourceEditorPanel context = null;
    /**
     * Holds the icon that updateIcon last placed for each 1-based line number; in this class it is
     * written only there.
     */
    HashMap<Integer, GutterIconInfo> iconInfos = new HashMap<Integer, GutterIconInfo>();

    public BreakpointGutter(Gutter gutter, SourceEditorPanel context) {
        this.gutter = gutter;
        this.context = context;
        // Bookmarks are loaded first without drawing, and refresh(false) then counts breakpoints.
        // clearIcons draws every line once at the end, so each icon reflects both kinds of entry.
        loadBreakpoints(false);
        BookmarkManager.getInstance().addListener(context.getFilePathId(), new BreakpointAddListener(this));
        refresh(false);
        BookmarkManager.getInstance().addListener(context.getFilePathId(), new BreakpointRemoveListener(this));
        clearIcons();
    }

    public void refresh(boolean update) {
        // clear status but keep lines
        for (Integer key : lines.keySet()) {
            GutterLine line = lines.get(key);
            line.hitCount = 0;
            line.enabledCount = 0;
            line.disabledCount = 0;
        }
        // addBreak finds breaks already held in a line's set again through findLineByBreak and
        // counts them on that same line, so a line whose icon has moved keeps its breaks.
        ArrayList<BreakInfo> batch = BreakManager.getInstance().findBreaksInClasses(context.getFilePathId(),
                context.classNames());
        for (BreakInfo breakInfo : batch) {
            addBreak(breakInfo);
        }
        // The constructor passes false because it redraws through clearIcons itself; true redraws
        // the icon of every line.
        if (update) {
            clearIcons();
        }
    }

    /**
     * Re-adds every bookmark of this file with hasWatch set and no per-line drawing. With
     * clearFirst, it first drops lines that have no counted break and no bookmark flag, and it
     * redraws all icons at the end.
     */
    void loadBreakpoints(boolean clearFirst) {
        if (clearFirst) {
            removeUnusedLines();
        }
        ArrayList<FileBookmark> watches = BookmarkManager.getInstance().findByFile(context.getFilePathId());
        for (FileBookmark watch : watches) {
            addWatch(watch, true, false);
        }
        if (clearFirst) {
            clearIcons();
        }
    }

    /**
     * Copies icon positions back into the data after edits. Each line-type breakpoint with a
     * non-negative line gets the icon's current line, and each bookmark gets it as a decimal
     * string in description, the form lineOfWatch parses. Example: a line created at 10 whose icon
     * now reports 12 sets mLineNo to 12 and description to "12", while its map key stays 10.
     */
    public void updateLineNumbers() {
        boolean breaksChanged = false;
        boolean watchesChanged = false;

        for (Integer key : lines.keySet()) {
            GutterLine line = lines.get(key);
            GutterIconInfo icon = line.icon;
            if (icon == null) {
                continue;
            }
            int lineNo = GutterWrap.getLineFromGutterIconInfo(context, icon);
            // A result of zero or less is not used as a line, so that line's breaks and bookmarks
            // keep their old values.
            if (lineNo <= 0) {
                continue;
            }
            if (line.breaks != null) {
                for (BreakInfo b : line.breaks) {
                    if (b.mBreakType == BreakInfo.BREAK_TYPE_LINE && b.mLineNo >= 0) {
                        b.mLineNo = lineNo;
                        breaksChanged = true;
                    }
                }
            }
            if (line.watches != null) {
                for (FileBookmark b : line.watches) {
                    b.description = String.valueOf(lineNo);
                    watchesChanged = true;
                }
            }
        }
        if (breaksChanged) {
            BreakManager.getInstance().tableModel.fireTableDataChanged();
        }
    }

    /**
     * Moves every break and bookmark on a line with a resolvable icon to the new path. Breakpoints
     * and bookmarks are then saved separately, each only if something of that kind changed.
     */
    public void setFilePath(String filePath) {
        boolean breaksChanged = false;
        boolean watchesChanged = false;

        for (Integer key : lines.keySet()) {
            GutterLine line = lines.get(key);
            GutterIconInfo icon = line.icon;
            if (icon == null) {
                continue;
            }
            int lineNo = GutterWrap.getLineFromGutterIconInfo(context, icon);
            if (lineNo <= 0) {
                continue;
            }
            if (line.breaks != null) {
                for (BreakInfo b : line.breaks) {
                    b.setFilePathId(filePath);
                    breaksChanged = true;
                }
            }
            if (line.watches != null) {
                for (FileBookmark b : line.watches) {
                    b.path = filePath;
                    watchesChanged = true;
                }
            }
        }
        if (breaksChanged) {
            BreakManager.getInstance().tableModel.fireTableDataChanged();
            BreakManager.getInstance().saveBreaks();
        }
        if (watchesChanged) {
            BookmarkManager.getInstance().refreshAllFiles();
            BookmarkManager.getInstance().saveBookmarks();
        }
    }

    /**
     * Removes every tracking icon from the gutter and redraws each line. icon is nulled first so
     * that updateIcon places the new icon at the stored lineNo instead of reading the position of
     * an icon already removed.
     */
    void clearIcons() {
        if (lines == null) {
            return;
        }
        gutter.removeAllTrackingIcons();
        for (Integer key : lines.keySet()) {
            GutterLine line = lines.get(key);
            line.icon = null;
            updateIcon(lines.get(key));
        }
    }

    /**
     * A new line starts with zero counts, no bookmark flag, no sets and no icon, and it is stored
     * under the requested number.
     */
    public GutterLine getOrCreateLine(int lineNo) {
        GutterLine info = lines.get(lineNo);
        if (info == null) {
            info = new GutterLine(this);
            info.lineNo = lineNo;
            lines.put(lineNo, info);
        }
        return info;
    }

    /**
     * Keys are collected during the loop and removed after it, because removing from the map while
     * iterating its keySet would throw ConcurrentModificationException. The icon of each dropped
     * line is removed from the gutter first.
     */
    public void removeUnusedLines() {
        ArrayList<Integer> removeItems = new ArrayList<Integer>();
        for (Integer key : lines.keySet()) {
            GutterLine line = lines.get(key);
            if (line.hitCount > 0 || line.hasWatch) {
                continue;
            }
            if (line.icon != null) {
                int lineNo = GutterWrap.getLineFromGutterIconInfo(context, line.icon);
                gutter.removeTrackingIcon(line.icon);
            }
            removeItems.add(key);
        }
        for (Integer item : removeItems) {
            lines.remove(item);
        }
    }

    /**
     * A break that some line already holds stays on that line; otherwise its line comes from
     * context.resolveLine for its class name and position. Each call raises hitCount and exactly
     * one of enabledCount or disabledCount, even when the set already holds b, and no icon is
     * drawn here.
     */
    public void addBreak(BreakInfo b) {
        GutterLine line = findLineByBreak(b);
        if (line == null) {
            line = getOrCreateLine(context.resolveLine(b.mClassName, b.getPos()));
        }

        line.hitCount++;
        if (b.mBeEnable) {
            line.enabledCount++;
        } else {
            line.disabledCount++;
        }
        if (line.breaks == null) {
            line.breaks = new HashSet<BreakInfo>();
        }
        line.breaks.add(b);
    }

    /**
     * Matches the icon by reference and returns that line's break set. The result is null for a
     * line holding only bookmarks, and also when no line carries the icon.
     */
    public HashSet<BreakInfo> findBreaksByIcon(GutterIconInfo icon) {
        GutterLine inItem = null;
        for (Integer key : lines.keySet()) {
            if (lines.get(key).icon == icon) {
                return lines.get(key).breaks;
            }
        }
        return null;
    }

    /**
     * Returns false when no line holds b. Otherwise the enabled and disabled counts are rebuilt
     * from the remaining set. A line left with no counted break and no bookmark is dropped along
     * with its icon; otherwise refresh(true) recounts all lines and redraws every icon.
     */
    public boolean removeBreak(BreakInfo b) {
        GutterLine line = findLineByBreak(b);
        if (line == null) {
            return false;
        }
        line.breaks.remove(b);
        line.hitCount--;
        line.recountBreaks();
        if (line.hitCount <= 0 && !line.hasWatch) {
            removeUnusedLines();
        } else {
            refresh(true);
        }
        return true;
    }

    /**
     * hasWatch stays set only while other watches remain; otherwise the line is kept only if it
     * still has breaks.
     */
    public void removeWatch(FileBookmark watch) {
        // Does nothing when no line holds this bookmark.
        GutterLine line = findLineByWatch(watch);
        if (line == null) {
            return;
        }
        line.watches.remove(watch);
        line.hasWatch = !line.watches.isEmpty();
        if (line.hitCount <= 0 && !line.hasWatch) {
            removeUnusedLines();
        } else {
            refresh(true);
        }
    }

    /**
     * Compares by reference, so only the exact GutterIconInfo instance the gutter handed out is
     * found.
     */
    public GutterLine findLineByIcon(GutterIconInfo icon) {
        for (Integer key : lines.keySet()) {
            if (lines.get(key).icon == icon) {
                return lines.get(key);
            }
        }
        return null;
    }

    /**
     * Text bookmarks keep their line as a decimal string in description, and Integer.valueOf
     * throws NumberFormatException on anything else. Other kinds are split at the last colon when
     * a colon appears after the first character. For example, "a.B:run" resolves "a.B" with "run",
     * while "a.B" or ":x" is passed whole with an empty second part.
     */
    private int lineOfWatch(FileBookmark watch) {
        if (watch.kind == FileBookmark.KIND_TEXT) {
            return Integer.valueOf(watch.description);
        } else {
            if (watch.label.indexOf(":") > 0) {
                int pos = watch.label.lastIndexOf(":");
                return context.resolveLine(watch.label.substring(0, pos), watch.label.substring(pos + 1));
            }
            return context.resolveLine(watch.label, "");
        }
    }

    /**
     * hasWatch is overwritten with the argument, and the set holds each bookmark once.
     * removeUnusedLines then runs over all lines, so a fresh line added with hasWatch false and no
     * counted breaks is dropped again at once.
     */
    public void addWatch(FileBookmark watch, boolean hasWatch, boolean update) {
        GutterLine line = getOrCreateLine(lineOfWatch(watch));
        line.hasWatch = hasWatch;
        if (line.watches == null) {
            line.watches = new HashSet<FileBookmark>();
        }
        if (!line.watches.contains(watch)) {
            line.watches.add(watch);
        }
        removeUnusedLines();
        if (update) {
            updateIcon(line);
        }
    }

    public void updateIcon(GutterLine l) {
        try {
            int lineNo = -1;
            GutterIconInfo icon = null;
            if (l.icon != null) {
                lineNo = GutterWrap.getLineFromGutterIconInfo(context, l.icon);
                gutter.removeTrackingIcon(l.icon);
            } else {
                lineNo = Integer.valueOf(l.lineNo);
            }
            // Line numbers are 1-based, so nothing is drawn for values below 1.
            if (lineNo < 1) {
                return;
            }

            l.lastLineNo = lineNo;
            // The tooltip joins the bookmark comments and is null when the line has no bookmark
            // set.
            String watchText = l.getWatchText();
            if (l.hasWatch) {
                if (l.hitCount > 0) {
                    if (l.enabledCount > 0) {
                        l.icon = gutter.addLineTrackingIcon(lineNo - 1, SourceEditorPanel.breakBookmarkIcon, watchText);
                    } else {
                        l.icon = gutter.addLineTrackingIcon(lineNo - 1, SourceEditorPanel.disableBreakBookmarkIcon,
                                watchText);
                    }
                } else {
                    l.icon = gutter.addLineTrackingIcon(lineNo - 1, SourceEditorPanel.bookmarkIcon, watchText);
                }
            } else {
                if (l.hitCount > 0) {
                    if (l.enabledCount > 0) {
                        l.icon = gutter.addLineTrackingIcon(lineNo - 1, SourceEditorPanel.breakIcon, watchText);
                    } else {
                        l.icon = gutter.addLineTrackingIcon(lineNo - 1, SourceEditorPanel.disableBreakIcon, watchText);
                    }
                }
            }
            iconInfos.put(lineNo, l.icon);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns the first line whose break set contains b, or null when there is
     * none.
     */
    public GutterLine findLineByBreak(BreakInfo b) {
        GutterLine line = null;
        for (Integer key : lines.keySet()) {
            line = lines.get(key);
            if (line.breaks != null) {
                if (line.breaks.contains(b)) {
                    return line;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan that returns the first line whose bookmark set contains w, or null when there is
     * none.
     */
    public GutterLine findLineByWatch(FileBookmark w) {
        GutterLine line = null;
        for (Integer key : lines.keySet()) {
            line = lines.get(key);
            if (line.watches != null) {
                if (line.watches.contains(w)) {
                    return line;
                }
            }
        }
        return null;
    }

    /**
     * Removes the bookmark listener registration kept under this file's path id.
     */
    public void unregister() {
        BookmarkManager.getInstance().removeListener(context.getFilePathId());
    }
}
