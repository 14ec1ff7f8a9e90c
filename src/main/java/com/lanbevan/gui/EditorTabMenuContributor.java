/*
 * Fills the popup menu of the editor tab area according to what the active tab holds.
 * contributeMenuItems looks up the active key first in GUI.editors and then in GUI.logcatPanels.
 * The first map with an entry builds the items, and both builders end with a panel size toggle.
 * Each item's listener is given this contributor and, where it needs them, the tab's key or panel.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.lanbevan.gui.ui.TabMenuContributor;

class EditorTabMenuContributor implements TabMenuContributor {
	final GUI gui;

	EditorTabMenuContributor(GUI gui) {
		this.gui = gui;
	}

	/**
	 * Returns false and adds nothing when no log panel is registered under the key. This lets
	 * contributeMenuItems tell whether a builder filled the menu.
	 */
	boolean addFolderItems(JPopupMenu menu, String key) {
		EmbeddedPanel logView = GUI.logcatPanels.get(key);
		if (logView == null) {
			return false;
		}
		JMenuItem openFolderItem = new JMenuItem(GUI.getString("menu_open_folder"));
		openFolderItem.addActionListener(new OpenFolderAction(this, logView));
		menu.add(openFolderItem);
		menu.addSeparator();
		JMenuItem toggleSizeItem = new JMenuItem(GUI.getString("str_toggle_panel_size"));
		toggleSizeItem.addActionListener(new ToggleOptionListener(this));
		menu.add(toggleSizeItem);
		return true;
	}

	@Override
	public void contributeMenuItems(JPopupMenu menu, Component component) {
		// The separator goes in before either lookup, so it stays even when neither map holds the
		// active key.
		menu.addSeparator();
		String key = GUI.editorTabs.getActiveKey();
		if (addFileItems(menu, key))
			return;
		if (addFolderItems(menu, key))
			return;
	}

	/**
	 * Returns false and adds nothing when no editor is registered under the key. Otherwise it
	 * builds the file items and returns true.
	 */
	public boolean addFileItems(JPopupMenu menu, String key) {
		SourceEditorPanel file = GUI.editors.get(key);
		if (file == null) {
			return false;
		}
		JMenuItem fileInfoItem = new JMenuItem(GUI.getString("menu_title_file_info"));

		fileInfoItem.addActionListener(new FileInfoListener(this, key, file));
		menu.add(fileInfoItem);
		JMenuItem reloadItem = new JMenuItem(GUI.getString("menu_title_reload_file"));
		reloadItem.addActionListener(new SelectClassListener(this));
		menu.add(reloadItem);
		// The view item needs a path containing a dot that GUI.isViewable(path, false) accepts.
		// For example, "Makefile" has no dot, so it gets no view item and isViewable is never
		// called.
		if (file.filePath != null && file.filePath.contains(".") && GUI.isViewable(file.filePath, false)) {
			JMenuItem viewItem = new JMenuItem(GUI.getString("str_view_file"));
			viewItem.addActionListener(new OpenSelectedClassListener(this));
			menu.add(viewItem);
		}
		JMenuItem syncSourceTreeItem = new JMenuItem(GUI.getString("menu_title_sync_source_tree"));
		syncSourceTreeItem.addActionListener(new RefreshViewListener(this));
		// Sync is disabled when the path is null, or when the file is remote and its path lacks
		// the ":R:" prefix. A local path, or a remote path starting ":R:", leaves the item
		// enabled.
		if (file.getFilePath() == null || (file.remoteFile && !file.getFilePath().startsWith(":R:")))
			syncSourceTreeItem.setEnabled(false);
		menu.add(syncSourceTreeItem);
		menu.addSeparator();
		JMenuItem searchCurrentFileItem = new JMenuItem(
				GUI.getString("menu_edit_search_in_current_file"), KeyEvent.VK_C);
		searchCurrentFileItem.addActionListener(new SearchCurrentFileListener(this));
		menu.add(searchCurrentFileItem);
		JMenuItem searchOpenedFilesItem = new JMenuItem(GUI.getString("menu_edit_search_opened_files"),
				KeyEvent.VK_O);
		searchOpenedFilesItem.addActionListener(new SearchOpenedFilesListener(this));
		menu.add(searchOpenedFilesItem);
		menu.addSeparator();
		// Paths containing "??" get no external editor item.
		if (file != null && file.filePath != null && file.filePath.indexOf("??") < 0) {
			JMenuItem openExternalEditorItem = new JMenuItem(
					GUI.getString("str_open_in_external_editor"));
			openExternalEditorItem.addActionListener(new OpenInExternalEditorListener(this));
			menu.add(openExternalEditorItem);
		}
		JMenuItem openFolderItem = new JMenuItem(GUI.getString("menu_open_folder"));
		openFolderItem.addActionListener(new OpenPathAction(this, file));
		menu.add(openFolderItem);
		// Only a remote file whose path has no "??" gets the item that opens the local file.
		if (key != null && file != null && file.filePath != null && file.filePath.indexOf("??") < 0
				&& file.remoteFile) {
			JMenuItem openLocalFileItem = new JMenuItem(GUI.getString("menu_title_open_local_file"));
			openLocalFileItem.addActionListener(new OpenLocalFileAction(this, file));
			menu.add(openLocalFileItem);
		}
		menu.addSeparator();
		JMenuItem toggleSizeItem = new JMenuItem(GUI.getString("str_toggle_panel_size"));
		toggleSizeItem.addActionListener(new ToggleOptionListener(this));
		menu.add(toggleSizeItem);
		return true;
	}
}
