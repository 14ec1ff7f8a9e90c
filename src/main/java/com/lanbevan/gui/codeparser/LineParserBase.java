/*
 * Maps character offsets in a source file to line numbers. buildLineArray stores the offset of
 * each newline in mLines in ascending order, the line text in mCodeMap keyed from 1, and each
 * newline offset with its line number in mLinePosMap. getLineNo uses these tables to find the line
 * for an offset and then, through adjustLine, moves to a nearby line that contains a given text.
 * The static helpers pull the text of quoted string literals out of an expression and turn it into
 * a key.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.utils.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class LineParserBase {
	Integer[] mLines = null;
	HashMap<Integer, String> mCodeMap = new HashMap<>();
	HashMap<Integer, Integer> mLinePosMap = new HashMap<>();
	String mPackageName = null;
	public static final boolean PARSE_LINE_ITEM = false;
	public static final boolean PARSE_VALIABLE = true;
	public static final boolean PARSE_VALIABLE_IN_METHOD = true;
	public boolean mParseMethodPara = false;

	HashMap<String, LogFunctionInfo> mPresetLogFun = new HashMap<>();

	protected HashMap<String, PathInfo> mPathInfoMap = new HashMap<>();

	public void buildLineArray(String curFile) {
		String chars = FileUtil.readTextDefault(curFile);
		if (chars == null)
			return;
		ArrayList<Integer> lines = new ArrayList<>();
		Integer lastPos = 0;
		// The search starts at lastPos + 1, so a newline at offset 0 is skipped, and text after
		// the last newline is never stored as a line.
		for (; lastPos >= 0;) {
			Integer pos = chars.indexOf("\n", lastPos + 1);
			if (pos < 0)
				break;
			// Every line after the first keeps the newline that ends the line before it.
			String line = chars.substring(lastPos, pos);
			// Keys continue from the map's current size, so line numbers start at 1 only when the
			// map is empty.
			mCodeMap.put(mCodeMap.size() + 1, line);
			lines.add(pos);
			mLinePosMap.put(pos, lines.size());
			lastPos = pos;
		}

		mLines = lines.toArray(new Integer[lines.size()]);
	}

	/**
	 * Looks for the text case-insensitively at line n and then at n-1, n+1, n-2, n+2 and so on up
	 * to 9 lines away, and returns n if no line has it.
	 */
	private int adjustLine(int n, String util) {
		util = util.toLowerCase();
		String tx = mCodeMap.get(n);
		if (tx.toLowerCase().contains(util)) {
			return n;
		}
		for (int i = 1; i < 10; i++) {
			if (n - i > 0) {
				tx = mCodeMap.get(n - i);
				if (tx.toLowerCase().contains(util))
					return n - i;
			}
			if (n + i <= mCodeMap.size()) {
				tx = mCodeMap.get(n + i);
				if (tx.toLowerCase().contains(util))
					return n + i;
			}
		}

		return n;
	}

	public int getLineNo(int pos, String util) {

		util = util.toLowerCase();
		// mLines is null until buildLineArray has read a file.
		if (mLines == null)
			return -1;
		int ln = Arrays.binarySearch(mLines, pos);
		if (ln < 0) {
			// A miss returns -(insertion)-1, so ln becomes the line whose newline is the first one
			// past pos: with mLines [10, 25] and pos 12, the search returns -2 and ln is 2.
			ln = 0 - ln;
		} else {
			ln = ln + 1;
		}

		String tx = mCodeMap.get(ln);
		if (tx == null)
			return ln;

		if (tx.toLowerCase().contains(util)) {
			return ln;

		}
		int lp = ln - 20;
		if (lp < 0)
			lp = 0;
		for (; lp < ln + 10; lp++) {
			if (lp >= mLines.length)
				break;
			if (mLines[lp] == pos) {
				ln = lp + 1;
				return adjustLine(ln, util);
			} else if (mLines[lp] > pos) {
				ln = lp > 0 ? mLinePosMap.get(mLines[lp - 1]) : 1;
				return adjustLine(ln, util);
			}
		}
		// Reached only if the window ends before any newline at or past pos is found.
		return lp - 1;
	}

	public static String getStringContent(String value) {
		if (value.startsWith("\"")) {
			String key = value.substring(1, value.length());
			if (key.endsWith("\""))
				key = key.substring(0, key.length() - 1);
			return key;
		}

		return value;
	}

	public static String replaceFormatString(String value) {
		// A format specifier becomes "|": "id=%4d" turns into "id=|".
		String pattern_format_string = "%\\d*\\w";
		try {
			value = value.replaceAll(pattern_format_string, "|");
		} catch (PatternSyntaxException e) {
		} catch (IllegalArgumentException | IndexOutOfBoundsException ee) {
		}
		return value;
	}

	public static String getSimpleExpressionStringKey(String value) {
		String key = "";
		String ov = value;
		if (value.indexOf("%") >= 0) {
			// replace format string, like "%4d","%2d"...
			value = replaceFormatString(value);
		}

		// Matches one double-quoted literal and allows escaped characters inside it.
		String pattern_string = "\"[^\"\\\\]*(?:\\\\.[^\"\\\\]*)*\"";
		try {
			Matcher m = Pattern.compile(pattern_string).matcher(value);
			String last;
			// last holds the previous processed literal, which the end check below compares with
			// the end of the whole expression.
			for (last = ""; m.find(); last = value) {
				value = m.group();
				if (value.startsWith("\"")) {
					// replace escape string
					value = value.replace("\\\"", "\"");
					value = value.replace("\\n", "\n");
					value = value.replace("\\r", "\r");
					value = value.replace("\\t", "\t");
					value = value.substring(1, value.length());
				}

				if (value.endsWith("\""))
					value = value.substring(0, value.length() - 1);
				if (value.length() < 1)
					continue;
				if (!key.isEmpty() && !key.equals("|"))
					key += "|";
				if (key.isEmpty()) {
					// drop leading '|'
					while (value.startsWith("|")) {
						value = value.substring(1);
					}

					// A literal at the very start of the expression gets a leading "|", and one at
					// the very end gets a trailing "|": "abc" gives "|abc|", and "a" + x + "b"
					// gives "|a|b|".
					if (ov.startsWith("\"" + value))
						key += "|";
				}
				key += value;
			}

			if (!key.isEmpty()) {
				// drop trailing '|'
				while (key.endsWith("|")) {
					key = key.substring(0, key.length() - 1);
				}
				if (ov.endsWith(last + "\""))
					key += "|";
			}
		} catch (PatternSyntaxException ee) {
		}

		return key;
	}
}
