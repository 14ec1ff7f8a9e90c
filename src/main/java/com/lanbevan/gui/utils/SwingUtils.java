/*
 * Small table and text helpers: column widths, a row height taken from a plain label under the
 * default theme, and highlighting every occurrence of search words in a text component.
 */
package com.lanbevan.gui.utils;

import com.lanbevan.gui.ThemeColors;
import com.lanbevan.gui.LookAndFeelManager;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public class SwingUtils{
	public static void setColumnWidths(final JTable table,final int[] widths){
		// widths[i] goes to column i, so the array must not be longer than the column count.
		for(int col=0;col<widths.length;col++){
			TableColumn tableColumn=table.getColumnModel().getColumn(col);
			tableColumn.setPreferredWidth(widths[col]);
		}
	}

	public static void fitRowHeightToFont(final JTable table) {
		if (LookAndFeelManager.useDefaultTheme) {
			table.setRowHeight((int) new JLabel(" ").getPreferredSize().getHeight());
		}
	}
	
	
	public static void highlightMatches(Object value,final ArrayList<String> highlightWords,JTextComponent component) {		
		Highlighter highlighter = component.getHighlighter();

		final Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(ThemeColors.accentColor);

		for (String aWord: highlightWords) {
			if(aWord.isEmpty())continue;
			int pos = 0;
			// Only the text is lowercased, not the words, so a word must already be lowercase to
			// match.
			String finalStr = ((String) value).toLowerCase();

			// Search for words
			while ((pos = finalStr.indexOf(aWord, pos)) >= 0) {
				// Create highlighter using private painter and apply around
				// search query
				try {
					highlighter.addHighlight(pos, pos + aWord.length(), painter);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
				// Advancing by the word length skips overlapping matches: aa in aaa highlights
				// only the first pair.
				pos += aWord.length();
			}
		}
	}
}
