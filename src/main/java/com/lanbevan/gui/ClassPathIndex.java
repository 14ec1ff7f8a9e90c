package com.lanbevan.gui;

import com.lanbevan.gui.codeparser.JasminParser;
import com.lanbevan.gui.codeparser.KotlinParser;
import com.lanbevan.gui.codeparser.SourceParser;
import com.lanbevan.gui.utils.DebugTextUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Class Path Index
 * 
 * <p>
 * An in-memory cache of directory structure directly under each class path
 * entry.
 * 
 */
public class ClassPathIndex {

    // entry files in a class path
    private String[] pathEntries;

    // class path entries by their file name
    private HashMap<String, ArrayList> nameIndex = null;

    // class paths of parent package paths
    HashMap<String, ArrayList<String>> packageDirs = new HashMap<>();

    /**
     * Shared by every listing: directories come before files, then entries sort by name.
     */
    static Comparator<ClassPathEntry> itemComparator = new ItemComparator();

    // cache of class source lookups
    HashMap<String, ArrayList<String>> classFileCache = new HashMap();
    
    // root paths of class files
    public static HashMap<String, String> qualifiedNameRoots=new HashMap<>();

    private String classPath;

    /**
     * Create an index for a class path
     * 
     * <p>
     * Each entry of the class path is indexed. These include directories
     * in the class path, or jar files.
     * 
     * @param classPath the class path
     */
    public ClassPathIndex(String classPath) {

        // StringTokenizer skips empty tokens, so "a::b" yields two entries. Each entry is indexed
        // by its last name element; "/x/lib/rt.jar" is keyed "rt.jar". Entries with the same file
        // name share one list, in class path order.
        int i;
        // split class path into a list of file paths
        StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator);
        List<String> array = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            array.add(st.nextToken());
        }

        this.classPath = classPath;

        pathEntries = array.toArray(new String[array.size()]);

        nameIndex = new java.util.HashMap<>();

        // build a look-up table to speed up file searches
        for (i = 0; i < pathEntries.length; i++) {

            String s = pathEntries[i];
            File file = new File(s);
            String name = file.getName();

            ArrayList paths = nameIndex.get(name);
            if (paths == null) {
                paths = new ArrayList();
                paths.add(s);
                nameIndex.put(name, paths);
            } else {
                paths.add(s);
            }
        }
    }

    /**
     * force index writer flush
     */
    void flushIndex() {
        ProjectManager.getCurrentProject().getPkgIndexDb().commit();
    }

    /**
     * Binary test of index empty - that is no paths
     * 
     * @return index is empty
     */
    public boolean isEmpty() {
        // True when the class path contained no non-empty tokens.
        return pathEntries.length == 0;
    }

    public String getClassPath() {
        return classPath;
    }

    /**
     * Get all the files matching a path below a class path entry
     * 
     * @param simpleName entry name followed by a relative path, or ":" and a full path
     * @return a list of all matching files
     */
    public ArrayList<File> findFiles(String simpleName) {

        // ":" plus a path returns that one file with no existence check. Otherwise the text before
        // the first separator names the entry and the rest, including the separator, is the
        // relative path. An empty name probes every entry.
        String s;
        String simpleName2 = "";
        String ext = "";
        ArrayList files = new ArrayList();

        if (simpleName.startsWith(":")) {
            // a complete specified file
            files.add(new File(simpleName.substring(1)));
            return files;
        } else {
            // separate the entry name from the rest of the path
            int inx = simpleName.indexOf(File.separator);
            // Requires inx > 0, so a leading separator is kept as part of the entry name and no
            // split happens.
            if (inx > 0) {
                simpleName2 = simpleName.substring(0, inx);
                ext = simpleName.substring(inx);
            } else {
                simpleName2 = simpleName;
            }
        }

        ArrayList subList;
        
        if(simpleName.isEmpty()) {
            subList = new ArrayList<>(Arrays.asList(pathEntries));
        } else {
            subList=nameIndex.get(simpleName2);
            if(subList==null) {
                return files;
            }
        }

        if (!ext.isEmpty()) {
            s=simpleName2;

            int inx = ext.indexOf(File.separator);
            String fullPath;
            if (inx > 0) {
                fullPath = s + "/" + ext.substring(inx);
            } else {
                fullPath = s + "/" + ext;
            }

            // the class path of the root package
            if(this.packageDirs.containsKey(fullPath)) {
                // Directories recorded by listChildren under this key replace the plain entry
                // list.
                subList= packageDirs.get(fullPath);
            }
        }
        
        // search all the paths for a matching file
        for (int i = 0; i < subList.size(); i++) {

            // for each of these paths,
            // check if this file exists
            String path = (String) subList.get(i);
            File file;
            if (path.contains("??") || ext.contains("??")) {
                // decompiler registry path
                file = new DecompilerRegistry(path + File.separator + ext);
            } else {
                file = new File(path, ext);
            }
            if (file.exists()) {
                files.add(file);
            }
        }

        return files;
    }

    /**
     * Return a list of paths directly under the given path
     * 
     * @param path any path, can be relative
     * @return list of paths, each a {@link ClassPathEntry}, only the "direct" child node
     *         of the path
     */
    public ArrayList<ClassPathEntry> listChildren(String path) {

        String s;
        String simpleName = "";
        String ext = "";
        ArrayList<ClassPathEntry> result = new ArrayList<>();
        HashMap<String, ClassPathEntry> nameMap = new HashMap<>();

        // separate the entry name from the rest of the path
        int inx = path.indexOf(File.separator);
        if (inx > 0) {
            simpleName = path.substring(0, inx);
            ext = path.substring(inx);
        } else {
            simpleName = path;
        }

        if (path.isEmpty()) {

            for (String path2 : nameIndex.keySet()) {
                ClassPathEntry pathEntry = new ClassPathEntry(path2, true, null);
                result.add(pathEntry);
            }

            result.sort(itemComparator);
            return result;
        }
        ArrayList subList = nameIndex.get(simpleName);

        if (subList == null) {
            return result;
        }

        boolean packageRoot = false;

        if (ext.isEmpty()) {
            packageRoot = true;
        } else {
            s = simpleName;

            inx = ext.indexOf(File.separator);
            String fullPath;
            if (inx > 0) {
                fullPath = s + "/" + ext.substring(inx);
            } else {
                fullPath = s + "/" + ext;
            }

            // the class path of the root package
            if(this.packageDirs.containsKey(fullPath)) {
                subList= packageDirs.get(fullPath);
            }
        }

        for (int i = 0; i < subList.size(); i++) {

            String s2 = (String) subList.get(i);

            DecompilerRegistry decompilerRegistry = new DecompilerRegistry(ext.isEmpty() ? s2 : s2 + File.separator + ext);

            if (decompilerRegistry.exists()) {

                File[] files = decompilerRegistry.listFiles();
                if (files != null) {

                    String stem = decompilerRegistry.getAbsolutePath();
                    for (int ii = 0; ii < files.length; ii++) {
                        File currentFile = files[ii];
                        String fileName = currentFile.getName();

                        if (currentFile.isDirectory()) {

                            if (packageRoot) {
                                
                                // Only when listing an entry root. Each call appends the
                                // subdirectory's absolute path under "entry/sub", feeding later
                                // lookups in findFiles and here.
                                String packageFullPath=path+"/"+fileName;

                                ArrayList<String> sourceDirs;
                                if (packageDirs.containsKey(packageFullPath)) {
                                    sourceDirs = packageDirs.get(packageFullPath);
                                } else {
                                    sourceDirs = new ArrayList<>();
                                    packageDirs.put(packageFullPath, sourceDirs);
                                }
                                sourceDirs.add(currentFile.getAbsolutePath());
                            }
                            if (nameMap.containsKey(fileName)) {
                            } else {
                                ClassPathEntry pathEntry = new ClassPathEntry(fileName, true, null);
                                result.add(pathEntry);
                                nameMap.put(fileName, pathEntry);
                            }
                        } else {
                            if (fileName.endsWith(".java") || fileName.endsWith(".class") || fileName.endsWith(".smali")
                                    || fileName.endsWith(".kt")) {
                                if (nameMap.containsKey(fileName)) {
                                    ClassPathEntry pathEntry = nameMap.get(fileName);
                                    pathEntry.locations.add(currentFile.getAbsolutePath());
                                } else {
                                    ClassPathEntry pathEntry = new ClassPathEntry(fileName, false, currentFile.getAbsolutePath());
                                    result.add(pathEntry);
                                    nameMap.put(fileName, pathEntry);
                                }
                            }

                        }
                    }
                } else {
                    // When listFiles gives null, the path is shown as a single file node if it is
                    // a file.
                    if(decompilerRegistry.isFile()) {
                        ClassPathEntry pathEntry = new ClassPathEntry(decompilerRegistry.getName(), false,
                                decompilerRegistry.getAbsolutePath());
                        result.add(pathEntry);
                        nameMap.put(decompilerRegistry.getName(), pathEntry);
                    }
                }

                continue;
            }

        }

        result.sort(itemComparator);

        return result;
    }

    private void addIfAbsent(ArrayList<String> array, String value, String name) {
        if (!array.contains(value)) {
            array.add(value);
        }
    }

    /**
     * Find all the source files containing the given class
     * 
     * @param simpleName name of the class, either plain, or with package name,
     *                   inner class
     * @return a list of paths of the source files
     */
    public ArrayList<String> findClassSources(String simpleName) {

        // The cache key is the name after the inner-class suffix is stripped, so inner and outer
        // names share one cached list. The cached list itself is returned, so callers must not
        // modify it.
        simpleName=DebugTextUtils.stripInnerClassSuffix(simpleName);

        // The first dotted component must be a class path entry's file name. "src.com.a.B" becomes
        // entry "src" with relative path "/com/a/B" on a '/' platform.
        String simpleName2 = simpleName.replace(".", File.separator);
        ArrayList result = classFileCache.get(simpleName);
        if(result!=null)
            return result;

        result=new ArrayList<>();

        String ext;
        
        String s;
        ext = "";
        // separate the entry name from the rest of the path

        int inx = simpleName2.indexOf(File.separator);
        if (inx > 0) {
            s = simpleName2.substring(0, inx);
            ext = simpleName2.substring(inx);
        } else {
            s = simpleName2;
        }

        // Empty names return an empty list that is not cached.
        if (simpleName2.isEmpty())
            return result;

        ArrayList subList = nameIndex.get(s);
        if (subList != null) {

            // Every existing variant is added in the order .java, .kt, .class, .smali; unlike
            // findPackages there is no early exit.
            for (int i = 0; i < subList.size(); i++) {

                String s2 = (String) subList.get(i);
                String path2 = s2;
                String suffix = ext;

                // search for .java first

                File file = new File(s2, suffix + ".java");
                if (file.exists()) {
                    addIfAbsent(result, file.getAbsolutePath(),
                            file.getAbsolutePath().substring(path2.length()));
                }

                File file2 = new File(s2, suffix + ".kt");
                if (file2.exists()) {
                    addIfAbsent(result, file2.getAbsolutePath(),
                            file2.getAbsolutePath().substring(path2.length()));
                }

                // search for .class

                File _file = new File(s2, suffix + ".class");
                if (_file.exists()) {
                    addIfAbsent(result, _file.getAbsolutePath(),
                            _file.getAbsolutePath().substring(path2.length()));
                }

                File file3 = new File(s2, suffix + ".smali");
                if (file3.exists()) {
                    addIfAbsent(result, file3.getAbsolutePath(),
                            file3.getAbsolutePath().substring(path2.length()));
                }
            }

            // search in package folder

            /*
             * the root path of the package, relative to the current class path
             */
            // extract that part only
            String subPath = ext;
            // Drops the class component: "/com/a/B" gives "/com/a". A single component such as
            // "/B" has lastIndexOf 0 and is kept whole.
            if (subPath.lastIndexOf(File.separator) > 0) {
                subPath = subPath.substring(0, subPath.lastIndexOf(File.separator));
            }

            for (int i = 0; i < subList.size(); i++) {

                String s2 = (String) subList.get(i);
                File packageRoot = new File(s2, subPath);
                // Parses the files of the package directory, so classes declared in differently
                // named files are found too.
                scanDirectory(packageRoot, simpleName, s2, result);

            }
        }
        
        if(ProjectManager.getCurrentProject().visible) {

            // Drops the last component: "com.a.B" gives "com.a", the registered package key.
            String name2 = simpleName;
            if (name2.lastIndexOf(".") > 0) {
                name2 = name2.substring(0, name2.lastIndexOf("."));
            }

            // if root is not in path, check the built-in root paths registry
            String root = ClassPathIndex.qualifiedNameRoots.get(name2);
            if (root != null) {
                // subtract class name (with full package name with current root name) to this
                // get current root
                String root2 = root.substring(0, root.length() - name2.length());

                scanDirectory(new File(root), simpleName, root2, result);
            }
        }
        
        // query the persistent hierarchy db if any
        
        if(ProjectManager.getCurrentProject().pkgIndexDb!=null) {
            try {
                ArrayList<String> paths=ProjectManager.getCurrentProject().pkgIndexDb.findClass(simpleName.replace(".", File.separator));
                if(paths!=null) {
                    for( String path: paths) {
                        addIfAbsent(result, path, simpleName);
                    }
                }
            } catch (SQLException e) {
                // A database failure is only printed; results found so far are still cached.
                e.printStackTrace();
            }
        }
        
        // Empty results are cached too, so files created later stay unseen until clearCache.
        classFileCache.put(simpleName, result);
        
        return result;
    }
    
    /**
     * Get list of package directories that contain the given class
     * 
     * @param simpleName name of the class
     * @return a list of paths
     */
    public HashSet<String> findPackages(String simpleName) {
       
        // Returns the parent directories of matching class path entries, not the entries
        // themselves. Nothing here is cached.
        simpleName=DebugTextUtils.stripInnerClassSuffix(simpleName);
 
        String simpleName2 = simpleName.replace(".", File.separator);


        HashSet<String> result=new HashSet<String>();
        

        String ext;
        
        String s;
        String path;
        ext = "";
        // separate the entry name from the rest of the path
        int inx = simpleName2.indexOf(File.separator);
        if (inx > 0) {
            s = simpleName2.substring(0, inx);
            ext = simpleName2.substring(inx);
        } else {
            s = simpleName2;
        }
        
        ArrayList subList = nameIndex.get(s);

        if (subList != null) {

            for (int i = 0; i < subList.size(); i++) {

                String s2 = (String) subList.get(i);
                String path2 = s2;
                String suffix = ext;

                // A relative path ending in "*" only tests that the directory before the "*"
                // exists.
                if(suffix.endsWith("*")) {
                    
                    String root2=suffix.substring(0, suffix.length()-1);
                    path=new File(s2, root2).getAbsolutePath();
                    if(new File( path).exists()) {
                        result.add(new File(s2).getParent());
                    }
                    continue;
                }

                // search for .java first

                File file = new File(s2, suffix + ".java");
                // The first matching extension per entry is enough; continue skips the remaining
                // probes.
                if (file.exists()) {
                    result.add(new File(s2).getParent());
                    continue;
                }

                File file2 = new File(s2, suffix + ".kt");
                if (file2.exists()) {
                    result.add(new File(s2).getParent());
                    continue;

                }

                // search for .class

                File _file = new File(s2, suffix + ".class");
                if (_file.exists()) {
                    result.add(new File(s2).getParent());
                    continue;

                }
                
                file = new File(s2, suffix + ".smali");
                if (file.exists()) {
                    result.add(new File(s2).getParent());
                    continue;

                }
            }
        }
        
        // search there the qualified name roots
        
        if( ProjectManager.getCurrentProject().visible ) {
            
            // Considers registered names sharing the first component s.
            Set<String> keys=ClassPathIndex.qualifiedNameRoots.keySet();
            
            for(String key: keys) {
                
                if(key==null || s==null)
                    continue;
                // simple test for package hierarchy
                if(key.startsWith(s+".")) {
                    // same parent, match
                    
                    String root=ClassPathIndex.qualifiedNameRoots.get(key);
                    if(root==null)
                        continue;
                    
                    
                    // is this root a subpackage of the given root
                    
                    String root2=root.replace(File.separator,".");
                    // Compared in dotted form. Key "com.a.B" with root "/x/com/a/B" (10 chars)
                    // strips 7 chars, leaving "/x/", the directory above the top package.
                    if(root2.endsWith(key)) {
                        // a sub-package of the root
                        
                        // get the "immediate" parent, add that
                        root=root.substring(0, (root.length()-key.length()) );
                    }
                    
                    if(ext.endsWith("*")) {
                        
                        String root3=ext.substring(0, ext.length()-1);
                        if(new File(root, s+File.separator+root3).exists())
                            result.add(root);
                        continue;
                    }

                    // search for .java first
                    
                    File file = new File(root, s+File.separator+ ext + ".java");
                    if (file.exists()) {
                        result.add(root);
                        continue;
                    }

                    // search for .kt

                    File file2 = new File(root, s +File.separator + ext + ".kt");
                    if (file2.exists()) {
                        result.add(root);
                        continue;
                    }


                    // search for .class

                    File _file = new File(root, s +File.separator + ext + ".class");
                    if (_file.exists()) {
                        result.add(root);
                        continue;
                    }
                    
                    file = new File(root, s+File.separator+ ext + ".smali");
                    if (file.exists()) {
                        result.add(root);
                        continue;
                    }
                    
                }
            }
        }
        
        
        return result;
    }


    // adds the files directly in the directory that declare the given class
    private boolean scanDirectory(File packageRoot, String simpleName, String root, ArrayList<String> result2) {

        // Only direct files are checked; subdirectories are skipped. A missing or unlistable
        // directory adds nothing. Each file is parsed with the parser for its extension, and one
        // parser instance of each kind is reused for all files.
        if(!packageRoot.exists())
            return false;
        

        boolean result=false;
        File[] list=packageRoot.listFiles();
        if(list==null)
            return false;
        
        SourceParser parser=new SourceParser();
        KotlinParser parser2=new KotlinParser();
        JasminParser parser3=new JasminParser();
       
        
        for(int i=0; i<list.length; i++) {
            
            if(list[i].isDirectory()) {
                continue;
            }
            
            // should be java file
            if(list[i].getName().endsWith(".java")) {
                
                // check if this file contains a class with the same name
                // check expected class
                
                String className=simpleName;
                
                if(parser.containsClass(list[i].getPath(), className)) {
                    
                    addIfAbsent(result2,list[i].getAbsolutePath(),
                            list[i].getAbsolutePath().substring(root.length()));
                    continue;
                }
            } else if(list[i].getName().endsWith(".kt")) {

                // check if this file contains a class with the same name
                // check expected class
                
                String className=simpleName;
                
                if(parser2.checkClassInFile(list[i].getPath(), className)) {
                    
                    addIfAbsent(result2,list[i].getAbsolutePath(),
                            list[i].getAbsolutePath().substring(root.length()));
                    continue;
                }
                
            } else if(list[i].getName().endsWith(".class")) {
                
                // check if this file contains a class with the same name
                // check expected class

                String className=simpleName;
                
                if(list[i].getName().equals(className.substring(className.lastIndexOf('.') + 1) + ".class")) {
                    
                    addIfAbsent(result2,list[i].getAbsolutePath(),
                            list[i].getAbsolutePath().substring(root.length()));
                    continue;
                }
                
            } else if(list[i].getName().endsWith(".smali")) {
                
                // check if this file contains a class with the same name
                // check expected class
                
                String className=simpleName;
                
                if(parser3.isClassNamed(list[i].getPath(), className)) {
                    
                    addIfAbsent(result2,list[i].getAbsolutePath(),
                            list[i].getAbsolutePath().substring(root.length()));
                    continue;
                }
            }
        }
        
        return result;
    }

    /**
     * Clears only the class source cache; packageDirs and the static root registry are kept.
     */
    public void clearCache() {
        classFileCache.clear();
    }

    public ArrayList<String> getSourcePaths(String name) {
        return findClassSources(name);
     }

    /**
     * Ignored unless the current project enables the root registry. The map is static and shared
     * by all indexes, and re-registering a name replaces its path.
     */
    static void registerRoot(String qualifiedName, String absolutePath) {
        if(ProjectManager.getCurrentProject().visible) {
            qualifiedNameRoots.put(qualifiedName, absolutePath);
        }
    }

}
