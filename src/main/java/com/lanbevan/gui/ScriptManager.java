/*
 * Compiles, caches and instantiates Groovy scripts. A load runs createScriptLoader for a fresh
 * loader with libraries, then a ScriptItemSupplier that reuses or compiles a ScriptItem of class
 * bytes, then instantiateScript, which defines the classes and creates or reuses an instance;
 * loadScript runs this inline or on the thread pool. Four maps hold the shared state: instances by
 * name or source hash, loaded scripts by id, and ScriptItems by id.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.RemoteFiles;
import com.lanbevan.gui.utils.ScriptUtils;
import com.lanbevan.gui.utils.ScriptUtils.ClassData;
import com.lanbevan.gui.utils.ScriptUtils.ScriptItem;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.script.GroovyBinderImpl;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.swing.SwingUtilities;

import org.codehaus.groovy.ast.ModuleNode;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.Phases;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.customizers.ImportCustomizer;
import org.codehaus.groovy.tools.GroovyClass;

public class ScriptManager {
	/**
	 * Instances of scripts without a usable name, keyed by the hashCode of their source text.
	 */
	HashMap<Integer, GroovyObject> objectCacheByHash = new HashMap<Integer, GroovyObject>();
	/**
	 * Instances of named scripts, keyed by ScriptItem.scriptName.
	 */
	HashMap<String, GroovyObject> scriptCache = new HashMap<String, GroovyObject>();
	/**
	 * Instances from loadScriptCached, keyed by script id and filled by LoadResultListener.
	 */
	HashMap<String, GroovyObject> loadedScripts = new HashMap<String, GroovyObject>();
    /**
     * ScriptItems by script id, written by ItemProvider and read by loadScriptCached.
     */
    HashMap<String, ScriptItem> scriptItems = new HashMap<String, ScriptItem>();

    // The script packages every script imports by default, so scripts need no imports of their own
    static final String[] SCRIPT_IMPORTS = {"com.lanbevan.script", "com.lanbevan.plugin", "com.lanbevan.script.utils"};

    /**
     * The compiler configuration for scripts: an import customizer adds the script packages as
     * default imports. Both the compilation unit and the script loaders use it.
     */
    static CompilerConfiguration createScriptConfiguration() {
		CompilerConfiguration configuration=new CompilerConfiguration();
		ImportCustomizer customizer=new ImportCustomizer();
		customizer.addStarImports(SCRIPT_IMPORTS);
		configuration.addCompilationCustomizers(customizer);
		return configuration;
    }
    
	static ScriptManager instance=null;

	// Creates the shared instance when the class is loaded
	static {
		// Static initializers run in textual order, so the `instance=null` initializer has already
		// run. If this block moved above it, the instance would be reset to null.
		getInstance();
	}

	public static ScriptManager getInstance(){
		if(instance==null)
			instance=new ScriptManager();
		return instance;
	}
	
	/*
	 * Compiles the script and collects its class data and main class name.
	 * Script content without a path is written to a temporary file first.
	 * */
	public ScriptItem compileScript(String scriptPath,String scriptContent,GroovyClassLoader loader){
        ScriptItem scriptItem=new ScriptItem();

    	boolean removeProcessFile=false;
    	boolean useSinglePath=false;
    	// With a path, the item records the file's modification time and a name from the relative
    	// path; a directory path makes the folder the source set.
    	if(scriptPath!=null && !scriptPath.isEmpty()){
    		scriptItem.mFileModifyDateMap.put(scriptPath, ScriptUtils.getScriptSourceModifiedTime(scriptPath));
    		scriptItem.scriptIndentify=ScriptUtils.getScriptIdentify(scriptContent);
            scriptItem.alwaysRecompile=ScriptUtils.checkAlwaysRecompile(scriptContent);
    		scriptItem.scriptName=ScriptUtils.getRelateFilePath(scriptPath);
    		if(new File(scriptPath).isDirectory())
    			useSinglePath=true;
    	}else{
    		// Without a path the id names both a temp file and the item; a missing id becomes a
    		// bracketed random UUID, which instantiateScript treats as anonymous.
    		String id=ScriptUtils.getScriptId(scriptContent);
    		if(id==null)
    			id="["+UUID.randomUUID().toString()+"]";
    		scriptItem.scriptIndentify=ScriptUtils.getScriptIdentify(scriptContent);
            scriptItem.alwaysRecompile=ScriptUtils.checkAlwaysRecompile(scriptContent);
    		scriptItem.scriptName=ScriptUtils.getRelateFilePath(id);
    		
    		scriptPath=ProjectManager.getInstance().getScriptCompilerDir()+File.separator+id;
	    	FileUtil.writeFile(scriptPath, scriptContent);	    	
	    	removeProcessFile=true;
    	}

        // The unit compiles against the given loader, so classes from libraries already loaded
        // into it resolve.
        // The configuration is handed to the constructor, which applies its customizers.
        CompilationUnit unit=new CompilationUnit(createScriptConfiguration(), null, loader);

		// moduleDesc has to equal the description of the main module found below; for a folder the
		// folder loader supplies it through the builder.
		String moduleDesc=scriptPath;
		if(useSinglePath){
            StringBuilder builder = new StringBuilder();
			ScriptUtils.loadFolderScriptSrouce(scriptPath,unit,builder);
			moduleDesc=builder.toString();
		}else{		
            unit.addSource(scriptPath,scriptContent);
		}

    	// Compile errors are stored as text rather than thrown; instantiateScript later logs them
    	// and returns null.
    	try {
    		unit.compile(Phases.CLASS_GENERATION);
    	} catch (MultipleCompilationErrorsException e) {
    		scriptItem.compileResult=e.getMessage();
    		scriptItem.compileResult=LogViewer.removeBasePath(scriptItem.compileResult);
    	}
    	
    	// Record the modification times of the other source files
        for(Iterator i=unit.iterator();i.hasNext();){
        	Object o=i.next();
        	SourceUnit u=(SourceUnit)o;
        	
        	if(u.getName().compareTo(scriptItem.scriptName)==0)
        		continue;
            if(u.getName().startsWith("file:")){
            	String filePath=u.getName().substring("file:".length());
            	scriptItem.mFileModifyDateMap.put(filePath, new File(filePath).lastModified());
            }
        }
        // With no module matching moduleDesc, mainClass stays null and instantiateScript parses
        // the source instead.
        for(ModuleNode node:unit.getAST().getModules()){
        	if(node.getDescription().compareTo(moduleDesc)==0){
        		scriptItem.mainClass=node.getMainClassName();
        		break;
        	}
        }

		// Every generated class is kept as bytes so the item can be serialized to the package and
		// defined later without recompiling.
		List<GroovyClass> groovyClasses=unit.getClasses();
		for(GroovyClass c:groovyClasses){
	        byte[] classData = c.getBytes();
		    scriptItem.classDataList.add(new ClassData(c.getName(),classData));
		}

    	if(removeProcessFile){
    		new File(scriptPath).delete();
    	}
    	
    	return scriptItem;
	}
	
	/**
	 * Defines the classes in list order and returns the one named scriptMainClass, or null. An
	 * exception or LinkageError, such as a class already defined in this loader, stops the loop
	 * and is printed; classes defined before it remain.
	 */
	public Class defineClasses(ArrayList<ClassData> dataList,String scriptMainClass,GroovyClassLoader loader){
		Class mainClass=null;
		try{
			for(ClassData classData:dataList ){
	            Class decompiled = loader.defineClass(classData.fileName, classData.data);
	            if(classData.fileName.compareTo(scriptMainClass)==0)
	            	mainClass=decompiled;
			}
	    } catch (Exception e) {
	        e.printStackTrace();
	    }catch(LinkageError e){
	    	e.printStackTrace();
	    }
		return mainClass;
	}	
	
    /**
     * Returns null when compilation is off, the file can't be read, or a class in it can't be
     * found; failures are only printed.
     */
    public static ScriptItem loadScriptItem(String path){
    	if(!AppSettings.compileScript)
    		return null;

    	ScriptItem scriptItem=null;
    	try (FileInputStream is=new FileInputStream(path);
    			ObjectInputStream ois=new ObjectInputStream(is)) {
			scriptItem=(ScriptItem) ois.readObject();	
		} catch (IOException e) {
			System.out.println("Load Script IOException:"+path);
		} catch (ClassNotFoundException e) {
			System.out.println("Load Script ClassNotFoundException:"+path);
		}
    	
    	return scriptItem;
    }



	/**
	 * Java serialization, read back by loadScriptItem; nothing is written when compilation is off.
	 */
	public static void saveScriptItem(String path,ScriptItem scriptItem){
    	if(!AppSettings.compileScript)
    		return;

		try (FileOutputStream os = new FileOutputStream(path);
				ObjectOutputStream oos=new ObjectOutputStream(os)) {
	    	oos.writeObject(scriptItem);			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	public ScriptItem prepareScriptItem(GroovyClassLoader loader,String scriptContent,String scriptFilePath,String packageFilePath,String scriptExtLibraryDir){
    	ScriptItem scriptItem=null;
    	
    	// An existing package is dropped when isScriptModified reports changed content; empty
    	// content skips that check. A kept package needs its listed libraries loaded into this
    	// loader, since its classes were compiled against them.
    	if(new File(packageFilePath).exists()){
	    	scriptItem=ScriptManager.loadScriptItem(packageFilePath);
    		if(scriptContent!=null && !scriptContent.isEmpty()){
    			if(scriptItem!=null && ScriptUtils.isScriptModified(scriptContent,scriptItem)){
		    		scriptItem=null;
		    	}
    		}

    		if(scriptItem!=null && scriptItem.libList!=null){
    			if(scriptItem.libList.size()>0){
    				ScriptUtils.loadLibList(loader,scriptExtLibraryDir,scriptItem.libList);
    			}
    		}
    	}
    	
    	// No usable cached package: compile again
    	if(scriptItem==null){
    		scriptItem=compileScript(scriptFilePath, scriptContent,loader);
            scriptItem.libList=ScriptUtils.getLoadLibList(scriptContent);
    		// A package with no classes is deleted rather than saved, so the next load compiles
    		// again.
    		if(scriptItem.classDataList.size()>0)
    			saveScriptItem(packageFilePath, scriptItem);
    		else
    			new File(packageFilePath).delete();
    	}

    	// Drops the instance cached under this name, so instantiateScript builds a new one from
    	// this item.
    	scriptCache.remove(scriptItem.scriptName);
    	
    	return scriptItem;
	}

	final GroovyClassLoader createScriptLoader(String scriptContent,String scriptExtLibraryDir){
        // Each load gets a new loader, so reloading a script defines fresh classes alongside the
        // old ones.
        ClassLoader parent = this.getClass().getClassLoader();

        GroovyClassLoader loader = new GroovyClassLoader(parent, createScriptConfiguration());
		String versionString=ScriptUtils.getScriptVersion(scriptContent);
		// A numeric version above 10 only prints a warning; empty or non-numeric versions are
		// ignored.
		if(!versionString.isEmpty() && TextUtils.isParsableInRadix(versionString, 10)){
	    	int version=Integer.valueOf(versionString);
			if(version>10)
				System.out.println("The Script isn't compatible with current Qtrace version!");
		}
		ScriptUtils.loadLibList(loader,scriptExtLibraryDir,scriptContent);			
		return loader;
	}

    /* Returns a cached instance of the script or creates a new one */
    public GroovyObject instantiateScript(GroovyClassLoader loader,String scriptConent,String scriptExtLibraryDir,ScriptItem item,GroovyBinderImpl binder){


        // Any edit to the source gives a different key in the anonymous cache.
        int objHashCode=scriptConent.hashCode();
		GroovyObject obj=null;
    	// Named scripts are cached by name, anonymous ones by content hash
    	if(item!=null && item.scriptName!=null && !item.scriptName.isEmpty() && !item.scriptName.startsWith("[")){
	    	obj=scriptCache.get(item.scriptName);
	    	if(obj!=null)
	    		return obj;
    	}else{
        	obj=objectCacheByHash.get(objHashCode);
        	if(obj!=null)
        		return obj;
    	}

    	// A stored compile error is logged to stderr, the GUI with a link to the script, and the
    	// binder; no object is returned.
    	if(item!=null && item.compileResult!=null && !item.compileResult.isEmpty()){
			System.err.println("Compile Script Error:"+item.scriptName);
			System.err.println(item.compileResult);
			GUI.appendLog("[red]Compile Script Error:", false);
			GUI.appendLink(item.scriptName, item.scriptName, true,false);
			binder._logErrorMsg(item.compileResult);
			return null;
    	}

        Class cls=null;
        if(item!=null){
	    	// Stored bytes are used only when a main class is known; otherwise the source is
	    	// parsed, with its errors logged the same way.
	    	if(item.classDataList!=null && item.mainClass!=null){
	    		cls=defineClasses(item.classDataList, item.mainClass,loader);	    		
	    	}else{
				try {
					cls= loader.parseClass(scriptConent);						
				} catch (Exception e) {
					String msg=e.getMessage();
					msg=LogViewer.removeBasePath(msg);;
					System.err.println("Script Load Class Error:"+item.scriptName);
					System.err.println(msg);
					GUI.appendLog("[red]Script Load Class Error:", false);
					GUI.appendLink(item.scriptName, item.scriptName, true,false);
		    		binder._logErrorMsg(msg);
					return null;
				}
	    	}
        }else{
           // Without an item, as ItemProvider returns with compilation off, parse errors are not
           // caught here.
           cls= loader.parseClass(scriptConent);
        }


        try {
        	if(cls==null)
        		return null;

        	// Both caches are cleared whole, not trimmed, past 1000 entries.
        	if(scriptCache.size()>1000)scriptCache.clear();
        	if(objectCacheByHash.size()>1000)objectCacheByHash.clear();
        	
			// Instantiation errors are printed and obj stays null, which callers report as
			// load_fail; only a created object is cached.
			obj=(GroovyObject)cls.newInstance();
	    	if(item!=null && item.scriptName!=null && !item.scriptName.isEmpty() && !item.scriptName.startsWith("[")){
				scriptCache.put(item.scriptName,obj);	    		
	    	}else{
				objectCacheByHash.put(objHashCode,obj);
	    	}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}

    	return obj;
   }	
	
    public void loadScript(boolean sync,String scriptContent,String scriptExtLibraryDir,GroovyBinderImpl binder,ScriptItemSupplier scriptItemLoader,ActionListener resultListener){
    	// Taken before the hand-off, since inside the pool task this check would see the pool
    	// thread.
    	boolean edt = SwingUtilities.isEventDispatchThread();
    	// sync runs every step on the calling thread and reports before returning; otherwise this
    	// returns at once.
    	if(sync){
	    	final GroovyClassLoader loader=createScriptLoader(scriptContent,scriptExtLibraryDir);
		    ScriptItem scriptItem=scriptItemLoader.getScriptItem(this, loader, scriptContent);
	    	
	    	GroovyObject scriptObject=instantiateScript(loader,scriptContent, scriptExtLibraryDir, scriptItem, binder);
	    	if(scriptObject==null)
	    		resultListener.actionPerformed(new ActionEvent("", 0, "load_fail"));
	    	else
	    		resultListener.actionPerformed(new ActionEvent(scriptObject, 0, "load_ok"));
    	}else{
	    	SystemUtils.threadPool.execute(new ScriptLoadTask(this,scriptContent,scriptExtLibraryDir,scriptItemLoader,binder,edt,resultListener));
    	}
    }	
	
	/* Loads the script, reusing the loaded instance while the script is unchanged */
	public void loadScriptCached(String scriptContent,String scriptExtLibraryDir,String scriptID,String scriptFilePath,GroovyBinderImpl binder,ActionListener resultListener){
		// An unchanged script with a stored instance is reported as load_ok at once on the
		// caller's thread. Otherwise its ScriptItem is removed so ItemProvider builds a new one.
		ScriptItem scriptItem=scriptItems.get(scriptID);
		
		if(scriptItem!=null){
	    	if(!ScriptUtils.isScriptModified(scriptContent, scriptItem) && loadedScripts.containsKey(scriptID)){
	    		GroovyObject script=loadedScripts.get(scriptID);
	    		resultListener.actionPerformed(new ActionEvent(script, 0, "load_ok"));
	    		return;
	    	}
	    	scriptItems.remove(scriptID);
		}
		
		if(!scriptExtLibraryDir.endsWith(File.separator))
			scriptExtLibraryDir=scriptExtLibraryDir+File.separator;
		// The package is "<scriptID>.pkg" in the library dir: dir "libs" and id "a" give
		// "libs/a.pkg" with '/' as separator.
		String scriptPackageFilePath=scriptExtLibraryDir+scriptID+".pkg";
		
		// Always asynchronous; LoadResultListener stores the instance under scriptID for the fast
		// path above.
		loadScript(false,scriptContent,scriptExtLibraryDir,binder,new ItemProvider(this,scriptID,scriptFilePath,scriptPackageFilePath,scriptExtLibraryDir),new LoadResultListener(this,scriptID,resultListener));
    }    	
    
	public static String buildScriptSource(String scriptPath,String root){
		String sourceSript=null;
		// Local path: no scheme before the first ':'
		if(scriptPath.indexOf(":")<=1){
			String filePath=scriptPath;
	    	if(new File(filePath).exists()){
		    	if(filePath.endsWith(".pkg"))
    				return "";
	    		else
	    			sourceSript=ScriptUtils.readScriptSrouceContent(filePath);
	    	}
			long lastModifyTime=ScriptUtils.getScriptSourceModifiedTime(filePath);

			// Use the path relative to the root as the script id
			if(scriptPath.startsWith(root)){
				scriptPath=scriptPath.substring(root.length());
			}
			sourceSript=ScriptUtils.addScriptId(sourceSript, scriptPath);
			sourceSript=ScriptUtils.addModifiedTimeToScript(sourceSript, lastModifyTime);
		}else{
			sourceSript=RemoteFiles.fetchText(scriptPath,-1L);			
		}
		
		return sourceSript;
	}	

	/* Drops the loaded scripts that share the object's class loader */
	public void unloadScriptsOf(Object obj){
		final ClassLoader loader=obj.getClass().getClassLoader();
		
		// Keys are collected first and removed after, since removing while iterating the key set
		// throws ConcurrentModificationException.
		HashSet<String> deleteKeys=new HashSet<String>();
		Iterator<String> i=loadedScripts.keySet().iterator();
    	while(i.hasNext()){
    			String key=i.next();
    			GroovyObject script=loadedScripts.get(key);
    			ClassLoader clsLoader=script.getClass().getClassLoader();
    			// Loaders compare by identity: only scripts from obj's own loader are dropped.
    			if(clsLoader==loader)
    				deleteKeys.add(key);
    	}

		i=deleteKeys.iterator();
    	while(i.hasNext()){
    		String key=i.next();
    		loadedScripts.remove(key);
    	}

    	// The Groovy loader is cleared and closed only after a delay of 2000 through
    	// SystemUtils.runAfterDelay; other loaders are left open.
    	if(loader instanceof groovy.lang.GroovyClassLoader){
    		SystemUtils.runAfterDelay(2000,new ClassLoaderCleanupTask(this,loader));
    	}
	}    
    
}
