/*
 * Modal dialog that lists the project manager's projects and lets the user pick one, cancel, or
 * ask for a new project. The static selectProject builds it and blocks in setVisible until a
 * listener disposes it. It then returns selectedProject or, when newRequested is set, runs the
 * project dialog for a blank config and makes that the current project. The listeners only set
 * fields and call dispose, so all follow-up work happens in selectProject after the modal call
 * returns.
 */
package com.lanbevan.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ManagedDialog;

public class ProjectSelectDialog extends ManagedDialog {

	private JPanel panel;
	private JButton okButton;
	private JButton cancelButton;
	private JList projectList;
	private JButton newButton;

	String selectedProject = null;
	List<String> selectedProjects = null;
	boolean newRequested = false;
	boolean multiSelect = false;

	/**
	 * exclude drops one project name, includeNone keeps the .default entry, and includeNew shows
	 * the new button.
	 */
	public ProjectSelectDialog(String exclude, boolean includeNew, boolean includeNone, boolean multi) {

		$$$setupUI$$$();

		setContentPane(panel);
		setModal(true);
		// Enter presses OK.
		getRootPane().setDefaultButton(okButton);

		ArrayList<String> projects = ProjectManager.getInstance().listProjects(true);
		if (exclude != null) {
			// List.remove(Object) drops only the first equal entry and does nothing when the name
			// is absent.
			projects.remove(exclude);
		}
		if (!includeNone) {
			projects.remove(".default");
		}
		ProjectListModel model = new ProjectListModel(projects);
		projectList.setModel(model);
		multiSelect = multi;
		if (multi) {
			projectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		projectList.addMouseListener(new ProjectListMouseListener(this));

		okButton.addActionListener(new ProjectOkListener(this));
		cancelButton.addActionListener(new ProjectCancelListener(this));

		// Closing from the title bar goes through the window listener, which cancels.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new ProjectWindowListener(this));

		panel.registerKeyboardAction(new ProjectEscapeListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// When includeNew is false the new button is hidden but keeps its listener.
		newButton.setVisible(includeNew);
		newButton.addActionListener(new ProjectNewListener(this));
	}

	/**
	 * Copies the list selection into a result field and disposes; the selection must be read
	 * before disposal returns control to selectProject.
	 */
	final void accept() {
		if (multiSelect) {
			selectedProject = (String) projectList.getSelectedValue();
		} else {
			selectedProjects = projectList.getSelectedValuesList();
		}
		dispose();
	}

	/**
	 * Disposes and leaves selectedProject null, so selectProject returns null unless new was
	 * requested.
	 */
	final void cancel() {
		dispose();
	}

	/**
	 * Shortcut that offers both the new button and the .default entry.
	 */
	public static String selectProject(String except, String title) {
		return selectProject(except, title, true, true);
	}

	public static String selectProject(String except, String title, boolean includeNew, boolean includeNone) {

		ProjectSelectDialog dlg = new ProjectSelectDialog(except, includeNew, includeNone, true);
		dlg.pack();
		// A null title falls back to the localized select-project string.
		if (title == null) {
			dlg.setTitle(GUI.getString("str_select_project"));
		} else {
			dlg.setTitle(title);
		}
		dlg.setLocationRelativeTo(null);
		// Blocks until a listener disposes the modal dialog.
		dlg.setVisible(true);

		// When new was pressed, any list selection is ignored and a blank config goes to the
		// project dialog. On success the config becomes current, bottomTabs is cleared, refreshAll
		// runs and the new name is returned; otherwise the result is null.
		if (dlg.newRequested) {
			ProjectConfig c = new ProjectConfig();
			if (ProjectDialog.showProjectDialog(c, true)) {
				ProjectManager.getInstance().setCurrentProject(c);
				AppConfig2.getInstance().bottomTabs = null;
				AppConfig2.refreshAll();
				return c.name;
			} else {
				return null;
			}
		} else {
			return dlg.selectedProject;
		}
	}

	/**
	 * Builds an outer two-row grid with 10-pixel insets. The project list sits in a scroll pane on
	 * top; below are the new button, a spacer, then OK and cancel in a sub-grid that gives both
	 * buttons the same width.
	 */
	private void $$$setupUI$$$() {
		panel = new JPanel();
		panel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
		panel.setPreferredSize(new Dimension(600, 500));
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel.add(panel1, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
		final Spacer spacer1 = new Spacer();
		panel1.add(spacer1, new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
		final JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
		panel1.add(panel2, new GridConstraints(0, 2, 1, 1, 0, 3, 3, 3, null, null, null));
		okButton = new JButton();
		this.$$$loadButtonText$$$(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
		panel2.add(okButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
		cancelButton = new JButton();
		this.$$$loadButtonText$$$(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
		panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
		newButton = new JButton();
		this.$$$loadButtonText$$$(newButton, ResourceBundle.getBundle("com/lang").getString("str_new_project"));
		panel1.add(newButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
		final JPanel panel3 = new JPanel();
		panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel.add(panel3, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
		final JScrollPane scrollPane1 = new JScrollPane();
		panel3.add(scrollPane1, new GridConstraints(0, 0, 1, 1, 0, 3, 7, 7, null, null, null));
		projectList = new JList();
		scrollPane1.setViewportView(projectList);
	}

	/** @noinspection ALL */
	private void $$$loadButtonText$$$(AbstractButton component, String text) {
		// Strips ampersand markers from the label and makes the character after the first single &
		// the mnemonic, while && stays a literal &. For example "&New" gives New with mnemonic N
		// at index 0.
		StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				// An & as the last character is dropped, since nothing follows it.
				if (i == text.length())
					break;
				if (!haveMnemonic && text.charAt(i) != '&') {
					haveMnemonic = true;
					mnemonic = text.charAt(i);
					mnemonicIndex = result.length();
				}
			}
			result.append(text.charAt(i));
		}
		component.setText(result.toString());
		if (haveMnemonic) {
			component.setMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}
}
