/*
 * Shows the classes loaded in a debugged JVM, either as a package tree or, once a filter is typed,
 * as a flat table of matching nodes kept in rowNodes. The constructor lays out the widgets, wires
 * the filter field, return button, mouse, drag, project and VM event listeners, and creates a root
 * whose only child is the "CLASSES" summary node; reloadClasses later adds each loaded
 * ReferenceType under that child. Tree and table context menus collect the selected types,
 * descending into package nodes and dropping duplicates. They pass those types to static helpers
 * that open breakpoint dialogs, or to printers that write class details and instance lists through
 * GUI.print. The active view is read from tableScroll visibility, so every selection helper
 * branches on it, and table row indexes are looked up directly in rowNodes.
 */
package com.lanbevan.gui.classtree;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.lanbevan.debug.AppConfig;
import com.lanbevan.debug.DebuggerException;
import com.lanbevan.debug.ExecutionListener;
import com.lanbevan.debug.DebugEventListener;
import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.BreakSettingDialog;
import com.lanbevan.gui.BreakpointDialog;
import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.FrameState;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.VmSession;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.tree.SearchTree;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.ObfuscatedFreeTable;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.MenuFontUtils;
import com.lanbevan.gui.utils.TextComponentHelper;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.TreeExpansionHelper;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMDisconnectedException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.dnd.DragSource;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreePath;
import java.awt.dnd.DnDConstants;
import javax.swing.ListSelectionModel;
import com.sun.jdi.request.EventRequest;

/**
 * Each instance is tied to the AppConfig of the VmSession it was built with. The static helpers
 * (breakOnClasses, breakOnMethods, printInstances, listInstanceNames, setBreakInfoFromMethod) use
 * only their arguments and global GUI state, so they can be called without a browser.
 */
public class ClassBrowser {
	/**
	 * 类浏览器主面板，包含过滤输入区、树形结构与表格模式切换容器。
	 */
	public JPanel mainPanel;
	/**
	 * 表格模式下展示类筛选结果的组件，支持多选、自定义渲染与鼠标交互。
	 */
	ObfuscatedFreeTable classTable;
	/**
	 * 顶部过滤输入框，承载当前筛选条件。
	 */
	JTextField filterField;
	/**
	 * 类树视图的滚动容器。
	 */
	JScrollPane treeScroll;
	/**
	 * 表格视图的滚动容器。
	 */
	JScrollPane tableScroll;
	/**
	 * buildUi gives this label its text and mnemonic from the resource bundle; initListeners then
	 * replaces the text with the localized "filter" string plus a colon.
	 */
	private JLabel filterLabel;
	/**
	 * Supplies the loaded classes for reloadClasses and receives the VM event forwarder registered
	 * in initListeners.
	 */
	private AppConfig vmSource;
	/**
	 * Copied from GUI.frameState when the browser is constructed.
	 */
	FrameState displayState;
	/**
	 * 树形视图，展示类的层级结构。
	 */
	public SearchTree classTree;
	private JButton returnButton;
	/**
	 * Hidden "[root]" node whose child 0 is the summary node, named either CLASSES or
	 * CLASSES(Loading). rebuildRoot and setLoadingRoot replace this node instead of clearing it,
	 * which drops every type added earlier.
	 */
	ClassTreeNode rootNode;
	/**
	 * Table row i shows rowNodes.get(i). applyFilter clears and refills the list, and
	 * setTreeVisible(false) empties it, so selected row numbers from classTable index straight
	 * into it.
	 */
	ArrayList<ClassTreeNode> rowNodes;
	/**
	 * When true, applyFilter also refreshes mainPanel before matching, not only after it.
	 */
	boolean autoRefresh = true;
	public boolean updating = false;
	/**
	 * Recent filter strings. applyFilter pushes to it through AppSettings.pushRecent, and the
	 * filter field's popup menu offers them next to the Clear item.
	 */
	LinkedList<String> filterHistory = new LinkedList();
	/**
	 * Text of the summary node once loading is done; reloadClasses writes it back onto child 0
	 * after adding the types.
	 */
	static String CLASSES_ROOT_NAME = "CLASSES";
	private static String LOADING_ROOT_NAME = "CLASSES(Loading)";
	Timer refreshTimer = null;
	boolean suspended = false;
	/**
	 * While true, addBreakItems disables the static field, instance, subclass instance and info
	 * items and gives them a "wait" tooltip.
	 */
	public boolean busy = false;

	/**
	 * buildUi must run first because every later step uses the widgets it creates. rowNodes must
	 * exist before the table model and listeners read it.
	 */
	public ClassBrowser(VmSession vmSession) {
		buildUi();
		this.rowNodes = new ArrayList();
		this.displayState = GUI.frameState;
		this.vmSource = vmSession.getVm();

		// Pressing Enter in the filter field is handled by EnterKeyListener.
		this.filterField.addKeyListener(new EnterKeyListener(this));

		// The filter field's popup gets this Clear item followed by the entries from
		// filterHistory.
		ArrayList menuItems = new ArrayList();
		JMenuItem clearFilterItem = new JMenuItem(GUI.getString("menu_title_clear"));
		clearFilterItem.addActionListener(new ClearFilterListener(this));
		menuItems.add(clearFilterItem);
		TextComponentHelper.addPopupMenu(this.filterField, this.filterHistory,
				menuItems);

		this.returnButton.addActionListener(new ReturnButtonListener(this));
		this.returnButton.setToolTipText(GUI.getString("str_search"));

		this.filterField.grabFocus();

		// Listeners are installed before the first root is built, so the tree already has its
		// renderer when rebuildRoot hands it the root.
		initListeners();
		rebuildRoot();
		this.classTree.setDragEnabled(true);
		this.classTable.setDragEnabled(true);
		// Several separate row ranges can be selected at once.
		this.classTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The tree and the table each get their own drag gesture recognizer, so a drag can start
		// from whichever view is showing.
		DragSource.getDefaultDragSource()
				.createDefaultDragGestureRecognizer(this.classTree, DnDConstants.ACTION_COPY_OR_MOVE,
						new TreeDragListener(this));
		DragSource.getDefaultDragSource()
				.createDefaultDragGestureRecognizer(this.classTable, 3,
						new RowDragListener(this));

		// When no VM is connected, setTreeVisible(false) resets the root, empties the table and
		// disables the tree and the return button.
		setTreeVisible(GUI.connected);
	}

