package com.lanbevan.gui.variables;

import com.lanbevan.debug.AppConfig;
import com.lanbevan.debug.DebuggerException;
import com.lanbevan.gui.AppConfig2;
import com.lanbevan.gui.BreakManager;
import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.BreakSettingDialog;
import com.lanbevan.gui.BreakpointDialog;
import com.lanbevan.gui.FrameState;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.IndeterminateProgressDialog;
import com.lanbevan.gui.FileIcons;
import com.lanbevan.gui.TextDialog;
import com.lanbevan.gui.VariableViewDialog;
import com.lanbevan.gui.classtree.ClassBrowser;
import com.lanbevan.gui.classtree.MethodSelectDialog;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.tree.SearchTree;
import com.lanbevan.gui.tree.TreeNodeBase;
import com.lanbevan.gui.ui.ObfuscatedFreeTable;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.TreeExpansionHelper;
import com.lanbevan.gui.utils.WindowUtils;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Value;
import com.sun.tools.jdi.ObjectReferenceImpl;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.JOptionPane;

public class VariableTree extends SearchTree {
    public VariableNode root;
    TreeEventListener updateListener;
    AppConfig session;
    public boolean allowExpressions;
    boolean referenceLoading;
    boolean dumpLoading;
    boolean refreshing;
    boolean refreshed;
    public static Icon nodeIcon;
    public static Icon closedIcon;

    public VariableTree() {
        this.root = null;
        this.updateListener = null;
        this.session = null;
        this.allowExpressions = true;
        this.referenceLoading = false;
        this.dumpLoading = false;
        this.refreshing = false;
        this.refreshed = false;
        this.root = VariableNode.createNode("[root]");
        this.setupDateNode(this.root);
        this.addMouseListener(new TreeMouseListener(this));
        this.session = GUI.vmSession.getConfig();
        this.setCellRenderer(new NodeCellRenderer(this));
        VariableNode.expandedIds.put(Integer.valueOf(this.hashCode()), AppConfig2.getInstance().showHex);
    }

    public void registerListener() {
        if (this.updateListener != null) {
            this.session.removeListener(this.updateListener);
        } else {
            this.updateListener = new TreeEventListener(this);
        }
        this.session.addListener(this.updateListener);
        GUI.vmSession.getEventRegistry().addListener(this.updateListener);
    }

    public void unregisterListener() {
        this.session.removeListener(this.updateListener);
        GUI.vmSession.getEventRegistry().removeListener(this.updateListener);
        VariableNode.expandedIds.remove(Integer.valueOf(this.hashCode()));
    }

    public static void expandPathToLevel(final JTree tree, final TreePath path, final boolean expand, final int level) {
        if (level <= 0) {
            return;
        }
        final TreePath expandToPath = TreeExpansionHelper.normalizePath(tree, path);
        final TreeNode node = (TreeNode) expandToPath.getLastPathComponent();
        if (node.getChildCount() > 0) {
            for (final Enumeration<?> toExpand = node.children(); toExpand.hasMoreElements(); toExpand.hasMoreElements()) {
                final TreeNode n = (TreeNode) toExpand.nextElement();
                expandPathToLevel(tree, expandToPath.pathByAddingChild(n), expand, level - 1);
            }
        }
        if (expand) {
            tree.expandPath(expandToPath);
        } else {
            tree.collapsePath(expandToPath);
        }
    }

    boolean containsAncestor(final HashSet<VariableNode> set, VariableNode node) {
        while (node != null) {
            if (set.contains(node)) {
                return true;
            }
            node = node.getParentNode();
        }
        return false;
    }

    JPopupMenu createNodeMenu(final TreePath path) {
        final ItemNode<?> firstNode = (ItemNode<?>) path.getLastPathComponent();
        final VariableNode node = (VariableNode) firstNode.getItem();
        if (node.fromDump) {
            return this.createObjectMenu(path);
        }
        final JPopupMenu menu = new JPopupMenu();
        if (!"[root_view]".equals(this.root.name)) {
            final JMenuItem item = new JMenuItem(GUI.getString("menu_title_refresh"));
            item.addActionListener(new ReloadAction(this));
            item.setEnabled(!this.refreshing);
            menu.add(item);
        }
        final JMenu submenu = new JMenu(GUI.getString("menu_title_expand_and_collapse"));
        JMenuItem item2 = new JMenuItem(GUI.getString("menu_title_expand"));
        item2.addActionListener(new ExpandLevelAction(this));
        submenu.add(item2);
        item2 = new JMenuItem(GUI.getString("menu_title_collapse"));
        item2.addActionListener(new CollapseSelectedAction(this));
        submenu.add(item2);
        menu.add(submenu);
        menu.addSeparator();
        if (this.allowExpressions) {
            item2 = new JMenuItem(GUI.getString("menu_title_add_expression"));
            item2.addActionListener(new AddExpressionAction(this));
            menu.add(item2);
            item2 = new JMenuItem(GUI.getString("menu_title_edit_expression"));
            item2.addActionListener(new ViewAction(this));
            menu.add(item2);
            item2 = new JMenuItem(GUI.getString("menu_title_delete_expression"));
            item2.addActionListener(new OptionAction(this));
            menu.add(item2);
            menu.addSeparator();
        }
        if (firstNode != null && !node.referrer) {
            item2 = new JMenuItem(GUI.getString("menu_title_change_value"));
            item2.addActionListener(new WatchAction(this));
            menu.add(item2);
            menu.addSeparator();
        }
        item2 = new JMenuItem(GUI.getString("str_view_var"));
        item2.addActionListener(new CollapseAllAction(this));
        menu.add(item2);
        item2 = new JMenuItem(GUI.getString("str_view_instance"));
        item2.addActionListener(new ViewInstanceAction(this));
        menu.add(item2);
        String title = GUI.getString("menu_title_evaluate_expression");
        if (title.endsWith("...")) {
            title = title.substring(0, title.length() - "...".length());
        }
        item2 = new JMenuItem(title);
        item2.addActionListener(new EvaluateExpressionAction(this));
        menu.add(item2);
        if (this.hasReferences()) {
            menu.addSeparator();
            item2 = new JMenuItem(GUI.getString("str_reference"));
            item2.addActionListener(new ShowReferencesAction(this));
            item2.setEnabled(!this.referenceLoading);
            menu.add(item2);
        }
        if (this.hasReferenceDetail()) {
            item2 = new JMenuItem(GUI.getString("str_reference_detail"));
            item2.addActionListener(new ReferenceDetailAction(this));
            menu.add(item2);
        }
        menu.addSeparator();
        final JMenu breakinfoMenu = new JMenu(GUI.getString("menu_run_break"));
        item2 = new JMenuItem(GUI.getString("menu_break_class"));
        item2.addActionListener(new BreakOnClassAction(this));
        breakinfoMenu.add(item2);
        item2 = new JMenuItem(GUI.getString("menu_break_methods"));
        item2.addActionListener(new BreakOnMethodsAction(this));
        breakinfoMenu.add(item2);
        item2 = new JMenuItem(GUI.getString("str_break_variable"));
        item2.addActionListener(new BreakOnVariableAction(this));
        item2.setEnabled(this.hasEditableValue());
        breakinfoMenu.add(item2);
        menu.add(breakinfoMenu);
        item2 = new JMenuItem(GUI.getString("str_open_source"));
        item2.addActionListener(new OpenSourceAction(this));
        menu.add(item2);
        menu.addSeparator();
        item2 = new JMenuItem(GUI.getString("menu_title_copy_name"));
        item2.addActionListener(new ClearAction(this));
        menu.add(item2);
        item2 = new JMenuItem(GUI.getString("menu_title_copy_value"));
        item2.addActionListener(new RefreshAction(this));
        menu.add(item2);
        item2 = new JMenuItem(GUI.getString("menu_title_copy_dump"));
        item2.addActionListener(new RebuildAction(this));
        item2.setEnabled(!this.dumpLoading);
        menu.add(item2);
        this.addHexMenuItem(menu, null);
        return menu;
    }

