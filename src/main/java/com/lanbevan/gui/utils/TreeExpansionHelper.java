/*
 * Tree helpers for recursive expand and collapse of a subtree, for adding expand and collapse menu
 * items for a JTree, and for keeping string path lists without duplicates. The mode constants
 * choose which of the four menu items addTreeMenuItemsByMode adds. The path list helpers treat a
 * trailing File.separator as insignificant.
 */
package com.lanbevan.gui.utils;

import com.lanbevan.gui.GUI;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeExpansionHelper {

    /**
     * Swaps in the tree's own TreePath for the same row. If the path has no visible row,
     * getRowForPath gives -1, getPathForRow returns null, and the original path is kept.
     */
    public static TreePath normalizePath(JTree tree, TreePath path) {
        TreePath path2 = tree.getPathForRow(tree.getRowForPath(path));
        return path2 != null ? path2 : path;
    }

    /**
     * Recurses depth-first and handles children before their parent, so on collapse the deepest
     * nodes close first. Child paths are built from the normalized parent. Every last path
     * component must be a TreeNode, because it is cast.
     */
    public static void setExpandedRecursive(JTree tree, TreePath path, boolean expand) {
        path = normalizePath(tree, path);
        TreeNode node = (TreeNode) path.getLastPathComponent();
        if (node.getChildCount() > 0) {
            Enumeration<? extends TreeNode> kids = node.children();
            while (kids.hasMoreElements()) {
                TreeNode kid = kids.nextElement();
                setExpandedRecursive(tree, path.pathByAddingChild(kid), expand);
            }
        }
        if (expand) {
            tree.expandPath(path);
        } else {
            tree.collapsePath(path);
        }
    }

    /**
     * Values for addTreeMenuItemsByMode: modeAll adds all four items, and each other value adds
     * exactly one.
     */
    public static int modeAll = 0;
    public static int modeExpand = 1;
    public static int modeCollapse = 2;
    public static int modeExpandAll = 3;
    public static int modeCollapseAll = 4;

    public static void addTreeMenuItems(final JTree targetTree, final TreePath selectedPath, JComponent menu) {
        addTreeMenuItemsByMode(targetTree, selectedPath, menu, modeAll);
    }

    /**
     * Items keep the fixed order expand, collapse, expand all, collapse all, and a mode matching
     * no constant adds nothing. The first two are given selectedPath, the last two only the tree.
     */
    public static void addTreeMenuItemsByMode(final JTree targetTree, final TreePath selectedPath, JComponent menu, int mode) {
        JMenuItem item;

        if (mode == modeAll || mode == modeExpand){
            item = new JMenuItem(GUI.getString("menu_title_expand"));
            item.addActionListener(new ExpandPathListener(targetTree, selectedPath));
            menu.add(item);
        }

        if (mode == modeAll || mode == modeCollapse){
            item = new JMenuItem(GUI.getString("menu_title_collapse"));
            item.addActionListener(new TreeExpandPathAction(targetTree, selectedPath));
            menu.add(item);
        }

        if (mode == modeAll || mode == modeExpandAll){
            item = new JMenuItem(GUI.getString("menu_title_expand_all"));
            item.addActionListener(new TreeExpandAllAction(targetTree));
            menu.add(item);
        }

        if (mode == modeAll || mode == modeCollapseAll){
            item = new JMenuItem(GUI.getString("menu_title_collapse_all"));
            item.addActionListener(new TreeExpandChildrenAction(targetTree));
            menu.add(item);
        }
    }


    /**
     * Exact string match only; unlike containsPathOrChild, entries beneath strPath don't count.
     */
    static public boolean containsExact(String strPath, ArrayList<String> pathList) {
        for (String checkPath : pathList) {
            if (strPath.compareTo(checkPath) == 0)
                return true;
        }
        return false;
    }

    /**
     * True if the list holds the path itself or anything beneath it. The test uses the prefix plus
     * File.separator, so with "/" as separator "/a/b" matches "/a/b/c" but not "/a/bc".
     */
    static public boolean containsPathOrChild(String strPath, ArrayList<String> pathList) {
        for (String checkPath : pathList) {
            if (checkPath.startsWith(strPath + File.separator) || checkPath.compareTo(strPath) == 0)
                return true;
        }
        return false;
    }

    /**
     * Strips one trailing separator so "/a/" and "/a" are stored as the same entry, and ignores
     * duplicates.
     */
    static public void addPath(String strPath, ArrayList<String> pathList) {
        if (strPath.endsWith(File.separator))
            strPath = strPath.substring(0, strPath.length() - 1);

        if (!pathList.contains(strPath)) {
            pathList.add(strPath);
        }
    }

    /**
     * Normalizes the trailing separator as addPath does, so either form removes the stored entry.
     */
    static public void removePath(String strPath, ArrayList<String> pathList) {
        if (strPath.endsWith(File.separator))
            strPath = strPath.substring(0, strPath.length() - 1);

        if (pathList.contains(strPath)) {
            pathList.remove(strPath);
        }
    }
}