	private void initListeners() {
		this.filterLabel.setText(GUI.getString("str_filter") + ":");
		// Table cells holding ClassTreeNode values are drawn by TreeTableCellRenderer, so rows
		// look like tree nodes.
		this.classTable.setDefaultRenderer(ClassTreeNode.class,
				new TreeTableCellRenderer(this));
		this.classTable.setModel(new ClassTableModel(this));
		// The table is shown without a column header.
		this.classTable.setTableHeader(null);
		this.classTable.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		// HideWindowTask is queued to run later on the Swing event thread, after construction has
		// finished.
		SwingUtilities.invokeLater(new HideWindowTask(this));

		this.classTable.addMouseListener(new TreeMouseListener(this));
		this.classTable.setTooltipProvider(new CellTextProvider(this));

		// ProjectChangeListener is registered with the shared ProjectManager, so project changes
		// reach this browser.
		ProjectManager.getInstance().addListener(new ProjectChangeListener(this));

		ClassTreeMouseListener listener = new ClassTreeMouseListener(this);
		this.classTree.addMouseListener(listener);
		this.classTree.setCellRenderer(new TreeNodeRenderer(this));

		// One forwarder object is registered under both listener interfaces; the casts choose the
		// matching addListener overload for each.
		VmEventForwarder eventForwarder = new VmEventForwarder(this);
		this.vmSource.addListener((DebugEventListener) eventForwarder);
		this.vmSource.addListener((ExecutionListener) eventForwarder);
	}

	/**
	 * Replaces the whole root with a new one that holds only the CLASSES summary node, so types
	 * added earlier are discarded until reloadClasses runs again.
	 */
	void rebuildRoot() {
		this.rootNode = createRootNode(CLASSES_ROOT_NAME);
		this.classTree.setupDateNode(this.rootNode);
		this.classTree.mTooltipPathFilterCount = 2;
	}

	/**
	 * Joins one "instance:" + path line per node, with newlines between lines and none at the end.
	 * For nodes with paths a.B and c.D the result is "instance:a.B\ninstance:c.D"; an empty list
	 * gives "".
	 */
	public static String formatInstances(ArrayList<ClassTreeNode> nodes) {
		StringBuilder formatted = new StringBuilder();

		for (ClassTreeNode node : nodes) {
			if (formatted.length() > 0) {
				formatted.append("\n");
			}

			formatted.append("instance:").append(node.getPath());
		}

		return formatted.toString();
	}

	/**
	 * In table mode each selected row index is looked up in rowNodes. In tree mode each selected
	 * row is resolved to its ItemNode, whose item is the ClassTreeNode. In both cases the lines
	 * follow the order of the selected row array.
	 */
	public String getSelectedText() {
		if (this.tableScroll.isVisible()) {
			ArrayList listItems = new ArrayList();
			int[] rows = this.classTable.getSelectedRows();

			for (int row : rows) {
				listItems.add(this.rowNodes.get(row));
			}

			return formatInstances(listItems);
		}
		ArrayList listItems = new ArrayList();

		for (int row : this.classTree.getSelectionRows()) {
			listItems.add(((ItemNode) this.classTree.getPathForRow(row)
					.getLastPathComponent()).getItem());
		}

		return formatInstances(listItems);
	}

	public void setTreeVisible(boolean visible)
  {
    // Hiding also puts the panel back into tree mode with an empty table and no hint, so a later
    // reconnect starts from a clean state.
    if (!visible)
	{
      rebuildRoot();
      this.rowNodes.clear();
      this.classTable.updateUI();
      
      this.treeScroll.setVisible(true);
      this.tableScroll.setVisible(false);
      this.classTree.setHintKey("");
    }
    this.classTree.setVisible(visible);
    this.classTree.setEnabled(visible);

    this.returnButton.setEnabled(visible);
  }

	/**
	 * Uses the right-clicked row when it belongs to the selection, otherwise the lowest selected
	 * row. For example, with rows 2 and 5 selected, a click on row 7 gives row 2.
	 */
	private int getRowForMenu(int clickedRow) {
		return this.classTable.isRowSelected(clickedRow) ? clickedRow : this.classTable.getSelectedRow();
	}
	

	/**
	 * Builds the table context menu. Copy path, open source and search appear only when exactly
	 * one leaf row is selected; the breakpoint items appear whenever the selection resolves to at
	 * least one type.
	 */
	void showTableMenu(Component invoker, int x, int y) {
		JPopupMenu contextMenu = new JPopupMenu();
		int clickedRow = this.classTable.rowAtPoint(new Point(x, y));
		int selectedCount = this.classTable.getSelectedRowCount();

		// No menu is shown when no row is selected, which also keeps getRowForMenu from returning
		// -1.
		if (selectedCount <= 0) {
			return;
		}

		int effectiveRow = getRowForMenu(clickedRow);
		ClassTreeNode selectedNode = this.rowNodes.get(effectiveRow);
		ReferenceType selectedType = null;

		// A package row, or a selection of more than one row, leaves selectedType null and so
		// hides the single-class items.
		if (selectedNode.isLeaf() && (selectedCount == 1)) {
			selectedType = selectedNode.getType();
		}

		JMenuItem refreshItem = new JMenuItem(GUI.getString("menu_title_refresh"));
		refreshItem.addActionListener(new RefreshAction(this));
		contextMenu.add(refreshItem);
		contextMenu.addSeparator();

		if (selectedType != null) {
			JMenuItem copyPathItem = new JMenuItem(GUI.getString("str_copy_path"));
			copyPathItem.addActionListener(new CopyNodeNameAction(this, selectedNode));
			contextMenu.add(copyPathItem);

			JMenuItem openSourceItem = new JMenuItem(GUI.getString("str_open_source"));
			openSourceItem.addActionListener(new ViewNodeListener(this, selectedNode));
			MenuFontUtils.makeBold(openSourceItem);
			contextMenu.add(openSourceItem);
		}

		JMenuItem locateItem = new JMenuItem(GUI.getString("str_locate_in_tree"));
		locateItem.addActionListener(new LocateNodeListener(this, selectedNode));
		contextMenu.add(locateItem);

		// All selected rows count here, not only the clicked one, so package rows add every class
		// beneath them.
		ArrayList selectedTypes = collectTableSelectedTypes();

		if ((selectedTypes != null) && (selectedTypes.size() > 0)) {
			contextMenu.addSeparator();
			addBreakItems(contextMenu, selectedTypes, selectedType);
		}

		if (selectedType != null) {
			contextMenu.addSeparator();
			JMenuItem copyTextItem = new JMenuItem(GUI.getString("str_search"));
			copyTextItem.addMouseListener(new CopyNodeTextMouseListener(this, selectedNode));
			contextMenu.add(copyTextItem);
		}

		// The popup is offset from the click point by half of the menu's current width and height.
		contextMenu.show(invoker, (x + (contextMenu.getWidth() / 2)), (y + (contextMenu.getHeight() / 2)));
	}