    public void addHexMenuItem(final JPopupMenu menu, final JTable table) {
        menu.addSeparator();
        final JCheckBoxMenuItem item = new JCheckBoxMenuItem(GUI.getString("str_show_hex"));
        item.setSelected(AppConfig2.getInstance().showHex);
        item.addActionListener(new CheckBoxToggleAction(this, item, table));
        menu.add(item);
    }

    private JPopupMenu createObjectMenu(final TreePath path) {
        final JPopupMenu menu = new JPopupMenu();
        JMenuItem item = new JMenuItem(GUI.getString("str_view_var"));
        item.addActionListener(new CollapseAction(this));
        menu.add(item);
        item = new JMenuItem(GUI.getString("menu_title_copy_name"));
        item.addActionListener(new ClearAction(this));
        menu.add(item);
        item = new JMenuItem(GUI.getString("menu_title_copy_value"));
        item.addActionListener(new RefreshAction(this));
        menu.add(item);
        item = new JMenuItem(GUI.getString("menu_title_copy_dump"));
        item.addActionListener(new SortAction(this));
        menu.add(item);
        if (this.hasInstanceSelection()) {
            menu.addSeparator();
            item = new JMenuItem(GUI.getString("str_view_online_variable"));
            item.addActionListener(new SelectAllAction(this));
            menu.add(item);
        }
        this.addHexMenuItem(menu, null);
        return menu;
    }

    final void viewOnlineVariables() {
        final int[] rows = this.getSelectionRows();
        if (rows.length <= 0) {
            return;
        }
        final Pattern pattern = Pattern.compile("\\{instance of (.*)\\(id=(\\d+)\\)\\}", 66);
        final VariableNode instanceNode = VariableNode.createNode("[root]");
        String displayName = null;
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final TreePath path = this.getPathForRow(row);
            final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
            final VariableNode node = (VariableNode) itemNode.getItem();
            if (displayName == null) {
                displayName = this.getDisplayName(node);
            } else if (!displayName.endsWith("...")) {
                displayName += "...";
            }
            if (!node.valueText.startsWith("{instance of")) {
                continue;
            }
            try {
                final Matcher matcher = pattern.matcher(node.valueText);
                if (!matcher.find()) {
                    continue;
                }
                final String className = matcher.group(1);
                final String id = matcher.group(2);
                final List<ReferenceType> classes = GUI.vmSession.getConfig().getClassesByName(className);
                if (classes == null || classes.size() < 1) {
                    continue;
                }
                final int objId = Integer.valueOf(id);
                boolean found = false;
                for (final ReferenceType refType : classes) {
                    final List<ObjectReference> instances = refType.instances(0L);
                    for (final ObjectReference ref : instances) {
                        if (ref.hashCode() == objId) {
                            instanceNode.addValueNode(node.valueText, ref);
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                }
            } catch (PatternSyntaxException | DebuggerException ignored) {
            }
        }
        String name = null;
        if (displayName == null) {
            name = GUI.getString("str_view_online_variable");
        } else {
            name = GUI.getString("str_view_online_variable") + ":" + displayName;
        }
        EvaluatorFrame.openEvaluator(instanceNode, name);
    }

    private boolean hasInstanceSelection() {
        final int[] rows = this.getSelectionRows();
        if (rows.length <= 0) {
            return false;
        }
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final TreePath path = this.getPathForRow(row);
            final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
            final VariableNode node = (VariableNode) itemNode.getItem();
            if (node.valueText.startsWith("{instance of")) {
                return true;
            }
        }
        return false;
    }

    final void removeSelectedNodes() {
        final int[] rows = this.getSelectionRows();
        final ArrayList<Integer> indices = new ArrayList<Integer>();
        final ArrayList<Object> toRemove = new ArrayList<Object>();
        for (int i = 0; i < rows.length; ++i) {
            final TreePath path = this.getPathForRow(rows[i]);
            if (path != null) {
                final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
                final VariableNode variable = (VariableNode) itemNode.getItem();
                if ((variable.getParentNode() != null && variable.getParentNode().getParentNode() != null) || variable.kind == VariableNode.KIND_LOCALS) {
                    continue;
                }
                final ItemNode<?> parent = (ItemNode<?>) itemNode.getParent();
                final int index = parent.indexOfChild(variable);
                if (index < 0) {
                    continue;
                }
                indices.add(index);
                toRemove.add(itemNode);
            }
        }
        this.removeNodes(this.mTopTreeNode, indices, toRemove);
    }

    private void removeNodes(final ItemNode<?> parent, final ArrayList<Integer> indices, final ArrayList<?> children) {
        if (indices.size() > 0) {
            final ArrayList<Integer> unsorted = new ArrayList<Integer>(indices);
            Collections.sort(indices);
            final int[] ind = new int[indices.size()];
            final Object[] removed = new Object[indices.size()];
            for (int i = 0; i < indices.size(); ++i) {
                ind[i] = indices.get(i);
                removed[i] = children.get(unsorted.indexOf(indices.get(i)));
            }
            for (final Object child : children) {
                final ItemNode<?> childNode = (ItemNode<?>) child;
                final VariableNode variableNode = (VariableNode) childNode.getItem();
                variableNode.getParentNode().removeChild(variableNode);
            }
            parent.refreshIndices();
            this.getTreeModel().nodesWereRemoved(parent, ind, removed);
        }
    }

