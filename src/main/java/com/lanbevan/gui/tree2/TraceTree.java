/*
 * Swing tree that shows a trace search session and attaches mouse handling, a popup menu and its
 * actions. load stores the session and config, then queues SetupTask on the event thread to build
 * the model. In interactive mode the popup offers open, export, bookmark and refresh entries, and
 * double clicks activate leaves. After setSink, folder clicks are forwarded to the ResultTable
 * instead. The expansion helpers walk ItemNode wrappers and cast their items to TraceNode,
 * treating type 0 as search folders and type 1 as file lines.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.tree.SearchTree;
import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.TreeExpansionHelper;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Swing tree over a tree2.SearchTree. It runs in one of two modes: interactive (popup actions,
 * opening files) or sink mode, where clicks are forwarded to a ResultTable.
 */
public class TraceTree extends SearchTree {
	/**
	 * Session whose root feeds the model and the export walk; it is set by load.
	 */
	com.lanbevan.gui.tree2.SearchTree session = null;
	/**
	 * Set by load; addBookmark and TreeMouseListener treat a null config as recording disabled.
	 */
	TraceConfig config = null;
	/**
	 * When set, a double-clicked leaf in interactive mode is reported here instead of being
	 * activated.
	 */
	SelectionListener selectionListener = null;
	/**
	 * Kept so setSelectionListener can remove the previous listener and each click is handled only
	 * once.
	 */
	MouseListener mouseListener = null;
	public boolean interactive = true; //false once a result table sink is attached
	/**
	 * Receives folder clicks in sink mode; load also writes its caption.
	 */
	ResultTable sink = null;
	String currentKey = null;
	/**
	 * Fallback highlight terms, used by TraceNode.makeFormatText only when SearchTree holds no
	 * keys for this tree's id.
	 */
	ArrayList<String> highlightKeys = new ArrayList<String>();
	/**
	 * Its items are placed at the top of the popup, and only in interactive mode.
	 */
	PopupCustomizer menuCustomizer = null;

	public TraceTree(SelectionListener listener){
		this.setSelectionListener(listener);

		// The tree starts with a null model; SetupTask installs the real one after load.
		setModel(null);
		if(AppSettings.searchResultOptimizeDisplay){
			setCellRenderer(new NodeCellRenderer());
		}
		// Discontiguous selection lets addBookmark comment on several separate leaves at once.
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	}

	public TraceTree(){
		this(null);
	}

	/**
	 * Swaps in the new listener and a fresh TreeMouseListener that reads it back from this tree.
	 */
	public void setSelectionListener(final SelectionListener listener){
		if(mouseListener != null)
			this.removeMouseListener(mouseListener);
		this.selectionListener = listener;

		mouseListener = new TreeMouseListener(this);

		addMouseListener(mouseListener);
	}

	public void setSink(ResultTable sink){
		// This class never sets interactive back to true, so the switch to sink mode is permanent.
		this.interactive = false;
		this.sink = sink;
	}

	/**
	 * Opens the lead-selected node's file, returning quietly when nothing is selected or the node
	 * has no file path. A JFrame other than the main GUI window is minimized first.
	 */
	final void openSelected(){
		int i = this.getLeadSelectionRow();
		if(i < 0) return;

		TreePath p = this.getPathForRow(i);
		TraceNode node = (TraceNode)((ItemNode)p.getLastPathComponent()).getItem();
		String path = node.getFilePath();
		if(path == null) return;

		Window w = WindowUtils.findWindow(this);
		if(w != GUI.instance && w instanceof JFrame){
			JFrame content = (JFrame)w;
			content.setExtendedState(content.getExtendedState()| Frame.ICONIFIED);
		}

		// A colon past index 1 marks a URI. For example, "file:/tmp/a" (colon at 4) goes to the
		// desktop browser, while "C:\src\A.java" (colon at 1) or a plain path opens through
		// GUI.openFile.
		if(path.indexOf(":") > 1){
			Desktop d =Desktop.getDesktop();
			try {
				d.browse(new URI(path));
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}
		}else
			GUI.openFile(path);
	}

	/**
	 * Activates the lead-selected leaf with the given remote flag; folders and an empty selection
	 * are ignored.
	 */
	void toggleNode(boolean open){
		int i = this.getLeadSelectionRow();
		if(i < 0) return;

		TreePath p = this.getPathForRow(i);
		ItemNode inode = (ItemNode)p.getLastPathComponent();
		if(!inode.isLeaf())
			return;
		TraceNode node = (TraceNode)inode.getItem();
		node.activate(open);
	}

