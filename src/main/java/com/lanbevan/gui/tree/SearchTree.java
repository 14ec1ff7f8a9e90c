/*
 * Tree for a TreeNodeBase data hierarchy, wrapped in ItemNodes and rendered by ItemRenderer, with
 * type-to-search. SearchKeyListener builds the search text, which is shown in a popup at the top
 * of the visible area and split into a key list. That list drives searchNext and searchPre from
 * the current search node, and each match is selected by its index path. A static registry maps
 * tree ids to weak references, so data nodes can fetch highlight keys and fire model events. A
 * one-shot timer closes the popup after five seconds.
 */
package com.lanbevan.gui.tree;

import com.lanbevan.gui.utils.TreeExpansionHelper;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SearchTree extends JTree {
	DefaultTreeModel mTreeModel = null;
	public ItemNode mTopTreeNode = null;
	TreeNodeBase mTopDateNode = null;
	/**
	 * Node that the next search continues from; null means the next search starts at the data
	 * root.
	 */
	TreeNodeBase mCurrentSearchNode = null;
	String mCurrentSearch = "";
	ArrayList<String> mHintKeyList = null;

	JToolTip mToolTip = null;
	Popup mTipWindow = null;
	public static final char ITEM_TOOLTIP_TYPE_NONE = 0;
	public static final char ITEM_TOOLTIP_TYPE_NAME = 1;
	public static final char ITEM_TOOLTIP_TYPE_PATH = 2;
	public char mItemTooltipType = ITEM_TOOLTIP_TYPE_PATH;
	/**
	 * Number of leading dotted segments stripped from path tooltips.
	 */
	public char mTooltipPathFilterCount = 1;

	public KeyPressedListener mKeyPressedHandler = null;

	/**
	 * Keyed by hashCode, which setupDateNode also stores into the data root as its tree id; weak
	 * references let a discarded tree be collected while its entry remains.
	 */
	static HashMap<Integer, WeakReference<SearchTree>> mColorTreeMap = new HashMap<>();

	/**
	 * Set once a window listener has been attached, so that repeated setup does not add it twice.
	 */
	boolean bSetupWindowListener = false;
	
	ArrayList<TipWindowListener> mTipWindowListener = new ArrayList<>();

	/**
	 * Non-null exactly while the tip is counted as shown; isTipWindowShow reads this.
	 */
	Timer mTipTimer = null;

	public SearchTree() {
		// The cast selects the array constructor; the real model is installed later by
		// setupDateNode.
		super((Object[]) null);

		setCellRenderer(new ItemRenderer());

		addKeyListener(new SearchKeyListener(this));

		mColorTreeMap.put(this.hashCode(), new WeakReference<SearchTree>(this));

		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public void updateUI() {
		super.updateUI();
	}

	public void setKeyPressedHandler(KeyPressedListener handler) {
		mKeyPressedHandler = handler;
	}

	public void setupDateNode(TreeNodeBase root) {
		mTopDateNode = root;
		mTopTreeNode = new ItemNode(mTopDateNode, null, 0);

		mTreeModel = new DefaultTreeModel(mTopTreeNode);
		this.setModel(mTreeModel);

		mTopDateNode.setTreeId(this.hashCode());
		
		// If the tree is not yet inside a window, the flag stays false and the next call tries
		// again.
		if(!bSetupWindowListener) {
			Window w = WindowUtils.findWindow((Component) this);
	        if (w != null) {
	        	bSetupWindowListener = true;
	            w.addWindowListener(new TreeWindowListener(this));
	        }
		}

	}

	public void setupDateNode(TreeNodeBase root, ItemNode treeNode) {
		mTopDateNode = root;
		mTopTreeNode = treeNode;

		mTreeModel = new DefaultTreeModel(mTopTreeNode);
		this.setModel(mTreeModel);

		// The same hashCode entry is written here too, so that static lookups find this tree after
		// setup.
		mColorTreeMap.put(this.hashCode(), new WeakReference<SearchTree>(this));

		mTopDateNode.setTreeId(this.hashCode());
	}

	/**
	 * Hides the popup without notifying listeners, then sets the text and key list; it shows
	 * nothing and does not search.
	 */
	public void setHintKey(String key) {
		hideTipWindow(false);

		mCurrentSearch = key;
		mHintKeyList = TreeNodeBase.makeKeyList(mCurrentSearch);
	}

	/**
	 * Returns null when no tree is registered under treeId or the tree has been collected.
	 */
	public static ArrayList<String> getHighlihgtKey(int treeId) {
		WeakReference<SearchTree> wfc = mColorTreeMap.get(treeId);

		if (wfc != null) {
			SearchTree ct = wfc.get();
			if (ct != null) {
				return ct.mHintKeyList;
			}
		}

		return null;
	}

	public static SearchTree getColorTree(int treeId) {
		WeakReference<SearchTree> wfc = mColorTreeMap.get(treeId);

		if (wfc != null) {
			SearchTree ct = wfc.get();
			if (ct != null) {
				return ct;
			}
		}

		return null;
	}

	/**
	 * Resolves the display node for a data node in the registered tree and fires nodeChanged on it
	 * so the row repaints.
	 */
	public static void updateNodeChanged(int treeId, TreeNodeBase node) {
		WeakReference<SearchTree> wfc = mColorTreeMap.get(treeId);

		if (wfc != null) {
			SearchTree ct = wfc.get();
			if (ct != null) {
				ItemNode tn = ct.getTreeNodeByDataNode(node);
				DefaultTreeModel treemodel = (DefaultTreeModel) ct.getModel();
				treemodel.nodeChanged(tn);
			}
		}

	}

	/**
	 * Like updateNodeChanged, but fires nodeStructureChanged so the children below the node are
	 * reread.
	 */
	public static void updateNodeStructureChanged(int treeId, TreeNodeBase node) {
		WeakReference<SearchTree> wfc = mColorTreeMap.get(treeId);

		if (wfc != null) {
			SearchTree ct = wfc.get();
			if (ct != null) {
				ItemNode tn = ct.getTreeNodeByDataNode(node);
				DefaultTreeModel treemodel = (DefaultTreeModel) ct.getModel();
				treemodel.nodeStructureChanged(tn);
			}
		}

	}

	/**
	 * ItemNodes are created fresh on demand, so the match is made by wrapped item identity, not by
	 * node identity. The method recurses to the data root first and then scans each level's
	 * children downward. It returns null if any ancestor cannot be matched.
	 */
	public ItemNode getTreeNodeByDataNode(TreeNodeBase dataNode) {
		if (dataNode == mTopDateNode)
			return mTopTreeNode;

		if (dataNode == null)
			return null;

		ItemNode parent = getTreeNodeByDataNode(dataNode.parent());
		if (parent == null)
			return null;

		for (Enumeration entry = parent.children(); entry.hasMoreElements();) {
			ItemNode node = (ItemNode) entry.nextElement();

			if (node.item == dataNode)
				return node;
		}

		return null;
	}

	public DefaultTreeModel getTreeModel() {
		return mTreeModel;
	}

	public void locateNode() {
		if (mCurrentSearchNode == null)
			return;

		// Indices run from the root downward; appendPath turns them into the ItemNodes that follow
		// the root.
		ArrayList<Integer> indexPath = mCurrentSearchNode.getIndexPath();

		ArrayList<ItemNode> pathList = new ArrayList<>();
		pathList.add(mTopTreeNode);
		mTopTreeNode.appendPath(indexPath, pathList);

		TreePath searchtp = new TreePath(pathList.toArray(new ItemNode[pathList.size()]));
		// Normalizing through the helper gives a path the tree can select and expand.
		searchtp = TreeExpansionHelper.normalizePath(this, searchtp);

		getRowForPath(searchtp);
		setSelectionPath(searchtp);
		scrollPathToVisible(searchtp);
		
	}

	/**
	 * Makes node the current search node, so searchNextNode and searchPreNode go on from it.
	 */
	public void selectNode(TreeNodeBase node) {
		mCurrentSearchNode = node;
	}

	/**
	 * Selects and scrolls to node without changing the current search node. The raw path is tried
	 * first and a NullPointerException from it is ignored, before the normalized path is selected.
	 */
	public void locateCurrentNode(TreeNodeBase node) {
		if (node == null)
			return;


		ArrayList<Integer> indexPath = node.getIndexPath();

		ArrayList<ItemNode> pathList = new ArrayList<>();
		pathList.add(mTopTreeNode);
		mTopTreeNode.appendPath(indexPath, pathList);

		TreePath searchtp = new TreePath(pathList.toArray(new ItemNode[pathList.size()]));
		try {
			setSelectionPath(searchtp);
		}
		catch(NullPointerException e) {
			// Ignore
		}

		searchtp = TreeExpansionHelper.normalizePath(this, searchtp);

		setSelectionPath(searchtp);
		scrollPathToVisible(searchtp);

	}

	/**
	 * Searches from the current node itself, unlike the next and previous methods, which step one
	 * node first. With no match, the selection stays where it is.
	 */
	public void searchNode() {
		if (mCurrentSearchNode == null) {
			mCurrentSearchNode = mTopDateNode;
		}

		TreeNodeBase node = mCurrentSearchNode;
		node = node.searchNext(mHintKeyList);

		if (node != null) {
			mCurrentSearchNode = node;

			locateNode();
		}
	}

	/**
	 * Steps to the following node before searching forward, so the current match is skipped; it
	 * does nothing at the end of the tree.
	 */
	public void searchNextNode() {
		if (mCurrentSearchNode == null) {
			mCurrentSearchNode = mTopDateNode;
		}

		TreeNodeBase node = mCurrentSearchNode;
		node = node.getNextNode();

		if (node == null)
			return;

		node = node.searchNext(mHintKeyList);

		if (node != null) {
			mCurrentSearchNode = node;

			locateNode();
		}
	}

	/**
	 * Mirror of searchNextNode: steps back one node and then searches backward.
	 */
	public void searchPreNode() {
		if (mCurrentSearchNode == null) {
			mCurrentSearchNode = mTopDateNode;
		}

		TreeNodeBase node = mCurrentSearchNode;
		node = node.getPreNode();

		if (node == null)
			return;

		node = node.searchPre(mHintKeyList);

		if (node != null) {
			mCurrentSearchNode = node;

			locateNode();
		}
	}

	public boolean isTipWindowShow() {
		return (mTipTimer != null);
	}

	public void addTipWindowListener(TipWindowListener listener) {
		mTipWindowListener.add(listener);
	}

	public void removeTipWindowListener(TipWindowListener listener) {
		if(mTipWindowListener.contains(listener)) {
			mTipWindowListener.remove(listener);
		}
	}

	/**
	 * Any type other than NONE or NAME gives a path tooltip. With a filter count of 1,
	 * "root.src.Main" becomes "src.Main". Stripping stops early once no dot remains, and a dot
	 * inside an item name also counts as a separator.
	 */
	public String getToolTipText(MouseEvent event) {
		if(mItemTooltipType == ITEM_TOOLTIP_TYPE_NONE)
			return null;

		if(mItemTooltipType == ITEM_TOOLTIP_TYPE_NAME) {
			// A point outside every row gives row -1, for which getPathForRow returns null.
			TreePath path = getPathForRow(getRowForLocation(event.getPoint().x, event.getPoint().y));
			if(path == null)
				return null;

			ItemNode node = (ItemNode) path.getLastPathComponent();
			return node.getItem().getText();
		}

		TreePath path = getPathForRow(getRowForLocation(event.getPoint().x, event.getPoint().y));
		if(path == null)
			return null;

		ItemNode node = (ItemNode) path.getLastPathComponent();

		String tooltip = node.getTitlePath();
		for(int i=0; i<mTooltipPathFilterCount; i++) {
			if(!tooltip.contains("."))
				break;

			tooltip = tooltip.substring(tooltip.indexOf(".") + 1);
		}

		return tooltip;
	}

	void showTipWindow() {
		if (mCurrentSearch.length() <= 0) {
			
			hideTipWindow(true);
		
			return;
		}

		// Closes any older popup silently; this also clears the current search node, so the
		// following search starts again from the root.
		hideTipWindow(false);

		resetTipTimer();

		// getLocationOnScreen needs the tree to be showing on screen; the popup is anchored at the
		// top-left corner of the visible area.
		Point pt = getLocationOnScreen();
		final Point p = new Point((int) (pt.getX() + getVisibleRect().getX()),
				(int) (pt.getY() + getVisibleRect().getY()));

		
		mToolTip = createToolTip();
        mToolTip.setTipText(mCurrentSearch);
        // Matches the tree's width so the tip spans the whole view.
        mToolTip.setSize(getSize().width, mToolTip.getPreferredSize().height);
		
        mTipWindow = PopupFactory.getSharedInstance().getPopup(this, mToolTip, p.x, p.y);
        mTipWindow.show();

        for(TipWindowListener listen : mTipWindowListener) {
        	listen.onTipWindowToggled(true);
        }
        
        // Each new tooltip gets its own mouse listener.
        mToolTip.addMouseListener(new TipMouseListener(this));
	}

	void resetTipTimer() {
		if (mTipTimer != null) {
			mTipTimer.stop();
			mTipTimer = null;
		}

		// One-shot 5000 ms timer; calling this again restarts the countdown.
		mTipTimer = new Timer(5000, new TipTimerListener(this));
		mTipTimer.setRepeats(false);
		mTipTimer.start();
	}

	void hideTipWindow(boolean bSendEvent) {
		if (mTipTimer != null) {
			mTipTimer.stop();
			mTipTimer = null;
		}

		mCurrentSearchNode = null;

		// Repaints, so highlighting from the key list is redrawn after the search node is cleared.
		updateUI();

		if (mTipWindow != null) {
			mTipWindow.hide();
			
			// Listeners hear of a close only when a popup was actually open and the caller asked
			// for it.
			if(bSendEvent) {
				for(TipWindowListener listen : mTipWindowListener) {
		        	listen.onTipWindowToggled(false);
		        }
			}
			
			mToolTip = null;
			mTipWindow = null;
		}
	}
}
