/*
 * Runs the search window over a LogCatWindow: it lays out the Swing controls, wires listener
 * objects that call back into package-private methods, and turns the typed query into a filtered
 * log view. On a search, performSearch first checks the text and may offer to switch to SQL mode
 * or to correct quoted literals. doSearch then disposes the window and asks the host to open the
 * log with the query and flags. On success it records the query in AppConfig2's shared history,
 * prefixed with "sql:" in SQL mode, and openHistory reads that prefix back to restore both text
 * and mode.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.MessageDialog;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.WindowUtils;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;

/**
 * Search window over a LogCatWindow. It takes a plain-text or SQL-style query, opens the result as
 * a filtered log view, and records the query in the shared search history.
 */
public class LogcatSearchDialog extends JFrame {
	private JPanel panel;
	private JButton closeButton;
	JButton upButton;
	JButton downButton;
	/**
	 * Selected means the query is sent as an SQL-style condition; setSelected from code fires no
	 * action event, so each such call here is followed by updateSqlMode to refresh the labels.
	 */
	JCheckBox sqlCheckBox;
	private JButton highlightButton;
	private JButton logViewButton;
	JTextArea queryArea;
	/**
	 * Its selected state becomes the last argument of openLogWithFlags; the constructor hides and
	 * clears it when the host's log view is its own parser.
	 */
	private JCheckBox searchLogViewCheckBox;
	private JLabel conditionLabel;
	private JButton moreButton;
	private JLabel commentLabel;
	LogCatWindow host;
	boolean defaultEnabled = true;
	/**
	 * Read by the constructor as each new dialog's starting SQL mode.
	 */
	static boolean sqlByDefault = false;
	private static String historyLabel = "[History]";
	/**
	 * Filter passed in by the caller; the query-only show overload passes null.
	 */
	LogFilter logSource = null;
	/**
	 * Finds one of the field words followed later on the same line by like, >, < or =, so "pid >
	 * 100" matches while "tag" alone or "tag\n= x" does not, because '.' stops at a newline.
	 */
	static Pattern conditionPattern = Pattern.compile("\\b(index|pid|tag|msg|time)\\b.*(like|>|<|=)");
	/**
	 * Trimmed text of the query last checked by performSearch; while the text stays the same, its
	 * prompts are not shown again.
	 */
	String lastQuery = null;

