package com.lanbevan.gui.uml;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ui.HighlightTableCellRenderer;
import com.lanbevan.gui.utils.MenuFontUtils;
import com.lanbevan.gui.utils.SwingUtils;
import com.lanbevan.gui.utils.TextSearchUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class TracePanel {
	private JTable table;
	public JPanel panel;
	private JScrollPane scrollPane;
	TraceTableModel model = null;
	JPanel searchPanel;
	JTextField searchField;
	ArrayList<TraceFilter> allRows;//all rows in view
	ArrayList<TraceFilter> visibleRows;//visible rows after filtering in table
	HashMap<String, TraceConfig> configs;
	HighlightTableCellRenderer renderer;

	public TracePanel() {
		this.buildPanel();
		this.allRows = new ArrayList<>();
		this.visibleRows = null;
		this.configs = null;
		this.renderer = new HighlightTableCellRenderer();
		this.initComponents();
	}

	void initComponents() {
		this.panel.remove(this.scrollPane);
		this.panel.add(this.scrollPane, "Center");
		this.table.setDefaultRenderer(Object.class, this.renderer);
		SwingUtils.fitRowHeightToFont(this.table);
		this.model = new TraceTableModel(this);
		Object[] searchBar = TextSearchUtils.createSearchBar(GUI.getString("str_search") + ":", GUI.getString("str_filter"), new SearchListener(this), new ClearSearchListener(this));
		this.searchPanel = (JPanel)searchBar[0];
		this.searchField = (JTextField)searchBar[1];
		this.panel.add(this.searchPanel, "South");
		this.searchPanel.setVisible(false);
		this.reloadRows();
		this.table.setModel(this.model);
		SwingUtils.setColumnWidths(this.table, new int[]{50, 650, 50, 600});
		this.table.addMouseListener(new TraceMouseListener(this));
		this.table.addKeyListener(new TraceKeyListener(this));
	}

	public void reloadRows() {
		this.configs = UmlTraceManager.getInstance().nodeMap;
		if (this.configs != null) {
			this.allRows = new ArrayList<>();
			this.allRows.addAll(UmlTraceManager.getInstance().traceList);
			this.model.setFilter(this.model.filter);
			((DefaultTableModel)this.table.getModel()).fireTableDataChanged();
		}
	}

	final void setSelectedEnabled(boolean enabled) {
		ArrayList<TraceConfig> affected = new ArrayList<>();
		int[] selectedRows = this.table.getSelectedRows();

		for(int viewRow : selectedRows) {
			TraceFilter row = this.visibleRows.get(viewRow);
			if (row.enabled == enabled) {
				continue;
			}
			row.enabled = enabled;
			if (row.type == '\u0000') {
				TraceConfig config = this.configs.get(row.key);
				if (config != null) {
					affected.add(config);
				}
			} else {
				for(String member : row.members) {
					TraceConfig config = this.configs.get(member);
					if (config != null && row.isMemberEnabled(member)) {
						affected.add(config);
					}
				}
			}
		}

		for(TraceConfig config : affected) {
			config.activateCount += enabled ? 1 : -1;
			UmlTraceManager.getInstance().applyNodeState(config);
		}

		for(int viewRow : selectedRows) {
			((DefaultTableModel)this.table.getModel()).fireTableRowsUpdated(viewRow, viewRow);
		}

	}

	final void showContextMenu(Component src, int x, int y) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem enableItem = new JMenuItem(GUI.getString("str_enable_sel"));
		enableItem.addActionListener(new EnableSelectedListener(this));
		menu.add(enableItem);
		JMenuItem disableItem = new JMenuItem(GUI.getString("str_disable_sel"));
		disableItem.addActionListener(new DisableSelectedListener(this));
		menu.add(disableItem);
		JMenuItem editItem = new JMenuItem(GUI.getString("menu_edit"));
		editItem.addActionListener(new EditSelectedListener(this));
		MenuFontUtils.makeBold(editItem);
		menu.add(editItem);
		menu.addSeparator();
		JMenuItem removeItem = new JMenuItem(GUI.getString("menu_title_delete_selected"));
		removeItem.addActionListener(new ReloadListener(this));
		menu.add(removeItem);
		menu.addSeparator();
		JMenuItem searchItem = new JMenuItem(GUI.getString("str_search"));
		searchItem.addActionListener(new ShowEditorListener(this));
		menu.add(searchItem);
		JMenuItem umlViewItem = new JMenuItem(GUI.getString("str_uml_trace_view"));
		umlViewItem.addActionListener(new ViewTraceListener(this));
		menu.add(umlViewItem);
		menu.show(src, x + menu.getWidth() / 2, y + menu.getHeight() / 2);
	}

	public void editSelectedRow() {
		if (this.table.getSelectedRowCount() > 0) {
			int selectedRow = this.table.getSelectedRow();
			TraceFilter row = this.visibleRows.get(selectedRow);
			TraceConfig config;
			if (this.table.getSelectedRowCount() == 1) {
				if (row.type == '\u0000') {
					config = this.configs.get(this.visibleRows.get(selectedRow).key);
					if (config != null) {
						UmlTraceManager.getInstance().modifyTrace(config.configName, new ReloadOnLoadListener(this), null);
					}
				} else {
					TraceListDialog.show(row);
					((DefaultTableModel)this.table.getModel()).fireTableRowsUpdated(selectedRow, selectedRow);
				}
			} else {
				ArrayList<TraceFilter> targets = new ArrayList<>();

				for(int viewRow : this.table.getSelectedRows()) {
					targets.add(this.visibleRows.get(viewRow));
				}

				UmlTraceManager.getInstance().modifyTraces(targets, new ReloadOnBatchListener(this));
				((DefaultTableModel)this.table.getModel()).fireTableRowsUpdated(selectedRow, selectedRow);
			}

		}
	}

	void deleteSelected() {
		new ArrayList<>();

		for(int viewRow : this.table.getSelectedRows()) {
			UmlTraceManager.getInstance().removeTrace(this.visibleRows.get(viewRow));
		}

		this.reloadRows();
	}

	private void buildPanel() {
		this.panel = new JPanel();
		this.panel.setLayout(new BorderLayout(0, 0));
		this.scrollPane = new JScrollPane();
		this.panel.add(this.scrollPane, "North");
		this.table = new JTable();
		this.scrollPane.setViewportView(this.table);
	}
}
