/*
 * Builds a StructNode outline of C++ source by handing an Eclipse CDT FileContent to a
 * CdtSymbolVisitor through CDTWrap, and returns rootNode only if that visit succeeds. Before the
 * visit, parseAccessLabels records where each public, protected and private label ends. That table
 * is kept in instance fields next to rootNode, and the visitor is given this parser, so each parse
 * resets all of them. findDefine is a separate regex lookup of a #define value.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.cdt.CDTWrap;
import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.cdt.core.parser.FileContent;

public class CppStructParser extends LineParserBase implements StructParser {
	public StructNode rootNode = null;
	static Pattern commentPattern = Pattern.compile("/\\*(?>[^*/]+|\\*[^/]|/[^*]|/\\*(?>[^*/]+|\\*[^/]|/[^*])*\\*/)*\\*/", Pattern.DOTALL);
	ArrayList<Integer> accessOffsets = null;
	/**
	 * Maps a label's end offset to 1 for public, 2 for protected and 4 for private.
	 */
	HashMap<Integer, Character> accessByOffset = null;
	int depth = 0;

	public static FileContent createTranslationUnit(String fullPaths, String fileName, char[] source, InputStream is, long l) {
		if (fullPaths == null) {
			// With no path given, the content is named tmp.cpp in the current project's work
			// directory.
			fullPaths = ProjectManager.getCurrentProject().workDir + File.separator + "tmp.cpp";
		}

		if (source == null)
			return null;

		return FileContent.create(fullPaths, source);
	}

	/**
	 * Overwrites access keywords inside block comments with the same number of spaces, so a label
	 * in a comment is not counted and later offsets still match the real source.
	 */
	private static String blankAccessInComments(String source) {
		try {
			Matcher m;
			String result = "";
			while (!source.isEmpty()) {
				m = commentPattern.matcher(source);
				if (m.find()) {
					result += source.substring(0, m.start());
					String cx = m.group();

					cx = cx.replaceAll("protected", "         ");
					cx = cx.replaceAll("public", "      ");
					cx = cx.replaceAll("private", "       ");
					result += cx;

					source = source.substring(m.end());
				} else {
					result += source;
					break;
				}
			}

			return result;
		} catch (PatternSyntaxException e) {
		}

		// Reached only if the regex fails, and then returns the input unchanged.
		return source;
	}

	private void parseAccessLabels(String source) {
		source = blankAccessInComments(source);
		accessOffsets = new ArrayList<>();
		accessByOffset = new HashMap<>();
		depth = 0;
		try {
			// The keyword must come straight after a newline, so an indented label or one on the
			// very first line is not recorded.
			Pattern pt = Pattern.compile("\n(public|protected|private)\\s*\\:", Pattern.DOTALL | Pattern.MULTILINE);

			Matcher m = pt.matcher(source);
			while (m.find()) {
				// m.end() is just past the colon, and because blanking keeps lengths, it is an
				// offset into the unmodified source.
				accessOffsets.add(m.end());
				char c = 0;
				if ("public".equals(m.group(1))) {
					c = 1;
				} else if ("protected".equals(m.group(1))) {
					c = 2;
				} else if ("private".equals(m.group(1))) {
					c = 4;
				}

				accessByOffset.put(m.end(), c);
			}

		} catch (PatternSyntaxException ee) {
		}

	}

	@Override
	public StructNode parseStructNode(String fullpath, String src) {
		if (src == null) {
			src = FileUtil.readTextDefault(fullpath);
		}
		parseAccessLabels(src);

		rootNode = new StructNode('\0', "", -1, -1);

		HashMap result = new HashMap<>();
		byte[] content = src.getBytes();
		InputStream is = new ByteArrayInputStream(content);
		FileContent tu = createTranslationUnit(fullpath, null, src.toCharArray(), is, src.length());

		CdtSymbolVisitor vst = new CdtSymbolVisitor(this, result);
		// rootNode has already been reset at this point, so a failed visit still discards the
		// previous tree.
		if (!CDTWrap.visitClassMethod(tu, vst))
			return null;

		return rootNode;
	}

	public static String findDefine(String source, String name) {
		try {
			// The name is inserted into the regex as is, and the lookahead stops "FOO" from
			// matching "FOO2"; the captured value is the rest of that line.
			Pattern pt = Pattern.compile("#define\\s*" + name + "(?![A-Za-z0-9_])\\s*(.*)");
			Matcher m = pt.matcher(source);
			if (m.find()) {
				return m.group(1);
			}
		} catch (PatternSyntaxException e) {

		}

		return null;
	}
}
