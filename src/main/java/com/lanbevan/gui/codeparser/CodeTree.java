/*
 * Shows a filtered, expanded copy of a source structure tree in a Swing tree, and lets the user
 * search it, jump to lines and toggle display settings. setContent and refresh copy the stored
 * source root through StructNode.copyTree, which drops nodes according to the Settings flags. They
 * then expand the view, rebuild the flat allNodes list that search scans, and notify each
 * RefreshListener. Mouse events go through TreeMouseAdapter, which builds its popup menu here. The
 * check box actions in that menu change Settings and call refresh, so the copy is taken again from
 * the unchanged source root.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.Settings;
import com.lanbevan.gui.SourceEditorPanel;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.tree.SearchTree;
import com.lanbevan.gui.ui.LabeledTextPanel;
import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.TreeExpansionHelper;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CodeTree extends SearchTree {
    /**
     * Holds the filtered copy that is shown; sourceNode keeps the unfiltered root passed to
     * setContent so that refresh can copy it again with new settings.
     */
    StructNode rootNode = null;
    StructNode sourceNode = null;
    public SourceEditorPanel view = null;
    /**
     * Flat list of the filtered copy's nodes, rebuilt on each setContent and refresh; search reads
     * only this list.
     */
    ArrayList<StructNode> allNodes = new ArrayList<StructNode>();
    ArrayList<RefreshListener> refreshListeners = new ArrayList<RefreshListener>();

    public CodeTree() {
        super();
        this.setRootVisible(false);
        this.addMouseListener(new TreeMouseAdapter(this));
        this.setCellRenderer(new StructTreeCellRenderer());
    }

    public void setContent(StructNode root, SourceEditorPanel aView) {
        view = aView;
        sourceNode = root;
        // A null root clears the model and all state, and the refresh listeners are not notified.
        if (root == null) {
            this.setModel(null);
            rootNode = null;
            sourceNode = null;
            allNodes.clear();
            return;
        }
        rootNode = root.copyTree();
        setupDateNode(rootNode);
        // expandAll casts the model root to an ItemNode holding a StructNode, so that model must
        // be in place after setupDateNode.
        TreeNode tree_root = (TreeNode) this.getModel().getRoot();
        expandAll(this, new TreePath(tree_root));
        allNodes.clear();
        // With true, collectNodes adds every node except kind-0 nodes that have children, so all
        // classes and members become searchable.
        rootNode.collectNodes(allNodes, true);
        for (RefreshListener listener : refreshListeners) {
            listener.onRefresh();
        }
    }

    /**
     * Rebuilds from the content of the last setContent; without content (no file open) it does
     * nothing.
     */
    public void refresh() {
        if (sourceNode == null) {
            return;
        }
        // Takes the same steps as setContent but keeps the current view; the copy is redone so
        // that changed Settings flags take effect.
        rootNode = sourceNode.copyTree();
        setupDateNode(rootNode);
        TreeNode tree_root = (TreeNode) this.getModel().getRoot();
        expandAll(this, new TreePath(tree_root));
        allNodes.clear();
        rootNode.collectNodes(allNodes, true);
        for (RefreshListener listener : refreshListeners) {
            listener.onRefresh();
        }
    }

    /**
     * Tests only the part of each name before the first '(', so 'run(int)' is matched as 'run'. A
     * non-null pattern takes priority over the terms and only has to match somewhere (find); with
     * both null the result is empty. Results keep the order of allNodes.
     */
    public ArrayList<StructNode> search(ArrayHolder search_terms, Pattern aPattern) {
        ArrayList<StructNode> result = new ArrayList<StructNode>();
        for (StructNode node : allNodes) {
            String text = node.name;
            if (text.contains("("))
                text = text.substring(0, text.indexOf("("));
            if (aPattern != null) {
                Matcher matcher = aPattern.matcher(text);
                if (matcher.find())
                    result.add(node);
            } else if ((search_terms != null) && TextUtils.containsAllTerms(text, search_terms))
                result.add(node);
        }
        return result;
    }

    public void gotoLine(StructNode item) {
        // minVersion holds the node's start line, so this moves the editor caret to where the node
        // begins.
        view.setCaretLine(item.minVersion);
    }

    /**
     * Expands the tree below the given path recursively, children before the path itself. Nodes of
     * kind 2, 3 or 4 are neither expanded nor descended into.
     */
    public static void expandAll(JTree tree, TreePath parent) {
        ItemNode node = (ItemNode) parent.getLastPathComponent();
        if ((((StructNode) node.getItem()).kind == '\002') || (((StructNode) node.getItem()).kind == '\004')
                || (((StructNode) node.getItem()).kind == '\003')) {
            return;
        }
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements(); ) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path);
            }
        }
        tree.expandPath(parent);
    }

    public boolean locateLine(int line) {
        if (rootNode == null)
            return false;
        // Searches the filtered copy, so nodes hidden by the settings are never located; returns
        // false when the line lies outside the root's range.
        StructNode node = rootNode.findDeepestAt(line);
        if (node == null) {
            return false;
        }
        locateCurrentNode(node);
        return true;
    }

    /**
     * Built anew for every right press, so the three check boxes always show the current Settings
     * values.
     */
    JPopupMenu buildPopupMenu(TreePath aPath) {
        JPopupMenu result = new JPopupMenu();
        JMenuItem refresh = new JMenuItem(GUI.getString("menu_title_refresh"));
        refresh.addActionListener(new RefreshAction(this));
        result.add(refresh);

        JMenuItem copy = new JMenuItem(GUI.getString("str_copy"));
        copy.addActionListener(new CopyAction(this));
        result.add(copy);

        result.addSeparator();

        JCheckBoxMenuItem showVariables = new JCheckBoxMenuItem(GUI.getString("str_show_variable"));
        showVariables.setSelected(Settings.getInstance().dumpOnExit);
        showVariables.addActionListener(new ShowVariablesAction(this, showVariables));
        result.add(showVariables);

        JCheckBoxMenuItem showTooltips = new JCheckBoxMenuItem(GUI.getString("str_show_no_public"));
        showTooltips.setSelected(Settings.getInstance().showTooltips);
        showTooltips.addActionListener(new ShowNonPublicAction(this, showTooltips));
        result.add(showTooltips);

        JCheckBoxMenuItem autoLocate = new JCheckBoxMenuItem(GUI.getString("str_auto_locate"));
        autoLocate.setSelected(Settings.getInstance().debugMode);
        autoLocate.addActionListener(new AutoLocateAction(this, autoLocate));
        result.add(autoLocate);

        // the path is null when the click was not on a node
        if (aPath == null)
            return result;
        // Expansion items are offered only for nodes that have children in the shown copy.
        StructNode node = (StructNode) ((ItemNode) aPath.getLastPathComponent()).getItem();
        if (node.getChildNodeCount() > 0) {
            result.addSeparator();
            TreeExpansionHelper.addTreeMenuItems(this, aPath, result);
        }
        return result;
    }

    /**
     * Draws the node's icon and text into a label panel the same way the tree cells are drawn,
     * through the renderer set in the constructor.
     */
    public void renderNode(LabeledTextPanel labelText, StructNode value) {
        ((StructTreeCellRenderer) cellRenderer).applyNodeIcon(labelText, value, false);
    }

    /**
     * Listeners run after each setContent with a non-null root and after each refresh, in the
     * order they were added.
     */
    public void addRefreshListener(RefreshListener listener) {
        refreshListeners.add(listener);
    }
}
