/*
 * Handles mouse input on the log table owned by a LogCatWindow. Left clicks can pass the selected
 * record's index on to other views, and single clicks update the detail dialog and panel, push the
 * row onto the owner's row history and publish a logcat.select_change event. A Control
 * double-click hands the clicked row to the owner. Right-button events build a fresh popup menu
 * whose items depend on the selection count, the view's parser and several AppSettings flags; each
 * item forwards to a small listener that holds this object and reaches the window through owner.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

class LogTableMouseListener extends MouseAdapter implements MouseListener {
	/**
	 * The window whose table this listens to; the menu item listeners reach it through
	 * owner.owner.
	 */
	final LogCatWindow owner;

	LogTableMouseListener(LogCatWindow owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent ev) {
		// Right-button presses and releases both go to showPopupMenu, with coordinates relative to
		// the event source.
		if (SwingUtilities.isRightMouseButton(ev)) {
			showPopupMenu((Component)ev.getSource(), ev.getX(), ev.getY());
		}
	}

	@Override
	public void mouseClicked(MouseEvent ev) {
		// Only non-right clicks sync the selection to other views; right clicks still reach the
		// click-count handling below, so they also update details and history.
		if (!SwingUtilities.isRightMouseButton(ev)) {
	        // Syncing happens only when showProcessNameSelected is set, and a null entry at the
	        // lead selection index ends the whole handler, skipping the detail update and history
	        // as well.
	        if (owner.showProcessNameSelected) {
	        	LogFilter n = ((LogTableModel) owner.getModel()).getEntry(owner.getSelectionModel().getLeadSelectionIndex());
	        	if (n == null)
	        		return;

	        	// With auto-sync on, the parser spreads the record's index to all its views along
	        	// with the Control and Shift states; otherwise the row is selected only when the
	        	// owner's view is a LogView.
	        	if (AppSettings.logCatAutoSyncAllViews) {
	        		owner.logView.getParser().syncRowSelection(n.index, owner.logView, ev.isControlDown(), ev.isShiftDown(), true);
	        	} else {
                    if (owner.logView instanceof LogView)
				((LogView)owner.logView).selectRow(n.index, ev.isControlDown(), ev.isShiftDown());
            }
        }
		}
		// A single click refreshes the detail views from the selected row, not from the row under
		// the pointer.
		if(ev.getClickCount() == 1) {
			final LogTableModel model = (LogTableModel) owner.getModel();
			
			int row = owner.getSelectedRow();
			LogFilter entry = model.getEntry(row);
			if (entry != null) {
				LogDetailDialog.updateDetail(entry);
				if (owner.detailPanel != null) {
					owner.detailPanel.onMessage(owner.getRowAsText());
				}
			}

			// The row is pushed whether or not it has a record, so -1 from an empty selection is
			// recorded too.
			owner.rowNavigator.push(row);
			// The event map is built only when something listens, and it carries the record's
			// index and the view key as strings, e.g. index 42 becomes "42".
			if (GUI.instance.eventBus.hasListeners("logcat.select_change") && entry != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("index", String.valueOf(entry.index));
				map.put("id", owner.logView.getViewKey());
				GUI.instance.eventBus.fire("logcat.select_change", map);
			}
		} else if (ev.getClickCount() == 2) {
			// Double-clicks without Control are ignored; the row comes from the click point, and
			// the flag passed on is true only when Alt is held as well.
			if (!ev.isControlDown())
				return;

			final JTable target = (JTable)ev.getSource();
			int row = target.rowAtPoint(ev.getPoint());
			owner.showNoValidOnDemo(row, ev.isAltDown() && ev.isControlDown());
		}
	}

	@Override
	public void mouseReleased(MouseEvent ev) {
        if (SwingUtilities.isRightMouseButton(ev)) {
            showPopupMenu((Component)ev.getSource(), ev.getX(), ev.getY());
        }
	}

	private void showPopupMenu(Component source, int x, int y) {
		// The owner is itself the table, so table and owner refer to the same object.
		JTable table = owner;
        JPopupMenu jpm = new JPopupMenu();

        LogCatStore parser = owner.logView.getParser();
        // The selection count gates the bookmark and remark sections; rowIndex is the row under
        // the pointer, -1 when the point lies below the last row, and it goes to the per-row
        // listeners.
        int selectionCount = table.getSelectedRowCount();
		int rowIndex = owner.rowAtPoint(new Point(x, y));

        // The menu is rebuilt on every call, so its items reflect the current selection and
        // settings.
        JMenuItem searchLoc = new JMenuItem(GUI.getString("menu_title_refresh"));
        LogCatWindow.shortcutRegistry.setTooltip(searchLoc, AcceleratorManager.TYPE_LOGCAT, "logcat_refresh");
        searchLoc.addActionListener(new LogTableRefreshListener(this));
        jpm.add(searchLoc);

        jpm.addSeparator();
        if (table.getSelectedRowCount() > 0) {
        	// Sync-all-views is offered only with a selection and when the parser has more than
        	// one view name.
        	if (owner.logView.getParser().getViewNames().size() > 1) {
				searchLoc = new JMenuItem(GUI.getString("str_sync_all_view_loc"));
				LogCatWindow.shortcutRegistry.setTooltip(searchLoc, AcceleratorManager.TYPE_LOGCAT, "logcat_sync_location");
				searchLoc.addActionListener(new LogTableSyncAllViewsListener(this));
				jpm.add(searchLoc);
			}
        }

        // The auto-sync option names all views when the setting is on, and the parent view when
        // this view is not its own parser; a view that is its own parser with the setting off gets
        // neither.
        if (AppSettings.logCatAutoSyncAllViews) {
			jpm.add(owner.createSearchOptionItem(GUI.getString("str_auto_sync_all_view_loc")));
		} else if (owner.logView.getParser() != owner.logView) {
        	jpm.add(owner.createSearchOptionItem(GUI.getString("str_auto_sync_parent_view_loc")));
		}

		searchLoc = new JMenuItem(GUI.getString("menu_title_go_to"));
		LogCatWindow.shortcutRegistry.setTooltip(searchLoc, AcceleratorManager.TYPE_LOGCAT, "logcat_goto_location");
		searchLoc.addActionListener(new ShiftClickListener(this));
		jpm.add(searchLoc);

			jpm.addSeparator();
		if (table.getSelectedRowCount() > 0) {
			searchLoc = new JMenuItem(GUI.getString("str_locate_source"));
			LogCatWindow.shortcutRegistry.setTooltip(searchLoc, AcceleratorManager.TYPE_LOGCAT, "logcat_search_source_code");
			searchLoc.addActionListener(new SelectedRowToggleListener(this, table));
			jpm.add(searchLoc);
			jpm.add(searchLoc);
		}

		if (table.getSelectedRowCount() > 0) {
	        JMenuItem copyMenu = new JMenuItem(GUI.getString("str_copy"));
			LogCatWindow.shortcutRegistry.setTooltip(copyMenu, AcceleratorManager.TYPE_LOGCAT, "logcat_copy");
			copyMenu.addActionListener(new TableToggleListener(this, table));
	        jpm.add(copyMenu);
		}

		searchLoc = new JMenuItem(GUI.getString("str_paste"));
		LogCatWindow.shortcutRegistry.setTooltip(searchLoc, AcceleratorManager.TYPE_LOGCAT, "logcat_paste");
		searchLoc.addActionListener(new LogTablePasteListener(this));
		jpm.add(searchLoc);

		// The owner adds the delete items itself and receives the parser and the pointer row for
		// them.
		owner.addDeleteMenu(table, jpm, parser, rowIndex);
		jpm.addSeparator();
		JMenu scriptMenu = new JMenu(GUI.getString("menu_title_script"));
        owner.populateScriptMenu(scriptMenu);
        jpm.add(scriptMenu);

		// Bookmark and remark items appear only when at least one row is selected.
		if (selectionCount > 0) {
			jpm.addSeparator();
			boolean isFiltered = false;
			// A view that is not its own parser is treated as a LogView; the cast relies
			// on that.
			if (owner.logView.getParser() != owner.logView) {
				isFiltered = ((LogView) owner.logView).dirty;
			}

			// Advanced bookmarking replaces the toggle and next-bookmark items with the owner's
			// bookmark submenu.
			if (AppSettings.advanceLogcatBookmark)
				jpm.add(owner.createBookmarkMenu(table, true));
			else {
				JMenuItem bookmarkMenu = new JMenuItem(GUI.getString("menu_title_toggle_bookmark"));
				LogCatWindow.shortcutRegistry.setTooltip(bookmarkMenu, AcceleratorManager.TYPE_LOGCAT, "logcat_toggle_bookmark");
				bookmarkMenu.addActionListener(new LogTableToggleBookmarkListener(this));
				jpm.add(bookmarkMenu);

				bookmarkMenu = new JMenuItem(GUI.getString("menu_edit_next_bookmark"));
				LogCatWindow.shortcutRegistry.setTooltip(bookmarkMenu, AcceleratorManager.TYPE_LOGCAT, "logcat_next_bookmark");
				bookmarkMenu.addActionListener(new ResumeListener(this));
				jpm.add(bookmarkMenu);
			}

			// The bookmark list is hidden in a view whose dirty flag is set; a view that is its
			// own parser always shows it.
			if (!isFiltered) {
				searchLoc = new JMenuItem(GUI.getString("str_title_bookmarks"));
				LogCatWindow.shortcutRegistry.setTooltip(searchLoc, AcceleratorManager.TYPE_LOGCAT, "logcat_bookmark_list");
				searchLoc.addActionListener(new LogTableBookmarkListListener(this));
				jpm.add(searchLoc);
			}

            jpm.addSeparator();
            JMenu remarkMenu = new JMenu(GUI.getString("str_remark"));
            JMenuItem editRemark = new JMenuItem(GUI.getString("menu_title_edit_remark"));
            LogCatWindow.shortcutRegistry.setTooltip(editRemark, AcceleratorManager.TYPE_LOGCAT, "logcat_edit_remark");
            // Remark edit and delete receive the table and the view's parser, not the view itself.
            editRemark.addActionListener(new EditRemarkListener(this, table, parser));
            remarkMenu.add(editRemark);

            editRemark = new JMenuItem(GUI.getString("menu_title_del_remark"));
            LogCatWindow.shortcutRegistry.setTooltip(editRemark, AcceleratorManager.TYPE_LOGCAT, "logcat_del_remark");
            editRemark.addActionListener(new DeleteRemarkListener(this, table, parser));
            remarkMenu.add(editRemark);

            editRemark = new JMenuItem(GUI.getString("str_logview_remark"));
			LogCatWindow.shortcutRegistry.setTooltip(editRemark, AcceleratorManager.TYPE_LOGCAT, "logcat_logview_remark_list");
			editRemark.addActionListener(new BookmarkListListener(this));
            remarkMenu.add(editRemark);
            jpm.add(remarkMenu);
        }

        // The bookmark-and-remark list is added whatever the selection.
        JMenuItem bookmarkMenu = new JMenuItem(GUI.getString("str_logview_bookmark_remark"));
		LogCatWindow.shortcutRegistry.setTooltip(bookmarkMenu, AcceleratorManager.TYPE_LOGCAT, "logcat_logview_bookmark_remark_list");
		bookmarkMenu.addActionListener(new BookmarkRemarkListListener(this));
        jpm.add(bookmarkMenu);

			jpm.addSeparator();
			owner.addProcessMenu(table, jpm, parser, rowIndex);
			
			// Debugging a pid needs a selection.
			if (table.getSelectedRowCount() > 0) {
				bookmarkMenu = new JMenuItem(GUI.getString("str_debug_pid"));
				LogCatWindow.shortcutRegistry.setTooltip(bookmarkMenu, AcceleratorManager.TYPE_LOGCAT, "logcat_debug_pid");
				bookmarkMenu.addActionListener(new DebugPidListener(this));
				jpm.add(bookmarkMenu);
			}

			jpm.addSeparator();
			// The range view and the condition submenu need a selection; the submenu is titled as
			// conditions when the view has a title and as a filter otherwise. Type, pid, tid, tag
			// and message items get the pointer row, while index and time items get only the table
			// and parser.
			if (table.getSelectedRowCount() > 0) {
				JMenuItem selectionViewItem = new JMenuItem(GUI.getString("str_selection_log_view"));
				LogCatWindow.shortcutRegistry.setTooltip(selectionViewItem, AcceleratorManager.TYPE_LOGCAT, "logcat_logview_of_selected_range");
				selectionViewItem.addActionListener(new LogViewRangeListener(this, table, parser));
				jpm.add(selectionViewItem);

				JMenu filterMenu;
                if (null != owner.logView.getTitle())
                    filterMenu = new JMenu(GUI.getString("menu_log_view_condition"));
                else
                    filterMenu = new JMenu(GUI.getString("menu_log_view_filter"));

                JMenuItem filterMenuItem = new JMenuItem(GUI.getString("menu_title_add_index_condition"));
				LogCatWindow.shortcutRegistry.setTooltip(filterMenuItem, AcceleratorManager.TYPE_LOGCAT, "logcat_add_index_condition");
				filterMenuItem.addActionListener(new ExportSelectionListener(this, table, parser));
				filterMenu.add(filterMenuItem);

                filterMenuItem = new JMenuItem(GUI.getString("menu_title_add_time_condition"));
				LogCatWindow.shortcutRegistry.setTooltip(filterMenuItem, AcceleratorManager.TYPE_LOGCAT, "logcat_add_time_condition");
				filterMenuItem.addActionListener(new ImportSelectionListener(this, table, parser));
                filterMenu.add(filterMenuItem);

                filterMenuItem = new JMenuItem(GUI.getString("menu_title_add_type_condition"));
				LogCatWindow.shortcutRegistry.setTooltip(filterMenuItem, AcceleratorManager.TYPE_LOGCAT, "logcat_add_type_condition");
				filterMenuItem.addActionListener(new LogRowTypeFilterListener(this, rowIndex, table, parser));
                filterMenu.add(filterMenuItem);

                filterMenuItem = new JMenuItem(GUI.getString("menu_title_add_pid_condition"));
				LogCatWindow.shortcutRegistry.setTooltip(filterMenuItem, AcceleratorManager.TYPE_LOGCAT, "logcat_add_pid_condition");
				filterMenuItem.addActionListener(new RowIndexActionListener(this, rowIndex, table, parser));
                filterMenu.add(filterMenuItem);

				filterMenuItem = new JMenuItem(GUI.getString("menu_title_add_tid_condition"));
				LogCatWindow.shortcutRegistry.setTooltip(filterMenuItem, AcceleratorManager.TYPE_LOGCAT, "logcat_add_tid_condition");
				filterMenuItem.addActionListener(new ColumnMenuFirstListener(this, rowIndex, table, parser));
				filterMenu.add(filterMenuItem);

				filterMenuItem = new JMenuItem(GUI.getString("menu_title_add_tag_condition"));
				LogCatWindow.shortcutRegistry.setTooltip(filterMenuItem, AcceleratorManager.TYPE_LOGCAT, "logcat_add_tag_condition");
				filterMenuItem.addActionListener(new ColumnMenuSecondListener(this, rowIndex, table, parser));
				filterMenu.add(filterMenuItem);

                bookmarkMenu = new JMenuItem(GUI.getString("menu_title_add_msg_condition"));
				LogCatWindow.shortcutRegistry.setTooltip(bookmarkMenu, AcceleratorManager.TYPE_LOGCAT, "logcat_add_msg_condition");
				bookmarkMenu.addActionListener(new ColumnMenuThirdListener(this, rowIndex, table, parser));
                filterMenu.add(bookmarkMenu);

                jpm.add(filterMenu);
			}

			// The related-view entry is a single item when showLogViewListMenu is set, and
			// otherwise a submenu that the owner fills.
			if (AppSettings.showLogViewListMenu) {
				JMenuItem logViewMenuItem = new JMenuItem(GUI.getString("str_related_view"));
				LogCatWindow.shortcutRegistry.setTooltip(logViewMenuItem, AcceleratorManager.TYPE_LOGCAT, "logcat_related_view");
				logViewMenuItem.addActionListener(new ClearLogsListener(this));
				jpm.add(logViewMenuItem);
			} else {
				JMenu logViewMenu = new JMenu(GUI.getString("str_related_view"));
				LogCatWindow.shortcutRegistry.setTooltip(logViewMenu, AcceleratorManager.TYPE_LOGCAT, "logcat_related_view");
				owner.populateRelatedMenu(logViewMenu);
				jpm.add(logViewMenu);
			}

			// Background-colour items appear only in colour mode 4 with a selection; among the add
			// items, only the one by key also gets the pointer row.
			if (table.getSelectedRowCount() > 0 && owner.colorMode == 4) {
                JMenu rowColorMenu = new JMenu(GUI.getString("menu_title_background_color"));
				JMenuItem rowColorItem = new JMenuItem(GUI.getString("menu_add_color_by_index"));
				LogCatWindow.shortcutRegistry.setTooltip(rowColorItem, AcceleratorManager.TYPE_LOGCAT, "logcat_add_color_by_index");
				rowColorItem.addActionListener(new ColumnSortListener(this, table, parser));
                rowColorMenu.add(rowColorItem);

                rowColorItem = new JMenuItem(GUI.getString("menu_add_color_by_type"));
				LogCatWindow.shortcutRegistry.setTooltip(rowColorItem, AcceleratorManager.TYPE_LOGCAT, "logcat_add_color_by_type");
				rowColorItem.addActionListener(new SelectedRowsOpListener(this, table, parser));
                rowColorMenu.add(rowColorItem);

                rowColorItem = new JMenuItem(GUI.getString("menu_add_color_by_pid"));
				LogCatWindow.shortcutRegistry.setTooltip(rowColorItem, AcceleratorManager.TYPE_LOGCAT, "logcat_add_color_by_pid");
				rowColorItem.addActionListener(new SelectedRowsAltOpListener(this, table, parser));
				rowColorMenu.add(rowColorItem);

				rowColorItem = new JMenuItem(GUI.getString("menu_add_color_by_tid"));
				LogCatWindow.shortcutRegistry.setTooltip(rowColorItem, AcceleratorManager.TYPE_LOGCAT, "logcat_add_color_by_tid");
				rowColorItem.addActionListener(new SelectedRowsThirdOpListener(this, table, parser));
				rowColorMenu.add(rowColorItem);

				rowColorItem = new JMenuItem(GUI.getString("menu_add_color_by_tag"));
				LogCatWindow.shortcutRegistry.setTooltip(rowColorItem, AcceleratorManager.TYPE_LOGCAT, "logcat_add_color_by_tag");
				rowColorItem.addActionListener(new SelectedRowsActionListener(this, table, parser));
				rowColorMenu.add(rowColorItem);

				rowColorItem = new JMenuItem(GUI.getString("menu_add_color_by_key"));
				LogCatWindow.shortcutRegistry.setTooltip(rowColorItem, AcceleratorManager.TYPE_LOGCAT, "logcat_add_color_by_key");
				rowColorItem.addActionListener(new LogRowColorByMessageListener(this, rowIndex, table, parser));
                rowColorMenu.add(rowColorItem);
                rowColorMenu.addSeparator();

                rowColorItem = new JMenuItem(GUI.getString("menu_title_background_color"));
                rowColorItem.addActionListener(new LogBackgroundColorListener(this));
                rowColorMenu.add(rowColorItem);

                jpm.add(rowColorMenu);
			}

		// Tooltips are switched off globally before the menu shows, and this method never switches
		// them back on itself.
		LogCatWindow.tooltipsDisabled = true;
		jpm.addPopupMenuListener(LogCatWindow.popupListener);
		// The menu is offset by half of its own size, which is read before the menu has been
		// shown.
		jpm.show(source, x + jpm.getWidth() / 2, y + jpm.getHeight() / 2);
	}
}
