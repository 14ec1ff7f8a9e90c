/*
 * Builds the main toolbar as a row of icon or text buttons, grouped by separators, for running,
 * attaching, stopping, stepping, indexing, breakpoints, search, history, plugins and exit. Every
 * button is made by addToolButton, which wires a StringActionListener when a command string is
 * given. Some buttons get extra listeners afterward. The step and continue controls start disabled
 * and are switched as a group by setRunControlsEnabled. updateDebugIcon and
 * updateExternalEditorIcon refresh icons after the theme or the setting changes.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.AppConfig;
import com.lanbevan.plugin.PluginManager.PluginRecord;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

class MainToolBar extends JToolBar {

	VmSession owner;
	AppConfig settings;
	LabelHolder editorPrefs;
	SourceIndex debugSession;
	/**
	 * While this is false the external-editor button is never created and stays null.
	 */
	static boolean externalEditorEnabled = false;
	FrameState guiState;

	public JButton attachButton;
	public JButton stopButton;

	public JButton continueButton;
	public JButton updateIndexButton;
	public JButton setBreakButton;

	public JButton nextLineButton;
	public JButton stepOutButton;
	public JButton stepIntoButton;

	public JButton localSearchButton;
	public JButton goBackButton;
	public JButton goForwardButton;

	public JButton externalEditorButton;
	public JButton ddmsButton;

	MainToolBar(VmSession owner) {

		this.owner = owner;
		settings = owner.getVm();
		editorPrefs = owner.getThreads();
		debugSession = owner.getWatcher();
		guiState = GUI.frameState;

		// The run button is left out when the debug type is adb, compared ignoring case. Its empty
		// icon path makes addToolButton show the text "run".
		if (!"adb".equalsIgnoreCase(AppSettings.debugType)) {
			addToolButton("Run application", "run", "run", "");
		}

		if (LookAndFeelManager.darkTheme) {
			attachButton = addToolButton(GUI.getString("menu_run_attach_to_process"),
					GUI.getString("menu_run_attach_to_process"), "connect", "images/debug16_dark.png");
		} else {
			attachButton = addToolButton(GUI.getString("menu_run_attach_to_process"),
					GUI.getString("menu_run_attach_to_process"), "connect", "images/debug16.png");
		}

		stopButton = addToolButton(GUI.getString("menu_run_stop_debug"), GUI.getString("menu_run_stop_debug"), "detach",
				"images/stopdebug16.png");
		// Stop, step and continue all begin disabled. setRunControlsEnabled later switches the
		// four run buttons but never the stop button.
		stopButton.setEnabled(false);
		addSeparator();
		updateIndexButton = addToolButton(GUI.getString("menu_file_index_update"), GUI.getString("menu_file_index_update"), null,
				"images/index.png");
		updateIndexButton.addActionListener(new IndexUpdateAction(MainToolBar.this));
		addSeparator();
		setBreakButton = addToolButton(GUI.getString("menu_title_set_break"), GUI.getString("menu_title_set_break"), null,
				"images/break.png");
		setBreakButton.addActionListener(new ToolBarBreakpointToggleListener(MainToolBar.this));
		nextLineButton = addToolButton(GUI.getString("menu_desc_run_step_next_line"), "next", "next", "images/step.png");
		stepIntoButton = addToolButton(GUI.getString("menu_desc_run_step_into"), "step", "step", "images/stepin.png");
		stepOutButton = addToolButton(GUI.getString("menu_desc_run_step_up"), "step up", "step up", "images/stepout.png");
		nextLineButton.setEnabled(false);
		stepOutButton.setEnabled(false);
		stepIntoButton.setEnabled(false);
		continueButton = addToolButton(GUI.getString("menu_desc_run_run"), GUI.getString("menu_desc_run_run"), "cont",
				"images/continue.png");
		continueButton.setEnabled(false);
		addSeparator();
		String projectShortcut = AppSettings.appInitializer.getAcceleratorText("menu_edit_search_project",
				"Ctrl+Alt+Shift+F");
		// The accelerator text is wrapped in parentheses and added to the tooltip, so
		// "Ctrl+Alt+Shift+F" yields a tooltip ending in "(Ctrl+Alt+Shift+F)".
		String shortcutText = "(" + projectShortcut + ")";
		localSearchButton = addToolButton(GUI.getString("menu_local_search") + shortcutText,
				GUI.getString("menu_local_search"), null, "images/find.png");
		localSearchButton.addActionListener(new LaunchListener(MainToolBar.this));
		String searchShortcut = AppSettings.appInitializer.getAcceleratorText("menu_edit_remote_search",
				"Ctrl+Shift+F");
		String searchShortcutText = "(" + searchShortcut + ")";
		JButton searchButton = addToolButton(GUI.getString("menu_edit_remote_search") + searchShortcutText,
				GUI.getString("menu_edit_remote_search"), null, "images/search_web.png");
		searchButton.addActionListener(new LaunchWithPortListener(MainToolBar.this));

		goBackButton = addToolButton(GUI.getString("str_history_go_back"), GUI.getString("str_history_go_back"), null,
				"images/goback16.png");
		// Back and forward get a command of null, so no StringActionListener is attached. Each
		// gets an action listener plus a mouse listener.
		goBackButton.addActionListener(new ProfilerFinishListener(MainToolBar.this));
		goBackButton.addMouseListener(new PressDisableListener(MainToolBar.this));

		goForwardButton = addToolButton(GUI.getString("str_history_go_forward"), GUI.getString("str_history_go_forward"),
				null, "images/goforward16.png");
		goForwardButton.addActionListener(new ProfilerHideListener(MainToolBar.this));
		goForwardButton.addMouseListener(new PressEnableListener(MainToolBar.this));

		if (externalEditorEnabled) {
			externalEditorButton = addToolButton(GUI.getString("str_use_external_editor") + ":"
					+ GUI.getString("str_disabled"), GUI.getString("str_use_external_editor"), null,
					"images/default_editor.png");
			// The external icon replaces the default one only when the external-editor setting is
			// already on at construction.
			if (AppSettings.externalEditor) {
				externalEditorButton.setIcon(new ImageIcon(getClass().getResource("images/external_editor_16.png")));
			}

			externalEditorButton.addActionListener(new ExternalEditorToggleListener(MainToolBar.this));
		}

		addSeparator();
		// Plugin buttons sit between this separator and the ddms button, with their own separator
		// after them.
		addPluginButtons();

		ddmsButton = addToolButton(GUI.getString("str_ddms"), GUI.getString("str_ddms"), null, "images/ddms.png");
		ddmsButton.addActionListener(new ToolBarDdmsLaunchListener(MainToolBar.this));

		addSeparator();
		addToolButton(GUI.getString("str_exit_program"), GUI.getString("str_exit"), "exit", "images/exit.png");
	}

	/**
	 * Adds one button per plugin that supplies a toolbar icon and skips the rest. A plugin named
	 * "a.b" gets the text the menu_plugin string + ":a->b", because dots become "->". A separator
	 * follows only if at least one button was added, so no empty group appears.
	 */
	void addPluginButtons() {
		int buttonsAdded = 0;
		for (PluginRecord otherPlugin : GUI.instance.pluginManager.mPluginList) {
			ImageIcon icon = otherPlugin.getToolbarIcon();
			if (icon != null) {
				buttonsAdded++;
				String desc = GUI.getString("menu_plugin") + ":" + otherPlugin.name;
				desc = desc.replace(".", "->");
				JButton mPluginButton = addToolButton(desc, desc, null, null, icon);
				mPluginButton.addActionListener(new PluginRunListener(MainToolBar.this, otherPlugin));
			}
		}
		if (buttonsAdded > 0) {
			addSeparator();
		}
	}

	/**
	 * Each button is enabled only when GUI.connected and the argument are both true. For example,
	 * passing true while disconnected still disables all four.
	 */
	public void setRunControlsEnabled(boolean controlEnabled) {

		continueButton.setEnabled((GUI.connected && controlEnabled));
		nextLineButton.setEnabled((GUI.connected && controlEnabled));
		stepOutButton.setEnabled((GUI.connected && controlEnabled));
		stepIntoButton.setEnabled((GUI.connected && controlEnabled));
	}

	/**
	 * Swaps the attach icon after a look-and-feel change, as the constructor chose it.
	 */
	public void updateDebugIcon() {
		if (LookAndFeelManager.darkTheme) {
			attachButton.setIcon(new ImageIcon(getClass().getResource("images/debug16_dark.png")));
		} else {
			attachButton.setIcon(new ImageIcon(getClass().getResource("images/debug16.png")));
		}
	}

	public void updateExternalEditorIcon() {
		// This check mirrors the constructor, which creates the button only when
		// externalEditorEnabled is true.
		if (externalEditorEnabled) {
			if (AppSettings.externalEditor) {
				externalEditorButton.setIcon(new ImageIcon(getClass().getResource("images/external_editor_16.png")));
			} else {
				externalEditorButton.setIcon(new ImageIcon(getClass().getResource("images/default_editor.png")));
			}
		}
	}

	/**
	 * Picks the button face in this order: a given ImageIcon, then the action text when the icon
	 * path is empty, then an image loaded from the class-relative resource path. The label becomes
	 * the tooltip and the margins are zeroed. The button is added to the toolbar before it is
	 * returned.
	 */
	private JButton addToolButton(String label, String action, String actionCommand, String icon,
			ImageIcon icon2) {
		JButton button;
		if (icon2 != null) {
			button = new JButton(icon2);
		} else {
			if (icon.isEmpty()) {
				button = new JButton(action);
			} else {
				button = new JButton(new ImageIcon(getClass().getResource(icon)));
			}
		}
		button.setToolTipText(label);
		if (actionCommand != null) {
			button.addActionListener(new StringActionListener(MainToolBar.this, actionCommand));
		}
		button.setMargin(new Insets(0, 0, 0, 0));
		add(button);

		return button;
	}

	/**
	 * Form for path-based icons: no ImageIcon is passed, so the path, or an empty string, decides
	 * the face.
	 */
	private JButton addToolButton(String label, String action, String actionCommand, String icon) {
		return addToolButton(label, action, actionCommand, icon, null);
	}
}
