/*
 * Models parsed source structure as a tree of nodes, each holding a one-character kind code,
 * modifiers, flags, a name, a type name and a line range. Parsers fill it through addNode,
 * addAnonymous and addUniqueChild, and copyTree makes a copy filtered by the Settings flags for
 * display. Lookups walk the tree by line (findDeepestAt, findFirstAt), by name or signature
 * (findByName, findMember), and by qualified name (findByQualifiedName). The collect methods
 * gather matching nodes into lists. qualifyName builds dotted names upward through parents, and
 * only kind-1 and kind-5 nodes add to them.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.Settings;
import com.lanbevan.gui.tree.TreeItem;
import com.lanbevan.gui.tree.TreeNodeBase;
import com.lanbevan.script.StructNodeVisitor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

public class StructNode extends TreeNodeBase implements Comparable {
    public char kind = '\001';
    public char modifiers = '\0';
    // bit 1 marks members that are hidden unless non-public members are shown
    public char flags = '\0';
    public String name = "";
    public String typeName = "";
    /**
     * Start and end line of the node; a negative value leaves that side of the range open in the
     * line searches.
     */
    public int minVersion = -1;
    public int maxVersion = -1;

    /**
     * Counter for anonymous names; addAnonymous advances it only on the nearest kind-1 ancestor.
     */
    private int generatedCount = 0;
    /**
     * Names already handed out under this node, created on first use; addAnonymous and
     * addUniqueChild share the list of the enclosing kind-1 node.
     */
    ArrayList<String> usedNames = null;

    public ArrayList<SourceLocation> annotations = null;

    public StructNode(char AKind, String AName, int MinLine, int MaxLine) {
        kind = AKind;
        name = AName;
        minVersion = MinLine;
        maxVersion = MaxLine;
    }

    @Override
    public ArrayList<StructNode> childs() {
        return (ArrayList<StructNode>) super.childs();
    }

    public StructNode childAt(int i) {
        return (StructNode) super.getChild(i);
    }

    public void addNode(StructNode node) {
        super.addChild(node);
        // A kind-3 child added to a node whose modifiers are 3 gets 'enum ' before its type name,
        // so a type 'Color' becomes 'enum Color'.
        if ((modifiers == '\003') && (node.kind == '\003')) {
            node.typeName = "enum " + node.typeName;
        }
    }

    /**
     * Decides whether a child of this node appears in the filtered copy. Kind 6 never does. Kind 3
     * needs the dumpOnExit flag, a parent that is not kind 2, and either showTooltips on or a
     * clear low flag bit. Kind 2 needs only showTooltips on or a clear low flag bit, and all other
     * kinds always appear.
     */
    private boolean isShown(StructNode node) {
        if (node.kind == '\006') {
            return false;
        }
        if (node.kind == '\003') {
            if ((!Settings.getInstance().showTooltips) && ((node.flags & 1) != 0))
                return false;
            if (kind == '\002')
                return false;
            if (!Settings.getInstance().dumpOnExit)
                return false;
        } else if (node.kind == '\002') {
            if ((!Settings.getInstance().showTooltips) && ((node.flags & 1) != 0))
                return false;
        }
        return true;
    }

    /**
     * Copies only kind, name, line range, modifiers and flags, then recurses into the shown
     * children; a hidden child drops out with its whole subtree.
     */
    private void copyInto(StructNode parent) {
        StructNode node = new StructNode(kind, name, minVersion, maxVersion);
        node.modifiers = modifiers;
        node.flags = flags;
        parent.addNode(node);
        if (childs() != null) {
            for (StructNode child : childs()) {
                if (!isShown(child)) {
                    continue;
                }
                child.copyInto(node);
            }
        }
    }

    /**
     * Returns a new detached root; the filter applies at every level below it, but the root itself
     * is always kept.
     */
    public StructNode copyTree() {
        StructNode node = new StructNode(kind, name, minVersion, maxVersion);
        node.modifiers = modifiers;
        node.flags = flags;
        if (childs() == null)
            return node;
        for (StructNode child : childs()) {
            if (child.kind == '\006')
                continue;
            if (!isShown(child)) {
                continue;
            }
            child.copyInto(node);
        }
        return node;
    }

    public StructNode findDeepestAt(int aLine) {
        if ((minVersion >= 0) && (aLine < minVersion))
            return null;
        if ((maxVersion >= 0) && (aLine > maxVersion))
            return null;
        StructNode result = this;
        if ((childs() != null) && (childs().size() > 0)) {
            StructNode last_class = null;
            for (StructNode node : childs()) {
                StructNode deep_node = node.findDeepestAt(aLine);
                if (deep_node != null) {
                    if (deep_node.kind != '\003') {
                        result = deep_node;
                        break;
                    }
                    last_class = deep_node;
                    result = null;
                }
            }
            if (result == null)
                result = last_class;
        }
        return result;
    }

    /**
     * Returns the first kind-1 node, in child order, whose range holds the line, without looking
     * inside kind-1 nodes; a branch with no kind-1 node yields null and the next child is tried.
     */
    public StructNode findFirstAt(int aLine) {
        if ((minVersion >= 0) && (aLine < minVersion))
            return null;
        if ((maxVersion >= 0) && (aLine > maxVersion))
            return null;
        if (kind == '\001')
            return this;
        StructNode result = null;
        if ((childs() != null) && (childs().size() > 0)) {
            for (StructNode node : childs()) {
                StructNode try_ctor = node.findFirstAt(aLine);
                if (try_ctor != null) {
                    result = try_ctor;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Adds the direct children named aName or starting with aName followed by '(', so 'foo'
     * matches 'foo' and 'foo(int)' but not 'foobar'. While the list is still empty, the search
     * moves up to the parent, so the nearest scope with a match wins.
     */
    public void collectByName(String aName, ArrayList<StructNode> result) {
        if (childs() != null) {
            for (StructNode node : childs()) {
                if ((node.name == null) || ((node.name.compareTo(aName) != 0) && (!node.name.startsWith(aName + "("))))
                    continue;
                result.add(node);
            }
        }
        if (((result == null) || (result.size() == 0)) && (parent() != null)) {
            ((StructNode) parent()).collectByName(aName, result);
        }
    }

    /**
     * Depth-first search that checks this node before its children. The exact comparison ignores
     * case but the 'name(' prefix test does not, and names with a leading '$' also match, so 'run'
     * finds '$run(int)'. Kind-3 children of kind-2 nodes are not searched.
     */
    public StructNode findByName(String aName) {
        if (name == null) {
            return null;
        }
        if ((name.compareToIgnoreCase(aName) == 0) || (name.startsWith(aName + "("))) {
            return this;
        }
        if ((name.compareToIgnoreCase("$" + aName) == 0) || (name.startsWith("$" + aName + "("))) {
            return this;
        }
        if (childs() != null) {
            for (StructNode node : childs()) {
                if ((kind == '\002') && (node.kind == '\003')) {
                    continue;
                }
                StructNode result = node.findByName(aName);
                if (result != null)
                    return result;
            }
        }
        return null;
    }

    /**
     * Collects every match in the subtree by the same rules as findByName, except that the exact
     * comparison here is case-sensitive.
     */
    public void collectMatches(String aName, ArrayList<StructNode> result) {
        if (name == null) {
            return;
        }
        if ((name.compareTo(aName) == 0) || (name.startsWith(aName + "("))) {
            result.add(this);
        } else if ((name.compareTo("$" + aName) == 0) || (name.startsWith("$" + aName + "("))) {
            result.add(this);
        }
        if (childs() != null) {
            for (StructNode node : childs()) {
                if ((kind == '\002') && (node.kind == '\003')) {
                    continue;
                }
                node.collectMatches(aName, result);
            }
        }
    }

    /**
     * Starts with this node itself, so a kind-1 node counts as its own ancestor.
     */
    private StructNode findAncestorOfKind(char AKind) {
        StructNode node = this;
        while (node != null) {
            if (node.kind == AKind) {
                return node;
            }
            node = (StructNode) node.parent();
        }
        return null;
    }

    /**
     * Returns false without adding anything when the name is already registered.
     */
    private boolean registerName(String name) {
        if (usedNames == null)
            usedNames = new ArrayList<String>();
        if (usedNames.contains(name)) {
            return false;
        }
        usedNames.add(name);
        return true;
    }

    /**
     * Names the child '$' plus the next counter value of the nearest kind-1 ancestor, this node
     * included, so the third anonymous child in one such scope is '$3'. The node is added under
     * this node, not under that ancestor. Returns null when there is no kind-1 ancestor.
     */
    public StructNode addAnonymous(String aTypeName, int MinLine, int MaxLine) {
        StructNode top_func = findAncestorOfKind('\001');
        if (top_func == null)
            return null;
        top_func.generatedCount++;
        top_func.registerName("$" + String.valueOf(top_func.generatedCount));
        StructNode node = new StructNode('\001', "$" + String.valueOf(top_func.generatedCount), MinLine, MaxLine);
        node.typeName = aTypeName;
        addNode(node);
        return node;
    }

    // names the child "$<n><name>" with the first n not yet used under the enclosing node
    public StructNode addUniqueChild(String aName, int MinLine, int MaxLine) {
        StructNode top_func = findAncestorOfKind('\001');
        if (top_func == null)
            return null;
        String temp_name = null;
        int i = 1;
        // Gives up after 0xFFFE candidates and returns null without adding a node. The name is
        // registered on the kind-1 ancestor, but the node goes under this one.
        while (i < 0xFFFF) {
            temp_name = "$" + String.valueOf(i) + aName;
            if (top_func.registerName(temp_name))
                break;
            i++;
        }
        if (i >= 0xFFFF)
            return null;
        StructNode node = new StructNode('\001', temp_name, MinLine, MaxLine);
        addNode(node);
        return node;
    }

    /**
     * Appends a source location in call order, creating the list on first use.
     */
    public void addAnnotation(int line, String fileName, String text) {
        if (annotations == null)
            annotations = new ArrayList<>();
        SourceLocation loc = new SourceLocation();
        loc.line = line;
        loc.fileName = fileName;
        loc.code = text;
        annotations.add(loc);
    }

    /**
     * Uses findDeepestAt, so its preference against kind-3 nodes applies. It then walks up from
     * the found node, that node included, to the first node of the wanted kind.
     */
    public StructNode findAncestorAt(int aLine, char AKind) {
        StructNode node = findDeepestAt(aLine);
        while (node != null) {
            if (node.kind == AKind)
                return node;
            node = (StructNode) node.parent();
        }
        return null;
    }

    public StructNode findByNameAndKind(String aName, char AKind) {
        // A kind of 0xFFFF matches any kind. Names must match exactly and case-sensitively, and
        // the first match in pre-order wins.
        if ((((AKind == '\uffff') || (kind == AKind)) && (name != null) && (aName.compareTo(name) == 0))) {
            return this;
        }
        if (childs() == null)
            return null;
        for (StructNode node : childs()) {
            StructNode result = node.findByNameAndKind(aName, AKind);
            if (result != null)
                return result;
        }
        return null;
    }

    /**
     * Only kind-1 and kind-5 nodes consume part of the name. Their name must be a prefix followed
     * by '.' or '$'; the dot is dropped and the rest goes to the children. Other kinds pass the
     * name on unchanged. Example: unit 'a.b', class 'C' and child '$1' resolve 'a.b.C$1' as 'C$1',
     * then '$1'. A unit with an empty name passes any name through whole.
     */
    public StructNode findByQualifiedName(String aName) {
        if ((kind != '\0') && ((kind == '\001') || (kind == '\005')) && (name != null)) {
            if (aName.compareTo(name) == 0) {
                return this;
            }
            if (!aName.startsWith(name)) {
                return null;
            }
            aName = aName.substring(name.length());
            if (!name.isEmpty() && !aName.startsWith(".") && !aName.startsWith("$"))
                return null;
            if (aName.startsWith("."))
                aName = aName.substring(1);
        }
        if (childs() == null)
            return null;
        for (StructNode node : childs()) {
            StructNode result = node.findByQualifiedName(aName);
            if (result != null)
                return result;
        }
        return null;
    }

    /**
     * Nodes whose child list is null are always added. Other nodes are added only when skipPublic
     * is true and their kind is not 0, and they come before their children.
     */
    public void collectNodes(ArrayList<StructNode> result, boolean skipPublic) {
        if (childs() == null) {
            result.add(this);
            return;
        }
        if ((skipPublic) && (kind != '\0'))
            result.add(this);
        for (StructNode node : childs()) {
            node.collectNodes(result, skipPublic);
        }
    }

    /**
     * Collects kind-1 nodes whose names do not start with '$'. It never descends into a kind-1
     * node, so nested ones are not collected.
     */
    public void collectNamed(ArrayList<StructNode> result) {
        if ((kind != '\0') && (kind == '\001')) {
            if (!name.startsWith("$"))
                result.add(this);
            return;
        }
        if (childs() == null)
            return;
        for (StructNode node : childs()) {
            node.collectNamed(result);
        }
    }

    /**
     * Collects every kind-1 node in pre-order, including nested and '$'-named ones.
     */
    public void collectDefinitions(ArrayList<StructNode> result) {
        if ((kind != '\0') && (kind == '\001'))
            result.add(this);
        if (childs() == null)
            return;
        for (StructNode node : childs()) {
            node.collectDefinitions(result);
        }
    }

    /**
     * Collects every kind-2 node in pre-order, descending through nodes of all kinds.
     */
    public void collectMethods(ArrayList<StructNode> result) {
        if ((kind != '\0') && (kind == '\002'))
            result.add(this);
        if (childs() == null)
            return;
        for (StructNode node : childs()) {
            node.collectMethods(result);
        }
    }

    /**
     * Descends only through kind-0 nodes and returns the first kind-5 node it reaches; any other
     * kind ends that branch.
     */
    public StructNode findFirstUnit() {
        if ((kind != '\0') && (kind != '\005'))
            return null;
        if (kind == '\005')
            return this;
        if (childs() == null)
            return null;
        for (StructNode node : childs()) {
            StructNode result = node.findFirstUnit();
            if (result != null)
                return result;
        }
        return null;
    }

    /**
     * Lists the ancestors from this node up to, but not including, the first kind-0 or kind-5
     * node, outermost first, and returns the first kind-1 among them. Example: a member of class
     * Inner inside class Outer gives Outer.
     */
    public StructNode findOutermostClass() {
        LinkedList<StructNode> arr = new LinkedList<StructNode>();
        StructNode node = this;
        while ((node != null) && (node.kind != '\0') && (node.kind != '\005')) {
            arr.add(0, node);
            node = (StructNode) node.parent();
        }
        for (StructNode outer : arr) {
            if (outer.kind == '\001')
                return outer;
        }
        return null;
    }

    /**
     * Searches only through kind-0 and kind-5 nodes and returns the first kind-1 node with the low
     * flag bit set; kind-1 nodes are not searched inside.
     */
    public StructNode findFirstExported() {
        if ((kind != '\0') && (kind != '\005')) {
            if ((kind == '\001') && ((flags & 1) != 0))
                return this;
            return null;
        }
        if (childs() == null)
            return null;
        for (StructNode node : childs()) {
            StructNode result = node.findFirstExported();
            if (result != null)
                return result;
        }
        return null;
    }

    /**
     * Returns the name of the first kind-5 node reached through kind-0 nodes, because
     * qualifyName('') on a kind-5 node is just its name. Returns null for any other kind.
     */
    public String getPackageName() {
        if (kind == '\0') {
            if (childs() != null) {
                for (StructNode node : childs()) {
                    String result = node.getPackageName();
                    if (result != null)
                        return result;
                }
            }
        } else if (kind == '\005') {
            return qualifyName("");
        }
        return null;
    }

    /**
     * Starts from the parent, not from this node, and returns the first kind-1 ancestor; reaching
     * a kind-0 or kind-5 node ends the walk with null.
     */
    public StructNode findNearestClass() {
        StructNode node = this;
        while ((node.kind != '\0') && (node.kind != '\005')) {
            node = (StructNode) node.parent();
            if (node.kind == '\001')
                return node;
        }
        return null;
    }

    /**
     * Builds a qualified name by walking up the parents. Kind-1 and kind-5 nodes put their name in
     * front, joined with '.' unless the part so far is empty or starts with '$'. Other kinds pass
     * the name through, and kind 0 or a null name ends the walk. Example: on class Inner in class
     * Outer in unit 'a.b' this gives 'a.b.Outer.Inner', and on '$1' in Outer it gives
     * 'a.b.Outer$1'.
     */
    public String qualifyName(String aName) {
        if ((kind == '\0') || (name == null))
            return aName;
        if (kind == '\005') {
            if (aName.startsWith("$") || aName.isEmpty())
                return name + aName;
            return name + "." + aName;
        } else if (kind == '\001') {
            String my_name;
            if (aName.startsWith("$") || aName.isEmpty())
                my_name = name + aName;
            else
                my_name = name + "." + aName;
            return ((StructNode) parent()).qualifyName(my_name);
        }
        return ((StructNode) parent()).qualifyName(aName);
    }

    /**
     * Splits the text inside this node's parentheses on ',' and compares it with the given list.
     * Each declared type must equal the argument ignoring case or be its last dotted part, so
     * 'String' accepts 'java.lang.String'. A name without '(' matches only an empty list.
     */
    private boolean matchesParams(ArrayList<String> params) {
        if (name.indexOf("(") > 0) {
            String actual_params = name.substring(name.indexOf("(") + 1);
            if (actual_params.endsWith(")"))
                actual_params = actual_params.substring(0, actual_params.length() - 1);
            String[] param_list = actual_params.split(",");
            if (param_list.length != params.size())
                return false;
            for (int i = 0; i < param_list.length; i++) {
                if ((param_list[i].compareToIgnoreCase(params.get(i)) != 0) && (!params.get(i).endsWith("." + param_list[i])))
                    return false;
            }
            return true;
        }
        return (params.size() == 0);
    }

    // the visitor receives kind and modifiers packed as kind * 16 + modifiers
    public void accept(StructNodeVisitor aVisitor) {
        boolean cond = true;
        // Both branches pass the enclosing scope's name. Kind-1 and kind-5 nodes would add their
        // own name in qualifyName, so they ask their parent instead. A false return skips the
        // children and the closing visit. Example: kind 2 with modifiers 1 arrives as 0x21.
        if ((kind == '\001') || (kind == '\005'))
            cond = aVisitor.visit(((StructNode) parent()).qualifyName(""), name, typeName, kind * 0x10 + modifiers, flags, minVersion, false);
        else
            cond = aVisitor.visit(qualifyName(""), name, typeName, kind * 0x10 + modifiers, flags, minVersion, false);
        if (!cond)
            return;
        if (childs() != null) {
            for (StructNode child : childs()) {
                child.accept(aVisitor);
            }
        }
        // Kind-1 nodes get a second visit after their children, with the last argument true and
        // their own qualified name.
        if (kind == '\001') {
            aVisitor.visit(qualifyName(""), name, typeName, kind * 0x10 + modifiers, flags, minVersion, true);
        }
    }

    /**
     * Tries the name as a kind-2 member first and only then as a constructor of this node.
     */
    public StructNode findMember(String aName) {
        StructNode result = findWithParams(aName);
        if (result == null) {
            result = findCtor(aName);
        }
        return result;
    }

    private StructNode findWithParams(String aName) {
        String old_name = aName;
        String name = null;
        ArrayList<String> params = null;
        // Splits 'foo(int,String)' into 'foo' and ['int','String']. 'foo()' gives an empty list,
        // which matches only names without '(', and a plain 'foo' gives null, which matches any
        // overload. A '(' at index 0 does not start a parameter list.
        if (aName.indexOf("(") > 0) {
            params = new ArrayList<String>();
            name = aName.substring(0, aName.indexOf("("));
            aName = aName.substring(aName.indexOf("(") + 1);
            if (aName.endsWith(")"))
                aName = aName.substring(0, aName.length() - 1);
            aName = aName.trim();
            if (!aName.isEmpty()) {
                params.addAll(Arrays.asList(aName.split(",")));
            }
        } else {
            name = aName;
        }
        return searchByName(name, params);
    }

    private StructNode findCtor(String aName) {
        String old_name = aName;
        String name = null;
        ArrayList<String> params = null;
        if (aName.indexOf("(") > 0) {
            params = new ArrayList<String>();
            name = aName.substring(0, aName.indexOf("("));
            aName = aName.substring(aName.indexOf("(") + 1);
            aName = aName.trim();
            if (aName.endsWith(")"))
                aName = aName.substring(0, aName.length() - 1);
            params.addAll(Arrays.asList(aName.split(",")));
        } else {
            name = aName;
        }
        // Asking for this node's own name means its constructor, so on node 'Foo' the text
        // 'Foo(int)' searches for '<init>(int)'.
        if (name.compareTo(this.name) == 0)
            name = "<init>";
        return searchByName(name, params);
    }

    /**
     * Pre-order search for kind-2 nodes named aName or starting with aName followed by '('. With
     * null params the first such node wins; otherwise its parameter list must also match.
     */
    private StructNode searchByName(String aName, ArrayList<String> params) {
        if ((kind == '\002') && ((name.startsWith(aName + "(")) || (name.equals(aName)))) {
            if (params == null) {
                return this;
            } else if (matchesParams(params)) {
                return this;
            }
        }
        if (getChildNodeCount() <= 0)
            return null;
        for (StructNode node : childs()) {
            StructNode result = node.searchByName(aName, params);
            if (result != null)
                return result;
        }
        return null;
    }

    @Override
    public String getFormatTitle(boolean flag, Color aBackground) {
        String text = getText();
        text = makeFormatText(text + typeName);
        if (flag) {
            // Writes the background as six hex digits, so RGB 255, 255, 0 becomes 'ffff00'.
            String hex = String.format("%02x%02x%02x", aBackground.getRed(), aBackground.getGreen(), aBackground.getBlue());
            text = "<span style='background:#" + hex + "'>" + text + "</span>";
        }
        return text;
    }

    @Override
    public String getText() {
        String text = name;
        if (name == null)
            return "";
        // Constructor nodes take their parent's text, so '<init>(int)' under 'Foo' reads
        // 'Foo(int)'.
        if ((name.startsWith("<init>")) && (parent() != null)) {
            text = parent().getText() + name.substring("<init>".length());
        }
        return text;
    }

    @Override
    public boolean isLeaf() {
        return getChildNodeCount() <= 0;
    }

    @Override
    public String toString() {
        // Kind-1 and kind-5 nodes show only their name; other kinds put a non-empty type name in
        // front, as in 'int count'.
        if ((kind == '\001') || (kind == '\005'))
            return name;
        else if ((typeName == null) || (typeName.isEmpty()))
            return name;
        else
            return typeName + " " + name;
    }

    @Override
    public int compareTo(@NotNull Object o) {
        return toString().compareTo(o.toString());
    }

    @Override
    public TreeItem getChild(int index) {
        return childAt(index);
    }
}
