package com.lanbevan.gui;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import com.lanbevan.gui.tree.TreeNodeBase;
import com.lanbevan.gui.utils.TreeExpansionHelper;

/**
 * A lazily filled source tree node. Children load on the first count or lookup, from the class
 * path model or the file system depending on the panel mode.
 */
class SourceNode extends TreeNodeBase {
	final SourceTreePanel owner;
	private String text;

	@Override
	public String getFormatTitle(boolean focused, Color bgcolor) {
		String title = makeFormatText(text);
		if (focused) {
			// Two hex digits per channel, so RGB 255,0,16 gives "ff0010".
			String rgb = String.format("%02x%02x%02x", bgcolor.getRed(), bgcolor.getGreen(), bgcolor.getBlue());
			title = "<span style='background:#" + rgb + "'>" + title + "</span>";
		}
		return title;
	}

	public void addPath(String path) {
		if (paths == null) {
			paths = new ArrayList<String>();
		}
		paths.add(path);
	}

	/**
	 * Adds the child keeping directories first and names in order. A child with
	 * the same text replaces the existing one.
	 */
	public void addChildSorted(SourceNode node) {
		// The node is added and then moved to its sorted index in the child list.
		addChild(node);
		ArrayList children = childs();
		children.remove(node);
		String nodeText = node.getText();
		int index;
		for (index = 0; index < children.size(); index++) {
			SourceNode sibling = (SourceNode) children.get(index);
			// A directory stops at the first file it meets; a file skips past all directories.
			if (node.isDir) {
				if (!sibling.isDir) {
					break;
				}
			} else if (sibling.isDir) {
				continue;
			}
			// Plain String compareTo, so the order is case-sensitive: "Zeta" sorts before "alpha".
			int cmp = sibling.getText().compareTo(nodeText);
			if (cmp > 0) {
				break;
			}
			if (cmp == 0) {
				children.remove(index);
				break;
			}
		}
		children.add(index, node);
	}

	@Override
	public String getText() {
		return text;
	}

	SourceNode(SourceTreePanel owner, String text, String name, boolean isDir) {
		this.owner = owner;
		this.text = text;
		this.name = name;
		this.isDir = isDir;
	}

	/**
	 * Name of the SourceNode and its ancestors array and not match with real file
	 * path, so. To make full path, we need this method.
	 * 
	 * @return Full path string with current node's name.
	 */
	public String getFullPath() {
		SourceNode current = this;
		// A root returns its own name. An empty ancestor path gives the bare name, so a child
		// "src" of a root named "" has the path "src".
		if (current.parent() == null) {
			return current.name;
		}
		String parentPath = ((SourceNode) current.parent()).getFullPath();
		if (parentPath != null && !parentPath.isEmpty()) {
			return parentPath + File.separator + name;
		} else {
			return name;
		}
	}

	/**
	 * Loads this node's children first. Consumes pathArray from the front while descending, so the
	 * caller's list ends up shortened. Expects a non-empty list and returns null when a segment
	 * matches no child.
	 */
	public SourceNode findChildByPath(ArrayList<String> pathArray) {
		ensureLoaded();
		// Search child by name
		ArrayList<SourceNode> childs = (ArrayList<SourceNode>) childs();
		for (SourceNode child : childs) {
			if (child.text != null && child.text.compareTo(pathArray.get(0)) == 0) {
				if (pathArray.size() == 1) {
					// Last item
					return child;
				} else {
					pathArray.remove(0);
					return child.findChildByPath(pathArray);
				}
			}
		}
		return null;
	}

