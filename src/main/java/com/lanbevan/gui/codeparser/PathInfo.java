/*
 * Serializable holder of string-keyed include lists and SymbolInfo lists, both empty at first.
 */
package com.lanbevan.gui.codeparser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PathInfo implements Serializable {
	public HashMap<String, ArrayList<String>> includes = new HashMap<>();
	public HashMap<String, ArrayList<SymbolInfo>> symbols = new HashMap<>();
}
