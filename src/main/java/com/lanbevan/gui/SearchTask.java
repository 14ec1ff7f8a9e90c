/*
 * Runs one external text search and feeds its matches into a SearchTree. In grep mode, run()
 * searches searchText with find and grep, or with findstr on Windows. Otherwise it runs the
 * project's global-search command for non-smali and then smali sources, narrowing files through
 * buildPathFilter when fileFilter is set. Each command is written to a script through
 * writeToDataFile, run with AdbExecutor, and its output is read line by line into handleMatch or
 * handleGrepLine. The callback is posted to the event thread when the search ends.
 */
package com.lanbevan.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.SwingUtilities;

import com.lanbevan.debug.AdbExecutor;
import com.lanbevan.gui.tree2.SearchTree;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;

public class SearchTask implements Runnable {
	/**
	 * The flag is polled before each output line. Once it is true, the process is destroyed and
	 * the current method returns, but run() still goes on to its later steps, including the second
	 * pass.
	 */
	boolean cancelled = false;
	SearchTree resultSink = null;
	SearchCallback callback = null;
	String label = null;
	String searchPath = null;
	/**
	 * A null or empty value means no file filtering. The grep methods overwrite this field with a
	 * wildcard form: "java" becomes "*java*".
	 */
	String fileFilter = null;
	/**
	 * if pathFilter starts with path: then it's an absolute path filter
	 */
	String pathFilter = null;
	/**
	 * When true, each command is cut off after AppSettings.localSearchMaxResult output lines; when
	 * false, there is no cap.
	 */
	boolean showAll = false;
	boolean grepMode = false;
	/**
	 * search text for grep mode
	 */
	String searchText = null;
	/**
	 * Group 1 is the first token, later used as the highlight regex; group 2 is the line number,
	 * group 3 the file and group 4 the rest. For example, "foo 12 a/B.java int foo;" gives foo,
	 * 12, a/B.java and "int foo;".
	 */
	final static Pattern LINE_PATTERN = Pattern.compile(
			"([^\\s]+)\\s+(\\d+)\\s+([^\\s]+)\\s+(.*)",
			Pattern.MULTILINE
	);

	public SearchTask(SearchTree resultSink, SearchCallback callback,
	                  String searchPath, String label, boolean showAll) {
		this.resultSink = resultSink;
		this.callback = callback;
		this.searchPath = searchPath;
		this.label = label;
		this.showAll = showAll;
	}

