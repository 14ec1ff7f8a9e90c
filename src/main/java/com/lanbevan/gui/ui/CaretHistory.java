/*
 * Keeps a back and forward list of caret positions for a code editor. Before adding, record drops
 * every entry after the current index. It then moves the index to the new last entry. The list
 * keeps at most 256 entries by discarding the oldest. previous and next step the index and return
 * the position there, or null at either end.
 */
package com.lanbevan.gui.ui;

import java.util.ArrayList;

import javax.swing.text.Position;

/**
 * 记录当前光标的位置
 *
 */
public class CaretHistory {

    public boolean dirty = false;

    CodeEditorPanel editor;

    public void record(Position position) {
        // Set even when the position is then skipped for being on the same line as the last entry.
        dirty = true;
        // skip if the position is on the same line as the last entry
        if (entries.size() > 0) {
            CaretEntry last = entries.get(entries.size() - 1);
            if (editor.getLine(last.position.getOffset()) == editor.getLine(position.getOffset())) {
                return;
            }
        }
        // record to entries
        CaretEntry entry = new CaretEntry();
        entry.position = position;
        // Recording after stepping back discards the forward entries, e.g. with entries 0..4 and
        // index 2, entries 4 and 3 are removed before the append.
        if( index < entries.size() - 1 ) {
            for( int i=entries.size() - 1; i>index ; i-- ) {
                entries.remove(i);
            }
        }
        entries.add(entry);
        if (entries.size() > 256) {
            entries.remove(0);
        }
        index = entries.size() - 1;
    }

    public Position previous() {
        if (index > 0) {
            index--;
            return entries.get(index).position;
        }
        return null;
    }

    public Position next() {
        if (index < entries.size() -1 ) {
            index++;
            return entries.get(index).position;
        }
        return null;
    }

    ArrayList<CaretEntry> entries = new ArrayList<>();

    public int index = -1;

    public CaretHistory(CodeEditorPanel editor) {
        this.editor = editor;
    }
}