    final void editExpression() {
        final int[] rows = this.getSelectionRows();
        for (int length = rows.length, i = 0; i < length; ++i) {
            final int row = rows[i];
            final TreePath path = this.getPathForRow(row);
            ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
            final VariableNode node = (VariableNode) itemNode.getItem();
            if (node.getParentNode() != this.root) {
                break;
            }
            if ((node.kind == '\0' || node.kind == VariableNode.KIND_LOCALS) && node.pathMode != '\u0001') {
                continue;
            }
            String text = node.name;
            if (text.contains("(") && (text.startsWith("all_instance:") || text.startsWith("instance:"))) {
                text = text.substring(0, text.lastIndexOf("("));
            }
            final String input = OptionDialogs.showInputDialog(WindowUtils.findWindow(this), GUI.getString("menu_title_edit_expression"), GUI.getString("str_expression") + ":", text, 500, -1);
            if (input == null) {
                break;
            }
            final String expression = input.trim();
            final int index = this.root.childs().indexOf(node);
            final ArrayList<VariableNode> childs = this.root.childs();
            node.name = expression;
            if (expression.startsWith("all_instance:")) {
                node.childs().clear();
                final VariableNode variableNode = node;
                variableNode.name = variableNode.name + "(...)";
                this.refreshNode(this.getTreeModel(), path, itemNode);
                SystemUtils.threadPool.execute(new EvaluateTask(this, node, path, itemNode));
            } else {
                GUI.updateExpression(node);
                this.refreshNode(this.getTreeModel(), path, itemNode);
                this.getTreeModel().nodeStructureChanged(itemNode);
            }
            node.refreshKind();
            break;
        }
    }

    public static ArrayList<String> findReferencingFields(final ObjectReference ref, final ObjectReference sourceRef) {
        final ReferenceType refType = sourceRef.referenceType();
        final ArrayList<String> result = new ArrayList<String>();
        final Map<?, ?> map = sourceRef.getValues((List<? extends Field>) refType.allFields());
        for (final Object key : map.keySet()) {
            if (map.get(key) == ref) {
                final Field f = (Field) key;
                result.add(f.toString() + "=" + map.get(key));
            }
        }
        return result;
    }

    final void loadReferences() {
        final int[] rows = this.getSelectionRows();
        if (rows.length < 1) {
            return;
        }
        if (this.referenceLoading) {
            return;
        }
        this.referenceLoading = true;
        final ActionListener list = new NoOpAction(this);
        final String title = GUI.getString("str_load_reference");
        final IndeterminateProgressDialog dialog = IndeterminateProgressDialog.displayFor(WindowUtils.findWindow(this), list, title, true);
        SystemUtils.threadPool.execute(new ShowReferencesTask(this, rows, dialog));
    }

