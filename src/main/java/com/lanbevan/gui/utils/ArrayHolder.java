/*
 * Public mutable holder for a string array and a flag, initially null and false.
 */
package com.lanbevan.gui.utils;

public class ArrayHolder{
	public String[] values=null;
	public boolean enabled=false;
}
