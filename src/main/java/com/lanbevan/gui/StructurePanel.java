/*
 * Structure panel with a filter field above a code tree and a results table, only one of whose
 * scroll panes is shown at a time. Empty filter text shows the tree. Non-empty text goes into the
 * filter history, shows the table and stores the tree's search results in filteredNodes, which
 * selection and the context menu index by table row. The constructor must build the components
 * first, since every later step uses the fields that build sets.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.lanbevan.gui.codeparser.CodeTree;
import com.lanbevan.gui.codeparser.StructNode;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.ui.ObfuscatedFreeTable;
import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.TextComponentHelper;
import com.lanbevan.gui.utils.TextUtils;

public class StructurePanel {

	public JPanel panel;
	public CodeTree tree;
	ObfuscatedFreeTable table;
	JTextField filterField;
	JScrollPane treeScroll;
	JScrollPane tableScroll;
	private JLabel filterLabel;
	private JButton clearButton;
	
	/**
	 * Holds the results of the last tree search in table row order; it stays null until the first
	 * search runs.
	 */
	ArrayList<StructNode> filteredNodes = null;
	/**
	 * When false, applyFilter skips the panel UI refresh after switching to the table.
	 */
	boolean updateOnFilter = true;
	boolean keepExpanded = true;
	LinkedList<String> filterHistory;
	public boolean hasFilter;
	
	public StructurePanel() {
		// Must run first: it creates panel, tree, table, filterField and the other components the
		// following lines configure.
		$$$setupUI$$$();
		filterHistory = new LinkedList<String>();	
		hasFilter = false;
		filterLabel.setText(GUI.getString("str_filter") + ":");
		table.setDefaultRenderer(StructNode.class, new EntryCellRenderer(this, tree));
		table.setModel(new FilterTableModel(this));
		filterField.addKeyListener(new FilterKeyListener(this));
		filterField.grabFocus();
		
		ArrayList<JMenuItem> items = new ArrayList<JMenuItem>();
		JMenuItem item = new JMenuItem(GUI.getString("menu_title_clear"));
		item.addActionListener(new StructureFilterClearListener(this));
		items.add(item);
		// The popup is given the same filterHistory list that applyFilter passes to
		// AppSettings.pushRecent.
		TextComponentHelper.addPopupMenu(filterField, filterHistory, items);
		
		table.setTableHeader(null);
		table.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		SwingUtilities.invokeLater(new HidePanelTask(this));
		table.addMouseListener(new StructureResultTableMouseListener(this));
		table.setTooltipProvider(new NodeLabelFormatter(this));
		tree.addRefreshListener(new ScrollResetListener(this));
		
		tree.setDragEnabled(true);
		table.setDragEnabled(true);
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
			tree, DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE,
			new TreeDragGestureListener(this));
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
			table, DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE,
			new TableDragGestureListener(this));
		
		clearButton.addActionListener(new FilterButtonListener(this));
	}
	
	public void focusFilterField() {
		filterField.requestFocus();
		filterField.grabFocus();
	}
	
	public void resetFilter() {
		// Always clears the tree content; the result list is cleared and the table redrawn only
		// while the table view is visible.
		tree.setContent((StructNode) null, null);
		
		if(tableScroll.isVisible()) {
			if(filteredNodes != null) {
				filteredNodes.clear();
			}
			table.updateUI();
		}
	}

	/**
	 * Builds one line per node joined by newlines, skipping kinds 2 and 6. Kinds 1 and 5 give
	 * "instance:" plus qualifyName(""). Kind 3 gives its name, prefixed by qualifyName("") and a
	 * dot when flag 8 is set and that result is non-empty; if it returns A, node m yields A.m. Any
	 * other kind gives its plain name.
	 */
	public static String joinNodeText(ArrayList<StructNode> nodes) {
		StringBuilder b = new StringBuilder();
		for(StructNode item : nodes) {
			if (item.kind == 3 
			|| item.kind == 1 
			|| item.kind == 5) {
				if(b.length() > 0) {
					b.append("\n");
				}
				String line = "";
				if (item.kind != 1
				&& item.kind != 5) {
					
					// flag 8 marks a member written with its qualified owner name
					if((item.flags & 8) != 0) {
						String className = item.qualifyName("");
						if(className.isEmpty() == false) {
							className += ".";
						}
						
						line = className + item.name;
					} else {
						line += item.name;
					}
				} else {
					line = "instance:" + item.qualifyName("");
				}
				
				b.append(line);
			} else if (item.kind != 2
				&& item.kind != 6) {
				if (b.length() > 0) {
					b.append("\n");
				}
				b.append(item.name);
			}
		}
		
		return b.toString();
	}

	/**
	 * Maps selected table rows through filteredNodes, or selected tree rows through the last
	 * ItemNode of each row path, then joins the nodes with joinNodeText.
	 */
	public String getSelectedText() {
		if(tableScroll.isVisible()) {
			ArrayList<StructNode> items = new ArrayList<StructNode>();
			int[] rows = table.getSelectedRows();
			for(int row : rows) {
				items.add(filteredNodes.get(row));
			}

			String text = joinNodeText(items);
			return text;
		} else {
			ArrayList<StructNode> items = new ArrayList<StructNode>();
			int[] rows = tree.getSelectionRows();
			for(int row : rows) {
				ItemNode node = (ItemNode)tree.getPathForRow(row).getLastPathComponent();
				items.add((StructNode) node.getItem());
			}

			String text = joinNodeText(items);
			return text;
		}
	}

	/**
	 * Empty text shows the tree and clears the hint key. Other text is recorded, shows the table,
	 * sets the hint key and searches with the parsed terms. When the text yields a regex pattern,
	 * the terms are dropped and only the pattern is searched. With autoExpand true the method
	 * returns before searching, leaving filteredNodes and the table unchanged.
	 */
	public void applyFilter(boolean autoExpand) {
		String text = filterField.getText().trim();
		if(text.isEmpty()) {
			treeScroll.setVisible(true);
			panel.updateUI();
			tableScroll.setVisible(false);
			tree.setHintKey("");
		} else {
			AppSettings.pushRecent(filterHistory, text);
			treeScroll.setVisible(false);
			tableScroll.setVisible(true);
			tree.setHintKey(TextUtils.normalizeSearchText(text));
			if(updateOnFilter) {
				panel.updateUI();
			}
			
			ArrayHolder terms = TextUtils.parseSearchTerms(text);
			Pattern pattern = TextUtils.toRegexPattern(text);
			
			if(pattern != null) {
				terms = null;
				
				if(autoExpand) {
					return;
				}
			}
			
			filteredNodes = tree.search(terms, pattern);
			((DefaultTableModel)table.getModel()).fireTableDataChanged();
		}
	}

	/**
	 * Does nothing without a table selection; otherwise offers locate-in-source and locate-in-tree
	 * actions for the first selected row's node, shown offset from the click point by half the
	 * menu's current size.
	 */
	final void showContextMenu(Component comp, int x, int y) {
		JPopupMenu menu = new JPopupMenu();
		if(table.getSelectedRowCount() <= 0) return;
		final StructNode node = filteredNodes.get(table.getSelectedRow());
		
		JMenuItem item = new JMenuItem(GUI.getString("str_locate_source"));
		item.addActionListener(new LocateListener(this, node));
		menu.add(item);
		
		JMenuItem item2 = new JMenuItem(GUI.getString("str_locate_in_tree"));
		item2.addActionListener(new LocateNodeListener(this, node));
		menu.add(item2);
		menu.show(comp, x + menu.getWidth() / 2, y + menu.getHeight() / 2);
	}
	
	/**
	 * Lays out a three-row grid: the filter bar in row 0, the tree scroll pane in row 1 and the
	 * table scroll pane in row 2. The filter bar is a one-row grid of label, text field and clear
	 * button. Each component is also stored in its field.
	 */
	private void $$$setupUI$$$() {
		final JPanel rootPanel;
		rootPanel = new JPanel();
		panel = rootPanel;
		rootPanel.setLayout(new GridLayoutManager(3, 1, new Insets(2, 0, 0, 0), -1, -1, false, false));
		rootPanel.setMinimumSize(new Dimension(1, 2));
		final JScrollPane treePane;
		treePane = new JScrollPane();
		treeScroll = treePane;
		rootPanel.add(treePane, new GridConstraints(1, 0, 1, 1, 0, 3, 7, 7, null, null, null));
		final CodeTree codeTree;
		codeTree = new CodeTree();
		tree = codeTree;
		treePane.setViewportView(codeTree);
		final JScrollPane tablePane;
		tablePane = new JScrollPane();
		tableScroll = tablePane;
		tablePane.setVisible(true);
		rootPanel.add(tablePane, new GridConstraints(2, 0, 1, 1, 0, 3, 7, 7, null, null, null));
		final ObfuscatedFreeTable resultTable;
		resultTable = new ObfuscatedFreeTable();
		table = resultTable;
		resultTable.setMinimumSize(new Dimension(1, 1));
		tablePane.setViewportView(resultTable);
		final Container filterPanel;
		filterPanel = new JPanel();
		filterPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 4, 0, 2), -1, -1, false, false));
		rootPanel.add(filterPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
		final JLabel label;
		label = new JLabel();
		filterLabel = label;
		// The constructor later replaces this label text with GUI.getString plus a colon.
		setMnemonicLabel(label, ResourceBundle.getBundle("com/lang").getString("str_filter"));
		filterPanel.add(label, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
		final JButton button;
		button = new JButton();
		clearButton = button;
		button.setIcon(new ImageIcon(getClass().getResource("/com/lanbevan/gui/images/return_16.png")));
		button.setText("");
		filterPanel.add(button, new GridConstraints(0, 2, 1, 1, 0, 0, 3, 3, null, null, null));
		final JTextField field;
		field = new JTextField();
		filterField = field;
		filterPanel.add(field, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, null, null));
	}
	
	/**
	 * Strips ampersand markers. The first & before another character makes that character the
	 * mnemonic, && yields a literal &, and a trailing & is dropped. For example "Fi&lter" shows
	 * "Filter" with mnemonic l at index 2.
	 */
	private void setMnemonicLabel(JLabel label, String value) {
		StringBuffer buff = new StringBuffer();
		boolean isMnemonic = false;
		char mnemonic = '\0';
		int index = -1;
		for(int i = 0; i < value.length(); i++) {
			 if(value.charAt(i) == '&') {
				 i++;
				 if(i == value.length()) {
					 break;
				 }

				 if(isMnemonic == false) {
					 if(value.charAt(i) != '&') {
						 isMnemonic = true;
						 mnemonic = value.charAt(i);
						 index = buff.length();
					 }
				 }
			 }
			 
			 buff.append(value.charAt(i));
		}
		
		label.setText(buff.toString());
		if(isMnemonic) {
			label.setDisplayedMnemonic(mnemonic);
			label.setDisplayedMnemonicIndex(index);
		}
	}
}
