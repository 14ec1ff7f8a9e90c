package com.lanbevan.gui.RemoteCodeSearch;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.tree.TreeNodeBase;

import java.awt.Color;
import java.io.File;

/**
 * A file or folder of the remote file tree. A folder's children are fetched from the server when
 * it is first expanded: mNodeState 0 not fetched, 1 fetching, 2 fetched. The tree's root names the
 * server and holds one folder, the server's top folder "/".
 */
public class RemoteFileTreeNode extends TreeNodeBase {
	public String mNodeName = "";
	public int mNodeState = 0;
	public boolean mIsFolder = false;
	String mLinkName = "";

	RemoteFileTreeNode(String name, String linkName, boolean isFolder) {
		mNodeName = name;
		mLinkName = linkName;
		mIsFolder = isFolder;
	}

	public static RemoteFileTreeNode createRootNode() {
		RemoteFileTreeNode root = new RemoteFileTreeNode("", "", true);
		root.mNodeState = 2;
		root.addChild(new RemoteFileTreeNode("/", "/", true));
		return root;
	}

	/**
	 * Adds an entry of a folder listing; linkName is its link in the listing ("sub/" for a folder).
	 * Returns null when the folder has an entry of that name already.
	 */
	public RemoteFileTreeNode addChildNode(int index, String name, String linkName, boolean isFolder) {
		String text = name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
		if (childs() != null) {
			for (Object o : childs()) {
				if (((RemoteFileTreeNode) o).mNodeName.equals(text)) {
					return null;
				}
			}
		}
		// The listing is read in order, so the entry goes last (at index).
		RemoteFileTreeNode child = new RemoteFileTreeNode(text, linkName, isFolder);
		addChild(child);
		return child;
	}

	/**
	 * The path below the server's top folder as a URL path; a folder's ends with "/", e.g.
	 * "/proj/src/" or "/proj/src/A.java". The root's is "".
	 */
	public String getPath() {
		RemoteFileTreeNode parent = (RemoteFileTreeNode) parent();
		if (parent == null) {
			return "";
		}
		String link = mIsFolder && !mLinkName.endsWith("/") ? mLinkName + "/" : mLinkName;
		return parent.getPath() + link;
	}

	/**
	 * The path below the top folder with the file separator and no trailing one, as favourites
	 * store it: "" for the top folder, then File.separator + "proj" + File.separator + "src".
	 */
	public String getRelativePath() {
		RemoteFileTreeNode parent = (RemoteFileTreeNode) parent();
		if (parent == null || parent.parent() == null) {
			return "";
		}
		return parent.getRelativePath() + File.separator + mNodeName;
	}

	/**
	 * Opens the file in an editor; "server" names the remote server (may be null or empty).
	 */
	public void openLocation(String serverName) {
		if (mIsFolder) {
			return;
		}
		String location = (serverName != null && !serverName.isEmpty()) ? ":R:" + serverName + ":" + getPath()
				: ":R:" + getPath();
		GUI.openFile(location, "-1", true);
	}

	@Override
	public boolean isLeaf() {
		return !mIsFolder;
	}

	@Override
	public String getFormatTitle(boolean selected, Color color) {
		return makeFormatText(getText());
	}

	@Override
	public String getText() {
		return mNodeName;
	}

	@Override
	public String toString() {
		return mNodeName;
	}
}
