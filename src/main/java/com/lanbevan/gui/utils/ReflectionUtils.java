/*
 * Reflection helpers with two jobs: dumping a class's public members to the console and the GUI
 * log, and reading or writing fields by name. The print methods list names taken from getMethods,
 * getFields and getConstructors. The get and set methods all go through findField, which searches
 * declared fields up the superclass chain, so private and inherited fields can be reached. When
 * the name is not found they return null or do nothing, and they print access errors instead of
 * throwing them.
 */
package com.lanbevan.gui.utils;

import com.lanbevan.gui.GUI;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Each print method writes the same text to stdout and to GUI.print; the flag passed is
 * false beside print and true beside println.
 */
public class ReflectionUtils {

	public static void printClassInfo(Class cls) {
		String info = "Class Name:" + cls.getName();
		System.out.println(info);
		// Only the GUI copy gets the colour and bold markup prefix; the console line is plain.
		GUI.print("[blue][bold]" + info, true);

		Class superClass = cls.getSuperclass(); // 返回表示子类对应的父类
		// getSuperclass is null for Object, interfaces and primitive types, so nothing more is
		// printed for them.
		if (superClass != null) {
			String name = superClass.getName();
			info = "Super Class Name:" + name;
			System.out.println(info);
			GUI.print(info, true);
		}
	}

	public static void printMethods(Class cls) {
		// getMethods lists public methods, inherited ones included.
		Method[] methods = cls.getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];

			// print return type
			Class returnType = method.getReturnType();
			String info = returnType.getName() + " ";
			System.out.print(info);
			GUI.print(info, false);

			// print method name
			info = method.getName() + "(";
			System.out.print(info);
			GUI.print(info, false);

			// print parameter types
			Class[] paramTypes = method.getParameterTypes();
			for (int j = 0; j < paramTypes.length; j++) {
				Class paramType = paramTypes[j];
				// Every parameter type gets a trailing comma, so a line reads like void
				// foo(int,java.lang.String,), and a method with no parameters like int size().
				info = paramType.getName() + ",";
				System.out.print(info);
				GUI.print(info, false);
			}
			System.out.println(")");
			GUI.print(")", true);
		}
	}

	public static void printFields(Class cls) {
		Field fields[] = cls.getFields();
		for (int k = 0; k < fields.length; k++) {
			Field field = fields[k];
			String filedType = field.getType().getName();
			String filedName = field.getName();
			String info = filedType + " " + filedName;
			System.out.println(info);
			GUI.print(info, true);
		}
	}

	public static void printConstructors(Class cls) {
		Constructor[] constructors = cls.getConstructors();
		for (int l = 0; l < constructors.length; l++) {
			Constructor constructor = constructors[l];
			// Constructor.getName returns the class's fully qualified name, so each line starts
			// with that name.
			String info = constructor.getName() + "(";
			System.out.print(info);
			GUI.print(info, false);
			Class[] paramTypes = constructor.getParameterTypes();
			for (int j = 0; j < paramTypes.length; j++) {
				Class paramType = paramTypes[j];
				info = paramType.getName() + ",";
				System.out.print(info);
				GUI.print(info, false);
			}
			System.out.println(")");
			GUI.print(")", true);
		}
	}

	public static Field findField(Class cls, String fieldName) {
		// The most derived class is tried first, so a field that hides a same-named superclass
		// field wins. cls must not be null on entry, because getDeclaredField is called before the
		// loop tests it.
		do {
			try {
				Field field = cls.getDeclaredField(fieldName);
				return field;
			} catch (NoSuchFieldException e) {
				// Continue with the superclass
			}
			cls = cls.getSuperclass();
		} while (cls != null);

		return null;
	}

	public static Object getFieldValue(Class cls, Object object, String fieldName) {
		Object value = null;
		try {
			Field field = findField(cls, fieldName);
			if (field == null) {
				return null;
			}

			field.setAccessible(true);
			// A null return does not distinguish a missing field or an access failure from a field
			// that holds null.
			value = field.get(object);
			return value;
		} catch (IllegalAccessException e) {

			e.printStackTrace();
		}
		return null;
	}

	public static void setFieldValue(Class cls, Object object, String fieldName, Object value) {
		// Same as setFieldValueForced with forced false, so the Field's modifiers are left as they
		// are.
		setFieldValueForced(cls, object, fieldName, value, false);
	}

	public static void setFieldValueForced(Class cls, Object object, String fieldName, Object value, boolean forced) {
		try {
			Field field = findField(cls, fieldName);
			if (field == null) {
				return;
			}

			Field modifiersField = null;
			if (forced) {
				// With forced set, the FINAL bit is cleared in this Field object's own modifiers
				// so the set below is not refused for a final field. If this lookup throws
				// NoSuchFieldException, the exception is printed and nothing is written.
				modifiersField = Field.class.getDeclaredField("modifiers");
				modifiersField.setAccessible(true);
				modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
			}

			field.setAccessible(true);
			field.set(object, value);
			if (forced) {
				// This resets only the accessibility of modifiersField; field keeps its cleared
				// FINAL bit and stays accessible.
				modifiersField.setAccessible(false);
			}
		} catch (NoSuchFieldException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		}
	}

	public static Object getStaticFieldValue(Class cls, String fieldName) {
		Object ret = null;
		try {
			Field field = findField(cls, fieldName);
			if (field == null) {
				return null;
			}

			field.setAccessible(true);
			// For a static field the receiver argument is ignored, so passing cls has no effect on
			// the result.
			ret = field.get(cls);
			return ret;
		} catch (IllegalAccessException e) {

			e.printStackTrace();
		}
		return null;
	}

	public static void setStaticFieldValueForced(Class cls, String fieldName, Object val, boolean forced) {
		try {
			Field field = findField(cls, fieldName);
			if (field == null) {
				return;
			}
			Field modifiersField = null;
			if (forced) {
				modifiersField = Field.class.getDeclaredField("modifiers");
				modifiersField.setAccessible(true);
				modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
			}

			field.setAccessible(true);
			// As in getStaticFieldValue, the receiver is ignored for a static field. forced clears
			// FINAL exactly as in setFieldValueForced.
			field.set(cls, val);
			if (forced) {
				modifiersField.setAccessible(false);
			}
		} catch (NoSuchFieldException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		}
	}
}