    final void showReferenceDetail() {
        final int[] rows = this.getSelectionRows();
        final StringBuilder infoBuilder = new StringBuilder();
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final TreePath path = this.getPathForRow(row);
            final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
            final VariableNode node = (VariableNode) itemNode.getItem();
            if (node.kind != VariableNode.KIND_OBJECT || node.value == null || !(node.value instanceof ObjectReferenceImpl)) {
                if (node.kind != VariableNode.KIND_ARRAY) {
                    continue;
                }
            }
            if (node.getParentNode() == null || node.getParentNode().value == null) {
                continue;
            }
            final ArrayList<String> fieldNames = findReferencingFields((ObjectReference) node.getParentNode().value, (ObjectReference) node.value);
            infoBuilder.append(node.value.toString() + "\n");
            for (final String field : fieldNames) {
                infoBuilder.append("  ").append(field).append("\n");
            }
        }
        TextDialog.showDialog(GUI.getString("str_reference_detail"), infoBuilder.toString(), WindowUtils.findWindow(this), new Dimension(800, 600));
    }

    private boolean hasReferenceDetail() {
        final int[] rows = this.getSelectionRows();
        final VariableNode result = VariableNode.createNode("[root]");
        final ArrayList<VariableNode> returnList = new ArrayList<VariableNode>();
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final TreePath path = this.getPathForRow(row);
            final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
            final VariableNode node = (VariableNode) itemNode.getItem();
            if (node.kind == VariableNode.KIND_OBJECT && node.value != null && node.value instanceof ObjectReferenceImpl) {
                if (node.referrer) {
                    return true;
                }
                continue;
            }
        }
        return false;
    }

    private void copyNodeTree(final VariableNode node, final VariableNode destNode) {
        if ((node.kind == VariableNode.KIND_OBJECT && node.value != null && node.value instanceof ObjectReferenceImpl) || node.kind == VariableNode.KIND_ARRAY) {
            final VariableNode sub = new VariableNode();
            sub.copyValueFrom(node);
            sub.referrer = false;
            destNode.addChild(sub);
        } else {
            final VariableNode setNode = new VariableNode();
            setNode.copyValueFrom(node);
            setNode.referrer = false;
            destNode.addChild(setNode);
            for (final VariableNode child : node.childs()) {
                this.copyNodeTree(child, setNode);
            }
        }
    }

    String getDisplayName(final VariableNode node) {
        String name = null;
        if (node.name != null) {
            if (!node.name.startsWith("[") || "0".equals(node.getObjectId())) {
                name = node.name;
            } else {
                name = node.getObjectId();
            }
        } else {
            name = node.getObjectId();
        }
        return name;
    }

    final void viewInstances() {
        final int[] rows = this.getSelectionRows();
        Arrays.sort(rows);
        final VariableNode result = VariableNode.createNode("[root_view]");
        String displayName = null;
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final TreePath path = this.getPathForRow(row);
            final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
            final VariableNode node = (VariableNode) itemNode.getItem();
            if (displayName == null) {
                displayName = this.getDisplayName(node);
            } else if (!displayName.endsWith("...")) {
                displayName += "...";
            }
            if ((node.kind == VariableNode.KIND_OBJECT && node.value != null && node.value instanceof ObjectReferenceImpl) || node.kind == VariableNode.KIND_ARRAY) {
                final VariableNode sub = new VariableNode();
                sub.copyValueFrom(node);
                sub.referrer = false;
                result.addChild(sub);
            } else {
                this.copyNodeTree(node, result);
            }
        }
        String name = null;
        if (displayName == null) {
            name = GUI.getString("str_view_instance");
        } else {
            name = GUI.getString("str_view_instance") + ":" + displayName;
        }
        EvaluatorFrame.openEvaluator(result, name);
    }

    final void copyInvocation() {
        final TreePath path = this.getSelectionPath();
        final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
        final VariableNode variable = (VariableNode) itemNode.getItem();
        String name = "";
        boolean args = false;
        if (variable.kind == VariableNode.KIND_OBJECT && variable.value != null && variable.value instanceof ObjectReferenceImpl && variable.typeName != null) {
            name = "$$(\"" + variable.typeName + "\"," + variable.getObjectId() + ")";
            final ObjectReferenceImpl ref = (ObjectReferenceImpl) variable.value;
            final ReferenceType refType = ref.referenceType();
            final ArrayList<ReferenceType> refs = new ArrayList<ReferenceType>();
            refs.add(refType);
            final ArrayList<Method> methods = MethodSelectDialog.chooseMethods(WindowUtils.findWindow(this), refs, false, true);
            if (methods != null && methods.size() > 0) {
                String method = methods.get(0).toString();
                String argsPart = "";
                if (method.contains("(")) {
                    argsPart = method.substring(method.indexOf("("));
                    method = method.substring(0, method.indexOf("("));
                }
                if (method.contains(".")) {
                    method = method.substring(method.lastIndexOf(".") + 1);
                }
                name = name + "." + method + argsPart;
                args = (methods.get(0).argumentTypeNames().size() > 0);
            }
        }
        EvaluateDialog.open(name, args);
    }

    private boolean hasReferences() {
        final int[] rows = this.getSelectionRows();
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final TreePath path = this.getPathForRow(row);
            final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
            final VariableNode node = (VariableNode) itemNode.getItem();
            if ((node.kind == VariableNode.KIND_OBJECT && node.value != null && node.value instanceof ObjectReferenceImpl) || node.kind == VariableNode.KIND_ARRAY) {
                return true;
            }
        }
        return false;
    }

    private void resizeArray(final ItemNode<?> itemNode) {
        final VariableNode node = (VariableNode) itemNode.getItem();
        if (node.kind != VariableNode.KIND_MORE_ARRAY) {
            return;
        }
        final int result = OptionDialogs.showConfirmDialog(WindowUtils.findWindow(this), GUI.getString("str_msg_array_size_very_large"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (result != JOptionPane.YES_OPTION) {
            return;
        }
        node.getParentNode().loadMoreArrayElements();
        this.getTreeModel().nodeStructureChanged(itemNode);
    }

    private boolean hasBreakpointAncestor(VariableNode node) {
        while (node != null) {
            if (node.pathMode == '\u0001') {
                return true;
            }
            node = node.getParentNode();
        }
        return false;
    }

    private boolean editValue(final VariableNode node) {
        if (node.kind != VariableNode.KIND_PRIMITIVE && node.kind != VariableNode.KIND_OBJECT) {
            return false;
        }
        String text = this.buildExpression(node, false);
        String valuetext = node.getValueText(false);
        // escape a string value so it can be edited as a literal
        if (valuetext != null && valuetext.startsWith("\"") && valuetext.endsWith("\"")) {
            valuetext = valuetext.replace("\\", "\\\\");
            valuetext = valuetext.substring(1, valuetext.length() - 1);
            valuetext = valuetext.replace("\"", "\\\"");
            valuetext = valuetext.replace("\n", "\\n");
            valuetext = valuetext.replace("\r", "\\r");
            valuetext = valuetext.replace("\t", "\\t");
            valuetext = "\"" + valuetext + "\"";
        }
        final String input = OptionDialogs.showInputDialog(WindowUtils.findWindow(this), GUI.getString("menu_title_change_value"), text + " =", valuetext, 500, -1);
        if (input != null) {
            ObjectReference obj = null;
            if (node.getParentNode().value instanceof ObjectReference) {
                obj = (ObjectReference) node.getParentNode().value;
            }
            if (obj == null || this.hasBreakpointAncestor(node) || !GUI.debugPaused) {
                try {
                    if (node.getParentNode().referenceType != null && node.getParentNode().referenceType instanceof ClassType) {
                        final Field field = this.findField(node.getParentNode().referenceType, node.name);
                        final Value value = BreakManager.getInstance().getVariableValue(input);
                        if (value == FrameState.emptyValue) {
                            return false;
                        }
                        if (obj == null) {
                            final ClassType type = (ClassType) node.getParentNode().referenceType;
                            type.setValue(field, value);
                        } else {
                            obj.setValue(field, value);
                        }
                        node.setValue(value);
                    } else if (text.startsWith("[")) {
                        if (obj == null) {
                            return false;
                        }
                        final Field field = this.findField(obj.referenceType(), node.name);
                        final Value value = BreakManager.getInstance().getVariableValue(input);
                        obj.setValue(field, value);
                        node.setValue(value);
                    } else {
                        final Value value = BreakManager.getInstance().getValue(text + " = " + input);
                        if (value != FrameState.emptyValue) {
                            node.setValue(value);
                        }
                    }
                } catch (InvalidTypeException e) {
                    e.printStackTrace();
                } catch (ClassNotLoadedException e2) {
                    e2.printStackTrace();
                }
            } else {
                final Field field2 = this.findField(obj.referenceType(), node.name);
                if (field2 == null) {
                    return false;
                }
                final Value value2 = BreakManager.getInstance().getValue(input);
                if (value2 != FrameState.emptyValue) {
                    if (obj instanceof ObjectReference) {
                        try {
                            obj.setValue(field2, value2);
                        } catch (InvalidTypeException e3) {
                            return false;
                        } catch (ClassNotLoadedException e4) {
                            return false;
                        }
                    }
                    node.setValue(value2);
                }
            }
        }
        return true;
    }

    final void applyEdit() {
        final int[] rows = this.getSelectionRows();
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final TreePath path = this.getPathForRow(row);
            final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
            final VariableNode node = (VariableNode) itemNode.getItem();
            if (this.editValue(node)) {
                this.refreshNode(this.getTreeModel(), path, itemNode);
                break;
            }
        }
    }

    public void applyTableEdit(final ObfuscatedFreeTable table) {
        final int[] rows = table.getSelectedRows();
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final VariableNode node = (VariableNode) table.getValueAt(row, 0);
            if (this.editValue(node)) {
                ((DefaultTableModel) table.getModel()).fireTableRowsUpdated(row, row);
                break;
            }
        }
    }

    Field findField(final ReferenceType reftype, final String name) {
        final List<?> fields = reftype.allFields();
        for (final Object f : fields) {
            final Field field = (Field) f;
            if (field.name().equals(name)) {
                return field;
            }
        }
        return null;
    }

    public String buildExpression(final VariableNode node, final boolean full) {
        String expr = node.name;
        VariableNode currentNode = node.getParentNode();
        if (!full && expr.indexOf(":") >= 0) {
            expr = expr.substring(expr.indexOf(":") + 1);
        }
        if (expr.startsWith("::")) {
            return expr.substring("::".length());
        }
        while (currentNode != this.root && currentNode.kind != VariableNode.KIND_LOCALS && currentNode.pathMode != '\u0001') {
            final String prefix = currentNode.name;
            if (prefix.startsWith("::")) {
                currentNode = currentNode.getParentNode();
            } else {
                String realprefix = prefix;
                if (realprefix.indexOf(":") >= 0) {
                    realprefix = realprefix.substring(realprefix.indexOf(":") + 1);
                }
                if (expr.startsWith("[")) {
                    expr = realprefix + expr;
                } else {
                    expr = realprefix + "." + expr;
                }
                currentNode = currentNode.getParentNode();
            }
        }
        return expr;
    }

    final void showNodeInfo() {
        final int[] rows = this.getSelectionRows();
        final StringBuilder infoBuilder = new StringBuilder();
        String name = "";
        String className = "";
        String typeName4Cast = "";
        // only the first selected row is shown
        if (rows.length > 0) {
            final int row = rows[0];
            final TreePath path = this.getPathForRow(row);
            final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
            final VariableNode node = (VariableNode) itemNode.getItem();
            final String detail = node.getDumpText();
            name = node.getPathPrefix();
            if (infoBuilder.length() > 0) {
                infoBuilder.append("\n");
            }
            infoBuilder.append(detail);
            String toStringValue = null;
            if (!node.fromDump && node.kind == VariableNode.KIND_OBJECT) {
                if (node.valueText != null) {
                    toStringValue = node.valueText;
                } else if (GUI.debugPaused) {
                    toStringValue = node.getToStringValue();
                } else {
                    toStringValue = "[Error:toString is invalid if target VM isn't interrupted by breakpoint]";
                }
            }
            if (toStringValue != null) {
                infoBuilder.append("\ntoString():\n").append(toStringValue);
            }
            className = node.typeName;
            if (className != null) {
                typeName4Cast = "$$(\"" + className + "\"," + node.getObjectId() + ")";
            }
        }
        final String detailInfo = infoBuilder.toString();
        VariableViewDialog.showDialog(WindowUtils.findWindow(this), name, detailInfo, className, typeName4Cast);
    }

    final void copyNames() {
        final int[] rows = this.getSelectionRows();
        String text = "";
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final TreePath path = this.getPathForRow(row);
            final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
            final VariableNode variable = (VariableNode) itemNode.getItem();
            String name = variable.getPathPrefix();
            if (name.endsWith(":")) {
                name = name.substring(0, name.length() - 1);
            }
            if (!text.isEmpty()) {
                text += "\n";
            }
            text += name;
        }
        SystemUtils.copyToClipboard(text);
    }

    final String getFirstExpression() {
        final int[] rows = this.getSelectionRows();
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final TreePath path = this.getPathForRow(row);
            final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
            final VariableNode variable = (VariableNode) itemNode.getItem();
            if (variable.kind == VariableNode.KIND_LOCALS || variable.kind == '\0') {
                continue;
            }
            final String expr = this.buildExpression(variable, true);
            if (expr != null) {
                return expr;
            }
        }
        return "";
    }

    final void copyValues() {
        final int[] rows = this.getSelectionRows();
        String text = "";
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final TreePath path = this.getPathForRow(row);
            final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
            final VariableNode variable = (VariableNode) itemNode.getItem();
            final String value = variable.getValueDisplay();
            if (!text.isEmpty()) {
                text += "\n";
            }
            text += value;
        }
        SystemUtils.copyToClipboard(text);
    }

    final void dumpSelected() {
        final int[] rows = this.getSelectionRows();
        int level = 1;
        if (rows.length > 0) {
            final String text = OptionDialogs.showInputDialog(WindowUtils.findWindow(this), GUI.getString("menu_title_copy_dump"), GUI.getString("str_dump_level") + ":", 1);
            if (text == null || !TextUtils.isParsableInRadix(text, 10)) {
                return;
            }
            level = Integer.valueOf(text);
        }
        this.dumpLoading = true;
        final ActionListener list = new EmptyAction(this);
        final String title = GUI.getString("menu_title_copy_dump") + "...";
        final IndeterminateProgressDialog dialog = IndeterminateProgressDialog.displayFor(WindowUtils.findWindow(this), list, title, true);
        SystemUtils.threadPool.execute(new CollectValuesTask(this, rows, level, dialog));
    }

    final void copyDumps() {
        final int[] rows = this.getSelectionRows();
        String text = "";
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final TreePath path = this.getPathForRow(row);
            final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
            final VariableNode variable = (VariableNode) itemNode.getItem();
            final String value = variable.dumpTree(-1);
            if (!text.isEmpty()) {
                text += "\n";
            }
            text += value;
        }
        SystemUtils.copyToClipboard(text);
    }

    public void breakOnSelectedClass() {
        final int[] rows = this.getSelectionRows();
        if (rows.length >= 1) {
            final ItemNode<?> itemNode = (ItemNode<?>) this.getPathForRow(rows[0]).getLastPathComponent();
            final VariableNode node = (VariableNode) itemNode.getItem();
            final VariableNode ancestorNode = node.getNonSyntheticParent();
            String breakClass = "";
            String filter = null;
            String displayName = "";
            if (node.typeName != null && (node.kind == VariableNode.KIND_OBJECT || node.kind == '\0')) {
                breakClass = node.typeName;
                filter = "instance=$$(\"" + breakClass + "\"," + node.getObjectId() + ")";
                displayName = ":" + node.getObjectId();
            } else if (node.referenceType != null && (node.kind == VariableNode.KIND_OBJECT || node.kind == '\0')) {
                breakClass = node.referenceType.name();
                filter = "instance=$$(\"" + breakClass + "\"," + node.getObjectId() + ")";
                displayName = ":" + node.getObjectId();
            } else if (ancestorNode.typeName != null) {
                breakClass = ancestorNode.typeName;
                filter = "instance=$$(\"" + breakClass + "\"," + ancestorNode.getObjectId() + ")";
                displayName = ":" + ancestorNode.getObjectId();
            } else if (ancestorNode.referenceType != null) {
                breakClass = ancestorNode.referenceType.name();
                filter = "instance=$$(\"" + breakClass + "\"," + ancestorNode.getObjectId() + ")";
                displayName = ":" + ancestorNode.getObjectId();
            }
            if (breakClass.isEmpty()) {
                return;
            }
            final ArrayList<ReferenceType> types = GUI.vmSession.getInstances(breakClass);
            ClassBrowser.breakOnClasses(WindowUtils.findWindow(this), types, true, breakClass, false, false, filter, displayName);
        }
    }

    public void breakOnSelectedMethods() {
        final int[] rows = this.getSelectionRows();
        if (rows.length >= 1) {
            final ItemNode<?> itemNode = (ItemNode<?>) this.getPathForRow(rows[0]).getLastPathComponent();
            final VariableNode node = (VariableNode) itemNode.getItem();
            final VariableNode ancestorNode = node.getNonSyntheticParent();
            String breakClass = "";
            String filter = null;
            String displayName = "";
            if (node.typeName != null && (node.kind == VariableNode.KIND_OBJECT || node.kind == '\0')) {
                breakClass = node.typeName;
                filter = "instance=$$(\"" + breakClass + "\"," + node.getObjectId() + ")";
                displayName = ":" + node.getObjectId();
            } else if (node.referenceType != null && (node.kind == VariableNode.KIND_OBJECT || node.kind == '\0')) {
                breakClass = node.referenceType.name();
                filter = "instance=$$(\"" + breakClass + "\"," + node.getObjectId() + ")";
                displayName = ":" + node.getObjectId();
            } else if (ancestorNode.typeName != null) {
                breakClass = ancestorNode.typeName;
                filter = "instance=$$(\"" + breakClass + "\"," + ancestorNode.getObjectId() + ")";
                displayName = ":" + ancestorNode.getObjectId();
            } else if (ancestorNode.referenceType != null) {
                breakClass = ancestorNode.referenceType.name();
                filter = "instance=$$(\"" + breakClass + "\"," + ancestorNode.getObjectId() + ")";
                displayName = ":" + ancestorNode.getObjectId();
            }
            if (breakClass.isEmpty()) {
                return;
            }
            final ArrayList<ReferenceType> types = GUI.vmSession.getInstances(breakClass);
            ClassBrowser.breakOnMethods(WindowUtils.findWindow(this), types, true, breakClass, false, filter, displayName);
        }
    }

    public void breakOnSelectedVariable() {
        final int[] rows = this.getSelectionRows();
        final BreakInfo breakInfo = new BreakInfo();
        breakInfo.mBeSuspend = false;
        breakInfo.mBreakType = BreakInfo.BREAK_TYPE_MODIFY_VAR;
        breakInfo.mLineNo = -1;
        if (rows.length == 1) {
            final ItemNode<?> itemNode = (ItemNode<?>) this.getPathForRow(rows[0]).getLastPathComponent();
            final VariableNode node = (VariableNode) itemNode.getItem();
            final VariableNode ancestorNode = node.getNonSyntheticParent();
            breakInfo.mClassName = "";
            if (ancestorNode.typeName != null) {
                breakInfo.mClassName = ancestorNode.typeName;
            } else if (ancestorNode.referenceType != null) {
                breakInfo.mClassName = ancestorNode.referenceType.name();
            }
            if (!breakInfo.mClassName.isEmpty()) {
                breakInfo.mFilter = "instance=$$(\"" + breakInfo.mClassName + "\"," + ancestorNode.getObjectId() + ")";
            }
            breakInfo.mVariable = node.name;
            if (breakInfo.mClassName.isEmpty() && breakInfo.mVariable.contains(".")) {
                breakInfo.mClassName = breakInfo.mVariable.substring(0, breakInfo.mVariable.lastIndexOf("."));
                breakInfo.mVariable = breakInfo.mVariable.substring(breakInfo.mVariable.lastIndexOf(".") + 1);
            }
        }
        BreakSettingDialog.showDialogAt(breakInfo, new EditBreakCallback(this, rows), (rows.length > 1) ? BreakpointDialog.MODE_VARIABLE_VIEW : BreakpointDialog.MODE_NEW);
    }

    public void openSelectedSource() {
        final int[] rows = this.getSelectionRows();
        if (rows.length >= 1) {
            final ItemNode<?> itemNode = (ItemNode<?>) this.getPathForRow(rows[0]).getLastPathComponent();
            final VariableNode node = (VariableNode) itemNode.getItem();
            final VariableNode ancestorNode = node.getNonSyntheticParent();
            String className = "";
            String method = "";
            if (ancestorNode.typeName != null) {
                className = ancestorNode.typeName;
            } else if (ancestorNode.referenceType != null) {
                className = ancestorNode.referenceType.name();
            } else if (node.typeName != null) {
                className = node.typeName;
            } else if (node.referenceType != null) {
                className = node.referenceType.name();
            }
            method = node.name;
            if (className.isEmpty()) {
                return;
            }
            if (method == null) {
                method = "";
            }
            GUI.openSource(className, method);
        }
    }

    public boolean hasEditableValue() {
        final int[] rows = this.getSelectionRows();
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final TreePath path = this.getPathForRow(row);
            final ItemNode<?> itemNode = (ItemNode<?>) path.getLastPathComponent();
            final VariableNode node = (VariableNode) itemNode.getItem();
            if (node.name != null && !node.name.startsWith("[") && !node.name.startsWith("all_instance:") && !node.name.startsWith("instance:") && !node.name.startsWith("static:")) {
                return true;
            }
        }
        return false;
    }

    public void refreshNode(final DefaultTreeModel model, final TreePath path, final ItemNode<?> itemNode) {
        final int nodeIndex = this.getRowForPath(path);
        if (this.isExpanded(nodeIndex)) {
            this.setExpandedState(path, false);
            model.nodeChanged(itemNode);
            this.setExpandedState(this.getPathForRow(nodeIndex), true);
        } else {
            model.nodeChanged(itemNode);
        }
    }

    void refreshNodeLater(final DefaultTreeModel model, final ItemNode<?> node, final TreePath parentPath, final boolean expandChilds) {
        SwingUtilities.invokeLater(new UpdateNodeTask(this, model, node, parentPath, expandChilds));
    }

    final void expandNode(final DefaultTreeModel model, final ItemNode<?> itemNode, final TreePath parentPath, final boolean expandChilds) {
        final VariableNode node = (VariableNode) itemNode.getItem();
        if ((node.kind != '\0' || node.pathMode == '\u0001') && node.kind != VariableNode.KIND_LOCALS) {
            final VariableNode parentNode = node.getParentNode();
            if (parentNode.kind == '\0' || parentNode.kind == VariableNode.KIND_LOCALS) {
                GUI.treeEvents.listener.onBeforeExpand(node, this, itemNode, parentPath);
                if (node.name.startsWith("all_instance:")) {
                    return;
                }
            }
            this.refreshNode(model, parentPath, itemNode);
            model.nodeStructureChanged(itemNode);
            if (node.pathMode == '\u0001') {
                return;
            }
        }
        final ArrayList<VariableNode> childs = node.getChildNodes();
        if (childs == null) {
            return;
        }
        final TreePath treepath = TreeExpansionHelper.normalizePath(this, parentPath);
        if (this.isExpanded(treepath) || node.kind == '\0') {
            if (node.kind != '\0') {
                // merge freshly loaded children into the existing tree nodes
                final VariableNode clonenode = new VariableNode();
                clonenode.copyValueFrom(node);
                clonenode.ensureLoaded(false);
                final ArrayList<VariableNode> clonechilds = clonenode.childs();
                final ArrayList<Integer> indices = new ArrayList<Integer>();
                final ArrayList<Object> toRemove = new ArrayList<Object>();
                final ArrayList<ItemNode<?>> updateList = new ArrayList<ItemNode<?>>();
                final Enumeration<?> records = itemNode.children();
                while (records.hasMoreElements()) {
                    final ItemNode<?> sitemNode = (ItemNode<?>) records.nextElement();
                    final VariableNode snode = (VariableNode) sitemNode.getItem();
                    if (snode.getChildNodes() != null && snode.getChildNodes().size() > 0) {
                        updateList.add(sitemNode);
                    }
                    final TreePath tpath = TreeExpansionHelper.normalizePath(this, treepath.pathByAddingChild(sitemNode));
                    boolean found = false;
                    for (final VariableNode cnode : clonechilds) {
                        if (cnode.name.equals(snode.name)) {
                            clonechilds.remove(cnode);
                            found = true;
                            if (!snode.isSameValue(cnode)) {
                                snode.copyValueFrom(cnode);
                                this.refreshNode(model, tpath, sitemNode);
                            }
                            break;
                        }
                    }
                    if (!found) {
                        final int index = itemNode.getIndex(sitemNode);
                        indices.add(index);
                        toRemove.add(sitemNode);
                    }
                }
                this.removeNodes(itemNode, indices, toRemove);
                if (clonechilds.size() > 0) {
                    final int[] removeIndex = new int[clonechilds.size()];
                    for (int i = 0; i < clonechilds.size(); ++i) {
                        final VariableNode cnode2 = clonechilds.get(i);
                        node.addChild(cnode2);
                        removeIndex[i] = node.getChildNodes().size() - 1;
                    }
                    model.nodesWereInserted(itemNode, removeIndex);
                }
                if (expandChilds) {
                    for (final ItemNode<?> uitemNode : updateList) {
                        final TreePath tpath2 = TreeExpansionHelper.normalizePath(this, treepath.pathByAddingChild(uitemNode));
                        this.refreshNodeLater(model, uitemNode, tpath2, false);
                    }
                }
            } else if (expandChilds) {
                final Enumeration<?> records = itemNode.children();
                while (records.hasMoreElements()) {
                    final ItemNode<?> sitemNode = (ItemNode<?>) records.nextElement();
                    final TreePath tpath2 = TreeExpansionHelper.normalizePath(this, treepath.pathByAddingChild(sitemNode));
                    this.refreshNodeLater(model, sitemNode, tpath2, false);
                }
            }
        } else if (childs != null) {
            if (node.kind == VariableNode.KIND_LOCALS) {
                final Enumeration<?> records = itemNode.children();
                while (records.hasMoreElements()) {
                    final ItemNode<?> sitemNode = (ItemNode<?>) records.nextElement();
                    final VariableNode snode = (VariableNode) sitemNode.getItem();
                    snode.setChildCollapse();
                    snode.loaded = false;
                    model.nodeStructureChanged(sitemNode);
                }
            } else {
                node.setChildCollapse();
                node.loaded = false;
                model.nodeStructureChanged(itemNode);
            }
        }
    }

    public void refreshAll() {
        final TreePath path = this.getPathForRow(0);
        this.refreshing = true;
        this.refreshed = false;
        SystemUtils.threadPool.execute(new ExpandParentTask(this, path));
        final Window window = WindowUtils.findWindow(this);
        if (window != GUI.instance && window instanceof JFrame) {
            final JFrame frame = (JFrame) window;
            String title = frame.getTitle();
            if (title.startsWith("*")) {
                title = title.substring(1);
            }
            frame.setTitle(title);
        }
    }

    public void addVariable(final String varname, final boolean expand) {
        final String name = varname.replace(" ", "");
        final ArrayList<VariableNode> currentChilds = this.root.childs();
        try {
            for (final VariableNode cnode : currentChilds) {
                String cname = cnode.name.replace(" ", "");
                if (cnode.pathMode == '\u0001' && cname.contains("(")) {
                    cname = cname.substring(0, cname.indexOf("(")).trim();
                }
                if (cname.compareToIgnoreCase(name) == 0) {
                    return;
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        VariableNode ret = null;
        if (varname.startsWith("all_instance:")) {
            ret = VariableNode.createNode(varname + "(...)");
            this.root.addChild(ret);
            this.getTreeModel().nodesWereInserted(this.mTopTreeNode, new int[] { this.root.getChildNodeCount() - 1 });
            SystemUtils.threadPool.execute(new EvaluateReplaceTask(this, varname, ret));
        } else {
            ret = GUI.addNodeFor(varname, this.root);
            // an unresolved "Class.field" name is retried as a static field expression
            if (expand && ret.value == null && !varname.contains(":") && varname.contains(".") && !varname.startsWith("com.") && !varname.startsWith("org.") && !varname.startsWith("sun.") && !varname.startsWith("dalvik.") && !varname.startsWith("java.") && !varname.startsWith("javax.") && !varname.startsWith("android.") && !varname.startsWith("androidx.") && !varname.contains("(")) {
                this.root.removeChild(ret);
                final String expr = "static::*" + varname.substring(0, varname.lastIndexOf(".")) + ":" + varname.substring(varname.lastIndexOf(".") + 1);
                ret = GUI.addNodeFor(expr, this.root);
            }
            try {
                this.getTreeModel().nodesWereInserted(this.mTopTreeNode, new int[] { this.root.getChildNodeCount() - 1 });
            } catch (Exception e2) {
                this.getTreeModel().nodeStructureChanged(this.mTopTreeNode);
            }
        }
    }

    public void addExpression(final String expression) {
        final VariableNode node = GUI.addNodeFor(expression, this.root);
        if (SwingUtilities.isEventDispatchThread()) {
            this.getTreeModel().nodeStructureChanged(this.mTopTreeNode);
        } else {
            SwingUtilities.invokeLater(new RefreshRootTask(this));
        }
    }

    public void setRootNode(final VariableNode rootNode) {
        this.root.clearChild();
        this.setupDateNode(this.root = rootNode);
    }

    /**
     * A node for the expression (see StackController.lookup), added under parent when one is
     * given.
     */
    public VariableNode lookup(String expr, VariableNode parent) {
        VariableNode node = GUI.vmSession.getEvaluator().lookup(expr);
        if (parent != null) {
            parent.addChild(node);
        }
        return node;
    }

    public void clearAll() {
        this.root.clearChild();
        this.getTreeModel().nodeStructureChanged(this.mTopTreeNode);
    }

    public void notifyLastChildInserted() {
        if (this.root.addLocalsNode() != null) {
            this.getTreeModel().nodesWereInserted(this.mTopTreeNode, new int[] { this.root.getChildNodeCount() - 1 });
        }
    }

    @Override
    public void locateCurrentNode(final TreeNodeBase node) {
        if (node == null) {
            return;
        }
        final ArrayList<Integer> currentPath = node.getIndexPath();
        final ArrayList<ItemNode<?>> pathNodes = new ArrayList<ItemNode<?>>();
        pathNodes.add(this.mTopTreeNode);
        this.mTopTreeNode.appendPath(currentPath, pathNodes);
        final TreePath path = new TreePath(pathNodes.toArray(new ItemNode[pathNodes.size()]));
        try {
            this.setSelectionPath(path);
        } catch (NullPointerException ex) {}
        final TreePath expandedPath = TreeExpansionHelper.normalizePath(this, path);
        this.setSelectionPath(expandedPath);
        this.scrollPathToVisible(expandedPath);
    }

    public void saveWatchExpressions() {
        AppConfig2.getInstance().watchExpressions.clear();
        for (final VariableNode node : this.root.childs()) {
            if (node.kind != VariableNode.KIND_LOCALS) {
                String name = node.name;
                if (name.contains("(") && name.startsWith("all_instance:")) {
                    name = name.substring(0, name.lastIndexOf("("));
                }
                AppConfig2.getInstance().watchExpressions.add(name);
            }
        }
    }

    public void restoreWatchExpressions() {
        for (final String expr : AppConfig2.getInstance().watchExpressions) {
            this.addVariable(expr, false);
        }
    }

    public void showTableNodeInfo(final ObfuscatedFreeTable table) {
        final int[] rows = table.getSelectedRows();
        final StringBuilder infoBuilder = new StringBuilder();
        String name = "";
        String className = "";
        String typeName4Cast = "";
        // only the first selected row is shown
        if (rows.length > 0) {
            final int row = rows[0];
            final VariableNode node = (VariableNode) table.getValueAt(row, 0);
            final String detail = node.getDumpText();
            name = node.getPathPrefix();
            infoBuilder.append(detail);
            className = node.typeName;
            if (className != null) {
                typeName4Cast = "$$(\"" + className + "\"," + node.getObjectId() + ")";
            }
        }
        final String detailInfo = infoBuilder.toString();
        VariableViewDialog.showDialog(WindowUtils.findWindow(this), name, detailInfo, className, typeName4Cast);
    }

    public void copyTableNames(final ObfuscatedFreeTable table) {
        final int[] rows = table.getSelectedRows();
        String text = "";
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final VariableNode variable = (VariableNode) table.getValueAt(row, 0);
            final String value = variable.getPathPrefix();
            if (!text.isEmpty()) {
                text += "\n";
            }
            text += value;
        }
        SystemUtils.copyToClipboard(text);
    }

    public void copyTableValues(final ObfuscatedFreeTable table) {
        final int[] rows = table.getSelectedRows();
        String text = "";
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final VariableNode variable = (VariableNode) table.getValueAt(row, 0);
            final String value = variable.getValueDisplay();
            if (!text.isEmpty()) {
                text += "\n";
            }
            text += value;
        }
        SystemUtils.copyToClipboard(text);
    }

    public void copyTableDumps(final ObfuscatedFreeTable table) {
        final int[] rows = table.getSelectedRows();
        int level = 1;
        if (rows.length > 0) {
            final String text = OptionDialogs.showInputDialog(WindowUtils.findWindow(this), GUI.getString("menu_title_copy_dump"), GUI.getString("str_dump_level") + ":", 1);
            if (text == null || !TextUtils.isParsableInRadix(text, 10)) {
                return;
            }
            level = Integer.valueOf(text);
        }
        String text = "";
        int[] array;
        for (int length = (array = rows).length, i = 0; i < length; ++i) {
            final int row = array[i];
            final VariableNode variable = (VariableNode) table.getValueAt(row, 0);
            final StringBuilder sb = new StringBuilder();
            final String value = variable.dumpTree(level);
            if (!text.isEmpty()) {
                text += "\n";
            }
            text += value;
        }
        SystemUtils.copyToClipboard(text);
    }

    public static String getNodePath(final VariableNode node) {
        String str = node.getNameOrValue();
        if (str.contains("=")) {
            final String name = str.substring(0, str.indexOf("="));
            if (name.trim().isEmpty()) {
                str = str.substring(str.indexOf("=") + 1);
            } else if (!name.endsWith("(id")) {
                str = name;
            }
        }
        if (str.startsWith("{\"")) {
            if (str.contains(".")) {
                str = "{\"" + str.substring(str.lastIndexOf(".") + 1);
            }
        } else if (str.startsWith("{")) {
            if (str.contains(".")) {
                str = "{" + str.substring(str.lastIndexOf(".") + 1);
            }
        } else if (str.contains(".")) {
            str = str.substring(str.lastIndexOf(".") + 1);
        }
        if (node.getParentNode().getParentNode() == null) {
            return str;
        }
        return getNodePath(node.getParentNode()) + "." + str;
    }

    @Override
    public String getToolTipText(final MouseEvent evt) {
        final int row = this.getRowForLocation(evt.getPoint().x, evt.getPoint().y);
        final TreePath tpath = this.getPathForRow(row);
        if (tpath == null) {
            return null;
        }
        final ItemNode<?> itemNode = (ItemNode<?>) tpath.getLastPathComponent();
        final VariableNode node = (VariableNode) itemNode.getItem();
        return getNodePath(node);
    }

    static {
        VariableTree.nodeIcon = FileIcons.searchLineIcon;
        VariableTree.closedIcon = UIManager.getIcon("Tree.closedIcon");
    }
}
