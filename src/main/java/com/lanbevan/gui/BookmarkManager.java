/*
 * Keeps the application's file bookmarks in one list, saves them to the INI file named by the app
 * config and notifies listeners. Per-path listeners are looked up by the bookmark's path and get
 * single-bookmark events; global listeners get onBookmarksChanged on every add, remove or file
 * refresh. Mutating methods update the list, fire events and refresh the shared table model, then
 * save. Paths starting with "::tab" are never written to disk. The constructor loads from the
 * configured file, so getInstance creates and loads the manager on first use.
 */
package com.lanbevan.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import com.lanbevan.gui.utils.IniReader;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.TextUtils;

public class BookmarkManager {
    /**
     * Bookmarks in insertion order; each one's index field holds its display order, assigned as
     * the current maximum plus one.
     */
    ArrayList<FileBookmark> bookmarks = new ArrayList<FileBookmark>();
    FilteredBookmarkTableModel tableModel;

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    static BookmarkManager instance = null;
    static Comparator commentComparator = new CommentComparator();
    static Comparator locationComparator = new LocationComparator();

    /**
     * One listener per path: HashMap.put replaces any listener already registered for the same
     * path.
     */
    HashMap<String, BookmarkListener> listeners = new HashMap<String, BookmarkListener>();
    ArrayList<BookmarkListener> globalListeners = new ArrayList<BookmarkListener>();

    public BookmarkManager() {
        tableModel = new FilteredBookmarkTableModel(this);
        loadBookmarks();
    }

    public FilteredBookmarkTableModel newTableModel() {
        return new FilteredBookmarkTableModel(this);
    }

    static BookmarkManager getInstance() {
        if (instance == null)
        {
            instance = new BookmarkManager();
        }
        return instance;
    }

    void addListener(String path, BookmarkListener l)
    {
        listeners.put(path, l);
    }

    void removeListener(String path)
    {
        listeners.remove(path);
    }

    void addGlobalListener(BookmarkListener l)
    {
        globalListeners.add(l);
    }

    void removeGlobalListener(BookmarkListener l)
    {
        globalListeners.remove(l);
    }

    /**
     * The path lookup here is exact and case-sensitive, unlike findByFile. Global listeners are
     * told even when no per-path listener exists.
     */
    void fireBookmarkAdded(FileBookmark x)
    {
        BookmarkListener l = listeners.get(x.path);
        if (l != null)
        {
            l.onBookmarkChanged(x, true);
        }

        for (BookmarkListener l1: globalListeners)
        {
            l1.onBookmarksChanged();
        }
    }

    void fireBookmarkRemoved(FileBookmark x)
    {
        BookmarkListener l = listeners.get(x.path);
        if (l != null)
        {
            l.onBookmarkChanged(x, false);
        }

        for (BookmarkListener l1: globalListeners)
        {
            l1.onBookmarksChanged();
        }
    }

    /**
     * Each path in s notifies its own listener. Global listeners are then notified once per call,
     * however many paths there are, including none.
     */
    void fireFilesChanged(HashSet<String> s)
    {
        for (String t: s)
        {
            BookmarkListener l = listeners.get(t);
            if (l != null)
                l.onBookmarksChanged();
        }

        for (BookmarkListener l1: globalListeners)
        {
            l1.onBookmarksChanged();
        }
    }

    /**
     * Paths are compared ignoring case, so "A/log.txt" and "a/LOG.txt" both match.
     */
    ArrayList<FileBookmark> findByFile(String path)
    {
        ArrayList<FileBookmark> r = new ArrayList<FileBookmark>();
        for (FileBookmark x: bookmarks)
        {
            if (x.path.compareToIgnoreCase(path)==0)
            {
                r.add(x);
            }
        }

        return r;
    }

    void clearHighlightFlags()
    {
        for (FileBookmark x: bookmarks)
        {
            x.commentHolder.highlighted = false;
        }
    }

    /**
     * The path is compared ignoring case but the position exactly; the first match wins, and a
     * null path returns null.
     */
    FileBookmark findBookmark(String path, String pos)
    {
        if (path == null)
            return null;
        for (FileBookmark x: bookmarks)
        {
            if (x.path.compareToIgnoreCase(path)==0 &&
                x.description.compareTo(pos)==0)
            {
                return x;
            }
        }
        return null;
    }

