/*
 * Shows a lazily loaded tree of remote files, read from a file-tree server whose address comes
 * either from a named remote server configuration or from the current project. Each folder is
 * fetched over HTTP with OkHttp when it is first expanded. The returned HTML table is scanned with
 * a regular expression, its rows become child nodes, and tree model changes made in callbacks are
 * posted back to the event thread. Each node has a load state of 0 (not loaded), 1 (request in
 * flight) or 2 (children parsed), and expand, open-by-path and recursive expand all check it
 * before fetching. The server name and file-tree URL are static, so every instance shares them,
 * and setupServer must set them before any request is built.
 */
package com.lanbevan.gui.RemoteCodeSearch;

import com.lanbevan.gui.AppConfig2;
import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.FavoriteConfigDialog;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.IndeterminateProgressDialog;
import com.lanbevan.gui.ProjectListener;
import com.lanbevan.gui.RemoteSearchFrame;
import com.lanbevan.gui.tree.FileItemRenderer;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.tree.SearchTree;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.utils.MenuFontUtils;
import com.lanbevan.gui.utils.RemoteFiles;
import com.lanbevan.gui.utils.TreeExpansionHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RemoteFileTree extends SearchTree {
	
	/**
	 * Current root item, replaced by setupServer and resetRemoteFileTree; openPath compares its
	 * root against this field to notice that the tree was rebuilt while it waited.
	 */
	RemoteFileTreeNode top = null;

	/**
	 * When true, parseRemoteFileList keeps only entries that are favorites, lead to a favorite, or
	 * sit under a favorite folder.
	 */
	boolean mBeShowFavorite = false;
	
	private	static int MAX_SERVER_MENU_ITEMS = 5;

	/**
	 * Selected server name, shared across instances; null and the default constant both mean the
	 * current project's own file tree.
	 */
	static String mServerName = RemoteServerConfigure.DEFAULT_REMOTE_SERVER;
	
	/**
	 * Base URL of the file-tree server; each listing request appends a node path to it, and
	 * fetches are skipped while it is null.
	 */
	private static String mFileTreeServer = null;
	
	/**
	 * Progress dialog shown during a recursive expand; executeExpandTask disposes it when the
	 * queue empties or the run flag is cleared.
	 */
	IndeterminateProgressDialog mProcessDialog = null;
	
	/**
	 * Queue of paths for a recursive expand, taken from the front by executeExpandTask and
	 * refilled with the children of each newly loaded folder, which gives a breadth-first walk;
	 * mExpandTaskRun stops the walk once the dialog's cancel action clears it.
	 */
	ArrayList<TreePath> mExpandNodes = new ArrayList<TreePath>();
	boolean mExpandTaskRun = false;

	public RemoteFileTree() {
		
		// Passing null leaves mServerName null, which the rest of the class treats like the
		// default server, so the first tree uses the current project's file-tree address.
		setupServer(null);
		
		setCellRenderer(new FileItemRenderer());
		// Expansion drives lazy loading; collapsing needs no work because loaded children stay in
		// the model.
		addTreeExpansionListener(new TreeExpansionListener() {
			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
			}

			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				onTreeExpanded(event);
			}
		});
		addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent event) {
				// A double click opens only leaves, using the lead selection row; folders are left
				// to the tree's own expand handling.
				if (event.getClickCount() == 2) {
					int selRow = getLeadSelectionRow();
					if (selRow >= 0) {
						TreePath path = getPathForRow(selRow);
						ItemNode<RemoteFileTreeNode> node = (ItemNode<RemoteFileTreeNode>) path.getLastPathComponent();
						if (node.isLeaf()) {
							RemoteFileTreeNode node1 = node.getItem();
							node1.openLocation(mServerName);
						}
					}
				}
			}
			@Override
			public void mousePressed(MouseEvent event) {
				// The popup is built anew on every right click, so it reflects the current server
				// list, selection and favorites state.
				if (SwingUtilities.isRightMouseButton(event)) {
					TreePath path = getPathForLocation(event.getX(), event.getY());
					JPopupMenu popupMenu = createMoreMenu(path, event);
					popupMenu.show(RemoteFileTree.this, event.getX(), event.getY());
				}
			}
			@Override
			public void mouseReleased(MouseEvent arg0) {
			}
			@Override
			public void mouseEntered(MouseEvent arg0) {
			}
			@Override
			public void mouseExited(MouseEvent arg0) {
			}
		});
		
		ProjectManager.getInstance().addListener(new ProjectListener() {
			@Override
			public void onOpenProject(String name) {
				// The rebuild is forced so the file tree address is read from the opened project.
				setupServer(mServerName, true);
			}
			@Override
			public void onCloseProject(String name) {
				// Resetting to the default ties the tree back to whichever project becomes
				// current; resetRemoteFileTree then builds the root a second time.
				mServerName = RemoteServerConfigure.DEFAULT_REMOTE_SERVER;
				setupServer(mServerName);
				resetRemoteFileTree();
			}
		});
		
		mTooltipPathFilterCount = 2;
	}
	
	/**
	 * Builds the editor URL for a node: with server dev and node path /src/a.c the result is
	 * :R:dev:/src/a.c, and with no server name it is :R:/src/a.c. listRemoteFolder parses this
	 * same form back into a server and a folder.
	 */
	private String getFileUrl(String serverName, RemoteFileTreeNode node) {
		String filePath = "";
		if (null != serverName && !serverName.isEmpty()) {
			filePath = ":R:" + serverName + ":" + node.getPath();
		}
		else {
			filePath = ":R:" + node.getPath();
		}
		return filePath;
	}
	
    final void editFile(String serverName, RemoteFileTreeNode fileNode) {
    	String filePath = getFileUrl(serverName, fileNode);
    	// The option string -1 is passed as is, and nothing runs on completion.
    	String option = "-1";
    	GUI.openFile(filePath, option, false, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
			}		
    	});
    }
	
	final JPopupMenu createMoreMenu(TreePath path, MouseEvent event) {
		JPopupMenu popupMenu = new JPopupMenu();

		JMenu subMenu = new JMenu(GUI.getString("str_server"));
		popupMenu.add(subMenu);
		
		setupServerMenu(subMenu);
		
		popupMenu.addSeparator();
		
		// Final so the anonymous listeners below can use it; it is null when the click landed
		// outside any row, which hides the open, edit and favorite-toggle items.
		final ItemNode<RemoteFileTreeNode> lastPathComp;
        // Figure out which row they clicked on.
        TreePath path1 = getPathForLocation(event.getX(), event.getY());
        if (path1 != null) {
            lastPathComp = (ItemNode<RemoteFileTreeNode>) path1.getLastPathComponent();
        }
        else {
            lastPathComp = null;
        }
	
		// Open and edit are offered only for leaves, with open in bold because it is the same
		// action a double click performs.
		if (null != lastPathComp && lastPathComp.isLeaf()) {
			JMenuItem menuOpen = new JMenuItem(GUI.getString("str_open"));
			menuOpen.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent event) {
					lastPathComp.getItem().openLocation(mServerName);
				}
			});
			MenuFontUtils.makeBold(menuOpen);
			popupMenu.add(menuOpen);
			
			JMenuItem menuEdit = new JMenuItem(GUI.getString("menu_title_edit"));
			menuEdit.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent event) {
					editFile(mServerName, lastPathComp.getItem());
				}
			});
			popupMenu.add(menuEdit);
			
			popupMenu.addSeparator();
		}
		
		// Expand and collapse act on the path clicked now, not on the selection at the time the
		// item is chosen.
		createExpandCollapseMenu(this, path, popupMenu);
		
		popupMenu.addSeparator();
		
		JMenuItem menuSearch = new JMenuItem(GUI.getString("str_search"));
		menuSearch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
		        // Search targets the lead selection at the time the item is chosen.
		        int selRow = getLeadSelectionRow();
		        if (selRow >= 0) {
		        	TreePath path = getPathForRow(selRow);
		        	ItemNode<RemoteFileTreeNode> lastPathComp = (ItemNode<RemoteFileTreeNode>)path.getLastPathComponent();
		        	RemoteFileTreeNode node1 = lastPathComp.getItem();
					// A null server name is replaced by the default constant before it is handed
					// to the search frame.
					if (mServerName == null) {
						mServerName = RemoteServerConfigure.DEFAULT_REMOTE_SERVER;
					}
		        	RemoteSearchFrame.openRemoteSearchWithTexts(GUI.getSearchTexts(true), GUI.getCurrentLine(), node1.getPath(), mServerName);
		        }
			}
		});
		popupMenu.add(menuSearch);

        JMenu pluginMenu = new JMenu(GUI.getString("menu_plugin"));
        pluginMenu.setMnemonic('P');

        // file list
        ArrayList<String> pluginParam = new ArrayList<String>();
        // Every selected node becomes a :R: URL, so plugins receive the whole selection; with no
        // selection the list is empty.
        TreePath[] selRow = getSelectionPaths();
        if (selRow != null) {
            for (TreePath selPath : selRow) {
                ItemNode<RemoteFileTreeNode> lastPathComp2 = (ItemNode<RemoteFileTreeNode>)selPath.getLastPathComponent();
                String filePath = getFileUrl(mServerName, lastPathComp2.getItem());
                pluginParam.add(filePath);
            }
        }
        
        int count = GUI.instance.pluginManager.loadFileExplorerPluginMenu(pluginMenu, pluginParam);
        // The plugin submenu and its separator appear only when the plugin manager added at least
        // one item.
        if (count > 0) {
			popupMenu.addSeparator();
			popupMenu.add(pluginMenu);
        }
        
		popupMenu.addSeparator();
		
		if (lastPathComp != null) {
			JMenuItem menuToggleFavorite = new JMenuItem(GUI.getString("menu_title_toggle_favorite"));
			menuToggleFavorite.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent event) {
					// Toggling first updates the saved favorite list by relative path and then
					// flips the node's own flag, so the two stay in step.
					boolean favor = lastPathComp.getItem().isFavor();
					if (favor) {
						TreeExpansionHelper.removePath(lastPathComp.getItem().getRelativePath(), AppConfig2.getInstance().remoteFavoritePaths);
					}
					else {
						TreeExpansionHelper.addPath(lastPathComp.getItem().getRelativePath(), AppConfig2.getInstance().remoteFavoritePaths);
					}
					lastPathComp.getItem().setFavor(!favor);
				}
			});
			popupMenu.add(menuToggleFavorite);
		}
		
		final JCheckBoxMenuItem menuShowFavorite = new JCheckBoxMenuItem(GUI.getString("str_show_favorite"));
		menuShowFavorite.setSelected(mBeShowFavorite);
		menuShowFavorite.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent event) {
				// Filtering happens while listings are parsed, so a change needs a rebuild; the
				// selected relative path is saved first and reopened afterwards, and folders load
				// along the way as needed.
				mBeShowFavorite = menuShowFavorite.isSelected();
				
				String path = getCurrentNodePath();
				
				resetRemoteFileTree();
				
				setCurrentNodeByPath(path);
			}
		});
		popupMenu.add(menuShowFavorite);
		
		JMenuItem menuFavoriteConfigure = new JMenuItem(GUI.getString("menu_title_favorite_configure"));
		menuFavoriteConfigure.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				ArrayList<String> result = FavoriteConfigDialog.showDialog(AppConfig2.getInstance().remoteFavoritePaths);
				// A null result means the dialog was cancelled and nothing changes; otherwise the
				// new list replaces the saved one and the tree is rebuilt in the same way as for
				// the filter toggle.
				if (result != null) {
					AppConfig2.getInstance().remoteFavoritePaths = result;
					
					String path = getCurrentNodePath();
					
					resetRemoteFileTree();
					
					setCurrentNodeByPath(path);
				}
			}
		});
		popupMenu.add(menuFavoriteConfigure);
		
		return popupMenu;
	}
	
	/**
	 * Public entry point that skips the rebuild when the same server is already set up.
	 */
	public void setupServer(String serverName) {
		setupServer(serverName, false);
	}
	
	private void setupServer(String serverName, boolean bForce) {
		// Returns early only when the call is not forced, both names are non-null and equal, and a
		// file-tree URL is already known; a null argument therefore always rebuilds.
		if (!bForce && mServerName != null && serverName != null) {
			if (mServerName.compareTo(serverName) == 0 && mFileTreeServer != null && !mFileTreeServer.isEmpty()) return;			
		}
		
		mServerName = serverName;
		
		// A named server supplies its own file-tree URL; null or the default constant fall back to
		// the current project's remote configuration.
		if (mServerName != null && mServerName.compareTo(RemoteServerConfigure.DEFAULT_REMOTE_SERVER) != 0) {
			RemoteServerConfigure server = RemoteServerConfigure.getRemoteServer(mServerName);
			mFileTreeServer = server.mRemoteFileTree;
		}
		else {
			mFileTreeServer = ProjectManager.getCurrentProject().remoteConfig.mRemoteFileTree;
		}
		
		// A new root discards all loaded children, so every folder reloads from the newly chosen
		// URL.
		top = RemoteFileTreeNode.createRootNode();
		
		if (mServerName != null && mServerName.compareTo(RemoteServerConfigure.DEFAULT_REMOTE_SERVER) != 0) {
			top.mNodeName = mServerName;
		}
		else {
			top.mNodeName = RemoteServerConfigure.DEFAULT_REMOTE_SERVER;
		}
		// If the label is null or empty and a URL is known, the text after the last forward slash
		// becomes the label, so a URL ending in files/tree gives tree.
		if (top.mNodeName == null || top.mNodeName.isEmpty()) {
			if (mFileTreeServer == null || mFileTreeServer.isEmpty()) {
			}
			else {
				top.mNodeName = mFileTreeServer;
				top.mNodeName.replace("\\", "/");
				int pos = top.mNodeName.lastIndexOf("/");
				if (pos >= 0) top.mNodeName = top.mNodeName.substring(pos+1);
			}			
		}
		
		// Null becomes an empty label before the root is installed.
		if (top.mNodeName == null) top.mNodeName = "";
		
		setupDateNode(top);
	}
	
	/**
	 * Returns one :R: URL per selected node, in the order the tree reports its selection paths, or
	 * an empty list when nothing is selected.
	 */
	public ArrayList<String> getSelectedFiles() {
		ArrayList<String> fileList = new ArrayList<String>();
		TreePath[] selRow = getSelectionPaths();
		if (selRow == null) {
			return fileList;
		}
        for (TreePath rowId : selRow) {
            ItemNode<RemoteFileTreeNode> lastPathComp = (ItemNode<RemoteFileTreeNode>)rowId.getLastPathComponent();
            String fileName = getFileUrl(mServerName, lastPathComp.getItem());
            fileList.add(fileName);
        }
		
		return fileList;
	}
	
	public void updateState() {
		top.mNodeName += "Sync...";
	}
	
	private void setupServerMenu(JMenu subMenu) {
		// A menu item's action command defaults to its text, which here is the server name, so one
		// listener serves every entry.
		ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				String serverName = arg0.getActionCommand();
				setupServer(serverName);
			}
		};
		boolean removeSelected = false;
		// Counts the entries added, starting at 1 for the default entry; removeSelected records
		// whether any entry was marked selected.
		int total = 1;

		JMenuItem menuDefault = new JRadioButtonMenuItem(RemoteServerConfigure.DEFAULT_REMOTE_SERVER);
		subMenu.add(menuDefault);
		
		if (mServerName == null || mServerName.compareTo(RemoteServerConfigure.DEFAULT_REMOTE_SERVER) == 0) {
			menuDefault.setSelected(true);
			removeSelected = true;
		}
		
		menuDefault.addActionListener(listener);
		
		for (RemoteServerConfigure server : RemoteServerConfigure.mRemoteList) {
			// Only favorite servers and the current server get their own entry, which keeps the
			// submenu short.
			if (server.mFavor || (mServerName != null && (mServerName.compareTo(server.mRemoteName) == 0))) {
				JMenuItem menuItem = new JRadioButtonMenuItem(server.mRemoteName);
				subMenu.add(menuItem);
				menuItem.addActionListener(listener);
				if (mServerName != null && mServerName.compareTo(server.mRemoteName) == 0) {
					menuItem.setSelected(true);
					removeSelected = true;
				}
				
				total++;
			}
			
		}
		
		// With n configured servers, total is at most n exactly when one or more servers got no
		// entry.
		if (total <= RemoteServerConfigure.mRemoteList.size()) {
			final ArrayList<String> serverList = new ArrayList<String>();
			serverList.add(RemoteServerConfigure.DEFAULT_REMOTE_SERVER);
			for (RemoteServerConfigure i : RemoteServerConfigure.mRemoteList) {
				serverList.add(i.mRemoteName);				
			}
			
			// Adds the current server below a separator when no entry above was marked selected
			// but the name is still a known server.
			if (removeSelected == false && serverList.contains(mServerName)) {
				JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(mServerName);
				menuItem.setSelected(true);
				subMenu.addSeparator();
				subMenu.add(menuItem);
				menuItem.addActionListener(listener);
			}
			
			// The More entry appears only when total is below n minus 1. For example, with 10
			// servers and 2 shown, total is 3 and 3 < 9, so a searchable dialog listing the
			// default and every server is offered.
			if (total < RemoteServerConfigure.mRemoteList.size()-1) {			
				subMenu.addSeparator();
				JMenuItem menuItem = new JMenuItem(GUI.getString("str_more"));
				subMenu.add(menuItem);
				
				menuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent event) {
						final ItemListModel model = new ItemListModel(serverList);
						final HashMap<String, Object> options = new HashMap<String, Object>();
				        options.put(SearchDialog.KEY_FOCUS_SEARCH, true);
				        options.put(SearchDialog.KEY_SORT, false);
				        options.put(SearchDialog.KEY_TITLE, GUI.getString("str_sel_remote_srv"));
				        options.put(SearchDialog.KEY_INITIAL_TEXT, "");
						
				        // Null means the dialog closed without a choice.
				        String selected = (String) SearchDialog.showDialog(model, options);
				        if (null != selected) {
				        	setupServer(selected);
				        }
					}
				});
			}
		}
	}
	
	/**
	 * Relative path of the first selected node, or null with no selection; used to reselect the
	 * same place after a rebuild.
	 */
	final String getCurrentNodePath() {
		String path = null;
        TreePath selPath = getSelectionPath();
        if (selPath != null) {
	    	ItemNode<RemoteFileTreeNode> selNode = (ItemNode<RemoteFileTreeNode>)selPath.getLastPathComponent();
	    	path = selNode.getItem().getRelativePath();
        }
        return path;
	}
		
	private ArrayList<String> path2List(String path) {
		// Turns backslashes into slashes and drops empty pieces, so /src//main/ and src\main both
		// give [src, main].
		String[] fileNameArray = path.replace("\\", "/").split("\\/");
		ArrayList<String> fileNameList = new ArrayList<String>(); 
		for (String fileName : fileNameArray) {
			if (!fileName.isEmpty()) fileNameList.add(fileName);
		}
		return fileNameList;
	}
	
	public void setCurrentNodeByPath(String path) {
		// Navigation starts from the root's first child and consumes path components as it
		// descends; a null path does nothing.
		if (path == null) return;
		ArrayList<String> fileNameList = path2List(path);
    	openPath((RemoteFileTreeNode)top.getChild(0), fileNameList, top);	
	}
	
	void onTreeExpanded(TreeExpansionEvent event) {
        TreePath tpath = event.getPath();
		ItemNode<RemoteFileTreeNode> selNode = (ItemNode<RemoteFileTreeNode>)tpath.getLastPathComponent();
		RemoteFileTreeNode node = selNode.getItem();
		
		// Only an unloaded folder triggers a fetch. The state becomes 1, so further expansions do
		// nothing, and the path stays collapsed until the children arrive. The callback then
		// expands it again, and that second expansion finds state 2 and fetches nothing.
		if (node.mIsFolder && node.mNodeState == 0) {
			node.mNodeState = 1;
        	collapsePath(tpath);
			getRemoteFileList(selNode, tpath);
		}
	}
	
	/**
	 * get Remote file list
	 * 
	 * @param node
	 * @param parent
	 */
	public void getRemoteFileList(final ItemNode<RemoteFileTreeNode> node, final TreePath parent) {
		
		// Nothing is requested when no file-tree URL is set.
		if (mFileTreeServer == null) return;

		final OkHttpClient httpClient = new OkHttpClient();
        // The listing URL is the base URL followed by the node's path; enqueue runs the request on
        // OkHttp's threads and returns at once.
        httpClient.newCall(new Request.Builder()
        		.url(mFileTreeServer + node.getItem().getPath())
        		.build()).enqueue(new Callback() {
        	
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				// Resetting the state to 0 lets a later expansion try the request again.
				node.getItem().mNodeState = 0;
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				
				// The body is read on the callback thread, and only the finished string is handed
				// to the event thread, where the tree model may be changed.
				final String htmlData = response.body().string();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						parseRemoteFileList(htmlData, node.getItem());
						node.getItem().mNodeState = 2;
						// nodeStructureChanged makes the tree drop its cached view of this node's
						// children; the parent path is then normalized against the current model
						// before it is expanded again.
						getTreeModel().nodeStructureChanged(node);
						
						TreePath path = TreeExpansionHelper.normalizePath(RemoteFileTree.this, parent);
				    	expandPath(path);
					}
				}); 		
			}
        });
    }
	
	/**
	 * Synchronous listing for callers outside the tree. It takes a :R: URL or a server-prefixed
	 * path, fetches with the given timeout, and returns maps rather than tree nodes.
	 */
	public ArrayList<HashMap<String, String>> listRemoteFolder(String filePath, int timeout) {
		
	   	String szServerNameFilter = null;
	    String szRelativeFolder = filePath;
	    // Everything before the first slash names the server and the rest is the folder:
	    // :R:dev:/src splits into :R:dev: and /src, and stripping the prefix and the trailing
	    // colon leaves dev.
	    if (filePath.contains("/")) {
	    	szServerNameFilter = filePath.substring(0, filePath.indexOf("/"));
	    	szRelativeFolder = filePath.substring(filePath.indexOf("/"));
	    }
	    else {
	    	szServerNameFilter = filePath;
	    	szRelativeFolder = "";
	    }
	    
	    if (szServerNameFilter.startsWith(":R:")) {
	    	szServerNameFilter = szServerNameFilter.substring(":R:".length());
	    	if (szServerNameFilter.endsWith(":")) {
	    		szServerNameFilter = szServerNameFilter.substring(0, szServerNameFilter.length()-1);
	    	}
	    }
	    
	    String szFileTreeServer = "";
	    // Server lookup mirrors setupServer: a named server uses its own URL, and the default name
	    // uses the current project's.
	    if (szServerNameFilter != null && szServerNameFilter.compareTo(RemoteServerConfigure.DEFAULT_REMOTE_SERVER) != 0) {
			RemoteServerConfigure server = RemoteServerConfigure.getRemoteServer(szServerNameFilter);
			szFileTreeServer = server.mRemoteFileTree;
		}
		else {
			szFileTreeServer = ProjectManager.getCurrentProject().remoteConfig.mRemoteFileTree;
		}
	    
	    String szFileTreeUrl = szFileTreeServer + szRelativeFolder;
	    
	    String htmlData = RemoteFiles.fetchText(szFileTreeUrl, timeout);
		
    	ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
    	
    	// The first map always carries the raw HTML under type list_source with path ., even when
    	// the fetch returned nothing.
    	HashMap<String, String> sourceMap = new HashMap<String, String>();
    	sourceMap.put("type", "list_source");
    	sourceMap.put("path", ".");
    	sourceMap.put("html", htmlData);
    	result.add(sourceMap);
    	
		if (htmlData != null && !htmlData.isEmpty()) {
			// Matches a table row whose first cell holds a p element with a class value, followed
			// by a link; group 1 is the class, with double quotes removed below, and group 2 is
			// the href.
			Pattern rstPattern = Pattern.compile("[\\<]tr[\\>]\\s*[\\<]td[\\>]\\s*[\\<]p\\s*class\\s*=\\s*([\\\"\\'\\w]+)\\/[\\>][/</>tdb\\//s]*a\\s*href=[\\\"\\']([^\\\"\\']+)[\\\"\\']", Pattern.MULTILINE);
			Matcher rstMatcher = rstPattern.matcher(htmlData);
			
			while (rstMatcher.find()) {
				String pathType = rstMatcher.group(1).replace("\"", "").trim();
	        	String pathName = rstMatcher.group(2);
	        	
	        	HashMap<String, String> map = new HashMap<String, String>();
	        	
	        	String pathNameTmp = pathName.trim();
				// Blank links and the .. parent link are dropped; each kept entry's path is the
				// input path followed by the href text as is.
				if (!pathNameTmp.isEmpty() && pathNameTmp.compareToIgnoreCase("..") != 0) {
					map.put("type", pathType);
					map.put("path", filePath + pathNameTmp);
					result.add(map);
				}
	        }
		}
		return result;
	}
	
	/**
	 * Same fetch as getRemoteFileList, run as one step of a recursive expand. After loading, every
	 * child of the node is queued and the next queued path is processed. A failure also moves on
	 * to the next path, so the walk does not stall.
	 */
	public void expandTaskExpand(final ItemNode<RemoteFileTreeNode> node, final TreePath parent) {
		if (mFileTreeServer == null) return;

		final OkHttpClient httpClient = new OkHttpClient();
        httpClient.newCall(new Request.Builder()
        		.url(mFileTreeServer + node.getItem().getPath())
        		.build()).enqueue(new Callback() {
        	
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				node.getItem().mNodeState = 0;
				
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						executeExpandTask();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String htmlData = response.body().string();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						parseRemoteFileList(htmlData, node.getItem());
						node.getItem().mNodeState = 2;
						getTreeModel().nodeStructureChanged(node);
						
						TreePath path = TreeExpansionHelper.normalizePath(RemoteFileTree.this, parent);
				    	expandPath(path);
				    	
						try {
							Thread.sleep(200);
						}
						catch (InterruptedException e1) {
							e1.printStackTrace();
						}
				    	
				    	// Children are read from the parent path's last component, which is the
				    	// node just loaded, and each child path is normalized before it is queued.
				    	TreeNode node1 = (TreeNode) parent.getLastPathComponent();
				    	
				    	if (node1.getChildCount() >= 0) {
				    		
				    		Enumeration<? extends TreeNode> ec = node1.children();
				    		
				            while (ec.hasMoreElements()) {
				            	TreeNode node2 = ec.nextElement();
				                TreePath tmpPath1 = parent.pathByAddingChild(node2);
				                tmpPath1 = TreeExpansionHelper.normalizePath(RemoteFileTree.this, tmpPath1);
				                mExpandNodes.add(tmpPath1);
				            }
				    	}

				    	TreePath path1 = TreeExpansionHelper.normalizePath(RemoteFileTree.this, parent);
				    	expandPath(path1);
						
						executeExpandTask();
					}
				}); 
			}
        });
	}
	
	/**
	 * Splits a child's text into path components and checks them against the front of the wanted
	 * list: text src/main with list [src, main, java] returns 2, and any mismatch returns -1. A
	 * child whose text has no components returns 0, which callers treat as no match.
	 */
	final int matchPath(String nodeName, ArrayList<String> fileNameList) {
		ArrayList<String> nodeNameList = path2List(nodeName);
		int matchCount = nodeNameList.size();
		for (int i = 0; i < nodeNameList.size(); i++) {
			if (nodeNameList.get(i).compareTo(fileNameList.get(i)) != 0) {
				matchCount = -1;
				break;
			}
		}
		
		return matchCount;
	}
	
	public void openPath(final RemoteFileTreeNode node, final ArrayList<String> fileNameList, final RemoteFileTreeNode root) {
		// Stops when the tree has been rebuilt since navigation began or when no URL is set.
		if (root != this.top || mFileTreeServer == null) return;
		
		// For a loaded node the matching child is found at once. Its matched components are
		// removed from the shared list, and the walk either descends or, when the list is empty,
		// passes that child to locateCurrentNode. Only the first matching child is followed.
		if (node.mNodeState == 2) {
			for (RemoteFileTreeNode child : (ArrayList<RemoteFileTreeNode>) (ArrayList) node.childs()) {
				int matchCount = matchPath(child.getText(), fileNameList);
				if (matchCount > 0) {
				    for (int i = 0; i < matchCount; i++) fileNameList.remove(0);
				    if (fileNameList.size() > 0) {
				    	openPath(child, fileNameList, root);
				    }
				    else {
				    	locateCurrentNode(child);
				    }
				    break;
				}
			}
		}
		else if (node.mNodeState == 1) {
			// A request for this node is already in flight, so navigation ends here instead of
			// sending a second one.
			return;
		}
		else {
			// An unloaded node is fetched first and then searched in the same way on the event
			// thread.
			final OkHttpClient httpClient = new OkHttpClient();
	        httpClient.newCall(new Request.Builder()
	        		.url(mFileTreeServer + node.getPath())
	        		.build()).enqueue(new Callback() {
	        	
				@Override
				public void onFailure(Call call, IOException e) {
					call.cancel();
					node.mNodeState = 0;
				}
	
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final String htmlData = response.body().string();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// Checked again after the fetch because the tree may have been reset
							// while the request was in flight.
							if (root != top) return;
							
							parseRemoteFileList(htmlData, node);
							node.mNodeState = 2;
																	
							// No children were created, so there is nothing to match.
							if (node.childs() == null) return;
							
							for (RemoteFileTreeNode child : (ArrayList<RemoteFileTreeNode>) (ArrayList) node.childs()) {
								int matchCount = matchPath(child.getText(), fileNameList);
								if (matchCount > 0) {
								    for (int i = 0; i < matchCount; i++) fileNameList.remove(0);
								    if (fileNameList.size() > 0) {
								    	openPath(child, fileNameList, root);
								    }
								    else {
								    	locateCurrentNode(child);
								    }
								    break;
								}
							}
						}
					}); 				
				}
	        });
		}
	}
	
	final void executeExpandTask() {
    	// The walk ends when the queue is empty or cancellation cleared the run flag; either way
    	// the progress dialog is closed.
    	if (mExpandNodes.size() <= 0 || mExpandTaskRun == false) {
    		if (mProcessDialog != null) {
    			mProcessDialog.dispose();
    			mProcessDialog = null;
    		}
    		return;
    	}

    	TreePath treePath = mExpandNodes.get(0);
    	
		// Queued paths were built against earlier model states, so each one is normalized to the
		// current tree before use.
		treePath = TreeExpansionHelper.normalizePath(RemoteFileTree.this, treePath);
		mExpandNodes.remove(0);
    	
    	ItemNode<RemoteFileTreeNode> node = (ItemNode<RemoteFileTreeNode>)treePath.getLastPathComponent();
		RemoteFileTreeNode node1 = node.getItem();
		// Only unloaded folders are fetched and have their children queued; loaded nodes and files
		// are skipped through invokeLater, so the walk does not visit children of an already
		// loaded folder.
		if (node1.mIsFolder && node1.mNodeState == 0) {
			node1.mNodeState = 1;
			collapsePath(treePath);
			expandTaskExpand(node, treePath);
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					executeExpandTask();
				}
			}); 
		}
	}

	public void createExpandCollapseMenu(final JTree tree, final TreePath path, JComponent sel) {
		JMenuItem expand = new JMenuItem(GUI.getString("menu_title_expand"));
		expand.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Starts a recursive walk rooted at the clicked path and replaces any walk already
				// queued.
				if (path == null) return;
				mExpandNodes.clear();
				mExpandNodes.add(path);
				mExpandTaskRun = true;
				executeExpandTask();
				
				// Any earlier dialog is closed before a new one is shown. The walk's later steps
				// arrive from HTTP callbacks or invokeLater, so they run after this handler and
				// close this dialog when done.
				if (mProcessDialog != null) {
					mProcessDialog.dispose();
					mProcessDialog = null;
				}
				mProcessDialog = IndeterminateProgressDialog.display(new ActionListener() {
	                @Override
	                public void actionPerformed(final ActionEvent actionEvent) {
	                	// Cancel clears the run flag and the queue, so the next executeExpandTask
	                	// call ends the walk.
	                	mExpandTaskRun = false;
	                	mExpandNodes.clear();
	                	mProcessDialog = null;
	                }
	            }, GUI.getString("str_msg_expand_remote_file"));
			}
		});
		sel.add(expand);
		
		JMenuItem collapse = new JMenuItem(GUI.getString("menu_title_collapse"));
		collapse.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (path == null) return;
				// Collapse affects only the clicked subtree; collapse all applies the same call to
				// each child of the model root.
				TreeExpansionHelper.setExpandedRecursive(tree, path, false);
			}
		});
		sel.add(collapse);
		
		JMenuItem cillapseAll = new JMenuItem(GUI.getString("menu_title_collapse_all"));
		cillapseAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				TreeNode root = (TreeNode) tree.getModel().getRoot();
				TreePath tmpPath = new TreePath(root);
	            Enumeration<? extends TreeNode> childEnum = root.children();
	            while (childEnum.hasMoreElements()) {
	                TreePath childPath = tmpPath.pathByAddingChild((TreeNode) childEnum.nextElement());
	                TreeExpansionHelper.setExpandedRecursive(tree, childPath, false);
	            }
			}
		});
		sel.add(cillapseAll);
	}
	
	/**
	 * parse Remote File list
	 * 
	 * @param htmlData
	 * @param node
	 */
	void parseRemoteFileList(String htmlData, RemoteFileTreeNode node) {
		try {
			// Same row pattern as in listRemoteFolder.
			Pattern rstPattern = Pattern.compile("[\\<]tr[\\>]\\s*[\\<]td[\\>]\\s*[\\<]p\\s*class\\s*=\\s*([\\\"\\'\\w]+)\\/[\\>][/</>tdb\\//s]*a\\s*href=[\\\"\\']([^\\\"\\']+)[\\\"\\']", Pattern.MULTILINE);
			Matcher rstMatcher = rstPattern.matcher(htmlData);
			
			// Index for the next kept child; it grows only for entries that pass the filters, so
			// children are numbered without gaps.
			int totalCount = 0;
			while (rstMatcher.find()) {
				String pathType = rstMatcher.group(1).replace("\"", "").trim();
	        	String pathName = rstMatcher.group(2).trim();
				if (pathName.isEmpty() || pathName.compareToIgnoreCase("..") == 0) {
					continue;
				}
				
				// In favorites mode an entry is kept when its folder is itself a favorite, or when
				// its relative path, joined with the platform separator and stripped of a trailing
				// slash, is a favorite or leads to one. For parent src and link lib/ on a system
				// whose separator is a slash, the checked path is src/lib.
				if (mBeShowFavorite) {
					String path = node.getRelativePath() + File.separator + pathName;
					if (path.endsWith("\\") || path.endsWith("/")) {
						path = path.substring(0, path.length()-1);
					}
					if (!node.isInFavor() && !TreeExpansionHelper.containsPathOrChild(path, AppConfig2.getInstance().remoteFavoritePaths)) {
						continue;
					}
				}
				
				// The last argument is true only when the row's class is r, ignoring case. A child
				// whose relative path exactly matches a saved favorite is flagged, so the toggle
				// item can reverse it.
				RemoteFileTreeNode child = node.addChildNode(totalCount++, pathName, pathName, (pathType.compareToIgnoreCase("r") == 0));
				if (child != null && TreeExpansionHelper.containsExact(child.getRelativePath(), AppConfig2.getInstance().remoteFavoritePaths)) {
					child.setFavor(true);
				}
	        }
		}
		catch (PatternSyntaxException ex) {
	    }
	}
	
	/**
	 * Rebuilding the root drops every loaded child but keeps the current server and URL, so
	 * folders reload on their next expansion.
	 */
	public void resetRemoteFileTree() {
		top = RemoteFileTreeNode.createRootNode();
		
		setupDateNode(top);
	}

	public void onProjectUpdate() {
		// Rebuilds with a null server name, which always gets past the early-return check;
		// mServerName becomes null, meaning the current project's own file tree.
		setupServer(null, mServerName != null);
	}
}
