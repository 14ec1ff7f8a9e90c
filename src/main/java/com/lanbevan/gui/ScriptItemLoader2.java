package com.lanbevan.gui;

import com.lanbevan.gui.utils.ScriptUtils.ScriptItem;

import groovy.lang.GroovyClassLoader;

/**
 * Supplies the item for one load. Null makes instantiateScript parse the source directly.
 */
public interface ScriptItemLoader2 {
	ScriptItem getScriptItem(ScriptManager2 scriptManager,GroovyClassLoader loader,String scriptContent);
}
