package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * The remote code search window: one frame holding a RemoteCodeSearchPanel. It is made on the
 * first request and reused while it is open; key and webName are the panel's remote key (the
 * symbol or file the search comes from) and the remote web page name.
 */
public class RemoteSearchFrame extends JFrame {
	public static RemoteSearchFrame instance = null;
	public RemoteCodeSearchPanel panel;

	RemoteSearchFrame(String search, String key, String webName) {
		super(GUI.getString("str_remote_search"));
		panel = new RemoteCodeSearchPanel(search, this, key, webName);
		panel.setOwnerWindow(this);
		getContentPane().add(panel.mainPanel, BorderLayout.CENTER);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowClearListener());
		// stays on top while the "always on top" option is on, unless maximized
		setAlwaysOnTop(Settings.getInstance().enableFilter);
		addWindowStateListener(new AlwaysOnTopWindowStateListener(this));
		setSize(900, 650);
		setLocationRelativeTo(GUI.instance);
	}

	/**
	 * Opens the window (or brings the open one to the front) with the search text filled in.
	 */
	public static RemoteSearchFrame openRemoteSearch(String search, String key, String webName) {
		if (instance == null) {
			instance = new RemoteSearchFrame(search == null ? "" : search, key, webName);
		} else if (search != null && !search.isEmpty()) {
			instance.panel.setFindText(search);
		}
		GUI.remoteSearchFrame = instance;
		instance.setVisible(true);
		instance.toFront();
		return instance;
	}

	/**
	 * As openRemoteSearch, in the given search mode (0 full text, 1 symbol, 2 definition, 3
	 * phrase, 4 set value); with search set the search starts at once.
	 */
	public static RemoteSearchFrame openRemoteSearchEx(String text, String key, String webName, boolean search, int mode) {
		RemoteSearchFrame frame = openRemoteSearch(text, key, webName);
		if (search && text != null && !text.trim().isEmpty()) {
			frame.panel.setModeAndSearch(mode);
		} else {
			frame.panel.setSearchMode(mode);
		}
		return frame;
	}

	/**
	 * Opens the window for the first of the texts, limited to a path of a server's file tree.
	 */
	public static RemoteSearchFrame openRemoteSearchWithTexts(ArrayList<String> texts, String key, String path, String serverName) {
		RemoteSearchFrame frame = openRemoteSearch(texts == null || texts.isEmpty() ? "" : texts.get(0), key, "");
		frame.panel.selectServer(serverName);
		if (path != null) {
			frame.panel.setPathText(path);
		}
		return frame;
	}

	public static RemoteSearchFrame show(String search, String key, String webName) {
		return openRemoteSearch(search, key, webName);
	}
}
