/*
 * Supplies a compiled script item through the BreakManager's scriptItems cache and returns null
 * while scripts are disabled. On a miss it compiles the name given at construction, not the
 * requested one, and stores the result under the requested name; a null result is stored too.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.ScriptUtils.ScriptItem;

import groovy.lang.GroovyClassLoader;

class NamedScriptItemLoader implements ScriptItemSupplier {
	final String name;
	final BreakManager out;
	
	NamedScriptItemLoader(BreakManager out, String name) {
		this.out = out;
		this.name = name;
	}

	@Override
	public ScriptItem getScriptItem(ScriptManager scriptManager,
			GroovyClassLoader loader, String scriptName) {
		if(AppSettings.scriptsEnabled == false) {
			return null;
		}
		
		if (out.scriptItems.containsKey(scriptName)) {
			return out.scriptItems.get(scriptName);
		} else {
			ScriptItem scriptItem = null;
			if (scriptItem == null) {
				scriptItem = scriptManager.compileScript((String) null, name,
						loader);
			}
			out.scriptItems.put(scriptName, scriptItem);
			return scriptItem;
		}
	}
}
