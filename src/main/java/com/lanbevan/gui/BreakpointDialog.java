/*
 * Build order in the constructor: buildUi creates the widgets, loadFields copies breakInfo into
 * them, and then the enable states are set from the mode, the selected type and the script
 * checkbox. The listener objects are each given this dialog and call back into its package-private
 * methods. breakInfo is shared with the caller and written only by onOk. TYPES maps a combo index
 * to a break type, so the combo items and TYPES must stay in the same order.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.ui.CodeEditorPanel;
import com.lanbevan.gui.variables.VariableNode;
import com.lanbevan.gui.utils.TextUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * The form of the break settings: what to break on (method, line, field modification or access),
 * the filter, the suspend policy and the break script. It edits breakInfo and hands it to the
 * callback on OK. Its main panel is hosted by BreakSettingDialog or BreakDialog (the owner).
 */
public class BreakpointDialog {
	/** A single break, every field editable. */
	public static final int MODE_NEW = 0;
	/** Several lines picked elsewhere: only the options are edited. */
	public static final int MODE_LINE_VIEW = 1;
	/** Several methods or classes picked elsewhere: only the options are edited. */
	public static final int MODE_METHOD_VIEW = 2;
	/** Several variables picked elsewhere: only the options are edited. */
	public static final int MODE_VARIABLE_VIEW = 3;

	// the order of the type combo: the BreakInfo types
	private static final int[] TYPES = {BreakInfo.BREAK_TYPE_METHOD, BreakInfo.BREAK_TYPE_LINE,
			BreakInfo.BREAK_TYPE_MODIFY_VAR, BreakInfo.BREAK_TYPE_ACCESS_VAR};

	public JPanel mainPanel;
	public JButton okButton;
	/**
	 * Edited in place, so the caller's object holds the new values after OK; cancelling leaves it
	 * as loaded.
	 */
	final BreakInfo breakInfo;
	/**
	 * May be null; then OK and Cancel only close the owner.
	 */
	final BreakCallback listener;
	final Window owner;
	/**
	 * One of the MODE_ constants; only MODE_NEW enables the target fields and lets onOk write
	 * them.
	 */
	final int mode;
	CodeEditorPanel scriptEditor;
	JCheckBox simpleScriptBox;
	JCheckBox scriptEnabledBox;
	JCheckBox keepSuspendBox;
	JTextField classNameField;
	JTextField methodNameField;
	JButton browseButton;
	JPanel breakFilterPanel;
	JComboBox<String> typeCombo;
	JTextField lineField;
	JTextField variableField;
	JTextField filterField;
	JComboBox<String> policyCombo;
	JCheckBox enabledBox;
	JButton methodButton;

	/**
	 * buildUi must run first because every later step uses its widgets. updateFieldStates comes
	 * after loadFields so the enable states follow the loaded break type.
	 */
	public BreakpointDialog(BreakInfo breakInfo, BreakCallback listener, int mode, int subMode, Window owner) {
		this.breakInfo = breakInfo;
		this.listener = listener;
		this.mode = mode;
		this.owner = owner;
		buildUi();
		loadFields();
		updateFieldStates();
		updateScriptControls();
		// Queued on the event thread, so it runs only after the constructor has returned.
		SwingUtilities.invokeLater(new SetDefaultButtonTask(this));
	}

