/*
 * Parses Java source with the javac tree API and turns it into StructNode outlines, import sets,
 * package names and class-lookup answers. Most entry points wrap the text in an in-memory file
 * object, build a JavacTask and call parse(), which builds syntax trees without attribution. Each
 * compilation unit is then handed to a visitor (StructNodeBuilder, ImportCollector,
 * PackageNameScanner or StructTreeBuilder) that writes results back into this parser's fields,
 * such as mPackageName. currentSource holds the text being parsed so visitors can call
 * adjustToLineStart; it is set before parsing and cleared in finally. Calls share these fields, so
 * calls on one instance must not overlap.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.utils.FileUtil;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.JavacTask;
import com.sun.tools.javac.api.JavacTool;
import com.sun.tools.javac.file.JavacFileManager;
import com.sun.tools.javac.util.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;

public class SourceParser extends LineParserBase implements StructParser {
    /**
     * javac context backing the long-lived fileManager used by the disk-based methods
     * scanPackageName and containsClass.
     */
    private Context context = null;
    private JavacFileManager fileManager;
    private JavacTool javacTool;
    
    HashMap<Integer,String> lineOffsets = new HashMap<Integer,String>();
    
    public SourceParser()
    {
        context = new Context();
        // Files read through this manager are decoded as UTF-8; the false argument asks the
        // manager not to register itself in the context.
        fileManager = new JavacFileManager(context, false, Charset.forName( "UTF-8" ) );
        javacTool = new JavacTool();
        
        // Runs at construction so mPresetLogFun holds the built-in log prefixes before any parse.
        initLogPresets(); // init log presets    
    }

    /**
     * Builds an outline for one source and returns a synthetic root whose child is a package node
     * holding classes, methods and variables. If source_code is null, the text is read from file.
     * If only file is null, a tmp.java path in the project work dir names the in-memory object.
     * Returns null when javac rejects the task or parsing throws IOException.
     */
    @Override
    public StructNode parseStructNode(String file, String source_code) {
        if (source_code == null) {
            source_code = FileUtil.readTextDefault(file);
        }
        else if (file == null){
            file = ProjectManager.getCurrentProject().workDir + File.separator + "tmp.java"; 
        }
        currentSource = source_code;
        
        // A fresh standard manager for each call, wrapped so the source is served from memory
        // rather than from disk.
        StandardJavaFileManager sfm = javacTool.getStandardFileManager(null, null, null);
        MemoryFileManager memFileManager = new MemoryFileManager(sfm);
        List<JavaFileObject> files = new ArrayList<JavaFileObject>(1);
        JavaFileObject sourceObject = memFileManager.createSourceObject(file, source_code);
        files.add(sourceObject);

        JavacTask task = null;
        try {
            task = javacTool.getTask(null, memFileManager, null, null, null, files);
        }
        catch (IllegalArgumentException e) {
            System.out.print("Fail to Parse:" + file);
            return null;
        }
        try {
            
            // Kind 0 marks the root, and positions of -1 mean it covers no source text.
            StructNode rootNode = new StructNode((char)0,"",-1,-1);
            
            // Syntax only, with no type attribution, so unresolved types in the source do not stop
            // the outline from being built.
            Iterable<? extends CompilationUnitTree> asts = task.parse();
            for(CompilationUnitTree ast : asts) {
                // A new builder for each unit, all attaching under the same root.
                StructNodeBuilder visitor = new StructNodeBuilder(this, rootNode);                
                ast.accept(visitor, null);
            }
            
            memFileManager.close();
            sfm.close();
            return rootNode;
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }
        finally {
            // Cleared on success and on failure so adjustToLineStart never sees text from an
            // earlier parse.
            currentSource = null;
        }

        return null;        
    }

    /**
     * Same setup as parseStructNode, but runs an ImportCollector over the units and returns its
     * imports set. Returns null if the task is rejected or parsing throws IOException.
     */
    public HashSet<String> collectImports(String file, String source_code) {
        if (source_code == null) {
            source_code = FileUtil.readTextDefault(file);
        }
        else if (file == null){
            file = ProjectManager.getCurrentProject().workDir + File.separator + "tmp.java"; 
        }
        currentSource = source_code;
        
        StandardJavaFileManager sfm = javacTool.getStandardFileManager(null, null, null);
        MemoryFileManager memFileManager = new MemoryFileManager(sfm);
        List<JavaFileObject> files = new ArrayList<JavaFileObject>(1);
        JavaFileObject sourceObject = memFileManager.createSourceObject(file, source_code);
        files.add(sourceObject);

        JavacTask task = null;
        try {
            task = javacTool.getTask(null, memFileManager, null, null, null, files);
        }
        catch (IllegalArgumentException e) {
            System.out.print("Fail to Parse:" + file);
            return null;
        }
        try {
            
            Iterable<? extends CompilationUnitTree> asts = task.parse();
            // One collector is shared across units, so imports from every unit gather in a single
            // set.
            ImportCollector visitor = new ImportCollector(this);
            for(CompilationUnitTree ast : asts) {                
                ast.accept(visitor, null);
            }
            
            sfm.close();
            return visitor.imports;

        }
        catch(IOException ex) {
            ex.printStackTrace();
        }
        finally {
            currentSource = null;
        }

        return null;        
    }

    public int adjustToLineStart(int start, int end) {
        int unit = 1;
        String text = currentSource.substring(start, end);
        int boundary = text.lastIndexOf("\n");
        if (boundary >= 0) {
            start += boundary+unit;
        }
        return start;
    }
    
    /**
     * Registers a log-call prefix in mPresetLogFun, storing the class label in name and the two
     * integers in the startLine and endLine slots of LogFunctionInfo.
     */
    void putLogPreset(String prefix, int nArgIndex, int nArgCount, String _class) {
        LogFunctionInfo info = new LogFunctionInfo();
        info.name = _class;
        info.startLine = nArgIndex;
        info.endLine = nArgCount;
        mPresetLogFun.put(prefix, info);
    };
    
    void initLogPresets() {
        // Clearing first means repeated calls leave exactly these two presets.
        mPresetLogFun.clear();
        
        putLogPreset("VolleyLog.", -1, 0, "Volley");
        putLogPreset("L.", -1, 0, "");
    }
     
    /**
     * Resets mPackageName, then hands the argument to scanPackageName, which passes it to
     * getJavaFileObjects as a file path. Returns an empty string when no package clause is found
     * or parsing fails.
     */
    public String findPackageName(String source_code) {
         mPackageName = null; 
         
         scanPackageName(source_code);
         return mPackageName;
    }

    public void scanPackageName(String file) {
        // Reads from disk through the manager built in the constructor, not from memory.
        Iterable<? extends JavaFileObject> compilationUnits = fileManager.getJavaFileObjects(file);
        JavacTask task = javacTool.getTask(null, fileManager, null, null, null, compilationUnits);
        // Default kept when the unit has no package clause or parsing throws.
        mPackageName = "";
        try {
            Iterable<? extends CompilationUnitTree> asts = task.parse();
            for(CompilationUnitTree ast : asts) {
                PackageNameScanner pns = new PackageNameScanner(this);
                ast.accept(pns, null);
            }
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Parses source_code in memory (read from file when null) and returns its package name.
     * Returns an empty string if none is declared or javac rejects the task. Unlike
     * parseStructNode, a null file is not replaced by a placeholder path.
     */
    public String readPackageName(String file, String source_code) { // read package name from file
        if (source_code == null) {
            source_code = FileUtil.readTextDefault(file);
        }
        currentSource = source_code;
        
        mPackageName = "";
        
        StandardJavaFileManager sfm = javacTool.getStandardFileManager(null, null, null);
        MemoryFileManager memFileManager = new MemoryFileManager(sfm);
        List<JavaFileObject> files = new ArrayList<JavaFileObject>(1);
        JavaFileObject sourceObject = memFileManager.createSourceObject(file, source_code);
        files.add(sourceObject);

        JavacTask task = null;
        try {
            task = javacTool.getTask(null, memFileManager, null, null, null, files);
        }
        catch (IllegalArgumentException e) {
            return "";
        }
        try {
            
            Iterable<? extends CompilationUnitTree> asts = task.parse();
            for(CompilationUnitTree ast : asts) {
                PackageNameScanner pns = new PackageNameScanner(this);
                ast.accept(pns, null);
            }
            sfm.close();
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }
        finally {
            currentSource = null;
        }

        return mPackageName;        
    }

    /**
     * Text of the source being parsed; set only for the length of a parse call and read by
     * adjustToLineStart.
     */
    String currentSource = null;


    /**
     * Fills mLines through buildLineArray and returns that field.
     */
    public Integer[] getLineStarts(String source_code) {
        buildLineArray(source_code);
        return mLines;
    }

    /**
     * Parses the file at file_name from disk and reports whether a class whose qualified name
     * equals class_name is declared there. StructTreeBuilder only descends into classes whose
     * qualified name is a prefix of the target, and sets found on an exact match.
     */
    public boolean containsClass(String file_name, String class_name) {

        Iterable<? extends JavaFileObject> compilationUnits = fileManager.getJavaFileObjects(file_name);

        JavacTask task = javacTool.getTask(null, fileManager, null, null, null, compilationUnits);

        // Scratch root; the tree built under it is dropped and only the found flag is returned.
        StructNode rootNode = new StructNode((char)0,"",-1,-1);

        try {
            Iterable<? extends CompilationUnitTree> asts = task.parse();
            StructTreeBuilder structTree = new StructTreeBuilder(this, rootNode, class_name);
            for(CompilationUnitTree ast : asts) {
                ast.accept(structTree, null);
            }
            return structTree.found;
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    
}
