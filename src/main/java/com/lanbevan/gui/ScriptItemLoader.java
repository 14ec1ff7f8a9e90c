/*
 * Supplies compiled script items by name, using the BreakManager's scriptItems map as a cache and
 * returning null while scripts are disabled. On a miss the requested name is compiled and stored.
 * A null compile result is stored as well, so later lookups return null without compiling.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.ScriptUtils.ScriptItem;

import groovy.lang.GroovyClassLoader;

class ScriptItemLoader implements ScriptItemSupplier {
	final BreakManager outter;

	ScriptItemLoader(BreakManager outter) {
		this.outter = outter;
	}

	@Override
	public ScriptItem getScriptItem(ScriptManager scriptManager, GroovyClassLoader loader, String scriptName) {
		if(AppSettings.scriptsEnabled == false) {
			return null;
		}
		
		if (outter.scriptItems.containsKey(scriptName)) {
			return outter.scriptItems.get(scriptName);
		} else {
			ScriptItem scriptItem = null;
			if (scriptItem == null) {
				scriptItem = scriptManager.compileScript((String) null, scriptName,
						loader);
			}
			outter.scriptItems.put(scriptName, scriptItem);
			return scriptItem;
		}
	}

}
