/*
 * Serializable symbol record: name, type, line (-1 until set), argument list (null until set) and
 * a reference list.
 */
package com.lanbevan.gui.codeparser;

import java.io.Serializable;
import java.util.ArrayList;

public class SymbolInfo implements Serializable, Cloneable {
	public String name = "";
	public ArrayList<String> args = null;
	public ArrayList<String> refs = new ArrayList<>();
	public String type = "";
	public int line = -1;

	/**
	 * super.clone() is shallow, so a copy shares its args and refs lists.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