	/**
	 * Leaf rows add their type directly and package rows are walked by collectNodeTypes. The
	 * shared visited set keeps the first occurrence, so selecting package a and its class a.B
	 * lists a.B only once.
	 */
	ArrayList<ReferenceType> collectTableSelectedTypes() {
		ArrayList types = new ArrayList();
		HashSet visitedTypes = new HashSet();

		for (int row : this.classTable.getSelectedRows()) {
			ClassTreeNode node = this.rowNodes.get(row);

			if (node.isLeaf()) {
				ReferenceType type = node.getType();

				if (!visitedTypes.contains(type)) {
					types.add(type);
					visitedTypes.add(type);
				}
			} else {
				collectNodeTypes(node, types, visitedTypes);
			}
		}

		return types;
	}

	/**
	 * True if any selected table row or tree path is a package node rather than a class leaf.
	 */
	boolean hasExpandableSelection() {
		if (this.tableScroll.isVisible()) {
			for (int row : this.classTable.getSelectedRows()) {
				if (!this.rowNodes.get(row).isLeaf()) {
					return true;
				}
			}
			return false;
		}

		TreePath[] selectedPaths = this.classTree.getSelectionPaths();

		for (TreePath selectedPath : selectedPaths) {
			if (!((ItemNode) selectedPath.getLastPathComponent()).isLeaf()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True only when exactly one item is selected and that item is a package node.
	 */
	boolean isSingleExpandableSelected() {
		if (this.tableScroll.isVisible()) {
			if (this.classTable.getSelectedRowCount() != 1) {
				return false;
			}

			for (int row : this.classTable.getSelectedRows()) {
				if (!this.rowNodes.get(row).isLeaf()) {
					return true;
				}
			}

			return false;
		}
		TreePath[] selectedPaths = this.classTree.getSelectionPaths();

		if (selectedPaths.length != 1) {
			return false;
		}

		for (TreePath path : selectedPaths) {
			if (!((ItemNode) path.getLastPathComponent()).isLeaf()) {
				return true;
			}
		}

		return false;
	}

	boolean hasMultipleSelection() {
		if (this.tableScroll.isVisible()) {
			return this.classTable.getSelectedRowCount() > 1;
		}
		return this.classTree.getSelectionPaths().length > 1;
	}

	/**
	 * In table mode this returns the path of the lowest selected row. In tree mode the loop
	 * returns on the first selected path, and "" is returned only when the selection array is
	 * empty.
	 */
	String getFirstSelectedName() {
		if (this.tableScroll.isVisible()) {
			int row = this.classTable.getSelectedRow();
			return this.rowNodes.get(row).getPath();
		}
		for (TreePath path : this.classTree.getSelectionPaths()) {
			return ((ClassTreeNode) ((ItemNode) path.getLastPathComponent()).getItem())
					.getPath();
		}

		return "";
	}

	/**
	 * Builds the tree context menu from the current selection and the node under the mouse.
	 */
	void showTreeMenu(MouseEvent event, boolean addBreakpoint) {
		JPopupMenu contextMenu = new JPopupMenu();
		ReferenceType selectedType = null;

		// A single class is offered only when exactly one node is selected and the click lands on
		// a leaf; typeAtMouse returns null for package nodes.
		if (this.classTree.getSelectionCount() == 1) {
			selectedType = typeAtMouse(event);
		}

		JMenuItem refreshItem = new JMenuItem(GUI.getString("menu_title_refresh"));
		refreshItem.addActionListener(new RefreshPanelListener(this));
		contextMenu.add(refreshItem);
		contextMenu.addSeparator();

		if (selectedType != null) {
			JMenuItem copyPathItem = new JMenuItem(GUI.getString("str_copy_path"));
			copyPathItem.addActionListener(new CopySelectedNodesListener(this));
			contextMenu.add(copyPathItem);

			JMenuItem openSourceItem = new JMenuItem(GUI.getString("str_open_source"));
			openSourceItem.addActionListener(new ViewSelectedNodeListener(this));
			MenuFontUtils.makeBold(openSourceItem);
			contextMenu.add(openSourceItem);
			contextMenu.addSeparator();
		}

		TreePath clickedPath = this.classTree.getPathForLocation(event.getX(), event.getY());
		JMenu expandCollapseMenu = new JMenu(GUI.getString("str_expand_or_collapse"));

		// For one selected package node the helper adds its full set of expand and collapse items;
		// otherwise only expand-all and collapse-all are offered for the clicked path.
		if ((this.classTree.getSelectionCount() == 1) && (typeAtMouse(event) == null)) {
			TreeExpansionHelper.addTreeMenuItems(this.classTree, clickedPath, expandCollapseMenu);
		} else {
			TreeExpansionHelper.addTreeMenuItemsByMode(this.classTree, clickedPath, expandCollapseMenu, TreeExpansionHelper.modeExpandAll);
			TreeExpansionHelper.addTreeMenuItemsByMode(this.classTree, clickedPath, expandCollapseMenu, TreeExpansionHelper.modeCollapseAll);
		}

		contextMenu.add(expandCollapseMenu);

		ArrayList selectedTypes = collectTreeSelectedTypes();

		if ((selectedTypes != null) && (selectedTypes.size() > 0)) {
			contextMenu.addSeparator();
			addBreakItems(contextMenu, selectedTypes, selectedType);
		}

		if (selectedType != null) {
			contextMenu.addSeparator();
			JMenuItem searchItem = new JMenuItem(GUI.getString("str_search"));
			searchItem.addMouseListener(new CopySelectedTextMouseListener(this));
			contextMenu.add(searchItem);
		}

		contextMenu.show(event.getComponent(), event.getX(), event.getY());
	}

	/**
	 * Asks the user to confirm a slow command and returns true only when the dialog returns 0, the
	 * first option. The break helpers call it when more than 1000 types are selected.
	 */
	static boolean confirmLongOperation() {
		return (OptionDialogs.showConfirmDialog(
				GUI.instance, GUI.getString("str_long_time_command"),
				GUI.getString("str_confirm"), 0, 3) == 0);
	}

	/**
	 * Adds the breakpoint, trace and inspection items for the selected types. The method and line
	 * items are added only when the list is non-empty, which both menu builders check before
	 * calling.
	 */
	private void addBreakItems(JPopupMenu menu, ArrayList<ReferenceType> selectedTypes,
			ReferenceType singleType) {
		JMenuItem breakClassItem = new JMenuItem(GUI.getString("menu_break_classes"));
		breakClassItem.addMouseListener(new BreakOnClassesMouseListener(this, selectedTypes));
		menu.add(breakClassItem);

		JMenuItem breakInitItem = new JMenuItem(GUI.getString("menu_break_class_init"));
		breakInitItem.addMouseListener(new BreakOnNewInstancesMouseListener(this, selectedTypes));
		menu.add(breakInitItem);

		if ((selectedTypes != null) && (selectedTypes.size() > 0)) {
			JMenuItem breakMethodItem = new JMenuItem(GUI.getString("menu_break_methods"));
			breakMethodItem.addMouseListener(new WatchClassesMouseListener(this, selectedTypes));
			menu.add(breakMethodItem);

			JMenuItem breakLineItem = new JMenuItem(GUI.getString("menu_break_method_line"));
			breakLineItem.addMouseListener(new FilterClassesMouseListener(this, selectedTypes));
			menu.add(breakLineItem);
		}

		JMenuItem traceItem = new JMenuItem(GUI.getString("str_uml_trace"));
		traceItem.addMouseListener(new TraceClassesMouseListener(this, selectedTypes));
		menu.add(traceItem);
		menu.addSeparator();

		JMenuItem staticFieldItem = new JMenuItem(GUI.getString("str_static_field"));
		staticFieldItem.addMouseListener(new StaticFieldsMouseListener(this, selectedTypes));
		menu.add(staticFieldItem);
		// The four inspection items below follow the busy flag, so no new inspection can start
		// while one is running.
		staticFieldItem.setEnabled(!this.busy);

		if (this.busy) {
			staticFieldItem.setToolTipText(GUI.getString("str_wait_action"));
		} else {
			staticFieldItem.setToolTipText(GUI.getString("str_static_field"));
		}

		JMenuItem instanceItem = new JMenuItem(GUI.getString("str_instance"));
		instanceItem.addMouseListener(new InstancesMouseListener(this, selectedTypes));
		menu.add(instanceItem);
		instanceItem.setEnabled(!this.busy);

		if (this.busy) {
			instanceItem.setToolTipText(GUI.getString("str_wait_action"));
		} else {
			instanceItem.setToolTipText(GUI.getString("str_instance"));
		}

		JMenuItem subclassInstanceItem = new JMenuItem(GUI.getString("str_instance_with_subclass"));
		subclassInstanceItem.addMouseListener(new SubclassInstancesMouseListener(this, selectedTypes));
		subclassInstanceItem.setEnabled(!this.busy);

		if (this.busy) {
			subclassInstanceItem.setToolTipText(GUI.getString("str_wait_action"));
		} else {
			subclassInstanceItem.setToolTipText(GUI.getString("str_instance_with_subclass"));
		}

		menu.add(subclassInstanceItem);

		JMenuItem infoItem = new JMenuItem(GUI.getString("str_info"));
		infoItem.addMouseListener(new ClassInfoMouseListener(this, selectedTypes));
		menu.add(infoItem);
		infoItem.setEnabled(!this.busy);

		if (this.busy) {
			infoItem.setToolTipText(GUI.getString("str_wait_action"));
		} else {
			infoItem.setToolTipText(GUI.getString("str_info"));
		}
	}

	/**
	 * Splits Method.toString() into class and method. For "a.b.C.run(int)", argsText becomes
	 * "(int)", methodName becomes "run", and both mClassName and the returned value are "a.b.C".
	 * When there is no dot after the first character, methodName stays "" and the whole name
	 * becomes the class.
	 */
	public static String setBreakInfoFromMethod(Method classMethod,
			BreakInfo breakInfo) {
		String fullName = classMethod.toString();
		String argsText = "";

		if (fullName.contains("(")) {
			argsText = fullName.substring(fullName.indexOf("("));
			fullName = fullName.substring(0, fullName.indexOf("("));
		}

		String methodName = "";

		if (fullName.indexOf(".") > 0) {
			methodName = fullName.substring(fullName.lastIndexOf(".") + 1);
			fullName = fullName.substring(0, fullName.lastIndexOf("."));
		}

		breakInfo.mClassName = fullName;
		breakInfo.mMethod = (methodName + argsText);
		breakInfo.mBreakType = BreakInfo.BREAK_TYPE_METHOD;

		return fullName;
	}

	/**
	 * getLineLocations lets the user pick line locations from the given methods. The breakpoint
	 * dialog then opens in line-view mode when several lines were picked, or in new mode with
	 * class and line prefilled when exactly one was picked.
	 */
	public void breakOnLines(String filterName, ArrayList<Method> methodList,
			boolean focus) {
		ArrayList ignored = getLineLocations(methodList);
		BreakInfo breakInfo = new BreakInfo();

		breakInfo.mBeSuspend = false;
		breakInfo.mBreakType = BreakInfo.BREAK_TYPE_LINE;

		if (ignored.size() == 1) {
			// The class name is the text of Location.toString() before its last ':', and the line
			// comes from lineNumber().
			Location singleLocation = ((LineInfo) ignored.get(0)).location;

			breakInfo.mClassName = singleLocation.toString();

			if (breakInfo.mClassName.contains(":")) {
				breakInfo.mClassName = breakInfo.mClassName.substring(0,
						breakInfo.mClassName.lastIndexOf(":"));
			}

			breakInfo.mLineNo = singleLocation.lineNumber();
		}

		BreakSettingDialog.showDialogAt(breakInfo, new LineBreakCallback(
				this, filterName, ignored, focus), (ignored.size() > 1) ? BreakpointDialog.MODE_LINE_VIEW
						: BreakpointDialog.MODE_NEW);
	}

	/**
	 * The set names the sections to print: "Instances", "Fields", "Methods", "Subclasses" and
	 * "Supclasses". Each name that is present prints its section in that fixed order, and the
	 * header shows the first of public, private or protected, or no modifier.
	 */
	void printClassInfo(ReferenceType classType, HashSet<Object> ignoredValues) {
		String visibility = "";

		if (classType.isPublic())
			visibility = "public ";
		else if (classType.isPrivate())
			visibility = "private ";
		else if (classType.isProtected()) {
			visibility = "protected ";
		}

		GUI.print("[blue][bold]" + GUI.getString("str_info") + ":" + visibility
				+ classType.name(), true);

		String indent = "  ";

		// Instances already in FrameState.ignoredNames are printed in gray. The set is then
		// replaced by every label seen this time, so the next call grays all of these.
		if (ignoredValues.contains("Instances")) {
			HashSet ignored = new HashSet();

			printInstances(classType, indent, false,
					FrameState.ignoredNames, ignored, false);
			FrameState.ignoredNames = ignored;
		}

		Object builder;
		Iterator iterator;
		Field field;

		// Each field prints as indent + describeField modifiers + field name.
		if (ignoredValues.contains("Fields")) {
			boolean firstEntry = false;
			GUI.print("[blue]Fields:", true);
			builder = new StringBuilder();
			iterator = classType.fields().iterator();

			while (iterator.hasNext()) {
				field = (Field) iterator.next();
				((StringBuilder) builder).append(indent
						+ describeField(field) + field.name());
				((StringBuilder) builder).append("\n");
				firstEntry = true;
			}

			GUI.print(((StringBuilder) builder).toString(), false);
		}

		if (ignoredValues.contains("Methods")) {
			GUI.print("[blue]Methods:", true);
			builder = new StringBuilder();
			boolean firstEntry = false;
			iterator = classType.methods().iterator();

			// The qualified prefix is replaced by the simple name, so "a.b.C.run(int)" prints as
			// "run(int)". A toString() without "(" is printed unchanged.
			while (iterator.hasNext()) {
				Method classMethod = (Method) iterator.next();
				String methodName = classMethod.toString();

				if (methodName.contains("(")) {
					String argsText = methodName.substring(methodName
							.indexOf("("));

					methodName = classMethod.name() + argsText;
				}

				((StringBuilder) builder).append(indent
						+ describeMethod(classMethod) + methodName);
				((StringBuilder) builder).append("\n");
				firstEntry = true;
			}

			GUI.print(((StringBuilder) builder).toString(), false);
		}

		if (ignoredValues.contains("Subclasses")) {
			boolean firstEntry = false;
			GUI.print("[blue]Subclasses:", true);
			builder = new StringBuilder();

			// Only ClassType has subclasses here; for an interface the section prints empty. The
			// type itself is skipped in the list returned by filterUserSuperclasses.
			if ((classType instanceof ClassType)) {
				ArrayList allTypes = new ArrayList();
				iterator = GUI.vmSession
						.filterUserSuperclasses((ClassType) classType)
						.iterator();

				while (iterator.hasNext()) {
					ClassType candidateType = (ClassType) iterator.next();

					if (candidateType != classType) {
						((StringBuilder) builder).append(indent
								+ candidateType.toString());
						((StringBuilder) builder).append("\n");
						firstEntry = true;
					}
				}
			}

			GUI.print(((StringBuilder) builder).toString(), false);
		}

		if (ignoredValues.contains("Supclasses")) {
			GUI.print("[blue]Supclasses:", true);
			builder = new StringBuilder();
			boolean firstEntry = false;
			// Walks superclass() until it returns null, nearest first, so each superclass in the
			// chain is listed once.
			if ((classType instanceof ClassType)) {
				ClassType superType = ((ClassType) classType).superclass();

				while (superType != null) {
					((StringBuilder) builder).append(indent
							+ superType.toString());
					((StringBuilder) builder).append("\n");
					firstEntry = true;
					superType = superType.superclass();
				}
			}
			GUI.print(((StringBuilder) builder).toString(), false);
		}

		GUI.print("", true);
	}

	/**
	 * Prints every instance of classType (instances(0L) asks JDI for all of them) and returns
	 * their total count. The label is toReferenceString, or objRef.toString() when that is null.
	 * Labels found in ignored are grayed, or skipped when showNewOnly is set; all others count as
	 * new, and every label is added to used.
	 */
	public static int printInstances(ReferenceType classType, String indent,
			boolean includePrefix, HashSet<String> ignored,
			HashSet<String> used, boolean showNewOnly) {
		int totalCount = 0;
		int usedCount = 0;
		List<ObjectReference> instances = classType.instances(0L);

		if (includePrefix) {
			GUI.print("[blue]" + (showNewOnly ? "New " : "") + "Instances of "
					+ classType.name() + ":", true);
		} else {
			GUI.print("[blue]" + (showNewOnly ? "New " : "") + "Instances:",
					true);
		}

		StringBuilder logBuilder = new StringBuilder();

		for (ObjectReference objRef : instances) {
			String displayValue = GUI.vmSession
					.toReferenceString(objRef);
			logBuilder.setLength(0);
			logBuilder.append(indent);

			boolean shouldPrint = true;

			if (displayValue == null) {
				if (ignored.contains(objRef.toString())) {
					if (!showNewOnly) {
						logBuilder.append("[gray]");
						logBuilder.append(objRef.toString());
					} else {
						shouldPrint = false;
					}
				} else {
					usedCount++;
					logBuilder.append(objRef.toString());
				}

				used.add(objRef.toString());
			} else {
				if (ignored.contains(displayValue)) {
					if (!showNewOnly) {
						logBuilder.append("[gray]");
						logBuilder.append(displayValue);
					} else {
						shouldPrint = false;
					}
				} else {
					usedCount++;
					logBuilder.append(displayValue);
				}

				used.add(displayValue);
			}

			if (shouldPrint) {
				GUI.print(logBuilder.toString(), true);
			}

			totalCount++;
		}

		// For example, with 5 instances of which 2 are in ignored and showNewOnly false, 5 lines
		// are printed (2 in gray) followed by "Instances:3/5". With nothing ignored the summary is
		// just "Instances:5".
		if (showNewOnly)
			GUI.print("New Instances:" + String.valueOf(usedCount) + "/"
					+ String.valueOf(totalCount), true);
		else if (usedCount != totalCount)
			GUI.print("Instances:" + String.valueOf(usedCount) + "/"
					+ String.valueOf(totalCount), true);
		else {
			GUI.print("Instances:" + String.valueOf(totalCount), true);
		}

		return totalCount;
	}

	/**
	 * Unlike printInstances, a null result from toReferenceString is added to the list as it is.
	 */
	public static ArrayList<String> listInstanceNames(ReferenceType target) {
		List<ObjectReference> instances = target.instances(0L);
		ArrayList result = new ArrayList();

		for (ObjectReference objRef : instances) {
			result.add(GUI.vmSession
					.toReferenceString(objRef));
		}

		return result;
	}

	/**
	 * Appends the modifiers in a fixed order, each with a trailing space, and spells protected as
	 * "protect". A final static public field gives "final static public "; a field with no
	 * modifiers gives "".
	 */
	String describeField(Field classField) {
		String description = "";

		if (classField.isFinal()) {
			description = description + "final ";
		}

		if (classField.isStatic()) {
			description = description + "static ";
		}

		if (classField.isVolatile()) {
			description = description + "volatile ";
		}

		if (classField.isPublic()) {
			description = description + "public ";
		}

		if (classField.isPrivate()) {
			description = description + "private ";
		}

		if (classField.isProtected()) {
			description = description + "protect ";
		}

		if (classField.isTransient()) {
			description = description + "transient ";
		}

		if (classField.isSynthetic()) {
			description = description + "synthetic ";
		}

		return description;
	}

	/**
	 * Works like describeField but without the volatile and transient checks.
	 */
	String describeMethod(Method classMethod) {
		String description = "";

		if (classMethod.isFinal()) {
			description = description + "final ";
		}

		if (classMethod.isStatic()) {
			description = description + "static ";
		}

		if (classMethod.isPublic()) {
			description = description + "public ";
		}

		if (classMethod.isPrivate()) {
			description = description + "private ";
		}

		if (classMethod.isProtected()) {
			description = description + "protect ";
		}

		if (classMethod.isSynthetic()) {
			description = description + "synthetic ";
		}

		return description;
	}

	/**
	 * Returns the class type of the leaf under the mouse, or null when the node there is a
	 * package. The click point is expected to lie on a tree row.
	 */
	private ReferenceType typeAtMouse(MouseEvent event) {
		TreePath clickedPath = this.classTree.getPathForLocation(event.getX(), event.getY());

		@SuppressWarnings("unchecked")
		ItemNode<ClassTreeNode> clickedNode = (ItemNode<ClassTreeNode>) clickedPath.getLastPathComponent();

		return clickedNode.isLeaf() ? clickedNode.getItem().getType() : null;
	}

	/**
	 * Walks the Swing tree nodes depth-first and adds each leaf's type once, sharing the visited
	 * set with the caller.
	 */
	private void collectChildTypes(ItemNode<ClassTreeNode> node,
			ArrayList<ReferenceType> types,
			HashSet<ReferenceType> visitedTypes) {
		int childCount = node.getChildCount();

		for (int index = 0; index < childCount; index++) {
			@SuppressWarnings("unchecked")
			ItemNode<ClassTreeNode> childNode = (ItemNode<ClassTreeNode>) node
					.getChildAt(index);

			if (childNode.isLeaf()) {
				ReferenceType type = childNode.getItem().getType();

				if (!visitedTypes.contains(type)) {
					types.add(type);
					visitedTypes.add(type);
				}
			} else {
				collectChildTypes(childNode, types, visitedTypes);
			}
		}
	}

	/**
	 * Walks the ClassTreeNode model rather than the Swing nodes, for table rows that have no tree
	 * path; duplicates are dropped in the same way.
	 */
	private void collectNodeTypes(ClassTreeNode node, ArrayList<ReferenceType> types,
			HashSet<ReferenceType> visitedTypes) {
		int childCount = node.getChildNodeCount();

		for (int index = 0; index < childCount; index++) {
			ClassTreeNode childNode = (ClassTreeNode) node.getChild(index);

			if (childNode.isLeaf()) {
				ReferenceType type = childNode.getType();

				if (!visitedTypes.contains(type)) {
					types.add(type);
					visitedTypes.add(type);
				}
			} else {
				collectNodeTypes(childNode, types, visitedTypes);
			}
		}
	}

	/**
	 * The tree counterpart of collectTableSelectedTypes: leaf paths add their own type, and
	 * package paths add every class beneath them.
	 */
	private ArrayList<ReferenceType> collectTreeSelectedTypes() {
		ArrayList types = new ArrayList();
		HashSet visitedTypes = new HashSet();

		for (TreePath selectedPath : this.classTree.getSelectionPaths()) {
			@SuppressWarnings("unchecked")
			ItemNode<ClassTreeNode> selectedNode = (ItemNode<ClassTreeNode>) selectedPath.getLastPathComponent();

			if (selectedNode.isLeaf()) {
				ReferenceType type = selectedNode.getItem().getType();

				if (!visitedTypes.contains(type)) {
					types.add(type);
					visitedTypes.add(type);
				}
			} else {
				collectChildTypes(selectedNode, types, visitedTypes);
			}
		}

		return types;
	}

	/**
	 * Opens the class breakpoint dialog for the selected types. The breakpoint does not suspend
	 * and its script is the literal "<trace_stack>"; more than 1000 types require confirmation
	 * first.
	 */
	public static void breakOnClasses(Window owner,
			ArrayList<ReferenceType> selectedTypes, boolean showMethods,
			String triggeredActionLabel, boolean forceMethodDialog,
			boolean traceByConfig, String classFilterName,
			String callbackParam) {
		if ((selectedTypes == null) || (selectedTypes.size() >= 1)) {
			BreakInfo breakInfo = new BreakInfo();

			breakInfo.mFilter = classFilterName;
			breakInfo.mBeSuspend = false;
			breakInfo.setupClassBreak(false);
			breakInfo.mBreakScript = "<trace_stack>";

			if (!AppSettings.optimizeClassBreakTrace) {
			}
			if ((selectedTypes.size() <= 1000) || (confirmLongOperation())) {
				// Only a single type prefills the class name; with several types the callback
				// receives the whole list instead.
				if (selectedTypes.size() == 1) {
					breakInfo.mClassName = selectedTypes
							.get(0).name();
				}

				breakInfo.setupClassBreak(false);

				int dialogMode = BreakpointDialog.MODE_NEW;

				// The dialog mode is line view when optimizeClassBreakTrace is set; otherwise it
				// is method view when forced or when several types are selected, and new mode in
				// all other cases.
				if (AppSettings.optimizeClassBreakTrace) {
					dialogMode = BreakpointDialog.MODE_LINE_VIEW;
				} else if (forceMethodDialog || (selectedTypes.size() > 1)) {
					dialogMode = BreakpointDialog.MODE_METHOD_VIEW;
				}

				BreakSettingDialog.showDialogIn(owner, breakInfo,
						new ClassBreakCallback(selectedTypes,
								triggeredActionLabel, callbackParam,
								showMethods, traceByConfig), dialogMode);
			}
		}
	}

	/**
	 * Lets the user choose methods of the selected types and opens a non-suspending method
	 * breakpoint dialog for them. Nothing happens if the chooser returns null or an empty list.
	 */
	public static void breakOnMethods(Window owner,
			ArrayList<ReferenceType> selectedTypes, boolean disableOtherBreaks,
			String triggeredActionLabel, boolean setGlobalFilter,
			String classFilterName, String callbackParam) {
		if (selectedTypes.size() > 1000) {
			if (!confirmLongOperation()) {
				return;
			}
		}
		ArrayList<Method> methodList = MethodSelectDialog.chooseMethods(
				GUI.instance, selectedTypes, true, true);

		if ((methodList != null) && (methodList.size() > 0)) {
			BreakInfo breakInfo = new BreakInfo();

			breakInfo.mBeSuspend = false;
			breakInfo.mBreakType = BreakInfo.BREAK_TYPE_METHOD;
			breakInfo.mFilter = classFilterName;
			breakInfo.mPolicy = EventRequest.SUSPEND_NONE;
			breakInfo.mBreakScript = "<trace_stack>";

			// One method prefills the dialog. Here classNamePart receives the simple method name
			// and methodName ends up holding the class, so "a.b.C.run(int)" gives mClassName
			// "a.b.C" and mMethod "run(int)".
			if (methodList.size() == 1) {
				Method selectedMethod = methodList.get(0);
				String methodName = selectedMethod.toString();
				String argsText = "";

				if (methodName.contains("(")) {
					argsText = methodName.substring(methodName.indexOf("("));
					methodName = methodName.substring(0,
							methodName.indexOf("("));
				}

				String classNamePart = "";

				if (methodName.indexOf(".") > 0) {
					classNamePart = methodName.substring(methodName
							.lastIndexOf(".") + 1);
					methodName = methodName.substring(0,
							methodName.lastIndexOf("."));
				}

				breakInfo.mClassName = methodName;
				breakInfo.mMethod = (classNamePart + argsText);
			}

			BreakSettingDialog.showDialogIn(owner, breakInfo,
					new MethodBreakCallback(disableOtherBreaks,
							triggeredActionLabel, callbackParam, methodList,
							setGlobalFilter),
					(methodList.size() > 1) ? BreakpointDialog.MODE_LINE_VIEW
							: BreakpointDialog.MODE_NEW);
		}
	}

	/**
	 * Collects every line location of every given method and returns the user's choice from a
	 * sorted, searchable multi-select dialog. Methods without line information are reported on
	 * stderr and skipped.
	 */
	ArrayList<Object> getLineLocations(ArrayList<Method> methodList) {
		ArrayList lineInfoList = new ArrayList();
		for (Method classMethod : methodList) {
			try {
				for (Location codeLocation : classMethod.allLineLocations()) {
					lineInfoList.add(new LineInfo(codeLocation));
				}

			} catch (AbsentInformationException e) {
				System.err.println("Fail to load line of method "
						+ classMethod.name());
			}
		}

		ItemListModel lineListModel = new ItemListModel(lineInfoList);

		HashMap options = new HashMap();

		options.put(SearchDialog.KEY_FOCUS_SEARCH, true);

		options.put(SearchDialog.KEY_SORT, true);

		options.put(SearchDialog.KEY_TITLE, GUI.getString("str_break_line"));

		options.put(SearchDialog.KEY_INITIAL_TEXT, "");

		return SearchDialog.showMultiDialog(lineListModel, options);
	}

	public void applyFilter() {
		String filterText = this.filterField.getText().trim();

		// An empty filter, including one of only spaces, returns to tree view and clears the tree
		// hint.
		if (filterText.isEmpty()) {
			this.treeScroll.setVisible(true);
			this.tableScroll.setVisible(false);
			this.classTree.setHintKey("");
			this.mainPanel.updateUI();
			this.classTree.updateUI();
		} else {
			AppSettings.pushRecent(this.filterHistory, filterText);
			this.treeScroll.setVisible(false);
			this.tableScroll.setVisible(true);
			this.classTree.setHintKey(TextUtils
					.normalizeSearchText(filterText));

			if (this.autoRefresh) {
				this.mainPanel.updateUI();
			}
			ArrayHolder keywordMatcher = TextUtils.parseSearchTerms(filterText);
			// A dot in the filter turns on package matching in collectMatches.
			boolean packageFilterEnabled = filterText.contains(".");

			this.rowNodes.clear();
			Pattern regexMatcher = TextUtils.toRegexPattern(filterText);

			// When the filter text yields a regex pattern, it replaces keyword matching
			// completely.
			if (regexMatcher != null) {
				keywordMatcher = null;
			}

			// rowNodes is refilled from the current root before the table model is told its data
			// changed, so the rows match the list.
			this.rootNode.collectMatches(this.rowNodes, keywordMatcher,
					regexMatcher, packageFilterEnabled);

			((DefaultTableModel) this.classTable.getModel())
					.fireTableDataChanged();
			this.mainPanel.updateUI();
			this.classTable.updateUI();
		}
	}

	/**
	 * Asks for focus twice, once through requestFocus and once through grabFocus.
	 */
	public void focusFilter() {
		this.filterField.requestFocus();
		this.filterField.grabFocus();
	}

	/**
	 * Adds each loaded class under the summary node and renames it from the loading text back to
	 * CLASSES. The tree refresh is queued on the Swing event thread.
	 */
	final void reloadClasses() {
		try {
			for (ReferenceType classType : this.vmSource.getLoadedClasses()) {
				((ClassTreeNode) this.rootNode.getChild(0)).addType(classType);
			}

			((ClassTreeNode) this.rootNode.getChild(0)) .setText(CLASSES_ROOT_NAME);
			SwingUtilities.invokeLater(new UpdateTreeTask(this));
		} catch (VMDisconnectedException e) {
			GUI.instance.handleDisconnect();
		} catch (DebuggerException e) {
			System.err.println("There is no currently attached VM session.");
		}
	}

	/**
	 * Swaps in a new, empty root labeled as loading or loaded, then refreshes the tree.
	 */
	void setLoadingRoot(boolean isLoading) {
		if (isLoading)
			this.rootNode = createRootNode(LOADING_ROOT_NAME);
		else {
			this.rootNode = createRootNode(CLASSES_ROOT_NAME);
		}
		this.classTree.setupDateNode(this.rootNode);
		this.classTree.updateUI();
	}

	/**
	 * The "[root]" node holds the summary text as its only path child, which reloadClasses reaches
	 * as getChild(0).
	 */
	ClassTreeNode createRootNode(String summary) {
		ClassTreeNode rootNode = new ClassTreeNode(this, "[root]", null);
		rootNode.insertPath(summary, null);

		return rootNode;
	}

	/**
	 * Lays out a three-row grid: the filter bar in row 0, the tree scroll pane in row 1 and the
	 * table scroll pane in row 2. applyFilter and setTreeVisible keep only one of the two scroll
	 * panes visible at a time.
	 */
	private void buildUi() {
		JPanel panel1 = new JPanel();
		this.mainPanel = panel1;
		panel1.setLayout(new GridLayoutManager(3, 1, new Insets(2, 0, 0, 0), -1,
				-1, false, false));

		panel1.setMinimumSize(new Dimension(1, 2));
		JScrollPane scrollPane1 = new JScrollPane();
		this.treeScroll = scrollPane1;
		panel1.add(scrollPane1, new GridConstraints(1, 0, 1, 1, 0, 3, 7, 7, null,
						null, null));

		SearchTree searchTree1 = new SearchTree();
		this.classTree = searchTree1;
		scrollPane1.setViewportView(searchTree1);

		JScrollPane scrollPane2 = new JScrollPane();
		this.tableScroll = scrollPane2;
		scrollPane2.setVisible(true);
		panel1.add(scrollPane2, new GridConstraints(2, 0, 1, 1, 0, 3, 7, 7, null,
						null, null));

		ObfuscatedFreeTable freeTable1 = new ObfuscatedFreeTable();
		this.classTable = freeTable1;
		freeTable1.setMinimumSize(new Dimension(1, 1));
		scrollPane2.setViewportView(freeTable1);

		JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 4, 0, 2), -1,
				-1, false, false));

		panel1.add(panel2, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null,
						null));