	private void buildUi() {
		// The item order is method, line, modify variable "(=)", access variable, which matches
		// TYPES index by index.
		typeCombo = new JComboBox<>(new String[] {GUI.getString("str_method"), GUI.getString("str_break_line"),
				GUI.getString("str_break_variable") + " (=)", GUI.getString("str_break_variable")});
		classNameField = new JTextField(30);
		methodNameField = new JTextField(30);
		methodButton = new JButton("...");
		lineField = new JTextField(6);
		variableField = new JTextField(20);
		filterField = new JTextField(30);
		// The selected index 0-2 is what onOk stores as mPolicy.
		policyCombo = new JComboBox<>(new String[] {"none", "thread", "all"});
		keepSuspendBox = new JCheckBox(GUI.getString("menu_run_interrupt"));
		enabledBox = new JCheckBox(GUI.getString("str_enabled"));
		scriptEnabledBox = new JCheckBox(GUI.getString("menu_title_script"));
		simpleScriptBox = new JCheckBox(GUI.getString("str_simple_script_help"));
		browseButton = new JButton("\u2630");
		scriptEditor = new CodeEditorPanel();
		scriptEditor.setSyntaxEditingStyle("text/java");

		JPanel target = new JPanel(new GridBagLayout());
		int row = 0;
		addRow(target, row++, GUI.getString("str_type"), typeCombo);
		addRow(target, row++, GUI.getString("str_class"), classNameField);
		JPanel methodRow = new JPanel(new BorderLayout(4, 0));
		methodRow.add(methodNameField, BorderLayout.CENTER);
		methodRow.add(methodButton, BorderLayout.EAST);
		addRow(target, row++, GUI.getString("str_method"), methodRow);
		addRow(target, row++, GUI.getString("str_break_line"), lineField);
		addRow(target, row++, GUI.getString("str_break_variable"), variableField);

		// The filter row sits in its own panel; its visibility is the starting state of the
		// condition item in createScriptMenu.
		breakFilterPanel = new JPanel(new GridBagLayout());
		addRow(breakFilterPanel, 0, GUI.getString("dlg_title_condition"), filterField);

		JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
		options.add(enabledBox);
		options.add(keepSuspendBox);
		options.add(policyCombo);
		options.add(scriptEnabledBox);
		options.add(simpleScriptBox);
		options.add(browseButton);

		JPanel top = new JPanel(new BorderLayout());
		top.add(target, BorderLayout.NORTH);
		top.add(breakFilterPanel, BorderLayout.CENTER);
		top.add(options, BorderLayout.SOUTH);

		okButton = new JButton(GUI.getString("dlg_btn_ok"));
		JButton cancelButton = new JButton(GUI.getString("dlg_btn_cancel"));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		mainPanel = new JPanel(new BorderLayout(0, 6));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		mainPanel.add(top, BorderLayout.NORTH);
		mainPanel.add(scriptEditor, BorderLayout.CENTER);
		mainPanel.add(buttons, BorderLayout.SOUTH);

		// Listeners are wired only after every widget exists, because they reach the dialog's
		// fields.
		typeCombo.addActionListener(new UpdateListener(this));
		methodButton.addActionListener(new MethodSearchListener(this));
		methodNameField.addMouseListener(new PopupMouseListener(this));
		keepSuspendBox.addActionListener(new SaveAndCloseListener(this));
		scriptEnabledBox.addActionListener(new BreakpointScriptEnableListener(this));
		simpleScriptBox.addActionListener(new SyncListener(this));
		browseButton.addMouseListener(new PopupMouseAdapter(this));
		okButton.addActionListener(new InvokeAction(this));
		cancelButton.addActionListener(new ApplyListener(this));
		// Escape anywhere inside the focused panel goes through onCancel, like closing without
		// accepting.
		mainPanel.registerKeyboardAction(new BreakpointDialogEscapeListener(this),
				javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	/**
	 * Puts the label, with a colon appended, in column 0 anchored west. Puts the field in column 1
	 * with weightx 1 and horizontal fill, so the field takes any extra width.
	 */
	private static void addRow(JPanel panel, int row, String label, JComponent field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 2, 2, 6);
		panel.add(new JLabel(label + ":"), c);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(field, c);
	}

	private void loadFields() {
		// This is a linear match. If mBreakType is in none of TYPES, the combo keeps its first
		// item, which is the method type.
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i] == breakInfo.mBreakType) {
				typeCombo.setSelectedIndex(i);
			}
		}
		// Null strings in breakInfo are shown as empty text; onOk then stores the trimmed text, so
		// a null becomes "".
		classNameField.setText(breakInfo.mClassName == null ? "" : breakInfo.mClassName);
		methodNameField.setText(breakInfo.mMethod == null ? "" : breakInfo.mMethod);
		lineField.setText(String.valueOf(breakInfo.mLineNo));
		variableField.setText(breakInfo.mVariable == null ? "" : breakInfo.mVariable);
		filterField.setText(breakInfo.mFilter == null ? "" : breakInfo.mFilter);
		// This clamps out-of-range policies. For example, 5 selects index 2 and -1 selects index
		// 0.
		policyCombo.setSelectedIndex(Math.max(0, Math.min(2, breakInfo.mPolicy)));
		keepSuspendBox.setSelected(breakInfo.mBeSuspend);
		enabledBox.setSelected(breakInfo.mBeEnable);
		scriptEnabledBox.setSelected(breakInfo.mEnableScript);
		simpleScriptBox.setSelected(breakInfo.mBeSimpleScript);
		scriptEditor.setText(breakInfo.mBreakScript == null ? "" : breakInfo.mBreakScript);
		SwingUtilities.invokeLater(new TextAreaRefreshTask(this));
	}

	/**
	 * Copies the fields into breakInfo, closes the owner and reports the break as accepted.
	 */
	void onOk() {
		// In the view modes the target fields describe several breaks, so only the shared options
		// below are written.
		if (mode == MODE_NEW) {
			breakInfo.mBreakType = TYPES[typeCombo.getSelectedIndex()];
			breakInfo.mClassName = classNameField.getText().trim();
			breakInfo.mMethod = methodNameField.getText().trim();
			String line = lineField.getText().trim();
			// mLineNo changes only when the check passes; otherwise it keeps its loaded value.
			if (TextUtils.isParsableInRadix(line, 10)) {
				breakInfo.mLineNo = Integer.parseInt(line);
			}
			breakInfo.mVariable = variableField.getText().trim();
		}
		breakInfo.mFilter = filterField.getText().trim();
		breakInfo.mPolicy = policyCombo.getSelectedIndex();
		breakInfo.mBeSuspend = keepSuspendBox.isSelected();
		breakInfo.mBeEnable = enabledBox.isSelected();
		breakInfo.mEnableScript = scriptEnabledBox.isSelected();
		breakInfo.mBeSimpleScript = simpleScriptBox.isSelected();
		// Unlike the text fields, the script is stored untrimmed.
		breakInfo.mBreakScript = scriptEditor.getText();
		// The owner is disposed before the callback runs, so the callback sees the window already
		// closed.
		owner.dispose();
		if (listener != null) {
			listener.onResult(breakInfo, true);
		}
	}

	/**
	 * Closes the owner and reports the break as not accepted.
	 */
	void onCancel() {
		owner.dispose();
		if (listener != null) {
			listener.onResult(breakInfo, false);
		}
	}

	/**
	 * Enables the target fields the break type uses; with several targets (the view modes) none of
	 * them.
	 */
	void updateFieldStates() {
		boolean single = mode == MODE_NEW;
		// Math.max turns a missing selection (-1) into index 0, which keeps the TYPES lookup in
		// range.
		int type = TYPES[Math.max(0, typeCombo.getSelectedIndex())];
		typeCombo.setEnabled(single);
		classNameField.setEnabled(single);
		methodNameField.setEnabled(single && type == BreakInfo.BREAK_TYPE_METHOD);
		methodButton.setEnabled(single && type == BreakInfo.BREAK_TYPE_METHOD);
		lineField.setEnabled(single && type == BreakInfo.BREAK_TYPE_LINE);
		// Both variable break types share the one variable field.
		variableField.setEnabled(single && (type == BreakInfo.BREAK_TYPE_MODIFY_VAR || type == BreakInfo.BREAK_TYPE_ACCESS_VAR));
		// The policy enable state depends on another checkbox, so it is refreshed here as well.
		toggleNoneMode();
	}

	/**
	 * The script editor and its menu are usable only while the script is enabled.
	 */
	void updateScriptControls() {
		boolean script = scriptEnabledBox.isSelected();
		simpleScriptBox.setEnabled(script);
		browseButton.setEnabled(script);
		// The editor stays visible but becomes read-only, so loaded script text is still shown.
		scriptEditor.mTextArea.setEditable(script);
	}

	/**
	 * A break that does not suspend has no suspend policy to choose.
	 */
	void toggleNoneMode() {
		// Called from updateFieldStates, so the policy state is also set once during construction.
		policyCombo.setEnabled(keepSuspendBox.isSelected());
	}

	/**
	 * Inserts the names of the variables selected in the variables view into the script, one a
	 * line.
	 */
	void insertSelectedItems() {
		// Returns without changes when there is no GUI instance, no value store or no selection.
		if (GUI.instance == null || GUI.instance.valueStore == null || GUI.instance.valueStore.getSelectionPaths() == null) {
			return;
		}
		StringBuilder names = new StringBuilder();
		for (TreePath path : GUI.instance.valueStore.getSelectionPaths()) {
			// Each selected path must end in an ItemNode, or the cast throws; items that are not
			// VariableNode are skipped.
			Object item = ((ItemNode<?>) path.getLastPathComponent()).getItem();
			if (item instanceof VariableNode) {
				names.append(((VariableNode) item).name).append('\n');
			}
		}
		// The names are inserted at the caret. For example, selecting variables a and b inserts
		// "a\nb\n".
		scriptEditor.mTextArea.insert(names.toString(), scriptEditor.mTextArea.getCaretPosition());
	}

	/**
	 * The script menu: open, save, edit in a window, insert variables, trace the stack, clear, and
	 * show or hide the condition.
	 */
	JPopupMenu createScriptMenu() {
		// A fresh menu and listeners are built on each call, each listener bound to this dialog.
		JPopupMenu menu = new JPopupMenu();
		addItem(menu, GUI.getString("menu_title_open_script"), new ImportListener(this));
		addItem(menu, GUI.getString("menu_title_save_script"), new ExportListener(this));
		addItem(menu, GUI.getString("menu_title_edit"), new SearchFileListener(this));
		addItem(menu, GUI.getString("menu_title_dump_variable"), new EditListener(this));
		addItem(menu, GUI.getString("str_uml_trace_stack"), new TraceStackListener(this));
		addItem(menu, GUI.getString("menu_title_clear"), new ClearTextListener(this));
		menu.addSeparator();
		// The checkbox starts from the filter panel's current visibility, and its listener
		// receives the item itself.
		JCheckBoxMenuItem conditionItem = new JCheckBoxMenuItem(GUI.getString("dlg_title_condition"),
				breakFilterPanel.isVisible());
		conditionItem.addActionListener(new WindowVisibilityListener(this, conditionItem));
		menu.add(conditionItem);
		return menu;
	}

	/**
	 * The method field's menu: pick a method of the class from the target VM.
	 */
	JPopupMenu createSelectMethodMenu() {
		// This uses the same listener type as methodButton, so the menu and the button both run
		// the method search.
		JPopupMenu menu = new JPopupMenu();
		addItem(menu, GUI.getString("str_method") + "...", new MethodSearchListener(this));
		return menu;
	}

	/**
	 * Builds a plain menu item with one action listener and appends it to the menu.
	 */
	private static void addItem(JPopupMenu menu, String text, java.awt.event.ActionListener action) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(action);
		menu.add(item);
	}
}
