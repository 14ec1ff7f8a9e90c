/*
 * Loads a script on a pool thread: makes a class loader with the script's libraries, gets the
 * ScriptItem from the supplier, then has the manager instantiate or reuse the object. The order
 * matters: the supplier may compile against that loader and instantiation defines the classes in
 * it.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.ScriptUtils.ScriptItem;
import com.lanbevan.script.GroovyBinderImpl;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ScriptLoadTask implements Runnable{
	final ScriptManager manager;
	final String source;
	final String dir;
	final ScriptItemSupplier itemLoader;
	final GroovyBinderImpl impl;
	final boolean onEdt;
	final ActionListener listener;
	
	ScriptLoadTask(ScriptManager manager, String source, String dir,ScriptItemSupplier itemLoader,GroovyBinderImpl impl,boolean onEdt,ActionListener listener){
		this.manager = manager;
		this.source = source;
		this.dir = dir;
		this.itemLoader = itemLoader;
		this.impl = impl;
		this.onEdt = onEdt;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		final GroovyClassLoader loader=manager.createScriptLoader(source,dir);
		ScriptItem scriptItem=itemLoader.getScriptItem(manager, loader, source);
		GroovyObject scriptObject=manager.instantiateScript(loader,source, dir, scriptItem, impl);
		
		// With onEdt set the listener is called straight from this thread; otherwise
		// ScriptLoadCallback posts the result to the Swing event thread.
		if(onEdt){
    		if(scriptObject==null)
    			listener.actionPerformed(new ActionEvent("", 0, "load_fail"));
    		else
    			listener.actionPerformed(new ActionEvent(scriptObject, 0, "load_ok"));  			
		}else{
			SwingUtilities.invokeLater(new ScriptLoadCallback(this,scriptObject) );
		}
	}
}
