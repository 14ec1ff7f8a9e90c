package com.lanbevan.gui;

import com.lanbevan.gui.codeparser.JasminParser;
import com.lanbevan.gui.codeparser.KotlinParser;
import com.lanbevan.gui.codeparser.SourceParser;
import com.lanbevan.gui.codeparser.StructNode;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.SystemUtils;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMDisconnectedException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * an index of source roots names to (project relative) source file paths
 */
public class SourceIndex {
    /**
     * Models already opened, most recently requested first. sourceFileFor moves a hit to the
     * front, and setClassPath empties the list.
     */
    private List<SourceListModel> sourceFiles;
    /**
     * Package-visible so that ClassPathApplyTask can replace it before calling setClassPath.
     */
    ClassPathIndex classPath;
    private ArrayList<Listener> listeners = new ArrayList<>();
    /**
     * Cache of JDI type lookups, reset whenever the class path changes, because a new path can
     * resolve a type to a different file.
     */
    private Map<ReferenceType, SourceListModel> typeToSourceFile = new HashMap<>();
    private VmSession project;
    private ClassPrepareListener projectListener = new ClassPrepareListener(this);

    /**
     * Holds at most one entry: putPackage clears the map before each insert, so it only helps
     * consecutive files in the same directory.
     */
    public static HashMap<String, String> packageByPath = new HashMap<>();

    static SourceParser javaParser = new SourceParser();
    static JasminParser smaliParser = new JasminParser();
    static KotlinParser kotlinParser = new KotlinParser();

    /**
     * Parse cache for getNodeNameAt: the last path parsed (compared ignoring case), its structure
     * tree and its line start offsets.
     */
    static StructNode cachedStructNode = null;
    static String cachedPath = null;
    static Integer[] cachedOffsets = null;

    public SourceIndex(VmSession p) {
        // Starts with an empty class path index until a scan or a reload installs a real one.
        this(p, new ClassPathIndex(""));
    }

    public SourceIndex(VmSession p, ClassPathIndex index) {
        project = p;
        sourceFiles = new LinkedList<>();
        classPath = index;
        // Registers the class prepare listener with the session's VM.
        project.getVm().addListener(projectListener);
    }

    public void setClassPath(ClassPathIndex index) {
        classPath = index;
        // Both the open models and the type cache are dropped, so later lookups go through the new
        // index.
        sourceFiles = new LinkedList<>();
        notifyListeners();
        typeToSourceFile = new HashMap<>();
    }

    public void indexFile(String path, boolean decompile, ActionListener al) {
        HashMap<String, String> tempDirs = ProjectSettings.getInstance().tempDirs;

        //把反编译的结果，放入索引
        if(DecompilerRegistry.isArchivePath(path)) {
            //如果已经解压过，则读取解压结果的文件列表索引，否则先解压缩，再读取文件列表索引
            long lastModified = new File(path).lastModified();
            Long cachedModified = ProjectSettings.getInstance().lastModifiedMap.get(path);

            // A missing record counts as time 0, so a path that was never recorded only matches a
            // file whose lastModified is also 0, which is what File reports for a missing file.
            if(cachedModified == null) cachedModified = 0L;

            if(tempDirs.containsKey(path)
                    && lastModified == cachedModified.longValue()) {
                indexFileEntry(path, ProjectManager.getCurrentProject().getPkgIndexDb()); //已经解压过，直接添加索引
            } else if(!DecompilerRegistry.hasArchiveExtension(path)) {
                File file = new File(path);
                String dir = DecompilerRegistry.uniquePath(file.getName());
                //解压到 dir 下
                if(decompile) {
                    DecompilerRegistry.decompileWithProgress(path, dir);
                } else{
                    DecompilerRegistry.decompileFile(path, dir);
                }

                tempDirs.put(path, dir);
                // The file's time is recorded after extraction, so the next call for an unchanged
                // file takes the first branch.
                ProjectSettings.getInstance().lastModifiedMap.put(path, Long.valueOf(file.lastModified()));
                indexFileEntry(path, ProjectManager.getCurrentProject().getPkgIndexDb());
            }
        }

        if(al != null)
            al.actionPerformed(new ActionEvent("", 0, "finish"));
    }

