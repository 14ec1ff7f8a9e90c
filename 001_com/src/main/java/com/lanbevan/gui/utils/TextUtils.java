package com.lanbevan.gui.utils;

import java.io.IOException;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextUtils {
	public static Pattern digitPattern = Pattern.compile("\\d+");

	/**
	 * Null, values outside the int range and an invalid radix all give false.
	 */
	public static boolean isParsableInRadix(String s, int radix) {
		try {
			Integer.parseInt(s, radix);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Null, blank or overflowing text such as "3000000000" falls back to defaultVal.
	 */
	public static int parseIntOrDefault(String s, int defaultVal) {
		try {
			return Integer.parseInt(s, 10);
		} catch (NumberFormatException e) {
			return defaultVal;
		}
	}

	/**
	 * Order matters: "&" comes first so entities added later are not escaped again, and "\n"
	 * follows "<" so the inserted "<br>" survives.
	 */
	private final static String[][] htmlEscapes = {{"&", "&amp;"}, {"<", "&lt;"}, {">", "&gt;"}, {"\n", "<br>"},
			{" ", "&nbsp;"}, {"\t", "&nbsp;&nbsp;"},};

	public static String escapeHtml(String s) {
		if (s == null) {
			return s;
		}
		String t = s;
		for (String[] element : htmlEscapes) {
			t = t.replace(element[0], element[1]);
		}
		return t;
	}

	public static String stripHtmlTags(String s) {
		try {
			if (s == null) {
				return null;
			}
			// Only tags starting with a letter, or "/" plus a letter, are removed: "<B>x</b>"
			// gives "x", while "a < b" is kept.
			return s.replaceAll("(?i)</?[a-z][a-z0-9]*[^<>]*>", "");
		} catch (PatternSyntaxException ex) {
			// fall through and return the input unchanged
		} catch (IllegalArgumentException e) {
			// fall through and return the input unchanged
		} catch (IndexOutOfBoundsException e) {
			// fall through and return the input unchanged
		}
		return s;
	}

	/**
	 * Decoder base64.
	 *
	 * @param data
	 *            the encode data
	 * @return the origin string
	 */
	public static String decodeBase64(String data) {
		byte[] bytes = null;
		try {
			sun.misc.BASE64Decoder decoder = new sun.misc.BASE64Decoder();
			bytes = decoder.decodeBuffer(data);
			// Bytes become text in the platform default charset.
			return new String(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String bytesToString(byte[] bytes) {
		return new String(net.sourceforge.plantuml.k.f_2.a(bytes));
	}

	public static long parseHexLong(String s) {
		String original = s;
		// The prefix is checked before lowercasing, so "0X1F" is rejected while "0x1F" gives 31.
		// More than 16 digits wrap around without an error.
		if (s.startsWith("0x") == true) {
			s = s.substring(2);
		}
		s = s.toLowerCase();
		// only an empty input is rejected; a bare "0x" yields 0
		if (original.length() == 0) {
			throw new NumberFormatException();
		}
		long value = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= '0') && (c <= '9')) {
				value = value * 16 + c - '0';
			} else if ((c >= 'a') && (c <= 'f')) {
				value = value * 16 + c - 'a' + 10;
			} else {
				throw new NumberFormatException();
			}
		}
		return value;
	}

	public static char parseHexChar(String s) {
		String original = s;
		if (s.startsWith("0x") == true) {
			s = s.substring(2);
		}
		s = s.toLowerCase();
		if (original.length() == 0) {
			throw new NumberFormatException();
		}
		// Wraps at 16 bits: "0x10041" yields 'A'.
		char value = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= '0') && (c <= '9')) {
				value = (char) (value * 16 + c - '0');
			} else if ((c >= 'a') && (c <= 'f')) {
				value = (char) (value * 16 + c - 'a' + 10);
			} else {
				throw new NumberFormatException();
			}
		}
		return value;
	}

	public static int parseHexInt(String s) {
		String original = s;
		if (s.startsWith("0x") == true) {
			s = s.substring(2);
		}
		s = s.toLowerCase();
		if (original.length() == 0) {
			throw new NumberFormatException();
		}
		// "ffffffff" gives -1; past 8 digits the value wraps.
		int value = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= '0') && (c <= '9')) {
				value = value * 16 + c - '0';
			} else if ((c >= 'a') && (c <= 'f')) {
				value = value * 16 + c - 'a' + 10;
			} else {
				throw new NumberFormatException();
			}
		}
		return value;
	}

	public static long parseLongAuto(String s) {
		// Lowercasing first lets "0X" reach parseHexLong here; "-0x1" is not treated as hex and
		// throws.
		s = s.trim();
		s = s.toLowerCase();
		if (s.startsWith("0x") == true) {
			return parseHexLong(s);
		}
		return Long.valueOf(s);
	}
}