	public LogcatSearchDialog(LogCatWindow host, LogFilter logSource) {
		this.initComponents();
		this.setContentPane(this.panel);
		this.getRootPane().setDefaultButton(this.downButton);
		this.host = host;
		this.logSource = logSource;
		this.sqlCheckBox.setSelected(sqlByDefault);
		this.closeButton.addActionListener(new LogcatSearchCloseListener(this));
		this.upButton.addActionListener(new ConfirmAddListener(this));
		this.downButton.addActionListener(new ConfirmAddAltListener(this));
		// The window adapter alone decides what closing the frame does.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new CloseWindowAdapter(this));
		// Escape closes the dialog
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Escape works while any child, including the text area, has focus.
		this.panel.registerKeyboardAction(new LogcatSearchEscapeListener(this), escapeKey, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// The manager records every edit of the query area and is shared with the key listener
		// below.
		UndoManager undoManager = new UndoManager();
		this.queryArea.getDocument().addUndoableEditListener(undoManager);
		this.queryArea.addKeyListener(new KeyShortcutAdapter(this, undoManager));
		this.queryArea.setComponentPopupMenu(this.createPasteMenu());
		this.highlightButton.addActionListener(new ApplySelectionListener(this));
		this.logViewButton.addActionListener(new ApplyTrueListener(this));
		LogViewHost logView = host.logView;
		// A view that is its own parser gets no separate log-view search, so the option is hidden
		// and off; otherwise it is shown and on by default.
		if (logView.getParser() == logView) {
			this.searchLogViewCheckBox.setVisible(false);
			this.searchLogViewCheckBox.setSelected(false);
		} else {
			this.searchLogViewCheckBox.setVisible(true);
			this.searchLogViewCheckBox.setSelected(true);
		}

		// The detail panel opened here is hidden again by doSearch before results are opened.
		if (AppSettings.autoShowLogDetail) {
			this.host.showDetailPanel();
		}

		// HTML labels collapse whitespace, so newlines become <br/> and each tab becomes two
		// non-breaking spaces; this replaces the plain text initComponents set.
		String comment = GUI.getString("str_logcat_search_comment").replace("\n", "<br/>").replace("\t", "&nbsp;&nbsp;");
		this.commentLabel.setText("<html><body>" + comment + "</bdoy></html>");
		this.sqlCheckBox.addActionListener(new LogcatSearchSqlModeListener(this));
		// Brings the labels in line with the initial SQL mode set from sqlByDefault.
		this.updateSqlMode();
		this.moreButton.addMouseListener(new LogcatSearchMoreMouseListener(this));
	}

	JPopupMenu createHistoryMenu() {
		JPopupMenu menu = new JPopupMenu("Popup");
		JMenuItem historyItem = new JMenuItem(GUI.getString("str_history"));
		historyItem.addActionListener(new HistoryListener(this));
		menu.add(historyItem);
		menu.addSeparator();
		JCheckBoxMenuItem matchCaseItem = new JCheckBoxMenuItem(GUI.getString("str_match_case"));
		// Match case and whole word apply only to plain text search: in SQL mode both items are
		// disabled and left unchecked, otherwise they show the shared AppConfig2 settings their
		// listeners write back.
		if (this.sqlCheckBox.isSelected()) {
			matchCaseItem.setEnabled(false);
		} else {
			matchCaseItem.setSelected(AppConfig2.getInstance().caseSensitive);
		}

		matchCaseItem.addActionListener(new MatchCaseListener(this, matchCaseItem));
		menu.add(matchCaseItem);
		JCheckBoxMenuItem wholeWordItem = new JCheckBoxMenuItem(GUI.getString("str_whole_word"));
		if (this.sqlCheckBox.isSelected()) {
			wholeWordItem.setEnabled(false);
		} else {
			wholeWordItem.setSelected(AppConfig2.getInstance().wholeWordMatch);
		}

		wholeWordItem.addActionListener(new MenuItemSelectionListener(this, wholeWordItem));
		menu.add(wholeWordItem);
		menu.addSeparator();
		JMenuItem dialogItem = new JMenuItem(GUI.getString("str_logview_dialog"));
		dialogItem.addActionListener(new SetTrueListener(this));
		menu.add(dialogItem);
		JMenuItem panelItem = new JMenuItem(GUI.getString("str_logview_panel"));
		panelItem.addActionListener(new SetFalseListener(this));
		menu.add(panelItem);
		return menu;
	}

	/**
	 * Lets the user pick a stored query and loads it into the text area, taking SQL mode from its
	 * "sql:" prefix.
	 */
	final void openHistory() {
		ArrayList history = AppConfig2.getInstance().searchHistory;
		ItemListModel model = new ItemListModel(history);
		HashMap options = new HashMap();
		options.put(SearchDialog.KEY_FOCUS_SEARCH, true);
		// Sorting is switched off, so the picker keeps the list order, which addToHistory keeps
		// newest first.
		options.put(SearchDialog.KEY_SORT, false);
		options.put(SearchDialog.KEY_TITLE, GUI.getString("str_history"));
		options.put(SearchDialog.KEY_INITIAL_TEXT, "");
		Object result = SearchDialog.showDialogIn(model, options, this);
		// A null result leaves both text and mode unchanged.
		if (result != null) {
			String query = (String) result;
			if (query.startsWith("sql:")) {
				query = query.substring("sql:".length());
				this.sqlCheckBox.setSelected(true);
			} else {
				this.sqlCheckBox.setSelected(false);
			}

			// A second "sql:" prefix, if present, is stripped as well, without changing the mode
			// chosen above.
			if (query.startsWith("sql:")) {
				query = query.substring("sql:".length());
			}

			this.queryArea.setText(query);
			// Required because setSelected above fired no action event to the mode listener.
			this.updateSqlMode();
		}

	}

	JPopupMenu createPasteMenu() {
		JPopupMenu menu = new JPopupMenu("Popup");
		JMenuItem pasteItem = new JMenuItem(GUI.getString("str_paste"));
		pasteItem.addActionListener(new LogcatSearchPasteListener(this));
		menu.add(pasteItem);
		menu.addSeparator();
		JMenuItem tagItem = new JMenuItem("Tag");
		tagItem.addActionListener(new ApplyValueEListener(this));
		menu.add(tagItem);
		JMenuItem msgItem = new JMenuItem("Msg");
		msgItem.addActionListener(new ApplyValueGListener(this));
		menu.add(msgItem);
		JMenuItem pidItem = new JMenuItem("Pid");
		pidItem.addActionListener(new ApplyValueBListener(this));
		menu.add(pidItem);
		JMenuItem timeItem = new JMenuItem("Time");
		timeItem.addActionListener(new ApplyValueAsStringListener(this));
		menu.add(timeItem);
		menu.addSeparator();
		JMenuItem clearItem = new JMenuItem(GUI.getString("menu_title_clear"));
		clearItem.addActionListener(new ClearFieldListener(this));
		menu.add(clearItem);
		return menu;
	}

	/**
	 * Inserts text at the caret, or replaces the current selection, for example "tag" typed over a
	 * selected "pid" replaces just those three characters.
	 */
	void insertText(String text) {
		String selected = this.queryArea.getSelectedText();
		if (selected != null && selected.length() > 0) {
			this.queryArea.replaceRange(text, this.queryArea.getSelectionStart(), this.queryArea.getSelectionEnd());
		} else {
			int caret = this.queryArea.getCaretPosition();
			// A negative caret falls back to appending at the end of the text.
			if (caret >= 0) {
				this.queryArea.insert(text, caret);
			} else {
				this.queryArea.append(text);
			}
		}

	}

	/**
	 * SQL mode shows the SQL condition label and hides the usage comment; plain mode restores the
	 * search label and the comment.
	 */
	final void updateSqlMode() {
		if (this.sqlCheckBox.isSelected()) {
			this.conditionLabel.setText(GUI.getString("str_sql_condition") + ":");
			this.commentLabel.setVisible(false);
		} else {
			this.conditionLabel.setText(GUI.getString("dlg_title_logcatsearch_search"));
			this.commentLabel.setVisible(true);
		}

	}

	/**
	 * Stores the query at the front of the shared history, e.g. "pid > 5" in SQL mode becomes
	 * "sql:pid > 5", so openHistory can restore the mode.
	 */
	void addToHistory(String query, boolean sql) {
		String entry;
		if (sql) {
			entry = "sql:" + query;
		} else {
			entry = "" + query;
		}

		ArrayList history = AppConfig2.getInstance().searchHistory;
		// An equal entry is removed only when it is already the newest, so repeating the last
		// query keeps one copy at the front, while an equal entry further down stays in the list.
		if (history.size() > 0 && ((String) history.get(0)).compareTo(entry) == 0) {
			if (history.contains(entry)) {
				history.remove(entry);
			}
		}

		history.add(0, entry);
	}

	/**
	 * Checks the query before it is run and may change the SQL mode or the query text, so doSearch
	 * must call it before reading either.
	 */
	final void performSearch() {
		String text = this.queryArea.getText();
		// A null lastQuery means this dialog has not checked a query yet.
		if (this.lastQuery == null || !text.trim().equals(this.lastQuery)) {
			// Text that looks like a field condition is checked even when SQL mode is off.
			boolean looksLikeCondition = conditionPattern.matcher(text).find();
			if (this.sqlCheckBox.isSelected() || looksLikeCondition) {
				// set by the handler when a quoted literal needs correcting
				Boolean[] quoteFlag = new Boolean[] { false };
				// The regex finds single-quoted literals that may hold backslash escapes, such as
				// 'a\'b'; a one-element array is used so the handler can set the flag from outside
				// this method.
				String corrected = TextUtils.replaceMatches(text, "'[^'\\\\]*(?:\\\\.[^'\\\\]*)*'", new QuoteReplacingHandler(this, quoteFlag));
				// Offered only in plain mode and only when no quote correction is pending; a
				// confirm result of 0 turns SQL mode on.
				if (!this.sqlCheckBox.isSelected() && !quoteFlag[0] && MessageDialog.showConfirm(this, GUI.getString("str_sql_search"), GUI.getString("str_confirm"), 0, 3) == 0) {
					this.sqlCheckBox.setSelected(true);
					this.updateSqlMode();
				}

				// In SQL mode, a flagged literal leads to a prompt, and on confirmation the
				// corrected text replaces the query before the search reads it.
				if (this.sqlCheckBox.isSelected() && quoteFlag[0] && MessageDialog.showConfirm(this, GUI.getString("str_character_mistake"), GUI.getString("str_confirm"), 0, 3) == 0) {
					this.queryArea.setText(corrected);
				}
			}

			// Stored after the checks, so the same trimmed text does not prompt again.
			this.lastQuery = text.trim();
		}
	}

	/**
	 * Runs the search upward or downward as reverse says: it checks the query, closes this window,
	 * and asks the host to open a view with the query, mode, direction, embedding and log-view
	 * flags.
	 */
	void doSearch(boolean reverse) {
		this.performSearch();
		this.host.hideDetailPanel();
		this.dispose();
		// The query text is passed twice, and all values are read after performSearch so that any
		// mode switch or text correction is included.
		LogView result = this.host.openLogWithFlags(this.queryArea.getText(), this.queryArea.getText(), this.sqlCheckBox.isSelected(), reverse, this.host.isEmbeddedInMainWindow(), this.searchLogViewCheckBox.isSelected());
		// A null result means no view was opened, and then neither highlighting nor history is
		// done.
		if (result != null) {
			if (AppSettings.logCatSearchHighlightLogView) {
				result.getLogWindow().applySearch(this.queryArea.getText(), this.sqlCheckBox.isSelected());
			}

			// History records only queries that opened a view.
			this.addToHistory(this.queryArea.getText(), this.sqlCheckBox.isSelected());
		}

	}

	/**
	 * Only disposes; clearing the host's search terms is left to LogcatSearchCloseListener.
	 */
	final void close() {
		this.dispose();
	}

	public static void show(LogCatWindow host, LogViewHost logView, LogFilter filter) {
		show(host, logView, filter, (String) null);
	}

	/**
	 * Builds, sizes, centres and shows a new always-on-top search dialog; logView.getOwner() must
	 * return a LogViewFrame or the cast throws.
	 */
	public static void show(LogCatWindow host, LogViewHost logView, LogFilter filter, String initialText) {
		WindowUtils.findWindow(host);
		LogcatSearchDialog dialog = new LogcatSearchDialog(host, filter);
		dialog.setTitle(GUI.getString("str_search_logCat"));
		dialog.pack();
		dialog.setIconImage(FileIcons.searchIcon.getImage());
		GUI.sizeDialog(dialog, 760, 320, 0.8F);
		dialog.setLocationRelativeTo((Component) null);
		dialog.setAlwaysOnTop(true);
		LogViewFrame owner = (LogViewFrame) logView.getOwner();
		// When the view is hidden and its owner frame is always on top, the owner is pushed back
		// while the dialog becomes visible and then raised again.
		if (logView.isHidden() && owner.isAlwaysOnTop()) {
			owner.toBack();
			dialog.setVisible(true);
			owner.toFront();
		} else {
			dialog.setVisible(true);
		}

	}

	/**
	 * Opens the dialog with no filter and with the given query and mode already filled in.
	 */
	public static void show(LogCatWindow host, LogViewHost logView, String query, boolean sql) {
		WindowUtils.findWindow(host);
		LogcatSearchDialog dialog = new LogcatSearchDialog(host, (LogFilter) null);
		dialog.setTitle(GUI.getString("str_search_logCat"));
		dialog.pack();
		dialog.queryArea.setText(query);
		dialog.sqlCheckBox.setSelected(sql);
		// Needed because setSelected fired no action event, so the labels would otherwise still
		// show the default mode.
		dialog.updateSqlMode();
		dialog.setIconImage(FileIcons.searchIcon.getImage());
		GUI.sizeDialog(dialog, 760, 320, 0.8F);
		dialog.setLocationRelativeTo((Component) null);
		dialog.setAlwaysOnTop(true);
		LogViewFrame owner = (LogViewFrame) logView.getOwner();
		if (logView.isHidden() && owner.isAlwaysOnTop()) {
			owner.toBack();
			dialog.setVisible(true);
			owner.toFront();
		} else {
			dialog.setVisible(true);
		}

	}

	/**
	 * Static forwarder so listener classes holding only the dialog can record history.
	 */
	static void access$4300(LogcatSearchDialog dialog, String query, boolean sql) {
		dialog.addToHistory(query, sql);
	}

	static void access$4400(LogcatSearchDialog dialog, boolean reverse) {
		dialog.doSearch(reverse);
	}

	static void access$4900(LogcatSearchDialog dialog, String text) {
		dialog.insertText(text);
	}

	/**
	 * Builds the layout: the query panel sits in row 0 and the bottom bar in row 1; button
	 * captions come from the com/lang resource bundle.
	 */
	private void initComponents() {
		JPanel panel = new JPanel();
		this.panel = panel;
		panel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
		panel.setPreferredSize(new Dimension(800, 261));
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
		// The bottom bar holds the "..." button at column 0, a stretching spacer at column 1 and
		// the button row at column 2.
		panel.add(bottomPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, (Dimension) null, (Dimension) null, (Dimension) null));
		Spacer spacer = new Spacer();
		bottomPanel.add(spacer, new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, (Dimension) null, (Dimension) null, (Dimension) null));
		JPanel buttonPanel = new JPanel();
		// Five buttons from left to right: log view, up, down, highlight, close.
		buttonPanel.setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
		bottomPanel.add(buttonPanel, new GridConstraints(0, 2, 1, 1, 0, 3, 3, 3, (Dimension) null, (Dimension) null, (Dimension) null));
		JButton closeBtn = new JButton();
		this.closeButton = closeBtn;
		this.setButtonText(closeBtn, ResourceBundle.getBundle("com/lang").getString("dlg_btn_close"));
		buttonPanel.add(closeBtn, new GridConstraints(0, 4, 1, 1, 0, 1, 3, 0, (Dimension) null, (Dimension) null, (Dimension) null));
		JButton upBtn = new JButton();
		this.upButton = upBtn;
		this.setButtonText(upBtn, ResourceBundle.getBundle("com/lang").getString("str_search_up"));
		buttonPanel.add(upBtn, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, (Dimension) null, (Dimension) null, (Dimension) null));
		JButton downBtn = new JButton();
		this.downButton = downBtn;
		this.setButtonText(downBtn, ResourceBundle.getBundle("com/lang").getString("str_search_down"));
		buttonPanel.add(downBtn, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, (Dimension) null, (Dimension) null, (Dimension) null));
		JButton highlightBtn = new JButton();
		this.highlightButton = highlightBtn;
		this.setButtonText(highlightBtn, ResourceBundle.getBundle("com/lang").getString("str_highlight"));
		buttonPanel.add(highlightBtn, new GridConstraints(0, 3, 1, 1, 0, 1, 3, 0, (Dimension) null, (Dimension) null, (Dimension) null));
		JButton logViewBtn = new JButton();
		this.logViewButton = logViewBtn;
		this.setButtonText(logViewBtn, ResourceBundle.getBundle("com/lang").getString("str_log_view"));
		buttonPanel.add(logViewBtn, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, (Dimension) null, (Dimension) null, (Dimension) null));
		JButton moreBtn = new JButton();
		this.moreButton = moreBtn;
		moreBtn.setText("...");
		bottomPanel.add(moreBtn, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, (Dimension) null, (Dimension) null, (Dimension) null));
		JPanel queryPanel = new JPanel();
		// Query panel rows in order: condition label, scrolled text area, usage comment, SQL
		// checkbox, log-view checkbox, separator.
		queryPanel.setLayout(new GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel.add(queryPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, (Dimension) null, (Dimension) null, (Dimension) null));
		JSeparator separator = new JSeparator();
		queryPanel.add(separator, new GridConstraints(5, 0, 1, 1, 0, 3, 2, 2, (Dimension) null, (Dimension) null, (Dimension) null));
		JScrollPane scrollPane = new JScrollPane();
		queryPanel.add(scrollPane, new GridConstraints(1, 0, 1, 1, 0, 3, 7, 7, (Dimension) null, (Dimension) null, (Dimension) null));
		JTextArea textArea = new JTextArea();
		this.queryArea = textArea;
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		scrollPane.setViewportView(textArea);
		JCheckBox sqlBox = new JCheckBox();
		this.sqlCheckBox = sqlBox;
		this.setButtonText(sqlBox, ResourceBundle.getBundle("com/lang").getString("str_title_search_by_sql"));
		queryPanel.add(sqlBox, new GridConstraints(3, 0, 1, 1, 8, 0, 3, 0, (Dimension) null, (Dimension) null, (Dimension) null));
		JLabel conditionLbl = new JLabel();
		this.conditionLabel = conditionLbl;
		this.setLabelText(conditionLbl, ResourceBundle.getBundle("com/lang").getString("dlg_title_logcatsearch_search"));
		queryPanel.add(conditionLbl, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, (Dimension) null, (Dimension) null, (Dimension) null));
		JCheckBox logViewBox = new JCheckBox();
		this.searchLogViewCheckBox = logViewBox;
		this.setButtonText(logViewBox, ResourceBundle.getBundle("com/lang").getString("str_search_logview"));
		queryPanel.add(logViewBox, new GridConstraints(4, 0, 1, 1, 8, 0, 3, 0, (Dimension) null, (Dimension) null, (Dimension) null));
		JLabel commentLbl = new JLabel();
		this.commentLabel = commentLbl;
		// Disabled so the usage comment is drawn greyed.
		commentLbl.setEnabled(false);
		this.setLabelText(commentLbl, ResourceBundle.getBundle("com/lang").getString("str_logcat_search_comment"));
		queryPanel.add(commentLbl, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, (Dimension) null, (Dimension) null, (Dimension) null));
	}

	// '&' marks the following character as mnemonic; "&&" yields a literal '&'
	private void setLabelText(JLabel label, String text) {
		// Removes '&' markers and keeps only the first mnemonic, e.g. "Se&arch" gives "Search"
		// with mnemonic 'a' at index 2, "A&&B" gives "A&B" with none, and a trailing '&' is
		// dropped.
		StringBuffer result = new StringBuffer();
		boolean hasMnemonic = false;
		char mnemonic = 0;
		int mnemonicIndex = -1;

		for (int i = 0; i < text.length(); ++i) {
			if (text.charAt(i) == '&') {
				// Skips the marker so that only the character after it is appended below.
				++i;
				if (i == text.length()) {
					break;
				}

				// A later "&x" still loses its '&', but only the first marker sets the mnemonic.
				if (!hasMnemonic && text.charAt(i) != '&') {
					hasMnemonic = true;
					mnemonic = text.charAt(i);
					mnemonicIndex = result.length();
				}
			}

			result.append(text.charAt(i));
		}

		label.setText(result.toString());
		// With no marker, the label keeps its default mnemonic state.
		if (hasMnemonic) {
			label.setDisplayedMnemonic(mnemonic);
			label.setDisplayedMnemonicIndex(mnemonicIndex);
		}

	}

	// '&' marks the following character as mnemonic; "&&" yields a literal '&'
	private void setButtonText(AbstractButton button, String text) {
		// Same '&' parsing as setLabelText, applied to buttons and checkboxes; "&Close" gives
		// "Close" with mnemonic 'C' at index 0.
		StringBuffer result = new StringBuffer();
		boolean hasMnemonic = false;
		char mnemonic = 0;
		int mnemonicIndex = -1;

		for (int i = 0; i < text.length(); ++i) {
			if (text.charAt(i) == '&') {
				++i;
				if (i == text.length()) {
					break;
				}

				if (!hasMnemonic && text.charAt(i) != '&') {
					hasMnemonic = true;
					mnemonic = text.charAt(i);
					mnemonicIndex = result.length();
				}
			}

			result.append(text.charAt(i));
		}

		button.setText(result.toString());
		if (hasMnemonic) {
			// setMnemonic makes Alt plus the letter activate the button, and the index marks which
			// occurrence is underlined.
			button.setMnemonic(mnemonic);
			button.setDisplayedMnemonicIndex(mnemonicIndex);
		}

	}
}