		JLabel filterLabel1 = new JLabel();
		this.filterLabel = filterLabel1;
		// The label text comes from the "com/lang" bundle, and any '&' marker in it becomes the
		// label's mnemonic.
		setMnemonicText(filterLabel1, ResourceBundle.getBundle("com/lang")
						.getString("str_filter"));

		panel2.add(filterLabel1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null,
						null, null));

		JPanel panel3 = new JPanel();
		panel3.setLayout(new BorderLayout(0, 0));

		panel2.add(panel3, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null,
						null));

		JTextField filterField1 = new JTextField();
		this.filterField = filterField1;
		panel3.add(filterField1, "Center");

		JButton returnButton1 = new JButton();
		this.returnButton = returnButton1;
		// The return button shows only an icon loaded from the classpath; its tooltip is set in
		// the constructor.
		returnButton1.setIcon(new ImageIcon(getClass().getResource(
						"/com/lanbevan/gui/images/return_16.png")));

		returnButton1.setText("");
		panel3.add(returnButton1, "East");
	}

	/**
	 * Strips '&' mnemonic markers from label text. Only the first '&' followed by a character
	 * other than '&' sets the mnemonic. "&&" keeps one literal '&', and a trailing '&' is dropped.
	 * For example, "Fi&lter" shows "Filter" with mnemonic 'l' at index 2, and "A&&B" shows "A&B"
	 * with no mnemonic.
	 */
	private void setMnemonicText(JLabel labelComponent, String text) {
		StringBuffer cleanText = new StringBuffer();
		boolean hasMnemonic = false;
		char mnemonicChar = '\000';
		int mnemonicIndex = -1;

		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				// Steps past the '&' so the character after it is the one that is checked and
				// appended.
				i++;

				if (i == text.length()) {
					break;
				}

				if ((!hasMnemonic) && (text.charAt(i) != '&')) {
					hasMnemonic = true;
					mnemonicChar = text.charAt(i);
					// The index is the cleaned length before the append, so it points at the
					// character about to be added.
					mnemonicIndex = cleanText.length();
				}
			}

			cleanText.append(text.charAt(i));
		}

		labelComponent.setText(cleanText.toString());

		if (hasMnemonic) {
			labelComponent.setDisplayedMnemonic(mnemonicChar);
			labelComponent.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}
}
