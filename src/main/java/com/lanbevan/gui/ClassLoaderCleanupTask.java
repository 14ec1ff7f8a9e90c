/*
 * Clears the Groovy class cache of a script class loader, then closes it, printing any
 * IOException; the loader must be a GroovyClassLoader.
 */
package com.lanbevan.gui;

import groovy.lang.GroovyClassLoader;

import java.io.IOException;

class ClassLoaderCleanupTask implements Runnable{
	final ScriptManager manager;
	final ClassLoader loader;
	
	ClassLoaderCleanupTask(ScriptManager manager,ClassLoader loader){
		this.manager = manager;
		this.loader = loader;
	}
	
	@Override
	public void run() {
		try {
			((GroovyClassLoader)loader).clearCache();	
			((GroovyClassLoader)loader).close(); 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