	/**
	 * Appends the quoted file list from buildPathFilter to the command, writes it as search.bat or
	 * search.sh, runs it and passes each line to handleMatch.
	 */
	public void runSearch(boolean smali, boolean showAll) {
		Runtime r = Runtime.getRuntime();
		Process process = null;
		InputStream is = null;
		BufferedReader br = null;
		try {
			String cmd = ProjectManager.getCurrentProject().buildGlobalCommand(searchPath, smali);
			String fileNamePart = "";
			if (fileFilter != null && !fileFilter.isEmpty()) {
				fileNamePart = buildPathFilter(smali);
				cmd = cmd + " " + fileNamePart;
			}
			String cmdFile;
			if (GUI.isWindows) {
				cmdFile = ProjectManager.getCurrentProject().writeToDataFile(cmd, "search.bat");
				new File(cmdFile).setExecutable(true);
			} else {
				cmdFile = ProjectManager.getCurrentProject().writeToDataFile(cmd, "search.sh");
				new File(cmdFile).setExecutable(true);
			}
			process = AdbExecutor.execute(r, cmdFile);
			is = process.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
			int resultCount = -1;
			if (showAll) {
				resultCount = AppSettings.localSearchMaxResult;
			}
			int res = 0;
			String line = null;
			// The assignment stays in the field, so the smali pass that run() starts next also
			// filters by it, even if its own lookup finds files.
			if (fileFilter != null && !fileFilter.isEmpty()) {
				if (fileNamePart.isEmpty()) {
					// no matching paths: filter the results by file name instead
					pathFilter = fileFilter;
				}
			}
			while ((line = br.readLine()) != null) {
				if (cancelled) {
					process.destroy();
					return;
				}
				res++;
				// A cap of zero or less means no cap. With a cap of 100, the 101st line destroys
				// the process before it is handled.
				if (resultCount > 0) {
					if (resultCount < res) {
						process.destroy();
						return;
					}
				}
				handleMatch(line, smali);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (process != null) {
				process.destroy();
				process = null;
			}
		}
	}

	/**
	 * Joins the output lines of the global index command for fileFilter into a list of
	 * single-quoted paths, each with a leading space. It returns "" on failure or no output, and
	 * the partial list if cancelled.
	 */
	public String buildPathFilter(boolean smali) {
		Runtime r = Runtime.getRuntime();
		Process process = null;
		InputStream is = null;
		BufferedReader br = null;
		String result = "";
		try {
			String cmd = ProjectManager.getCurrentProject().buildGlobalIndexCommand(fileFilter, smali);
			String cmdFile;
			if (GUI.isWindows) {
				cmdFile = ProjectManager.getCurrentProject().writeToDataFile(cmd, "searchPath.bat");
				new File(cmdFile).setExecutable(true);
			} else {
				cmdFile = ProjectManager.getCurrentProject().writeToDataFile(cmd, "searchPath.sh");
				new File(cmdFile).setExecutable(true);
			}
			process = AdbExecutor.execute(r, cmdFile);
			SystemUtils.runScript(cmd);
			is = process.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
			String line = null;
			int resultCount = -1;
			int res = 0;
			while ((line = br.readLine()) != null) {
				if (cancelled) {
					process.destroy();
					return result;
				}
				// Off Windows, each embedded quote becomes '\'' so the path stays one shell word:
				// b'c.java gives 'b'\''c.java'.
				result = result + " '" + (GUI.isWindows ? line : line.replace("'", "'\\''")) + "'";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (process != null) {
				process.destroy();
				process = null;
			}
		}
		return result;

	}

	/**
	 * Finds files matching fileFilter with find -iname under workDir and pipes them to grep -nH,
	 * whose file:line:text lines go to handleGrepLine. A null searchText ends the method at once.
	 */
	public void runFindGrep(boolean showAll) {
		Runtime r = Runtime.getRuntime();
		Process process = null;
		InputStream is = null;
		BufferedReader br = null;
		try {
			if (this.searchText == null) {
				return;
			}
			if (fileFilter == null) {
				fileFilter = "*";
			} else {
				if (fileFilter.indexOf("*") < 0) {
					fileFilter = "*" + fileFilter + "*";
				}
			}
			String cmd = "cd " + ProjectManager.getCurrentProject().workDir + ";";
			// single quotes are escaped so the values stay inside the shell quoting
			cmd = cmd + "find .  -iname '" + fileFilter.replace("'", "'\\''") + "'";
			// Only when confirmExit is false does grep get -i and match without regard to case;
			// findstr's /i follows the same rule.
			if (!Settings.getInstance().confirmExit) {
				cmd = cmd + " |xargs grep -nH -i '" + this.searchText.replace("'", "'\\''") + "'";
			} else {
				cmd = cmd + " |xargs grep -nH '" + this.searchText.replace("'", "'\\''") + "'";
			}
			String cmdFile;
			cmdFile = ProjectManager.getCurrentProject().writeToDataFile(cmd, "search.sh");
			new File(cmdFile).setExecutable(true);
			process = AdbExecutor.execute(r, cmdFile);
			is = process.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
			int resultCount = -1;
			if (showAll) {
				resultCount = AppSettings.localSearchMaxResult;
			}
			int res = 0;
			String line = null;
			while ((line = br.readLine()) != null) {
				if (cancelled) {
					process.destroy();
					return;
				}
				res++;
				if (resultCount > 0) {
					if (resultCount < res) {
						process.destroy();
						return;
					}
				}
				handleGrepLine(line);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (process != null) {
				process.destroy();
				process = null;
			}
		}
	}

	/**
	 * Windows counterpart of runFindGrep: findstr /n looks for searchText as one literal string in
	 * files matching the mask, which defaults to *.*.
	 */
	public void runFindstr(boolean showAll) {
		Runtime r = Runtime.getRuntime();
		Process process = null;
		InputStream is = null;
		BufferedReader br = null;
		try {
			if (this.searchText == null) {
				return;
			}
			if (fileFilter == null) {
				fileFilter = "*.*";
			} else {
				if (fileFilter.indexOf("*") < 0) {
					fileFilter = "*" + fileFilter + "*";
				}
			}
			String cmd = "cd /d " + ProjectManager.getCurrentProject().workDir + ";\n";
			// The text sits inside /c:"...", so its escaping starts in the quoted state.
			String batchText = escapeForBatch(this.searchText, true);
			// cmd toggles its quoting at every double quote, so the state after the
			// search string depends on how many quotes the search text holds
			boolean quotedAfterText = this.searchText.replaceAll("[^\"]", "").length() % 2 == 1;
			// Double quotes are removed from the filter so it cannot flip the quoting. With
			// searchText say "hi, which has one quote, cmd is quoted again after the closing
			// quote, so the filter gets no carets.
			String batchFilter = escapeForBatch(fileFilter.replace("\"", ""), quotedAfterText);
			if (!Settings.getInstance().confirmExit) {
				cmd = cmd + "findstr /n /i /c:\"" + batchText + "\" " + batchFilter;
			} else {
				cmd = cmd + "findstr /n /c:\"" + batchText + "\" " + batchFilter;
			}
			String cmdFile;
			cmdFile = ProjectManager.getCurrentProject().writeToDataFile(cmd, "search.bat");
			new File(cmdFile).setExecutable(true);
			process = AdbExecutor.execute(r, cmdFile);
			is = process.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
			int resultCount = -1;
			if (showAll) {
				resultCount = AppSettings.localSearchMaxResult;
			}
			int res = 0;
			String line = null;
			while ((line = br.readLine()) != null) {
				if (cancelled) {
					process.destroy();
					return;
				}
				res++;
				if (resultCount > 0) {
					if (resultCount < res) {
						process.destroy();
						return;
					}
				}
				handleGrepLine(line);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (process != null) {
				process.destroy();
				process = null;
			}
		}
	}

	/**
	 * Escapes a value for a line of a batch file. Outside quotes the special
	 * characters of cmd are prefixed with ^, % is doubled and line breaks are
	 * dropped; double quotes are passed on as \" to the called program.
	 */
	private static String escapeForBatch(String value, boolean quoted) {
		// With quoted false, 50% a&b becomes 50%% a^&b. With quoted true, x"& becomes x\"^&,
		// because the quote flips the state before the &.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\r' || c == '\n') {
				continue;
			}
			if (c == '%') {
				sb.append("%%");
				continue;
			}
			if (c == '"') {
				sb.append("\\\"");
				quoted = !quoted;
				continue;
			}
			if (!quoted && "^&|<>()".indexOf(c) >= 0) {
				sb.append('^');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	@Override
	public void run() {
		if (grepMode) {
			if (GUI.isWindows) {
				runFindstr(showAll);
			} else {
				runFindGrep(showAll);
			}
		} else {
			runSearch(false, showAll);
			runSearch(true, showAll);
		}
		// The tree is expanded to label only when a label is given, and file nodes are grouped
		// after all passes.
		if (label != null && !label.isEmpty()) {
			resultSink.expandToClass(label);
		}
		resultSink.groupFileNodes();
		SwingUtilities.invokeLater(new SearchCompletion(this));

	}

	/**
	 * Lines that do not match LINE_PATTERN are ignored, and a PatternSyntaxException drops the
	 * line without a result.
	 */
	void handleMatch(String match, boolean smali) {
		try {
			Matcher lm = LINE_PATTERN.matcher(match);
			if (lm.find()) {
				if (!smali) {
					// Only the non-smali pass drops files listed in AppConfig2's excludedPaths.
					if (AppConfig2.getInstance().excludedPaths != null) {
						if (AppConfig2.getInstance().excludedPaths.contains(lm.group(3))) {
							return;
						}
					}
				}
				String text = SearchTree.highlightWithRegex(TextUtils
						.escapeHtml(lm.group(4)), lm.group(1));
				String file = lm.group(3);
				if (pathFilter != null) {
					// A "path:" filter keeps files by prefix: "path:src/ui" keeps src/ui/A.java
					// and drops src/B.java. Other filters go through TextUtils.matchesQuery.
					if (pathFilter.startsWith("path:")) {
						if (!file.startsWith(
								pathFilter.substring("path:".length()))) {
							return;
						}
					} else {
						System.out.println(file);
						if (!TextUtils.matchesQuery(
								file, pathFilter)) {
							return;
						}
					}
				}
				resultSink.addFileResult(
						file, lm.group(2), text, true);

			}
		} catch (PatternSyntaxException ex) {
		}

	}

	void handleGrepLine(String match) {
		String file = null;
		String text;
		String line;
		// Lines starting with "grep:" are grep's own messages, not matches.
		if (match.startsWith("grep:")) {
			return;
		}
		if (match.indexOf(":") >= 0) {
			file = match.substring(0, match.indexOf(":"));
			text = match.substring(match.indexOf(":") + 1);
			line = "";
			if (text.indexOf(":") >= 0) {
				line = text.substring(0, text.indexOf(":"));
			} else {
				return;
			}
			text = text.substring(text.indexOf(":") + 1);
			text = SearchTree.highlightWithRegex(TextUtils
					.escapeHtml(text), this.searchText);
			resultSink.addFileResult(
					file, line, text, true);
		}
	}
}