	/**
	 * Recursively expands from path into every type-0 child that is matched or is the files entry,
	 * selecting and scrolling to each in turn. The last node visited therefore ends up selected.
	 */
	void expandMatching(TreePath path){
		path = resolvePath(path);
		TreeNode node = (TreeNode)path.getLastPathComponent();

		// This condition holds for any node, so the children of every node are scanned; a leaf
		// yields none.
		if(node.getChildCount() >= 0){
			for (Enumeration enumeration = node.children(); enumeration.hasMoreElements(); ) {
				ItemNode t = (ItemNode)enumeration.nextElement();

				if(((TraceNode)t.getItem()).type == 0){
					if(((SearchTreeNode)t.getItem()).matched
							|| ((SearchTreeNode)t.getItem()).name.equals(com.lanbevan.gui.tree2.SearchTree.FILES_NODE_NAME)){
						this.expandPath(path);

						// The child path is normalised against the tree before it is selected and
						// used for the recursive call.
						TreePath childPath = TreeExpansionHelper.normalizePath(this, path.pathByAddingChild(t));
						this.setSelectionPath(childPath);
						this.scrollPathToVisible(childPath);

						this.expandMatching(childPath);
					}
				}
			}
		}
	}

	/**
	 * Builds the displayed path to target by resolving its parent's path recursively up to the
	 * model root. It then looks among that path's children for the ItemNode whose item is target.
	 * If none matches, the parent's path is returned, so the nearest ancestor found is used.
	 */
	private TreePath pathOf(TraceNode target){
		TraceNode p = (TraceNode)target.parent();
		if(p == null){
			return resolvePath(new TreePath(((TreeNode)this.getModel().getRoot())));
		}

		TreePath path = pathOf(p);

		for (Enumeration enumeration = ((TreeNode)path.getLastPathComponent()).children(); enumeration.hasMoreElements(); ) {
			ItemNode t = (ItemNode)enumeration.nextElement();

			if(t.getItem() == target){
				path = TreeExpansionHelper.normalizePath(this, path.pathByAddingChild(t));
				break;
			}
		}

		return path;
	}

	/**
	 * Selects and reveals target, or its nearest ancestor found, then opens the matched chain
	 * below it through expandMatching.
	 */
	public void selectNode(TraceNode target){
		TreePath path = pathOf(target);
		if(path != null){
			this.setSelectionPath(path);
			this.scrollPathToVisible(path);
			this.expandMatching(path);
		}
	}

	/**
	 * First collapses each top-level subtree fully, then expands from the root with all set to
	 * true. That pass stops at any folder with a type-1 child, so the folder chain shows down to
	 * the file rows but not into them.
	 */
	public void expandAllNodes() {
		TreeNode root = (TreeNode)getModel().getRoot();
		TreePath path = new TreePath(root);
		for(Enumeration enumeration = root.children(); enumeration.hasMoreElements(); )
			TreeExpansionHelper.setExpandedRecursive(this, path.pathByAddingChild((TreeNode)enumeration.nextElement()), false);
		expandRecursively(new TreePath(root), true);
	}

	public void setMenuCustomizer(PopupCustomizer customizer) {
		this.menuCustomizer = customizer;
	}

