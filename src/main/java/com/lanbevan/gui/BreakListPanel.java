/*
 * Panel listing breakpoints in a sortable table backed by the BreakManager singleton's table
 * model, with a hidden search bar at the bottom and right-click menus. Mouse, key and menu
 * listeners call back into the package methods here. Those methods turn selected view rows into
 * model rows and pass the breakpoint ids from column 0 to BreakManager for edit and delete, or
 * have it import and export list files. matchesCurrentPosition is a static helper that opens the
 * source of a breakpoint.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FontMetrics;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.HighlightTableCellRenderer;
import com.lanbevan.gui.ui.ObfuscatedFreeTable;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.MenuFontUtils;
import com.lanbevan.gui.utils.SwingUtils;
import com.lanbevan.gui.utils.TextSearchUtils;
import com.lanbevan.gui.utils.TextUtils;

/**
 * 断点列表
 *
 */
@SuppressWarnings("serial")
public class BreakListPanel extends JPanel{
	ObfuscatedFreeTable table = null;
	HighlightTableCellRenderer renderer = new HighlightTableCellRenderer();
	JPanel searchBar = null;
	JTextField searchField;
	
	public BreakListPanel() {
		super(new BorderLayout());
		
		// The table and the sorter below share the singleton's model, so each view row index must
		// go through convertRowIndexToModel before model values are read.
		table = new ObfuscatedFreeTable(BreakManager.getInstance().tableModel);
		table.setDefaultRenderer(Object.class, renderer);
		BreakManager.getInstance().tableModel.addTableModelListener(new BreakListPanelListener(BreakListPanel.this));

		final JScrollPane scrollPanel = new JScrollPane(table);
		add(scrollPanel, BorderLayout.CENTER);

		Object ret[] = TextSearchUtils.createSearchBar(GUI.getString("str_search")+":", GUI.getString("str_filter"), new SelectBreakListener(BreakListPanel.this), new HideBreakListener(BreakListPanel.this));
		searchBar = (JPanel)ret[0];
		searchField = (JTextField)ret[1];

		add(searchBar, BorderLayout.SOUTH);
		searchBar.setVisible(false);

		// Row height is raised only for fonts larger than 14, taken from the font's line height.
		if(GUI.fontSize > 14) {
			FontMetrics metrics = table.getFontMetrics(GUI.font);
			int height = metrics.getHeight();
			table.setRowHeight(height);
		}
		
		final TableMouseHandler tableMouseHandler = new TableMouseHandler(BreakListPanel.this);
		table.addMouseListener(tableMouseHandler);
		
		scrollPanel.addMouseListener(new ScrollPaneMouseListener(BreakListPanel.this));
		table.addKeyListener(new BreakKeyListener(BreakListPanel.this));
		
		final TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(BreakManager.getInstance().tableModel);
		table.setRowSorter(sorter);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		// Widths for the four columns; AUTO_RESIZE_LAST_COLUMN makes the last one absorb resizing.
		SwingUtils.setColumnWidths(table, new int[]{30, 60, 400, 1000});
		table.setHtmlTooltips(true);
	}
	
