/*
 * Modal dialog that lists pids with their counts in a sortable, checkable table and returns the
 * user's choices as a PidSelection. showPidSelection builds it, sizes and centers it, then blocks
 * in setVisible until a listener disposes it, and returns ret. The filter listener replaces model
 * and filteredMap, while the row and popup listeners tick or untick entries in model. The confirm,
 * allow and cancel paths decide what ret holds. $$$setupUI$$$ must run before initialize, because
 * initialize wires listeners onto the components it creates.
 */
package com.lanbevan.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableRowSorter;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.HighlightTableCellRenderer;
import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.utils.SwingUtils;
import com.lanbevan.gui.utils.TextComponentHelper;

public class PidSelectDialog extends ManagedDialog {

	private JPanel panel;
	private JButton okButton;
	private JButton cancelButton;
	JTextField filterField;
	private JButton searchButton;
	JTable pidTable;
	private JButton allowButton;

	/**
	 * Result handed back to the caller. Listeners write into it before disposing, and confirmed
	 * stays false on cancel or close.
	 */
	PidSelection ret = new PidSelection();
	/**
	 * The current table model, replaced on every filter, so listeners must reach it through this
	 * field rather than keep their own reference.
	 */
	MapTableModel model = null;
	/**
	 * Full pid-to-count map from the caller. Filtering only reads it.
	 */
	HashMap<String, Integer> pidMap;
	/**
	 * Pids shown in the table. It starts as the same map object as pidMap and becomes a new map
	 * after each filter.
	 */
	HashMap<String, Integer> filteredMap;
	/**
	 * Renderer for all Object columns; its keywords follow the last filter text.
	 */
	HighlightTableCellRenderer rd = new HighlightTableCellRenderer();

	public PidSelectDialog(HashMap<String, Integer> pids, Window owner) {
		super(owner);
		$$$setupUI$$$();
		initialize(pids);
	}

	public PidSelectDialog(HashMap<String, Integer> pids) {
		super();
		$$$setupUI$$$();
		initialize(pids);
	}

	/**
	 * Wires the components made by $$$setupUI$$$ and loads the pid map into a fresh model. Before
	 * that method runs, the component fields are still null.
	 */
	public void initialize(HashMap<String, Integer> pids) {

		setContentPane(panel);
		setModal(true);
		// Pressing Enter triggers the search button, which filters instead of confirming.
		getRootPane().setDefaultButton(searchButton);

		okButton.addActionListener(new PidSelectConfirmListener(this));
		cancelButton.addActionListener(new PidCancelListener(this));
		SwingUtils.fitRowHeightToFont(pidTable);
		pidTable.setDefaultRenderer(Object.class, rd);
		searchButton.addActionListener(new PidFilterListener(this));
		allowButton.addActionListener(new PidAllowListener(this));

		/* 关闭窗口交由监听器处理 */
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new PidDialogWindowListener(this));

		pidMap = pids;
		filteredMap = pidMap;

		// Column titles are Pid, the localized count, and an untitled third column, the same as in
		// the filter listener.
		String[] names = { "Pid", GUI.getString("str_count"), "" };
		model = new MapTableModel<Integer>(filteredMap, names);
		pidTable.setModel(model);
		TableRowSorter<MapTableModel> sorter = new TableRowSorter<MapTableModel>(model);
		pidTable.setRowSorter(sorter);

		TextComponentHelper.addPopupMenu(filterField, null, null);

		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape cancel while focus is on any component
		// inside the panel.
		panel.registerKeyboardAction(new PidEscapeListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		buildPopupMenu();
	}

	private JPopupMenu popupMenu = null;
	private JMenuItem selectAllItem = null;
	private JMenuItem unselectAllItem;
	private JMenuItem selectItem = null;
	private JMenuItem unselectItem = null;

