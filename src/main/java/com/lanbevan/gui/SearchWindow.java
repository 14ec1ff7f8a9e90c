/*
 * Non-modal search frame around a SearchPanel. show builds, sizes, places and decorates a window
 * and attaches state listeners; with ignoreCase on, the visible window in current is reused
 * instead. The static helpers send the search to a panel inside GUI when highlightSearch is on.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.ProjectAwareFrame;
import com.lanbevan.gui.utils.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class SearchWindow extends ProjectAwareFrame {

	public SearchWindow(String defaultSearch, boolean searchOnStart, int mode, String basePath, String projectDir,
			String fileLimit) {
		searchPanel = new SearchPanel(defaultSearch, searchOnStart, mode, this, basePath, projectDir, fileLimit, 0);
		panel = searchPanel.mainPanel;
		setContentPane(panel);
		// Divider goes to 0 now and again 200 ms later, when SearchWindowInitTask also shows the
		// results.
		if (AppSettings.autoAdjustSearchTree) {
			searchPanel.setDividerPosition(0);
			SystemUtils.runAfterDelay(200, new SearchWindowInitTask(this));
		}
	}

	public static SearchWindow show(String text, boolean update, int mode, String basePath, String projectDir, String fileLimit) {
		// reuse the open window instead of creating another one
		if (Settings.getInstance().ignoreCase && current != null && current.isVisible()) {
			// Clears only the iconified bit, so a minimized window comes back while its maximized
			// bits stay.
			current.setExtendedState(current.getExtendedState() & ~java.awt.Frame.ICONIFIED);
			// Blank text just brings the window back; otherwise the text is set and the query
			// reset, and it is searched only when update is true.
			if (!text.trim().isEmpty()) {
				current.searchPanel.setSearchText(text);
				current.searchPanel.resetQuery();
				if (update)
					current.searchPanel.searchFromInput();
			}
			return current;
		}

		SearchWindow window = new SearchWindow(text, update, mode, basePath, projectDir, fileLimit);

		if (mode == 1)
			window.setTitle(GUI.getString("menu_edit_search_usage"));
		else if (mode == 2)
			window.setTitle(GUI.getString("menu_edit_search_define"));
		else
			window.setTitle(GUI.getString("dlg_search_search"));

		GUI.sizeDialog(window, 1000, 500);

		window.setLocationByPlatform(true);
		window.setBackground(Color.lightGray);
		try {
			// The same image is added twice; if reading fails the trace is printed and no icons
			// are set.
			URL url = GUI.instance.getClass().getResource("images/find32.png");
			ArrayList icons = new ArrayList();
			icons.add(ImageIO.read(url));
			icons.add(ImageIO.read(url));
			window.setIconImages(icons);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Centres horizontally with the bottom edge on the screen's bottom, e.g. a 1920x1080
		// screen and a 1000x500 window give (460, 580).
		if (AppSettings.optimizeSearchFrame) {
			final Dimension d = SystemUtils.getScreenSize2();
			final int x = (int) ((d.getWidth() - window.getWidth()) / 2.0);
			final int y = (int) (d.getHeight() - window.getHeight());
			window.setLocation(x, y);
		}
		else
			window.setLocationRelativeTo(null);

		// Initial always-on-top comes from showHistory; AlwaysOnTopListener may change it on later
		// state changes.
		window.setAlwaysOnTop(Settings.getInstance().showHistory);
		window.panel.updateUI();
		window.setVisible(true);
		window.addWindowStateListener(new AlwaysOnTopListener(
				window));
		if(AppSettings.autoAdjustSearchTree)
			window.addWindowStateListener(new WindowStateRestoreListener(
				window));
		// Remembered for the reuse check at the top of show.
		current = window;
		current.addWindowListener(new SearchWindowCloseListener());
		return window;
	}

	/**
	 * With highlightSearch on, the search goes to GUI's panel with true in place of searchOnStart;
	 * otherwise to a SearchWindow with no file limit.
	 */
	public static void showSearch(String keyword, boolean searchOnStart, int mode, String basePath, String fileName) {
		if (Settings.getInstance().highlightSearch)
			GUI.showSearchInPanel(keyword, true, mode, basePath, fileName, null);
		else
			show(keyword, searchOnStart, mode, basePath, fileName, null);
	}

	/**
	 * Same routing as showSearch, but fileLimit is passed through.
	 */
	public static void showOrDelegate(String q, boolean automatic, int mode, String basePath, String fileName, String fileLimit) {
		if (Settings.getInstance().highlightSearch)
			GUI.showSearchInPanel(q, true, mode, basePath, fileName, fileLimit);
		else
			show(q, automatic, mode, basePath, fileName, fileLimit);
	}

	/**
	 * Opens a mode 0 search for the text without running it, using GUI's current base path and
	 * project folder.
	 */
	public static void showText(String delegate) {
		showSearch(delegate, false, 0, GUI.getBasePath(), GUI.getProjectDir());
	}

	JPanel panel = null;
	SearchPanel searchPanel = null;
	static SearchWindow current = null;
}