	/**
	 * Builds the right-click menu. Customizer items come first in interactive mode. The
	 * expand/collapse submenu and the locate entry appear in both modes. Open, export, bookmark
	 * and refresh entries are added only in interactive mode.
	 */
	JPopupMenu createPopupMenu(TreePath path){
		JPopupMenu popup = new JPopupMenu();

		if (interactive && menuCustomizer != null) {
			menuCustomizer.customize(popup);
		}

		JMenu e = new JMenu(GUI.getString("menu_title_expand_and_collapse"));
		if(interactive){
			JMenuItem m = new JMenuItem(GUI.getString("menu_title_expand_to_file"));
			m.addActionListener(new ExpandToFileAction(this));
			e.add(m);
		}

		TreeExpansionHelper.addTreeMenuItemsByMode(this, path, e, TreeExpansionHelper.modeExpand);
		TreeExpansionHelper.addTreeMenuItemsByMode(this, path, e, TreeExpansionHelper.modeCollapse);

		JMenuItem m = new JMenuItem(GUI.getString("menu_title_expand_all"));
		m.addActionListener(new ExpandAllAction(this));
		e.add(m);

		TreeExpansionHelper.addTreeMenuItemsByMode(this, path, e, TreeExpansionHelper.modeCollapseAll);

		popup.add(e);

		// Whether the open entries are enabled depends on the lead selection, not on the path
		// passed in.
		TraceNode node = null;
		boolean enableItems = false;
		int i = this.getLeadSelectionRow();
		if(i >= 0){
			TreePath p = this.getPathForRow(i);
			node =  (TraceNode)((ItemNode)p.getLastPathComponent()).getItem();
			// Open entries are enabled for a folder (type 0) and for a file node (type 1) that has
			// line text. A type-1 node with null lineText, or an ellipsis node (type 2), gets no
			// open entries.
			if((node.type == 1 || node.type == 0)
					&& (node.type != 1 || ((SourceLineNode)node).lineText != null))
				enableItems = true;
		}

		m = new JMenuItem(GUI.getString("menu_title_locate_current_class"));
		m.addActionListener(new LocateCurrentAction(this));
		popup.add(m);

		if(interactive){
			if(enableItems){
				// Remote mode offers local, remote and browse entries. Otherwise the local entry
				// is bound to this node, and a folder entry is added.
				if(config.isRemote()){
					popup.addSeparator();
					m = new JMenuItem(GUI.getString("menu_title_open_local_file"));
					m.addActionListener(new OpenLocalFileAction(this));
					popup.add(m);

					m = new JMenuItem(GUI.getString("menu_title_open_remote_file"));
					m.addActionListener(new OpenRemoteFileAction(this));
					popup.add(m);

					m = new JMenuItem(GUI.getString("menu_browser_remote_file"));
					m.addActionListener(new BrowseRemoteFileAction(this));
					popup.add(m);
				}else{
					m = new JMenuItem(GUI.getString("menu_title_open_local_file"));
					m.addActionListener(new OpenNodeFileAction(this, node));
					popup.add(m);

					m = new JMenuItem(GUI.getString("menu_open_folder"));
					m.addActionListener(new OpenFolderAction(this));
					popup.add(m);
				}
			}

			if(interactive){
				m = new JMenuItem(GUI.getString("menu_title_export_files"));
				m.addActionListener(new ExportAction(this));
				popup.add(m);
			}

			popup.addSeparator();

			m = new JMenuItem(GUI.getString("menut_title_set_bookmark"));
			m.addActionListener(new BookmarkAction(this));
			popup.add(m);

			m = new JMenuItem(GUI.getString("menu_title_update_method_info"));
			m.addActionListener(new UpdateMethodInfoAction(this));
			popup.add(m);
		}

		return popup;
	}

	/**
	 * Returns the path the tree holds at the row of the given path. When that path is not showing,
	 * getRowForPath gives -1 and getPathForRow gives null, so the given path is returned
	 * unchanged.
	 */
	private TreePath resolvePath(TreePath path){
		TreePath current = path;
		int i = this.getRowForPath(path);
		current = this.getPathForRow(i);
		if(current != null)
			path = current;
		return path;
	}

	/**
	 * Expands path and its descendants, but leaves a node collapsed when any child is type 1 and
	 * either all is true or the node has more than 100 children. With all false, a folder of 40
	 * file lines is expanded and a folder of 150 stays collapsed; with all true, both stay
	 * collapsed.
	 */
	public void expandRecursively(TreePath path, boolean all){
		path = resolvePath(path);

		TreeNode node = (TreeNode)path.getLastPathComponent();

		boolean skip = false;
		if(node.getChildCount() > 0){
			for (Enumeration enumeration = node.children(); enumeration.hasMoreElements(); ) {
				ItemNode childs = (ItemNode)enumeration.nextElement();

				if(((TraceNode)childs.getItem()).type == 1
						&& (all || node.getChildCount() > 100)){
					skip = true;
					break;
				}
			}
		}

		if(!skip){
			expandPath(path);
			for(Enumeration enumeration = node.children(); enumeration.hasMoreElements(); ){
				ItemNode childs = (ItemNode)enumeration.nextElement();
				TreePath childpath = resolvePath(path.pathByAddingChild(childs));

				if(((TraceNode)childs.getItem()).type == 1
						&& (all || node.getChildCount() > 100)){
					continue;
				}

				expandRecursively(childpath, all);
			}
		}
	}