	/**
	 * Builds the table's context menu: check all, uncheck all, a separator, check or uncheck the
	 * highlighted rows, then copy. Row highlighting only picks targets; the check state is what
	 * gets exported.
	 */
	private void buildPopupMenu() {

		popupMenu = new JPopupMenu();
		selectAllItem = new JMenuItem(GUI.getString("str_select_all"));
		popupMenu.add(selectAllItem);
		selectAllItem.addActionListener(new PidSelectAllListener(this));

		unselectAllItem = new JMenuItem(GUI.getString("str_unselect_all"));
		popupMenu.add(unselectAllItem);
		unselectAllItem.addActionListener(new PidUnselectAllListener(this));

		popupMenu.addSeparator();

		selectItem = new JMenuItem(GUI.getString("dlg_btn_Select"));
		popupMenu.add(selectItem);
		selectItem.addActionListener(new PidSelectRowsListener(this));

		unselectItem = new JMenuItem(GUI.getString("str_unselect"));
		popupMenu.add(unselectItem);
		unselectItem.addActionListener(new PidUnselectListener(this));

		pidTable.setComponentPopupMenu(popupMenu);

		JMenuItem copyItem = new JMenuItem(GUI.getString("str_copy"));
		copyItem.addActionListener(new PidCopyListener(this));

		// Copy is added after setComponentPopupMenu but still shows, because the table keeps this
		// same menu object.
		popupMenu.add(copyItem);
	}

	/**
	 * OK path: exports the check states into ret.selections, sets confirmed with allowSelects
	 * false, then disposes so showPidSelection returns.
	 */
	final void confirm() {
		ret.confirmed = true;
		model.exportChecked(ret.selections);
		ret.allowSelects = false;
		this.dispose();
	}

	/**
	 * Leaves ret as it is. confirmed stays false, and selections holds whatever the last filter
	 * run exported.
	 */
	final void cancel() {
		this.dispose();
	}

	/**
	 * A null w gives an ownerless dialog; otherwise w becomes the owner.
	 */
	public static PidSelection showPidSelection(HashMap<String, Integer> pids, Window w) {
		PidSelectDialog dlg = null;
		if (w == null) {
			dlg = new PidSelectDialog(pids);
		} else {
			dlg = new PidSelectDialog(pids, w);
		}
		dlg.setTitle(GUI.getString("str_select_pids"));
		dlg.pack();
		GUI.sizeDialog(dlg, 600, 500);
		// A null reference centers the dialog on the screen.
		dlg.setLocationRelativeTo(null);
		// The dialog is modal, so this blocks until a listener disposes it, and ret is complete
		// when returned.
		dlg.setVisible(true);
		return dlg.ret;
	}

	/**
	 * Builds an outer two-row grid with 10-pixel insets. The top row holds the filter field, the
	 * search button and, below them, the table's scroll pane; the bottom row holds a spacer
	 * followed by the allow, OK and cancel buttons.
	 */
	private void $$$setupUI$$$() {
		panel = new JPanel();
		panel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
		panel.setPreferredSize(new Dimension(600, 500));
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel.add(panel1, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
		final Spacer spacer1 = new Spacer();
		panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
		final JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel1.add(panel2, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
		okButton = new JButton();
		// Labels come from the com/lang bundle and may mark a mnemonic with an ampersand.
		this.$$$loadButtonText$$$(okButton, ResourceBundle.getBundle("com/lang").getString("str_filter_selects"));
		panel2.add(okButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
		cancelButton = new JButton();
		this.$$$loadButtonText$$$(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
		panel2.add(cancelButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null));
		allowButton = new JButton();
		this.$$$loadButtonText$$$(allowButton, ResourceBundle.getBundle("com/lang").getString("str_allow_selects"));
		panel2.add(allowButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
		final JPanel panel3 = new JPanel();
		panel3.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel.add(panel3, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
		filterField = new JTextField();
		// The filter field asks for a preferred width of 150 and leaves the height free.
		panel3.add(filterField, new GridConstraints(0, 0, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
		searchButton = new JButton();
		this.$$$loadButtonText$$$(searchButton, ResourceBundle.getBundle("com/lang").getString("dlg_search_search"));
		panel3.add(searchButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
		final JScrollPane scrollPane1 = new JScrollPane();
		// The scroll pane spans both columns of the second row, so the table sits under the filter
		// field and the search button.
		panel3.add(scrollPane1, new GridConstraints(1, 0, 1, 2, 0, 3, 7, 7, null, null, null));
		pidTable = new JTable();
		scrollPane1.setViewportView(pidTable);
	}

	/** @noinspection ALL */
	private void $$$loadButtonText$$$(AbstractButton component, String text) {
		// Strips ampersand markers from the label. The character after the first single & becomes
		// the mnemonic, underlined at its index in the stripped text, and && yields a literal &.
		// For example "Can&cel" gives Cancel with mnemonic c at index 3.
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
				// Only the first marker sets the mnemonic; later single markers are removed
				// without effect.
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
