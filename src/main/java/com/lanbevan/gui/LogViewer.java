/*
 * Console panel that renders log output into a ComponentTextPane, mixing styled text with inline
 * clickable labels and buttons. Any thread can queue entries through enqueueLog, enqueueLine or
 * enqueueRaw; flushPending drains the queue and hands each entry, by its kind, to appendFormatted,
 * appendBreakLine or appendStyled. Labels carry matching zero-size hidden text recorded in a
 * LinkSegment, so a text search and segmentAt can map document offsets back to them. logText keeps
 * the plain copy that saveLog writes. Clicking a label resolves a file, class, script or URL
 * target and opens it through GUI or RemoteFiles.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import com.lanbevan.gui.ui.ComponentTextPane;
import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.LineNumberHeader;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.ui.StatusLabel;
import com.lanbevan.gui.ui.TextSegment;
import com.lanbevan.gui.ui.TextStyles;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.RemoteFiles;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.WindowUtils;
import com.lanbevan.gui.variables.VariableNode;

public class LogViewer extends JPanel {

	public ComponentTextPane textPane = null;
	JScrollPane scrollPane = null;
	/**
	 * When true, the popup gets the show-in-tool and use items and the line-number header is
	 * enabled; refreshPopup rebuilds the menu from it.
	 */
	boolean useEnabled = true;
	/**
	 * Cleared while a link's popup menu is shown and set again when the search dialog opens.
	 */
	boolean canScroll = true;
	MouseListener linkListener = null;
	MouseListener errorListener = null;

	/**
	 * Plain-text copy of the console that saveLog writes; it also receives stack frames and dump
	 * trees that the pane shows only as buttons, so it does not match the document character for
	 * character.
	 */
	StringBuilder logText = new StringBuilder();
	DumpButtonListener dumpListener = new DumpButtonListener(this);
	LogcatButtonListener logcatListener = new LogcatButtonListener(this);
	StackButtonListener stackListener = new StackButtonListener(this);
	SearchHighlighter finder = null;
	/**
	 * Entries waiting for flushPending: key 0 holds the kind (0 formatted line, 1 break line, 2
	 * raw text) and keys 1 to 4 the arguments; every add and the clear synchronize on the list
	 * itself.
	 */
	ArrayList<HashMap<Integer, Object>> pendingLines = new ArrayList<>();
	static String consoleLogPath = GUI.getLogDirectory() + File.separator + "console.log";
	/**
	 * Running total of entries drained by flushPending; clearLog leaves it as it is.
	 */
	int pendingCount = 0;

	static {
		// 首次启动时清空上次的日志
		if (new File(consoleLogPath).exists()) {
			new File(consoleLogPath).delete();
		}
	}

	/**
	 * One-shot one-second timer, since the constructor turns repeats off; flushPending stops it
	 * when it finds the queue empty.
	 */
	Timer flushTimer = new Timer(1000, new LogSaveListener(this));
	boolean flushScheduled = false;
	/**
	 * Queue length above which a non-event thread has the event thread flush at once.
	 */
	int flushThreshold = 500;
	StatusLabel currentLabel = null;
	/**
	 * Matches stack frames with an optional "at ": for "at com.a.B.run(B.java:12)" group 1 is
	 * "com.a.B.run", group 2 is "B.java" and group 3 is "12".
	 */
	static Pattern stackTracePattern = Pattern.compile("(?:at\\s+){0,1}([^(\\:\\s]*)\\(([^(\\:]*)+\\:*(\\d*)\\)",
		Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	static Color normalColor = ThemeColors.infoColor;
	static Color inactiveColor = Color.GRAY;
	static Color highlightColor = ThemeColors.warningColor;
	static Color accentColor = ThemeColors.successColor;
	/**
	 * Click targets for labels made by appendBreakLine, checked first by openTarget; weak keys let
	 * labels dropped from the pane be collected.
	 */
	WeakHashMap<StatusLabel, String> labelTargets = new WeakHashMap<>();
	/**
	 * The previous stack shown: frames also found in it are drawn without emphasis, and frames
	 * that are new are drawn bold with the error listener.
	 */
	ArrayList<String> lastStack = null;
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Kept in ascending start order because addSegment only appends at the document end;
	 * segmentAt's binary search depends on this.
	 */
	ArrayList<LinkSegment> linkSegments = new ArrayList<LinkSegment>();

	public LogViewer(boolean enabled) {
		super(new BorderLayout());
		// With a non-negative limit, for example a maxConsole of 2000, the threshold drops to 200
		// once the running count exceeds the limit.
		if (AppSettings.maxConsole >= 0 && pendingCount > AppSettings.maxConsole) {
			flushThreshold = AppSettings.maxConsole / 10;
		}

		useEnabled = enabled;
		textPane = new ComponentTextPane();
		textPane.setEditable(false);
		textPane.setDragEnabled(true);
		scrollPane = new JScrollPane(textPane);

		if (AppSettings.consoleLineNum) {
			LineNumberHeader lineNumberHeader = new LineNumberHeader(textPane, 2);
			lineNumberHeader.enabled = useEnabled;
			lineNumberHeader.setFocusable(false);
			scrollPane.setRowHeaderView(lineNumberHeader);
		}
		textPane.setFont(GUI.editorFont);

		add(scrollPane, BorderLayout.CENTER);
		finder = new SearchHighlighter(textPane, this);

		flushTimer.setRepeats(false);
		linkListener = new StackLineMouseListener(this);
		errorListener = new StackLineHoverListener(this);

		textPane.setComponentPopupMenu(buildPopupMenu(useEnabled));

		textPane.addKeyListener(new FindKeyListener(this));

		// A style based on the default style, with font size 0 and the pane's background as its
		// colour; addSegment writes each label's text in it, so search finds the text but it stays
		// unseen.
		Style invisibleStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		Style tmpStype = textPane.getStyledDocument().addStyle("invisible", invisibleStyle);
		StyleConstants.setFontSize(tmpStype, 0);
		StyleConstants.setForeground(tmpStype, textPane.getBackground());
	}

	public void showSelectionDialog() {
		LogViewerSearchDialog dialog = LogViewerSearchDialog.show(this, textPane.getSelectedText());
		canScroll = true;
		dialog.addWindowListener(new WindowClosingResetListener(this));
	}

	public void refreshPopup() {
		textPane.setComponentPopupMenu(buildPopupMenu(useEnabled));
	}

	private JPopupMenu buildPopupMenu(boolean isTool) {
		JPopupMenu popup = new JPopupMenu();
		if (isTool) {
			// The label depends on GUI.consoleVisible at build time, so the menu has to be rebuilt
			// through refreshPopup after that changes.
			JMenuItem showItem = new JMenuItem(GUI.consoleVisible ? GUI.getString("str_show_in_tool") : GUI.getString("str_show_in_main_panel"));
			showItem.addActionListener(new ConsoleShowInToolListener(this));
			popup.add(showItem);
			popup.addSeparator();
		}
		JMenuItem searchItem = new JMenuItem(GUI.getString("str_search"));
		searchItem.addActionListener(new ConsoleSearchListener(this));
		popup.add(searchItem);

		JMenuItem copyItem = new JMenuItem(GUI.getString("str_copy"));
		copyItem.addActionListener(new ConsoleCopyListener(this));
		popup.add(copyItem);

		if (useEnabled) {
			JMenuItem useItem = new JMenuItem(GUI.getString("str_use"));
			useItem.addActionListener(new ReloadAction(this));
			popup.add(useItem);
		}

		JCheckBoxMenuItem autoScrollItem = new JCheckBoxMenuItem(GUI.getString("str_auto_scroll"));
		// The initial check state comes from Settings.useTheme, the same flag that makes
		// flushPending schedule its delayed RefreshTask.
		autoScrollItem.setSelected(Settings.getInstance().useTheme);
		autoScrollItem.addActionListener(new CheckBoxToggleListener(this, autoScrollItem));
		popup.add(autoScrollItem);

		popup.addSeparator();
		JMenuItem saveItem = new JMenuItem(GUI.getString("menu_title_save_log"));
		saveItem.addActionListener(new SaveLogListener(this));
		popup.add(saveItem);

		JMenuItem clearItem = new JMenuItem(GUI.getString("menu_title_clear_log"));
		clearItem.addActionListener(new ClearLogListener(this));
		popup.add(clearItem);

		return popup;
	}

	void showLinkMenu(String content, final MouseEvent ev) {
		JPopupMenu menu = new JPopupMenu();
		canScroll = false;

		JMenuItem copyItem = new JMenuItem(GUI.getString("str_copy_text"));
		copyItem.addActionListener(new CopyTextListener(this, content));
		menu.add(copyItem);

		JMenuItem searchItem = new JMenuItem(GUI.getString("str_search"));
		searchItem.addActionListener(new SearchTextListener(this, content));
		menu.add(searchItem);

		menu.addSeparator();
		JMenuItem editorItem = new JMenuItem(GUI.getString("str_open"));
		editorItem.addActionListener(new OpenLinkListener(this, ev));
		menu.add(editorItem);

		JMenuItem browserItem = new JMenuItem(GUI.getString("str_open_remote"));
		browserItem.addActionListener(new OpenRemoteListener(this, content));
		menu.add(browserItem);

		menu.addSeparator();

		JMenuItem runBreakItem = new JMenuItem(GUI.getString("menu_run_break"));
		runBreakItem.addActionListener(new RunBreakListener(this, content));
		menu.add(runBreakItem);

		// The method-line break item appears only for content with a "--" part while GUI.connected
		// is set.
		if (content.contains("--") && GUI.connected) {
			JMenuItem breakMethodLineItem = new JMenuItem(GUI.getString("menu_break_method_line"));
			breakMethodLineItem.addActionListener(new ThreadStackAction(this, content));
			menu.add(breakMethodLineItem);
		}

		JMenuItem umlItem = new JMenuItem(GUI.getString("str_uml_trace"));
		umlItem.addActionListener(new OpenClassAction(this, content));
		menu.add(umlItem);

		menu.addPopupMenuListener(new PopupVisibilityListener(this));
		// The menu is shown on the label that fired the event, so it needs a Component as its
		// source.
		Component eventSource = (Component) ev.getSource();

		int menuY = eventSource.getY() + eventSource.getHeight() / 2;
		menu.show(eventSource, ev.getX(), menuY);
	}

	/**
	 * A label with a registered target is handled by openTarget; otherwise its text is opened, a
	 * control-click through openInEditor and a plain click through openLocation.
	 */
	void handleLinkClick(MouseEvent ev) {
		if (openTarget(ev.getSource()))
			return;
		String content = ((StatusLabel) ev.getSource()).getText();
		// Strips the "    at " prefix that appendFormatted puts on stack frame lines.
		if (content.startsWith("    at "))
			content = content.substring("    at ".length());
		if (ev.isControlDown())
			openInEditor(content);
		else
			openLocation(content);
	}

	/**
	 * Returns false only when the label has no registered target; any found target counts as
	 * handled, even when nothing ends up being opened.
	 */
	private boolean openTarget(Object src) {
		String target = labelTargets.get(src);
		if (target == null)
			return false;
		String lineNum = "-1";
		// The text after the last colon is the line only if it is decimal: "a/B.java:42" gives
		// target "a/B.java" and line "42", while "x:abc" keeps the whole target and line "-1".
		if (target.indexOf(":") > 0) {
			lineNum = target.substring(target.lastIndexOf(":") + 1).trim();
			if (TextUtils.isParsableInRadix(lineNum, 10))
				target = target.substring(0, target.lastIndexOf(":"));
			else
				lineNum = "-1";
		}
		if (target.startsWith("[")) {
			// Turns the one-based line into a zero-based one for the script runners: for example,
			// 5 becomes 4.
			int lineValue = TextUtils.parseIntOrDefault(lineNum, 0) - 1;
			if (target.equals("[console_script]")) {
				GUI.instance.consolePanel.runScript(lineValue);
				return true;
			}
			if (target.startsWith("[logcat_script ")) {
				String name = target.substring("[logcat_script ".length());
				if (name.endsWith("]"))
					name = name.substring(0, name.length() - 1);
				LogCatStore store = GUI.getLogCatStore(name.trim());
				if (store != null) {
					store.getLogWindow().toolbar.runLogcat(lineValue);
				}
				// Returns true even if no store has that name, so the click does not fall through
				// to file opening.
				return true;
			}
			if (target.startsWith("[break_by_script ")) {
				String id = target.substring("[break_by_script ".length());
				if (id.endsWith("]"))
					id = id.substring(0, id.length() - 1);
				id = id.trim();
				// A non-numeric id is ignored, but the click still counts as handled.
				if (TextUtils.isParsableInRadix(id, 10)) {
					long pid = Long.valueOf(id);
					BreakManager.getInstance().triggerBreak(pid, lineValue);
				}
				return true;
			}
		}
		// A colon left after index 1 sends the target to openFile; otherwise it is treated as a
		// class name, as in "com.a.B", and goes to openClass.
		if (target.indexOf(":") > 1)
			GUI.openFile(target, lineNum, false, null);
		else
			GUI.openClass(target, lineNum);
		return true;
	}

	/**
	 * Drops the script compiler directory only where it is directly followed by "[", turning
	 * "<dir>[console_script]" into "[console_script]".
	 */
	public static String removeBasePath(String line) {
		return line.replace(ProjectManager.getInstance().getScriptCompilerDir() + "[", "[");
	}

	/**
	 * Parses a location written as a stack frame, "path:line", "path,line=N" or a URL; the default
	 * line is "0", ".pkg" locations are ignored and a ",thread=" suffix is cut off before any
	 * parsing.
	 */
	public static void openLocation(String location) {

		String startLine = "0";
		String startCol = null;
		if (location.endsWith(".pkg"))
			return;
		if (location.contains(",thread="))
			location = location.substring(0, location.indexOf(",thread="));
		if (!location.startsWith("http:") && !location.startsWith("https:") && !location.startsWith("ftp:") && !location.startsWith("sftp:")) {
			try {
				// The part after the last "--" is kept as a fallback line: "Foo:-1--30" leaves
				// location "Foo:-1" and startCol "30".
				if (location.indexOf("--") >= 0) {
					startCol = location.substring(location.lastIndexOf("--") + "--".length());
					location = location.substring(0, location.lastIndexOf("--"));
				}

				// For "at com.a.B.run(B.java:12)", the method name is cut off, leaving "com.a.B"
				// with line "12"; if group 1 has no dot, it becomes the location and the line
				// stays "0".
				Matcher matcher = stackTracePattern.matcher(location);
				if (matcher.find()) {
					location = matcher.group(1);
					if (location.indexOf(".") >= 0) {
						location = location.substring(0, location.lastIndexOf("."));
						startLine = matcher.group(3);
					}
				}

				// "x.txt:7" splits into location "x.txt" and line "7"; the ",line=" form is tried
				// only when no colon follows index 0.
				if (location.indexOf(":") > 0) {
					String[] fragments = location.split("\\:");
					location = fragments[0];
					startLine = fragments[1];
				}
				else if (location.contains(",line=")) {
					startLine = location.substring(location.lastIndexOf(",line=") + ",line=".length());
					location = location.substring(0, location.lastIndexOf(",line="));
				}
			}
			catch (PatternSyntaxException ex) {
			}

			// A line of "-1" is replaced by the "--" part, so "Foo:-1--30" opens Foo at 30.
			if ("-1".equals(startLine) && startCol != null) {
				startLine = startCol;
			}

			GUI.openFile(location, startLine);
			return;
		}
		RemoteFiles.openInBrowser(location);
	}

	/**
	 * Same path and line parsing as openLocation, but it discards any "--" part, does not try the
	 * stack-frame pattern, and opens through GUI.openFile with true and a NoOpActionListener.
	 */
	public static void openInEditor(String path) {
		String lineNum = "0";

		if (!path.startsWith("http:") && !path.startsWith("https:") && !path.startsWith("ftp:") && !path.startsWith("sftp:")) {
			if (path.contains(",thread="))
				path = path.substring(0, path.indexOf(",thread="));
			if (path.indexOf("--") >= 0) {
				path = path.substring(0, path.lastIndexOf("--"));
			}
			if (path.indexOf(":") > 0) {
				String[] items = path.split("\\:");
				path = items[0];
				lineNum = items[1];
			}
			else if (path.contains(",line=")) {
				lineNum = path.substring(path.lastIndexOf(",line=") + ",line=".length());
				path = path.substring(0, path.lastIndexOf(",line="));
			}
			GUI.openFile(path, lineNum, true, new NoOpActionListener());
			return;
		}

		RemoteFiles.openInBrowser(path);
	}

	/**
	 * Reloads the shared static colours from ThemeColors; labels already in the pane keep their
	 * colour until applyColor runs on them again.
	 */
	public void resetColors() {
		normalColor = ThemeColors.infoColor;
		highlightColor = ThemeColors.warningColor;
		accentColor = ThemeColors.successColor;
	}

	/**
	 * Adds a clickable label: bold means error listener and STATE_SECOND (highlight colour),
	 * selected means link listener and STATE_FIRST (grey), and otherwise it gets the link listener
	 * and STATE_NONE (normal colour).
	 */
	void appendLine(String line, boolean addNewline, boolean bold, boolean selected) {
		StatusLabel label = new StatusLabel(line);
		label.setAlignmentY(0.8f);
		if (bold) {
			label.addMouseListener(errorListener);
			label.state = StatusLabel.STATE_SECOND;
		} else if (selected) {
			label.addMouseListener(linkListener);
			label.state = StatusLabel.STATE_FIRST;
		} else {
			label.addMouseListener(linkListener);
			label.state = StatusLabel.STATE_NONE;
		}

		applyColor(label);
		addComponent(label);
		// The label's text also goes into the document as hidden text, so search can land on the
		// label.
		addSegment(line, label);
		logText.append(line);
		if (addNewline)
			appendStyled("\n", false, null, null);
	}

	public void applyColor(StatusLabel label) {
		if (label.state == StatusLabel.STATE_SECOND)
			label.setForeground(highlightColor);
		else if (label.state == StatusLabel.STATE_FIRST)
			label.setForeground(inactiveColor);
		else if (label.state == StatusLabel.STATE_NONE)
			label.setForeground(normalColor);
	}

	/**
	 * Queues a kind-1 entry that flushPending passes to appendBreakLine; the type becomes the
	 * label's click target.
	 */
	public void enqueueLine(String line, boolean addNewline, boolean bold, String type) {
		HashMap<Integer, Object> item = new HashMap<>();
		item.put(0, 1);
		item.put(1, line);
		item.put(2, addNewline);
		item.put(3, bold);
		item.put(4, type);
		synchronized (pendingLines) {
			pendingLines.add(item);
			if (!flushScheduled) {
				flushTimer.start();
			}

			// On the event thread the queue is drained at once. Other threads leave it to the
			// timer until more than flushThreshold entries are waiting, and then to the event
			// thread.
			if (SwingUtilities.isEventDispatchThread()) {
				// flushPending locks pendingLines again on this thread, which works because Java
				// monitors are reentrant.
				flushPending();
			} else if (pendingLines.size() > flushThreshold) {
				SwingUtilities.invokeLater(this::flushPending);
			}
		}
	}

	/**
	 * Builds a label for a break message: bold ones are red and use the error listener, the rest
	 * use normal colour and the link listener; a non-empty type is stored in labelTargets for
	 * openTarget.
	 */
	private void appendBreakLine(String line, boolean addNewline, boolean bold, String type) {
		StatusLabel label = new StatusLabel(line);
		label.setAlignmentY(0.8f);
		if (bold) {
			label.addMouseListener(errorListener);
			label.setForeground(Color.red);
		} else {
			label.addMouseListener(linkListener);
			label.setForeground(normalColor);
		}

		if (type != null && !type.isEmpty()) {
			String mapValue = type;
			// For "[break_by_file 17]:42", linePart is "42" and pathPart is "17" once the "]" is
			// removed; a missing colon leaves the line at "-1".
			if (mapValue.startsWith("[break_by_file ")) {
				String pathPart = mapValue.substring("[break_by_file ".length());
				String linePart = "-1";
				if (pathPart.contains(":")) {
					linePart = pathPart.substring(pathPart.lastIndexOf(":") + 1);
					pathPart = pathPart.substring(0, pathPart.indexOf(":"));
				}
				if (pathPart.endsWith("]"))
					pathPart = pathPart.substring(0, pathPart.length() - 1);

				String extra = "";
				if (pathPart.contains("-")) {
					extra = pathPart.substring(pathPart.indexOf("-")).trim();
					pathPart = pathPart.substring(0, pathPart.indexOf("-"));
				}
				String target = pathPart.trim();
				// A numeric id is mapped through BreakManager.resolveScriptPath to "<path>:42"; if
				// that returns null, the bare id stays the target.
				if (TextUtils.isParsableInRadix(target, 10)) {
					String resolved = BreakManager.getInstance().resolveScriptPath(Long.valueOf(target).longValue());
					if (resolved != null) {
						target = resolved + ":" + linePart;
					}
				} else {
					// For a non-numeric id, the text from the first "-" onward, dash included,
					// becomes the path, followed by ":" and the line.
					target = extra + ":" + linePart;
				}
				labelTargets.put(label, target);
			} else {
				// Any other type, such as "[console_script]:5", is stored as it is and parsed
				// later by openTarget.
				labelTargets.put(label, type);
			}
		}

		addComponent(label);
		textPane.revalidate();
		addSegment(line, label);
		logText.append(line);
		if (addNewline)
			appendStyled("\n", false, null, null);
	}

	/**
	 * Always inserts at the current end of the document with the given bold flag and optional
	 * colour, and mirrors the text into logText.
	 */
	void appendStyled(String text, boolean bold, Color color, Icon icon) {
		StyledDocument doc = textPane.getStyledDocument();
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setBold(attrs, bold);
		if (color != null) {
			StyleConstants.setForeground(attrs, color);
		}
		try {
			doc.insertString(doc.getLength(), text, attrs);
		} catch (BadLocationException ex) {
		}
		logText.append(text);
	}

	/**
	 * Queues a kind-2 entry: plain text added by appendStyled with no tag parsing and no added
	 * newline.
	 */
	public void enqueueRaw(String text) {
		HashMap<Integer, Object> item = new HashMap<>();
		item.put(0, 2);
		item.put(1, text);
		synchronized (pendingLines) {
			pendingLines.add(item);
			if (!flushScheduled) {
				flushTimer.start();
			}

			if (SwingUtilities.isEventDispatchThread()) {
				flushPending();
			} else if (pendingLines.size() > flushThreshold) {
				SwingUtilities.invokeLater(this::flushPending);
			}
		}
	}

	/*
	 * 输出缓存的日志
	 */
	void flushPending() {
		// The empty check and the size read happen before the lock; an empty queue also stops the
		// flush timer.
		if (pendingLines.size() <= 0) {
			flushTimer.stop();
			return;
		}

		// Adds the size of this batch to the running total before draining it.
		pendingCount += pendingLines.size();
		// The document is changed here, and the callers in this class run this method only on the
		// event thread.
		synchronized (pendingLines) {
			for (HashMap<Integer, Object> line : pendingLines) {
				try {
					switch ((Integer) line.get(0)) {
						case 0:
							appendFormatted((String) line.get(1), (boolean) line.get(2));
							break;
						case 1:
							appendBreakLine((String) line.get(1), (boolean) line.get(2), (boolean) line.get(3), (String) line.get(4));
							break;
						case 2:
							appendStyled((String) line.get(1), false, null, null);
							break;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// The whole batch is removed at once, after every entry has been handled under the
			// same lock.
			pendingLines.clear();

			// The delayed task is keyed by this instance's hashCode, so each console keeps its own
			// one-second task.
			if (Settings.getInstance().useTheme) {
				SystemUtils.startDelayedTask("consoleLogTool" + hashCode(), 1000, new RefreshTask(this));
			}
		}
	}


	/**
	 * Scrolls to the rectangle of the last offset; a null rectangle, which can happen before
	 * layout, and any exception leave the view where it is.
	 */
	public void scrollToEnd() {
		try {
			int offset = textPane.getText().length();
			Rectangle caretCoords = textPane.modelToView(offset);
			if (caretCoords != null) {
				textPane.scrollRectToVisible(caretCoords);
			}
		} catch (BadLocationException ex) {
		} catch (Exception ex) {
		}
	}

	/**
	 * Splits the line on '|' and handles each token by its tag: stack, dump, logcat, link,
	 * inact_link or time. Any other token is styled text, so a literal '|' always acts as a
	 * separator.
	 */
	final void appendFormatted(String line, boolean mask) {
		if (line == null)
			return;
		String[] items = line.split("\\|");
		for (String item : items) {
			if (item == null || item.isEmpty())
				continue;
			if (item.startsWith("<stack:")) {
				String content = item.substring("<stack:".length());
				// Drops the closing '>' and an optional '#': "<stack:#3,mixed>" gives index "3"
				// and mode "mixed", and without a comma the mode is "log".
				String index = content.substring(0, content.length() - 1).trim();
				if (index.startsWith("#"))
					index = index.substring(1);
				String mode = "log";
				if (index.contains(",")) {
					mode = index.substring(index.indexOf(",") + 1);
					index = index.substring(0, index.indexOf(","));
				}
				if (mode.equals("button"))
					appendStackButton(index, true);
				else {
					ArrayList<String> stack = BreakManager.getInstance().getStackTrace(Integer.valueOf(index));
					String lastChar = "";
					try {
						// Reads the last character so the "Stack:" header starts on a new line
						// only when the document does not already end with one.
						if (textPane.getDocument().getLength() > 0)
							lastChar = textPane.getText(textPane.getDocument().getLength() - 1, 1);
					} catch (BadLocationException ex) {
						ex.printStackTrace();
					}
					if (mode.equals("mixed")) {
						if (lastChar.endsWith("\n"))
							appendStyled(">>" + timeFormat.format(new Date()) + " Stack:", true, null, null);
						else
							appendStyled("\n>>" + timeFormat.format(new Date()) + " Stack:", true, null, null);

						// Mixed mode shows only the top frame, bold when it was not in the
						// previous stack, followed by an S# button for the rest.
						if (stack.size() >= 1) {
							String topLine = stack.get(0);
							boolean topHighlight = false;
							if (lastStack != null && lastStack.contains(topLine)) {
								topHighlight = true;
							}
							appendLine("    at " + topLine, false, !topHighlight, false);
						}
						appendStackButton(index, false);
					} else {
						if (lastChar.endsWith("\n"))
							appendStyled(">>" + timeFormat.format(new Date()) + " Stack:\n", true, null, null);
						else
							appendStyled("\n>>" + timeFormat.format(new Date()) + " Stack:\n", true, null, null);

						for (String stackLine : stack) {
							boolean highlight = false;
							if (lastStack != null && lastStack.contains(stackLine)) {
								highlight = true;
							}
							// Full mode lists every frame grey or bold against lastStack, each on
							// its own line.
							appendLine("    at " + stackLine, true, !highlight, true);
						}
						// Only full mode removes the stored stack; button and mixed modes leave it
						// in BreakManager.
						BreakManager.getInstance().removeStackTrace(Integer.valueOf(index));
					}

					lastStack = stack;
				}
			} else if (item.startsWith("<dump:")) {
				String content = item.substring("<dump:".length());
				// "<dump:#5:x>" makes a "V#5:x" button and looks up dump 5; the dump tree goes
				// into logText only, not into the pane.
				String index = content.substring(0, content.length() - 1).trim();
				if (index.startsWith("#")) {
					String id = index.substring(1);
					if (id.endsWith(">"))
						id = id.substring(0, id.length() - 1);
					JButton button = new JButton("V#" + id);
					button.setAlignmentY(0.8f);
					button.addActionListener(dumpListener);
					addComponent(button);
					if (id.indexOf(":") >= 0) {
						id = id.substring(0, id.indexOf(":"));
					}
					VariableNode root = BreakManager.getInstance().getDump(Integer.valueOf(id));
					if (root != null)
						logText.append("\n").append(root.dumpTree(-1)).append("\n");
				}
			} else if (item.startsWith("<logcat:")) {
				// The raw tag goes into logText as it is, not the button label.
				logText.append(item);
				String content = item.substring("<logcat:".length());
				String ref = content.substring(0, content.length() - 1).trim();
				if (ref.startsWith("#")) {
					String rawId = ref.substring(1);
					String name = rawId;
					String scriptPath = "";
					// In "<logcat:#s1:main>", the text after the last colon ("main") names the
					// button and the text before the first colon ("s1") selects the store; with no
					// colon the store name is empty.
					if (rawId.contains(":")) {
						name = rawId.substring(rawId.lastIndexOf(":") + 1);
						scriptPath = rawId.substring(0, rawId.indexOf(":"));
					}
					JButton button = new JButton("L#" + name);
					button.setActionCommand(rawId);
					LogCatStore store = GUI.getLogCatStore(scriptPath);
					if (store != null) {
						EmbeddedPanel logPanel = store.getLogWindow().getEmbeddedPanel();
						if (logPanel != null) {
							String tooltip = logPanel.dbPath;
							if (tooltip == null)
								tooltip = "[Logcat]";
							button.setToolTipText(tooltip + ":" + name);
						}
					}
					button.setAlignmentY(0.8f);
					button.addActionListener(logcatListener);
					addComponent(button);
				}
			} else if (item.startsWith("<link:")) {
				String content = item.substring("<link:".length());
				appendLine(content.substring(0, content.length() - 1), false, false, false);
			} else if (item.startsWith("<inact_link:")) {
				String content = item.substring("<inact_link:".length());
				// Unlike <link:, this passes selected as true, so the label starts grey in
				// STATE_FIRST.
				appendLine(content.substring(0, content.length() - 1), false, false, true);
			} else if (item.startsWith("<time")) {
				SimpleDateFormat now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				appendStyled(now.format(new Date()), false, null, null);
			} else {
				// A null from parseStyledText means plain text; otherwise each styled segment is
				// appended through TextStyles.
				ArrayList<TextSegment> segments = TextStyles.parseStyledText(item);
				if (segments != null) {
					for (TextSegment seg : segments) {
						TextStyles.appendSegment(textPane, seg);
					}
				} else {
					appendStyled(item, false, null, null);
				}
			}
		}
		// The flag adds one newline after all tokens, not one per token.
		if (mask) {
			appendStyled("\n", false, null, null);
		}
	}

	/**
	 * Adds an S# button, with the current time in its label when mask is set, as in
	 * "S#3(12:00:01.000)"; logText receives the label and every frame of the stored stack.
	 */
	void appendStackButton(String stackIndex, boolean mask) {
		String label = "S#" + stackIndex;
		if (mask)
			label = label + "(" + timeFormat.format(new Date()) + ")";

		JButton button = new JButton(label);
		logText.append(label).append("\n");
		button.setAlignmentY(0.8f);
		button.addActionListener(stackListener);
		addComponent(button);
		textPane.revalidate();
		ArrayList<String> stack = BreakManager.getInstance().getStackTrace(Integer.valueOf(stackIndex));
		for (String entry : stack)
			logText.append(entry).append("\n");
	}

	/**
	 * The given logText goes only into the mirror; the button gets no hidden text, so a text
	 * search cannot land on it.
	 */
	public JButton addButton(String label, String logText) {
		JButton button = new JButton(label);
		button.setAlignmentY(0.8f);
		addComponent(button);
		this.logText.append(logText);
		return button;
	}

	private void addComponent(Component comp) {
		textPane.appendComponent(comp);
	}

	/**
	 * The hidden searchable text is the logText argument, not the shown label, so search matches
	 * what the mirror holds.
	 */
	public StatusLabel appendLabel(String label, String logText) {
		StatusLabel link = new StatusLabel(label);
		link.setAlignmentY(0.8f);
		addComponent(link);
		addSegment(logText, link);
		this.logText.append(logText);
		return link;
	}

	private void addSegment(String text, Component comp) {
		try {
			// The start is taken before the insert, so the segment covers exactly the hidden text
			// written on the next line.
			linkSegments.add(new LinkSegment(textPane.getStyledDocument().getLength(), text.length(), comp));
			textPane.getStyledDocument().insertString(textPane.getStyledDocument().getLength(), text, textPane.getStyledDocument().getStyle("invisible"));
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Binary search over segment starts. With segments at 10 (length 5) and 30 (length 4), target
	 * 12 ends with last at the first segment and returns it, target 20 is past its end and gets
	 * null, and target 5 leaves last at -1 and gets null.
	 */
	public LinkSegment segmentAt(int target) {
		int first = 0;
		int last = linkSegments.size() - 1;
		if (last < 0)
			return null;
		LinkSegment segment = null;
		for (; first <= last; ) {
			int middle = (last + first) / 2;
			segment = linkSegments.get(middle);
			if (target == segment.start)
				return linkSegments.get(middle);
			else if (target < segment.start) {
				last = middle - 1;
			} else {
				first = middle + 1;
			}
		}
		// target lies before the first segment
		if (last < 0)
			return null;
		// After the loop, last points at the greatest start below the target, which matches only
		// if the target lies inside that segment.
		segment = linkSegments.get(last);
		if (segment.start <= target && segment.start + segment.length > target)
			return (segment);
		else
			return null;
	}

	/**
	 * Queues a kind-0 entry that flushPending passes to appendFormatted, with tag parsing and an
	 * optional trailing newline.
	 */
	public void enqueueLog(String line, boolean addNewline) {
		HashMap<Integer, Object> item = new HashMap<>();
		item.put(0, 0);
		item.put(1, line);
		item.put(2, addNewline);
		synchronized (pendingLines) {
			pendingLines.add(item);
			if (!flushScheduled) {
				flushTimer.start();
			}
			if (SwingUtilities.isEventDispatchThread()) {
				flushPending();
			} else if (pendingLines.size() > flushThreshold) {
				SwingUtilities.invokeLater(this::flushPending);
			}
		}
	}

	/**
	 * Clears components, text, the mirror, this view's link segments, search state, label targets
	 * and BreakManager state together, so later offsets start again from 0.
	 */
	public void clearLog() {
		// Entries still waiting in pendingLines are not dropped and are printed after the clear.
		textPane.removeAll();
		textPane.setText("");
		textPane.updateUI();
		logText = new StringBuilder();
		BreakManager.getInstance().clearState();
		linkSegments.clear();
		finder.reset();
		labelTargets.clear();
	}

	/**
	 * The mirror and the document are each cut at their own first newline.
	 */
	public void trimFirstLine() {
		String text = logText.toString();
		if (text.contains("\n")) {
			text = text.substring(text.indexOf("\n") + 1);
			logText = new StringBuilder(text);
		}

		// With no newline, pos is -1 and the removal covers nothing. The link segments of the
		// removed line go with it, and the others move up by its length.
		int pos = textPane.getText().indexOf("\n");
		try {
			textPane.getDocument().remove(0, pos + 1);
			// With the newline at 20, segments starting at 0 to 20 are dropped and one at 35 moves
			// to 14.
			linkSegments.removeIf(s -> s.start <= pos);
			for (LinkSegment s : linkSegments) {
				s.start -= pos + 1;
			}
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Last chosen file, used to preselect the folder and name on the next save.
	 */
	String savePath = null;

	public void saveLog() {
		JFileChooser fileChooser = new FileChooser();
		if (savePath != null) {
			File last = new File(savePath);
			fileChooser.setCurrentDirectory(last.getParentFile());
			fileChooser.setSelectedFile(last);
		}
		String[] types = {"txt", "log"};
		FileNameExtensionFilter fileFilter = new FileNameExtensionFilter("Log File(*.txt,*.log)", types);
		fileChooser.setFileFilter(fileFilter);

		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			savePath = fileChooser.getSelectedFile().getAbsolutePath();
			// An existing file is overwritten only when the confirm dialog returns 0.
			if (new File(savePath).exists()) {
				if (OptionDialogs.showConfirmDialog(WindowUtils.findWindow(this),
						GUI.getString("str_msg_file_exist"), GUI.getString("str_confirm"), 0, 3) != 0) {
					return;
				}
			}
			// Writes the mirror, so the saved file includes stack frames and dump trees that
			// appear in the pane only as buttons.
			FileUtil.writeFile(savePath, logText.toString());
			if (OptionDialogs.showConfirmDialog(WindowUtils.findWindow(this),
					GUI.getString("str_msg_view_log_in_explorer"), GUI.getString("str_confirm"), 0, 3) == 0) {
				GUI.openInExplorer(savePath);
			}
		}
	}

	/**
	 * On a miss, searches once more from offset 0 when going backward, or from the last document
	 * offset when going forward.
	 */
	public void searchText(String content, boolean backward) {
		int start = finder.find(content, backward, -1);
		if (start < 0) {
			if (backward)
				finder.find(content, backward, 0);
			else
				finder.find(content, backward, finder.textComponent.getDocument().getLength() - 1);
		}
	}
}