	/**
	 * Opens the source for a breakpoint and returns true once some editor shows it, or false for
	 * null, unknown types, or when no source opens. A decimal position below zero becomes "c:"
	 * plus the class name, so "-1" for class Foo becomes "c:Foo". With file path ids, one file is
	 * chosen (the chooser picks among several, and a null choice gives up). An open session's line
	 * for the break wins, then the file and then the class source are tried.
	 */
	public static boolean matchesCurrentPosition(BreakInfo binfo) {
		if(binfo != null) {
			String posVal = binfo.getPos();
			if(TextUtils.isParsableInRadix(posVal, 10)) {
				if(Integer.valueOf(posVal) < 0) {
					posVal = "c:" + binfo.mClassName;
				}
			}
			
			ArrayList<String> filePathIdArr = binfo.getFilePathId();
			if(filePathIdArr.size() > 0) {
				String filePathId = null;
				if(filePathIdArr.size() > 1) {
					filePathId = SourceIndex.chooseSourceFile(filePathIdArr, null);
				}else if(filePathIdArr.size() == 1) {
					filePathId = filePathIdArr.get(0);
				}
				if(filePathId == null) {
					return false;
				}
				SourceEditorPanel session = GUI.getDebugSession(filePathId);
				if(session != null) {
					String lineNo = session.getBreakInfoLine(binfo);
					if(lineNo != null) {
						posVal = lineNo;
					}
				}
				if(GUI.showSource(filePathId, posVal)) {
					return true;
				}
				if(GUI.showClassSource(binfo.mClassName, posVal)) {
					return true;
				}
				return false;
			}
			
			// Without file ids the earlier position is dropped, and the position comes from the
			// break type; a line break with a negative line number falls back to the class name.
			posVal = "0";
			if(binfo.mBreakType == BreakInfo.BREAK_TYPE_LINE) {
				if(binfo.mLineNo < 0) {
					posVal = binfo.mClassName;
				}else {
					posVal = String.valueOf(binfo.mLineNo);
				}
			}else if(binfo.mBreakType == BreakInfo.BREAK_TYPE_METHOD) {
				posVal = binfo.mMethod;
			}else if(binfo.mBreakType == BreakInfo.BREAK_TYPE_MODIFY_VAR || binfo.mBreakType == BreakInfo.BREAK_TYPE_ACCESS_VAR) {
				posVal = binfo.mVariable;
			}else {
				return false;
			}
			if(GUI.showClassSource(binfo.mClassName, posVal)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the row popup: enable, disable, edit and delete appear only when rows are selected,
	 * while locate, add, search, load and save always do.
	 */
	final void showListMenu(Component comp, int at_x, int at_y) {
		JTable table = (JTable)comp;
		final JPopupMenu popup = new JPopupMenu();
		
		if(table.getSelectedRowCount()>0) {
			JMenuItem menuEdit = new JMenuItem(GUI.getString("str_enable_sel"));
			menuEdit.addActionListener(new EnableBreakListener(BreakListPanel.this, table));
			popup.add(menuEdit);
			
			JMenuItem menuCopy = new JMenuItem(GUI.getString("str_disable_sel"));
			menuCopy.addActionListener(new DisableBreakListener(BreakListPanel.this, table));
			popup.add(menuCopy);
			
			popup.addSeparator();
		}
		
		JMenuItem menuLocate = new JMenuItem(GUI.getString("str_locate_source"));
		menuLocate.addActionListener(new ShowBreakInfoListener(BreakListPanel.this, table));
		MenuFontUtils.makeBold(menuLocate);
		popup.add(menuLocate);
		
		JMenuItem menuAdd = new JMenuItem(GUI.getString("menu_title_add"));
		menuAdd.addActionListener(new BreakAtFrameListener(BreakListPanel.this));
		popup.add(menuAdd);
		
		if(table.getSelectedRowCount()>0) {
			JMenuItem menuEdit = new JMenuItem(GUI.getString("menu_title_edit"));
			menuEdit.addActionListener(new EditBreakAction(BreakListPanel.this));
			popup.add(menuEdit);
		}
		
		if(table.getSelectedRowCount()>0) {
			JMenuItem menuDel = new JMenuItem(GUI.getString("str_delete"));
			menuDel.addActionListener(new DeleteBreakAction(BreakListPanel.this));
			popup.add(menuDel);
		}
		
		JMenuItem menuSearch = new JMenuItem(GUI.getString("str_search"));
		menuSearch.addActionListener(new SearchBarAction(BreakListPanel.this));
		popup.add(menuSearch);
		
		popup.addSeparator();
		
		JMenuItem menuLoad = new JMenuItem(GUI.getString("menu_title_load_breakList"));
		menuLoad.addActionListener(new LoadBreakListAction(BreakListPanel.this));
		popup.add(menuLoad);
		
		JMenuItem menuSave = new JMenuItem(GUI.getString("menu_title_save_breakList"));
		menuSave.addActionListener(new SaveBreakListAction(BreakListPanel.this));
		popup.add(menuSave);
        
		// The popup's size is read before it is shown, and half of it is added to the click point.
		popup.show(comp, at_x+popup.getWidth()/2, at_y+popup.getHeight()/2);
	}

	/**
	 * Acts only when exactly one row is selected; the view row is mapped to the model, and its
	 * column 0 id string is parsed as a long for BreakManager.
	 */
	void editSelected() {
		DefaultTableModel model = (DefaultTableModel)table.getModel();
		if(table.getSelectedRowCount()==1) {
			int rowIndex = table.getSelectedRow();
			rowIndex = table.convertRowIndexToModel(rowIndex);
			String indexStr = (String) model.getValueAt(rowIndex, 0);
			long index = Long.valueOf(indexStr);
			BreakManager.getInstance().editBreak(index);
		}
	}

	/**
	 * Collects the ids of all selected rows, asks for confirmation only if at least one has a
	 * non-empty value in column 3, and removes them sorted numerically. With no selection the list
	 * stays empty, and nothing is asked or removed.
	 */
	void deleteSelected() {
		int rows[] = table.getSelectedRows();
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        ArrayList<String> delList = new ArrayList<String>();
        
        // first, find out if confirm is needed
        boolean confirmNeeded = false;
        for(int row : rows) {
        	int rowIndex = table.convertRowIndexToModel(row);
        	delList.add((String) model.getValueAt(rowIndex, 0));
        	
        	// Once one row needs confirmation, column 3 of the remaining rows is no longer
        	// checked.
        	if(confirmNeeded==false) {
        		String varName = (String) model.getValueAt(rowIndex, 3);
        		if(varName!=null && varName.isEmpty()==false) {
        			confirmNeeded = true;
        		}
        	}
        }
        
		// user confirm is needed
		if(confirmNeeded) {
			String msgDel = GUI.getString("str_msg_delete_break");
			final String title = GUI.getString("str_confirm");
			int rt = OptionDialogs.showConfirmDialog(null, msgDel, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if(rt != JOptionPane.YES_OPTION) {
				return;
			}
		}
		
		delList.sort(new NumericStringComparator(BreakListPanel.this));
		
		if(delList.size() > 0) {
			BreakManager.getInstance().removeBreaksByIds(delList); 
		}
	}

	/**
	 * Popup without the selection-dependent items, offering only add, search, load and save.
	 */
	final void showEmptyMenu(Component comp, int at_x, int at_y) {
		final JPopupMenu popup = new JPopupMenu();
		
		JMenuItem menuAdd = new JMenuItem(GUI.getString("menu_title_add"));
		menuAdd.addActionListener(new BreakAtFrameListener(BreakListPanel.this));
		popup.add(menuAdd);
		
		JMenuItem menuSearch = new JMenuItem(GUI.getString("str_search"));
		menuSearch.addActionListener(new SearchBarAction(BreakListPanel.this));
		popup.add(menuSearch);
		
		popup.addSeparator();
		
		JMenuItem menuLoad = new JMenuItem(GUI.getString("menu_title_load_breakList"));
		menuLoad.addActionListener(new LoadBreakListAction(BreakListPanel.this));
		popup.add(menuLoad);
		
		JMenuItem menuSave = new JMenuItem(GUI.getString("menu_title_save_breakList"));
		menuSave.addActionListener(new SaveBreakListAction(BreakListPanel.this));
		popup.add(menuSave);
        
		popup.show(comp, at_x+popup.getWidth()/2, at_y+popup.getHeight()/2);
	}

	/**
	 * Imports the chosen file by its absolute path as is, with no extension check, then refreshes
	 * the table UI.
	 */
	void loadBreakList() {
		JFileChooser fc = new FileChooser();
		fc.setFileFilter(new ExtensionFileFilter("brk", "Breakpoint List"));
		int rt = fc.showOpenDialog(BreakListPanel.this);
		if(rt == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String breakListPath = file.getAbsolutePath();
			
			BreakManager.getInstance().importBreaks(breakListPath);
			table.updateUI();
		}
	}

	void saveBreakList() {
		JFileChooser fc = new FileChooser();
		fc.setFileFilter(new ExtensionFileFilter("brk", "Breakpoint List"));
		int rt = fc.showSaveDialog(BreakListPanel.this);
		if(rt == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String breakListPath = file.getAbsolutePath();
			// Choosing "list" saves to "list.brk"; the check is case-sensitive, so "list.BRK"
			// becomes "list.BRK.brk".
			if(!breakListPath.endsWith(".brk")) {
				breakListPath += ".brk";
			}
			
			BreakManager.getInstance().exportBreaks(breakListPath);
		}
	}
}
