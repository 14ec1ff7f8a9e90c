/*
 * Collects a log type, tag and message and turns them into source locations through LogCatStore.
 * With no match it opens the general search window with the message, with one match it goes
 * straight to its source line, and with several it opens a filterable choice list. The dialog
 * disposes itself in all three cases. Inputs persist in static fields between instances.
 */
package com.lanbevan.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.ui.ResultCallback;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.ui.SuggestionSource;
import com.lanbevan.gui.utils.TextComponentHelper;

public class SearchLogDialog extends ManagedDialog
{
	/**
	 * These static fields hold the last entered values, so each new dialog starts with them;
	 * lastType defaults to "D".
	 */
	static String lastType = "D";
	static String lastTag = "";
	static String lastMsg = "";
	
	private JPanel contentPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JComboBox typeBox;
	private JTextField tagField;
	private JTextArea msgArea;
	private JPanel inputPanel;

	public SearchLogDialog() {
		// Must run first, because it creates every component that the following lines configure.
		$$$setupUI$$$();
		setContentPane(contentPanel);
		// Modal here, but open() switches the dialog to non-modal before showing it.
		setModal(true);
		getRootPane().setDefaultButton(okButton);

		okButton.addActionListener(new SearchLogOkListener(this));

		cancelButton.addActionListener(new SearchLogCancelListener(this));

		// call cancel() when cross is clicked
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new SearchLogCloseAdapter(this));

		// call cancel() on ESCAPE
		contentPanel.registerKeyboardAction(new SearchLogEscapeListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		
		// Restores the previous inputs and gives the message area undo and redo support.
		tagField.setText(lastTag);
		msgArea.setText(lastMsg);
		TextComponentHelper.installUndoRedo(msgArea);
		
		// The combo box is editable, so these letters are only presets and any typed type string
		// is accepted.
		typeBox.addItem("E");
		typeBox.addItem("D");
		typeBox.addItem("I");
		typeBox.addItem("V");
		typeBox.addItem("W");
		
		// Setting the editor's item rather than the selection shows lastType even when it is not
		// one of the presets.
		typeBox.getEditor().setItem(lastType);
	}

	/**
	 * Reads the type through the combo box editor so that typed text counts, saves the inputs as
	 * the next defaults, and resolves them to log entries via the current project's index
	 * database.
	 */
	final void search() {
		final String tag = tagField.getText();
		final String type = (String)typeBox.getEditor().getItem();
		final String msg = msgArea.getText();
		
		// Saved before the lookup, so the values are kept even when nothing matches.
		lastType = type;
		lastTag = tag;
		lastMsg = msg;
		
		final ArrayList<SortableLogEntry> list = LogCatStore.buildFromMessage(tag, type, msg, ProjectManager.getCurrentProject().getIndexDb());
		
		// No match: falls back to the general search window with the message text, then closes.
		if (list == null || list.size() <= 0) {	
			SearchWindow.show(msg, false, 0, null, null, null);
			dispose();
			return;
		}

		if (list != null && list.size() == 1) {
			SortableLogEntry line = list.get(0);
			// Priority 0 opens the source line; any other priority shows it instead.
			if (line.priority == 0) {
				GUI.openSourceLine(line.fileName, line.lineNumber);
			}
			else {
				GUI.showSourceLine(line.fileName, line.lineNumber);
			}
		}
		else if (list != null) {
			// several matches: let the user pick one
			showChoices(list);
		}
		
		// This dialog is closed in every branch, including after the choice list is opened.
		dispose();
	}
	
	/**
	 * Lets the user pick among several entries in a sorted search dialog. ChoiceFilter narrows the
	 * list by the typed words, and ChoiceSelectionHandler opens the picked entry.
	 */
	private void showChoices(ArrayList<SortableLogEntry> list) {

		final SuggestionSource filter = new ChoiceFilter(this, list);
		final ResultCallback callback = new ChoiceSelectionHandler(this);
		final HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put(SearchDialog.KEY_FOCUS_SEARCH, true);
		params.put(SearchDialog.KEY_SORT, true);
		
		params.put(SearchDialog.KEY_TITLE, GUI.getString("str_select_path"));
		
		// Empty initial text; when it splits into no words, ChoiceFilter returns the full list.
		params.put(SearchDialog.KEY_INITIAL_TEXT, "");		
		
		SearchDialog.showNonModal(filter, callback, params);
	}
	
	/**
	 * Closes without saving the inputs, so the static defaults keep their previous values.
	 */
	final void cancel() {
		dispose();
	}

	/**
	 * Creates, titles, packs and centres the dialog on screen, then shows it non-modally. It stays
	 * above other windows unless debug mode is on.
	 */
	public static void open() {
		final SearchLogDialog dialog = new SearchLogDialog();
		dialog.setTitle(GUI.getString("str_search_log_source"));
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setModal(false);
		if (!LookAndFeelManager.debugMode) {
			dialog.setAlwaysOnTop(true);
		}
		dialog.setVisible(true);
	}

	/**
	 * Builds the dialog's component tree.
	 */
	private void $$$setupUI$$$() {
		// Root grid has two rows and one column with 10-pixel margins; row 0 holds the inputs and
		// row 1 the buttons, at a preferred size of 600x350.
		contentPanel = new JPanel();
		contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
		contentPanel.setPreferredSize(new Dimension(600, 350));
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		contentPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
		// The growing spacer in column 0 pushes the button panel to the right.
		final Spacer spacer1 = new Spacer();
		panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
		final JPanel panel2 = new JPanel();
		// The true flag gives both buttons the same width.
		panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
		panel1.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		okButton = new JButton();
		// Button texts come from the com/lang bundle and may carry '&' mnemonic markers.
		this.$$$loadButtonText$$$(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
		panel2.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		cancelButton = new JButton();
		this.$$$loadButtonText$$$(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
		panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		inputPanel = new JPanel();
		// Three rows of label and field (Type, Tag and Msg), with the labels in column 0.
		inputPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		contentPanel.add(inputPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		final JLabel label1 = new JLabel();
		label1.setText("Type:");
		inputPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		typeBox = new JComboBox();
		typeBox.setEditable(true);
		inputPanel.add(typeBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label2 = new JLabel();
		label2.setText("Tag:");
		inputPanel.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		tagField = new JTextField();
		// The tag field prefers a width of 150 pixels and grows horizontally.
		inputPanel.add(tagField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		final JScrollPane scrollPane1 = new JScrollPane();
		// The message area's scroll pane takes all spare space in both directions.
		inputPanel.add(scrollPane1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		msgArea = new JTextArea();
		msgArea.setLineWrap(true);
		scrollPane1.setViewportView(msgArea);
		final JLabel label3 = new JLabel();
		label3.setText("Msg:");
		inputPanel.add(label3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
	}

	// '&' marks the mnemonic character; "&&" is a literal ampersand
	private void $$$loadButtonText$$$(AbstractButton component, String text) {
		StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		for (int i = 0; i < text.length(); i++) {
			// Example: "Save && E&xit" yields "Save & Exit" with mnemonic 'x' at index 8. A
			// trailing '&' is dropped and ends the scan.
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length()) break;
				// Only the first single '&' sets the mnemonic; later ones are removed but their
				// character is kept.
				if (!haveMnemonic && text.charAt(i) != '&') {
					haveMnemonic = true;
					mnemonic = text.charAt(i);
					// The index is into the visible text, which is shorter than the input by the
					// removed '&' signs.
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
