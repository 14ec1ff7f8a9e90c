/*
 * A modal dialog that lists the JDI methods of one or more reference types in a two-column table
 * and returns the ones the user picks. allItems holds every row; filterItems derives visibleItems
 * from it by the search text, and the table model reads rows from visibleItems, so both lists
 * share the same MethodInfo objects and a mark set on a visible row lands in allItems. In
 * selectable mode each row has a checkbox and OK returns every marked item; otherwise OK returns
 * the one selected row. chooseMethods builds the dialog, blocks while it is shown and reads
 * selectedMethods once it is disposed.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.GUI;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

public class MethodSelectDialog extends JDialog {
    private JPanel contentPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JTextField searchField;
    private JButton searchButton;
    private JButton browseButton;
    JTable methodTable;
    TableModel tableModel;
    /**
     * Stays null until OK succeeds, so null after the dialog closes means it was cancelled.
     */
    ArrayList<MethodInfo>selectedMethods = null;
    com.lanbevan.gui.ui.HighlightTableCellRenderer renderer
            = new com.lanbevan.gui.ui.HighlightTableCellRenderer();
    /**
     * Either allItems itself, when no search is active, or a new list holding a subset of its
     * items; table row i is visibleItems.get(i).
     */
    ArrayList<MethodInfo>visibleItems = null;
    /**
     * Every collected item; refreshItems rebuilds it from the previous list so marks carry over.
     */
    ArrayList<MethodInfo>allItems = null;
    boolean showSuperMethods = false;
    boolean showModifiers = false;
    boolean showClassNames = false;
    /**
     * The last search text applied, kept so a super-method toggle can refilter the same way.
     */
    String searchText = "";
    /**
     * True gives a checkbox column and multi-select through marks; false gives a single-row
     * choice.
     */
    boolean selectable = true;
    ArrayList<ReferenceType>referenceTypes;

	public MethodSelectDialog(Window parent, ArrayList<ReferenceType>referenceTypes, boolean selectable, boolean applyPredefinedFilters) {
		super(parent);
        // The components must exist before setContentPane and before any listener or renderer
        // below is attached.
        initComponents();
		setContentPane(contentPanel);
		setModal(true);
		// Enter anywhere in the dialog triggers Search rather than OK.
		getRootPane().setDefaultButton(searchButton);
		// referenceTypes must be set before refreshItems reads it.
		this.referenceTypes = referenceTypes;
		this.selectable = selectable;
        okButton.addActionListener(new ConfirmAction(this));
		cancelButton.addActionListener(new CancelAction(this));
		com.lanbevan.gui.utils.TextComponentHelper.addPopupMenu(searchField, null, null);
	    com.lanbevan.gui.utils.SwingUtils.fitRowHeightToFont(methodTable);
		methodTable.setDefaultRenderer(Object.class, renderer);
		// Several types start with class names shown; a single type starts without them.
		if(referenceTypes.size() > 1) {
			showClassNames = true;
		}
		refreshItems();
		// Each method whose name matches one of the '|'-separated patterns in
		// AppSettings.breakDefaultFilter starts unmarked, and every other method starts marked;
		// with two patterns, a method matching only the second still starts unmarked.
		if(applyPredefinedFilters) {
			ArrayList<String>predefinedFilters = new ArrayList<String>();
			String[] predefinedFilterPatterns = AppSettings.breakDefaultFilter.split("\\|");
			for(String n: predefinedFilterPatterns) {
				predefinedFilters.add(n);
			}
			for(MethodInfo methodInfo: allItems) {
				boolean marked = false;
				for(String pattern:predefinedFilters) {
					if(com.lanbevan.gui.utils.TextUtils.matchesWildcardOrExact(pattern, methodInfo.method.name())) {
						marked = true;
						break;
					}
				}
				methodInfo.marked = !marked;
			}
		}
		// Builds the first table model with every item visible.
		filterItems(null);
		// Pushes the starting class-name and modifier flags onto the items just collected.
		applyDisplayFlags();
		if(selectable) { // only for the selectable mode
			createTableMenu();
		}
		browseButton.addMouseListener(new OptionsMouseListener(this));
		if(!selectable) { // non-selectable mode
			methodTable.addMouseListener(new TableMouseListener(this));
		}
        // Closing the window goes through WindowCloseListener to cancel, so every close path ends
        // in dispose without a selection.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseListener(this));
        // Escape closes the dialog
        contentPanel.registerKeyboardAction(new EscapeAction(this),
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		searchButton.addActionListener(new SearchAction(this));
		searchField.addKeyListener(new SearchKeyListener(this));
	}

	/**
	 * Stores the field text as the current search and refilters; a blank text shows every item.
	 */
	void performSearch() {
		searchText = searchField.getText();
		filterItems(searchText);
	}

	/**
	 * Copies the class-name and modifier flags onto every item in allItems, including ones hidden
	 * by the search; needed after refreshItems, which can create new items.
	 */
	void applyDisplayFlags() {
		for(Iterator<MethodInfo> it = allItems.iterator(); it.hasNext(); ) {
			MethodInfo methodInfo = it.next();
			methodInfo.showClass = showClassNames;
			methodInfo.showModifiers = showModifiers;
		}
	}

	/**
	 * Rebuilds allItems for the current super-method setting, passing the old list so existing
	 * marks carry over; applyDisplayFlags and filterItems must follow, since visibleItems still
	 * points at the old items.
	 */
	void refreshItems() {
		allItems = collectItems(referenceTypes, showSuperMethods, allItems);
	}

    /**
     *  Create options menu
     */
    final JPopupMenu createOptionsMenu() {
        // Each call builds a new menu whose checkboxes start from the current flags, so it matches
        // the dialog state when shown.
        JPopupMenu menu = new JPopupMenu();
        JCheckBoxMenuItem showSuperMethodsCheckBox = new JCheckBoxMenuItem(GUI.getString("str_super_class_method"));
        showSuperMethodsCheckBox.addActionListener(new SuperMethodToggleAction(this, showSuperMethodsCheckBox));
        showSuperMethodsCheckBox.setSelected(showSuperMethods);
        menu.add(showSuperMethodsCheckBox);
        JCheckBoxMenuItem showClassNameCheckBox = new JCheckBoxMenuItem(GUI.getString("str_show_class_name"));
        showClassNameCheckBox.addActionListener(new ShowClassNameAction(this, showClassNameCheckBox));
        showClassNameCheckBox.setSelected(showClassNames);
        menu.add(showClassNameCheckBox);
        JCheckBoxMenuItem showModifiersCheckBox = new JCheckBoxMenuItem(GUI.getString("str_show_modifier"));
        showModifiersCheckBox.addActionListener(new ShowModifierAction(this, showModifiersCheckBox));
        showModifiersCheckBox.setSelected(showModifiers);
        menu.add(showModifiersCheckBox);
        return menu;
    }

	/**
	 * With null or blank text, visibleItems becomes allItems itself and highlighting is cleared;
	 * otherwise each item whose text matches the parsed terms and pattern is kept, in allItems
	 * order, and the normalized text becomes the highlight keywords.
	 */
	void filterItems(String msg) {
		com.lanbevan.gui.utils.ArrayHolder terms;
		Pattern pattern;
		if(msg == null || msg.trim().isEmpty()) {
			visibleItems = allItems;
			terms = null;
			renderer.setKeywordsFromText("");
			pattern = com.lanbevan.gui.utils.TextUtils.toRegexPattern("");
		} else {
			terms = com.lanbevan.gui.utils.TextUtils.parseSearchTerms(msg);
			pattern = com.lanbevan.gui.utils.TextUtils.toRegexPattern(msg);
			visibleItems = new ArrayList<MethodInfo>();
			for(Iterator<MethodInfo> it = allItems.iterator(); it.hasNext(); ) {
				MethodInfo methodInfo = it.next();
				String txt = methodInfo.toString();
				if(com.lanbevan.gui.utils.TextUtils.matchesSearch(txt, terms, pattern)) {
					visibleItems.add(methodInfo);
				}
			}
			renderer.setKeywordsFromText(com.lanbevan.gui.utils.TextUtils.normalizeSearchText(msg));
		}

		// A new model replaces the old one because the model sends no change events; setting a
		// model rebuilds the columns, so the widths are set again afterwards.
		tableModel = new MethodTableModel(this);
		methodTable.setModel(tableModel);
		if(selectable) {
			// 30 pixels for the checkbox column and 760 for the method text.
			com.lanbevan.gui.utils.SwingUtils.setColumnWidths(methodTable, new int[] { 30, 760 });
		} else {
			// Width 0 hides column 0 when rows are not selectable, leaving the space to the method
			// column.
			com.lanbevan.gui.utils.SwingUtils.setColumnWidths(methodTable, new int[] {  0, 790 });
		}
	}

	/**
	 * Items follow the JDI method order, type by type in list order. Methods already in oldItems
	 * reuse their MethodInfo, or with several types and super types take its mark, matched by
	 * Method, so marks survive. Methods no longer listed are
	 * dropped. With super types, a method inherited by several listed types appears once per type.
	 * Each item records the listed type, not the declaring type.
	 */
	ArrayList<MethodInfo>collectItems(ArrayList<ReferenceType>referenceTypes, boolean includeSuperTypes,
			ArrayList<MethodInfo>oldItems) {
		Iterator<Method> it;
		// Maps each old Method to its item; when one Method occurred in several old items, the
		// last one put wins.
		HashMap<Method, MethodInfo>methodMap = new HashMap<Method, MethodInfo>();
		if(oldItems != null) {
			for(Iterator<MethodInfo> it2 = oldItems.iterator(); it2.hasNext(); ) {
				MethodInfo methodInfo = it2.next();
				methodMap.put(methodInfo.method, methodInfo);
			}
		}
		ArrayList<MethodInfo>items = new ArrayList<MethodInfo>();
		// A single type reuses the old item objects directly, so the mark and display flags carry
		// over unchanged.
		if(referenceTypes.size() == 1) {
			ReferenceType referenceType = referenceTypes.get(0);
			List<Method> la;
			if(includeSuperTypes) {
				la = referenceType.allMethods();
			} else {
				la = referenceType.methods();
			}
			for(Iterator<Method> it2 = la.iterator(); it2.hasNext(); ) {
				Method method = it2.next();
				if(methodMap.containsKey(method)) {
					MethodInfo methodInfo = methodMap.get(method);
					items.add(methodInfo);
				} else { // a new item was found
					MethodInfo methodInfo = new MethodInfo(method, referenceType);
					items.add(methodInfo);
				}
			}
		} else {
			if(includeSuperTypes) {
				for(Iterator<ReferenceType> it2 = referenceTypes.iterator(); it2.hasNext(); ) {
					ReferenceType referenceType = it2.next();
					List<Method> la = referenceType.allMethods();
					for(it = la.iterator(); it.hasNext(); ) {
						Method method = it.next();
						if(methodMap.containsKey(method)) {
							// A new item per listed type keeps that type on each row, and only the
							// mark is copied from the old item; two listed types that both inherit
							// one method give two rows, each marked like the mapped old item.
							MethodInfo methodInfo = new MethodInfo(method, referenceType);
							methodInfo.marked = methodMap.get(method).marked;
							items.add(methodInfo);
						} else { // a new item was found
							MethodInfo methodInfo = new MethodInfo(method, referenceType);
							items.add(methodInfo);
						}
					}
				}
			} else {
				// Without super types, old items are reused directly as in the single-type case.
				for(Iterator<ReferenceType> it2 = referenceTypes.iterator(); it2.hasNext(); ) {
					ReferenceType referenceType = it2.next();
					List<Method> la = referenceType.methods();
					for(Iterator<Method> it3 = la.iterator(); it3.hasNext(); ) {
						Method method = it3.next();
						if(methodMap.containsKey(method)) {
							MethodInfo methodInfo = methodMap.get(method);
							items.add(methodInfo);
						} else { // a new item was found
							MethodInfo methodInfo = new MethodInfo(method, referenceType);
							items.add(methodInfo);
						}
					}
				}
			}
		}
		return items;
	}

	/**
	 * Row menu for selectable mode: Select and Unselect act on the selected rows, Copy puts their
	 * text on the clipboard, and Select all and Unselect all act on every visible item.
	 */
	private void createTableMenu() {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem selectItem = null, unselectItem = null, copyItem = null;
		JMenuItem selectAllItem = null, unselectAllItem = null;
		menu.add(selectItem = new JMenuItem(GUI.getString("dlg_btn_Select"))); // Select
		selectItem.addActionListener(new SelectRowsAction(this));
		menu.add(unselectItem = new JMenuItem(GUI.getString("str_unselect"))); // Unselect
		unselectItem.addActionListener(new UnselectRowsAction(this));
		menu.add(copyItem = new JMenuItem(GUI.getString("str_copy")));
		copyItem.addActionListener(new CopyRowsAction(this));
		menu.addSeparator();
		menu.add(selectAllItem = new JMenuItem(GUI.getString("str_select_all")));
		selectAllItem.addActionListener(new SelectAllAction(this));
		menu.add(unselectAllItem = new JMenuItem(GUI.getString("str_unselect_all")));
		unselectAllItem.addActionListener(new UnselectAllAction(this));
		methodTable.setComponentPopupMenu(menu);
	}

	/**
	 * Confirm the method selection
	 */
	final void confirmSelection() {
		// Selectable mode hands back all items, hidden ones included; chooseMethods then keeps
		// only the marked ones.
		if(selectable) {
			selectedMethods = allItems;
		} else {
			int selectedRow = methodTable.getSelectedRow();
			// With no row selected, the dialog stays open after the message.
			if(selectedRow < 0) {
			    com.lanbevan.gui.ui.OptionDialogs.showInfoDialog(this, GUI.getString("str_msg_select_item_first"));
			} else {
				MethodInfo methodInfo = visibleItems.get(selectedRow);
				selectedMethods = new ArrayList<MethodInfo>();
				selectedMethods.add(methodInfo);
				dispose();
			}
			return;
		}
		dispose();
	}

	final void cancel() {
        // selectedMethods is not touched, so it stays null and chooseMethods reports a cancel.
        dispose();
	}

    /**
     * Returns null for an empty type list or when the dialog closes without OK; otherwise the
     * marked methods of every item in selectable mode, including ones the search hid, or the
     * single chosen method.
     */
    public static ArrayList<Method> chooseMethods(Window parent, ArrayList<ReferenceType>referenceTypes,
            boolean selectable, boolean applyPredefinedFilters) {
	    if(referenceTypes.size() <= 0) {
			return null;
	    }
	    MethodSelectDialog dialog = new MethodSelectDialog(parent, referenceTypes, selectable, applyPredefinedFilters);
		dialog.setTitle(GUI.getString("str_select_methods"));
		dialog.pack();
		// Null centres the dialog on the screen.
		dialog.setLocationRelativeTo(null);
		// The dialog is modal, so this call blocks until dispose runs; selectedMethods is read
		// only after that.
		dialog.setVisible(true);
		if(dialog.selectedMethods == null) {
			return null;
		}
		ArrayList<Method>selectedMethods = new ArrayList<Method>();
		for(Iterator<MethodInfo> it =  dialog.selectedMethods.iterator(); it.hasNext(); ) {
			MethodInfo methodInfo = it.next();
			if(selectable) {
				if(!methodInfo.marked) continue;
			}
			selectedMethods.add(methodInfo.method);
		}
		return selectedMethods;
    }

	private void initComponents() {
		JPanel panel1 = new JPanel();
        // Two rows: row 0 holds the search bar and table, row 1 the OK and Cancel toolbar, inside
        // 10-pixel margins, with a preferred size of 800 by 700.
        panel1.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
		contentPanel = panel1;
		panel1.setPreferredSize(new Dimension(800,700));
		JPanel toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel1.add(toolbarPanel, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 1,
			0, 3, 3, 1,
			null, null, null));
		// The spacer takes column 0 and grows, pushing the button panel to the right edge.
		final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
		toolbarPanel.add(spacer1, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 0, 1, 6,
		    1, null, null, null));
		JPanel panel2 = new JPanel();
        // The true flag gives OK and Cancel the same width.
        panel2.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
		toolbarPanel.add(panel2, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1,
			0, 3, 3, 3, null,
			null, null));
		okButton = new JButton();
		okButton.setText("OK");
		panel2.add(okButton, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 0, 1, 3,
		    0, null, null, null));
		cancelButton = new JButton();
		cancelButton.setText("Cancel");
		panel2.add(cancelButton, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, 0, 1, 3,
		    0, null, null, null));
		JPanel panel3 = new JPanel();
        panel3.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel1.add(panel3, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 0, 3,
		    3, 3, null, null, null));
		searchField = new JTextField();
		// The search field sits in column 0 of row 0, anchored west, and grows horizontally from a
		// preferred width of 150.
		panel3.add(searchField, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 8,
		    1, 6, 0, null, new Dimension(150, -1), null));
		searchButton = new JButton();
		// The caption comes from the com/lang bundle and may carry an '&' mnemonic marker.
		setMnemonicText(searchButton, ResourceBundle.getBundle("com/lang").getString("dlg_search_search"));
		panel3.add(searchButton, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, 0, 1, 3,
		    0, null, null, null));
		browseButton = new JButton();
		browseButton.setText("...");
		panel3.add(browseButton, new com.intellij.uiDesigner.core.GridConstraints(0, 2, 1, 1, 0, 1, 3,
		    0, null, null, null));
		final JScrollPane scrollPane1 = new JScrollPane();
		// The table's scroll pane spans all three columns of row 1 and grows both ways.
		panel3.add(scrollPane1, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 3, 0, 3,
		    7, 7, null, null,
		    null));
		methodTable = new JTable();
		scrollPane1.setViewportView(methodTable);
    }

	// '&' marks the mnemonic character, "&&" stands for a literal '&'
	private void setMnemonicText(AbstractButton comp, String caption) {
		StringBuffer buffer = new StringBuffer();
		boolean mnemonicChar = false;
		char mnemonic = (char)0;
		int mnemonicIndex = -1;
		// Example: "Fo&o &Bar" gives the text "Foo Bar" with mnemonic 'o' at index 2, since the
		// second marker is dropped without changing the mnemonic; "A&&B" gives "A&B" with no
		// mnemonic.
		for(int i = 0; i < caption.length(); i ++) {
			if(caption.charAt(i) == '&') {
				i ++;
				// A trailing '&' has nothing after it and is dropped.
				if(i == caption.length()) break;
				if(!mnemonicChar) {
					if(caption.charAt(i) != '&') {
						mnemonicChar = true;
						mnemonic = caption.charAt(i);
						// The index is taken in the output text, so markers removed earlier do not
						// shift it.
						mnemonicIndex = buffer.length();
					}
				}
			}
			buffer.append(caption.charAt(i));
		}
		comp.setText(buffer.toString());
		// Without a marker the button gets its text only.
		if(mnemonicChar) {
			comp.setMnemonic(mnemonic);
			comp.setDisplayedMnemonicIndex(mnemonicIndex);
		}

	}
}
