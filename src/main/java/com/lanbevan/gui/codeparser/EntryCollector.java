/*
 * Turns parsed log-style invocations into SymbolInfo records appended to entries. A message
 * argument is expanded into string keys: a ternary between two string literals yields one
 * alternative per branch, and multi-line keys from LineParserBase become '|'-marked pieces. Tags
 * come from a literal, a Foo.TAG or Foo.class.getSimpleName() expression, a lookup in localTags
 * then globalTags, or defaultTag. entries, localTags and globalTags start null and must be
 * assigned before entries are added.
 */
package com.lanbevan.gui.codeparser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class EntryCollector {
	public HashMap<String, String> localTags = null;
	public HashMap<String, String> globalTags = null;
	public String defaultTag = null;
	public ArrayList<SymbolInfo> entries = null;
	LineParserBase lineParser = null;

	public EntryCollector(LineParserBase lineParser) {
		this.lineParser = lineParser;
	}

	private int cursor = 0;

	private void splitTernary(String exp, ArrayList<String> args) {
		// Matches ? "a" : "b"; for x ? "on" : "off" the branches become "on"+x  and "off"+x , each
		// expanded again so later ternaries split too.
		String pat = "\\?\\s*(\\\"[^\\\"]*\\\")\\s*\\:\\s*(\\\"[^\\\"]*\\\")";
		try {
			Pattern p = Pattern.compile(pat, Pattern.MULTILINE);
			Matcher matcher = p.matcher(exp);
			if (matcher.find()) {
				int s1 = matcher.start();
				int s2 = matcher.end();
				String exp1 = matcher.group(1);
				exp1 = exp1 + "+" + exp.substring(0, matcher.start())
						+ exp.substring(matcher.end());
				addExpanded(exp1, args);

				exp1 = matcher.group(2);
				exp1 = exp1 + "+" + exp.substring(0, matcher.start())
						+ exp.substring(matcher.end());
				addExpanded(exp1, args);
			}
		} catch (PatternSyntaxException ex) {
		}
	}

	private void addExpanded(String exp, ArrayList<String> exps) {
		// After the split the whole expression is still expanded and added below as well.
		if (exp.indexOf(":") > 0 && exp.indexOf("?") > 0)
			splitTernary(exp, exps);

		String s = LineParserBase.getSimpleExpressionStringKey(exp);
		// At each line break a '|' is added to the piece edge or, if already there, removed:
		// "a\nb" gives "a|" and "|b", "a|\nb" gives "a" and "|b".
		if (s.indexOf("\n") >= 0) {
			String[] sp = s.split("\n");
			for (int ii = 0; ii < sp.length; ii++) {
				String s1 = sp[ii];
				if (ii > 0) {
					if (s1.startsWith("|"))
						s1 = s1.substring(1);
					else
						s1 = "|" + s1;
				}
				if (ii < sp.length - 1) {
					if (s1.endsWith("|")) {
						s1 = s1.substring(0, s1.length() - 1);
					} else {
						s1 = s1 + "|";
					}
				}
				if (s1.replace("|", "").length() > 0) {
					exps.add(s1);
				}
			}
		} else {
			exps.add(s);
		}
	}

	private ArrayList<String> expandExpression(String exp) {
		ArrayList<String> args = new ArrayList<String>();
		addExpanded(exp, args);
		return args;
	}

	// strip the surrounding double quotes of exp
	private String unquote(String exp) {
		if (exp.startsWith("\"")) {
			exp = exp.substring(1, exp.length());
			if (exp.endsWith("\"")) {
				exp = exp.substring(0, exp.length() - 1);
			}
		}
		return exp;
	}

	// find tag literal by exp
	private String resolveKey(String key) {
		String literalKey = "";
		key = key.trim();
		if (key.startsWith("\"")) {
			literalKey = key;
		} else if (key.endsWith(".TAG")) {
			// a.b.c.TAG
			int pos = 0 + key.length() - ".TAG".length();
			String klass = key.substring(0, pos);
			literalKey = "\"" + klass + "\"";
			return literalKey;
		} else if (key.endsWith(".class.getSimpleName()")) {
			int pos = key.length()
					- ".class.getSimpleName()".length();
			String klass = key.substring(0, pos);
			return "\"" + klass + "\"";
		} else {
			// look up in the local tags, then in the global tags
			if (key.indexOf(".") > 0) {
				// Only the text after the first dot is looked up, so "Consts.MY_TAG" is found
				// under "MY_TAG"; null if neither map holds it.
				key = key.substring(key.indexOf(".") + 1, key.length());
			}
			String literca_key = localTags.get(key);
			if (literca_key == null) {
				literca_key = globalTags.get(key);
			}
			return literca_key;
		}
		return literalKey;
	}

	private void attachSource(SymbolInfo symbol, String string) {
	}

	public void collectEntry(String str_err_type, InvokeInfo methodInfo,
			String lineContent1) {
	}

	// record a log call; its level is the part of lineContent1 that follows
	// str_err_type
	public void collectArgEntry(String str_err_type, InvokeInfo methodInfo,
			String lineContent1, LogFunctionInfo logInfo) {
		// The level is the text after the prefix: prefix "Log." with "Log.d" gives "d"; "wft" in
		// any case becomes "e", and any other result not one character long adds nothing.
		String type = lineContent1.substring(str_err_type.length(),
				lineContent1.length());
		cursor = 0;
		if (type.length() > 1) {
			if (type.compareToIgnoreCase("wft") == 0) {
				type = "e";
			}
		}
		if (type.length() != 1)
			return;
		SymbolInfo symbol = new SymbolInfo();
		symbol.name = type;
		if (logInfo != null) {
			// endLine and startLine act as argument indexes for the message and the source; an
			// out-of-range index is skipped, yet the entry is still added.
			if (logInfo.endLine >= 0
					&& logInfo.endLine < methodInfo.getArgumentCount()) {
				symbol.args = expandExpression(methodInfo
						.getArugument(logInfo.endLine));
			}
			symbol.line = methodInfo.getLineNo();
			symbol.type = methodInfo.getCode();
			if (logInfo.name != null) {
				symbol.refs.add(logInfo.name);
			}
			if (logInfo.startLine >= 0
					&& logInfo.startLine < methodInfo.getArgumentCount()) {
				attachSource(symbol,
						methodInfo.getArugument(logInfo.startLine));
				entries.add(symbol);
			} else
				entries.add(symbol);
		} else {
			// Without logInfo, argument 1 is the message and argument 0 the source.
			if (methodInfo.getArgumentCount() > 1)
				symbol.args = expandExpression(methodInfo.getArugument(1));
			symbol.line = methodInfo.getLineNo();
			symbol.type = methodInfo.getCode();
			if (methodInfo.getArgumentCount() > 0) {
				attachSource(symbol, methodInfo.getArugument(0));
				entries.add(symbol);
			} else
				entries.add(symbol);
		}
		return;
	}

	private String readTag() {
		// resolve the TAG value, falling back to the default tag
		String tag = resolveKey("TAG");
		// A plain "TAG" key has no dot, so it is looked up directly; the result stays null if
		// defaultTag is null.
		if (tag == null) {
			tag = defaultTag;
		} else
			tag = unquote(tag);
		return tag;
	}

	public void addEntry(String name, InvokeInfo invokeInfo, String lineText) {
		cursor = 0;
		SymbolInfo entry = new SymbolInfo();
		entry.name = name;
		String exp = "";
		// One argument is the message; with more, the second is; with none an empty expression is
		// expanded.
		if (invokeInfo.getArgumentCount() == 1) {
			exp = invokeInfo.getArugument(0);
		} else if (invokeInfo.getArgumentCount() > 1) {
			exp = invokeInfo.getArugument(1);
		}
		entry.args = expandExpression(exp);
		entry.line = invokeInfo.getLineNo();
		entry.type = invokeInfo.getCode();
		entry.refs.add(readTag());
		entries.add(entry);
	}

	boolean isSourceFile(String file) {
		file = file.toLowerCase();
		// Extensions compare case-insensitively; names starting "l." in any case are rejected.
		if (!(file.endsWith(".d") || file.endsWith(".e") || file.endsWith(".w")
				|| file.endsWith(".v") || file.endsWith(".i")))
			return false;
		if (file.startsWith("l."))
			return false;
		return true;
	}
}
