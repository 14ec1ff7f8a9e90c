/*
 * Swing panel that shows the session's source tree and turns user actions on it into work on the
 * source index, the current project and the favorites. The constructor wires a toolbar with a mode
 * combo box and a refresh button, the SearchTree inside a scroll pane, a mouse listener on both
 * the tree and its viewport, drag-and-drop handlers, and a change listener on the session's source
 * index. rootNode is the data root the tree shows; reload replaces it and asks the source path
 * manager to fill it again. The listener classes in this package read and change tree, rootNode,
 * sourceManager and showFavorite directly. mode decides whether a selected row maps to files
 * through the class-path lookup or to the node's own first path.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.tree.TreePath;

import com.lanbevan.debug.AppConfig;
import com.lanbevan.gui.tree.FileItemRenderer;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.tree.SearchTree;
import com.lanbevan.gui.utils.MenuFontUtils;
import com.lanbevan.gui.utils.TreeExpansionHelper;

// A Class to show java source tree...
public class SourceTreePanel extends JPanel {

	/**
	 * Session that supplies the config and source index, and that receives the message printed
	 * when the root node cannot be created.
	 */
	VmSession owner = null;
	private AppConfig config = null;
	/**
	 * Source index of the session; the menu listeners add and remove archives and paths through
	 * it.
	 */
	SourceIndex sourceManager = null;

	SearchTree tree = null;
	/**
	 * Data root shown by the tree; each reload assigns a new object, so a reference held from
	 * before a reload points to the old root.
	 */
	SourceNode rootNode = null;
	/**
	 * Class-path lookup taken from the source index; in class mode, it maps a node's full path to
	 * the files behind it.
	 */
	ClassPathIndex fileLookup = null;
	private FrameState commandRunner;
	/**
	 * Favorite-view flag; the show-favorite check item displays it, and it is consulted before a
	 * module node is inserted.
	 */
	boolean showFavorite = false;

	// GUI Components
	public JButton refreshButton;

	static int MODE_CLASS = 0;
	static int MODE_FILE = 1;
	/**
	 * Starts in class mode; the combo box lists the class label at index 0 and the file label at
	 * index 1, matching the two constants.
	 */
	public int mode = MODE_CLASS;
	JComboBox modeBox = null;

	boolean pendingRefresh = false;

	static String ROOT_NAME = "SOURCES";

	public SourceTreePanel(VmSession session) {
		super(new BorderLayout());

		owner = session;
		config = session.getVm();
		sourceManager = session.getWatcher();
		commandRunner = GUI.frameState;

		fileLookup = sourceManager.getClassPath();

		// The tree is not bound to this root here; setupDateNode is called only in reload.
		rootNode = createRootNode(ROOT_NAME);

		tree = new SearchTree();
		TreeMouseListener listener = new TreeMouseListener(this);
		tree.addMouseListener(listener);

		JToolBar tb = new JToolBar();
		tb.add(new JLabel(GUI.getString("str_mode") + ":"));

		modeBox = new JComboBox();

		modeBox.addItem(GUI.getString("str_mode_class"));
		modeBox.addItem(GUI.getString("str_mode_file"));
		modeBox.setSelectedIndex(0);
		modeBox.setEditable(false);

		tb.add(modeBox);

		refreshButton = new JButton(new ImageIcon(this.getClass().getResource("images/refresh.png")));
		refreshButton.setToolTipText(GUI.getString("menu_title_refresh"));

		refreshButton.addActionListener(new StateToggleListener(this));
		tb.add(refreshButton);

		add(tb, BorderLayout.NORTH);
		modeBox.addActionListener(new SourceModeListener(this));

		add(new JScrollPane(tree), BorderLayout.CENTER);

		// The viewport, which is the tree's parent once the scroll pane is added, gets the same
		// listener, so clicks on empty space below the rows still open the menu with only its
		// row-independent items.
		tree.getParent().addMouseListener(listener);

		// Drops onto the tree, as copy or move, go to SourceTreeDropHandler, and drags started
		// from the tree go to TreeDragListener.
		DropTarget dropTarget = new DropTarget(tree, DnDConstants.ACTION_COPY_OR_MOVE, new SourceTreeDropHandler(this));
		tree.setDropTarget(dropTarget);

		SourcePathChangeListener sourceMonitor = new SourcePathChangeListener(this);
		sourceManager.addListener(sourceMonitor);

		tree.setCellRenderer(new FileItemRenderer());

		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE, new TreeDragListener(this));

	}

	/**
	 * Opens a node's file in the viewer. With one path, that path is used; with several, the user
	 * picks one through chooseSourceFile, and a null choice cancels.
	 */
	void viewNode(ItemNode<SourceNode> treeNode) {
		String viewTarget = treeNode.getItem().paths.get(0);
		if (treeNode.getItem().paths.size() > 1) {
			viewTarget = SourceIndex.chooseSourceFile(treeNode.getItem().paths, null);
			if (viewTarget == null) {
				return;
			}
		}
		// Spaces are encoded before the path is added to the command text; for example, /a
		// b/C.java becomes view /a%20b/C.java.
		viewTarget = viewTarget.replace(" ", "%20");
		commandRunner.openSourceFile("view " + viewTarget);
	}

	/**
	 * Uses the same path choice and %20 encoding as viewNode; only the command prefix differs,
	 * view -e instead of view.
	 */
	void editNode(ItemNode<SourceNode> treeNode) {
		String editTarget = treeNode.getItem().paths.get(0);
		if (treeNode.getItem().paths.size() > 1) {
			editTarget = SourceIndex.chooseSourceFile(treeNode.getItem().paths, null);
			if (editTarget == null) {
				return;
			}
		}
		editTarget = editTarget.replace(" ", "%20");

		commandRunner.openSourceFile("view -e " + editTarget);
	}

	/**
	 * Does nothing while SourceIndex.indexing is set, and the listener is then never called.
	 * The listener is also ignored when loadProjectFile is false.
	 */
	public void reload(boolean loadProjectFile, ActionListener listener) {

		if (SourceIndex.indexing)
			return;

		// The new root replaces the old one in both branches, and is bound to the tree at the end
		// whether or not the project is loaded.
		rootNode = createRootNode(ROOT_NAME);
		if (loadProjectFile) {
			String str = ProjectManager.getCurrentProject().joinPaths();
			// Project paths come one per line; each newline becomes the platform path separator,
			// so a, newline, b becomes a:b on Unix-like systems, and surrounding whitespace is
			// trimmed.
			String paths = str.replace("\n", File.pathSeparator).trim();
			// This loads through GUI.vmSession's manager, not this panel's sourceManager.
			GUI.vmSession.getSourcePathManager().reloadSourcePath(paths, true, listener);
		}

		tree.setupDateNode(rootNode);
	}

	/**
	 * Builds and shows a popup at the click point. Items tied to a node appear only when the click
	 * hits a row. The show-favorite check item, favorite configuration and refresh are added in
	 * every case, so a click on empty space shows just those three.
	 */
	void showContextMenu(MouseEvent me) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem item = null;
		TreePath treePath = tree.getPathForLocation(me.getX(), me.getY());

		if (treePath != null) {
			ItemNode tn = (ItemNode) treePath.getLastPathComponent();
			// path is the clicked node's first path, or null when the node has no paths.
			String path;
			if (((SourceNode) tn.getItem()).paths != null) {
				path = ((SourceNode) tn.getItem()).paths.get(0);
			} else {
				path = null;
			}

			// paths is gathered from every selected row, not only the clicked one. In class mode,
			// each full path is mapped to its files through fileLookup; in file mode, each node's
			// first path is taken.
			ArrayList<String> paths = new ArrayList();

			if (tree.getSelectionPaths() != null) {
				for (TreePath selectedPath : tree.getSelectionPaths()) {
					ItemNode selectedNode = (ItemNode) selectedPath.getLastPathComponent();
					if (mode == MODE_CLASS) {
						String p = ((SourceNode) selectedNode.getItem()).getFullPath();
						ArrayList<File> trees = fileLookup.findFiles(p);
						if (trees != null) {
							for (File file : trees) {
								paths.add(file.getAbsolutePath());
							}
						}
					} else {
						paths.add(((SourceNode) selectedNode.getItem()).paths.get(0));
					}
				}
			}

			String p = ((SourceNode) tn.getItem()).getFullPath();
			// Open and edit are offered only for leaf rows.
			if (tn.isLeaf()) {
				item = new JMenuItem(GUI.getString("str_open"));
				item.setMnemonic('O');
				MenuFontUtils.makeBold(item);
				item.addMouseListener(new NodeReleaseListener(this, tn));
				menu.add(item);

				item = new JMenuItem(GUI.getString("menu_title_edit"));
				item.setMnemonic('E');
				item.addMouseListener(new NodeClickListener(this, tn));
				menu.add(item);

			}

			item = new JMenuItem(GUI.getString("str_copy_path"));
			item.setMnemonic('S');
			item.addMouseListener(new CopyPathsListener(this, paths));
			menu.add(item);

			item = new JMenuItem(GUI.getString("str_search"));
			item.setMnemonic('S');
			item.addMouseListener(new OpenSourceListener(this, tn));
			menu.add(item);

			// The file-mode items below receive path, the clicked node's first path, not the
			// gathered selection.
			if (mode == MODE_FILE) {
				item = new JMenuItem(GUI.getString("str_delete"));
				item.setMnemonic('D');
				// When path contains ??, the delete item is still added but without a listener, so
				// choosing it has no effect.
				if (!path.contains("??")) {
					item.addMouseListener(new DeleteItemListener(this, path, tn));
				}
				menu.add(item);

			}

			JMenu expand = new JMenu(GUI.getString("str_expand_or_collapse"));
			TreeExpansionHelper.addTreeMenuItems(tree, treePath, expand);
			menu.add(expand);

			// File explorer menu...
			item = new JMenuItem(GUI.getString("menu_open_folder"));
			item.setMnemonic('O');
			item.addActionListener(new OpenFolderListener(this, paths));
			// The open-folder item is listed only when at least one path was gathered.
			if (paths.size() > 0) {
				menu.add(item);
			}

			// Load plugin menu here
			JMenu plugin = new JMenu(GUI.getString("menu_plugin"));
			plugin.setMnemonic('P');

			// Plugins receive the gathered paths, and the plugin submenu is added, after a
			// separator, only when the returned count is above zero.
			int count = GUI.instance.pluginManager.loadFileExplorerPluginMenu(plugin, paths);

			if (count > 0) {
				menu.addSeparator();
				menu.add(plugin);
			}

			if (mode == MODE_FILE) {
				menu.addSeparator();

				item = new JMenuItem(GUI.getString("str_decompile"));
				item.setMnemonic('D');
				item.addMouseListener(new DecompileListener(this, path, tn));
				menu.add(item);

				// Add enable condition.
				item.setEnabled(DecompilerRegistry.isArchivePath(p));

				item = new JMenuItem(GUI.getString("str_add_lib"));
				item.setMnemonic('L');
				item.addMouseListener(new AddLibraryListener(this, path));
				menu.add(item);

				// Add-library is enabled only for an archive that is in neither libraryPaths nor
				// extraLibraryPaths, and remove-library below is enabled in the opposite case; for
				// example, an archive already in libraryPaths gets add disabled and remove
				// enabled. The archive test uses the full path p, while the list checks use path.
				if (DecompilerRegistry.isArchivePath(p)) {
					if (AppConfig2.getInstance().libraryPaths.contains(path) || AppConfig2.getInstance().extraLibraryPaths.contains(path)) {
						item.setEnabled(false);
					} else {
						item.setEnabled(true);
					}
				} else {
					item.setEnabled(false);
				}

				item = new JMenuItem(GUI.getString("str_remove_lib"));
				item.setMnemonic('L');
				item.addMouseListener(new RemoveLibraryListener(this, paths));
				menu.add(item);

				// Non-archive rows get remove-library disabled regardless of the library lists.
				if (DecompilerRegistry.isArchivePath(p)) {
					if (AppConfig2.getInstance().libraryPaths.contains(path) || AppConfig2.getInstance().extraLibraryPaths.contains(path)) {
						item.setEnabled(true);
					} else {
						item.setEnabled(false);
					}
				} else {
					item.setEnabled(false);
				}

			}

			menu.addSeparator();
			item = new JMenuItem(GUI.getString("str_add_prj_path"));
			item.setMnemonic('A');
			item.addActionListener(new FolderChooseListener(this));
			menu.add(item);

			item = new JMenuItem(GUI.getString("str_edit_src_path"));
			item.setMnemonic('S');
			item.addActionListener(new EditSourcePathListener(this));
			menu.add(item);

			menu.addSeparator();
			item = new JMenuItem(GUI.getString("menu_title_toggle_favorite"));
			item.setMnemonic('F');
			item.addMouseListener(new FavoriteToggleListener(this, tn));
			menu.add(item);

		}

		JCheckBoxMenuItem itemCheck = new JCheckBoxMenuItem(GUI.getString("str_show_favorite"));
		itemCheck.setSelected(showFavorite);
		itemCheck.setMnemonic('S');
		itemCheck.addMouseListener(new SelectionToggleListener(this, itemCheck));
		menu.add(itemCheck);

		item = new JMenuItem(GUI.getString("menu_title_favorite_configure"));
		item.setMnemonic('C');
		item.addActionListener(new ReloadListListener(this));
		menu.add(item);

		menu.addSeparator();
		item = new JMenuItem(GUI.getString("menu_title_refresh"));
		item.setMnemonic('R');
		item.addActionListener(new SourceTreeRefreshListener(this));
		menu.add(item);
		// The component is whichever of the tree or its viewport received the click.
		menu.show(me.getComponent(), me.getX(), me.getY());
	}

	public void selectFileMode() {
		modeBox.setSelectedIndex(1);
	}

	/**
	 * Maps the selection to paths in the same way as the context menu. It returns an empty list
	 * rather than null when nothing is selected, and class-mode rows with no files contribute
	 * nothing.
	 */
	public ArrayList<String> getSelectedPaths() {
		ArrayList<String> result = new ArrayList<String>();
		if (tree.getSelectionPaths() == null) {
			return result;
		}
		for (TreePath selectedPath : tree.getSelectionPaths()) {
			ItemNode selectedNode = (ItemNode) selectedPath.getLastPathComponent();
			String p = ((SourceNode) selectedNode.getItem()).getFullPath();
			if (mode == MODE_CLASS) {
				ArrayList<File> trees = fileLookup.findFiles(p);
				if (trees != null) {
					for (File file : trees) {
						result.add(file.getAbsolutePath());
					}
				}
			} else {
				result.add(((SourceNode) selectedNode.getItem()).paths.get(0));
			}
		}
		return result;
	}

	/**
	 * Full path of the data node in the first selected row, or null when nothing is selected.
	 */
	final String getSelectedPathString() {
		TreePath treePath = tree.getSelectionPath();

		if (treePath != null) {
			ItemNode node = (ItemNode) treePath.getLastPathComponent();
			return ((SourceNode) node.getItem()).getFullPath();
		}
		return null;
	}

	/**
	 * Null input is ignored, and file mode goes to locateFile. Class mode turns backslashes into
	 * slashes and splits on them, so com\foo/Bar.java gives [com, foo, Bar.java], and finds that
	 * chain under the root.
	 */
	public void locate(String in) {
		if (in == null) {
			return;
		}

		if (mode == MODE_FILE) {
			locateFile(in);
			return;
		}

		String key = in.replace("\\", "/");

		String[] keys = key.split("\\/");
		ArrayList<String> path = new ArrayList<String>(Arrays.asList(keys));

		SourceNode node = rootNode.findChildByPath(path);
		tree.locateCurrentNode(node);
	}

	/**
	 * Makes the path absolute and tries each top-level child whose first path is a prefix of it;
	 * children with no paths are skipped. For example, root /src/main and file /src/main/a/B.java
	 * leave /a/B.java, which trims to a/B.java and is split into [a, B.java].
	 */
	public void locateFile(String path) {
		String absolute = new File(path).getAbsolutePath();
		for (int i = 0; i < rootNode.getChildNodeCount(); i++) {
			SourceNode childNode = ((SourceNode) rootNode.getChild(i));
			if (childNode.paths.size() > 0) {
				if (absolute.startsWith(childNode.paths.get(0))) {
					String relative = absolute.substring(childNode.paths.get(0).length());
					String trimed = null;
					// A remainder that starts with neither the separator nor ?? is a prefix match
					// inside a name, such as /src/mainX against /src/main, so the search moves on
					// to the next child.
					if (relative.startsWith(File.separator)) {
						trimed = relative.substring(1);
					} else if (relative.startsWith("??")) {
						trimed = relative.substring(2);
					} else {
						continue;
					}
					// Only the first accepted child is used; the loop stops after locating it.
					String[] keys = trimed.replace("\\", "/").split("\\/");
					ArrayList<String> relas = new ArrayList<String>(Arrays.asList(keys));
					SourceNode file = childNode.findChildByPath(relas);
					tree.locateCurrentNode(file);
					break;
				}
			}
		}
	}

	/**
	 * Builds a root with the given title and an empty path string. If SourceNode construction
	 * throws SecurityException, it prints a message to the session output and returns null.
	 */
	SourceNode createRootNode(String title) {
		SourceNode rootNode = null;
		try {
			rootNode = new SourceNode(this, title, "", true);
		} catch (SecurityException e) {
			owner.printStdout("Cannot access source file or directory");
		}

		return rootNode;
	}

	public boolean isClassMode() {
		return mode == MODE_CLASS;
	}
}
