/*
 * Wraps a syntax-highlighting text area in a panel with a find/replace bar, a line-numbered scroll
 * pane and an extended context menu. The constructor builds the text area, applies the style and
 * theme, and wires listeners. It also registers the panel in a static list of weak references, so
 * updateAllEditorStyle can restyle every live editor. Editor shortcuts reach handlerAccelerator by
 * identifier, which runs fold actions, opens search or replace, calls the help listener or formats
 * the code. For the java, kotlin, smali, C++ and UML styles, parseCodeStruct turns the text into a
 * StructNode tree; setText calls it directly, and modifyUpdateTimerHanlder queues it on the shared
 * thread pool after enough timer ticks.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.AcceleratorManager;
import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.SourceEditorPanel;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.LookAndFeelManager;
import com.lanbevan.gui.Settings;
import com.lanbevan.gui.codeparser.CppStructParser;
import com.lanbevan.gui.codeparser.JasminParser;
import com.lanbevan.gui.codeparser.KotlinParser;
import com.lanbevan.gui.codeparser.ScriptStructParser;
import com.lanbevan.gui.codeparser.SourceParser;
import com.lanbevan.gui.codeparser.StructNode;
import com.lanbevan.gui.codeparser.StructParser;
import com.lanbevan.gui.utils.ReflectionUtils;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelListener;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.AbstractTokenMakerFactory;
import com.lanbevan.gui.textarea.RSyntaxDocument;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaEditorKit.CollapseAllCommentFoldsAction;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaEditorKit.CollapseAllFoldsAction;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaEditorKit.ExpandAllFoldsAction;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaEditorKit.ToggleCurrentFoldAction;
import com.lanbevan.gui.textarea.RSyntaxTextAreaEditorKit.ToggleFullFoldAction;
import org.fife.ui.rsyntaxtextarea.RSyntaxUtilities;
import com.lanbevan.gui.textarea.TextEditorPane;
import org.fife.ui.rsyntaxtextarea.folding.FoldParserManager;
import org.fife.ui.rsyntaxtextarea.folding.QtracePythonFoldParser;
import org.fife.ui.rsyntaxtextarea.folding.UMLFolderParser;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenMakerFactory;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.fife.ui.rtextarea.RecordableTextAction;

import sun.swing.DefaultLookup;

public class CodeEditorPanel  extends JPanel{
	/**
	 * Created by createTextArea during construction; most methods here use it without a null
	 * check, though setText still checks.
	 */
	public TextEditorPane mTextArea;

	/**
	 * Records the style key for parseCodeStruct before applying it to the text area; only the
	 * "text/adb" style also gets the fold listener from SourceEditorPanel.
	 */
	public void setSyntaxEditingStyle(String style) {
		mStyleKey = style;

		mTextArea.setSyntaxEditingStyle(style);
		
		if(style.equals("text/adb")){
			SourceEditorPanel.createFoldListener(mTextArea);
		}
	}

	/**
	 * When true, showSearchToolBar floats the bar even in windows 800 pixels wide or wider.
	 */
	private boolean mSearchBarAlwaysFloat = false;
	FindReplaceBar mSearchToolBar;
	/**
	 * Style key that selects the structure parser in parseCodeStruct; null disables parsing
	 * altogether.
	 */
	String mStyleKey = null;
	/**
	 * Reset to -1 after each parse that does not use the smali parser.
	 */
	int mModifiedPos = -1;
	Timer mModifyUpdateTimer = null;
	/**
	 * Counts ticks of mModifyUpdateTimer; parsing starts once it reaches
	 * MODIFY_UPDATE_TIMER_COUNT, so with the value 2 the second tick triggers it.
	 */
	int mModifyUpdateTimerCount = 0;
	static int MODIFY_UPDATE_TIMER_COUNT = 2;
	/**
	 * Latest parse result, written under the panel's lock in parseCodeStruct.
	 */
	StructNode mStructTree = null;
	private Gutter mGutter;
	RTextScrollPane scrollPane;
	ActionListener mHelpActionListener = null;
	/**
	 * Shared by all panels; supplies shortcut text and tooltips for the context menu items.
	 */
	static AcceleratorManager mAcceleratorManager = AppSettings.appInitializer;
	/**
	 * Captured after the theme is applied, so updateBackGround(true) restores the themed colors
	 * rather than the library defaults.
	 */
	Color mDefaultBgColor = null;
	Color mDefaultCurrentLine = null;

	// 是否在ADB视图模式
	public boolean mViewADBMode = false;
	/**
	 * Set by setupPopMenu when the popup has a copy item; CopyAsRtfMenuListener toggles its
	 * enabled state.
	 */
	public JMenuItem copyAsRtfMenu = null;

	public CodeEditorPanel() {
		this(null);
	}

	/**
	 * Order matters: the text area must exist before the style is set and before FindReplaceBar,
	 * which is bound to it.
	 */
	public CodeEditorPanel(String style) {
		super(new BorderLayout());
		mStyleKey = style;

		createTextArea();

		if (mStyleKey != null) {
			setSyntaxEditingStyle(mStyleKey);
		}

		mSearchToolBar = new FindReplaceBar(mTextArea, new SearchToolBarCallback(this), this);
		// Starts hidden; handlerAccelerator shows it for the search and replace shortcuts.
		mSearchToolBar.hide();

		add(mSearchToolBar, BorderLayout.NORTH);

		scrollPane = new RTextScrollPane(mTextArea, true);
		// The scroll pane's own wheel listeners are removed and handed to ZoomWheelListener, which
		// becomes the only wheel listener registered on the pane.
		MouseWheelListener[] listeners = scrollPane.getMouseWheelListeners();
		for (MouseWheelListener l : listeners) {
			scrollPane.removeMouseWheelListener(l);
		}
		scrollPane.addMouseWheelListener(new ZoomWheelListener(this, listeners));

		mGutter = scrollPane.getGutter();
		add(scrollPane, BorderLayout.CENTER);

		mTextArea.addKeyListener(new EditorKeyListener(this));

		// The dark theme brings its own mark-all color; the light look sets a yellow one here.
		if (LookAndFeelManager.darkTheme) {
			changeToDarkTheme();
		} else {
			mTextArea.setMarkAllHighlightColor(new Color(244, 228, 114));
		}
		mTextArea.setSelectedTextColor(new Color(0xfdfdfd));
		mTextArea.setUseSelectedTextColor(true);

		setupPopMenu();

		mDefaultBgColor = mTextArea.getBackground();
		mDefaultCurrentLine = mTextArea.getCurrentLineHighlightColor();

		mTextArea.addMouseListener(new EditorMouseListener(this));

		// The weak reference keeps the static list from holding closed editors alive; stale
		// entries are pruned in updateAllEditorStyle.
		mCodeEditorList.add(new WeakReference<CodeEditorPanel>(this));

		// Posted to the event queue so the hook runs only after construction has returned.
		SwingUtilities.invokeLater(new CodeEditorCloseHook(this));
	}

	/**
	 * Walks the default popup: each submenu is opened through its JPopupMenu child, and fold
	 * action items there get their shortcut appended to their text. Every other top-level element
	 * is treated as a JMenuItem; the copy item is recognised by the class name at the start of its
	 * action's toString.
	 */
	void setupPopMenu() {
		JPopupMenu popupMenu = mTextArea.getPopupMenu();
		MenuElement[] menus = popupMenu.getSubElements();
		for (MenuElement merchantMenu : menus) {
			if (merchantMenu instanceof JMenu) {
				MenuElement[] menus2 = merchantMenu.getSubElements();
				for (MenuElement display : menus2) {
					if (display instanceof JPopupMenu) {
						MenuElement[] menus3 = display.getSubElements();
						for (MenuElement merchant : menus3) {
							if (merchant instanceof JMenuItem) {
								Action action = ((JMenuItem) merchant).getAction();
								if (action instanceof ToggleCurrentFoldAction) {
									mAcceleratorManager.appendShortcutToText(((JMenuItem) merchant),
											AcceleratorManager.TYPE_SCRIPT_EDITOR, "script_editor_toggle_current");
								} else if (action instanceof ToggleFullFoldAction) {
									mAcceleratorManager.appendShortcutToText(((JMenuItem) merchant),
											AcceleratorManager.TYPE_SCRIPT_EDITOR, "script_editor_toggle_full");
								} else if (action instanceof CollapseAllCommentFoldsAction) {
									mAcceleratorManager.appendShortcutToText(((JMenuItem) merchant),
											AcceleratorManager.TYPE_SCRIPT_EDITOR, "script_editor_collapse_all_comments");
								} else if (action instanceof ExpandAllFoldsAction) {
									mAcceleratorManager.appendShortcutToText(((JMenuItem) merchant),
											AcceleratorManager.TYPE_SCRIPT_EDITOR, "script_editor_expand_all_folds");
								} else if (action instanceof CollapseAllFoldsAction) {
									mAcceleratorManager.appendShortcutToText(((JMenuItem) merchant),
											AcceleratorManager.TYPE_SCRIPT_EDITOR, "script_editor_collapses_all_folds");
								}
							}
						}
					}
				}
			} else {
				// Copy
				if (((JMenuItem)merchantMenu).getAction().toString().startsWith("org.fife.ui.rtextarea.RTextAreaEditorKit$CopyAction")) {
					JMenuItem copyAsRtf = new JMenuItem(GUI.getString("menu_copy_as_rtf"));
					copyAsRtf.setAction(SourceEditorPanel.copyRtfAction);
					copyAsRtf.addActionListener(new CopyTextListener((this)));
					copyAsRtfMenu = copyAsRtf;

					// Inserting at index + 1 keeps the new item directly below Copy, so with Copy
					// at index 3 it lands at 4.
					int index = popupMenu.getComponentIndex((Component) merchantMenu);
					popupMenu.insert(copyAsRtf, index + 1);
				}
			}
		}

		if (mViewADBMode) {
			changeToADBViewPopMenu();
		}
		popupMenu.addSeparator();

		// Runs the shared formatCodeAction; the tooltip shows the format shortcut.
		JMenuItem formatCode = new JMenuItem(GUI.getString("str_format_code"));
		mAcceleratorManager.setTooltip(formatCode, AcceleratorManager.TYPE_SCRIPT_EDITOR, "script_editor_format_code");
		formatCode.setAction(SourceEditorPanel.formatCodeAction);
		formatCode.addActionListener(new ClearTextListener(this));
		popupMenu.add(formatCode);

		JCheckBoxMenuItem wrapLine = new JCheckBoxMenuItem(GUI.getString("str_wrap_line"));
		mAcceleratorManager.setTooltip(wrapLine, AcceleratorManager.TYPE_SCRIPT_EDITOR, "script_editor_wrap_line");
		// The checkbox starts in step with the wrap state that updateEditorStyle set.
		wrapLine.setSelected(mTextArea.getLineWrap());
		wrapLine.addActionListener(new LineWrapToggleListener(this, wrapLine));
		popupMenu.add(wrapLine);

		popupMenu.addPopupMenuListener(new CopyMenuPopupListener(this));
	}

	/**
	 * Rebuilds the popup for the ADB view. Fold toggle, expand-all and collapse-all items move to
	 * the top level of a new menu, comment collapse is dropped, and every other item goes into a
	 * command submenu placed first. Adding a Swing component to a new parent removes it from the
	 * old one, so items are moved, not copied.
	 */
	protected void changeToADBViewPopMenu() {
		JPopupMenu popupMenu = mTextArea.getPopupMenu();
		JPopupMenu newMenu = new JPopupMenu("Menu");
		newMenu.addSeparator( );

		JMenu debugMenu = new JMenu(GUI.getString("str_editor_command"));
		MenuElement[] menus;

		// Edit -> Copy, Paste .....
		menus = popupMenu.getSubElements();

		boolean separator = false;
		for (MenuElement merchantMenu : menus) {
			if (merchantMenu instanceof JMenu) {
				debugMenu.addSeparator();
				MenuElement[] menus2 = merchantMenu.getSubElements();
				// Takes each submenu's first child to be its popup, as in the default menu.
				MenuElement[] menus3 = ((JPopupMenu) menus2[0]).getSubElements();

				for (MenuElement menu : menus3) {
					if (menu instanceof JMenu) {
						debugMenu.add((JMenu) menu);
					} else if (menu instanceof JMenuItem) {
						Action action = ((JMenuItem) menu).getAction();

						if (action instanceof ToggleCurrentFoldAction) {
							newMenu.add(((JMenuItem) menu));
						} else if (action instanceof ToggleFullFoldAction) {
							newMenu.add(((JMenuItem) menu));
						} else if (action instanceof CollapseAllCommentFoldsAction) {
							// left out of the ADB view menu
						} else if (action instanceof ExpandAllFoldsAction) {
							newMenu.add(((JMenuItem) menu));
						} else if (action instanceof CollapseAllFoldsAction) {
							newMenu.add(((JMenuItem) menu));
						} else {
							debugMenu.add(((JMenuItem) menu));
						}
					}
				}
			} else {
				if (separator) {
					debugMenu.addSeparator();
					separator = false;
				}
				debugMenu.add(((JMenuItem) merchantMenu));
			}
		}

		// Refreshes the copy-as-RTF item's enabled state each time the command submenu opens.
		debugMenu.addMenuListener(new CopyAsRtfMenuListener(this));
		newMenu.insert(debugMenu, 0);

		// remove old menu, add new menu
		mTextArea.setPopupMenu(newMenu);
	}

	/**
	 * Returns the zero-based line of a document offset, or -1 when the offset lies outside the
	 * document.
	 */
	public int getLine(int off) {
		try {
			int line = mTextArea.getLineOfOffset(off);
			return line;
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns true for the handled identifiers and false for any other. Most fold actions are read
	 * by reflection as static fields of the text area's superclass; a missing field yields null
	 * and the shortcut then does nothing.
	 */
	boolean handlerAccelerator(String identifier) {
		switch (identifier) {
		case "script_editor_toggle_current": {
			RecordableTextAction toggleCurrentFoldAction = (RecordableTextAction) ReflectionUtils
					.getStaticFieldValue(mTextArea.getClass().getSuperclass(), "toggleCurrentFoldAction");
			if (toggleCurrentFoldAction != null) {
				toggleCurrentFoldAction
						.actionPerformed(new ActionEvent(mTextArea, 0, "Toggle Current Fold"));
			}
		}
			break;
		case "script_editor_toggle_full": {
			// This action is a public static on TextEditorPane, so no reflection is needed here.
			RecordableTextAction toggleFullFoldAction = TextEditorPane.toggleFullFoldAction;
			if (toggleFullFoldAction != null) {
				toggleFullFoldAction
						.actionPerformed(new ActionEvent(mTextArea, 0, "Toggle Full Fold"));
			}
			break;
		}
		case "script_editor_collapse_all_comments": {
			RecordableTextAction collapseAllCommentFoldsAction = (RecordableTextAction) ReflectionUtils
					.getStaticFieldValue(mTextArea.getClass().getSuperclass(), "collapseAllCommentFoldsAction");
			if (collapseAllCommentFoldsAction != null) {
				collapseAllCommentFoldsAction.actionPerformed(
						new ActionEvent(mTextArea, 0, "Collapse All Comments"));
			}
			break;
		}
		case "script_editor_collapses_all_folds": {
			RecordableTextAction collapseAllFoldsAction = (RecordableTextAction) ReflectionUtils
					.getStaticFieldValue(mTextArea.getClass().getSuperclass(), "collapseAllFoldsAction");
			if (collapseAllFoldsAction != null) {
				collapseAllFoldsAction
						.actionPerformed(new ActionEvent(mTextArea, 0, "Collapse All Folds"));
			}
			break;
		}
		case "script_editor_expand_all_folds": {
			RecordableTextAction expandAllFoldsAction = (RecordableTextAction) ReflectionUtils
					.getStaticFieldValue(mTextArea.getClass().getSuperclass(), "expandAllFoldsAction");
			if (expandAllFoldsAction != null) {
				expandAllFoldsAction
						.actionPerformed(new ActionEvent(mTextArea, 0, "Expand All Folds"));
			}
			break;
		}
		case "script_editor_search": {
			mSearchToolBar.openFind();
			showSearchToolBar();
			break;
		}
		case "script_editor_replace": {
			mSearchToolBar.openReplace();
			showSearchToolBar();
			break;
		}
		case "script_editor_help": {
			// The event source is an empty string; the identifier is passed as the command.
			mHelpActionListener.actionPerformed(new ActionEvent("", 0, identifier));
			break;
		}
		case "script_editor_format_code": {
			SourceEditorPanel.formatDocument(mTextArea, null);
			break;
		}
		default: {
			return false;
		}
		}
		return true;
	}

	public void setSearchBarAlwaysFloat(boolean bFloat) {
		mSearchBarAlwaysFloat = bFloat;
	}

	/**
	 * Uses the window holding the panel: below 800 pixels wide, or when always-float is set, the
	 * bar floats at the panel's top-left screen point through BasicToolBarUI; otherwise it is
	 * added back above the text area.
	 */
	void showSearchToolBar() {
		// Show the toolbar. If the window is too small, we float it above
		// this text area.
		Dimension size = WindowUtils.findWindow(CodeEditorPanel.this).getSize();
		if (size.getWidth() < 800 || mSearchBarAlwaysFloat) {
			Point pt = getLocationOnScreen();
			((javax.swing.plaf.basic.BasicToolBarUI) mSearchToolBar.getUI()).setFloatingLocation(pt.x, pt.y);
			((javax.swing.plaf.basic.BasicToolBarUI) mSearchToolBar.getUI()).setFloating(true, pt);
		} else {
			Point pt = getLocationOnScreen();
			add(mSearchToolBar, BorderLayout.NORTH);
		}
	}

	/**
	 * Each replacement reparses the structure tree at once, on the calling thread.
	 */
	public void setText(String code) {
		if(mTextArea == null){
			return;
		}
		
		mTextArea.setText(code);
		parseCodeStruct();

	}

	public String getText() {
		return mTextArea.getText();
	}

	/**
	 * Sets mTextArea first because updateEditorStyle reads the field, not the local variable.
	 */
	private TextEditorPane createTextArea() {
		TextEditorPane textArea = new TextEditorPane();
		mTextArea = textArea;
		textArea.setTabSize(3);
		textArea.setCaretPosition(0);
		textArea.requestFocusInWindow();
		textArea.setMarkOccurrences(true);
		textArea.setCodeFoldingEnabled(true);
		textArea.setClearWhitespaceLinesEnabled(false);
		textArea.setBracketMatchingEnabled(true);

		updateEditorStyle();

		// Mappings go into the shared default factory and fold manager, so every panel registers
		// the same styles again and all editors see them.
		AbstractTokenMakerFactory atmf = (AbstractTokenMakerFactory) TokenMakerFactory.getDefaultInstance();
		atmf.putMapping("text/smali", "com.lanbevan.gui.SmaliTokenMaker");
		atmf.putMapping("text/adb", "com.lanbevan.gui.ADBTokenMaker");
		atmf.putMapping("text/kotlin", "com.lanbevan.gui.KotlinTokenMaker");
		atmf.putMapping("text/uml", "com.lanbevan.gui.UMLTokenMaker");
		FoldParserManager.get().addFoldParserMapping("text/adb", new QtracePythonFoldParser());
		FoldParserManager.get().addFoldParserMapping("text/uml", new UMLFolderParser());

		// The document is cast to the application's RSyntaxDocument, which gets a
		// ParserDocumentClient built from this panel as its preset keyword manager.
		RSyntaxDocument document = (RSyntaxDocument) textArea.getDocument();
		document.setPresetKeyWordManager(new ParserDocumentClient(this));

		return textArea;
	}

	// 跳转到指定行
	public void gotoLine(int line) {
		// The line is zero-based and negative values are ignored; selecting an empty range at the
		// line start just moves the caret there.
		try {
			if (line < 0) {
				return;
			}
			int pos = mTextArea.getLineStartOffset(line);
			mTextArea.select(pos, pos);
			mTextArea.revalidate();
			adjustEditView(line, pos);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scrolling is posted to the event queue, so it runs after the layout requested by revalidate
	 * in gotoLine.
	 */
	private void adjustEditView(int line, int pos) {
		SwingUtilities.invokeLater(new ScrollToLineTask(CodeEditorPanel.this, line, pos));
	}
	

	static ArrayList<WeakReference<CodeEditorPanel>> mCodeEditorList = new ArrayList<WeakReference<CodeEditorPanel>>();

	
	/**
	 * Dead references are gathered first and removed after the loop, because removing them during
	 * a for-each would throw ConcurrentModificationException.
	 */
	public static void updateAllEditorStyle() {
		ArrayList <WeakReference<CodeEditorPanel>> deleteList = new ArrayList <WeakReference<CodeEditorPanel>>( );
		
		for (WeakReference<CodeEditorPanel> ref : mCodeEditorList) {
			CodeEditorPanel editor = ref.get();
			if(editor == null){
				deleteList.add(ref);
				continue;
			}
			editor.updateEditorStyle();
		}

		mCodeEditorList.removeAll(deleteList);
	}

	/**
	 * Removes every entry that points at this panel, using the same two-pass removal as
	 * updateAllEditorStyle.
	 */
	public void unregistCodeEditor() {
		ArrayList <WeakReference<CodeEditorPanel>> deleteList = new ArrayList <WeakReference<CodeEditorPanel>>( );
		for (WeakReference<CodeEditorPanel> ref : mCodeEditorList) {
			CodeEditorPanel editor = ref.get();
			if(editor == this){
				deleteList.add(ref);
			}
		}
		
		mCodeEditorList.removeAll(deleteList);		
	}

	/**
	 * Reads editor flags, font and tab settings from the global Settings and AppSettings; it runs
	 * at creation and again for every live panel from updateAllEditorStyle.
	 */
	void updateEditorStyle() {
		
		mTextArea.setLineWrap(Settings.getInstance().enableSound);
		mTextArea.setWhitespaceVisible(Settings.getInstance().darkMode);
		mTextArea.setEOLMarkersVisible(Settings.getInstance().startMinimized);
		mTextArea.setFont(GUI.editorFont);
		mTextArea.setTabsEmulated(AppSettings.autoReplaceTab);
		mTextArea.setTabSize(AppSettings.editorTabSize);
	}

	/**
	 * Starts from the bundled dark theme and overrides the current line, mark-all, selection and
	 * four comment colors before applying it; if the load fails, the default look stays.
	 */
	private void changeToDarkTheme() {
		try {
			org.fife.ui.rsyntaxtextarea.Theme theme = org.fife.ui.rsyntaxtextarea.Theme
					.load(getClass().getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/dark.xml"));

			theme.currentLineHighlight = new Color(0x003648);
			// 搜索所有高亮
			theme.markAllHighlightColor = new Color(43, 87, 67);

			// The selection background follows the look-and-feel's tree selection color for this
			// panel.
			theme.selectionBG = DefaultLookup.getColor(CodeEditorPanel.this, ui, "Tree.selectionBackground");

			Color fgColor = new Color(0x7D8281);
			theme.scheme.getStyle(Token.COMMENT_DOCUMENTATION).foreground = fgColor;
			theme.scheme.getStyle(Token.COMMENT_MULTILINE).foreground = fgColor;
			theme.scheme.getStyle(Token.COMMENT_MARKUP).foreground = fgColor;
			theme.scheme.getStyle(Token.COMMENT_EOL).foreground = fgColor;
			theme.apply(mTextArea);
			mTextArea.revalidate();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Finds the word under the caret from the caret line's tokens. When the caret sits just after
	 * a word, the token at the caret is null or a non-word char, so it retries one position left,
	 * but not before the line start. With bWithClass it walks back over "." tokens, so a caret in
	 * bar of "a.foo.bar" gives "a.foo.bar".
	 */
	public String getCurrentTextByToken(RSyntaxTextArea textArea, boolean bWithClass) {
		int currentLine = textArea.getCaretLineNumber();
		Token tokenList = textArea.getTokenListForLine(currentLine);
		int caretPosition = textArea.getCaret().getDot();

		Token token = RSyntaxUtilities.getTokenAtOffset(tokenList, caretPosition);
		if (token == null || RSyntaxUtilities.isNonWordChar(token)) {
			try {
				caretPosition--;
				int at = textArea.getLineStartOffset(currentLine);

				if (caretPosition >= at) {
					token = RSyntaxUtilities.getTokenAtOffset(tokenList, caretPosition);
				}
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}

		String methodName = "";
		if (token != null) {
			methodName = token.getLexeme();

			if (!bWithClass) {
				return methodName;
			}

			// prepend qualifiers separated by "." before the token
			while (true) {
				// Takes the token ending just before the current one; when that is a dot, the
				// token before the dot is prepended.
				Token prev = RSyntaxUtilities.getTokenAtOffset(tokenList, token.getOffset() - 1);
				if (prev != null && prev.getLexeme().compareToIgnoreCase(".") == 0) {

					token = RSyntaxUtilities.getTokenAtOffset(tokenList, prev.getOffset() - 1);
					if (token == null) {
						break;
					}
					methodName = token.getLexeme() + "." + methodName;
				} else {
					break;
				}
			}
		}
		return methodName;
	}

	String getCurrentText(boolean bWithClass) {
		String function = "";
		// 如果有选择了就根据选择的来
		String selectedText = mTextArea.getSelectedText();
		if (selectedText != null && !selectedText.isEmpty()) {
			return selectedText;
		}

		function = getCurrentTextByToken(mTextArea, bWithClass);
		if (function == null) {
			return "";
		}

		if (function.compareTo("null") == 0) {
			function = "";
		}

		function = function.trim();
		if (function.indexOf("//") >= 0) {
			function = function.substring(0, function.indexOf("//"));
		}

		if (function.indexOf("/*") >= 0) {
			function = function.substring(0, function.indexOf("/*"));
		}

		if (function.trim().startsWith("*")) {
			function = "";
		}

		if (function.length() == 1) {
			char ch = function.charAt(0);
			if (ch < 'a' || ch > 'z') {
				if (ch < 'A' || ch > 'Z') {
					function = "";
				}
			}
		}

		return function;
	}

	/**
	 * Runs on each tick of mModifyUpdateTimer, which must be non-null here. With
	 * MODIFY_UPDATE_TIMER_COUNT at 2, the second tick stops and drops the timer and queues a parse
	 * on the shared thread pool.
	 */
	public void modifyUpdateTimerHanlder() {
		mModifyUpdateTimerCount += 1;
		if (mModifyUpdateTimerCount >= MODIFY_UPDATE_TIMER_COUNT) {
			mModifyUpdateTimer.stop();
			mModifyUpdateTimer = null;
			SystemUtils.threadPool.execute(new ParseCodeStructTask(this));
		}
	}

	/**
	 * Chooses the parser and file name from mStyleKey; other styles, including text/adb, get no
	 * parser and return without touching the tree. The parse and the state reset run under the
	 * panel's lock, since a parse can also be queued on the thread pool.
	 */
	final void parseCodeStruct() {
		String name = null;
		StructParser parser = null;
		if (mStyleKey == null) {
			return;
		}

		if (mStyleKey.compareTo("text/smali") == 0) {
			name = "code.smali";
			parser = new JasminParser();

		} else if (mStyleKey.compareTo(RSyntaxTextArea.SYNTAX_STYLE_JAVA) == 0) {
			name = "code.java";
			parser = new SourceParser();
		} else if (mStyleKey.compareTo("text/kotlin") == 0) {
			name = "code.kt";
			parser = new KotlinParser();
		} else if (mStyleKey.compareTo(RSyntaxTextArea.SYNTAX_STYLE_CPLUSPLUS) == 0) {
			name = "code.cpp";
			parser = new CppStructParser();
		} else if (mStyleKey.compareTo("text/uml") == 0) {
			name = "code.uml";
			parser = new ScriptStructParser();
		}
		synchronized (CodeEditorPanel.this) {
			if (parser == null || name == null) {
				return;
			}

			mStructTree = parser.parseStructNode(name, mTextArea.getText());
			// For every parser except the smali one, the pending edit position and tick count are
			// reset and the area repaints to show the new tree.
			if (parser instanceof JasminParser == false) {
				mModifiedPos = -1;
				mModifyUpdateTimerCount = 0;
				mTextArea.repaint();
			}
		}
	}

	/**
	 * false disables the area and paints the text, gutter and current line one flat gray; true
	 * restores the colors captured in the constructor and re-enables it.
	 */
	public void updateBackGround(boolean bEnable) {
		if (bEnable) {
			mTextArea.setBackground(mDefaultBgColor);
			mGutter.setBackground(mDefaultBgColor);
			mTextArea.setCurrentLineHighlightColor(mDefaultCurrentLine);
			mTextArea.setEnabled(true);
		} else {
			mTextArea.setEnabled(false);
			if (LookAndFeelManager.darkTheme) {
				mTextArea.setBackground(new Color(48, 48, 48));
				mGutter.setBackground(new Color(48, 48, 48));
				mTextArea.setCurrentLineHighlightColor(new Color(48, 48, 48));
			} else {
				mTextArea.setBackground(Color.LIGHT_GRAY);
				mGutter.setBackground(Color.LIGHT_GRAY);
				mTextArea.setCurrentLineHighlightColor(Color.LIGHT_GRAY);
			}
		}
	}

	/**
	 * Must be set before the help shortcut fires, because handlerAccelerator calls it directly.
	 */
	public void setHelpActionListener(ActionListener listener) {
		mHelpActionListener = listener;
	}
	
}
