package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ScriptStructParser extends LineParserBase implements StructParser {
	HashMap<Integer, ArrayList<String>> lineTokens;
	public String currentName = null;
	public StructNode rootNode = null;
	public HashMap<String, Integer> nameLines;
	public HashMap<Integer, Integer> lineOffsets;

	public void splitLines(String curFile, CharSequence seq) {
		lineTokens = new HashMap<>();
		lineOffsets = new HashMap<>();
		nameLines = new HashMap<>();
		String chars = null;
		mCodeMap.clear();
		if (curFile != null)
			chars = FileUtil.readTextDefault(curFile);
		else
			chars = seq.toString();
		if (chars == null || chars.isEmpty()) {
			return;
		}
		chars = chars.replace("\r", "");

		ArrayList<Integer> lines = new ArrayList<Integer>();
		Integer lastPos = 0;
		for (; lastPos >= 0;) {
			Integer pos = chars.indexOf("\n", lastPos + 1);
			if (pos < 0) {
				if (lastPos >= chars.length() || chars.substring(lastPos).equals("\n"))
					break;
				pos = chars.length();
			}
			String line = chars.substring(lastPos, pos);
			mCodeMap.put(mCodeMap.size(), line);
			lastPos++;

			lines.add(lastPos);
			mLinePosMap.put(pos, lines.size());
			lastPos = pos;
		}

		mLines = lines.toArray(new Integer[lines.size()]);
	}

	@Override
	public void buildLineArray(String curFile) {
		splitLines(curFile, null);
	}

	@Override
	public StructNode parseStructNode(String curFile, String chars) {
		splitLines(curFile, chars);

		rootNode = new StructNode('\0', "", -1, -1);
		StructNode curNode = rootNode;
		String pattern_start_hint = "\\n\\s*hint\\s+";
		Pattern ps = Pattern.compile(pattern_start_hint,
				Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);

		String pattern_end_hint = "\\n\\s*end\\s+hint\\b";
		Pattern pe = Pattern.compile(pattern_end_hint,
				Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);

		String pattern_start_note = "\\n\\s*note\\s+";
		Pattern ps_note = Pattern.compile(pattern_start_note,
				Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
		String pattern_end_note = "\\n\\s*end\\s+note\\b";
		Pattern pe_note = Pattern.compile(pattern_end_note,
				Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);

		String pattern_sequence = "\\n\\s*[\\+\\-]";
		Pattern p_sea = Pattern.compile(pattern_sequence,
				Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);

		String pattern_active = "\\n\\s*(activate|deactivate)\\b";
		Pattern p_active = Pattern.compile(pattern_active,
				Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);

		boolean match = false;
		boolean bcommon = false;
		for (int idx = 0; idx < mCodeMap.size(); idx++) {
			String ln = mCodeMap.get(idx);
			if (ln == null)
				continue;
			ln = ln.trim();
			if (ln.isEmpty())
				continue;

			// track whether the line opens or closes a block comment
			int comment_start = TextUtils.countOccurrences(ln, "/*");
			int comment_end = TextUtils.countOccurrences(ln, "*/");
			if (comment_start != comment_end) {
				if (comment_start >= comment_end)
					bcommon = true;
				else
					bcommon = false;
			}
			if (bcommon)
				continue;

			if (!ln.contains(":")) {
				String withBreak = "\n" + ln;
				if (!match) {
					Matcher m_start = ps.matcher(withBreak);
					if (m_start.find()) {
						match = true;
						StructNode sn = new StructNode('\u0006', "", mLines[idx], -1);

						curNode.addNode(sn);
						curNode = sn;
						continue;
					} else {
						m_start = ps_note.matcher(withBreak);
						if (m_start.find()) {
							StructNode sn = new StructNode('\u0006', "", mLines[idx], -1);

							curNode.addNode(sn);
							curNode = sn;
							match = true;
							continue;
						}
					}
				} else {
					Matcher m_start = pe.matcher(withBreak);
					if (m_start.find()) {
						match = false;
						curNode.maxVersion = mLines[idx];
						if (mLines.length > idx + 1)
							curNode.maxVersion = mLines[idx + 1] - 1;
						curNode = (StructNode) curNode.parent();
						if (curNode == null)
							curNode = rootNode;
						continue;
					} else {
						m_start = pe_note.matcher(withBreak);
						if (m_start.find()) {
							match = false;
							curNode.maxVersion = mLines[idx];
							if (mLines.length > idx + 1)
								curNode.maxVersion = mLines[idx + 1] - 1;

							curNode = (StructNode) curNode.parent();
							if (curNode == null)
								curNode = rootNode;
							continue;
						}
					}
				}
			}

			if (!match) {
				if ((ln.indexOf("+") >= 0 || ln.indexOf("-") >= 0 || ln.indexOf("activate") >= 0)
						&& curNode == rootNode) {
					String withBreak = "\n" + ln;
					Matcher m_start = p_sea.matcher(withBreak);
					int dep = mLines[idx];
					if (mLines.length > idx + 1)
						dep = mLines[idx + 1] - 1;

					if (m_start.find()) {
						StructNode sn = new StructNode('\u0006', "", mLines[idx], dep);
						curNode.addNode(sn);
						continue;
					} else {
						m_start = p_active.matcher(withBreak);
						if (m_start.find()) {
							StructNode sn = new StructNode('\u0006', "", mLines[idx], dep);
							curNode.addNode(sn);
							continue;
						}
					}
				}

				String code = ln;
				if (code.trim().startsWith("'")) {
					// skip comment
				} else {
					if (code.contains("//"))
						code = code.substring(0, code.indexOf("//"));
					if (code.contains("class") || code.contains("package")) {
						char ntype = 1;
						String name = extractClassName(code);
						if (name == null) {
							name = extractPackageName(code);
							ntype = 5;
						}

						if (name != null) {
							StructNode sn = new StructNode(ntype, name, mLines[idx], -1);
							curNode.addNode(sn);

							curNode = sn;
						}
					}

					if (ln.contains("}") && ln.contains("{")) {
						// In case like "{..}"
						curNode.maxVersion = mLines[idx];
						curNode = (StructNode) curNode.parent();
						if (curNode == null)
							curNode = rootNode;
						continue;
					}
				}
			}
		}

		return rootNode;
	}

	private String extractClassName(String ln) {
		String pattern_class = "\\bclass\\s+(\\w*)";
		try {
			Pattern r = Pattern.compile(pattern_class,
					Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);

			Matcher m = r.matcher(ln);
			if (m.find()) {
				return m.group(1);
			}
		} catch (PatternSyntaxException e) {
		}
		return null;
	}

	private String extractPackageName(String ln) {
		String pattern_class = "\\bpackage\\s+(\\w*)";
		try {
			Pattern r = Pattern.compile(pattern_class,
					Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);

			Matcher m = r.matcher(ln);
			if (m.find()) {
				return m.group(1);
			}
		} catch (PatternSyntaxException e) {
		}
		return null;
	}
}