	/**
	 * Stores the session and config, then defers model construction to SetupTask on the event
	 * thread.
	 */
	public void load(com.lanbevan.gui.tree2.SearchTree session, TraceConfig config){
		this.config = config;
		this.session = session;
		this.currentKey = session.currentLabel;

		// sink is dereferenced here, so setSink must be called before load.
		this.sink.caption = this.currentKey;

		// This runs before SetupTask is queued, so setup sees the cleared root.
		if(session.useCompactPath)
			this.session.root.childs().clear();

		javax.swing.SwingUtilities.invokeLater(new SetupTask(this));
	}

	/**
	 * Collapses every top-level subtree; the root stays open.
	 */
	public void collapseAll() {
		TreeNode root = (TreeNode)getModel().getRoot();
		TreePath path = new TreePath(root);
		for(Enumeration enumeration = root.children(); enumeration.hasMoreElements(); )
			TreeExpansionHelper.setExpandedRecursive(this, path.pathByAddingChild((TreeNode)enumeration.nextElement()), false);
	}

	/**
	 * Expands every node, file rows included, with none of the file-node limits that
	 * expandRecursively applies.
	 */
	public void expandFully(){
		TreeNode root = (TreeNode)getModel().getRoot();
		TreeExpansionHelper.setExpandedRecursive(this, new TreePath(root), true);
	}

	/**
	 * Prompts for a comment seeded with "find " plus the keyword and adds it to each selected
	 * leaf. Cancelling stores an empty comment rather than aborting. The recording flag, false
	 * when config is null, is passed to addComment.
	 */
	public void addBookmark(String keyword, Window frame){
		String comment = "find " + keyword;
		comment = OptionDialogs.showInputDialog(frame, GUI.getString("menut_title_set_bookmark"), GUI.getString("str_msg_input_comment_for_bookmark"), comment);

		if(comment == null){
			comment = "";
		}

		boolean ro = config != null && config.isRecordingEnabled();

		TreeNode node;

		// The selection is read after the dialog closes, so with nothing selected the prompt is
		// still shown before the method returns.
		int[] rows = this.getSelectionRows();
		if(rows == null) return;
		TreePath p;
		for(int i : rows){
			p = this.getPathForRow(i);
			node =  (TreeNode)((ItemNode)p.getLastPathComponent());
			if(node.isLeaf())
				((TraceNode)((ItemNode)node).getItem()).addComment(comment, ro);
		}
	}

	/**
	 * Refreshes the lead-selected node, then calls updateUI so changed labels are redrawn; with no
	 * selection nothing happens.
	 */
	public void refreshSelected(){
		int i = this.getLeadSelectionRow();
		if(i < 0) return;

		TreePath p = this.getPathForRow(i);
		TraceNode node = (TraceNode)((ItemNode)p.getLastPathComponent()).getItem();
		node.refresh();

		this.updateUI();
	}

	/**
	 * Lets the user pick a directory, exports file nodes from the whole session tree into it, and
	 * reports completion.
	 */
	public void exportFiles(){
		Window w = WindowUtils.findWindow(this);
		boolean ttw = WindowUtils.isWindowAlwaysOnTop(w);

		JFileChooser fc = new FileChooser();
		fc.setDialogTitle(GUI.getString("str_title_select_folder"));

		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setDialogType(JFileChooser.OPEN_DIALOG);

		// An always-on-top window is lowered while the chooser is open, so the dialog is not
		// hidden behind it, and raised again afterwards.
		if(ttw) WindowUtils.setWindowAlwaysOnTop(w, false);

		int result = fc.showOpenDialog(null);

		if(ttw) WindowUtils.setWindowAlwaysOnTop(w, true);

		if (JFileChooser.APPROVE_OPTION == result){
			String dir = fc.getSelectedFile().getAbsolutePath();

			locateMethod(session.root, dir);

			// The finish message is shown whether or not any file was exported.
			OptionDialogs.showMessageDialog(WindowUtils.findWindow(this), GUI.getString("str_export_finish"), GUI.getString("str_info"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	//walks the subtree and exports the first file node found in each folder into dir
	public void locateMethod(SearchTreeNode prev, String dir){
		// A null node or a node without children ends the recursion.
		if(prev == null || prev.getChildNodeCount() <= 0){
			return;
		}

		int c = prev.getChildNodeCount();

		TraceNode child;
		for (int i = 0; i < c; i++) {
			child = (TraceNode)prev.getChild(i);
			// The first type-1 child stops the loop: earlier folders are recursed into, later
			// siblings are not. For children [folder A, file f, folder B], A is searched, f is
			// exported, and B is skipped.
			if(child.type == 1){
				((SourceLineNode)child).exportTo(dir);
				break;
			}

			locateMethod((SearchTreeNode)child, dir);
		}
	}
}
