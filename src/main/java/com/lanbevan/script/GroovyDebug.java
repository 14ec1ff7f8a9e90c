/*
 * Builds text dumps of an object's state and of its class structure for scripts, and prints each
 * to standard output and to the GUI console. dumpVar clears the shared objSet and then calls
 * _dump. _dump branches on depth, then arrays, then maps and collections, then boxed scalars and
 * strings; any other object has its declared fields walked up the superclass chain, recursing with
 * a longer indent. objSet records arrays and complex objects already entered, so a field that
 * points back at one is printed with toString instead of being expanded again. dumpClass walks the
 * class hierarchy instead and hands each class to ReflectionUtils for listing.
 */
package com.lanbevan.script;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.utils.ReflectionUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class GroovyDebug {
	/**
	 * Created on the first setDebugSource call and null until then; a repeated key overwrites the
	 * earlier value.
	 */
	HashMap<String, String> mDebugSource = null;
	/**
	 * Holds the objects already expanded during the current dumpVar call, and is cleared before
	 * and after each dump so entries never carry over. Membership uses equals and hashCode, so a
	 * distinct object that is equal to a visited one also counts as seen.
	 */
	HashSet<Object> objSet = new HashSet<Object>();

	/**
	 * Indent unit added once per nesting level of a field dump.
	 */
	static String mStrPrefixHead = "  ";

	/**
	 * Returns false for the boxed primitive types and String, and true for anything else,
	 * including arrays and collections, so callers test those first. A null argument throws at
	 * getClass.
	 */
	private boolean isComplexType(Object obj) {
		if(obj instanceof Boolean) {
			return false;
		}
		else if(obj instanceof Short) {
			return false;
		}
		else if(obj instanceof Byte) {
			return false;
		}
		else if(obj instanceof Integer) {
			return false;
		}
		else if(obj instanceof Long) {
			return false;
		}
		else if(obj instanceof Float) {
			return false;
		}
		else if(obj instanceof Character) {
			return false;
		}
		else if(obj instanceof Double) {
			return false;
		}
		else if(obj instanceof String) {
			return false;
		}

		Class<? extends Object> aClass = obj.getClass();
		if(aClass == boolean.class) {
			return false;
		}
		else if(aClass == Boolean.class) {
			return false;
		}
		else if(aClass == short.class) {
			return false;
		}
		else if(aClass == Short.class) {
			return false;
		}
		else if(aClass == byte.class) {
			return false;
		}
		else if(aClass == Byte.class) {
			return false;
		}
		else if(aClass == int.class) {
			return false;
		}
		else if(aClass == Integer.class) {
			return false;
		}
		else if(aClass == long.class) {
			return false;
		}
		else if(aClass == Long.class) {
			return false;
		}
		else if(aClass == float.class) {
			return false;
		}
		else if(aClass == Float.class) {
			return false;
		}
		else if(aClass == char.class) {
			return false;
		}
		else if(aClass == Character.class) {
			return false;
		}
		else if(aClass == double.class) {
			return false;
		}
		else if(aClass == Double.class) {
			return false;
		}
		else if(aClass == String.class) {
			return false;
		}

		return true;
	}

	/**
	 * Counts arrays, any Collection, and maps that are a Hashtable, HashMap or AbstractMap; a Map
	 * that extends none of these returns false.
	 */
	private boolean isCollectionType(Object obj) {
		if(obj.getClass().isArray()) {
			return true;
		}
		else if(obj instanceof Collection) {
			return true;
		}
		else if(obj instanceof Hashtable) {
			return true;
		}
		else if(obj instanceof HashMap) {
			return true;
		}
		else if(obj instanceof AbstractMap) {
			return true;
		}
		return false;
	}

	/**
	 * Prints the elements with their own toString and does not recurse into them. A map prints as
	 * key:value pairs with a comma after every entry, so a map of a=1 and b=2 gives "[a:1,b:2,]".
	 * Other collections put commas only between items, giving "[1,2]". An argument that is neither
	 * a map nor a collection yields an empty string.
	 */
	private String collectionTypeToString(Object obj) {
		StringBuffer objStr = new StringBuffer("");
		int count = 0;

		Iterator<?> ii = null;

		boolean iscollection = obj instanceof Collection;

		boolean isHashtable = obj instanceof Hashtable;
		boolean isHashMap = obj instanceof HashMap;
		boolean isHashSet = obj instanceof HashSet;
		boolean isAbstractMap = obj instanceof AbstractMap;

		// The map test comes first, so a Hashtable or HashMap is always printed as key:value pairs
		// and never reaches the element-list branch.
		boolean isMapCollection = isAbstractMap || isHashMap || isHashtable;
		boolean isUnMapCollection = iscollection || isHashSet;

		if(isMapCollection) {
			Set<?> keyset = ((Map<?, ?>)obj).keySet();
			Iterator<?> ki = keyset.iterator();
			int size = keyset.size();

			objStr.append("[");
			if(size > 0) {
				count = 0;
				while(ki.hasNext()) {
					Object key = ki.next();
					Object value = ((Map<?, ?>)obj).get(key);
					objStr.append(key).append(":").append(value).append(",");
					count++;
				}
			}
			objStr.append("]");
		}
		else if(isUnMapCollection) {
			int size = 0;
			if(obj != null) {
				if(iscollection) {
					ii = ((Collection<?>)obj).iterator();
					size = ((Collection<?>)obj).size();
				}
				else if(isHashtable) {
					ii = ((Hashtable<?, ?>)obj).values().iterator();
					size = ((Hashtable<?, ?>)obj).size();
				}
				else if(isHashSet) {
					ii = ((HashSet<?>)obj).iterator();
					size = ((HashSet<?>)obj).size();
				}
				else if(isHashMap) {
					ii = ((HashMap<?, ?>)obj).values().iterator();
					size = ((HashMap<?, ?>)obj).size();
				}

				objStr.append("[");
				if(size > 0) {
					count = 0;
					while (ii != null && ii.hasNext()) {
						if(count > 0) {
							objStr.append(",");
						}
						Object item = ii.next();
						objStr.append(item);
						count++;
					}
				}
				objStr.append("]");
			}
			else {
				objStr.append("[]");
			}
		}
		return objStr.toString();
	}

	public void setDebugSource(String key, String value) {
		if(mDebugSource == null) {
			mDebugSource = new HashMap<>();
		}
		mDebugSource.put(key, value);
	}

	public boolean isDebugVersion() {
		return false;
	}

	/**
	 * level counts nesting from 0, and once it reaches maxDeepLevel the object is printed by
	 * toString alone. With maxDeepLevel 1, the top object at level 0 lists its fields, and each
	 * nested complex field at level 1 becomes a single toString line. targetObj must be non-null;
	 * null fields are written as "null" before any recursion happens.
	 */
	String _dump(Object targetObj, int level, int maxDeepLevel, String strPrefixAll) {
		StringBuffer objStr = new StringBuffer();

		Class<? extends Object> targetObjClass = targetObj.getClass();
		int ii;
		if(level >= maxDeepLevel) {
			objStr.append(targetObj.toString()+"\n");
		}
		else if(targetObjClass.isArray()) {
			objSet.add(targetObj);

			objStr.append("[");
			// Array elements are printed flat with toString, with strings quoted; they are never
			// expanded recursively.
			for(ii = 0; ii < Array.getLength(targetObj); ++ii) {
				if(ii > 0) {
					objStr.append(",");
				}
				Object obj = Array.get(targetObj, ii);

				try {
					if(obj == null) {
						objStr.append("null");
					}
					else if(obj instanceof String) {
						objStr.append("\"").append(obj.toString()).append("\"");
					}
					else {
						objStr.append(obj.toString());
					}
				}
				catch(UnsupportedOperationException e) {

				}
			}
			objStr.append("]");
		}
		else if(isCollectionType(targetObj)) {
			objStr.append(collectionTypeToString(targetObj));
		}
		else if(isComplexType(targetObj)) {
			objSet.add(targetObj);

			objStr.append("{\n");
			// Walks from the runtime class up to Object and stops when getSuperclass returns null,
			// so inherited and static fields are listed as well.
			while(targetObjClass != null) {
				Field[] fields = targetObjClass.getDeclaredFields();
				for(ii = 0; ii < fields.length; ++ii) {
					if(objStr.length() < 1) {
						objStr.append(",");
					}
					// setAccessible lets private fields be read; each field goes on its own line,
					// behind the accumulated indent plus one unit.
					fields[ii].setAccessible(true);
					objStr.append(strPrefixAll).append(mStrPrefixHead).append(fields[ii].getName());
					objStr.append("=");
					try {
						Object fi = fields[ii].get(targetObj);
						if(fi == null) {
							objStr.append("null");
						}
						else {
							// An object that was already entered prints by toString instead of
							// recursing, which stops loops such as a child field pointing back at
							// its parent.
							if(objSet.contains(fi)) {
								objStr.append(fi);
							}
							else if(fi.getClass().isArray()) {
								// A nested dump gets level + 1 and one more indent unit, so with
								// the default unit "  " a second-level field line starts with four
								// spaces.
								objStr.append(_dump(fi, level + 1, maxDeepLevel, strPrefixAll + mStrPrefixHead));
							}
							else if(isComplexType(fi)) {
								objStr.append(_dump(fi, level + 1, maxDeepLevel, strPrefixAll + mStrPrefixHead));
							}
							else if(isCollectionType(targetObj)) {
								objStr.append(_dump(fi, level + 1, maxDeepLevel, strPrefixAll + mStrPrefixHead));
							}
							else if(fi instanceof String) {
								objStr.append("\"").append(fi.toString()).append("\"");
							}
							else {
								objStr.append(fi.toString());
							}
						}
					}
					catch (IllegalAccessException e) {

					}
					catch(UnsupportedOperationException e) {

					}
					objStr.append("\n");
				}
				targetObjClass = targetObjClass.getSuperclass();
			}
			String strPrefixAllRemoveHead = strPrefixAll;
			if(strPrefixAllRemoveHead.length() >= mStrPrefixHead.length()) {
				strPrefixAllRemoveHead.substring(0, strPrefixAllRemoveHead.length() - mStrPrefixHead.length());
			}
			// The closing brace is placed at the prefix that was passed in for this object.
			objStr.append(strPrefixAll+"}\n");
		}
		else if(targetObj instanceof String) {
			objStr.append("\"").append(targetObj.toString()).append("\"\n");
		}
		else {
			objStr.append(targetObj.toString()+"\n");
		}
		return objStr.toString();
	}

	/**
	 * The same text goes both to standard output and to GUI.print.
	 */
	public void dumpVar(Object targetObj, int maxDeepLevel) {
		objSet.clear();

		String strPrefixAll = "";

		String objStr = _dump(targetObj, 0, maxDeepLevel, strPrefixAll);
		System.out.print(objStr);
		GUI.print(objStr, true);

		objSet.clear();
	}

	public void dumpVar(Object targetObj) {
		// Depth 1 shows the top object's fields and prints nested objects by toString.
		dumpVar(targetObj, 1);
	}

	public void dumpClass(Object targetObj) {
		Class<? extends Object> targetObjClass = targetObj.getClass();
		dumpClass(targetObjClass, 1);
	}

	public void dumpClass(Object targetObj, int maxDeepLevel) {
		Class<? extends Object> targetObjClass = targetObj.getClass();
		dumpClass(targetObjClass, maxDeepLevel);
	}

	@SuppressWarnings("rawtypes")
	public void dumpClass(Class targetObjClass, int maxDeepLevel) {
		int level = 0;
		while((level < maxDeepLevel || maxDeepLevel < 0) && targetObjClass != null) {
			ReflectionUtils.printClassInfo(targetObjClass);

			System.out.println("Methods:");
			GUI.print("[blue]Methods:", true);
			ReflectionUtils.printMethods(targetObjClass);

			System.out.println("Fields:");
			GUI.print("[blue]Fields:", true);
			ReflectionUtils.printFields(targetObjClass);

			System.out.println("Constants:");
			GUI.print("[blue]Constants:", true);
			ReflectionUtils.printConstructors(targetObjClass);

			System.out.println("");
			GUI.print("", true);

			targetObjClass = targetObjClass.getSuperclass();
			++level;
		}
	}
}