    public void removeStaleCache() {
        pruneCache();

        HashMap<String, String> tempDirs = ProjectSettings.getInstance().tempDirs;
        HashSet<String> targetPathSet = new HashSet<String>();
        ArrayList<String> removedPath = new ArrayList<String>();

        // Loops over a copy of the keys, because entries are removed from tempDirs inside the
        // loop.
        ArrayList<String> jarPathSet = new ArrayList<String>(tempDirs.keySet());
        for(int i=0; i < jarPathSet.size(); i++) {
            String path = jarPathSet.get(i);

            File file = new File(path);
            long lastModified = file.lastModified();
            Long cachedModified = ProjectSettings.getInstance().lastModifiedMap.get(path);

            if(cachedModified == null) cachedModified = 0L;

            if (file.exists() && lastModified == cachedModified.longValue()) {
                File dirFile = new File(tempDirs.get(path));
                if(dirFile.exists() == false) {
                    tempDirs.remove(path);
                    ProjectSettings.getInstance().lastModifiedMap.remove(path);
                    continue;
                }

                // Only the directories collected here survive the sweep below.
                targetPathSet.add(tempDirs.get(path));
            } else {
                //文件经修改后，删除解压文件
                FileUtil.deleteRecursively(new File(tempDirs.get(path)));
                tempDirs.remove(path);
                ProjectSettings.getInstance().lastModifiedMap.remove(path);
            }
        }

        //删除索引已失效的临时文件
        String tempDirPath = ProjectManager.getCurrentProject().decompileSourceDir();
        File tempDir = new File(tempDirPath);
        File[] projDirs = tempDir.listFiles();

        if(projDirs != null) {
            for(File projDir : projDirs) {
                // A directory is kept only if its absolute path equals a value recorded in
                // tempDirs.
                String path = projDir.getAbsolutePath();
                if(targetPathSet.contains(path) == false) {
                    FileUtil.deleteRecursively(projDir);
                }
            }
        }
    }

    public void reindexSources(boolean copy) {
        HashMap<String, String> tempDirs = ProjectSettings.getInstance().tempDirs;
        removeStaleCache();

        if(ProjectSettings.getInstance().sourceSet == null) {
            ProjectSettings.getInstance().sourceSet = new HashSet<String>();
        }

        Iterator<String> it = ProjectSettings.getInstance().sourceSet.iterator();

        while(it.hasNext()) {
            String path = it.next();
            indexFile(path, copy, null);
        }

        if(ProjectSettings.getInstance().sourceSet == null) {
            ProjectSettings.getInstance().sourceSet = new HashSet<String>();
        }

        it = ProjectSettings.getInstance().tempSourceSet.iterator();

        while(it.hasNext()) {
            String path = it.next();
            indexFile(path, copy, null);
        }
    }

