/*
 * Table cell editor for log rows that replaces the default editing component with one showing
 * search highlights. getTableCellEditorComponent uses a wrapping JTextPane in a scroll pane when
 * wrap mode is on and the value is a String; otherwise it decorates the delegate's JTextField. It
 * records the chosen component in editor, which getCellEditorValue and updateHighlights then read.
 * Matches of the table's search terms are painted in the accent color, and updateHighlights also
 * shades text beside the key listener's searchText. Each editing component gets a popup menu of
 * copy and search actions plus the shared key listener.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.event.KeyListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import com.lanbevan.gui.utils.TextUtils;

class LogCellEditor extends DefaultCellEditor {
    /**
     * Holds the component now editing and stays null until the JTextField or JTextPane branch
     * first runs. Until then getCellEditorValue falls back to the delegate.
     */
    JTextComponent editor = null;
    /**
     * Term that the key listener passes to updateHighlights. While it is null, key presses cause
     * no rehighlighting.
     */
    String searchText = null;
    /**
     * One shared listener, which addKeyListenerOnce matches by identity.
     */
    KeyListener keyListener = new CellEditorKeyListener(this);
    final LogCatWindow table;

    /**
     * Returns the selection, or when that is null or empty, TextUtils.wordAt of the full text at
     * the caret position; callers receive wordAt's result unchanged.
     */
    String getSearchText(JTextComponent tc){
        String text = tc.getSelectedText();
        if (text == null || text.isEmpty()) {
            text = TextUtils.wordAt(tc.getText(), tc.getCaretPosition());
        }
        return text;
    }

    void setEditorText(String text){
        editor.setText(text);
    }

    /**
     * Checking by identity keeps a reused component, such as the delegate's JTextField, from
     * collecting duplicate listeners that would run each key handler several times.
     */
    void addKeyListenerOnce(JTextComponent tc){
        boolean found = false;
        KeyListener[] list = tc.getKeyListeners();
        for( KeyListener l: list ){
            if( l == keyListener ) {
                found = true;
                break;
            }
        }
        if( !found ){
            tc.addKeyListener(keyListener);
        }
    }

    public LogCellEditor(LogCatWindow table, JTextField textField) {
        super(textField);
        this.table = table;
        textField.setForeground(ThemeColors.logcatEditorColor);
    }

    /**
     * Reads the last editing component, so the wrap-mode JTextPane's text is returned even though
     * the delegate knows nothing of it.
     */
    public Object getCellEditorValue() {
        if( editor != null ){
            return editor.getText();
        }
        return super.getCellEditorValue();
    }

    /**
     * For each term in table.searchTerms, paints every occurrence in accentColor. The value is
     * lower-cased unless caseSensitive, but the terms are not, and v must be a String for the
     * cast. Example: "err" in "Error: err" gives "error: err", with hits at 0 and 7. With
     * wholeWordMatch, the hit at 0 is followed by 'o' and skipped, while the hit at 7 has a space
     * before it and the end after it, so 7..10 is painted.
     */
    private void highlightAllMatches(Highlighter hl, Object v) {
        Highlighter.HighlightPainter highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(ThemeColors.accentColor);

        for(String term : table.searchTerms) {
            int index = 0;
            String vs = (String)v;
            if( !table.caseSensitive ) {
                vs = vs.toLowerCase();
            }
            while ((index = vs.indexOf(term, index)) >= 0) {
                // Only ASCII letters count as word characters, so digits, underscores or accented
                // letters beside a hit do not reject it.
                if(table.wholeWordMatch) {  // check edge alphabet
                    if (index > 0) {
                        char c = vs.charAt(index - 1);
                        if( (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ){
                            // Stepping by one rather than the term length lets a later occurrence
                            // that overlaps the rejected one still be found.
                            index++;
                            continue;
                        }
                    }
                    int endIndex = index + term.length();
                    if ( endIndex < vs.length()) {
                        char c = vs.charAt(endIndex);
                        if( (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ){
                            index++;
                            continue;
                        }
                    }
                }
                try {
                    hl.addHighlight(index, index + term.length(), highlightPainter);
                } catch (BadLocationException e) {
                    e.printStackTrace();
                }
                // After a painted hit the search resumes past its end, so overlapping occurrences
                // of the same term are not painted.
                index += term.length();
            }
        }
    }

    /**
     * Shades the text beside the first, case-sensitive occurrence of term in highlightColor. A
     * later start shades the prefix, so "abc" in "xxabcyy" shades 0..2; a start at 0 shades the
     * rest, so "abcyy" shades 3..5. Nothing is shaded when the value is not longer than the term
     * or lacks it.
     */
    private void highlightOutsideMatch(Highlighter hl, Object v, String term) throws BadLocationException {
        Highlighter.HighlightPainter highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(ThemeColors.highlightColor);
        String vs = (String) v;
        if( vs.length() > term.length() ) {
            int index = vs.indexOf(term);
            if( index > 0 ){
                hl.addHighlight(0, index, highlightPainter);
            } else if ( index == 0 ){
                hl.addHighlight(term.length(), vs.length(), highlightPainter);
            }
        }
    }

    /**
     * Clearing first and then painting both layers keeps the shading from being wiped. editor must
     * already be set by getTableCellEditorComponent.
     */
    public void updateHighlights(String term) {
        String v = editor.getText();
        editor.getHighlighter().removeAllHighlights();
        highlightAllMatches(editor.getHighlighter(), v);
        try {
            highlightOutsideMatch(editor.getHighlighter(), v, term);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The super call loads value into the delegate component even when wrap mode then edits a
        // new text pane instead.
        Component cp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // Wrap mode builds a fresh document and JTextPane on every edit, so the popup and listener
        // are attached to a new component each time.
        if( (value instanceof String) && AppSettings.logCatWrapLine ){
            DefaultStyledDocument doc = new DefaultStyledDocument();
            try {
                doc.insertString(0, (String)value, null);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
            JTextPane textPane = new JTextPane(doc);
            highlightAllMatches(textPane.getHighlighter(), value);
            textPane.setComponentPopupMenu(createContextMenu(textPane));
            textPane.setForeground(ThemeColors.logcatEditorColor);
            addKeyListenerOnce(textPane);
            JScrollPane scrollPane = new JScrollPane(textPane);
            // Both scroll bars are turned off, and the pane only holds the wrapping text pane.
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
            scrollPane.getVerticalScrollBar().setValue(5);
            textPane.setSelectedTextColor(ThemeColors.baseBackground);
            // From here getCellEditorValue returns the text pane's text rather than the
            // JTextField's.
            editor = textPane;
            return scrollPane;
        } else if (cp instanceof JTextField) {
            JTextField tf = (JTextField) cp;
            tf.setComponentPopupMenu(createContextMenu(tf));
            addKeyListenerOnce(tf);
            editor = tf;
            highlightAllMatches(editor.getHighlighter(), value);
            editor.setSelectedTextColor(ThemeColors.baseBackground);
        } else {
            JTextArea ta = (JTextArea)cp;
            ta.setLineWrap(true);
        }
        return cp;
    }

    /**
     * Builds five items in fixed order: select all, copy, logcat search, local search and remote
     * search. Each listener is bound to editorPane, so it acts on that component.
     */
    private JPopupMenu createContextMenu(JTextComponent editorPane) {
        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem selectAllItem = new JMenuItem(GUI.getString("str_select_all"));
        selectAllItem.addActionListener(new LogCellSelectAllListener(this, editorPane));
        popupMenu.add(selectAllItem);
        JMenuItem copyItem = new JMenuItem(GUI.getString("str_copy"));
        copyItem.addActionListener(new CopyEditorListener(this, editorPane));
        popupMenu.add(copyItem);
        JMenuItem searchItem = new JMenuItem(GUI.getString("str_search_logCat"));
        searchItem.addActionListener(new SearchLogCatEditorListener(this, editorPane));
        popupMenu.add(searchItem);
        JMenuItem searchMenu = new JMenuItem(GUI.getString("menu_local_search"));
        searchMenu.addActionListener(new LocalSearchListener(this, editorPane));
        popupMenu.add(searchMenu);
        JMenuItem remoteSearchMenu = new JMenuItem(GUI.getString("menu_edit_remote_search"));
        remoteSearchMenu.addActionListener(new RemoteSearchListener(this, editorPane));
        popupMenu.add(remoteSearchMenu);
        return popupMenu;
    }
}
