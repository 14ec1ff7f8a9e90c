/*
 * Folder or file node (type 0) of the search result tree. A node with a path is a file; a node
 * without one is a folder. Children are held both in the inherited ordered list and in childMap,
 * keyed by the name or line key they were added under, and inserts update both. The node renders
 * HTML labels that highlight the tree's current key, add the match count and colour matched and
 * file nodes. It also reshapes its subtree by collapsing single-child chains, sorting and counting
 * hits, and builds copies for filtering. Highlighting stores <b> tags inside names and line texts,
 * so they are stripped before being reapplied.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.FileIcons;
import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.RemoteCodeSearch.RemoteServerConfigure;
import com.lanbevan.gui.ThemeColors;
import com.lanbevan.gui.tree.TreeItem;
import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.TextUtils;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

class SearchTreeNode extends TraceNode {
    /**
     * May carry a "[n]" suffix from findOrAddLeaf, a joined name after collapsing, or <b> tags
     * after highlightMatches.
     */
    String name;
    /**
     * Keys are fixed at insert time and are not renamed when collapseSingleChild changes a child's
     * name. After a merge, this node takes over the merged child's map.
     */
    HashMap<String, TraceNode> childMap = new HashMap<String, TraceNode>();
    /**
     * -1 means not yet counted, and the title and label then omit the count.
     */
    int matchCount = -1;
    /**
     * True for folders built from package paths; collapsing joins those names with "." instead of
     * the file separator.
     */
    boolean dotted  = false;

    boolean matched = false; // matched by class search tree
    String path = null; // file path of file node
    char iconKind = 0; //icon kind, 0=unknown,1=cpp,2=java,3=makefile,4=shell,5=folder

    public SearchTreeNode(String name, boolean dotted) {
        this.name = name;
        this.dotted = dotted;
        this.type = 0; //type = 0 mean SearchTreeNode
    }

    /**
     * The name is highlighted with the color tree's current key, and "(count)" is added once
     * counted. A selected node gets its colour as hex, e.g. RGB 255,0,16 gives "ff0010". Otherwise
     * matched nodes take the highlight colour ahead of the file-node colour.
     */
    @Override
    public String getFormatTitle(boolean selected, Color selColor) {
        String title="";
        boolean htmlText = false;
        String text = name;

        TraceTree colorTree = (TraceTree) com.lanbevan.gui.tree.SearchTree.getColorTree(getTreeId());
        if (colorTree!=null)
        {
            String currentKey = colorTree.currentKey;
            if (currentKey!=null && !currentKey.isEmpty())
            {
                text = SearchTree.highlightWithRegex(text, currentKey);
                htmlText = true;
            }
        }
        if (matchCount>=0)
            title = makeFormatText(text, htmlText)+"("+String.valueOf(matchCount)+")";
        else
            title = makeFormatText(text, htmlText);



        if (selected) {
            String sc = String.format("%02x%02x%02x", selColor.getRed(),
                    selColor.getGreen(), selColor.getBlue());
            title = "<span style='background:#" + sc + "'>" + title + "</span>";
        } else {
            if (matched)
                title = "<span style='color:"+ThemeColors.searchHighlightColor+"'>"+title+"</span>";
            else if (hasPath())
                title = "<span style='color:"+ThemeColors.searchFileNodeColor+"'>"+title+"</span>";
        }
        return title;
    }

    /**
     * Shows the name followed by the directory of the path in parentheses. "src/a/B.java" gives
     * "src/a", a trailing "/" is removed first, and a path with no "/" is kept whole. Folders show
     * "()".
     */
    @Override
    String getClassName() {
        String className="";


        String path = hasPath() ? getPath().replace("\\", "/") : "";
        if (path.endsWith("/")) path = path.substring(0, path.length()-1);
        if (path.contains("/"))
            path = path.substring(0, path.lastIndexOf("/"));

        boolean htmlText = false;
        String text = name;

        String currentKey = null;
        TraceTree colorTree = (TraceTree) com.lanbevan.gui.tree.SearchTree.getColorTree(getTreeId());
        if (colorTree!=null) currentKey = colorTree.currentKey;
        if (currentKey!=null && !currentKey.isEmpty())
        {
            text = SearchTree.highlightWithRegex(text, currentKey);
            path = SearchTree.highlightWithRegex(path, currentKey);
            htmlText = true;
        }

        if (matchCount>=0)
            className = makeFormatText(text, htmlText)+
                    "("+String.valueOf(matchCount)+") ("+
                    makeFormatText(path, htmlText)+")";
        else
            className = makeFormatText(text, htmlText)+
                    " ("+
                    makeFormatText(path, htmlText)+")";

        // Each bold span closes and reopens the italic wrapper added below, so highlighted parts
        // are bold but not italic.
        if (htmlText)
            className = className.replace("<b>","</i><b>").replace("</b>","</b><i>");

        if (matched)
            className = "<span style='color:"+ThemeColors.searchHighlightColor+"'><i>"+className+"</i></span>";
        else if (hasPath())
            className = "<span style='color:"+ThemeColors.searchFileNodeColor+"'><i>"+className+"</i></span>";
        return className;
    }

    @Override
    public String getText() {
        if (matchCount>=0) return name + "(" + String.valueOf(matchCount)
                +")";
        else return name;
    }

    /**
     * A plain name is returned unless the node has a path and a "[" after its first character,
     * which is the duplicate suffix. Then the last path segment is returned instead, e.g. name
     * "Foo.java[1]" with path "x/Foo.java" gives "Foo.java".
     */
    public String getFileName()
    {
        if (path==null || name.indexOf("[")<=0) return name;
        if (path.contains("/"))
            return path.substring(path.lastIndexOf("/")+1);
        if (path.contains("\\"))
            return path.substring(path.lastIndexOf("\\")+1);
        return path;
    }

    /**
     * Remote paths are prefixed with the mRemoteSource of the default remote server. Local paths
     * are joined to the workspace directory with the file separator. Folders return null.
     */
    @Override
    public String getFilePath()
    {
        if (path==null) return null;
        if (remoteServer!=null)
        {
            return RemoteServerConfigure.getRemoteServer(RemoteServerConfigure.DEFAULT_REMOTE_SERVER).mRemoteSource+path;
        }
        else return ProjectManager.getInstance().workspaceDir+ File.separator+path;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<TraceNode> childs()
    {
        makeNotNullChilds();
        return (ArrayList<TraceNode>)super.childs();
    }

    /**
     * The lookup is by name alone, so an existing node is returned even if its dotted flag
     * differs. A new folder inherits remoteServer and goes into both childMap and the child list.
     */
    @Override
    TraceNode findChild(String name, boolean dotted)
    {
        TraceNode n = childMap.get(name);
        if (n==null)
        {
            n = new SearchTreeNode(name, dotted);
            ((SearchTreeNode) n).remoteServer = this.remoteServer;
            childMap.put(name, n);
            addChild(n);
        }
        return n;
    }

    /**
     * Counts non-line children whose file name equals name, and returns one at once if its path is
     * the same. Otherwise the new leaf is named with the count as a suffix: a second "Foo.java"
     * from another directory becomes "Foo.java[1]" and a third "Foo.java[2]". This keeps map keys
     * unique.
     */
    TraceNode findOrAddLeaf(String name, boolean dotted, String path)
    {
        TraceNode n = null;
        int findCount = 0;
        //find duplicated & index to file name
        for (String key:childMap.keySet())
        {
            n = childMap.get(key);
            if (n.type!= 1&&
                ((SearchTreeNode) n).getFileName().compareTo(name)==0)
            {
                findCount++;
                if (n.type==0)
                {
                    SearchTreeNode stn = (SearchTreeNode)n;
                    if (stn.path!=null && stn.path.compareTo(path)==0)
                        return n;
                }
            }
        }
        if (findCount>0)
            name = name+"["+String.valueOf(findCount)+"]";
        n = new SearchTreeNode(name, dotted);
        ((SearchTreeNode) n).remoteServer = this.remoteServer;
        ((SearchTreeNode) n).setPath(path);
        childMap.put(name, n);
        addChild(n);
        return n;
    }


    boolean hasPath()
    {
        return path!=null;
    }

    @Override
    String getLabel() {
        if (matchCount>=0)
            return name + "(" + String.valueOf(matchCount)+")";
        else
            return name;
    }

    @Override
    boolean activate(boolean force)
    {
        return false;
    }

    @Override
    void addComment(String comment, boolean append)
    {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The first node for a key wins; a later node with the same key is dropped without being added
     * to the list.
     */
    void addChildIfAbsent(String srcLineNum, TraceNode childNode)
    {
        if (!childMap.containsKey(srcLineNum))
        {
            childMap.put(srcLineNum, childNode);
            addChild(childNode);
        }
    }

    // collapse single child folder. For example: add/sub/child => add.sub.child
    boolean collapseSingleChild()
    {
        // Merges only a sole folder child with the same dotted and matched state, joining names by
        // "." or the file separator: "com" over "lanbevan" gives "com.lanbevan".
        if (getChildNodeCount()==1)
        {
            TraceNode tn = (TraceNode) getChild(0);
            if (tn.type==0)
            {
                SearchTreeNode stn = (SearchTreeNode)tn;
                if (stn.dotted!=this.dotted) return false;
                if (stn.matched!=this.matched) return false;
                if (stn.hasPath()) return false;
                if (name.isEmpty())
                    name = stn.name;
                else{
                    // Dotted folders join with "." and others with the platform file separator,
                    // e.g. "a" and "b" become "a/b" on a "/" platform.
                    if (this.dotted) name = name+".";
                    else name = name+File.separator;
                    name = name + stn.name;
                }
                // The merged child disappears: its children move up into this node, and this node
                // adopts its childMap.
                super.clearChild();
                for (TraceNode tn1:stn.childs())
                {
                    addChild(tn1);
                }
                childMap = stn.childMap;
                return true;
            }else
                return false;
        }
        return false;
    }

    /**
     * Merging repeats until the sole child can no longer be merged, e.g. dotted a > b > c becomes
     * "a.b.c". Folder children are then handled the same way.
     */
    void collapseAll()
    {
        //recursive call
        while(collapseSingleChild());

        for (TraceNode node:childs())
        {
            if (node.type==0)
                ((SearchTreeNode)node).collapseAll();
        }
    }

    /**
     * Returns a highlighted copy holding only matches, or null when nothing matches. When
     * TextUtils.matchesSearchOrRegex accepts the text of a non-root node, the whole subtree is
     * copied through getOwner without filtering. Otherwise folders are filtered recursively and
     * line rows whose text is accepted are added.
     */
    SearchTreeNode filterCopy(ArrayHolder keys, Pattern pat)
    {
        SearchTreeNode foundNode = new SearchTreeNode(name, dotted);
        foundNode.matched = this.matched;
        foundNode.path = this.path;
        foundNode.remoteServer = this.remoteServer;
        if (this.parent()!=null && TextUtils.matchesSearchOrRegex(foundNode.getText(), keys, pat))
        {
            return (SearchTreeNode)this.getOwner();
        }
        for (TraceNode node:this.childs())
        {
            if (node.type==0)
            {
                SearchTreeNode newChild = ((SearchTreeNode)node).filterCopy(keys, pat);
                if (newChild!=null) foundNode.addChild(newChild);
            }
            else
            {
                if (TextUtils.matchesSearchOrRegex(node.getText(), keys, pat))
                    foundNode.addChild(node.getOwner());
            }
        }
        if (foundNode.childs().size()>0)
        {
            // The alternatives are joined into one group. With pat null, each key is quoted and a
            // "|" inside a key splits it into alternatives: keys ["foo", "a|b"] give
            // "(\Qfoo\E|\Qa\E|\Qb\E)". Otherwise keys are used as raw regex.
            String borderChar="(";
            for (String key:keys.values)
            {
                borderChar = borderChar+(pat==null ? Pattern.quote(key).replace("|", "\\E|\\Q") : key);
                borderChar+="|";
            }
            if (borderChar.endsWith("|"))
                borderChar = borderChar.substring(0, borderChar.length()-1);
            borderChar+=")";
            Pattern highlightPattern = Pattern.compile(borderChar, Pattern.CASE_INSENSITIVE);
            foundNode.highlightMatches(highlightPattern);
            return foundNode;
        }else
            return null;
    }

    /**
     * Old tags are removed first because each level of filterCopy highlights its whole copy again,
     * so without this, nested nodes would collect repeated <b> tags.
     */
    void highlightMatches(Pattern pat)
    {
        name = name.replace("<b>","");
        name = name.replace("</b>","");
        name = SearchTree.highlightWithPattern(name, pat);
        for (TraceNode node:childs())
        {
            if (node.type==0)
                ((SearchTreeNode) node).highlightMatches(pat);
            else
            {
                SourceLineNode slNode = (SourceLineNode)node;
                slNode.summary = slNode.summary.replace("<b>","").replace("</b>","");
                slNode.summary = SearchTree.highlightWithPattern(slNode.summary, pat);
                slNode.lineText = slNode.lineText.replace("<b>","").replace("</b>","");
                slNode.lineText = SearchTree.highlightWithPattern(slNode.lineText, pat);

            }
        }
    }

    /**
     * Sorts with NodeComparator, so line rows come before folders and files, then recurses into
     * type-0 children.
     */
    void sortChildren()
    {
        //sort childs by comparator
        childs().sort(new NodeComparator(this));

        //recursive sort sub childs
        for (TraceNode node:childs())
            if (node.type==0) ((SearchTreeNode)node).sortChildren();
    }

    /**
     * Adds one for each line row and the counts of child folders. A child whose count is already 0
     * or more is reused and not recounted. For example, two lines plus a subfolder with three
     * gives 5.
     */
    void countMatches()
    {
        matchCount = 0;
        for (TraceNode node:childs())
        {
            if (node.type==0)
            {
                SearchTreeNode sNode = (SearchTreeNode)node;
                if (sNode.matchCount<0) sNode.countMatches();
                matchCount+=sNode.matchCount;
            }
            else {
                matchCount++;
            }
        }
    }

    @Override
    void refresh()
    {
        for (TraceNode node:childs())
        {
            node.refresh();
        }
    }

    /**
     * Folders get the package icon and kind 5. For files, text from a "(" past index 0 is cut
     * before lookup. An icon outside the listed kinds leaves iconKind at 0, so getIconKind looks
     * it up again on each call.
     */
    @Override
    ImageIcon getIcon() {
        ImageIcon fileIcon = FileIcons.packageIcon;
        if (hasPath())
        {

            String fileName = getFileName();
            if (fileName.indexOf("(")>0) fileName = fileName.substring(0, fileName.lastIndexOf("("));
            fileIcon  = FileIcons.getFileIcon(fileName, this.dotted);
            if (fileIcon==FileIcons.cIcon || fileIcon==FileIcons.hIcon)
                iconKind = 1;
            else if (fileIcon==FileIcons.javaIcon || fileIcon==FileIcons.kotlinIcon)
                iconKind = 2;
            else if (fileIcon==FileIcons.shellIcon)
                iconKind = 4;
            else if (fileIcon==FileIcons.makefileIcon)
                iconKind = 3;
        }else
            iconKind = 5;
        return fileIcon;
    }

    char getIconKind()
    {
        // Computes the kind lazily through getIcon, which sets iconKind as a side effect.
        if (iconKind==0) getIcon();
        return iconKind;
    }

    /**
     * Builds a deep copy of the subtree: new type-0 nodes with the same name, flags, path and
     * server, and line rows copied through their own getOwner. The count is not copied and stays
     * -1, and this method fills no childMap entries.
     */
    @Override
    TraceNode getOwner() {
        SearchTreeNode ownerNode = new SearchTreeNode(name, dotted);
        ownerNode.matched = this.matched;
        ownerNode.path = this.path;
        ownerNode.remoteServer = this.remoteServer;
        for (TraceNode node:childs())
        {
            if (node.type==0)
                ownerNode.addChild(((SearchTreeNode)node).getOwner());
            else
                ownerNode.addChild(node.getOwner());
        }
        return ownerNode;
    }
}
