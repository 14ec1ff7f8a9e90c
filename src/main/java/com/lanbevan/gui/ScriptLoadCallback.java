/*
 * Posted by ScriptLoadTask through invokeLater; a null object reports load_fail with an
 * empty-string source, otherwise load_ok carries the object.
 */
package com.lanbevan.gui;

import groovy.lang.GroovyObject;

import java.awt.event.ActionEvent;

class ScriptLoadCallback implements Runnable{
	final GroovyObject object;
	final ScriptLoadTask task;
	
	ScriptLoadCallback(ScriptLoadTask task,GroovyObject object){
		this.task = task;
		this.object = object;
	}
	
	@Override
	public void run() {
		if(object==null)
			task.listener.actionPerformed(new ActionEvent("", 0, "load_fail"));
		else
			task.listener.actionPerformed(new ActionEvent(object, 0, "load_ok"));  	
	}
}