	/**
	 * Loads the child nodes from the file system. The root node lists the
	 * configured source paths.
	 */
	private void loadFromFileSystem() {
		try {
			// Runs once per directory node. If a listing returns null or throws SecurityException,
			// loaded stays false and a later call retries.
			if (!loaded && isDir) {
				// Create dynamically when required
				if (parent() == null) {
					// First
					loaded = true;
					boolean first = true;
					for (String path : ProjectManager.getCurrentProject().paths) {
						File file = new File(path);
						String name;
						// The first source path gets an empty name, so its descendants have plain
						// relative paths. Later ones are keyed by ":" plus their absolute path.
						if (first) {
							name = "";
							first = false;
						} else {
							name = ":" + file.getAbsolutePath();
						}
						// Archives count as directories so they can be expanded.
						SourceNode node = new SourceNode(owner, "[" + file.getName() + "]", name, file.isDirectory()
								|| DecompilerRegistry.isArchivePath(file.getName()));
						node.addPath(file.getAbsolutePath());
						addChild(node);

						// Set favor flag for this child
						if (TreeExpansionHelper.containsExact(node.getFullPath(), AppConfig2.getInstance().favoritePaths)) {
							node.setFavor(true);
						}
					}
					return;
				} else {
					File dir = new File(paths.get(0));
					File files[] = null;
					// Uses indexOf > 0, so a path that starts with "??" is not opened as an
					// archive.
					if (paths.get(0).indexOf("??") > 0) {
						DecompilerRegistry f = new DecompilerRegistry(paths.get(0), true);
						files = f.listFiles();
					} else if (dir.isFile() && owner.sourceManager.isSourceRegistered(dir.getAbsolutePath())) {
						DecompilerRegistry f = new DecompilerRegistry(dir.getAbsolutePath() + "??", true);
						files = f.listFiles();
					} else {
						files = dir.listFiles();
						if (files == null) {
							return;
						}
						// Only plain directory listings are sorted, directories first; archive
						// listings keep the order DecompilerRegistry gives.
						Arrays.sort(files, new FileNameComparator(this));
					}

					for (File file : files) {
						SourceNode node = new SourceNode(owner, file.getName(), file.getName(),
								file.isDirectory() || DecompilerRegistry.isArchivePath(file.getAbsolutePath()));
						node.addPath(file.getAbsolutePath());
						// If filtering enable, only favor element and its
						// ancestors will be added.
						if (owner.showFavorite) {
							System.out.println(node.getFullPath());
							String parentPath = getFullPath();
							String fullPath;
							if (parentPath != null && !parentPath.isEmpty()) {
								// The child has no parent yet, so its getFullPath is just its
								// name, and the parent path is prefixed here.
								fullPath = parentPath + File.separator + node.getFullPath();
							} else {
								fullPath = node.getFullPath();
							}
							if (isInFavor() || TreeExpansionHelper.containsPathOrChild(fullPath, AppConfig2.getInstance().favoritePaths)) {
							
							} else {
								continue;
							}
						}
						addChild(node);

						// Set favor flag for this child
						if (TreeExpansionHelper.containsExact(node.getFullPath(), AppConfig2.getInstance().favoritePaths)) {
							node.setFavor(true);
						}
					}
				}
			}
			loaded = true;
		} catch (SecurityException ex) {
			// We cannot access this file or directory.
			owner.owner.printStdout("Cannot access source file or directory");
		}
	}

	public ArrayList<String> paths = null;

	/**
	 * Loads the child nodes from the class path entries.
	 */
	private void loadFromModel() {
		try {
			// While indexing runs, only a placeholder child is shown and loaded stays false, so
			// the real entries load on a later call.
			if (SourceIndex.indexing) {
				// Show a placeholder while indexing is running.
				if (childs() == null || childs().size() == 0) {
					SourceNode node = new SourceNode(owner, GUI.getString("str_loading"),
							GUI.getString("str_loading"), false);
					addChild(node);
				}
				return;
			}
			if (!loaded && isDir) {
				// Files in the current path.
				ClassPathEntry entries[] = owner.fileLookup.listChildren(getFullPath()).toArray(new ClassPathEntry[0]);
				for (ClassPathEntry entry : entries) {
					SourceNode node = new SourceNode(owner, entry.name, entry.name, entry.isDirectory);
					// Only file entries get locations. Directories keep paths null, which makes
					// TreeDragListener list them through the file lookup.
					if (!entry.isDirectory) {
						for (String path : entry.locations) {
							node.addPath(path);
						}
					}
					// If filtering enable, only favor element and it's
					// ancestors
					// will be added.
					// The child has no parent yet, so its getFullPath is just its name, and the
					// parent path is prefixed here.
					String parentPath = getFullPath();
					String fullPath = (parentPath != null && !parentPath.isEmpty())
							? parentPath + File.separator + node.getFullPath() : node.getFullPath();
					if (owner.showFavorite) {
						if (isInFavor() || TreeExpansionHelper.containsPathOrChild(fullPath, AppConfig2.getInstance().favoritePaths)) {
						
						} else {
							continue;
						}
					}
					// Set favor flag for this child
					if (TreeExpansionHelper.containsExact(fullPath, AppConfig2.getInstance().favoritePaths)) {
						node.setFavor(true);
					}
					addChild(node);
				}
			}
			loaded = true;
		} catch (SecurityException ex) {
			// We cannot access this file or directory.
			owner.owner.printStdout("Cannot access source file or directory");
		}
	}

	/**
	 * MODE_CLASS reads the class path model; any other mode reads the file system.
	 */
	private void ensureLoaded() {
		if (owner.mode == SourceTreePanel.MODE_CLASS) {
			loadFromModel();
		} else {
			loadFromFileSystem();
		}
	}

	boolean loaded = false;
	private String name;
	private boolean isDir;

	@Override
	public boolean isLeaf() {
		return !isDir;
	}

	@Override
	public int getChildNodeCount() {
		// Counting children is what triggers the lazy load.
		ensureLoaded();
		return super.getChildNodeCount();
	}

	/**
	 * Descends through children whose first path starts with root and, with a separator appended,
	 * starts with path. Returns the child whose path equals path, or null. Every child must have
	 * non-null paths.
	 */
	public SourceNode findNodeByPath(String root, String path) {
		for (SourceNode child : (ArrayList<SourceNode>) childs()) {
			if (child.paths.get(0).startsWith(root)) {
				String childPath = child.paths.get(0);
				// A trailing separator is appended, so "/a/b" is compared as "/a/b/", and path
				// must end with a separator to match exactly.
				if (!childPath.endsWith(File.separator)) {
					childPath += File.separator;
				}
				if (!childPath.startsWith(path)) {
					continue;
				}
				if (childPath.equals(path)) {
					return child;
				}
				this.loadFromFileSystem();
				return child.findNodeByPath(root, path);
			}
		}
		return null;
	}
}