    /**
     * An archive path is stale when it has no temp directory or its file time differs from the
     * recorded one. Non-archive paths are never stale.
     */
    public boolean isStale(String path) {
        HashMap<String, String> tempDirs = ProjectSettings.getInstance().tempDirs;

        if(DecompilerRegistry.isArchivePath(path)) {
            long lastModified = new File(path).lastModified();
            Long cachedModified = ProjectSettings.getInstance().lastModifiedMap.get(path);

            if(cachedModified == null) cachedModified = 0L;

            if (tempDirs.containsKey(path)
                    && lastModified == cachedModified.longValue()) {
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * removeStaleCache runs first and drops the tempDirs entry of any changed archive, so isStale
     * then reports that archive because its entry is gone. The method returns at the first stale
     * path found.
     */
    public boolean hasStaleSources() {
        removeStaleCache();

        Iterator<String> it = ProjectSettings.getInstance().sourceSet.iterator();

        while(it.hasNext()) {
            String path = it.next();
            if(isStale(path)) return true;
        }

        it = ProjectSettings.getInstance().sourceSet.iterator();

        while(it.hasNext()) {
            String path = it.next();
            if(isStale(path)) return true;
        }

        return false;
    }

    public void addSource(String path, boolean mark) {
        path = FileUtil.normalizePath(path);

        ProjectSettings.getInstance().sourceSet.add(path);
        indexFile(path, mark, null);
    }

    /**
     * Registers a temporary source. Indexing moves to the thread pool only when called on the
     * event thread with mark set; otherwise it runs here, and the listener is notified before this
     * method returns.
     */
    public void addSourceAsync(String path, boolean mark, ActionListener al) {
        path = FileUtil.normalizePath(path);

        ProjectSettings.getInstance().tempSourceSet.add(path);

        if(SwingUtilities.isEventDispatchThread() && mark) {
            SystemUtils.threadPool.execute(new IndexFileTask(this, path, mark, al));
        } else {
            indexFile(path, mark, al);
        }
    }

    /**
     * Drops tempDirs and lastModifiedMap entries whose archive is in neither source set. The
     * extracted directories are not deleted here; removeStaleCache's sweep removes them
     * afterwards.
     */
    public void pruneCache() {
        HashMap<String, String> tempDirs = ProjectSettings.getInstance().tempDirs;
        HashMap<String, Long> lastModifiedMap = ProjectSettings.getInstance().lastModifiedMap;
        HashSet<String> tempSourceSet = ProjectSettings.getInstance().tempSourceSet;
        HashSet<String> sourceSet = ProjectSettings.getInstance().sourceSet;

        ArrayList<String> jarPathSet = new ArrayList<String>(tempDirs.keySet());
        for(int i=0; i < jarPathSet.size(); i++) {
            String path = jarPathSet.get(i);
            //如果类库已经移除，则移除缓存
            if(tempSourceSet.contains(path) == false
                    && sourceSet.contains(path) == false)  {
                tempDirs.remove(path);
                lastModifiedMap.remove(path);
            }
        }
    }

    /**
     * Removes a temporary source, keyed by absolute path. Its extraction and cache entries are
     * deleted only when the same path is not also a permanent source. Unused package index rows
     * are then pruned if the project's database field is set.
     */
    public void removeSourceFile(String path) {
        String fileKey = new File(path).getAbsolutePath();

        if(ProjectSettings.getInstance().tempSourceSet.contains(fileKey)) {
            ProjectSettings.getInstance().tempSourceSet.remove(fileKey);
            removeStaleCache();
        }

        if(ProjectSettings.getInstance().sourceSet.contains(fileKey) == false) {
            String dir = ProjectSettings.getInstance().tempDirs.get(fileKey);
            if(dir != null) FileUtil.deleteRecursively(new File(dir));

            ProjectSettings.getInstance().tempDirs.remove(fileKey);
            ProjectSettings.getInstance().lastModifiedMap.remove(fileKey);
        }

        if(ProjectManager.getCurrentProject().pkgIndexDb != null) {
            try {
                ProjectManager.getCurrentProject().pkgIndexDb.pruneUnused();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counterpart of removeSourceFile for permanent sources, keyed by normalized path. The
     * extraction is kept while the path is still a temporary source, and the database is not
     * pruned here.
     */
    public void removeSourcePath(String path) {
        path = FileUtil.normalizePath(path);

        if(ProjectSettings.getInstance().sourceSet.contains(path)) {
            ProjectSettings.getInstance().sourceSet.remove(path);
            removeStaleCache();
        }

        if(ProjectSettings.getInstance().tempSourceSet.contains(path) == false) {
            String dir = ProjectSettings.getInstance().tempDirs.get(path);
            if(dir != null) FileUtil.deleteRecursively(new File(dir));

            ProjectSettings.getInstance().tempDirs.remove(path);
            ProjectSettings.getInstance().lastModifiedMap.remove(path);
        }
    }

    /**
     * True when the path is in either source set. The string must match the stored form exactly.
     */
    public boolean isSourceRegistered(String path) {
        if(ProjectSettings.getInstance().sourceSet.contains(path)) {
            return true;
        } else if(ProjectSettings.getInstance().tempSourceSet.contains(path)) {
            return true;
        }
        return false;
    }


    public FilterState findSourceMatch(String path, ArrayList<String> matchedList) {

        DecompilerRegistry root = new DecompilerRegistry(path);
        File[] files = root.listFiles();
        FilterState ret = null;

        if (files == null)
            return null;
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (f.isDirectory()) {
                ret = findSourceMatch(f.getAbsolutePath(), matchedList);

            } else {
                //需要处理从 jar/apk 反编译的情况
                if(f.getAbsolutePath().contains("??") == false
                        && DecompilerRegistry.isArchivePath(f.getAbsolutePath())) {
                    if(isSourceRegistered(f.getAbsolutePath())) {
                        ret = findSourceMatch(f.getAbsolutePath(), matchedList);
                        if(ret != null && ret.changed) break;
                    }

                } else {
                    String name = resolveQualifiedName(f.getAbsolutePath());
                    if(name != null && name.isEmpty() == false) {
                        ret = new FilterState();
                        ret.changed=true;
                        // For example, "com.a.B" splits into [com, a, B], and removing the simple
                        // class name leaves [com, a].
                        String[] filterCriteria = name.split("\\.");
                        ret.items = new ArrayList(Arrays.asList(filterCriteria));
                        if(ret.items.size()>0) ret.items.remove(ret.items.size()-1);
                    }
                }
            }

            if(ret != null && ret.changed) break;
        }

        //如果找到所有类文件的包名公共部分，与相对类库目录的子目录部分对不上，说明不是符号所在的类库
        if(ret != null && ret.changed && ret.items.size()>0) {
            // Example: B.java in "/src/com/a" gives [com, a]. "a" matches the dir name, leaving
            // [com] to return. One level up, "com" matches "com", which leaves nothing, so
            // "/src/com" (the top package directory) is recorded.
            String pkgValue = ret.items.get(ret.items.size()-1);
            if(pkgValue.compareToIgnoreCase(root.getName())==0) {
                ret.items.remove(ret.items.size()-1);
                if(ret.items.size()==0) {
                    matchedList.add(path);
                    return null;
                }
            } else {
                return null;
            }
        }

        return ret; //没找到Class文件时，返回空结果
    }

    static String packageOf(String path) {
        return packageByPath.get(path);
    }

    /**
     * Stores the package part of a qualified name for a directory; "com.a.B" stores "com.a". A
     * name with no dot, or whose first dot is at index 0, is stored whole. The map is emptied
     * first, so only the latest directory is remembered.
     */
    static void putPackage(String path, String name) {
        int i = name.indexOf(".");
        if(name.indexOf(".") > 0)
            name = name.substring(0, name.lastIndexOf("."));
        if(packageByPath.size()>0) packageByPath.clear();
        packageByPath.put(path, name);
    }

    /**
     * Works out the fully qualified class name of a .java, .smali, .class or .kt file. It returns
     * null for other files, or when no package can be read. For the other file kinds, a cached
     * package for the directory is reused; only on a miss is the file parsed, and the result is
     * then cached for its directory.
     */
    public static String resolveQualifiedName(String path) {
        String simpleName = new File(path).getName();
        boolean java = false, smali = false, kotlin = false, clazz = false;
        if(simpleName.endsWith(".java")) {
            java = true;
        } else if(simpleName.endsWith(".smali")) {
            smali = true;
        } else if(simpleName.endsWith(".class")) {
            clazz = true;
            // A .class entry inside an extraction takes its name from the relative path alone,
            // with no parsing. For example, "app.jar??com/a/B.class" gives "com.a.B".
            if(path.contains("??")) {
                path = path.substring(path.indexOf("??") + "??".length());
                path = path.substring(0, path.length() - ".class".length());
                path = path.replace("\\", "/");
                return path.replace("/", ".");
            }
        } else if(simpleName.endsWith(".kt")) {
            kotlin = true;
        } else {
            return null;
        }

        String name = null;

        // The cache shortcut only covers .java, .smali and .class files; a .kt file is always
        // parsed.
        String packageName = packageOf(path); //防止重复扫描源代码
        if(packageName != null) {
            if(java) 
                return packageName + "." + simpleName.substring(0, simpleName.length()-".java".length());
            else if(smali) 
                return packageName + "." + simpleName.substring(0, simpleName.length()-".smali".length());
            else if(clazz) 
                return packageName + "." + simpleName.substring(0, simpleName.length()-".class".length());
        }
        
        packageName = null;
        if(java) {
            packageName = javaParser.findPackageName(path);
            if(packageName == null) return null;
            name = packageName + "." + simpleName.substring(0, simpleName.length()-".java".length());
        } else if(kotlin) {
            packageName = kotlinParser.parsePackageName(path);
            if(packageName == null) return null;
            name = packageName + "." + simpleName.substring(0, simpleName.length()-".kt".length());
        } else if(clazz) {
            packageName = javaParser.readPackageName(path, FileUtil.readSourceText(path, null));
            if(packageName == null) return null;
            name = packageName + "." + simpleName.substring(0, simpleName.length()-".class".length());
        } else if(smali) {
            name = smaliParser.parseClassName(path) + "." + simpleName.substring(0, simpleName.length()-".smali".length());
        }

        if(name != null) {
            // The full name is cached under the parent directory, and putPackage strips the simple
            // name off again.
            putPackage(new File(path).getParent(), name);
        }

        return name;
    }

    /**
     * Climbs the parent directories until one is in classPathSet, then returns the path relative
     * to that entry's parent, with a .java, .kt or .smali extension removed. It returns null when
     * no ancestor is listed. With "/src/com" in the set, "/src/com/a/B.java" gives "com/a/B". The
     * climb stops at a one-character path such as "/".
     */
    public static String relativeToRoot(String path) {
        File file = new File(path).getParentFile();
        String name = null;
        while(file != null && file.getPath().length()>1) {
            if(ProjectSettings.getInstance().classPathSet.contains(file.getPath())) {
                name = path.substring(file.getParent().length()+1);
                if(name.endsWith(".java")) {
                    name = name.substring(0, name.length() - ".java".length());
                } else if(name.endsWith(".kt")) {
                    name = name.substring(0, name.length() - ".kt".length());
                } else if(name.endsWith(".smali")) {
                    name = name.substring(0, name.length() - ".smali".length());
                }
                break;
            }
            file = file.getParentFile();
        }
        return name;
    }

    /**
     * Returns the name of the structure node that encloses a line, or "" when the file cannot be
     * parsed or the line is out of range. cursor indexes the line start table, so it is a
     * zero-based line number. The parse tree and line starts are reused when the same path
     * (ignoring case) is asked for again, and replaced after any successful parse of another path.
     */
    static String getNodeNameAt(String path, int cursor) {
        StructNode structNode;
        if(cachedPath != null && cachedPath.compareToIgnoreCase(path)==0) {
            structNode = cachedStructNode;
        } else {
            structNode = javaParser.parseStructNode(path, null);
        }

        if(structNode != null) {
            Integer[] lineStarts;
            if (cachedPath != null && cachedPath.compareToIgnoreCase(path) == 0) {
                lineStarts = cachedOffsets;
            } else {
                lineStarts = javaParser.getLineStarts(path);
            }

            cachedPath = path;
            cachedOffsets = lineStarts;
            cachedStructNode = structNode;

            if (lineStarts.length > cursor) {
                StructNode node = structNode.findAncestorAt(lineStarts[cursor], '\2');
                if (node != null)
                    return node.name;
            }
        }

        return "";
    }

    /**
     * Skips the path when the database reports it unchanged for the current file time. Otherwise
     * it registers the path and inserts its class names: from the extracted tree for
     * rule-extension paths, or from the zip entries for archive-extension paths.
     */
    private void indexFileEntry(String path, DatabaseIndex db) {
        long lastModified = new File(path).lastModified();
        String itemPath = path;

        if(db.checkStatus(itemPath, lastModified) == DatabaseIndex.UNCHANGED)
            return;

        // The entry is registered with time 0; the real time is written only by updateRecord at
        // the end.
        int entryId = db.register(itemPath, 0L);

        try {
            if(DecompilerRegistry.hasRuleExtension(path)) {
                ArrayList<String> paths = collectCachedClasses(path);
                db.insertClasses(entryId, paths);

            } else if(DecompilerRegistry.hasArchiveExtension(path)) {
                ArrayList<String> paths = listJarClasses(path);
                db.insertClasses(entryId, paths);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        // Runs only after a successful listing, so a failed entry is indexed again later.
        db.updateRecord(itemPath, entryId, lastModified);
    }

    /**
     * Both sets are indexed under one pruneUnused and a single commit at the end.
     */
    final void rebuildIndex() {
        //重建索引。
        ArrayList<String> paths = new ArrayList<>();
        // Temporary sources come before permanent ones, and a path registered in both sets appears
        // twice in the list.
        paths.addAll(ProjectSettings.getInstance().tempSourceSet);
        paths.addAll(ProjectSettings.getInstance().sourceSet);

        try {
            DatabaseIndex db = ProjectManager.getCurrentProject().getPkgIndexDb();
            db.pruneUnused();

            for(String path : paths) {
                indexFileEntry(path, db);
            }

            // An SQLException from pruneUnused or commit lands in the catch; after a failed prune,
            // nothing is indexed or committed.
            db.commit();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the class-like entries of a zip without their extension, keeping the in-archive path:
     * "com/a/B.class" gives "com/a/B". Nested classes (names containing $) are dropped. The stream
     * is closed by try-with-resources.
     */
    private ArrayList<String> listJarClasses(String path) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        try (ZipInputStream jarFile = new ZipInputStream(new FileInputStream(path))) {
            ZipEntry jarEntry = null;

            while( (jarEntry = jarFile.getNextEntry()) != null ) {
                String name = jarEntry.getName();

                if((name.endsWith(".class") && name.indexOf("$") < 0)
                        || name.endsWith(".java")
                        || name.endsWith(".smali")
                        || name.endsWith(".kt")) {
                    name = name.substring(0, name.lastIndexOf("."));
                    paths.add(name);
                }
            }
        }
        return paths;
    }

    /**
     * Recursively adds the extension-less names of class-like files under file. Each name is
     * prefixed with path plus the directory names on the way, so a prefix "com" and a file
     * "B.java" give "com/B" (with the platform separator).
     */
    private void collectDirClasses(ArrayList<String> paths, File file, String path) {
        //把反编译结果加入到搜索列表
        if(file == null) return;

        File[] subDirs = file.listFiles();
        for(File subDir : subDirs) {
            String name = subDir.getName();

            if(subDir.isFile()) {
                if((name.endsWith(".class") && name.indexOf("$") < 0)
                        || name.endsWith(".java")
                        || name.endsWith(".smali")
                        || name.endsWith(".kt")) {
                    String subPath = path + File.separator + name.substring(0, name.lastIndexOf("."));
                    paths.add(subPath);
                }
            } else {
                collectDirClasses(paths, subDir, path + File.separator + name);
            }
        }
    }

    /**
     * Builds the class list for an extracted archive. If classPathList has no "path??" entry yet,
     * the temp directory is searched for source roots, and each one is added as an
     * "archive??relative" entry to the shared list and set in ProjectSettings. Then every entry
     * for this archive is walked with collectDirClasses.
     */
    private ArrayList<String> collectCachedClasses(String path) {
        ArrayList<String> classPathList = ProjectSettings.getInstance().classPathList;
        HashSet<String> classPathSet = ProjectSettings.getInstance().classPathSet;

        String jarName = path + "??";

        //没有解压过，则从默认的源代码扫描
        boolean scanning = true;
        // Any existing entry for this archive means it was already covered, so the search below is
        // skipped.
        for(String cpPath : classPathList) {
            if(cpPath.contains("??") && cpPath.startsWith(jarName)) {
                scanning = false;
                break;
            }
        }

        if(scanning) {
            ArrayList<String> fileList = new ArrayList<String>();
            ArrayList<String> instanceList = new ArrayList<String>();
            String source = ProjectSettings.getInstance().tempDirs.get(path);
            findSourceMatch(source, instanceList);
            for(String p : instanceList) {
                p = p.substring(source.length());
                fileList.add(path + "??"+ p);
            }

            //添加到默认扫描列表中。
            for(String p : fileList) {
                if(classPathSet.contains(p) == false) {
                    classPathList.add(p);
                    classPathSet.add(p);
                }
            }
        }

        ArrayList<String> localList = new ArrayList<>();
        if(classPathList != null) {
            for (String item : classPathList) {
                if (item.contains("??") && item.startsWith(jarName)) {
                    DecompilerRegistry filename = new DecompilerRegistry(item);
                    File itemDir = new File(filename.getRealPath());
                    collectDirClasses(localList, itemDir, filename.getName());
                }
            }
        }

        return localList;
    }

    /**
     * Shared across instances. startScanThread and reloadSourcePath set indexing;
     * ClassPathApplyTask or the cached branch of reloadSourcePath clears it.
     */
    public static boolean indexing = false;
    /**
     * Read by refreshIndexWith: when false, a rebuild task is started; when true, only a delayed
     * reload can be scheduled.
     */
    public static boolean indexReady = false;
    public static boolean refreshPending = false;
    public static boolean refreshing = false;
    /**
     * refreshIndexWith schedules a new timer only while this field is null.
     */
    Timer refreshTimer = null;

    /**
     * Directory prefixes, each ending in a separator, with no entry lying under an earlier one.
     * updateClassPath rebuilds the list.
     */
    ArrayList<String> classPathDirs = new ArrayList<>();

    /**
     * indexing stays true and the mode box stays disabled until ClassPathApplyTask resets them on
     * the event thread.
     */
    void startScanThread(String path, ActionListener al) {
        indexing = true;
        GUI.sourceTree.modeBox.setEnabled(false);
        // The scan's copy flag is true unless GUI.skipCopy is set.
        boolean mark = GUI.skipCopy ? false:true;

        Thread t = new Thread(new ClassPathScanTask(this, path, mark, al), "SourcePathTask");
        // The scan runs on a new minimum-priority thread rather than on the shared pool.
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    void updateClassPath(String path) {
        classPathDirs.clear();

        // The project source dir goes first, so a path entry beneath it is never added. The
        // default project has none.
        if (ProjectManager.getCurrentProject().workDir != null) {
            addClassPathDir(ProjectManager.getCurrentProject().workDir);
        }

        StringTokenizer st = new StringTokenizer(path, File.pathSeparator);
        while(st.hasMoreTokens()) {
            String item= st.nextToken();
            if(item.indexOf('*') == item.length()-1)
                item = item.substring(0, item.length()-1);
            addClassPathDir(item);
        }
    }

    /**
     * A separator is appended so that prefix checks match whole directory names: with "/a/"
     * present, "/a/b" is skipped but "/ab" is added. A parent added after its child does not
     * remove the child.
     */
    void addClassPathDir(String otherPath) {
        File otherFile = new File(otherPath);
        otherPath = otherFile.getPath() + File.separator;
        for(String dir : classPathDirs) {
            if(otherPath.startsWith(dir)) {
                return; //已加入上级目录时，不再添加下级目录
            }
        }
        classPathDirs.add(otherPath);
    }

    /**
     * Forces a full scan when mark is set or any source is stale. Otherwise, if the path equals
     * the one last scanned and its list was saved, the saved list becomes the class path directly
     * and only the package index is rebuilt on the pool. A different path still starts a scan.
     */
    public void reloadSourcePath(String path, boolean mark, ActionListener al) {
        indexing = true;

        updateClassPath(path);

        if(mark == false) { //自动检测
            if(hasStaleSources()) mark = true;
        }

        if(mark) {
            notifyListeners();
            startScanThread(path, al);
        } else {
            if(ProjectSettings.getInstance().classPathKey != null && ProjectSettings.getInstance().classPathKey.compareTo(path)==0
                    && ProjectSettings.getInstance().classPathList != null) {
                ArrayList<String> list = ProjectSettings.getInstance().classPathList;
                // Each saved entry gets a trailing separator, so ["/src/com", "a.jar??/x"] becomes
                // "/src/com:a.jar??/x:" on Unix.
                path = "";
                for(String p : list) {
                    path += p + File.pathSeparator;
                }

                classPath = new ClassPathIndex(path);
                // No ClassPathApplyTask runs on this branch, so the flag is cleared here.
                indexing = false;

                //直接触发 classPath 更新事件
                setClassPath(classPath);

                SystemUtils.threadPool.execute(new SourceRefreshTask(this));
            } else {
                startScanThread(path, al);
            }
        }
    }

    /**
     * Only .java and .smali suffixes are removed before slashes become dots, so "com/a/B.java"
     * gives "com.a.B".
     */
    public static String toClassName(String className) {
        if(className.endsWith(".java")) className = className.substring(0, className.length() - ".java".length());
        if(className.endsWith(".smali")) className = className.substring(0, className.length() - ".smali".length());
        return className.replace("/", ".");
    }

    public void refreshIndex(boolean deep, boolean user) {
        refreshIndexWith(deep, user, false);
    }

    /**
     * Before the index is ready, a project with no paths either returns quietly (when removeStale
     * is set) or asks the user to configure sources. Otherwise the index is marked dirty and
     * DemoInvalidTask runs on the pool. Once the index is ready, only a removeStale request has
     * any effect: it schedules a single delayed reload.
     */
    public void refreshIndexWith(boolean deep, boolean user, boolean removeStale) {
        GUI.setStatus("Updating Index", true);
        if(!indexReady) {
            if(ProjectManager.getCurrentProject().isPathsEmpty()) {
                GUI.setStatus("Index Updated", true);
                if(removeStale) return;

                OptionDialogs.showInfoDialog((Component) null, GUI.getString("str_cfg_source_first"));
                GUI.editProject(GUI.instance, false, null, 1);
                return;
            }

            refreshPending=false;
            refreshTimer = null;
            ProjectSettings.getInstance().indexDirty = true;
            SystemUtils.threadPool.execute(new DemoInvalidTask(this, deep, user));
        } else if(removeStale && refreshTimer == null) {
            refreshPending = true;
            // A one-shot Swing timer, so ReloadListener fires on the event thread 2000 ms later.
            refreshTimer = new Timer(2000, new ReloadListener(this, deep, user));
            refreshTimer.setRepeats(false);
            refreshTimer.start();
        }
    }

    public void clearIndex() {
        ProjectManager.getCurrentProject().deleteIndexFiles();
        // The project's index files are deleted before the in-memory class path index is flushed.
        classPath.flushIndex();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    private void notifyListeners() {
        @SuppressWarnings("unchecked")
        ArrayList clonedListeners = (ArrayList)listeners.clone();
        SourcePathChangeEvent ev = new SourcePathChangeEvent(this);
        for (int i = 0; i < clonedListeners.size(); i++)
            ((Listener)clonedListeners.get(i)).handle(ev);
    }

    public ClassPathIndex getClassPath() {
        return classPath;
    }

    /**
     * @return null if none found
     */
    public SourceListModel sourceFileOf(Location where) {
        return sourceFileOf(where.declaringType());
    }

    /**
     * @return null if none found
     */
    public SourceListModel sourceFileOf(ReferenceType clazz) {
        SourceListModel sourceFile = typeToSourceFile.get(clazz);
        if (sourceFile != null)
            return sourceFile;
        try {
            String path = clazz.sourceName();
            String className = clazz.name();
            int lastDot = className.lastIndexOf('.');
            // The package of the JDI class name becomes a directory prefix for the source name:
            // class "com.a.B" with source "B.java" is looked up as "com/a/B.java".
            String packagePrefix = lastDot >= 0 ? className.substring(0, lastDot + 1) : "";
            path = packagePrefix.replace('.', File.separatorChar) + path;
            ArrayList<File>  found = classPath.findFiles(path);
            // Only the first file found is used and cached for the type. A miss is not cached, so
            // the lookup is repeated next time.
            if (found.size() > 0) {
                SourceListModel list = sourceFileFor(found.get(0));
                typeToSourceFile.put(clazz, list);
                return list;
            }
        } catch(AbsentInformationException e) {
            System.out.println("AbsentInformationException:"+e.getMessage());
            return null;
        } catch(VMDisconnectedException e) {
            System.out.println("VMDisconnectedException:"+e.getMessage());
            return null;
        }
        return null;
    }

    /** name sourceName indexed by full className */
    static HashMap<String,String> sourceNames = new HashMap<>();
    public static String getSourceName(String className) {
        return sourceNames.get(className);
    }
    public static void putSourceName(String className, String sourceName) {
        // Null class names, null source names and empty source names are ignored.
        if(className==null || sourceName==null || sourceName.isEmpty())
            return;
        sourceNames.put(className, sourceName);
    }

    /**
     * Shows a sorted search dialog over the candidates, with focus in the search field, and
     * returns the selected entry. When sourceName is given, it replaces the "%f" placeholder in
     * the title.
     */
    public static String chooseSourceFile(ArrayList<String> allMatching, String sourceName) {
        ItemListModel model = new ItemListModel(allMatching);
        HashMap<String, Object> props = new HashMap<>();
        props.put(SearchDialog.KEY_FOCUS_SEARCH, true);
        props.put(SearchDialog.KEY_SORT, true);
        String title = GUI.getString("str_select_source_file");
        if(sourceName != null)
            title = GUI.getString("str_select_source_file_for_class").replace("%f", sourceName);
        props.put(SearchDialog.KEY_TITLE, title);
        props.put(SearchDialog.KEY_INITIAL_TEXT, "");
        return (String)SearchDialog.showDialog(model, props);
    }

    /**
     * @return null if none found
     */
    public SourceListModel sourceFileFor(File file) {

        SourceListModel found = null;
        // An existing model for the file is taken out of the list so it can be re-added at the
        // front.
        Iterator<SourceListModel> iter = sourceFiles.iterator();
        while (iter.hasNext()) {
            SourceListModel model = iter.next();
            if (model.getFile().equals(file)) {
                found = model;
                iter.remove();
                break;
            }
        }

        // A new model is created only for a file that exists; otherwise the method returns null.
        if (found == null && file.exists()) {
            found = new SourceListModel(project, file);
        }

        if (found != null) {
            // add to front
            sourceFiles.add(0, found);
        }

        return found;
    }
}