    /**
     * A removal is fired for each bookmark before the list is cleared, so per-path listeners see
     * every removal. File-change events then go out once for the collected paths.
     */
    void clearAll(){
        HashSet<String> s = new HashSet<String>();
        for (FileBookmark x: bookmarks)
        {
            s.add(x.path);
            fireBookmarkRemoved(x);
        }
        bookmarks.clear();
        fireFilesChanged(s);
        tableModel.refresh();
        saveBookmarks();
    }

    void refreshAllFiles(){
        HashSet<String> s = new HashSet<String>();
        for (FileBookmark x: bookmarks)
        {
            s.add(x.path);
        }
        fireFilesChanged(s);
    }

    void removeBookmark(FileBookmark b)
    {
        if (b != null)
        {
            bookmarks.remove(b);
            // Refresh UI.
            fireBookmarkRemoved(b);
        }
        tableModel.refresh();
        if (!b.path.startsWith("::tab"))
            saveBookmarks();
    }

    /**
     * An empty label gives KIND_TEXT, otherwise KIND_LINE. The bookmark is not added here;
     * AddBookmarkListener adds it when the dialog's action fires.
     */
    void addBookmark(String filename, String pos, String label, String comment)
    {
        FileBookmark b;
        if (label.isEmpty())
        {
            b = new FileBookmark(filename, pos, label, FileBookmark.KIND_TEXT);
        }
        else
        {
            b = new FileBookmark(filename, pos, label, FileBookmark.KIND_LINE);
        }
        BookMarkDialog.show(b, new AddBookmarkListener(this, b, filename), comment, false);
    }

    /**
     * Returns -1 for an empty list, so the first bookmark gets order 0. For example, orders 0, 3
     * and 1 return 3, and the next bookmark gets 4.
     */
    int getMaxOrder()
    {
        int m = -1;
        for (FileBookmark x: bookmarks)
        {
            if (x.index > m)
                m = x.index;
        }
        return m;
    }

    /**
     * When editcomment is false, or the input dialog returns null, defaultComment is used. A
     * bookmark already at the same file and position is updated rather than duplicated. A new one
     * gets KIND_TEXT and the next order. commentVisible follows LookAndFeelManager.darkTheme in
     * both cases.
     */
    void addOrUpdateBookmark(String filename, String pos, String label, boolean editcomment, String defaultComment)
    {
        String comment = null;
        if (editcomment)
        {
            comment = OptionDialogs.showInputDialog(GUI.getString("str_msg_input_comment_for_bookmark"));
        }
        if (comment == null)
            comment = defaultComment;
        FileBookmark x = findBookmark(filename, pos);
        if (x == null)
        {
            x = new FileBookmark(filename, pos, label, FileBookmark.KIND_TEXT);
            x.setComment(comment);
            x.commentVisible = LookAndFeelManager.darkTheme;
            x.index = getMaxOrder() + 1;
            bookmarks.add(x);
        }
        x.setComment(comment);
        x.commentVisible = LookAndFeelManager.darkTheme;
        this.fireBookmarkAdded(x);
        tableModel.refresh();
        if (!filename.startsWith("::tab"))
            saveBookmarks();
    }

    /**
     * Same add-or-update path as addOrUpdateBookmark, but with the comment given directly and no
     * prompt.
     */
    void updateBookmark(String filename, String pos, String comment, String label)
    {
        FileBookmark x = findBookmark(filename, pos);
        if (x == null)
        {
            x = new FileBookmark(filename, pos, label, FileBookmark.KIND_TEXT);
            x.index = getMaxOrder() + 1;
            bookmarks.add(x);
        }
        x.setComment(comment);
        x.commentVisible = LookAndFeelManager.darkTheme;
        this.fireBookmarkAdded(x);
        tableModel.refresh();
        if (!filename.startsWith("::tab"))
            saveBookmarks();
    }

    public void saveBookmarks()
    {
        String path = AppConfig2.getInstance().getBookmarkFile();
        saveToFile(path);
    }

    /**
     * The list is cleared before reading, so a missing or unreadable file leaves it empty.
     */
    public void loadBookmarks()
    {
        String path = AppConfig2.getInstance().getBookmarkFile();
        bookmarks.clear();
        loadFromFile(path);
    }

