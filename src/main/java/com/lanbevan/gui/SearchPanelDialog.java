/*
 * Modal dialog hosting a SearchPanel; show blocks until the dialog is closed, then returns the
 * SearchResult the panel keeps in its helper field.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.utils.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class SearchPanelDialog extends ManagedDialog {
	public SearchPanelDialog(JFrame frame, String defaultSearch, boolean searchOnStart, int mode, String basePath, String projectDir,
			String fileLimit, int option) {
		super(frame);
		searchPanel = new SearchPanel(defaultSearch, searchOnStart, mode, this, basePath, projectDir, fileLimit, option);
		contentPane = searchPanel.mainPanel;
		setContentPane(contentPane);
		this.addWindowListener(new SearchDialogWindowListener(this));
		// The divider is set to 0 now and again 100 ms later through SearchDialogInitTask.
		if (AppSettings.autoAdjustSearchTree) {
			searchPanel.setDividerPosition(0);
			SystemUtils.runAfterDelay(100, new SearchDialogInitTask(this));
		}
	}

	private static SearchResult createDialog(JFrame frame, String text, boolean update, int mode, String basePath,
			String projectDir, String fileLimit, int option) {
		// A null frame falls back to GUI.instance.
		if (frame == null)
			frame = GUI.instance;
		SearchPanelDialog dialog = new SearchPanelDialog(frame, text, update, mode, basePath, projectDir, fileLimit, option);
		// Mode 1 is titled as a usage search, 2 as a definition search, and any other mode as a
		// plain search.
		if (mode == 1)
			dialog.setTitle(GUI.getString("menu_edit_search_usage"));
		else if (mode == 2)
			dialog.setTitle(GUI.getString("menu_edit_search_define"));
		else
			dialog.setTitle(GUI.getString("dlg_search_search"));

		dialog.pack();
		dialog.setPreferredSize(new Dimension(600, 500));
		GUI.sizeDialog(dialog, 680, 500);
		dialog.setLocationByPlatform(true);
		dialog.setBackground(Color.lightGray);
		// Centres the dialog on screen after platform placement was requested.
		dialog.setLocationRelativeTo(null);
		dialog.setModal(true);
		dialog.setVisible(true); // block here before return instance
		// Read only after the modal wait ends, so it holds what the panel stored before the dialog
		// closed.
		return dialog.searchPanel.helper;
	}

	public static SearchResult show(JFrame frame, String text, boolean update, int mode, String basePath, String projectDir,
			String fileLimit, int option) {
		return createDialog(frame, text, update, mode, basePath, projectDir, fileLimit, option);
	}

	JPanel contentPane = null;
	SearchPanel searchPanel = null;

}
