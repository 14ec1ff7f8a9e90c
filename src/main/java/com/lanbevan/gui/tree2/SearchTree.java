/*
 * Builds a tree of search hits under a single root and prepares it for display. Each local or
 * remote hit is turned into a slash path. When Java parsing is on and the file exists in the
 * workspace, that path is a package path from SourceIndex; otherwise it is the raw file path. The
 * path is walked through findOrCreateNode, which creates folder and file nodes, and a
 * SourceLineNode is attached, keyed by line number or file name. groupFileNodes then collapses
 * single-child chains, moves non-dotted folders and loose lines under a "{Files}" node, counts the
 * hits and sorts. After that, the tree can have nodes marked along a class or file path, or be
 * copied through a text filter and pushed to a TraceTree and ResultTable.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.RemoteCodeSearch.RemoteSearchResultItem;
import com.lanbevan.gui.RemoteCodeSearch.RemoteServerConfigure;
import com.lanbevan.gui.SourceIndex;
import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SearchTree {
    /**
     * Created by the constructor and never replaced, so every insert, grouping and filter starts
     * from this node.
     */
    SearchTreeNode root = null;
    public String sourceName=null;
    public String currentLabel=null;
    public boolean useCompactPath=false;
    public boolean fileMode=false;

    /**
     * Used both as the label and as the root childMap key of the group node built by
     * groupFileNodes; expandToPath starts its walk inside that node.
     */
    public static String FILES_NODE_NAME = "{Files}";
    public static String SEARCH_FAIL_NAME = "{Search Fail}";
    public static SourceLineNode NOT_FOUND_ITEM = new SourceLineNode();
    public static SourceLineNode INVALID_INDEX_ITEM = new SourceLineNode();
    public static SourceLineNode EMPTY_ITEM;
    public static SourceLineNode SEARCH_FAIL_ITEM;

    /**
     * Every placeholder row has line number 0 and an empty summary and file name. EMPTY_ITEM has
     * null text, and SEARCH_FAIL_ITEM shows SEARCH_FAIL_NAME.
     */
    static
    {
        NOT_FOUND_ITEM.lineText = GUI.getString("str_no_found");
        NOT_FOUND_ITEM.summary = "";
        NOT_FOUND_ITEM.fileName="";
        NOT_FOUND_ITEM.lineNumber=0;

        INVALID_INDEX_ITEM.lineText = GUI.getString("str_no_found_invalid_ind");
        INVALID_INDEX_ITEM.summary = "";
        INVALID_INDEX_ITEM.fileName="";
        INVALID_INDEX_ITEM.lineNumber=0;

        EMPTY_ITEM = new SourceLineNode();
        EMPTY_ITEM.lineText = null;
        EMPTY_ITEM.summary = "";
        EMPTY_ITEM.fileName="";
        EMPTY_ITEM.lineNumber=0;

        SEARCH_FAIL_ITEM = new SourceLineNode();
        SEARCH_FAIL_ITEM.lineText = SEARCH_FAIL_NAME;
        SEARCH_FAIL_ITEM.summary = "";
        SEARCH_FAIL_ITEM.fileName="";
        SEARCH_FAIL_ITEM.lineNumber=0;
    }

    /**
     * The root is a non-dotted folder labelled "Found <sourceName>". Its remoteServer is copied to
     * each child that findChild and findOrAddLeaf create beneath it.
     */
    public SearchTree(String sourceName, RemoteServerConfigure remoteServer)
    {
        root = new SearchTreeNode("Found "+sourceName, false);
        root.remoteServer = remoteServer;
        this.sourceName = sourceName;
    }

    public SearchTree(String sourceName)
    {
        this(sourceName, null);
    }

    /**
     * Splits the path on "/", turning backslashes into "/" first unless the path is dotted. Every
     * segment but the last becomes a folder through findChild, and the last becomes a file leaf
     * through findOrAddLeaf, which stores reference as its path. For example, "a/b/C.java" yields
     * root > a > b > leaf "C.java".
     */
    TraceNode findOrCreateNode(String fileName, boolean dotted, String reference)
    {
        String[] ss;
        TraceNode node = null;
        if (dotted)
            ss = fileName.split("\\/");
        else
            ss = fileName.replace("\\","/").split("\\/");
        node = root;
        for(int i=0;i<ss.length;i++)
        {
            String s = ss[i];
            // Empty segments are skipped, so leading or doubled slashes add no level, and a path
            // of "" returns the root itself.
            if (s.length()>0)
            {
                if (i==ss.length-1)
                {
                    node = ((SearchTreeNode)node).findOrAddLeaf(s, dotted, reference);
                }else
                    node = node.findChild(s, dotted);
            }
        }
        return node;
    }

    /**
     * A null lineText marks a file-name hit rather than a line hit. The absolute workspace path is
     * used only for the existence check and the SourceIndex lookups. The node's stored path stays
     * the relative searchPath.
     */
    public void addFileResult(String searchPath, String lineNumber, String lineText, boolean parseJavaSource)
    {
        TraceNode node = null;
        String fileName = ProjectManager.getInstance().workspaceDir+ File.separator+searchPath;

        boolean fileMode = lineText==null;

        // relativeToRoot is tried first and resolveQualifiedName second. Every "." in the result
        // then becomes "/", so the tree is built from dotted folders.
        if (parseJavaSource && new File(fileName).exists())
        {
            String javaPath = SourceIndex.relativeToRoot(fileName);
            if (javaPath==null)
                javaPath = SourceIndex.resolveQualifiedName(fileName);
            if (javaPath!=null)
            {
                javaPath = javaPath.replace(".","/");
                // For a file hit, the last segment is dropped so the hit lands in the package
                // node, e.g. "com/x/Foo" becomes "com/x". A path whose first "/" is at index 0 or
                // missing is kept whole.
                if (fileMode)
                {
                    if (javaPath.indexOf("/")>0)
                        javaPath=javaPath.substring(0, javaPath.lastIndexOf("/"));
                    node = findOrCreateNode(javaPath, true, searchPath);
                }else
                {
                    // For a line hit, the file's extension (.java, .kt or .smali, or none
                    // otherwise) is appended, so the leaf is named like the file and one leaf per
                    // file gathers its lines.
                    String suffix="";
                    if (searchPath.endsWith(".java"))
                        suffix = ".java";
                    else if (searchPath.endsWith(".kt"))
                        suffix = ".kt";
                    else if (searchPath.endsWith(".smali"))
                        suffix = ".smali";
                    node = findOrCreateNode(javaPath+suffix, true, searchPath);
                }
            }
        }

        File file = new File(searchPath);
        // Without a package path, a file hit goes to its parent directory, or to "" (the root)
        // when there is none. A line hit uses the full file path, so the file becomes a leaf.
        if (node==null)
        {
            if (fileMode)
                node = findOrCreateNode(file.getParent()==null ? "" : file.getParent(), false, searchPath);
            else
                node = findOrCreateNode(searchPath, false, searchPath);
        }

        //find last node and add
        if (node.type==0)
        {
            // Adding a child is guarded by a check that the node is of type 0. Text from local
            // results is marked not dirty, unlike remote results.
            SourceLineNode slNode = new SourceLineNode();
            slNode.fileName = searchPath;
            slNode.summary = file.getName();
            slNode.lineText = lineText;
            slNode.textDirty = false;
            // lineNumber must parse as an int, or Integer.valueOf throws NumberFormatException
            // before anything is added.
            slNode.lineNumber = Integer.valueOf(lineNumber);
            // Keys come from file names for file hits and from line-number strings for line hits.
            // addChildIfAbsent drops a repeat of the same key, so the first hit for a line or file
            // wins.
            if (fileMode)
                ((SearchTreeNode) node).addChildIfAbsent(file.getName(), slNode);
            else
                ((SearchTreeNode) node).addChildIfAbsent(lineNumber, slNode);
        }
    }

    /**
     * Copies the text between matches and wraps each case-insensitive match in <b></b>. For
     * example, "FooBar" with "bar" gives "Foo<b>Bar</b>". An invalid regex throws while compiling,
     * before anything is appended, so the empty string is returned.
     */
    public static String highlightWithRegex(String text, String keyRegex)
    {
        String output="";
        try {
            final Pattern pat = Pattern.compile(keyRegex, Pattern.CASE_INSENSITIVE);
            final Matcher m = pat.matcher(text);
            int s = 0;
            while (m.find()) {
                final int start = m.start();
                final int end = m.end();
                output+=text.substring(s, start);
                output+="<b>";
                output+=m.group();
                output+="</b>";
                s = end;
            }
            if (s<text.length())
            {
                output+=text.substring(s);
            }
        }catch (PatternSyntaxException ignore){}
        return output;
    }

    /**
     * Works the same way but with a precompiled pattern, so its own flags decide case sensitivity.
     * highlightMatches calls this repeatedly with one pattern.
     */
    public static String highlightWithPattern(String text, Pattern pat)
    {
        String output="";
        try {
            final Matcher m = pat.matcher(text);
            int s = 0;
            while (m.find()) {
                final int start = m.start();
                final int end = m.end();
                output+=text.substring(s, start);
                output+="<b>";
                output+=m.group();
                output+="</b>";
                s = end;
            }
            if (s<text.length())
            {
                output+=text.substring(s);
            }
        }catch (PatternSyntaxException ignore){}
        return output;
    }

    public void addRemoteResult(RemoteSearchResultItem result, boolean forBinary, boolean parseJavaSource)
    {
        TraceNode node = null;
        String remotePath = result.getPath();
        // Binary results drop the first path segment: "/bin/a/b.c" gives indexOf('/', 1) = 4 and
        // "/a/b.c". A path with no second "/" makes substring(-1) throw.
        if (forBinary)
        {
            remotePath = remotePath.substring(remotePath.indexOf('/', 1));
        }

        // A remote hit counts as a file hit only when its line number is 0 and its decoded line is
        // exactly "...".
        boolean fileMode = result.getLineno()==0&&
                    result.getDecodeLine().compareTo("...")==0;
        // remotePath is appended to the workspace directory with no separator added.
        String localPath = ProjectManager.getInstance().workspaceDir+remotePath;
        String normalPath = FileUtil.normalizePath(remotePath);

        if (parseJavaSource && new File(localPath).exists())
        {
            String javaPath = SourceIndex.relativeToRoot(localPath);
            if (javaPath==null)
                javaPath = SourceIndex.resolveQualifiedName(localPath);
            if (javaPath!=null)
            {
                javaPath = javaPath.replace(".","/");
                // The parent package is taken with Math.max, so a path without "/" becomes "" and
                // resolves to the root. Line hits here always get a ".java" suffix, whatever the
                // file's extension.
                if (fileMode)
                    node = findOrCreateNode(javaPath.substring(0, Math.max(javaPath.lastIndexOf('/'), 0)), true, normalPath);
                else
                    node = findOrCreateNode(javaPath+".java", true, normalPath);
            }
        }

        if (node==null)
        {
            if (fileMode)
                node = findOrCreateNode(normalPath.substring(0, Math.max(normalPath.lastIndexOf('/'), 0)), false, normalPath);
            else
                node = findOrCreateNode(normalPath, false, normalPath);
        }

        //find last node and add
        if (node.type==0)
        {
            SourceLineNode slNode = new SourceLineNode();
            slNode.fileName = normalPath;
            slNode.summary = result.getFilename();
            slNode.lineText = result.getLine();
            slNode.textDirty = true;
            slNode.lineNumber = result.getLineno();
            // The line row inherits the remote server of the node it is added to, which came down
            // from the root.
            slNode.remoteServer = node.remoteServer;
            if (fileMode)
                ((SearchTreeNode) node).addChildIfAbsent(result.getFilename(), slNode);
            else
                ((SearchTreeNode) node).addChildIfAbsent(String.valueOf(result.getLineno()), slNode);
        }
    }

    /**
     * Marks matched nodes along a qualified class name, descending one name at a time. A child
     * matches a name when it is equal ignoring case, or equal after removing a .java, .smali or
     * .kt extension, or when it is a collapsed folder such as "com.a" that covers several
     * following names. The walk stops at the first name with no matching folder or file child.
     */
    public void expandToClass(String classPath)
    {
        String classLower = classPath.toLowerCase();
        // Text from the last "$" on is cut only when the "$" is past index 0, so "a.Foo$Inner" is
        // matched as "a.Foo".
        if (classLower.indexOf("$")>0)
            classLower = classLower.substring(0, classLower.lastIndexOf("$"));
        String[] names = classLower.split("\\.");
        SearchTreeNode node = root;
        for(int i=0; i<names.length; i++)
        {
            String nodeName = names[i];
            boolean found = false;
            if (node.childs()==null) continue;
            List<TraceNode> childList = node.childs();
            for(TraceNode n:childList)
            {
                boolean nameMatched = false;
                if (n.type!=0) continue;
                String sn = ((SearchTreeNode)n).getFileName().toLowerCase();
                if (sn.compareToIgnoreCase(nodeName)==0)
                {
                    nameMatched = true;
                }else {
                    if (sn.endsWith(".java"))
                        sn = sn.substring(0, sn.length() - ".java".length());
                    else if (sn.endsWith(".smali"))
                        sn = sn.substring(0, sn.length() - ".smali".length());
                    else if (sn.endsWith(".kt"))
                        sn = sn.substring(0, sn.length() - ".kt".length());
                    if (sn.compareToIgnoreCase(nodeName) == 0)
                    {
                        nameMatched = true;
                    }else if (sn.startsWith(nodeName+"."))
                    {
                        // A collapsed folder spans names only if all of its dotted parts match.
                        // For names [com, a, b, Foo] and child "com.a", j ends at 2, i becomes 1,
                        // and the loop's i++ moves on to "b". A partial match leaves nameMatched
                        // false.
                        String[] ss = sn.split("\\.");
                        int j = 1;
                        while(j<ss.length && i+j<names.length)
                        {
                            if (ss[j].compareToIgnoreCase(names[i+j])!=0) break;
                            j++;
                        }
                        if (j>=ss.length)
                        {
                            nameMatched = true;
                            i = i+j-1;
                        }
                    }
                }
                if (!nameMatched) continue;
                found = true;
                node = (SearchTreeNode) n;
                node.matched = true;
                // a folder leads on to the next name; file nodes of the same name are all marked
                if (!node.hasPath()) break;
            }
            if (!found)
                return;
        }
    }


    /**
     * Works like expandToClass for a file path split on "/", with a leading "/" removed. The walk
     * starts inside the "{Files}" node when the root has one, and from the root otherwise.
     */
    public void expandToPath(String filePath)
    {
        String fileLower = filePath.toLowerCase();
        if (fileLower.startsWith("/"))
            fileLower = fileLower.substring(1);
        String[] names = fileLower.split("/");
        SearchTreeNode node = root;
        //switch to {Files} folder
        for(TraceNode n:node.childs())
        {
            if (n.type==0 && ((SearchTreeNode)n).name.compareTo(FILES_NODE_NAME)==0)
            {
                node = (SearchTreeNode)n;
                break;
            }
        }
        for(int i=0; i<names.length; i++)
        {
            String nodeName = names[i];
            boolean found = false;
            if (node.childs()==null) continue;
            List<TraceNode> childList = node.childs();
            for(TraceNode n:childList)
            {
                boolean nameMatched = false;
                if (n.type!=0) continue;
                String sn = ((SearchTreeNode)n).getFileName().toLowerCase();
                if (sn.compareToIgnoreCase(nodeName)==0)
                {
                    nameMatched = true;
                }else {
                    if (sn.endsWith(".java"))
                        sn = sn.substring(0, sn.length() - ".java".length());
                    else if (sn.endsWith(".smali"))
                        sn = sn.substring(0, sn.length() - ".smali".length());
                    else if (sn.endsWith(".kt"))
                        sn = sn.substring(0, sn.length() - ".kt".length());
                    if (sn.compareToIgnoreCase(nodeName) == 0)
                    {
                        nameMatched = true;
                    }else if (sn.startsWith(nodeName+"/"))
                    {
                        String[] ss = sn.split("\\/");
                        int j = 1;
                        while(j<ss.length && i+j<names.length)
                        {
                            if (ss[j].compareToIgnoreCase(names[i+j])!=0) break;
                            j++;
                        }
                        if (j>=ss.length)
                        {
                            nameMatched = true;
                            i = i+j-1;
                        }
                    }
                }
                if (!nameMatched) continue;
                found = true;
                node = (SearchTreeNode) n;
                node.matched = true;
                // a folder leads on to the next name; file nodes of the same name are all marked
                if (!node.hasPath()) break;
            }
            if (!found)
                return;
        }
    }

    /**
     * Collapsing runs before grouping, so chains are merged in place first. Non-dotted folders and
     * line nodes at the root are then moved under a new "{Files}" node, and counts and order are
     * computed last over the final shape.
     */
    public void groupFileNodes()
    {
        //collapse all folder nodes
        for (TraceNode n:root.childs())
        {
            if (n.type==0)
            {
                ((SearchTreeNode)n).collapseAll();
            }
        }
        //group {Files} folder
        SearchTreeNode fileNode = new SearchTreeNode(FILES_NODE_NAME, false);
        fileNode.remoteServer = root.remoteServer;
        for (TraceNode n:root.childs())
        {
            if (n.type==0&&((SearchTreeNode)n).dotted==false)
                fileNode.addChild(n);
            else if (n.type==1)
                fileNode.addChild(n);
        }

        if (fileNode.childs()!=null)
        {
            for (TraceNode node:fileNode.childs())
            {
                // The node is removed from the child list, and its childMap entry is found by
                // identity. A collapsed node's key is still its old name, e.g. key "a" for the
                // node now named "a/b".
                root.removeChild(node);
                for (String key:root.childMap.keySet())
                {
                    TraceNode n = root.childMap.get(key);
                    if (n==node)
                    {
                        root.childMap.remove(key);
                        break;
                    }
                }
            }
        }
        // The group node is added even when nothing was moved into it.
        root.addChild(fileNode);
        //avoid duplicated folder mapping
        root.childMap.put(FILES_NODE_NAME, fileNode);

        //count matches
        root.countMatches();
        //sort nodes
        root.sortChildren();
    }

    //filter and copy searchTree for TraceTree.
    public SearchTreeNode applyFilter(String pattern, ArrayList<String> keys)
    {
        // pat may be null. filterCopy then builds its highlight pattern from quoted search terms
        // instead of raw regex.
        String filterPattern = pattern.trim();
        Pattern pat = TextUtils.toRegexPattern(filterPattern);
        ArrayHolder patternSplitter = TextUtils.parseSearchTerms(filterPattern);
        SearchTreeNode filteredRoot = root.filterCopy(patternSplitter, pat);

        // filterCopy returns null when nothing matches, so an empty "Filter:<pattern>" node is
        // used and the highlight keys are left as they were.
        if (filteredRoot==null)
        {
            filteredRoot = new SearchTreeNode("Filter:"+pattern, false);
        }else {
            filteredRoot.name = "Filter:"+pattern;
            //collect highlight keys
            keys.clear();
            pattern = TextUtils.normalizeSearchText(filterPattern);
            keys.addAll(Arrays.asList(pattern.split("[ \\|]")));
            //collapse all folder nodes
            for (TraceNode n : filteredRoot.childs()) {
                if (n.type == 0) {
                    ((SearchTreeNode) n).collapseAll();
                }
            }

            //count matches
            filteredRoot.countMatches();
            //do not sort nodes
        }

        //make default tree root the result of filter tree
        SearchTreeNode rootNode = new SearchTreeNode("Filter", false);
        // The result is always a fresh "Filter" node whose only child is the filtered copy or the
        // empty node. The copy is not sorted again.
        rootNode.addChild(filteredRoot);
        return rootNode;
    }

    /**
     * An empty or null filter resets the view to the unfiltered root and clears the highlight
     * keys. Otherwise applyFilter refills tree.highlightKeys before the tree is set up.
     * Non-interactive trees get a FolderCountNode and are fully expanded.
     */
    public void applyFilterAndNotify(String filter, TraceTree tree, ResultTable resultTable)
    {
        if (filter==null || filter.isEmpty())
        {
            tree.highlightKeys.clear();
            //reset tree root to source root
            resultTable.loadNode(root);
            //notify reset of tree
            tree.setupDateNode(root);
            if (!tree.interactive)
                tree.expandAllNodes();
        }
        else {
            SearchTreeNode newRoot = applyFilter(filter, tree.highlightKeys);
            if (tree.interactive)
                tree.setupDateNode(newRoot);
            else {
                tree.setupDateNode(newRoot, new FolderCountNode(newRoot, null, 0));
                tree.expandAllNodes();
            }
            //reset tree root to filtered tree
            resultTable.loadNode(newRoot);
        }
    }

    public SearchTreeNode getRoot()
    {
        return root;
    }

    public int getMatchCount()
    {
        // This is -1 until countMatches has run, as it does in groupFileNodes.
        return root.matchCount;
    }

    public void resetAll()
    {
        // Calls refresh on every child of the root, which for folder children recurses through
        // their subtrees.
        root.refresh();
    }

}
