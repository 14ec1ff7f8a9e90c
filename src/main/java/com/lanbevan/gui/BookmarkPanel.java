/*
 * Builds a searchable bookmark table with three parts: a search combo box with a shared history,
 * an optional file field, and a sorted table backed by a filtered model from the bookmark manager.
 * Searches go through runSearch or searchWith, which pass the text to the model's applyFilter;
 * runSearch also refills the highlight terms given to the cell renderers and records the query in
 * a history shared by every panel. Each panel registers itself with the manager as a global
 * listener and in a static list of open panels, so unregister must be called when it is discarded.
 * Row actions map view rows to model rows before reading bookmarks.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableRowSorter;

import com.lanbevan.gui.ui.MenuProvider;
import com.lanbevan.gui.ui.MoreItemComboBox;
import com.lanbevan.gui.ui.ObfuscatedFreeTable;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.ui.StyledCellRenderer;
import com.lanbevan.gui.ui.StyledText;
import com.lanbevan.gui.utils.MenuFontUtils;
import com.lanbevan.gui.utils.SwingUtils;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.WrappingCellRenderer;

public class BookmarkPanel extends JPanel implements BookmarkListener,
		MenuProvider {

	public BookmarkPanel(String searchFile, String default_filter) {
		super(new BorderLayout(5, 5));

		fileLabel = new JLabel(GUI.getString("str_title_file"));
		fileRow = new JPanel(new BorderLayout(5, 5));
		fileRow.add(fileLabel, BorderLayout.WEST);
		fileField = new JTextField();
		fileRow.add(fileField, BorderLayout.CENTER);
		// Without a file the file row is hidden and fileText stays empty, so filtering then uses
		// the search text alone.
		if (null == searchFile)
			fileRow.hide();
		else
			fileField.setText(searchFile);
		searchBox = new MoreItemComboBox();
		searchBox.setEditable(true);
		// A preset filter only fills the editor; it is applied at the end of the constructor only
		// when a file was also given.
		if (null != default_filter)
			searchBox.getEditor().setItem(default_filter);
		searchPanel = new JPanel(new BorderLayout(5, 5));
		searchPanel.add(fileRow, BorderLayout.NORTH);
		searchLabel = new JLabel(GUI.getString("str_title_search"));
		searchPanel.add(searchBox, BorderLayout.CENTER);
		searchPanel.add(searchLabel, BorderLayout.WEST);
		JPanel topPanel = new JPanel(new BorderLayout(5, 0));
		topPanel.add(searchPanel, BorderLayout.CENTER);

		searchButton = new JButton(GUI.getString("dlg_search_search"));
		topPanel.add(searchButton, BorderLayout.EAST);
		this.add(topPanel, BorderLayout.NORTH);

		searchButton.addActionListener(new ConfirmListener(this));
		searchBox.getEditor().getEditorComponent()
				.addKeyListener(new EnterKeyListener(this));
		model = BookmarkManager.getInstance().newTableModel();
		table = new ObfuscatedFreeTable(model);
		// runSearch refills this same list in place rather than assigning a new one, so the object
		// handed to both renderers is always the one holding the current terms.
		table.setDefaultRenderer(StyledText.class,
				new StyledCellRenderer(searchTerms));
		table.setDefaultRenderer(String.class,
				new WrappingCellRenderer(searchTerms));
		table.updateNoTooltipColumn(FileBookmark.KIND_TEXT, false);
		this.add(new JScrollPane(table), BorderLayout.CENTER);
		BookmarkTableMouseListener popupMouseListener = new BookmarkTableMouseListener(this);
		table.addMouseListener(popupMouseListener);
		// The listener also goes on the scroll viewport so clicks below the last row are caught;
		// this must come after wrapping in the scroll pane, since only then does the table have a
		// parent.
		table.getParent().addMouseListener(popupMouseListener);
		TableRowSorter<FilteredBookmarkTableModel> sorter = new TableRowSorter<FilteredBookmarkTableModel>(
				model);
		table.setRowSorter(sorter);
		// One toggle sorts ascending on column 0, the index column.
		sorter.toggleSortOrder(0);

		table.setTooltipProvider(new TimestampFormatter(this));

		// Index-cell edits in the model report through this listener.
		model.setChangeListener(new TableRefresher(this));

		Dimension d0 = SystemUtils.getScreenSize2();

		// The first column is fixed at 20 and the rest of the screen width is split 1:3, e.g. a
		// width of 1920 gives 475 and 1425.
		SwingUtils.setColumnWidths(table, new int[] { 20, (d0.width - 20) / 4,
				(d0.width - 20) * 3 / 4 });

		// This registration, and the openPanels entry, are undone only by unregister.
		BookmarkManager.getInstance().addGlobalListener(this);
		openPanels.add(this);
		searchTerms.clear();
		// With a file the initial search runs at once; otherwise the combo box is only filled from
		// the shared history.
		if (searchFile != null) {
			runSearch();
		} else {
			addToHistory((String) null);
		}

		SwingUtilities.invokeLater(new FocusRequestTask(this));
	}

	/**
	 * Sets both fields and filters the model, but unlike runSearch it leaves searchTerms and the
	 * history untouched.
	 */
	public void searchWith(String filter, String file) {
		searchBox.getEditor().setItem(filter);
		fileField.setText(file);
		searchText = searchBox.getEditor().getItem().toString();
		fileText = fileField.getText();
		model.applyFilter(searchText, fileText);
	}

	/**
	 * Keeps the shared history newest first without duplicates: an existing entry moves to the
	 * front, a new one is inserted there, and the list is trimmed to historySize. A null filter
	 * skips the update and only rebuilds the combo box items.
	 */
	public void addToHistory(String filter) {
		if (null != filter) {
			if (searchHistory.contains(filter)) {
				searchHistory.remove(filter);
				searchHistory.add(0, filter);
			} else {
				searchHistory.add(0, filter);
			}
			// Dropping one entry is enough, because each call adds at most one.
			if (searchHistory.size() > historySize) {
				searchHistory.remove(searchHistory.size() - 1);
			}
		}
		// Rebuilding the item list can change the editor text, so the typed value is saved first
		// and put back if it differs afterwards.
		String value = (String) searchBox.getEditor().getItem();
		searchBox.removeAllItems();
		for (String i : searchHistory) {
			searchBox.addItem(i);
		}
		String newValue = (String) searchBox.getEditor().getItem();
		if (newValue.compareTo(value) != 0)
			searchBox.getEditor().setItem(value);
	}

	final void runSearch() {
		searchText = searchBox.getEditor().getItem().toString();
		fileText = fileField.getText();

		// Terms are lowercased and split on whitespace or '|', e.g. "Foo|bar baz" gives foo, bar
		// and baz.
		final String[] searchPattern = searchText.toLowerCase().split(
					"[\\s\\|]");
		searchTerms.clear();
		searchTerms.addAll(Arrays.asList(searchPattern));
		// The model receives the raw text; only the highlight terms are split.
		model.applyFilter(searchText, fileText);
		addToHistory(searchText);
	}

	ObfuscatedFreeTable table;
	MoreItemComboBox searchBox;
	JPanel searchPanel;
	JButton searchButton;
	JPanel fileRow;
	JLabel fileLabel;
	JLabel searchLabel;
	JTextField fileField;

	public FilteredBookmarkTableModel model;

	String searchText = "";
	String fileText = "";

	/**
	 * Static, so every panel shares one history, newest first.
	 */
	static LinkedList<String> searchHistory = new LinkedList<String>();
	static int historySize = 50;

	ArrayList<String> searchTerms = new ArrayList<String>();

	static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Holds each constructed panel until its unregister removes it.
	 */
	static ArrayList<Object> openPanels = new ArrayList<Object>();

	/**
	 * Without this call the panel stays registered with the manager and remains in openPanels.
	 */
	public void unregister() {
		BookmarkManager.getInstance().removeGlobalListener(this);
		openPanels.remove(this);
	}

	@Override
	public JPopupMenu createPopupMenu(SearchDialog dlg) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem addItem = new JMenuItem(GUI.getString("menu_tilte_new_bookmark"));
		addItem.addActionListener(new NewBookmarkListener(this, dlg));
		menu.add(addItem);
		return menu;
	}

	@Override
	public void onBookmarkChanged(FileBookmark w, boolean removed) {
	}

	@Override
	public void onBookmarksChanged() {
		if (searchText.isEmpty() && fileText.isEmpty())
			model.fireTableDataChanged();
		else
			model.applyFilter(searchText, fileText);
	}

	final void openSelected() {
		// The selected row is a view index and must go through the sorter's mapping before it can
		// index the model.
		int index = table.getSelectedRow();

		if (index != -1) {
			int index1 = -1;
			index1 = table.convertRowIndexToModel(index);
			FileBookmark bookmark = model.getBookmark(index1);
			// Text bookmarks jump to their description and line bookmarks to their label; an open
			// editor's current line for the bookmark overrides both.
			String goTo = bookmark.description;
			if (bookmark.kind == FileBookmark.KIND_LINE) {
				goTo = bookmark.label;
			}

			SourceEditorPanel openFile = GUI.findEditor(bookmark.path);

			if (null != openFile) {
				String line = openFile.getLineOfBookmark(bookmark);
				if (null != line)
					goTo = line;
			}

			// A ':R:' prefix opens the path remotely and a colon after index 1 sends it to
			// openTarget; anything else, such as 'C:...' with its colon at index 1, opens as a
			// local file.
			if (bookmark.path.startsWith(":R:")) {
				GUI.openRemoteFile(bookmark.path, goTo, false,
						new NoOpListener(this));
			} else if (bookmark.path.indexOf(":") > 1) {
				SourceEditorPanel.openTarget(bookmark.path, goTo);
			} else {
				GUI.openFile(bookmark.path, goTo);
			}
		}
	}

	final JPopupMenu createContextMenu() {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem editItem = new JMenuItem(
				GUI.getString("menu_title_go_to"));
		MenuFontUtils.makeBold(editItem);
		editItem.addActionListener(new OpenSelectedListener(this));
		menu.add(editItem);
		menu.addSeparator();
		JMenuItem openDataFile = new JMenuItem(GUI.getString("menu_open_bookmark_file"));
		openDataFile.addActionListener(new BookmarkFileSwitchListener(this));
		menu.add(openDataFile);

		JMenuItem showFolderItem = new JMenuItem(GUI.getString("menu_tilte_bookmark_folder"));
		showFolderItem.addActionListener(new CopyPathListener(this));
		menu.add(showFolderItem);

		// Edit and delete need a selected row, delete-all needs any row; the edit item captures
		// the model index now, so it acts on the row that was selected when the menu was built.
		int rowCount = table.getRowCount();

		if (rowCount > 0) {
			final int index = table.getSelectedRow();
			if (index >= 0) {
				int index1 = -1;
				index1 = table.convertRowIndexToModel(index);
				menu.addSeparator();
				JMenuItem editItem1 = new JMenuItem(
						GUI.getString("str_title_edit_bookmark"));
				editItem1.addActionListener(new EditRowListener(this, index1));
				menu.add(editItem1);

				JMenuItem item = new JMenuItem(GUI.getString("menu_title_delete_mark"));
				item.addActionListener(new DeleteSelectedListener(this));
				menu.add(item);
			}
			JMenuItem clearItem = new JMenuItem(GUI.getString("menu_title_delete_all_marks"));
			clearItem.addActionListener(new DeleteAllListener(this));
			menu.add(clearItem);
		}
		menu.addSeparator();
		// Export is offered only when rows exist; import is always offered.
		if (rowCount > 0) {
			JMenuItem exportItem = new JMenuItem(GUI.getString("menu_title_export_bookmark"));

			exportItem.addActionListener(new SaveFileListener(this));
			menu.add(exportItem);
		}
		JMenuItem importItem = new JMenuItem(GUI.getString("menu_title_import_bookmark"));

		importItem.addActionListener(new OpenFileListener(this));
		menu.add(importItem);
		return menu;
	}
}
