/*
 * Supplies compiled script items by name, caching them in the BreakManager's scriptItems map. It
 * returns null while scripts are disabled in AppSettings. Otherwise it returns a cached entry, or
 * compiles the named script and stores it. A null result is cached too, so that name is not
 * compiled again.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.ScriptUtils.ScriptItem;

import groovy.lang.GroovyClassLoader;

class ManagerScriptItemLoader implements ScriptItemSupplier {
	final BreakManager out;

	ManagerScriptItemLoader(BreakManager out) {
		this.out = out;
	}

	@Override
	public ScriptItem getScriptItem(ScriptManager scriptManager, GroovyClassLoader loader, String scriptName) {
		if(AppSettings.scriptsEnabled == false) {
			return null;
		}
		
		if (out.scriptItems.containsKey(scriptName)) {
			return out.scriptItems.get(scriptName);
		} else {
			ScriptItem scriptItem = null;
			if (scriptItem == null) {
				scriptItem = scriptManager.compileScript((String) null, scriptName,
						loader);
			}
			out.scriptItems.put(scriptName, scriptItem);
			return scriptItem;
		}
	}

}
