/*
 * Supplies the ScriptItem for one script key and keeps it in the manager's scriptItems map, so
 * later loads of the same key reuse it.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.ScriptUtils;
import com.lanbevan.gui.utils.ScriptUtils.ScriptItem;

import groovy.lang.GroovyClassLoader;

class ItemProvider implements ScriptItemSupplier {
	final ScriptManager manager;
	final String key;
	final String path;
	final String cachePath;
	final String dir;
	
	ItemProvider(ScriptManager manager, String key, String path,String cachePath,String dir){
		this.manager = manager;
		this.key = key;
		this.path = path;
		this.cachePath = cachePath;
		this.dir = dir;
	}
	
	@Override
	public ScriptItem getScriptItem(ScriptManager manager2, GroovyClassLoader loader,String source) {
		// With compilation off, only the identity and recompile flag are recorded, once per key,
		// and null is returned so instantiateScript parses the source itself.
		if(!AppSettings.compileScript){
			if(!manager.scriptItems.containsKey(this.key)){
		    	ScriptItem scriptItem=new ScriptItem();
		    	scriptItem.scriptIndentify=ScriptUtils.getScriptIdentify(source);
		    	scriptItem.alwaysRecompile=ScriptUtils.checkAlwaysRecompile(source);		

		    	//保证scriptItem == scriptItems.get(scriptID);
		    	manager.scriptItems.put(this.key, scriptItem);				
			}
			
			return null;
		}
		
		ScriptItem scriptItem;
    	if(manager.scriptItems.containsKey(this.key))
    		scriptItem=manager.scriptItems.get(this.key);
    	else{
    		// First request for this key: reuse the package at cachePath if still current,
    		// otherwise compile.
    		scriptItem=manager2.prepareScriptItem(loader, source, this.path, this.cachePath, this.dir);
    		manager.scriptItems.put(this.key, scriptItem);
    	}

    	return scriptItem;
	}

}
