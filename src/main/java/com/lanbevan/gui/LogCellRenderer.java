/*
 * Renders every log table cell with one reused text area: getTableCellRendererComponent fetches
 * the row's LogFilter record, configureColors picks foreground and background, and then font, text
 * and highlights are set per column. The three fonts are static fields on LogCatWindow, created by
 * the first renderer. Consecutive cells of one row share a cached background, so the row colour is
 * computed once per row rather than once per cell.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

class LogCellRenderer extends JTextArea implements TableCellRenderer {
    /**
     * Cache key for lastBackground is the row together with the record, compared by identity; -1
     * means nothing is cached yet.
     */
    private int lastRow = -1;
	private Color lastBackground = null;
	private LogFilter lastRecord = null;

	final LogCatWindow owner;
	public LogCellRenderer(LogCatWindow owner) {
		super();
		this.owner = owner;

        // Only the first renderer creates the shared fonts, as bold and italic variants of its own
        // default font with the same name and size.
        if (LogCatWindow.headerFont == null) {
            LogCatWindow.headerFont = getFont();
            LogCatWindow.cellFont = new Font(LogCatWindow.headerFont.getFontName(), LogCatWindow.headerFont.getStyle() | Font.BOLD, LogCatWindow.headerFont.getSize());
            LogCatWindow.italicFont = new Font(LogCatWindow.headerFont.getFontName(), LogCatWindow.headerFont.getStyle() | Font.ITALIC, LogCatWindow.headerFont.getSize());
        }
	}

	/**
	 * Bookmark 1 uses the fixed bookmark colour and higher values use the colour stored in
	 * AppConfig2. Returns false when nothing was set, so the caller falls through.
	 */
	boolean applyRecordColor(LogFilter record) {
        if (record.bookmark > 0) {
            if (record.bookmark == 1) {
                setBackground(ThemeColors.logcatBookmarkColor);
                return true;
            } else {
                // Without loaded entries, bookmarks above 1 get no colour and the method returns
                // false.
                if (AppConfig2.getInstance().entries != null) {
                    Color color = AppConfig2.getInstance().getColor(record.bookmark);
                    if (color != null) {
                        setBackground(color);
                        return true;
                    }
                }
            }
        }

        return false;
    }

	void configureColors(LogFilter record, JTable table, boolean isSelected, int row, int column) {
        boolean darkTheme = LookAndFeelManager.darkTheme;
        if (darkTheme)
			setForeground(LogCatWindow.secondaryColor);
		else
			setForeground(LogCatWindow.highlightColor);

		// Selected cells take the selection background and skip all other colouring, except the
		// index column, which keeps its row colouring even when selected.
		if (isSelected && column != LogCatWindow.INDEX_COLUMN) {
			super.setBackground(table.getSelectionBackground());
			return;
		}

		// Here only the message column takes the bookmark or default colour; other columns fall
		// through to the tid/tag and cached-row logic below.
		if (owner.colorRowBackground) {
			if (column == owner.messageViewIndex) {
                if (applyRecordColor(record))
                    return;

                setBackground(LogCatWindow.defaultColor);
                return;
			}
		} else {
		    // Otherwise a bookmark colour covers every column, not just the message.
		    if (applyRecordColor(record)) {
                if (darkTheme)
					setForeground(LogCatWindow.highlightColor);
		        return;
            }
        }

		// In colour mode 1, tid and tag cells try the remark colour, then the cached colour for
		// the same row and record, then getRowColor; this branch reads the cache but never updates
		// it.
		if ((column == owner.tidViewIndex || column == owner.tagViewIndex) && owner.colorMode == 1) {
			Color c = owner.getRemarkColor(record);
			if (c == null) {
				if (lastRow == row && lastRecord == record)
					c = lastBackground;
				else
					c = owner.getRowColor(record);
			}
			setBackground(c);
            // Backgrounds in reservedColorHashes always get secondaryColor text; in the dark theme
            // other non-default backgrounds get highlightColor, with the default colour compared
            // by identity.
            if (ColorPalette.reservedColorHashes.contains(c.hashCode()))
                setForeground(LogCatWindow.secondaryColor);
            else if (darkTheme) {
				if (c != LogCatWindow.defaultColor)
					setForeground(LogCatWindow.highlightColor);
			}
			return;
		}

		// same row as the previous cell: reuse its background
		if (lastRow == row && lastRecord == record) {
			// A cached null sets no colours, so the background left by the previous cell stays.
			if (lastBackground != null) {
                if (ColorPalette.reservedColorHashes.contains(lastBackground.hashCode()))
                    setForeground(LogCatWindow.secondaryColor);
                else if (darkTheme) {
                    if (lastBackground != LogCatWindow.defaultColor)
					setForeground(LogCatWindow.highlightColor);
                }
                setBackground(lastBackground);
			}
            return;
		}

		// First cell of a new row: the later cells of that row and record reuse this colour
		// instead of calling getRowColor again.
		lastRow = row;
		lastRecord = record;
		lastBackground = owner.getRowColor(record);

        if (ColorPalette.reservedColorHashes.contains(lastBackground.hashCode()))
            setForeground(LogCatWindow.secondaryColor);
        else if (darkTheme) {
            if (lastBackground != LogCatWindow.defaultColor)
			setForeground(LogCatWindow.highlightColor);
        }

		setBackground(lastBackground);
	}
	
	/**
	 * The component is only stamped by the table, so layout and repaint requests are dropped, as
	 * DefaultTableCellRenderer also does.
	 */
	@Override
	public void invalidate() {}
	@Override
	public void validate() {}
	@Override
	public void revalidate() {}
	@Override
	public void repaint(long tm, int x, int y, int width, int height) {}
	@Override
	public void repaint(Rectangle r) { }
	@Override
	public void repaint() {} 

	/**
	 * Highlights each occurrence of every search term in value, which must be a String,
	 * lower-casing the text unless caseSensitive is set. With wholeWordMatch, a hit next to an
	 * ASCII letter is rejected and the scan moves one character on; accepted hits skip the full
	 * term length, so overlapping hits are not marked. Example: cat in 'catalog cat' rejects index
	 * 0, which is followed by a, and marks 8 to 11.
	 */
	private void highlightSearchTerms(Object value) {
		final Highlighter hilite = getHighlighter();
		final DefaultHighlighter.DefaultHighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(ThemeColors.accentColor);
		for (String s : owner.searchTerms) {
			int index = 0;
			String text = (String) value;
			if (!owner.caseSensitive) {
				text = text.toLowerCase();
			}
			while ((index = text.indexOf(s, index)) >= 0) {
				if (owner.wholeWordMatch) {
					if (index > 0) {
						char ch = text.charAt(index - 1);
						// Only ASCII letters count as word characters, so digits and underscores
						// act as boundaries.
						if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
							index++;
							continue;
						}
						
					}
					int end = index + s.length();
					if (end < text.length()) {
						char ch = text.charAt(end);
						if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
							index++;
							continue;
						}
					}
				}

				try {
					hilite.addHighlight(index, index+s.length(), painter);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
				index += s.length();
			}
		}
	}

	private void highlightRange(int start, int len) {
		final Highlighter hilite = getHighlighter();
		final DefaultHighlighter.DefaultHighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(ThemeColors.highlightColor);
		try {
			hilite.addHighlight(start, start + len, painter);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		final LogFilter record = ((LogTableModel) owner.getModel()).getEntry(row);
		// Highlights from the previous cell stay on the shared component unless they are cleared
		// here.
		getHighlighter().removeAllHighlights();
		owner.lastSelectedRow = row;
		// Rows without a record get plain text on white or on the selection background, with no
		// colour, font or highlight logic.
		if (record == null) { 
			setText((String) value);
			if (isSelected)
				super.setBackground(table.getSelectionBackground());
			else
				super.setBackground(Color.decode("#FFFFFF"));
			return (Component) this;
		}

		configureColors(record, table, isSelected, row, column);

		if (record.bookmark > 0)
			setFont(LogCatWindow.cellFont);
		else
			setFont(LogCatWindow.headerFont);

		setText(value == null ? "" : value.toString());
		if (column == LogCatWindow.MESSAGE_COLUMN) {
			if (AppSettings.logCatWrapLine) {
				if (getLineWrap() == false) {
				    setLineWrap(true);
				    setWrapStyleWord(true);
				}

				// Fixing the width to the column (17 is only a placeholder height) yields the
				// wrapped preferred height, plus one; e.g. 48 gives 49. The row height is set only
				// when it changes, since setRowHeight lays out and repaints the table again.
				int rowHeight = 0;
		        this.setSize(table.getColumnModel().getColumn(column).getWidth(), 17);
		        rowHeight = Math.max(rowHeight, this.getPreferredSize().height) + 1;
		        if (table.getRowHeight(row) != rowHeight) {
		        	table.setRowHeight(row, rowHeight);
		        }
			} else {
				// Unwrapped messages stay on one line: newlines become spaces and a trailing space
				// is appended in both cases.
				setLineWrap(false);
				setWrapStyleWord(false);
				if (((String)value).contains("\n")) {
					setText(((String)value).replace('\n', ' ') + " ");
				} else
					setText(value + " ");
			}
			// A remark not starting with hint: highlights that many leading characters of the
			// message text.
			if (record.remark != null && !record.remark.startsWith("hint:")) {
				highlightRange(0, record.remark.length());
			}
            // Message cells return here, so the time and pid handling below never applies to them.
            highlightSearchTerms(value);
            return (Component) this;
        }

		if (column == LogCatWindow.TIME_COLUMN) {
			// too narrow: show only the part after the last space
			if (getPreferredSize().width > table.getCellRect(row, column, false).getWidth() - 10) {
                // Once the text is wider than the cell less 10 pixels, only the text after the
                // last space is kept, e.g. 'a b c' becomes 'c'.
                String t = value.toString();
                if (t.contains(" "))
                    t = t.substring(t.lastIndexOf(' ')+1);
				setText(t);
				if (getWrapStyleWord()) {
					setWrapStyleWord(false);
				}
			}
		}

		if (column == LogCatWindow.PID_COLUMN) {
			// Process names come from the parser's map, keyed by the cell value, and only while
			// auto-refresh is on; a name starting with ? is drawn italic, e.g. ?x:123.
			if (owner.logView.getParser().autoRefresh && owner.logView.getParser().processNames != null) {
				String p = owner.logView.getParser().processNames.get(value);
				if (p != null) {
					if (p.startsWith("?")) {
						setText(p + ":" + value);
						setFont(LogCatWindow.italicFont);
					} else {
						setText(p + ":" + value);
					}
				}
            }
        }

		highlightSearchTerms(value);

		return (Component) this;
	}
}
