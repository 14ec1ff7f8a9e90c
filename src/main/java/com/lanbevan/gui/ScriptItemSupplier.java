/*
 * Supplies a script source's ScriptItem, using the given manager and class loader.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.ScriptUtils.ScriptItem;

import groovy.lang.GroovyClassLoader;

public interface ScriptItemSupplier {
	ScriptItem getScriptItem(ScriptManager scriptManager,GroovyClassLoader loader,String scriptContent);
}