    /**
     * Does not clear the list, so calling it directly appends to what is loaded. On IOException it
     * returns without firing any event. Each INI section becomes one bookmark: "method" supplies
     * the label and "pos" the position. "type" falls back to KIND_TEXT unless it is a decimal
     * number, and orders follow section order.
     */
    public void loadFromFile(String path) {
        IniReader ir = new IniReader(true);
        try
        {
            ir.load(path);
        }
        catch (IOException e)
        {
            return;
        }

        // The double cast lets the raw section list be iterated as strings.
        ArrayList<String> s = (ArrayList<String>) (ArrayList) ir.getSections();
        for (String k: s)
        {
            String id = k;
            String file = ir.getValue(k, "file");
            String str_comment = ir.getValue(k, "method");
            String line_no = ir.getValue(k, "pos");
            String kind_text = ir.getValue(k, "type");
            int kind_no = FileBookmark.KIND_TEXT;
            if (TextUtils.isParsableInRadix(kind_text, 10))
            {
                kind_no = Integer.valueOf(kind_text);
            }

            FileBookmark x = new FileBookmark(file, line_no, str_comment, kind_no);
            String dark_theme_comment = ir.getValue(k, "dark_theme_comment");
            if (dark_theme_comment != null && dark_theme_comment.toLowerCase().equals("true"))
            {
                x.commentVisible = true;
            }
            // The comment is unescaped after setComment, so whatever setComment stores in comment
            // is what gets decoded.
            x.setComment(ir.getValue(k, "comment"));
            x.comment = unescapeComment(x.comment);
            x.index = getMaxOrder() + 1;
            bookmarks.add(x);
        }

        refreshAllFiles();
        tableModel.fireTableDataChanged();
    }

    /**
     * Reverses saveToFile's escaping. The two characters backslash and n become a newline, and a
     * doubled backslash becomes one backslash. For example, the stored characters a, \, \, n give
     * a literal backslash followed by n, not a newline. Any other backslash, including a trailing
     * one, is kept as is.
     */
    private static String unescapeComment(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(i + 1);
                if (n == 'n') { sb.append('\n'); i++; continue; }
                if (n == '\\') { sb.append('\\'); i++; continue; }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Skips "::tab" bookmarks, and id counts only the saved ones. A section name is "{id}", then
     * the file name after the last separator, then "?" and the position when that is not empty.
     * For example, the second saved bookmark for /logs/app.log at position 42 becomes
     * "{2}app.log?42". An IOException is printed and not rethrown.
     */
    public void saveToFile(String path) {
        IniReader ir = new IniReader(true);
        try
        {
            int id = 0;
            for (FileBookmark x: bookmarks)
            {
                if (x.path.startsWith("::tab"))
                        continue;
                id++;
                String file_short = "";
                // Use shortest name to identify file
                if (x.path != null)
                {
                    // The backslash is tried only when there is no slash, so "C:\a/b.log" yields
                    // "b.log". With no separator z is -1, and the whole path is kept.
                    int z = x.path.lastIndexOf("/");
                    if (z < 0)
                        z = x.path.lastIndexOf("\\");
                    file_short = x.path.substring(z + 1);
                }
                // The numeric prefix keeps section names distinct when bookmarks in different
                // folders share a file name and position.
                String sec = "{" + String.valueOf(id) + "}" + file_short;
                if (x.description != null && !x.description.isEmpty())
                        sec += '?' + x.description;

                ir.addSection(sec);
                ir.setValue(sec, "file", x.path);
                ir.setValue(sec, "pos", x.description);
                ir.setValue(sec, "type", String.valueOf(x.kind));
                // Written only when true; loading sets commentVisible only when this key reads
                // "true".
                if (x.commentVisible)
                    ir.setValue(sec, "dark_theme_comment", "true");
                if (x.comment == null)
                    ir.setValue(sec, "comment", "");
                else {
                    // Backslashes are doubled before newlines are encoded, so a literal
                    // backslash-n in a comment stays distinct from a newline after
                    // unescapeComment.
                    ir.setValue(sec, "comment", x.comment.replace("\\", "\\\\").replace("\n", "\\n"));
                }
                ir.setValue(sec, "method", x.label);
                ir.commitSection(sec);
            }
            ir.save(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
