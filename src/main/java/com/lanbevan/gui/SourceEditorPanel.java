package com.lanbevan.gui;

import com.lanbevan.debug.AppConfig;
import com.lanbevan.debug.DebuggerException;
import com.lanbevan.debug.RequestGroup;
import com.lanbevan.gui.RemoteCodeSearch.RemoteSearchItem;
import com.lanbevan.gui.RemoteCodeSearch.RemoteServerConfigure;
import com.lanbevan.gui.codeparser.LineParserBase;
import com.lanbevan.gui.codeparser.CppStructParser;
import com.lanbevan.gui.codeparser.JavaDocHelper;
import com.lanbevan.gui.codeparser.SourceParser;
import com.lanbevan.gui.codeparser.KotlinParser;
import com.lanbevan.gui.codeparser.JasminParser;
import com.lanbevan.gui.codeparser.StructNode;
import com.lanbevan.gui.codeparser.StructParser;
import com.lanbevan.gui.codeparser.ScriptStructParser;
import com.lanbevan.gui.variables.EvaluateDialog;
import com.lanbevan.gui.textarea.GutterWrap;
import com.lanbevan.gui.uml.UmlTraceManager;
import com.lanbevan.gui.ui.CheckableItem;
import com.lanbevan.gui.ui.SelectDialog;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.ui.SplitTabPane;
import com.lanbevan.gui.ui.ScriptFileManager;
import com.lanbevan.gui.ui.FindBar;
import com.lanbevan.gui.ui.SortableItem;
import com.lanbevan.gui.ui.MessageDialog;
import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.utils.FtpTransfer;
import com.lanbevan.gui.utils.TextComponentHelper;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.ReflectionUtils;
import com.lanbevan.gui.utils.SftpClient;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.plugin.PluginManager;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.tools.doclets.formats.html.JavaDocNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.Sides;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

import org.fife.ui.rsyntaxtextarea.AbstractTokenMakerFactory;
import com.lanbevan.gui.textarea.RSyntaxDocument;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import com.lanbevan.gui.textarea.RSyntaxTextAreaEditorKit;
import org.fife.ui.rsyntaxtextarea.RSyntaxUtilities;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rsyntaxtextarea.SyntaxScheme;
import com.lanbevan.gui.textarea.TextEditorPane;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenMakerFactory;
import org.fife.ui.rsyntaxtextarea.folding.DefaultFoldManager;
import org.fife.ui.rsyntaxtextarea.folding.Fold;
import org.fife.ui.rsyntaxtextarea.folding.FoldParserManager;
import org.fife.ui.rsyntaxtextarea.folding.QtracePythonFoldParser;
import org.fife.ui.rsyntaxtextarea.folding.UMLFolderParser;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.GutterIconInfo;
import org.fife.ui.rtextarea.IconRowHeader;
import org.fife.ui.rtextarea.RTATextTransferHandler;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.fife.ui.rtextarea.RecordableTextAction;
import org.fife.ui.rtextarea.SearchEngine;

import sun.swing.DefaultLookup;

public class SourceEditorPanel extends JPanel implements HyperlinkListener, SyntaxConstants {

    private AppConfig vm;
    private StackController stackController;
    SourceIndex sourceLocator;
    public String displayName;
    private FrameState breakRequestFactory;
    public SplitTabPane statusBar = null;
    private RTextScrollPane scrollPane;

    public TextEditorPane textArea;

    private Gutter gutter;

    IconRowHeader iconRowHeader = null;

    public String filePath = null;

    String sourcePath = null;

    public static int MODE_JAVA = 0;
    public static int MODE_SMALI = 1;
    public static int MODE_KOTLIN = 2;
    public static int MODE_UML = 3;
    public static int MODE_OTHER = 4;

    int viewMode = MODE_JAVA;

    public static ImageIcon bookmarkIcon = null;
    public static ImageIcon breakIcon = null;
    public static ImageIcon disableBreakIcon = null;
    public static ImageIcon breakBookmarkIcon = null;
    public static ImageIcon disableBreakBookmarkIcon = null;

    StructNode structRoot = null;
    String rootLabel = null;

    JasminParser structParser = null;

    BreakpointGutter gutterTracker = null;

    BookmarkDialog bookmarkDialog = null;

    JMenuItem umlEditorItem, runToCurrentItem, evaluateItem, dumpVariableItem, logcatSearchItem, removeBreakItem, breakLineItem, syncSourceTreeItem;

    JMenu pluginMenu = null;

    long lastModified = 0;

    public boolean loading = false;

    public HashSet<ActionListener> actionListeners = new HashSet<>();

    public boolean readOnlyCopy = false;

    FindBar findBar;
    BreakpointEventHandler sourceListener = null;

    int textLength = 0;
    int textHash = ("").hashCode();
    String encoding = AppSettings.defaultFileEncode;

    static AcceleratorManager keyBindings = AppSettings.appInitializer;

    JMenuItem spareItem = null;

    JMenuItem copyMenuItem = null;

    public static RecordableTextAction formatCodeAction = new FormatCodeAction(GUI.getString("str_format_code"));

    public static RecordableTextAction copyRtfAction = new CopyAsRtfAction(GUI.getString("menu_copy_as_rtf"));

    int lastHighlightLine = -1;


    Timer refreshTimer = null;

    int retryCount = 0;

    static int maxRetries = 2;

    boolean suppressAutoIndent = true;

    PropertyChangeListener foldListener = null;

    static ArrayList<RequestGroup> tempRequests = new ArrayList<>();

    Runnable pendingAction = null;

    private static ThreadLocal<Integer> openResult = new ThreadLocal<Integer>();

    String pendingPath = null;
    String pendingLine = null;

    String fallbackSymbol = null;

    boolean remoteFile = false;
    boolean remoteLoading = false;
    String remoteVersion = "";

    String cachePath = "";

    String qualifiedName = "";

    static HashMap<String, String> HASH1 = new HashMap<>(),
            HASH2 = new HashMap<>();

    static {
        HASH1.put(".sql", "text/sql");
        HASH1.put(".java", "text/java");
        HASH2.put("text/java", ".java");
        HASH1.put(".groovy", "text/groovy");
        HASH1.put(".class", "text/java");
        HASH1.put(".kt", "text/kotlin");
        HASH1.put(".aidl", "text/java");
        HASH1.put(".hidl", "text/java");
        HASH1.put(".gradle", "text/java");
        HASH1.put(".smali", "text/smali");
        HASH1.put(".uml", "text/uml");
        HASH2.put("text/uml", ".uml");
        HASH1.put(".puml", "text/uml");
        HASH1.put(".cpp", "text/cpp");
        HASH2.put("text/cpp", ".cpp");
        HASH1.put(".cc", "text/cpp");
        HASH1.put(".c", SyntaxConstants.SYNTAX_STYLE_C);
        HASH2.put(SyntaxConstants.SYNTAX_STYLE_C, ".c");
        HASH1.put(".h",  SyntaxConstants.SYNTAX_STYLE_C);
        HASH1.put(".thrift",  SyntaxConstants.SYNTAX_STYLE_C);
        HASH1.put(".hpp", "text/cpp");
        HASH1.put(".xml",  SyntaxConstants.SYNTAX_STYLE_XML);
        HASH2.put(SyntaxConstants.SYNTAX_STYLE_XML,".xml");
        HASH1.put(".plf",  SyntaxConstants.SYNTAX_STYLE_XML);
        HASH1.put(".asm", "text/asm");
        HASH1.put(".html",  SyntaxConstants.SYNTAX_STYLE_HTML);
        HASH2.put(SyntaxConstants.SYNTAX_STYLE_HTML, ".html");
        HASH1.put(".htm",  SyntaxConstants.SYNTAX_STYLE_HTML);
        HASH1.put(".hsc",  SyntaxConstants.SYNTAX_STYLE_HTML);
        HASH1.put(".shtml",  SyntaxConstants.SYNTAX_STYLE_HTML);
        HASH1.put(".mk",  SyntaxConstants.SYNTAX_STYLE_MAKEFILE);
        HASH2.put(SyntaxConstants.SYNTAX_STYLE_MAKEFILE, ".mk");
        HASH1.put(".mak",  SyntaxConstants.SYNTAX_STYLE_MAKEFILE);
        HASH1.put(".makefile",  SyntaxConstants.SYNTAX_STYLE_MAKEFILE);
        HASH1.put(".bp",  SyntaxConstants.SYNTAX_STYLE_JAVASCRIPT);
        HASH1.put(".bat",  SyntaxConstants.SYNTAX_STYLE_WINDOWS_BATCH);
        HASH1.put(".sh",  SyntaxConstants.SYNTAX_STYLE_UNIX_SHELL);
        HASH2.put(SyntaxConstants.SYNTAX_STYLE_UNIX_SHELL, ".sh");
        HASH1.put(".bash",  SyntaxConstants.SYNTAX_STYLE_UNIX_SHELL);
        HASH1.put(".rc",  SyntaxConstants.SYNTAX_STYLE_UNIX_SHELL);
        HASH1.put(".py",  SyntaxConstants.SYNTAX_STYLE_PYTHON);
        HASH1.put(".adb", "text/adb");
        HASH1.put(".php",  SyntaxConstants.SYNTAX_STYLE_PHP);
        HASH1.put(".pl",  SyntaxConstants.SYNTAX_STYLE_PERL);
        HASH1.put(".css",  SyntaxConstants.SYNTAX_STYLE_CSS);
        HASH1.put(".cs",  SyntaxConstants.SYNTAX_STYLE_CSHARP);
        HASH1.put(".ini",  SyntaxConstants.SYNTAX_STYLE_INI);
        HASH2.put(SyntaxConstants.SYNTAX_STYLE_INI, ".ini");
        HASH1.put(".properties",  SyntaxConstants.SYNTAX_STYLE_INI);
        HASH1.put(".te",  SyntaxConstants.SYNTAX_STYLE_INI);
        HASH1.put(".prop",  SyntaxConstants.SYNTAX_STYLE_INI);
        HASH1.put(".scfg",  SyntaxConstants.SYNTAX_STYLE_INI);
        HASH1.put(".cfg",  SyntaxConstants.SYNTAX_STYLE_INI);
        HASH1.put(".json", "text/json");
        HASH1.put(".jsp",  SyntaxConstants.SYNTAX_STYLE_JSP);
        HASH1.put(".scala", "text/scala");
        HASH1.put(".lua",  SyntaxConstants.SYNTAX_STYLE_LUA);
        HASH1.put(".tcl",  SyntaxConstants.SYNTAX_STYLE_TCL);
        HASH1.put(".yml", "text/yaml");
        HASH1.put(".rb",  SyntaxConstants.SYNTAX_STYLE_RUBY);
        HASH1.put(".go",  SyntaxConstants.SYNTAX_STYLE_JAVASCRIPT);
        HASH1.put(".js", SyntaxConstants.SYNTAX_STYLE_JAVASCRIPT);
        HASH2.put(SyntaxConstants.SYNTAX_STYLE_JAVASCRIPT, ".js");
    }

    static int nextFileId = 1;
    int fileId = 1;
    public static boolean reloadOnChange = true, autoSaveOnClose = false;
    public static int lastMode = 0;


    public SourceEditorPanel(VmSession run) {

        super(new BorderLayout());

        this.vm = run.getVm();
        this.sourceLocator = run.getWatcher();

        this.stackController = run.getEvaluator();

        breakRequestFactory = GUI.frameState;

        this.sourceListener = new BreakpointEventHandler(this);
        stackController.addEventListener(sourceListener);
        vm.addEventListener(sourceListener);

        textArea = createEditor();

        initDropTarget();

        if(AppSettings.getInstance().startupMode == 1) {
            textArea.setSyntaxEditingStyle(SYNTAX_STYLE_PYTHON);
        }

        textArea.setBracketMatchingEnabled(true);
        this.setWrapFont(textArea, GUI.editorFont);
        textArea.revalidate();

        applyWrapSettings();

        applyEolSettings();

        scrollPane = new RTextScrollPane(textArea, true);

        MouseWheelListener mouseWheelListeners[] = scrollPane.getMouseWheelListeners();

        for(MouseWheelListener mouseWheelListener : mouseWheelListeners) {
            scrollPane.removeMouseWheelListener(mouseWheelListener);
        }

        scrollPane.addMouseWheelListener(new ZoomWheelListener(this, mouseWheelListeners));

        gutter = scrollPane.getGutter();

        if(bookmarkIcon == null) {
            bookmarkIcon = new ImageIcon(this.getClass().getResource("images/bookmark.png"));
            breakIcon = new ImageIcon(this.getClass().getResource("images/break.png"));
            disableBreakIcon = new ImageIcon(this.getClass().getResource("images/disable_break.png"));
            breakBookmarkIcon = new ImageIcon(this.getClass().getResource("images/breakbookmark.png"));
            disableBreakBookmarkIcon = new ImageIcon(this.getClass().getResource("images/disablebreakbookmark.png"));
        }

        scrollPane.setIconRowHeaderEnabled(true);

        findBar = new FindBar(textArea, new EditorCallbackAdapter(this), this);
        this.add(findBar, BorderLayout.NORTH);

        findBar.hide();

        this.add(scrollPane);

        buildMenus();

        if (LookAndFeelManager.darkTheme) {
            this.applyDarkTheme();
        } else {
            if (LookAndFeelManager.editorThemeStream != null) {
                try {
                    this.applyTheme(Theme.load(LookAndFeelManager.editorThemeStream));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            textArea.setMarkAllHighlightColor(new Color(0xf4, 0xe4, 0x72));
        }

        textArea.setSelectedTextColor(new Color(0xfd, 0xfd, 0xfd));
        textArea.setUseSelectedTextColor(true);

        textArea.setMarkOccurrencesDelay(100);
        textArea.setMarkOccurrencesColor(ThemeColors.occurrencesBackground);

        textArea.addMouseListener(new EditorMouseListener(this));

        textArea.addKeyListener(new EditorKeyListener(this));

        textArea.getDocument().addDocumentListener(new EditorDocumentListener(this));

        textArea.addPropertyChangeListener(new DirtyPropertyListener(this));

        applyTabSettings();

        textArea.addCaretListener(new CaretChangeListener(this));

        FocusHandler focusHandler = new FocusHandler(this);
        textArea.addFocusListener(focusHandler);
        findBar.addFocusHandler(focusHandler);

        iconRowHeader = GutterWrap.updateGutterIconArea(gutter);

        iconRowHeader.addMouseListener(new EditorClickListener(this));
    }

    public void applyTabSettings() {
        textArea.setTabsEmulated(AppSettings.autoReplaceTab);
        textArea.setTabSize(AppSettings.editorTabSize);
    }

    public String resolveCopyText(String copyText) {

        String selectionText = textArea.getSelectedText();

        if(selectionText == null) {
            return copyText;
        }

        if(copyText != null && selectionText.compareTo(copyText) != 0) {
            return copyText;
        }

        String selectText = textArea.getSelectedText();

        if (selectText == null) {
            selectText = "";
        }

        RTATextTransferHandler dumpTranferHandler = (RTATextTransferHandler)textArea.getTransferHandler();

        if(dumpTranferHandler != null) {

            if(ReflectionUtils.getFieldValue(RTATextTransferHandler.class, dumpTranferHandler, "exportComp") != null) {

                if(structRoot != null) {

                    StructNode searchRootTemp = structRoot.findDeepestAt(textArea.getCaretPosition());

                    if(searchRootTemp != null && (selectText.isEmpty() || searchRootTemp.getText().equals(selectText))) {
                        ArrayList searchRoots = new ArrayList();
                        searchRoots.add(searchRootTemp);
                        return StructurePanel.joinNodeText(searchRoots);
                    }
                }
            }
        }

        return copyText;
    }

    public void printDocument() {

        DocFlavor docFlavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;

        PrintRequestAttributeSet printSet = new HashPrintRequestAttributeSet();

        printSet.add(new JobName(textArea.getFileFullPath(), null));

        printSet.add(new Copies(1));

        printSet.add(Sides.ONE_SIDED);

        printSet.add(OrientationRequested.PORTRAIT);


        PrintService pss[] = PrintServiceLookup.lookupPrintServices(docFlavor, null);

        if (pss == null || pss.length == 0) {
            JOptionPane.showMessageDialog(this, GUI.getString("str_no_prtsvr"), GUI.getString("str_error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        int windowPosX = 200;
        int windowPosY = 200;
        PrintService printService = ServiceUI.printDialog(null, windowPosX, windowPosY, pss, PrintServiceLookup.lookupDefaultPrintService(), docFlavor, printSet);

        if (printService != null) {
            DocPrintJob printJob = printService.createPrintJob();
            SimpleDoc doc = new SimpleDoc(textArea, docFlavor, null);

            try {
                printJob.print(doc, printSet);
            } catch (PrintException e) {
                JOptionPane.showMessageDialog(this, GUI.getString("str_error")
                        +":" + e +".", GUI.getString("str_error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void initDropTarget() {

        textArea.setDropTarget(new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, new SourceEditorDropHandler(this)));
    }

    public boolean runCommand(String text) {

        switch(text) {
            case "editor_toggle_current": {
                RecordableTextAction action = (RecordableTextAction) ReflectionUtils.getStaticFieldValue(textArea.getClass().getSuperclass(), "toggleCurrentFoldAction");
                if(action != null) {
                    action.actionPerformed(new ActionEvent(textArea, 0, "Toggle Current Fold"));
                }
            }
            break;

            case "editor_toggle_full":{
                RecordableTextAction action = TextEditorPane.toggleFullFoldAction;
                if(action != null) {
                    action.actionPerformed(new ActionEvent(textArea, 0, "Expand Current Fold"));
                }
            }
            break;

            case "editor_collapse_all_comments":{
                RecordableTextAction action = (RecordableTextAction) ReflectionUtils.getStaticFieldValue(textArea.getClass().getSuperclass(), "collapseAllCommentFoldsAction");
                if(action != null) {
                    action.actionPerformed(new ActionEvent(textArea, 0, "Collapse All Comments"));
                }
            }
            break;

            case "editor_collapses_all_folds":{
                RecordableTextAction action = (RecordableTextAction) ReflectionUtils.getStaticFieldValue(textArea.getClass().getSuperclass(), "collapseAllFoldsAction");
                if(action != null) {
                    action.actionPerformed(new ActionEvent(textArea, 0, "Collapse All Folds"));
                }
            }
            break;

            case "editor_expand_all_folds":{
                RecordableTextAction action = (RecordableTextAction) ReflectionUtils.getStaticFieldValue(textArea.getClass().getSuperclass(), "expandAllFoldsAction");
                if(action != null) {
                    action.actionPerformed(new ActionEvent(textArea, 0, "Expand All Folds"));
                }
            }
            break;

            case "editor_jump_to_define":{
                jumpToDefinition();
            }
            break;

            case "editor_jump_to_line":{
                jumpToLine();
            }
            break;

            case "editor_copy_location":{
                copyLocation();
            }
            break;

            case "editor_sync_source_tree":{
                GUI.instance.syncSourceTree();
            }
            break;

            case "editor_sync_struct_tree":{
                syncStructTree();
            }
            break;

            case "editor_show_doc":
                showDoc();
                break;

            case "editor_uml_editor":
                openUmlEditor();
                break;

            case "editor_format_code":
                formatCode();
                break;

            case "editor_break_class":
                breakClasses();
                break;

            case "editor_break_methods":
                breakMethods();
                break;

            case "editor_break_lines":
                breakLines();
                break;

            case "editor_uml_trace":
                traceUml();
                break;

            case "editor_search_bookmark":
                searchBookmarks();
                break;

            case "editor_current_file_bookmark":
                showCurrentFileBookmarks();
                break;

            case "editor_search_current_file":
                GUI.searchInCurrentFile();
                break;

            case "editor_search_logcat":
                searchLogcat();
                break;

            case "editor_file_encoding":
                chooseEncoding();
                break;

            case "editor_file_type":
                chooseFileType();
                break;

            case "editor_add_watch":
                addWatch();
                break;

            case "editor_evaluate_expression":
                evaluateExpression();
                break;

            case "editor_dump_variable":
                dumpVariable();
                break;

            default:
                if(text.startsWith("menu_plugin?")) {
                    String item = text.substring("menu_plugin?".length());
                    GUI.instance.pluginManager.runPluginMenu(item, PluginManager.PluginRecord.PLUGIN_TYPE_EDITOR_MENU);
                } else {
                    return false;
                }
                break;
        }

        return true;
    }

    void buildMenus() {

        JPopupMenu popupMenu = textArea.getPopupMenu();

        JMenu menu = new JMenu(GUI.getString("str_editor_command"));

        boolean needSeparator = false;

        for(MenuElement menuElement : popupMenu.getSubElements()) {

            if(menuElement instanceof JMenu) {
                menu.addSeparator();
                JPopupMenu subPopup = (JPopupMenu)menuElement.getSubElements()[0];

                for(MenuElement me : subPopup.getSubElements()) {

                    if(me instanceof JMenu) {
                        menu.add((JMenu)me);
                    } else {
                        if(me instanceof JMenuItem) {
                            Action action = ((JMenuItem)me).getAction();

                            if(action instanceof RSyntaxTextAreaEditorKit.ToggleCurrentFoldAction) {
                                keyBindings.appendShortcutToText((JMenuItem)me, AcceleratorManager.TYPE_EDITOR, "editor_toggle_current");
                            } else if(action instanceof RSyntaxTextAreaEditorKit.ToggleFullFoldAction) {
                                keyBindings.appendShortcutToText((JMenuItem)me, AcceleratorManager.TYPE_EDITOR, "editor_toggle_full");
                            } else if(action instanceof RSyntaxTextAreaEditorKit.CollapseAllCommentFoldsAction) {
                                keyBindings.appendShortcutToText((JMenuItem)me, AcceleratorManager.TYPE_EDITOR, "editor_collapse_all_comments");
                            } else if(action instanceof RSyntaxTextAreaEditorKit.ExpandAllFoldsAction) {
                                keyBindings.appendShortcutToText((JMenuItem)me, AcceleratorManager.TYPE_EDITOR, "editor_expand_all_folds");
                            } else if(action instanceof RSyntaxTextAreaEditorKit.CollapseAllFoldsAction) {
                                keyBindings.appendShortcutToText((JMenuItem)me, AcceleratorManager.TYPE_EDITOR, "editor_collapses_all_folds");
                            }
                        }

                        menu.add((JMenuItem)me);
                    }

                }

                needSeparator = true;

            } else {
                if(needSeparator) {
                    menu.addSeparator();
                    needSeparator = false;
                }

                menu.add((JMenuItem)menuElement);

                if(((JMenuItem)menuElement).getAction().toString().startsWith("org.fife.ui.rtextarea.RTextAreaEditorKit$CopyAction")) {

                    JMenuItem item = new JMenuItem(GUI.getString("menu_copy_as_rtf"));
                    copyMenuItem = item;
                    item.setAction(copyRtfAction);
                    item.addActionListener(new CopySelectionAction(this));
                    menu.add(item);

                    menu.add(TextComponentHelper.createSelectColorItem(textArea, GUI.instance));
                }
            }
        }

        menu.addMenuListener(new MenuSelectionListener(this));

        JPopupMenu structPopupMenu =new JPopupMenu("Menu");

        structPopupMenu.add(menu);

        textArea.setPopupMenu(structPopupMenu);

        structPopupMenu.addSeparator();

        JMenu searchMenu = new JMenu(GUI.getString("str_search"));

        JMenuItem sm_findMenu = new JMenuItem(GUI.getString("menu_title_find"));
        sm_findMenu.addActionListener(new FindMenuActionListener(this));

        searchMenu.add(sm_findMenu);

        JMenuItem sm_replaceMenu = new JMenuItem(GUI.getString("menu_edit_replace"));
        sm_replaceMenu.addMouseListener(new EditorMouseReleaseAdapter(this));

        searchMenu.add(sm_replaceMenu);

        searchMenu.addSeparator();

        JMenuItem sm_searchProjectMenu = new JMenuItem(GUI.getString("menu_edit_search_project"));
        sm_searchProjectMenu.addActionListener(new ExportActionListener(this));

        searchMenu.add(sm_searchProjectMenu);


        JMenuItem sm_remoteSearchMenu = new JMenuItem(GUI.getString("menu_edit_remote_search"));
        sm_remoteSearchMenu.addActionListener(new ExportToolActionListener(this));

        searchMenu.add(sm_remoteSearchMenu);


        JMenuItem sm_usageMenu = new JMenuItem(GUI.getString("menu_edit_search_usage"));
        sm_usageMenu.addActionListener(new RunActionListener(this));

        searchMenu.add(sm_usageMenu);

        JMenuItem jumpToDefineMenu = new JMenuItem(GUI.getString("menu_title_jump_to_define"));
        keyBindings.setTooltip(jumpToDefineMenu, AcceleratorManager.TYPE_EDITOR, "editor_jump_to_define");
        jumpToDefineMenu.addActionListener(new EditActionListener(this));
        structPopupMenu.add(jumpToDefineMenu);

        JMenuItem jumpLineMenu = new JMenuItem(GUI.getString("menu_title_jump_to_line"));
        keyBindings.setTooltip(jumpLineMenu, AcceleratorManager.TYPE_EDITOR, "editor_jump_to_line");
        jumpLineMenu.addActionListener(new FindActionListener(this));
        structPopupMenu.add(jumpLineMenu);

        JMenuItem copyLocMenu = new JMenuItem(GUI.getString("str_copy_location"));
        keyBindings.setTooltip(copyLocMenu, AcceleratorManager.TYPE_EDITOR, "editor_copy_location");
        copyLocMenu.addActionListener(new CopyLocationListener(this));
        structPopupMenu.add(copyLocMenu);

        JMenuItem formatMenu = new JMenuItem(GUI.getString("str_format_code"));
        keyBindings.setTooltip(formatMenu, AcceleratorManager.TYPE_EDITOR, "editor_format_code");
        formatMenu.addActionListener(new AddItemActionListener(this));
        structPopupMenu.add(formatMenu);
        structPopupMenu.addSeparator();


        JMenuItem syncStructTree = new JMenuItem(GUI.getString("str_sync_struct_tree"));
        keyBindings.setTooltip(syncStructTree, AcceleratorManager.TYPE_EDITOR, "editor_sync_struct_tree");
        syncStructTree.addActionListener(new EditorSyncStructTreeListener(this));
        structPopupMenu.add(syncStructTree);

        syncSourceTreeItem = new JMenuItem(GUI.getString("menu_title_sync_source_tree"));
        keyBindings.setTooltip(syncSourceTreeItem, AcceleratorManager.TYPE_EDITOR, "editor_sync_source_tree");
        syncSourceTreeItem.addActionListener(new SourceEditorConsoleClearListener(this));
        structPopupMenu.add(syncSourceTreeItem);

        JMenuItem docMenu = new JMenuItem(GUI.getString("str_show_doc"));
        keyBindings.setTooltip(docMenu, AcceleratorManager.TYPE_EDITOR, "editor_show_doc");
        docMenu.addActionListener(new EditorShowDocListener(this));
        structPopupMenu.add(docMenu);

        this.umlEditorItem = new JMenuItem(GUI.getString("str_uml_editor"));
        keyBindings.setTooltip(umlEditorItem, AcceleratorManager.TYPE_EDITOR, "editor_uml_editor");
        umlEditorItem.addActionListener(new AgActionListener(this));
        structPopupMenu.add(umlEditorItem);

        structPopupMenu.addSeparator();

        JMenu breakMenu = new JMenu(GUI.getString("menu_run_break"));
        JMenuItem setBreakMenu = new JMenuItem(GUI.getString("menu_title_set_break"));
        setBreakMenu.setToolTipText(keyBindings.getAcceleratorText("menu_edit_remote_search", "F9"));
        setBreakMenu.addActionListener(new BreakToggleActionListener(this));
        breakMenu.add(setBreakMenu);



        removeBreakItem = new JMenuItem(GUI.getString("menu_title_remove_break"));
        removeBreakItem.addActionListener(new BreakRemoveActionListener(this));
        breakMenu.add(removeBreakItem);

        breakMenu.addSeparator();

        JMenuItem breakClass = new JMenuItem(GUI.getString("menu_break_classes"));
        keyBindings.setTooltip(breakClass, AcceleratorManager.TYPE_EDITOR, "editor_break_class");
        breakClass.addActionListener(new LoadActionListener(this));
        breakMenu.add(breakClass);


        JMenuItem topLevel = new JMenuItem(GUI.getString("menu_break_methods"));
        keyBindings.setTooltip(topLevel, AcceleratorManager.TYPE_EDITOR, "editor_break_methods");
        topLevel.addActionListener(new SaveActionListener(this));
        breakMenu.add(topLevel);

        breakLineItem = new JMenuItem(GUI.getString("menu_break_method_line"));
        keyBindings.setTooltip(breakLineItem, AcceleratorManager.TYPE_EDITOR, "editor_break_lines");
        breakLineItem.addActionListener(new BreakMethodLinesActionListener(this));
        breakMenu.add(breakLineItem);

        structPopupMenu.add(breakMenu);

        JMenuItem uml = new JMenuItem(GUI.getString("str_uml_trace"));
        keyBindings.setTooltip(uml, AcceleratorManager.TYPE_EDITOR, "editor_uml_trace");
        uml.addActionListener(new TraceUmlActionListener(this));
        structPopupMenu.add(uml);

        runToCurrentItem = new JMenuItem(GUI.getString("str_run_to_current"));
        runToCurrentItem.addActionListener(new SourceEditorRunToCurrentListener(this));
        structPopupMenu.add(runToCurrentItem);
        structPopupMenu.addSeparator();

        JMenuItem markMenu = new JMenuItem(GUI.getString("menut_title_set_bookmark"));
        markMenu.addActionListener(new UndoActionListener(this));
        structPopupMenu.add(markMenu);

        JMenuItem searchMarkMenu = new JMenuItem(GUI.getString("str_msg_search_bookmark"));
        keyBindings.setTooltip(searchMarkMenu, AcceleratorManager.TYPE_EDITOR, "editor_search_bookmark");
        searchMarkMenu.addActionListener(new SelectAllActionListener(this));
        structPopupMenu.add(searchMarkMenu);

        JMenuItem openMarkMenu = new JMenuItem(GUI.getString("str_current_file_bookmark"));
        keyBindings.setTooltip(openMarkMenu, AcceleratorManager.TYPE_EDITOR, "editor_current_file_bookmark");
        openMarkMenu.addActionListener(new CopyActionListener(this));
        structPopupMenu.add(openMarkMenu);
        structPopupMenu.addSeparator();

        JMenuItem textSearchMenu = new JMenuItem(GUI.getString("menu_edit_search_in_current_file"));
        keyBindings.setTooltip(textSearchMenu, AcceleratorManager.TYPE_EDITOR, "editor_search_current_file");
        textSearchMenu.addActionListener(new SearchFileActionListener(this));
        structPopupMenu.add(textSearchMenu);

        logcatSearchItem = new JMenuItem(GUI.getString("str_search_logCat"));
        keyBindings.setTooltip(logcatSearchItem, AcceleratorManager.TYPE_EDITOR, "editor_search_logcat");
        logcatSearchItem.addActionListener(new SearchLogcatListener(this));
        structPopupMenu.add(logcatSearchItem);

        pluginMenu = new JMenu(GUI.getString("menu_plugin"));
        pluginMenu.setMnemonic('P');

        if(GUI.instance.pluginManager.loadEditorPluginMenu(pluginMenu, null) > 0) {
            structPopupMenu.addSeparator();
            structPopupMenu.add(pluginMenu);
        } else {
            pluginMenu = null;
        }

        structPopupMenu.addSeparator();

        JMenuItem setEncodingMenu = new JMenuItem(GUI.getString("menu_title_file_encoding"));
        keyBindings.setTooltip(setEncodingMenu, AcceleratorManager.TYPE_EDITOR, "editor_file_encoding");
        setEncodingMenu.addActionListener(new ChooseEncodingListener(this));
        structPopupMenu.add(setEncodingMenu);

        JMenuItem setTypeMenu = new JMenuItem(GUI.getString("str_file_type"));
        keyBindings.setTooltip(setTypeMenu, AcceleratorManager.TYPE_EDITOR, "editor_file_type");
        setTypeMenu.addActionListener(new ChooseFileTypeListener(this));
        structPopupMenu.add(setTypeMenu);


        structPopupMenu.addSeparator();

        JMenuItem watchMenu = new JMenuItem(GUI.getString("menu_add_watch"));
        keyBindings.setTooltip(watchMenu, AcceleratorManager.TYPE_EDITOR, "editor_add_watch");
        watchMenu.addActionListener(new AddWatchListener(this));
        structPopupMenu.add(watchMenu);

        evaluateItem = new JMenuItem(GUI.getString("menu_title_evaluate_expression"));
        keyBindings.setTooltip(evaluateItem, AcceleratorManager.TYPE_EDITOR, "editor_evaluate_expression");
        evaluateItem.addActionListener(new EvaluateExpressionListener(this));
        structPopupMenu.add(evaluateItem);

        dumpVariableItem = new JMenuItem(GUI.getString("menu_title_dump_variable"));
        keyBindings.setTooltip(dumpVariableItem, AcceleratorManager.TYPE_EDITOR, "editor_dump_variable");
        dumpVariableItem.addActionListener(new DumpVariableListener(this));
        structPopupMenu.add(dumpVariableItem);

        structPopupMenu.addPopupMenuListener(new PopupMenuStateListener(this));
    }

    final boolean inUmlBlock() {

        int cursorPos = textArea.getCaretPosition();
        int endIndex = textArea.getText().indexOf("@enduml", cursorPos);

        if(endIndex < 0) {
            return false;
        }

        int nextStart = textArea.getText().indexOf("@startuml", cursorPos);

        if(nextStart >= 0 && nextStart < endIndex) {
            return false;
        }

        int startIndex = textArea.getText().lastIndexOf("@startuml", cursorPos);

        if(startIndex < 0) {
            return false;
        }

        int prevEnd = textArea.getText().lastIndexOf("@enduml", cursorPos);

        if(prevEnd >= 0 && prevEnd > startIndex) {
            return false;
        }

        return true;
    }

    final void openUmlEditor() {

        if(this.viewMode == MODE_UML || inUmlBlock()) {
        } else {
            return;
        }

        SearchMatcher matchResult = extractUmlBlock();

        boolean showGentle = true;

        if("text/java".equals(textArea.getSyntaxEditingStyle())
                || "text/c".equals(textArea.getSyntaxEditingStyle())
                || "text/cpp".equals(textArea.getSyntaxEditingStyle())
                || SyntaxConstants.SYNTAX_STYLE_JAVASCRIPT.equals(textArea.getSyntaxEditingStyle())
                || SyntaxConstants.SYNTAX_STYLE_GROOVY.equals(textArea.getSyntaxEditingStyle())
                || SyntaxConstants.SYNTAX_STYLE_PHP.equals(textArea.getSyntaxEditingStyle())
                ||SyntaxConstants.SYNTAX_STYLE_CSHARP.equals(textArea.getSyntaxEditingStyle())) {

            showGentle = false;
        }

        UmlEditor.openEditor(null, matchResult.text, new TextReplacementHandler(this,
                matchResult),showGentle);
    }

    private SearchMatcher extractUmlBlock() {
        SearchMatcher matchResult = new SearchMatcher();

        if(this.viewMode == MODE_UML) {
            matchResult.text = textArea.getText();
            matchResult.text = textArea.getText();
            matchResult.start = 0;
            matchResult.end = matchResult.text.length();
            return matchResult;
        }

        int cursorPos = textArea.getCaretPosition();

        int end = textArea.getText().indexOf("@enduml", cursorPos);
        if(end < 0) {
            end = textArea.getText().length();
        } else {
            end += "@enduml".length();
        }

        int start = textArea.getText().lastIndexOf("@startuml", cursorPos);

        if(start < 0) {
            return null;
        }

        try {
            String content = textArea.getText(start, end - start);
            matchResult.text = content;
            matchResult.text = content.replaceAll("(?sm)\n\\s*\\*", "\n");
            matchResult.start = start;
            matchResult.end = end;

        } catch (BadLocationException e) {
            e.printStackTrace();
            return null;
        }

        return matchResult;
    }

    ArrayList<StructNode> collectConstructors(StructNode sa) {

        ArrayList con = new ArrayList();

        int childCount = sa.getChildNodeCount();

        for(int i = 0; i < childCount; ++i) {

            if(sa.childAt(i).name.startsWith("<init>")) {
                con.add(sa.childAt(i));
            }
        }

        return con;
    }

    boolean isThisCall(String text, int start) {

        int index = text.indexOf("(", start);

        if(index < 0) {
            return false;
        }

        int thisPos = text.lastIndexOf("this", index);

        if (thisPos < 0) {
            return false;
        }

        if(thisPos - start >= 4) {
            return false;
        }

        String txt = text.substring(thisPos + "this".length(), index);

        return txt.trim().isEmpty();
    }

    int findThisDot(String text, int start) {
        int thisPos = text.lastIndexOf("this", start + 4);

        if (thisPos < 0) {
            return -1;
        }

        if(thisPos - start >= 4) {
            return -1;
        }

        int dot = text.lastIndexOf(".", thisPos);

        if(dot <= 0) {
            return -1;
        }

        String txt = text.substring(dot + 1, thisPos);

        if(!txt.trim().isEmpty()) {
            return -1;
        }

        return dot;
    }

    String wordAt(String text, int start) {

        String word = "";

        for(int a = start; a >= 0; --a) {
            char c = text.charAt(a);

            if(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || (c >= '0') && (c <= '9')
                    || (c == '_') || (c == '$')) {
                word = c + word;
            } else {
                break;
            }
        }

        return word;
    }

    public String toHtml(int start, int end, boolean singleDelimiter) {
        String doc = getText();

        if(doc.isEmpty() || start >= doc.length()){
            return "";
        }

        Token t0 = textArea.getTokenListFor(start, end);

        if(t0==null){
            return "";
        }

        StringBuilder sb = new StringBuilder();
        boolean isFirstVisibleChar = false;
        boolean needed = false;
        int cutPos = 0;

        for (Token t=t0; t != null; t = t.getNextToken()) {
            if (!t.isPaintable()) {
                continue;
            }

            if (t.length() == 1 && t.charAt(0) == '\n') {
                sb.append("<br>");
                continue;
            }

            Font font = textArea.getFontForTokenType(t.getType());

            Color bg = textArea.getBackgroundForToken(t);

            needed = textArea.getUnderlineForToken(t);

            if(t.isWhitespace()) {
                if(!isFirstVisibleChar && singleDelimiter) {
                    continue;
                }

                if(bg == null && !needed) {
                    sb.append(TextUtils.escapeHtml(t.getLexeme()));
                    continue;
                }

                sb.append("<span style='");

                if(bg != null) {
                    sb.append("background-color:" + TextUtils.toHexColor(bg) + ";");
                }

                if(needed) {
                    sb.append("text-decoration:underline;");
                }

                sb.append("'>");
                sb.append(TextUtils.escapeHtml(t.getLexeme()));
                sb.append("</span>");

                continue;

            } else {
                isFirstVisibleChar = true;
            }

            Color fg = textArea.getForegroundForToken(t);

            if(bg == null && !needed && fg == null) {
                sb.append(TextUtils.escapeHtml(t.getLexeme()));
                cutPos = sb.length();
                continue;
            }

            sb.append("<span style='");

            if(fg != null) {
                sb.append("color:").append(TextUtils.toHexColor(fg)).append(";");
            }

            if(bg != null) {
                sb.append("background-color:").append(TextUtils.toHexColor(bg)).append(";");
            }

            if(needed) {
                sb.append("text-decoration:underline;");
            }

            sb.append("'>");
            sb.append(TextUtils.escapeHtml(t.getLexeme()));
            sb.append("</span>");

            cutPos = sb.length();
        }

        //if last characters are white spaces, remove it
        if (singleDelimiter && cutPos < sb.length()){
            sb.replace(cutPos, sb.length(), "");
        }

        return sb.toString();
    }

    public String toMarkup(int start, int end, int lineLength) {
        String doc = getText();

        // stock getTokenListFor throws (instead of giving null) when no token holds start: the empty last line
        if(doc.isEmpty() || start >= doc.length()){
            return "";
        }

        Token t0 = textArea.getTokenListFor(start, end);

        if(t0==null){
            return "";
        }

        StringBuilder sb = new StringBuilder();
        boolean isFirstVisibleChar = false;
        int lineCharCount = 0;
        boolean needed = false;

        for (Token t=t0; t != null; t = t.getNextToken()) {
            if (!t.isPaintable()) {
                continue;
            }

            if (t.length() == 1 && t.charAt(0) == '\n') {
                sb.append("\n");
                if(isFirstVisibleChar) {
                    lineCharCount++;
                }
                continue;
            }

            needed = textArea.getUnderlineForToken(t);

            if(t.isWhitespace()) {
                sb.append(t.getLexeme());

                if(isFirstVisibleChar) {
                    lineCharCount += t.getLexeme().length();
                }

                continue;

            } else {
                isFirstVisibleChar = true;
            }

            Color fg = textArea.getForegroundForToken(t);

            if(!needed && fg == null) {
                sb.append(t.getLexeme().replace("[", "\\["));
                if(isFirstVisibleChar) {
                    lineCharCount += t.getLexeme().length();
                }
            } else {

                if(fg != null) {
                    sb.append("[color:").append(TextUtils.toHexColor(fg) + "]");
                }

                if(needed) {
                    sb.append("[underline]");
                }

                sb.append(t.getLexeme().replace("[","\\["));

                if(isFirstVisibleChar) {
                    lineCharCount += t.getLexeme().length();
                }
            }

            if(lineLength > 0 && lineCharCount > lineLength) {
                sb.append("...");
                break;
            }
        }

        return sb.toString();
    }

    void jumpToThis(String methodName, int pos) {

        String text = textArea.getText();

        if(pos < 0) {
            return;
        }

        int thisDot = findThisDot(text, pos);

        if(thisDot > 0) {
            methodName = wordAt(text, thisDot - 1);

            if(!methodName.isEmpty() && !findAndOpenSymbol(methodName)) {
                openSymbol(methodName);
            }

            return;
        } else {
            StructNode curMethod = structRoot.findDeepestAt(pos);

            if(curMethod == null) {
                return;
            }

            StructNode classSa = curMethod.findNearestClass();

            if(classSa == null) {
                return;
            }

            StructNode destination = classSa;

            if(isThisCall(text, pos)) {
                ArrayList<StructNode> constructors = collectConstructors(classSa);

                if(constructors.size() == 1) {
                    destination = constructors.get(0);
                } else {
                    if(constructors.size() > 1) {
                        StructNode constructor = pickDefinition(constructors);
                        if (constructor != null) {
                            destination = constructor;
                        }
                    }
                }
            }

            if(destination != null) {

                String text2 = textArea.getText();

                int index = text2.indexOf(destination.name, destination.minVersion);

                if(index < 0) {
                    index = destination.minVersion;
                } else {
                    int n1 = text2.indexOf("\n", destination.minVersion);

                    if (n1 > 0 && index > n1) {
                        index = destination.minVersion;
                    }
                }

                setCaretLine(index);

                updateStatusLocation();
            }
        }
    }

    void jumpToSuper(String methodName, int pos){
        if(pos < 0) {
            return;
        }

        StructNode curMethod = structRoot.findDeepestAt(pos);

        if(curMethod == null) {
            return;
        }

        StructNode classSa = curMethod.findNearestClass();

        if(classSa == null) {
            return;
        }

        if(classSa.typeName != null) {
            for(String superName :classSa.typeName.split("\\|")) {
                if(superName.startsWith("[") || superName.trim().isEmpty()) {
                    continue;
                }

                if(findAndOpenSymbol(superName)) {
                    return;
                }

                openSymbol(superName);

                return;
            }
        }

        StructNode destination = classSa;

        if(destination != null) {

            String text2 = textArea.getText();

            int index = text2.indexOf(destination.name, destination.minVersion);

            if(index < 0) {
                index = destination.minVersion;
            } else {
                int n1 = text2.indexOf("\n", destination.minVersion);

                if (n1 > 0 && index > n1) {
                    index = destination.minVersion;
                }
            }

            setCaretLine(index);

            updateStatusLocation();
        }
    }

    void jumpToDefinition() {

        String symbol = getSelectedSymbol(false);

        String newName = OptionDialogs.showInputDialog(
                null, GUI.getString("menu_title_jump_to_define"), GUI.getString("menu_title_jump_to_define") + ":",
                symbol, 500, -1);

        if (newName != null) {
            String symbolName = newName.trim();

            if (symbolName.equals("this")) {
                jumpToThis(symbolName, Math.min(textArea.getCaret().getDot(), textArea.getCaret().getMark()));
                return;
            } else if (symbolName.equals("super")) {
                jumpToSuper(symbolName, Math.min(textArea.getCaret().getDot(), textArea.getCaret().getMark()));
                return;
            }

            if (!findAndOpenSymbol(symbolName)) {
                openSymbol(symbolName);
            }
        }
    }

    void jumpToLine() {

        String newName = OptionDialogs.showInputDialog(
                null, GUI.getString("menu_title_jump_to_line"), GUI.getString("menu_title_jump_to_line") + ":",
                "", 500, -1);

        if (newName != null && TextUtils.isParsableInRadix(newName, 10)) {
            this.showLine(Integer.valueOf(newName), true);
        }
    }

    void copyLocation() {

        StructNode searchRootTemp = structRoot != null ? structRoot.findDeepestAt(textArea.getCaretPosition()) : null;

        StructNode start = null;

        if(searchRootTemp != null) {
            StructNode temp = searchRootTemp;

            while(temp != null) {
                temp = temp.findNearestClass();

                if(temp != null) {
                    start = temp;
                }
            }
        }

        String refText = null;

        if(start != null) {
            String className = start.qualifyName("");

            refText =  "["  + className + ":" + String.valueOf(getCaretLine()) + "]";

        } else {
            String path = sourcePath;

            if(path == null) {
                return;
            }

            if(path.startsWith(ProjectManager.getCurrentProject().workDir)) {
                String test = path.substring(ProjectManager.getCurrentProject().workDir.length());

                if(test.startsWith("\\") || test.startsWith("/")){
                    path = test;
                }
            }

            path = path.replace("\\", "/");

            path = path + ":" + String.valueOf(getCaretLine());

            refText = "(" + path + ")";
        }

        SystemUtils.copyToClipboard(refText);
    }

    static String indentText(String line, int indent) {
        line = line.trim();

        for(int a = 0; a < indent; a++) {
            line = AppSettings.indentString + line;
        }

        return line;
    }

    static String reindentLine(String line, String basePaddings, int indentDelta) {
        line = line.trim();

        if(indentDelta >= 0) {
            for (int a = 0; a < indentDelta; a++) {
                line = AppSettings.indentString + line;
            }
        } else {

            for (int a = 0; a > indentDelta; a--) {
                if (basePaddings.endsWith("\t")) {
                    basePaddings = basePaddings.substring(0, basePaddings.length() - 1);
                } else {

                    for (int j = 0; j < AppSettings.indentString.length(); j++) {

                        if (basePaddings.endsWith(" ")) {
                            basePaddings = basePaddings.substring(0, basePaddings.length() - 1);
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        return basePaddings + line;
    }

    final void formatCode() {

        this.suppressAutoIndent = false;

        formatDocument(this.textArea, sourcePath);

        this.suppressAutoIndent = true;
    }

    public static String extensionForStyle(String mSyntaxStyle) {

        String sourceExtension = HASH2.get(mSyntaxStyle);

        if(sourceExtension != null) {
            return sourceExtension;
        }

        for(String extName : HASH1.keySet()) {
            String style = HASH1.get(extName);

            if(style.equals(mSyntaxStyle)) {
                return extName;
            }

        }

        return "";
    }

    public static boolean formatRange(TextEditorPane textArea, String fileName, int start0, int end0) {
        String originalLang = null;

        if(fileName != null) {
            File file = new File(fileName);
            String extension = file.getName();

            if(extension.contains(".")){
                extension = extension.substring(extension.lastIndexOf(".")).toLowerCase();
            }

            originalLang = extension;
        }

        if(originalLang == null) {
            originalLang = extensionForStyle(textArea.getSyntaxEditingStyle());
        }


        return FileUtil.formatCode(textArea, originalLang, start0, end0);
    }

    public static void formatDocument(TextEditorPane textArea, String fileName) {

        List<Fold> folds = (List<Fold>)ReflectionUtils.getFieldValue(DefaultFoldManager.class,
                textArea.getFoldManager(), "folds");
        int commBraceDepth = 0;
        boolean umlSource = false;
        boolean closeBraceMode = false;

        if(textArea.getSyntaxEditingStyle().equals("text/java")
                || textArea.getSyntaxEditingStyle().equals("text/c")
                || textArea.getSyntaxEditingStyle().equals("text/cpp")
                || textArea.getSyntaxEditingStyle().equals(SyntaxConstants.SYNTAX_STYLE_JAVASCRIPT)
                || textArea.getSyntaxEditingStyle().equals(SyntaxConstants.SYNTAX_STYLE_GROOVY)
                || textArea.getSyntaxEditingStyle().equals(SyntaxConstants.SYNTAX_STYLE_PHP)
                || textArea.getSyntaxEditingStyle().equals(SyntaxConstants.SYNTAX_STYLE_CSHARP)) {

            closeBraceMode = true;
        } else if(textArea.getSyntaxEditingStyle().equals("text/uml")) {
            umlSource = true;
        }

        if (textArea.getSelectedText()!=null && !textArea.getSelectedText().isEmpty()) {

            try {

                int startLine = textArea.getLineOfOffset(textArea.getSelectionStart());
                int endLine = textArea.getLineOfOffset(textArea.getSelectionEnd());

                int start0 = textArea.getLineStartOffset(startLine);
                int end0 = textArea.getLineEndOffset(endLine);

                if(formatRange(textArea, fileName, start0, end0 - 1)) {
                    return;
                }

                String sourceCode = textArea.getText(start0, end0 - start0);

                if(sourceCode.endsWith("\n")) {
                    end0--;
                    sourceCode = sourceCode.substring(0, sourceCode.length() - 1);
                }

                StringBuilder newSourceCode = new StringBuilder();

                ArrayList<String> sourceLines = new ArrayList<String>(Arrays.asList(sourceCode.split("\n")));
                int endIndex = startLine;

                String basePaddings = "";
                int baseIndent = 0;

                for(String line : sourceLines) {

                    if(endIndex == startLine) {
                        //keep the first line indentation unmodified

                        basePaddings = line.substring(0, line.length() - TextUtils.trimStart(line).length());

                        baseIndent = foldIndentOf(textArea, folds, endIndex, 0, closeBraceMode);

                        newSourceCode.append(line).append("\n");

                        endIndex++;

                        continue;
                    }

                    int foldIndent = foldIndentOf(textArea, folds, endIndex, 0, closeBraceMode);

                    if(line.matches("(?im)}\\s*catch\\s*\\(.*")) {
                        foldIndent--;
                    }

                    if(umlSource) {

                        if(commBraceDepth != 0) {
                            foldIndent--;
                        }

                        if("@startuml".equals(line.trim().toLowerCase())) {
                            commBraceDepth = 1;
                            foldIndent = 0;
                        }

                        if("@enduml".equals(line.trim().toLowerCase()))    {
                            commBraceDepth = 0;
                            foldIndent = 0;
                        }
                    }

                    newSourceCode.append(reindentLine(line, basePaddings, foldIndent - baseIndent) + "\n");

                    endIndex++;
                }

                sourceCode = newSourceCode.toString();

                if(sourceCode.endsWith("\n")) {
                    sourceCode = sourceCode.substring(0, sourceCode.length() - 1);
                }

                textArea.replaceRange(sourceCode, start0, end0);

            } catch (BadLocationException e) {
                e.printStackTrace();
            }

        } else {

            if(formatRange(textArea, fileName, -1, -1)) {
                return;
            }


            String text = textArea.getText();
            String newFile = "";

            ArrayList<String> lines = new ArrayList<String>(Arrays.asList(text.split("\n")));
            int lineIndex = 0;

            for(String line : lines) {
                int foldIndent = 0;

                if(line.trim().replace("\t", " ").startsWith("import")) {
                    foldIndent = 0;
                } else {
                    foldIndent = foldIndentOf(textArea, folds, lineIndex, 0, closeBraceMode);

                    if(line.matches("(?im)}\\s*catch\\s*\\(.*")) {
                        foldIndent--;
                    }
                }

                if(umlSource) {

                    if(commBraceDepth != 0) {
                        foldIndent--;
                    }

                    if("@startuml".equals(line.trim().toLowerCase())) {
                        commBraceDepth = 1;
                        foldIndent = 0;
                    }

                    if("@enduml".equals(line.trim().toLowerCase()))    {
                        commBraceDepth = 0;
                        foldIndent = 0;
                    }
                }

                newFile = newFile + indentText(line, foldIndent) + "\n";

                lineIndex++;
            }

            if(newFile.endsWith("\n")) {
                newFile = newFile.substring(0, newFile.length() - 1);
            }

            textArea.replaceRange(newFile, 0, textArea.getText().length());
        }
    }


    void syncStructTree() {

        if(!GUI.structTree.tree.locateLine(textArea.getCaretPosition())) {
            GUI.structTree.tree.setContent(this.structRoot, this);
            GUI.structTree.tree.locateLine(textArea.getCaretPosition());
        }

        GUI.instance.leftTabs.setSelectedComponent(GUI.structTree.panel);
    }

    void showDoc() {

        int pos = textArea.getCaretPosition();

        if(viewMode == MODE_KOTLIN) {
            JavaDocHelper.resolveDocNode(filePath, textArea.getText(), pos, sourcePath);
            return;
        }

        String text = textArea.getText();

        if(filePath != null){
            if(filePath.endsWith(".aidl")){
                text = text.replaceAll("(?sm)\\bin\\b", "  ").replaceAll("(?sm)\\bout\\b", "   ").replaceAll("(?sm)\\binout\\b", "     ").replaceAll("(?sm)\\boneway\\b", "      ");
            }
        }

        HashMap map = JavaDocHelper.buildDocMap(text, null);

        if(map == null) {
            return;
        }

        JavaDocNode node = JavaDocHelper.findNodeAt(map, pos);

        if(node != null) {

            try {
                int start = textArea.getText(0, node.mPos).lastIndexOf("/**");

                if(start <= pos) {
                    JavaDocHelper.showDoc(node, sourcePath);
                }

            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }

    public HashMap<String,String> docMapAt(int pos) {

        HashMap map = new HashMap();

        if(viewMode == MODE_KOTLIN) {
            JavaDocHelper.resolveDocNode(filePath, textArea.getText(), pos, sourcePath);
            return null;
        }

        String text = textArea.getText();

        if(filePath != null){
            if(filePath.endsWith(".aidl")){
                text = text.replaceAll("(?sm)\\bin\\b", "  ").replaceAll("(?sm)\\bout\\b", "   ").replaceAll("(?sm)\\binout\\b", "     ").replaceAll("(?sm)\\boneway\\b", "      ");
            }
        }

        map = JavaDocHelper.buildDocMap(text, null);

        if(map == null) {
            return null;
        }

        JavaDocNode node = JavaDocHelper.findNodeAt(map, pos);

        if(node != null) {

            try {
                int start = textArea.getText(0, node.mPos).lastIndexOf("/**");

                if(start > pos) {

                    return null;

                } else {

                    return node.toHashMap();
                }

            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    final void chooseEncoding(){

        if(textArea.isDirty()){
            int res = OptionDialogs.showConfirmDialog(null,
                    GUI.getString("str_msg_change_file_encoding_when_dirty"),  GUI.getString("str_confirm"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            if(res!=JOptionPane.YES_OPTION){
                return;
            }
        }

        List<String> encodes =  new ArrayList<String>();
        encodes.add("Big5");
        encodes.add("GB2312");
        encodes.add("Big5");
        encodes.add("UTF-16");
        encodes.add("UTF-32");
        encodes.add("UTF-8");

        if(!encodes.contains(this.encoding)){
            encodes.add(this.encoding);
        }

        encodes.add(GUI.getString("str_more"));

        ImageIcon icon = new ImageIcon("icon.png");

        String encode = (String) OptionDialogs.showInputDialog(null,
                GUI.getString("str_msg_select_file_encoding") + "\n",  GUI.getString("menu_title_file_encoding"),
                JOptionPane.PLAIN_MESSAGE, icon, encodes.toArray(), this.encoding);

        if(encode != null){

            if(encode.compareTo(GUI.getString("str_more")) == 0) {

                ArrayList<String> testList   = new ArrayList<String>(Charset.availableCharsets().keySet());

                ItemListModel listModel = new ItemListModel(testList);

                HashMap config = new HashMap();

                config.put(com.lanbevan.gui.ui.SearchDialog.KEY_SORT, true);

                config.put(com.lanbevan.gui.ui.SearchDialog.KEY_FOCUS_SEARCH, true);

                config.put(com.lanbevan.gui.ui.SearchDialog.KEY_TITLE, GUI.getString("menu_title_file_encoding"));

                config.put(com.lanbevan.gui.ui.SearchDialog.KEY_INITIAL_TEXT, "");

                encode = (String) com.lanbevan.gui.ui.SearchDialog.showDialog(listModel, config);

                if(encode != null && encode.compareTo(this.encoding) != 0) {
                    this.encoding = encode;
                    this.reload(false);
                }

            } else if(encode.compareTo(this.encoding) != 0) {
                this.encoding = encode;
                this.reload(false);
            }
        }
    }

    final void chooseFileType() {

        List<String> syntaxes =  new ArrayList<String>();

        Field[] syntaxFields = SyntaxConstants.class.getDeclaredFields();

        try {

            for(Field field : syntaxFields) {
                syntaxes.add(field.get(null).toString());
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        syntaxes.add("text/uml");
        syntaxes.add("text/kotlin");
        syntaxes.add("text/smali");
        syntaxes.add("text/adb");

        Collections.sort(syntaxes);

        ImageIcon iconObj = new ImageIcon("icon.png");

        String originalStyle = textArea.getSyntaxEditingStyle();

        String typeChosen = (String) OptionDialogs.showInputDialog(null,
                GUI.getString("str_file_type") + ":\n", null,
                JOptionPane.PLAIN_MESSAGE, iconObj, syntaxes.toArray(), originalStyle);


        setFileType(typeChosen);
    }


    public void setFileType(String style) {

        if(style != null) {

            if(foldListener != null) {
                textArea.getFoldManager().removePropertyChangeListener(this.foldListener);
                foldListener = null;
            }

            textArea.setSyntaxEditingStyle(style);

            if("text/adb".equals(style)) {
                foldListener = createFoldListener(textArea);
            }

            this.reparse(this.filePath);
        }
    }

    private void applyDarkTheme() {
        try {
            Theme theme = null;

            if(LookAndFeelManager.editorThemeStream != null) {
                theme = Theme.load(LookAndFeelManager.editorThemeStream);
            } else {
                theme = Theme.load(getClass().getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/dark.xml"));
            }

            applyTheme(theme);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void applyDefaultTheme() {
        try {
            Theme theme = null;

            if(LookAndFeelManager.editorThemeStream != null) {
                theme = Theme.load(LookAndFeelManager.editorThemeStream);
            } else {
                theme = Theme.load(getClass().getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/default.xml"));
            }

            applyTheme(theme);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void refreshTheme() {
        if (LookAndFeelManager.darkTheme) {
            this.applyDarkTheme();
        } else {
            this.applyDefaultTheme();


            textArea.setMarkAllHighlightColor(new Color(0xf4, 0xe4, 0x72));
            textArea.setCurrentLineHighlightColor(new Color(0xff, 0xff, 0xaa));
        }

        textArea.setMarkOccurrencesColor(ThemeColors.occurrencesBackground);
    }

    private void applyTheme(Theme theme) {

        theme.currentLineHighlight = new Color(0, 54, 72);
        theme.markAllHighlightColor = new Color(43, 87, 67);
        theme.selectionBG = DefaultLookup.getColor(this, ui, "Tree.selectionBackground");

        Color commentClr = new Color(125, 130, 129);
        theme.scheme.getStyle(3).foreground = commentClr;
        theme.scheme.getStyle(2).foreground = commentClr;
        theme.scheme.getStyle(5).foreground = commentClr;
        theme.scheme.getStyle(1).foreground = commentClr;

        theme.apply(this.textArea);

        this.setWrapFont(textArea, GUI.editorFont);

        textArea.revalidate();
    }

    public static void setWrapFont(RSyntaxTextArea textArea, Font newFont) {
        if(newFont != null) {

            final SyntaxScheme oldScheme =
                    (SyntaxScheme)textArea.getSyntaxScheme().clone();

            for(int i=0; i< oldScheme.getStyleCount(); i++){

                if(oldScheme.getStyle(i) != null) {
                    oldScheme.getStyle(i).font = newFont;
                }
            }

            textArea.setSyntaxScheme(oldScheme);
            textArea.setFont(newFont);
        }
    }

    public void reapplyFont() {
        this.setWrapFont(textArea, GUI.editorFont);
    }

    private String selectedSymbol() {

        String textExapression = null;

        String selectText = textArea.getSelectedText();

        if(selectText == null) {
            selectText = "";
        }

        if(structRoot != null) {

            StructNode searchRootTemp = structRoot.findDeepestAt(textArea.getCaretPosition());

            if(searchRootTemp != null && (selectText.isEmpty() || searchRootTemp.getText().equals(selectText))) {
                ArrayList searchRoots = new ArrayList();
                searchRoots.add(searchRootTemp);
                return StructurePanel.joinNodeText(searchRoots);
            }
        }

        if(textExapression == null) {
            textExapression = getSelectedSymbol(false);
        }

        return textExapression;
    }

    final void addWatch() {
        String watchName = selectedSymbol();

        String newName = OptionDialogs.showInputDialog(
                null, GUI.getString("menu_add_watch"), GUI.getString("str_expression") + ":",
                watchName, 500, -1);

        if(newName != null) {
            GUI.addWatch(newName);
        }
    }

    final void evaluateExpression() {

        String watchName = selectedSymbol();

        EvaluateDialog.open(watchName, true);
    }

    final void dumpVariable() {
        String watchName = selectedSymbol();

        GUI.frameState.executeCommand("dump " + watchName);
    }


    void breakClasses() {
        ArrayList classList = new ArrayList();

        if(this.structRoot == null) {
            return;
        }

        this.structRoot.collectDefinitions(classList);

        if(classList.size() < 1) {
            return;
        }

        ArrayList classList2 = SelectDialog.choose(null, GUI.getString("str_select_classes"), classList);

        if(classList2 == null || classList2.size() < 1) {
            return;
        }

        BreakManager.BreakInfo breakInfo =new BreakManager.BreakInfo();
        breakInfo.mBeSuspend = false;
        breakInfo.setupClassBreak(false);

        BreakSettingDialog.showDialog(breakInfo, -1, new BreakpointsByClassHandler(this, classList2), BreakpointDialog.MODE_METHOD_VIEW );
    }


    public void traceUml() {

        ArrayList classList = new ArrayList();

        if(this.structRoot == null) {
            return;
        }

        this.structRoot.collectDefinitions(classList);

        if(classList == null || classList.size() < 1 || sourcePath == null) {
            return;
        }

        int mode = MODE_JAVA;

        if(sourcePath.endsWith(".java")) {
            mode = MODE_JAVA;
        } else if(sourcePath.endsWith(".kt")) {
            mode = MODE_KOTLIN;
        }

        ArrayList<String> traceClasses = new ArrayList<>();

        if(mode == MODE_KOTLIN) {
            HashSet<String> tempSet = new HashSet<String>();

            for(StructNode sa : (ArrayList<StructNode>) classList) {

                String className = sa.qualifyName("");
                String outerClass = sa.findOutermostClass().qualifyName("");

                if(!outerClass.equals(className)) {
                    className = outerClass + "$*";
                }

                if(tempSet.contains(className)) {
                    continue;
                }

                tempSet.add(className);
                traceClasses.add(className);
            }
        } else {

            for(StructNode sa : (ArrayList<StructNode>) classList) {
                traceClasses.add(sa.qualifyName(""));
            }
        }

        UmlTraceManager.getInstance().addGroupTrace(traceClasses, sourcePath);
    }

    void breakMethods() {
        ArrayList methodList = new ArrayList();

        if(this.structRoot == null) {
            return;
        }

        this.structRoot.collectMethods(methodList);

        if(methodList.size() < 1) {
            return;
        }

        ArrayList patterns = new ArrayList();

        for(String pattern : AppSettings.breakDefaultFilter.split("\\|")) {
            patterns.add(pattern);
        }

        ArrayList dataList = new ArrayList();

        for(StructNode method : (ArrayList<StructNode>) methodList) {

            boolean ignored = false;

            for(String pattern : (ArrayList<String>) patterns) {
                if(TextUtils.matchesWildcardOrExact(pattern, method.name)) {
                    ignored = true;
                    break;
                }
            }

            CheckableItem breakMethod = new CheckableItem(method);
            breakMethod.checked = ignored ? false : true;
            dataList.add(breakMethod);
        }

        ArrayList methodList2 = SelectDialog.choose(null, GUI.getString("str_select_methods"), dataList);

        if(methodList2 == null) {
            return;
        }

        BreakManager.BreakInfo breakInfo =new BreakManager.BreakInfo();
        breakInfo.mBeSuspend = false;
        breakInfo.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_METHOD;

        BreakSettingDialog.showDialog(breakInfo, -1, new BreakpointGroupHandler(this, methodList2), BreakpointDialog.MODE_LINE_VIEW );
    }

    void breakLines() {
        ArrayList methodList = new ArrayList();

        if(this.structRoot == null) {
            return;
        }

        this.structRoot.collectDefinitions(methodList);

        if(methodList.size() < 1) {
            return;
        }

        ArrayList classObjs = new ArrayList();

        try {

            for(StructNode method : (ArrayList<StructNode>) methodList) {

                List<ReferenceType> classes = GUI.vmSession.getVm().classesByName(method.qualifyName(""));

                if(classes != null) {
                    classObjs.addAll(classes);
                }
            }
        } catch (DebuggerException e) {
            e.printStackTrace();
        }

        ArrayList allMethods = new ArrayList();

        for(ReferenceType clazz : (ArrayList<ReferenceType>)classObjs) {
            List methods = clazz.methods();

            if(methods != null) {
                allMethods.addAll(methods);
            }
        }

        GUI.instance.methodBreakPanel.breakOnLines(new File(this.getFilePath()).getName(), allMethods, false);
    }

    public void applyWrapSettings() {
        textArea.setLineWrap(Settings.getInstance().enableSound);
        textArea.setWhitespaceVisible(Settings.getInstance().darkMode);
    }

    public void applyEolSettings() {
        textArea.setEOLMarkersVisible(Settings.getInstance().startMinimized);
    }

    public String getWordAtCaret(RSyntaxTextArea textArea, boolean showPackages) {

        int line = textArea.getCaretLineNumber();
        Token lineTokens = textArea.getTokenListForLine(line);

        int caretPos = textArea.getCaret().getDot();

        Token token = RSyntaxUtilities.getTokenAtOffset(lineTokens, caretPos);

        if(token != null && (token.getType() == 6 || token.getType() == 7 || token.getType() == 23 || token.getType() == 9)) {
            return null;
        }

        if(token == null || RSyntaxUtilities.isNonWordChar(token)) {
            --caretPos;
            try {
                if(caretPos >= textArea.getLineStartOffset(line)) {
                    token = RSyntaxUtilities.getTokenAtOffset(lineTokens, caretPos);
                }
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }

        String textExapression = "";

        if(token != null) {
            textExapression = token.getLexeme();

            if(!showPackages) {
                return textExapression;
            }

            while(true) {

                Token previous = RSyntaxUtilities.getTokenAtOffset(lineTokens, token.getOffset() - 1);

                if(previous != null && previous.getLexeme().compareToIgnoreCase(".") == 0) {
                    token = RSyntaxUtilities.getTokenAtOffset(lineTokens, previous.getOffset() - 1);

                    if(token != null) {
                        textExapression = token.getLexeme() + "." + textExapression;
                        continue;
                    }
                }

                break;
            }
        }

        return textExapression;
    }

    public String getIdentifierAtCaret(RSyntaxTextArea textArea) {

        int line = textArea.getCaretLineNumber();
        Token lineTokens = textArea.getTokenListForLine(line);

        int caretPos = textArea.getCaret().getDot();

        Token token = RSyntaxUtilities.getTokenAtOffset(lineTokens, caretPos);

        if(token != null && (token.getType() == 6 || token.getType() == 7
                 || token.getType() == 23 || token.getType() == 9)) {
            return token.getLexeme();
        }

        return null;
    }

    int getCaretLine() {
        return textArea.getCaretLineNumber() + 1;
    }

    public String getCurrentLineText() {

        try {
            int line = textArea.getCaretLineNumber();

            int startIndex = textArea.getLineStartOffset(line);

            int endIndex = textArea.getLineEndOffset(line);

            return textArea.getText().substring(startIndex, endIndex);

        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        return "";
    }

    public String getLineText(int line) {
        try {
            int startOffset = textArea.getLineStartOffset(line);
            int endOffset = textArea.getLineEndOffset(line);

            String text = toMarkup(startOffset, endOffset, 160);

            if(text.contains("\n")) {
                text = text.substring(0, text.indexOf("\n"));
            }

            text = text.trim();

            return text;

        } catch (BadLocationException e) {
            return "";
        }
    }

    public static String lineTextOf(TextEditorPane textArea, int line) {
        try {
            int startIndex = textArea.getLineStartOffset(line);
            int endIndex = textArea.getLineEndOffset(line);

            return textArea.getText().substring(startIndex, endIndex);

        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        return "";
    }

    public String getText() {
        return textArea.getText();
    }

    public int getCaretOffset() {
        return textArea.getCaretPosition();
    }

    public void setCaretOffset(int pos, boolean showLine) {

        try {
            this.textArea.setCaretPosition(pos);

            if(showLine) {
                scheduleScrollTo(lineOfOffset(pos), pos);
            }
        } catch (IllegalArgumentException e) {
            System.err.println("setCurrentPosition error:" + e.getMessage());
        }
    }

    public TextEditorPane getEditor(){
        return textArea;
    }

    public String getSelectedSymbol(boolean showPackages) {

        String selectText = textArea.getSelectedText();

        if(selectText == null || selectText.isEmpty()) {
            String textExapression = getWordAtCaret((RSyntaxTextArea)textArea, showPackages);

            if(textExapression == null) {
                return "";
            }

            if(textExapression.contains("<") || textExapression.contains(">")) {
                return "";
            }

            if(textExapression.compareTo("null") == 0) {
                textExapression = "";
            }

            selectText = textExapression.trim();

            if(selectText.contains("//")) {
                selectText = selectText.substring(0, selectText.indexOf("//"));
            }

            if(selectText.contains("/*")) {
                selectText = selectText.substring(0, selectText.indexOf("/*"));
            }

            if(selectText.trim().startsWith("*")){
                selectText = "";
            }

            if(selectText.length() == 1) {
                char c = selectText.charAt(0);

                if((c < 'a' || c > 'z') && (c < 'A' || c > 'Z')) {
                    selectText = "";
                }

            }

            if(selectText.startsWith(".")) {
                selectText = selectText.substring(1);
            }

            if(selectText.startsWith("{@")){
                selectText = selectText.replaceAll("(?ism)\\{@[\\w]+\\s+([^{}]+)\\}", "$1");
            }
        }

        return selectText;
    }

    public String getSelectionAs(String fmt) {

        if("rtf".equals(fmt)) {
            return toMarkup(textArea.getSelectionStart(), textArea.getSelectionEnd(), -1);
        } else if("html".equals(fmt)){
            return toHtml(textArea.getSelectionStart(), textArea.getSelectionEnd(), false);
        }

        return textArea.getSelectedText();
    }

    void jumpToSymbolAtCaret() {

        String textExapression = getSelectedSymbol(true);

        if(textExapression.isEmpty()) {
            String identifier = getIdentifierAtCaret((RSyntaxTextArea)textArea);

            if(identifier != null) {
                if("this".equals(identifier)) {
                    jumpToThis("this", Math.min(textArea.getCaret().getDot(), textArea.getCaret().getMark()));
                } else if("super".equals(identifier)) {
                    jumpToSuper("super", Math.min(textArea.getCaret().getDot(), textArea.getCaret().getMark()));
                }
            }

            return;
        }

        if(textExapression.contains(".")) {

            String qualifier = textExapression.substring(0, textExapression.lastIndexOf("."));

            if(structRoot != null) {
                structRoot.findFirstExported();
            }

            boolean valid = false;

            if("this".equals(qualifier) || qualifier.endsWith(".this")) {
                valid = true;
            } else if("super".equals(qualifier)) {
                valid = false;
            } else {
                textExapression = getSelectedSymbol(false);
                valid = true;
            }

            if(valid == false) {
                openSymbol(getSelectedSymbol(false));
                return;
            }
        }

        if(!findAndOpenSymbol(textExapression)) {
            openSymbol(textExapression);
        }
    }

    private boolean findAndOpenSymbol(String textExapression) {

        if(structRoot == null) {
            return false;
        }

        if(textExapression.startsWith("#")) {
            textExapression = textExapression.substring(1);
        }

        String preName = null;

        if(textExapression.contains("#")){
            preName = textExapression.substring(0, textExapression.indexOf("#"));
            textExapression = textExapression.substring(textExapression.indexOf("#") + 1);
        }

        if(!AppSettings.checkCurrentFileWhenJumpToDefine) {
            return false;
        }

        StructNode searchRoot = structRoot.findDeepestAt(textArea.getCaretPosition());

        if(searchRoot != null) {
            String symbol = textExapression;
            String qualifier = "";

            if(textExapression.contains(".")) {
                symbol = textExapression.substring(textExapression.lastIndexOf(".") + 1);

                qualifier = textExapression.substring(0, textExapression.lastIndexOf("."));
            }

            ArrayList<StructNode> methods = new ArrayList<>();

            StructNode searchRootTemp = null;

            if(qualifier.isEmpty()) {
                searchRoot.collectByName(symbol, methods);
            }

            if(methods.size()<=0) {
                structRoot.collectMatches(symbol, methods);
            }

            if(methods.size() > 0) {
                if(methods.size() == 1) {
                    searchRootTemp = methods.get(0);
                } else if(preName != null) {
                    for(StructNode tempMethod : methods) {
                        StructNode parent = (StructNode)tempMethod.parent();

                        if(parent == null) {
                            continue;
                        }

                        if(parent.name.equals(preName) || parent.name.equals("$" + preName)) {
                            searchRootTemp = tempMethod;
                            break;
                        }
                    }

                } else {

                    if(!qualifier.isEmpty()) {

                        if("this".equals(qualifier)) {

                            StructNode parentClass = searchRoot;

                            while(parentClass != null && parentClass.kind != '\u0001') {
                                parentClass = (StructNode)parentClass.parent();
                            }

                            if(parentClass != null){

                                for(StructNode tempMethod : methods) {

                                    if(tempMethod.parent() == parentClass) {
                                        searchRootTemp = tempMethod;
                                        break;
                                    }
                                }
                            }
                        } else {

                            for(StructNode tempMethod : methods) {

                                StructNode parent = (StructNode)tempMethod.parent();

                                if(parent == null) {
                                    continue;
                                }

                                if(parent.name.equals(qualifier)) {
                                    searchRootTemp = tempMethod;
                                    break;
                                }
                            }
                        }
                    }

                    if(searchRootTemp == null){
                        searchRootTemp = pickDefinition(methods);
                    }
                }
            }

            if(searchRootTemp != null) {
                String text = textArea.getText();

                int index = text.indexOf(symbol, searchRootTemp.minVersion);

                if(index < 0) {
                    index = searchRootTemp.minVersion;
                } else {
                    int n1 = text.indexOf("\n", searchRootTemp.minVersion);

                    if (n1 > 0 && index > n1) {
                        index = searchRootTemp.minVersion;
                    }
                }

                setCaretLine(index);

                updateStatusLocation();
            }

            return methods.size() >0;
        } else {
            return false;
        }
    }

    private StructNode pickDefinition(ArrayList<StructNode> methods) {

        StructNode classSa = structRoot.findFirstExported();

        String className = "";

        if(classSa == null && sourcePath != null) {
            className = new File(sourcePath).getName();

            if(className.indexOf(".") > 0) {
                className = className.substring(0, className.indexOf("."));
            }
        }

        ArrayList list  = SortableItem.wrapAll(new OutlineItemRenderer(this, classSa, className), methods);

        ItemListModel listModel = new ItemListModel(list);

        HashMap config = new HashMap();

        config.put(com.lanbevan.gui.ui.SearchDialog.KEY_SORT, true);

        config.put(com.lanbevan.gui.ui.SearchDialog.KEY_FOCUS_SEARCH, true);

        config.put(com.lanbevan.gui.ui.SearchDialog.KEY_TITLE, GUI.getString("str_select_def"));

        config.put(com.lanbevan.gui.ui.SearchDialog.KEY_INITIAL_TEXT, "");

        SortableItem res = (SortableItem) com.lanbevan.gui.ui.SearchDialog.showDialog(listModel, config);

        if(res == null) {
            return null;
        }

        StructNode sa = (StructNode)res.getValue();

        return sa;
    }

    void openSymbol(String textExapression){

        if(textExapression == null || textExapression.isEmpty()) {
            return;
        }

        ArrayList<String> searchResults = new ArrayList<>();

        ArrayList<String[]> reportLines = new ArrayList<>();

        // quote the symbol for the shell script argument
        String quotedSymbol = textExapression.replace("'", "'\\''");

        ProjectManager.getCurrentProject().runSearch(" -x '" + quotedSymbol + "'", "searchclass.sh", reportLines, false);

        ProjectManager.getCurrentProject().runSearch(" -x '" + quotedSymbol + "'", "searchclass.sh", reportLines, true);

        for(String[]  line : reportLines) {
            String[] segments = line;

            searchResults.add(segments[0] + "(" + segments[2] + ":" + segments[1] + ")");
        }

        if(searchResults.size() <= 0) {

            if(!ProjectManager.getCurrentProject().isRemoteSearchEnabled()) {
                GUI.instance.searchProject(true, textExapression, remoteFile);
            } else {
                RemoteSearchFrame searchFrame = RemoteSearchFrame.show(textExapression, GUI.getCurrentLine(), GUI.getSearchFilter());

                RemoteCodeSearchPanel searchPanel = null;

                if(searchFrame == null) {
                    searchPanel = GUI.remoteSearchFrame.panel;
                } else {
                    searchPanel = searchFrame.panel;
                }

                searchPanel.setModeAndSearch(2);
            }

            return;
        }

        if(searchResults.size() == 1) {
            String classInfo = searchResults.get(0);

            String fileInfo = classInfo.substring(classInfo.indexOf("(") + 1);

            String fileName = fileInfo.substring(0, fileInfo.indexOf(":"));

            String line = fileInfo.substring(fileInfo.indexOf(":") + 1);

            if(line.endsWith(")")) {
                line = line.substring(0, line.length() - 1);
            }

            GUI.openFile(fileName, line);


            return;
        }

        ArrayList<String> searchResults2 = new ArrayList<>();

        String mProjectRoot = ProjectManager.getCurrentProject().workDir;

        if(this.filePath != null && this.filePath.startsWith(mProjectRoot)) {
            String relative = this.filePath.substring(mProjectRoot.length() + 1);

            for(String classInfo : searchResults) {
                if(classInfo.contains("(" + relative + ":")) {
                    searchResults2.add(classInfo);
                }
            }
        }

        if(searchResults2.size() == 1) {
            String classInfo = searchResults2.get(0);

            String fileInfo = classInfo.substring(classInfo.indexOf("(") + 1);

            String fileName = fileInfo.substring(0, fileInfo.indexOf(":"));

            String line = fileInfo.substring(fileInfo.indexOf(":") + 1);

            if(line.endsWith(")")) {
                line = line.substring(0, line.length() - 1);
            }

            GUI.openFile(fileName, line);


            return;
        }

        GUI.instance.searchProject(true, textExapression, remoteFile);
    }

    public void findMatches(ArrayList<SearchHit> resultList, String totalPattern, boolean matchCase, boolean wholeWord) {

        int offset = 0;

        if(totalPattern == null || totalPattern.isEmpty()) return;

        String totalText = textArea.getText();

        while(true) {

            int nextPostion = SearchEngine.getNextMatchPos(totalPattern, totalText, true, matchCase, wholeWord);

            if(nextPostion < 0) {
                break;
            }

            int startPos = totalText.lastIndexOf('\n', nextPostion);

            int endPos = totalText.indexOf('\n', nextPostion);

            if(endPos < 0) {
                endPos = totalText.length();
            }

            String line = totalText.substring(startPos + 1, endPos);

            offset += endPos;

            SearchHit node = new SearchHit(this.sourcePath, offset, line, lineOfOffset(offset) + 1);

            resultList.add(node);

            totalText = totalText.substring(endPos);
        }
    }


    static boolean isCppFile(String path) {
        String lower = path.toLowerCase();
        for (String ext : new String[] {".c", ".cc", ".cpp", ".cxx", ".h", ".hpp", ".hxx"}) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    public static void registerTokenMakers(){
        AbstractTokenMakerFactory atmf = (AbstractTokenMakerFactory)TokenMakerFactory.getDefaultInstance();

        atmf.putMapping("text/smali", "com.lanbevan.gui.SmaliTokenMaker");
        atmf.putMapping("text/adb", "com.lanbevan.gui.ADBTokenMaker");
        atmf.putMapping("text/uml", "com.lanbevan.gui.UMLTokenMaker");
        atmf.putMapping("text/kotlin", "com.lanbevan.gui.KotlinTokenMaker");

        FoldParserManager.get().addFoldParserMapping("text/adb", new QtracePythonFoldParser());
        FoldParserManager.get().addFoldParserMapping("text/uml", new UMLFolderParser());
    }

    private TextEditorPane createEditor() {

        registerTokenMakers();

        TextEditorPane textArea = new TextEditorPane();
        textArea.setTabSize(3);
        textArea.setCaretPosition(0);
        textArea.addHyperlinkListener(this);
        textArea.requestFocusInWindow();
        textArea.setMarkOccurrences(true);

        textArea.setCodeFoldingEnabled(true);
        textArea.setClearWhitespaceLinesEnabled(false);

        ((RSyntaxDocument)textArea.getDocument()).setPresetKeyWordManager(new EditorDocumentClient(this));

        return textArea;
    }

    public void onRetryTick() {

        retryCount++;

        if(retryCount >= maxRetries) {
            refreshTimer.stop();
            refreshTimer = null;

            SystemUtils.threadPool.execute(new EditorRefreshRunnable(this));
        }
    }

    public void setMarkRanges(List<int[]> markRanges) {
        RSyntaxDocument doc = ((RSyntaxDocument)textArea.getDocument());

        markRanges.sort(new LineRangeComparator(this));

        doc.mMarkRange = markRanges;

        textArea.repaint();
    }

    public static PropertyChangeListener createFoldListener(TextEditorPane textArea) {

        PropertyChangeListener listener = new FoldHighlightListener(textArea);

        ((DefaultFoldManager)textArea.getFoldManager()).addPropertyChangeListener(listener);

        return listener;
    }

    public static int calcFoldIndent(int mIndex, TextEditorPane textArea) {

        String lineText = null;

        try {
            int startIndex = textArea.getLineStartOffset(mIndex);

            int endIndex = textArea.getLineEndOffset(mIndex);

            lineText = textArea.getText(startIndex, endIndex - startIndex);

            if (lineText.trim().isEmpty()) {
                return -1;
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
            return -1;
        }

        return QtracePythonFoldParser.calcIndent(lineText);
    }

    public static void addMarkRange(int line, Color foreground, ArrayList<int[]> markRange) {
        markRange.add(new int[] {
            line, line, foreground.hashCode()
        });
    }

    public static void addMarkRange(int line, int line2, Color foreground, ArrayList<int[]> markRange){
        markRange.add(new int[] {
                line, line2, foreground.hashCode()
        });
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {

        if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            URL url = e.getURL();

            if(url == null) {
                UIManager.getLookAndFeel().provideErrorFeedback(null);
                return;
            }

            OptionDialogs.showInfoDialog(this, "URL clicked:\n" + url.toString());
        }
    }

    private String getLineLabel(int lineNo) {

        String text = "";

        if(lineNo >= 0) {
            try {
                text = toMarkup(textArea.getLineStartOffset(lineNo), textArea.getLineEndOffset(lineNo), 160);

                if (text.contains("\n")) {
                    text = text.substring(0, text.indexOf("\n"));
                }

                text = text.trim();

                text = "::" + text;

            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }

        return text;
    }

    public void toggleBookmark() {

        int curLineNo = textArea.getCaretLineNumber();

        String lineLabel = getLineLabel(curLineNo);

        GutterIconInfo icon[] = new GutterIconInfo[] { };

        try {
            icon = iconRowHeader.getTrackingIcons(curLineNo);

            if(icon.length > 0) {

                boolean defined = false;

                for(GutterIconInfo iconInfo : icon) {
                    GutterLine watches = gutterTracker.findLineByIcon(iconInfo);

                    if(watches != null && watches.watches!=null){
                        boolean modified = false;
                        defined = true;

                        for(FileBookmark bookmark : watches.watches) {
                            if(bookmark.comment != null && !bookmark.comment.isEmpty() && !bookmark.comment.startsWith("::")) {
                                modified = true;
                                break;
                            }
                        }

                        if(modified) {
                            int res = OptionDialogs.showConfirmDialog(null,
                                    GUI.getString("str_delete_bookmark_comment"), GUI.getString("str_confirm"),
                                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                            if(res != JOptionPane.YES_OPTION) {
                                return;
                            }
                        }

                        for(FileBookmark bookmark : watches.watches) {
                            BookmarkManager.getInstance().removeBookmark(bookmark);
                        }
                    }
                }

                if(defined)   {
                    return;
                }
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        BookmarkManager.getInstance().addOrUpdateBookmark(getFilePathId(),
                String.valueOf(curLineNo + 1), "", false, lineLabel);
    }

    String getFilePathId() {
        if(sourcePath != null) {
            return sourcePath;
        } else {
            return "::" + displayName + ":" + String.valueOf(this.fileId);
        }
    }

    public void toggleBreakpointAtCaret() {

        int line = textArea.getCaretLineNumber();

        toggleBreakpointLine(line, getBreakpointSymbol());
    }

    public void runToCurrent() {

        BreakManager.BreakInfo tempBreak = getBreakInfoAtCaret();

        for(RequestGroup request : tempRequests) {
            if(request != null) {
                vm.removeRequest(request);
            }
        }

        tempRequests.clear();

        for(String commandText : tempBreak.getCommand(1)) {
            tempRequests.add(breakRequestFactory.setBreakpoint(commandText));
        }
    }

    final void searchBookmarks(){

        String textExapression = getSelectedSymbol(false);

        if (bookmarkDialog == null) {
            bookmarkDialog = BookmarkDialog.showDialog(sourcePath, textExapression, new ClearSelectionListener(this));
        } else {
            bookmarkDialog.panel.searchWith(sourcePath, textExapression);
            bookmarkDialog.setVisible(true);
        }
    }

    final void showCurrentFileBookmarks(){
        if (bookmarkDialog == null) {
            bookmarkDialog = BookmarkDialog.showDialog(sourcePath, null, new ClearSelectionAltListener(this));
        } else {
            bookmarkDialog.setVisible(true);
        }
    }

    private void toggleBreakpointLine(int line, String lineText) {

        GutterIconInfo[] icon = new GutterIconInfo[]{};

        String lineLabel = getLineLabel(line);

        try {
            icon = iconRowHeader.getTrackingIcons(line);

            if(icon.length > 0) {

                boolean defined = false;

                for(GutterIconInfo iconInfo : icon) {
                    GutterLine watches = gutterTracker.findLineByIcon(iconInfo);

                    if(watches != null && watches.watches != null) {
                        defined = true;

                        for (FileBookmark bookmark : watches.watches) {
                            BookMarkDialog.show(bookmark, new BookmarkDialogListener(this), lineLabel, true);
                        }
                    }
                }

                if (defined) {
                    return;
                }
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        BookmarkManager.getInstance().addBookmark(getFilePathId(),
                String.valueOf(line + 1), lineText, lineLabel);
    }

    public void removeBreakpointAtCaret() {

        int line = textArea.getCaretLineNumber();

        removeBreakpoints(line);
    }

    public void removeBreakpoints(int lineNo) {

        try {
            GutterIconInfo[] icon = iconRowHeader.getTrackingIcons(lineNo);

            if (icon.length <= 0) {
                return;
            }

            boolean hasBreakScript = false;

            for (GutterIconInfo iconInfo : icon) {
                HashSet<BreakManager.BreakInfo> tempAry = gutterTracker.findBreaksByIcon(iconInfo);

                if (tempAry != null) {
                    for (BreakManager.BreakInfo breakInfo : tempAry) {
                        if (breakInfo.mBreakScript != null && !breakInfo.mBreakScript.trim().isEmpty()) {
                            hasBreakScript = true;
                            break;
                        }
                    }
                }
            }

            if (hasBreakScript) {

                int res = OptionDialogs.showConfirmDialog(this , GUI.getString("str_remove_breakPoint_with_script"),
                        GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                if (res != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            HashSet<BreakManager.BreakInfo> breakInfos = new HashSet<>();
            for (GutterIconInfo iconInfo : icon) {
                HashSet<BreakManager.BreakInfo> tempAry = gutterTracker.findBreaksByIcon(iconInfo);

                if (tempAry != null) {
                    breakInfos.addAll(tempAry);
                }
            }

            for (BreakManager.BreakInfo breakInfo : breakInfos) {
                BreakManager.getInstance().removeBreak(breakInfo, false);
            }

            BreakManager.getInstance().refreshWindowsForBreaks(new ArrayList<BreakManager.BreakInfo>(breakInfos));

        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    public boolean moveToNextBreakpoint(int curOffset) {

        ArrayList icons = GutterWrap.getGutterIconArea(this.iconRowHeader);

        if(icons == null){
            return false;
        }

        for(Object iconObj : icons) {
            GutterIconInfo icon = (GutterIconInfo)iconObj;

            int offset = GutterWrap.getPosFromGutterIconInfo(icon);

            if(offset <= curOffset) {
                continue;
            }

            GutterLine watches = gutterTracker.findLineByIcon(icon);

            if(watches != null && watches.watches!=null && watches.watches.size() > 0) {
                textArea.setCaretPosition(offset);
                return true;
            }
        }

        return false;
    }

    public void goToNextBreakpoint() {

        if(!this.moveToNextBreakpoint(textArea.getCaretPosition())) {
            this.moveToNextBreakpoint(0);
        }
    }

    public String getBreakInfoLine(BreakManager.BreakInfo breakInfo) {

        String breakInfoLine = null;

        if(this.gutterTracker == null) {
            return breakInfoLine;
        }

        GutterLine watches = gutterTracker.findLineByBreak(breakInfo);

        if(watches != null) {
            int line = GutterWrap.getLineFromGutterIconInfo(this, watches.icon);

            if(line > 0) {
                breakInfoLine = String.valueOf(line);
            }
        }

        return breakInfoLine;
    }

    public String getLineOfBookmark(FileBookmark tempBreak) {

        String breakInfoLine = null;

        if(this.gutterTracker == null){
            return breakInfoLine;
        }

        GutterLine watches = gutterTracker.findLineByWatch(tempBreak);

        if(watches != null) {
            int line = GutterWrap.getLineFromGutterIconInfo(this, watches.icon);

            if(line > 0) {
                breakInfoLine = String.valueOf(line);
            }
        }

        return breakInfoLine;
    }


    void openAt(String path, String path2, int lineNo, String lineText, boolean focus) {

        if(path == null) {
            return;
        }

        if (path.compareToIgnoreCase(filePath) != 0) {
            loadFile(path);
        }

        if(lineNo < 0) {
            return;
        }

        if (lineText != null && !lineText.isEmpty()) {
            lineNo = findLineOfText(lineNo, lineText);
        }

        showLine(lineNo, focus);
    }

    private void openAt(String path, String path2, int lineNo, boolean focus) {

        openAt(path, path2, lineNo, null, focus);
    }

    public void showLine(int line, final String xpath, boolean silent, boolean focusLine) {

        if(line <= 0) {
            return;
        }

        if (xpath != null && !xpath.isEmpty()) {
            line = findLineOfText(line, xpath);
        }

        if(getCaretLine() == line) {
            return;
        }

        if (focusLine) {
            LogcatSessions.getInstance().stepBack();
        }

        showLine(line, silent);
    }

    /** This editor holds the location's source file. */
    boolean holdsSource(Location location) throws AbsentInformationException {
        String path = getFilePath();
        return path != null && path.replace('\\', '/').endsWith(location.sourcePath().replace('\\', '/'));
    }

    /** A breakpoint mark changed at the location: the editor holding its source is drawn again. */
    void refreshLocation(Location location) throws AbsentInformationException {
        if (holdsSource(location)) {
            repaint();
        }
    }

    private boolean openLocation(Location location) {

        int lineNo = location.lineNumber();

        try {
            statusBar.renameTab(this.displayName, location.sourceName());
        } catch (AbsentInformationException e) {
            e.printStackTrace();
        }

        if(lineNo != -1) {
            SourceListModel sourceList = sourceLocator.sourceFileOf(location);

            if(sourceList != null) {

                String className = "";

                try {
                    className = location.sourcePath();
                    className = SourceIndex.toClassName(className);
                } catch (AbsentInformationException e) {
                    e.printStackTrace();
                }

                openAt(sourceList.getFile().getAbsolutePath(), className, lineNo, false);
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    final boolean contentMatchesDisk() {

        TextEditorPane textArea2 = new TextEditorPane();

        FileInputStream fis = null;
        BufferedReader reader = null;

        try {
            fis = new FileInputStream(filePath);
            reader = new BufferedReader(new InputStreamReader(fis, this.encoding));

            textArea2.read(reader, null);
            reader.close();

            String content = textArea2.getText();
            String memContent = textArea.getText();

            return content.compareTo(memContent) == 0;

        } catch (FileNotFoundException e) {
            System.err.println("Fail to Compare Saved Content:" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private void loadFile(String path) {

        this.filePath = path;

        lastModified = new File(path).lastModified();

        gutter.removeAllTrackingIcons();

        try {

            String content = FileUtil.readSourceText(path, this.encoding);

            parseStructure(path, content);

            textArea.setText(content);
            this.textLength = textArea.getText().length();
            this.textHash = textArea.getText().hashCode();

            textArea.setCaretPosition(0);
            textArea.setHighlightCurrentLine(true);
            textArea.discardAllEdits();

            onLoaded(path);

        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            this.loading = false;
            fireLoaded(false);
        }

        gutterTracker = new BreakpointGutter(gutter, this);
        LogcatSessions.getInstance().registerEditor(getFilePathId(), this);
    }

    public void addActionListener(ActionListener listener) {
        this.actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        this.actionListeners.remove(listener);
    }

    void fireLoaded(boolean ok) {
        ActionEvent event = new ActionEvent(sourcePath, 0, ok ? "loaded" : "fail");

        for(ActionListener listener : actionListeners) {
            listener.actionPerformed(event);
        }
    }

    public int resolveLine(String inputPath, String inputLine) {

        int lineNo = 0;

        if(viewMode == MODE_SMALI) {

            if(structParser == null){
                structParser = new JasminParser();
                structParser.parseStructNode(filePath, textArea.getText());
            }

            if(inputLine.startsWith(":")) {
                String javaLineNo = inputLine.substring(1, inputLine.length());
                lineNo = structParser.getLineIndex(Integer.valueOf(javaLineNo));
            } else if(inputLine.startsWith("pos:")) {

                String pos = inputLine.substring("pos:".length());

                if (TextUtils.isParsableInRadix(pos, 10)) {
                    try {
                        lineNo = textArea.getLineOfOffset(Integer.valueOf(pos)) + 1;
                    } catch (BadLocationException e) {
                        e.printStackTrace();
                    }
                }

            } else {

                if (TextUtils.isParsableInRadix(inputLine, 10)) {
                    lineNo = Integer.valueOf(inputLine);
                } else {

                    lineNo = findMethodLine(inputLine, inputPath) + 1;
                }
            }
        } else {

            if (TextUtils.isParsableInRadix(inputLine, 10)) {
                lineNo = Integer.valueOf(inputLine);

                if(lineNo < 0){

                    if (!inputPath.isEmpty()) {
                        lineNo = findClassLine(inputPath) + 1;
                    }
                }

            } else if(inputLine.startsWith("pos:")) {

                String pos = inputLine.substring("pos:".length());

                if (TextUtils.isParsableInRadix(pos, 10)) {
                    try {
                        lineNo = textArea.getLineOfOffset(Integer.valueOf(pos)) + 1;
                    } catch (BadLocationException e) {
                        e.printStackTrace();
                    }
                }
            } else if(!inputPath.isEmpty()) {

                lineNo = findMethodLine(inputLine, inputPath) + 1;
            }
        }

        return lineNo;
    }

    public void openResolved(String symbol, String line, boolean paused) {

        int resolvedLine = resolveLine(symbol, line);

        if(resolvedLine < 0){
            return;
        }

        showLine(resolvedLine, paused);
    }

    public void openOrDefer(String symbol, String position, boolean focusLine) {
        if(this.loading) {
            synchronized(this) {
                pendingAction = new DeferredCallRunnable(this, symbol, position, focusLine);
            }

            return;
        }

        openLocated(symbol, position, focusLine);
    }

    final void openLocated(String symbol, String position, boolean focusLine) {

        int lineNo = resolveLine(getCurrentSymbolOrEmpty(), symbol);

        if(lineNo < 0) {
            return;
        }

        if (position != null && !position.isEmpty()) {
            lineNo = findLineOfText(lineNo, position);
        }

        showLine(lineNo, focusLine);
    }

    private void showPosition(Position pos, boolean showLine) {
        if(pos == null) {
            return;
        }

        showLine(this.lineOfOffset(pos.getOffset()), showLine);

        SwingUtilities.invokeLater(new CaretPositionRunnable(this, pos));
    }

    public boolean openFileAt(String path, String symbol, String position, boolean focusLine) {

        boolean loaded = ScriptFileManager.getInstance().openFile(path, new LoadTextListener(this, path, symbol, position, focusLine));

        if(!loaded) {
            DecompilerRegistry javaSource = new DecompilerRegistry(path);

            statusBar.renameTab(this.displayName, javaSource.getName());

            loadFile(path);

            openAt(path, path,
                    resolveLine(getCurrentSymbolOrEmpty(), symbol), position, focusLine);

            registerClassRoot();

            return true;
        } else {

            String name = path.replace("\\", "/");

            if(name.indexOf("/") >= 0) {
                name = name.substring(name.lastIndexOf("/") + 1);
            }

            statusBar.renameTab(this.displayName, name);

            return loaded;
        }
    }

    public boolean openPath(String symbol, String path, boolean focusLine) {
        return this.openFileAt(symbol, path, null, focusLine);
    }

    private int findLineOfText(int line, String xpath) {
        String text = textArea.getText();
        int lastIndex, nextIndex;

        try {
            int startIndex = textArea.getLineStartOffset(line - 1);

            nextIndex = text.indexOf(xpath, startIndex);

            if(nextIndex > 0 && nextIndex - startIndex < 3) {
                return line;
            }

            lastIndex = text.lastIndexOf(xpath, startIndex);

            if(nextIndex >= 0 && lastIndex >= 0) {
                if(nextIndex - startIndex <= startIndex - lastIndex) {
                    return textArea.getLineOfOffset(nextIndex) + 1;
                } else {
                    return textArea.getLineOfOffset(lastIndex) + 1;
                }
            } else if(nextIndex >= 0) {
                return textArea.getLineOfOffset(nextIndex) + 1;
            } else if(lastIndex < 0) {
                return line;
            } else {
                return textArea.getLineOfOffset(lastIndex) + 1;
            }

        } catch (BadLocationException e) {
            e.printStackTrace();
            return line;
        }
    }

    private void registerClassRoot() {

        if(structRoot == null){
            return;
        }

        StructNode classSa = structRoot.findFirstUnit();

        if(classSa != null) {
            String filePath = this.sourcePath;

            if(filePath.lastIndexOf(File.separator) > 0) {
                filePath = filePath.substring(0, filePath.lastIndexOf(File.separator));
            }

            ClassPathIndex.registerRoot(classSa.name, filePath);
        }
    }

    final void openRelative(String filePath, String symbol, boolean focusLine) {

        qualifiedName = SourceIndex.resolveQualifiedName(filePath);

        loadFile(filePath);

        openAt(filePath, filePath, resolveLine(getCurrentSymbolOrEmpty(), symbol), focusLine);
    }

    private void deleteRemoteCache(String filePathId) {

        String xpath = filePathId;

        String remoteRoot = RemoteServerConfigure.DEFAULT_REMOTE_SERVER;

        if(xpath.startsWith(":R:")) {

            String path = xpath.substring(":R:".length());

            if(path.contains(":")) {
                remoteRoot = path.substring(0, path.indexOf(":"));
                path = path.substring(path.indexOf(":") + 1);
            }

            xpath = ProjectManager.getCurrentProject().remoteSourceDir() + remoteRoot + File.separator + path;

        } else {
            xpath = ProjectManager.getCurrentProject().remoteSourceDir() + remoteRoot + File.separator + xpath;
        }

        xpath = FileUtil.normalizePath(xpath);

        File cacheFile = new File(xpath);

        if(cacheFile.exists()) {
            cacheFile.delete();
        }
    }

    private static String resolveRemotePath(String xpath) {
        String remoteRoot = RemoteServerConfigure.DEFAULT_REMOTE_SERVER;


        if(xpath.startsWith(":R:")) {
            xpath = xpath.substring(":R:".length());

            if(xpath.contains(":")) {
                remoteRoot = xpath.substring(0, xpath.indexOf(":"));
                xpath = xpath.substring(xpath.indexOf(":") + 1);
            }
        }

        RemoteServerConfigure rsc = RemoteServerConfigure.getRemoteServer(remoteRoot);

        xpath = rsc.mRemoteSource + xpath;

        return xpath;
    }
    private boolean openRemoteFile(String xpath, String line, boolean focusLine, final ActionListener listener) {

        this.filePath = xpath;

        String path = xpath;

        String refName = RemoteServerConfigure.DEFAULT_REMOTE_SERVER;

        if(xpath.startsWith(":R:")) {
            xpath = xpath.substring(":R:".length());

            if(xpath.contains(":")) {
                refName = xpath.substring(0, xpath.indexOf(":"));

                xpath = xpath.substring(xpath.indexOf(":") + 1);
            }

            cachePath = ProjectManager.getCurrentProject().remoteSourceDir() + refName + File.separator + xpath;
        } else {
            cachePath = ProjectManager.getCurrentProject().remoteSourceDir() + refName + File.separator + path;
        }

        cachePath = FileUtil.normalizePath(cachePath);

        File localFile = new File(cachePath);

        if(statusBar != null) {
            statusBar.renameTab(this.displayName, "R:" + localFile.getName());
        }

        this.remoteVersion = line;

        this.remoteFile = true;

        //Cache is available
        if(localFile.exists()) {
            openRelative(cachePath, this.remoteVersion, focusLine);

            if (listener != null) {
                listener.actionPerformed(new ActionEvent(this, 0, "ok"));
            }

            return true;
        }

        File localPath = localFile.getParentFile();

        if(!localPath.exists()) {
            localPath.mkdirs();
        }

        RemoteServerConfigure rsc = RemoteServerConfigure.getRemoteServer(refName);

        path = rsc.mRemoteSource + xpath;

        fetchRemote(path, focusLine, listener);

        return true;
    }

    public String getRemoteTarget(String path) {

        path = path.substring(":R:".length());

        if(path.contains(":")){
            String refName = path.substring(0, path.indexOf(":"));
            String xpath = path.substring(path.indexOf(":") + 1);
            return xpath;
        }

        return null;
    }

    private boolean openNetFile(String xpath, String line, boolean focusLine, final ActionListener listener) {

        this.filePath = xpath;

        String path = xpath;

        if(path.indexOf("/") > 0) {
            path = path.substring(path.lastIndexOf("/") + 1);
        } else if(path.indexOf("\\") > 0) {
            path = path.substring(path.lastIndexOf("\\") + 1);
        } else if(path.indexOf("=") > 0) {
            path = path.substring(path.lastIndexOf("=") + 1);
        } else if(path.indexOf("?") > 0){
            path = path.substring(path.lastIndexOf("?") + 1);
        }

        cachePath = ProjectManager.getCurrentProject().remoteSourceDir() + "_netfile" + File.separator + path;

        File cacheFileObj = new File(cachePath);
        if(!cacheFileObj.getParentFile().exists()) {
            cacheFileObj.getParentFile().mkdirs();
        }

        statusBar.renameTab(this.displayName, "R:" + path);

        this.remoteVersion = line;

        this.remoteFile = true;

        fetchRemote(xpath, focusLine, listener);

        return true;
    }

    public void reload(boolean askConfirm) {

        if(askConfirm && this.isDirty()) {
            int res = OptionDialogs.showConfirmDialog(null,
                    GUI.getString("str_msg_reload_msg"), GUI.getString("str_confirm"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            if (res != JOptionPane.YES_OPTION) {
                return;
            }
        }

        int cursorPos = textArea.getCaretPosition();

        int lineNo = getCaretLine();

        if(this.remoteFile) {
            this.deleteRemoteCache(this.sourcePath);

            openRemoteFile(this.sourcePath, String.valueOf(lineNo), true, new RemoteReloadDoneListener(this));
        } else {
            loadFile(this.filePath);
            textArea.setCaretPosition(cursorPos);
        }
    }

    public static SourceEditorPanel openTarget(String xpath, String symbol) {

        return openTargetWith(xpath, symbol, true);
    }

    static SourceEditorPanel openTargetWith(String xpath, String classPath, boolean focusLine) {

        String path = xpath;

        if(path.contains("$")) {
            path = path.substring(0, path.lastIndexOf("$"));
        }

        String className = SourceIndex.toClassName(path);

        ArrayList matches = GUI.vmSession.getWatcher().getClassPath().findFiles(className);

        if(xpath.contains("$") && matches.size() < 1) {
            matches = GUI.vmSession.getWatcher().getClassPath().findFiles(xpath);
        }

        if(matches.size() < 1){
            return null;
        }

        String choosenPath = null;

        if(matches.size() > 1) {

            String choosenFile = SourceIndex.getSourceName(xpath);

            if(choosenFile != null && matches.contains(choosenFile)){

                choosenPath = choosenFile;

            } else {
                choosenPath = SourceIndex.chooseSourceFile(matches, xpath);

                SourceIndex.putSourceName(xpath, choosenPath);
            }
        } else {
            choosenPath = (String)matches.get(0);
        }

        if(choosenPath != null) {
            SourceEditorPanel sourceTool = GUI.findEditor(choosenPath);

            if(sourceTool == null) {
                sourceTool = GUI.instance.newEditor();
                GUI.instance.addEditor(sourceTool, choosenPath);

                if("-1".equals(classPath)) {
                    int lineNo = LogcatSessions.getInstance().findLine(choosenPath);

                    if(lineNo > -1) {
                        classPath = String.valueOf(lineNo);
                    }
                }

                sourceTool.openPath(choosenPath, "-1", false);
            }

            sourceTool.openResolved(xpath, classPath, focusLine);

            return sourceTool;
        }

        return null;
    }

    static void openRemote(String symbol, String dummy, boolean customize, final boolean paused, final ActionListener listener) {

        if(ProjectManager.getCurrentProject().remoteConfig.mRemoteSource == null || ProjectManager.getCurrentProject().remoteConfig.mRemoteSource.compareTo("null") == 0) {
            return;
        }

        String path = symbol;

        if(path.contains("$")) {
            path = path.substring(0, path.lastIndexOf("$"));
        }

        searchRemoteTarget(path, new RemoteOpenListener(customize, symbol, dummy, paused, listener));
    }

    public static SourceEditorPanel openEditorFor(String filePath, String classPath, boolean focusLine) {

        return openEditorWith(filePath, classPath, null, focusLine);
    }

    static SourceEditorPanel openEditorWith(String filePath, String classPath, String position, boolean selectLine) {

        return openFileEditor(filePath, classPath, position, selectLine, true);
    }

    static SourceEditorPanel openFileEditor(String filePath, String classPath, String position, boolean selectLine, boolean checkZip) {

        SourceEditorPanel sourceTool = null;

        File localFileToOpen = new File(filePath);

        openResult.set(0);

        if(localFileToOpen.isDirectory()) {
            GUI.openDirectory(filePath);
            openResult.set(1);
            return null;
        }

        if(checkZip) {
            int res = GUI.checkArchiveFile(filePath, true);

            if(res == 2) {
                openResult.set(2);
                return null;
            } else if(res == 4) {
                openResult.set(4);
                return null;
            }
        }

        filePath = localFileToOpen.getAbsolutePath();

        sourceTool = GUI.findEditor(filePath);

        if(sourceTool == null){

            if(!new DecompilerRegistry(filePath).exists()){
                openResult.set(3);
                return null;
            }

            if(filePath.endsWith(".trace.db")) {
                String newFileName = filePath.substring(0, filePath.length() - ".trace.db".length()) + ".mv.db";

                if(new File(newFileName).exists()) {
                    filePath = newFileName;
                }

            } else if(filePath.endsWith(".cfg.db")) {
                String newFileName = filePath.substring(0, filePath.length() - ".cfg.db".length()) + ".mv.db";

                if(new File(newFileName).exists()) {
                    filePath = newFileName;
                }
            }

            if(filePath.endsWith(".mv.db")) {
                GUI.openLogcat(filePath);

                openResult.set(2);

                return null;
            }

            if(new File(filePath).length() > 10485760L) {
                String[] knownExtensions = FileUtil.getCodeFileTypes();

                HashSet exts = new HashSet<String>();
                exts.addAll(Arrays.asList(knownExtensions));

                String fileName = new File(filePath).getName();

                boolean unknownType = false;

                if(fileName.contains(".")) {
                    unknownType =
                            !exts.contains(fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase());
                } else {
                    unknownType = true;
                }

                if(unknownType) {
                    int res = OptionDialogs.showConfirmDialog(null,
                            GUI.getString("str_msg_open_file").replace("%f", fileName),
                            GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                    if (res != JOptionPane.YES_OPTION) {
                        openResult.set(3);
                        return null;
                    }
                }
            }

            sourceTool = GUI.instance.newEditor();
            GUI.instance.addEditor(sourceTool, filePath);

            if("-1".equals(classPath)) {
                int lineNo = LogcatSessions.getInstance().findLine(filePath);

                if(lineNo > -1) {
                    classPath = String.valueOf(lineNo);
                }
            }

            sourceTool.openFileAt(filePath, classPath, position, selectLine);
        } else {

            if(!sourceTool.isDirty()){
                sourceTool.reload(false);
            }

            GUI.editorTabs.selectByKey(sourceTool.displayName);
            sourceTool.openOrDefer(classPath, position, selectLine);
        }

        return sourceTool;
    }

    public static int lastOpenResult() {
        return openResult.get();
    }

    public static SourceEditorPanel openAtPosition(String xpath, Position pos) {

        return openPositionIn(xpath, pos, true);
    }

    public static SourceEditorPanel openPositionIn(String filePath, Position pos, boolean focusLine) {

        String position = "0";

        if(filePath.indexOf("?") > 0) {
            position = filePath.substring(filePath.lastIndexOf("?") + 1);
            filePath = filePath.substring(0, filePath.lastIndexOf("?"));
        }

        SourceEditorPanel textEditor = GUI.findEditor(filePath);

        if(textEditor != null) {
            textEditor.showPosition(pos, true);
        } else {

            if(filePath.indexOf(":") <= 1 && !filePath.startsWith(":R:") && !filePath.startsWith("::tab")
                    && !filePath.contains("??") && !new File(filePath).exists()) {
                System.out.println("File '" + filePath + "' doesn't exist!");
                LogcatSessions.getInstance().removeFileEntries(filePath);
                return null;
            }

            textEditor = GUI.instance.newEditor();

            textEditor.pendingLine = position;
            textEditor.pendingPath = filePath;

            final SourceEditorPanel textEditor2 = textEditor;

            GUI.instance.addEditor(textEditor, textEditor.pendingPath, false);

            SwingUtilities.invokeLater(new ReloadEditorRunnable(textEditor2, focusLine, textEditor));
        }


        return textEditor;
    }

    final void showLoadingPlaceholder() {
        if(pendingPath == null) {
            return;
        }

        if(pendingPath.startsWith(":R:")) {
            String text = pendingPath;

            text = text.substring(":R:".length());

            File mCacheFile = new File(text);

            statusBar.renameTab(this.displayName, "R:" + mCacheFile.getName());
        } else {
            File fileObj =  new File(pendingPath);
            statusBar.renameTab(this.displayName, fileObj.getName());
        }

        textArea.setText(GUI.getString("str_loading") + "...");
        this.loading = true;
        textArea.setDirty(false);
    }

    private void startPendingLoad() {
        if(pendingPath.startsWith(":R:")) {

            openRemoteFile(pendingPath, pendingLine, true, new PendingRemoteLoadListener(this));
        } else if(pendingPath.indexOf(":") > 1) {
            openNetFile(pendingPath, pendingLine, true, null);
        } else {

            DecompilerRegistry sourceGetter = new DecompilerRegistry(pendingPath);

            if(sourceGetter.exists()) {
                openFileAt(pendingPath, pendingLine, null, true);
            } else {
                textArea.setText("");
                textArea.setDirty(false);
                this.loading = false;

                fireLoaded(false);
            }
        }

        synchronized (this) {
            if (pendingAction != null) {
                pendingAction.run();
            }

            pendingAction = null;
        }

        pendingPath = null;

    }

    static SourceEditorPanel openByPathWith(String filePath, String symbol, String position, boolean focusLine, final ActionListener listener) {

        openResult.set(0);

        int res = GUI.checkArchiveFile(resolveRemotePath(filePath), true);

        if(res == 2) {
            openResult.set(2);
            return null;
        } else if(res == 4) {
            openResult.set(4);
            return null;
        }

        SourceEditorPanel textEditor = null;

        textEditor = GUI.findEditor(filePath);

        if((position == null || position.equals("-1")) && (symbol == null || symbol.isEmpty())) {
            int line = LogcatSessions.getInstance().findLine(filePath);

            if(line > -1) {
                position = String.valueOf(line);
            }
        }

        if(textEditor == null) {
            textEditor = GUI.instance.newEditor();
            GUI.instance.addEditor(textEditor, filePath);

            textEditor.openRemoteFile(filePath, position, focusLine ,
                    new ChainedActionListener(listener, position, textEditor, symbol, focusLine));
        } else {

            textEditor.openResolved(symbol, position, focusLine);

            if(listener != null){
                listener.actionPerformed(new ActionEvent(textEditor, 0, "ok"));
            }
        }

        return textEditor;
    }

    public static SourceEditorPanel openSource(String filePath, String symbol) {
        return openByPath(filePath,
                symbol, false, null);
    }

    public static SourceEditorPanel openByPath(String filePath, String symbol, boolean focusLine, ActionListener listener) {

        openResult.set(0);

        int res = GUI.checkArchiveFile(resolveRemotePath(filePath), true);

        if(res == 2) {
            openResult.set(2);
            return null;
        } else if(res == 4) {
            openResult.set(4);
            return null;
        }

        SourceEditorPanel textEditor = null;

        textEditor = GUI.findEditor(filePath);

        if(textEditor == null) {
            textEditor = GUI.instance.newEditor();
            GUI.instance.addEditor(textEditor, filePath);

            if("-1".equals(symbol)) {
                int line = LogcatSessions.getInstance().findLine(filePath);

                if(line > -1) {
                    symbol = String.valueOf(line);
                }
            }

            textEditor.openNetFile(filePath, symbol, focusLine, listener);
        } else {

            textEditor.openResolved(null, symbol, focusLine);
        }

        return textEditor;
    }

    public static boolean openPathAt(String filePath, int line, ActionListener listener) {

        if(filePath==null || FileUtil.isBinaryFile(filePath)) {
            return false;
        }

        SwingUtilities.invokeLater(new OpenPathRunnable(filePath, line, listener));

        return true;
    }

    private void fetchRemote(String path, boolean paused, final ActionListener listener) {
        this.remoteLoading = true;

        textArea.setText(GUI.getString("str_load_file") + "....");
        this.loading = true;
        textArea.setDirty(false);

        if(path.startsWith("sftp:") || path.startsWith("ftp:")) {
            SwingUtilities.invokeLater(new LoadFileRunnable(this, path, paused, listener));
        } else {

            textArea.setEditable(false);
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

            try {
                client.newCall(new okhttp3.Request.Builder().url(path).build()).enqueue(new RemoteLoadCallback(
                        this, path, listener, paused));
            } catch(IllegalArgumentException e) {
                textArea.setText(GUI.getString("str_load_file_fail")
                        + "\n" + GUI.getString("menu_file")
                        + ":" + path);
            }
        }
    }

    void downloadRemote(String path, boolean silent, final ActionListener listener) {

        String cacheRoot = ProjectManager.getCurrentProject().remoteSourceDir() + "_netfile" + File.separator;

        ValueHolder rootHolder = new ValueHolder(null);

        if(path.startsWith("sftp:")) {
            System.out.println("loadFtpFile");
            SftpClient.startSftpTask(path, "", "", cacheRoot, true, rootHolder, listener);
            this.cachePath = (String)rootHolder.getValue();
        } else {
            FtpTransfer.startFtpTask(path, "", "", cacheRoot, true, rootHolder, listener);
            this.cachePath = (String)rootHolder.getValue();
        }
    }

    private void saveRemoteCopy(String path) {
        String cacheRoot = ProjectManager.getCurrentProject().remoteSourceDir() + "_netfile" + File.separator;

        ValueHolder rootHolder = new ValueHolder(null);

        IndeterminateProgressDialog mProgressBar = IndeterminateProgressDialog.createAndDisplay(new EditorRemoteSaveNoOpListener(this), GUI.getString("str_save_ftp"), false);

        final ActionListener listener = new RemoteCopyProgressCloseListener(this, mProgressBar);

        if(path.startsWith("sftp:")) {
            System.out.println("loadFtpFile");
            SftpClient.startSftpTask(path, "", "", cacheRoot, false, rootHolder, listener);
        } else {
            FtpTransfer.startFtpTask(path, "", "", cacheRoot, false, rootHolder, listener);
        }
    }

    private static void searchRemoteTarget( String className, final ActionListener listener) {

        String classContainer = "";

        String filter = java.net.URLEncoder.encode(className, java.nio.charset.StandardCharsets.UTF_8);

        if(className.indexOf(".") > 0) {
            filter = filter.substring(className.lastIndexOf(".") + 1);
            classContainer = className.substring(0, className.lastIndexOf(".") + 1);
        }

        if(!classContainer.isEmpty()) {
            classContainer = classContainer.replace(".", "%2F");
        }

        classContainer = "\"" + classContainer + "\"";

        if (ProjectManager.getCurrentProject().remoteConfig.mRemoteApi == null || ProjectManager.getCurrentProject().remoteConfig.mRemoteApi.isEmpty()) {
            return;
        }

        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

        new RemoteSearchItem();

        String searchUrl = RemoteSearchItem.configureUrlProject(ProjectManager.getCurrentProject().remoteConfig.mRemoteName,
                ProjectManager.getCurrentProject().remoteConfig.mRemoteApi, null);

        if(searchUrl == null || searchUrl.equals("null")) {
            return;
        }

        searchUrl = searchUrl + "&path=" + classContainer + "&def=" + filter;

        client.newCall(new okhttp3.Request.Builder().url(searchUrl).build())
                .enqueue(new RemoteTargetSearchCallback(listener));
    }

    int findMethodLine(String className, String classFilePath) {

        int methodLine = 0;

        int offset = 0;

        String rootName = classFilePath;

        if(className.contains("+")) {
            String sign = className.substring(className.lastIndexOf("+") + 1);
            if(TextUtils.isParsableInRadix(sign, 10)) {
                offset = Integer.valueOf(sign);
            }

            className = className.substring(0, className.lastIndexOf("+"));
        }

        if(className.contains(":")) {
            rootName = className.substring(0, className.lastIndexOf(":"));
            className = className.substring(className.lastIndexOf(":") + 1);
        }

        if(structRoot == null) {
            return methodLine;
        }

        StructNode root = structRoot.findByQualifiedName(rootName);

        if(root == null) {
            root = structRoot;
        }

        StructNode method = root.findMember(className);

        if(method == null) {
            method = root.findMember(className);
        }

        if (method == null) {
            try {
                if (root.minVersion < 0) {
                    methodLine = -1;
                } else {
                    methodLine = textArea.getLineOfOffset(root.minVersion);
                }
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        } else {
            try {
                methodLine = textArea.getLineOfOffset(method.minVersion);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }

        if(methodLine >= 0) {
            methodLine += offset;
        }

        return methodLine;
    }

    int findClassLine(String tagName) {
        int methodLine = 0;

        if(structRoot == null) {
            return methodLine;
        }

        StructNode root = this.structRoot.findByQualifiedName(tagName);

        if(root == null) {
            return methodLine;
        }

        try {
            methodLine = textArea.getLineOfOffset(root.minVersion);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        return methodLine;
    }

    public String getCurrentSymbolOrEmpty() {

        if(structRoot == null) {
            return "";
        }

        StructNode searchRootTemp = structRoot.findAncestorAt(textArea.getSelectionStart(), '\u0001');

        if(searchRootTemp == null) {
            ArrayList classList = new ArrayList();
            structRoot.collectNamed(classList);

            if(classList.size() > 0) {
                searchRootTemp = (StructNode) classList.get(0);
            }
        }

        if(searchRootTemp == null) {
            return "";
        }

        return searchRootTemp.qualifyName("");
    }

    public String getRemoteOrFilePath() {
        if(sourcePath == null) {
            return "";
        }

        String refPath = this.sourcePath;

        if(this.sourcePath.startsWith(":R:")) {
            refPath = getRemoteTarget(this.sourcePath);
        } else if(this.sourcePath.indexOf(":") < 1 && ProjectManager.getCurrentProject().workDir != null) {
            refPath = FileUtil.relativePath(sourcePath, ProjectManager.getCurrentProject().workDir);
        }

        return refPath;
    }

    String extractFunctionName(String text) {
        text = text.trim();

        String funcName = "";

        if(text.indexOf(';') > 0) {
            return funcName;
        }

        try {
            Pattern pattern = Pattern.compile("([a-z_$][a-z0-9_$]*)\\s*\\(", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher matcher = pattern.matcher(text);

            if(matcher.find()) {
                funcName = matcher.group(1);
            }
        } catch(PatternSyntaxException ex) {
            // Syntax error in the regular expression
        }

        return funcName;
    }

    public BreakManager.BreakInfo getBreakInfoAtCaret() {

        int line = textArea.getCaretLineNumber();

        return getBreakInfoAt(line);
    }

    public boolean hasBreakpointAt(int lineNo) {
        try {
            GutterIconInfo[] icon = iconRowHeader.getTrackingIcons(lineNo);

            for(GutterIconInfo iconInfo : icon) {
                HashSet<BreakManager.BreakInfo> tempAry = gutterTracker.findBreaksByIcon(iconInfo);

                if(tempAry != null){
                    return true;
                }
            }

            return false;

        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        return false;

    }

    public BreakManager.BreakInfo getBreakInfoAt(int lineNo) {
        try {
            GutterIconInfo[] icon = iconRowHeader.getTrackingIcons(lineNo);

            ArrayList<BreakManager.BreakInfo> selection = new ArrayList<>();

            for(GutterIconInfo iconInfo : icon) {
                HashSet<BreakManager.BreakInfo> tempAry = gutterTracker.findBreaksByIcon(iconInfo);

                if(tempAry != null){
                    selection.addAll(tempAry);
                }
            }

            if(selection.size() == 1) {
                return selection.get(0);
            }

            if(selection.size() > 0) {
                BreakManager.BreakInfo tempBreak = BreakManager.selectBreak(selection);

                if(tempBreak != null) {
                    return tempBreak;
                }
            }

        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        if(this.viewMode == MODE_SMALI) {
            return getBreakInfoFromStruct(lineNo);
        }

        BreakManager.BreakInfo breakInfo =
                new BreakManager.BreakInfo();

        breakInfo.mLineNo = lineNo + 1;
        breakInfo.setFilePathId(getFilePathId());

        breakInfo.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_LINE;

        StructNode tempRoot = null;

        // the first text of the line stands for it: a gutter click leaves the caret elsewhere
        int offset = textArea.getSelectionStart();
        try {
            int start = textArea.getLineStartOffset(lineNo);
            String text = textArea.getText(start, textArea.getLineEndOffset(lineNo) - start);
            offset = start + text.length() - text.stripLeading().length();
        } catch (BadLocationException e) {

        }

        if(structRoot != null) {

            tempRoot = structRoot.findAncestorAt(offset, '\u0002');

            if(tempRoot == null)  {
                tempRoot = structRoot.findAncestorAt(offset, '\u0003');

                if(tempRoot != null) {
                    int varLine = lineOfOffset(tempRoot.minVersion);

                    if(varLine == lineNo) {
                        breakInfo.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_MODIFY_VAR;
                    }

                    breakInfo.mVariable = tempRoot.name;

                }
            }

            if(tempRoot == null){
                tempRoot = structRoot.findAncestorAt(offset, '\u0001');
            }
        }

        if(tempRoot != null) {

            breakInfo.mClassName = tempRoot.qualifyName("");

            if(viewMode == MODE_KOTLIN) {
                //use its outer class as class group name

                StructNode parent = tempRoot.findOutermostClass();

                if(parent != null){
                    String parentClassName =parent.qualifyName("");
                    if(parentClassName.compareTo(breakInfo.mClassName) != 0){
                        breakInfo.mClassName = parentClassName + "$" + "*";
                    }
                }
            }

            if(tempRoot.kind == '\u0002'){
                breakInfo.mMethod = tempRoot.name;

                if(tempRoot.name.startsWith("<init>")){
                    if(tempRoot.parent() != null){
                        breakInfo.mMethod = ((StructNode)tempRoot.parent()).name + breakInfo.mMethod.substring("<init>".length());
                    }
                }

                int lineNo2 = lineOfOffset(tempRoot.minVersion);

                if(lineNo2 == lineNo) {
                    breakInfo.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_METHOD;
                }
            }  else if(tempRoot.kind == '\u0001'){
                breakInfo.mLineNo = -1;
            }
            else if(tempRoot.kind == '\u0003'){
                breakInfo.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_MODIFY_VAR;
            }
        }

        if(breakInfo.mMethod == null) {
            breakInfo.mMethod = "";

            try {
                breakInfo.mMethod = textArea.getText(textArea.getLineStartOffset(lineNo), textArea.getLineStartOffset(lineNo + 1) - textArea.getLineStartOffset(lineNo));
            } catch (BadLocationException e) {

            }

            breakInfo.mMethod = extractFunctionName(breakInfo.mMethod);
        }

        return breakInfo;
    }


    public HashSet<String> classNames() {
        if (structRoot == null) {
            return null;
        }

        StructNode fileNode = structRoot.findFirstUnit();

        if (fileNode == null || fileNode.childs() == null) {
            return null;
        }

        HashSet classes = new HashSet<>();

        for (Object methodObj : fileNode.childs()) {
            StructNode classSA = (StructNode) methodObj;

            if (classSA.kind == '\u0001') {
                classes.add(classSA.qualifyName(""));
            }
        }

        return classes;
    }

    public BreakManager.BreakInfo getBreakInfoFromStruct(int lineNo) {

        BreakManager.BreakInfo breakInfo = new BreakManager.BreakInfo();

        if(structParser == null){
            structParser = new JasminParser();
            this.structParser.parseStructNode(filePath, textArea.getText());
        }

        breakInfo.mLineNo = structParser.findLineNumber(lineNo);
        breakInfo.mClassName = structParser.className;

        ArrayList methodList = structParser.getMethodParams(lineNo);

        breakInfo.mMethod = methodList != null ? (String)methodList.get(0) : "";

        return breakInfo;
    }

    private void parseStructure(String filePath, String sourceCode) {

        File sourceFile = new File(filePath);

        if(AppSettings.deferParseSource) {
            SystemUtils.threadPool.execute(new ParseStructureRunnable(this, filePath, sourceCode));
        } else {
            parseStructure(filePath, false, sourceCode);
        }

        if(sourceFile.getName().endsWith(".smali")) {
            this.textArea.setSyntaxEditingStyle("text/smali");
            this.viewMode = MODE_SMALI;

        } else if(sourceFile.getName().endsWith(".java") || sourceFile.getName().endsWith(".class")) {
            this.textArea.setSyntaxEditingStyle("text/java");
            this.viewMode = MODE_JAVA;
        } else if(sourceFile.getName().endsWith(".kt")) {
            this.textArea.setSyntaxEditingStyle("text/kotlin");
            this.viewMode = MODE_KOTLIN;
        } else if(sourceFile.getName().endsWith(".uml") || sourceFile.getName().endsWith(".puml")) {
            this.textArea.setSyntaxEditingStyle("text/uml");
            this.viewMode = MODE_UML;
        } else {

            String name = sourceFile.getName();

            if(name.indexOf(".") > 0) {

                String ext = name.substring(name.lastIndexOf(".")).toLowerCase();

                String style = HASH1.get(ext);

                if(style != null) {

                    this.textArea.setSyntaxEditingStyle(style);

                    if("text/adb".equals(style)) {

                        if(foldListener != null) {
                            textArea.getFoldManager().removePropertyChangeListener(this.foldListener);
                            foldListener = null;
                        }

                        foldListener = createFoldListener(textArea);
                    }
                } else {
                    detectContentStyle();
                }

            } else if(sourceFile.getName().compareToIgnoreCase("makefile") == 0) {
                this.textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_MAKEFILE);
            } else if(sourceFile.getName().compareToIgnoreCase("Doxyfile") == 0) {
                this.textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_INI);
            } else {
                detectContentStyle();
            }

            viewMode = MODE_OTHER;
        }
    }

    private void onLoaded(String filePath) {

        GUI.instance.pluginManager.notifySourceToolEdit(this);

        textArea.setDirty(false);

        GUI.updateActions();

        this.loading = false;

        this.fireLoaded(true);
    }

    private void detectContentStyle() {

        String content = textArea.getText().trim();

        if(content.indexOf("<?xml") >= 0) {
            this.textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_XML);
        } else if(content.indexOf("<html") >= 0) {
            this.textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_HTML);
        } else if(content.startsWith("#!")) {
            this.textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_UNIX_SHELL);
        }
    }

    /**
     * Save the file
     *
     * @param saveAs
     *            Whether to show a "save as" dialog.
     */
    public void save(boolean saveAs) {

        boolean isNewFile=false;

        if(!saveAs && !textArea.isEditable()) {
            return;
        }

        if(!saveAs && this.filePath != null && (new File(this.filePath).lastModified() != this.lastModified)) {
            int res = OptionDialogs.showConfirmDialog(null,
                    GUI.getString("str_file_modify"), GUI.getString("str_confirm"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            if(res != JOptionPane.YES_OPTION) {
                return;
            }
        }

        String text = textArea.getText();

        if (filePath==null || saveAs) {

            if(ScriptFileManager.getInstance().saveAsFile(filePath, text, new SaveActionHelper(this, true))) {
                return;
            }

            // Choose a file with a JFileChooser
            JFileChooser chooser = new FileChooser();

            if(filePath!=null) {
                File currentFile = new File(filePath);
                chooser.setCurrentDirectory(currentFile.getParentFile());
                chooser.setSelectedFile(currentFile);
            }

            String[] knownExtensions = FileUtil.getCodeFileTypes();

            chooser.setFileFilter(new FileNameExtensionFilter(GUI.getString("str_src_file"), knownExtensions));

            int returnVal = chooser.showSaveDialog(this);

            if (returnVal!=JFileChooser.APPROVE_OPTION) {
                return;
            }

            filePath = chooser.getSelectedFile().getAbsolutePath();
            isNewFile=true;
        }

        if(ScriptFileManager.getInstance().saveFile(filePath, text, new SaveActionHelper(this, saveAs))) {
            return;
        }

        try (FileOutputStream out = new FileOutputStream(filePath);
             OutputStreamWriter writer = new OutputStreamWriter(out, encoding);
             BufferedWriter bw = new BufferedWriter(writer)) {
            bw.write(text);
            bw.close();
            writer.close();
            out.close();

        } catch(Exception ex) {
            JOptionPane.showMessageDialog(this,
                    GUI.getString("str_msg_fail_save_file")+"\n"+ex.getMessage(), GUI.getString("str_error"), JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
            return;
        }

        if(isNewFile) {
            onFileSaved();
        }

        if(this.sourcePath.startsWith("sftp:") || this.sourcePath.startsWith("ftp:")) {
            this.saveRemoteCopy(this.sourcePath);
        }

        if(gutterTracker == null)
            gutterTracker = new BreakpointGutter(gutter, this);

        gutterTracker.loadBreakpoints(true);

        ArrayList breaks = BreakManager.getInstance().findBreaksInClasses(getFilePathId(), classNames());

        HashSet eds = new HashSet();

        for(BreakManager.BreakInfo tempBreak : (ArrayList<BreakManager.BreakInfo>)breaks) {
            eds.addAll(GUI.getEditors(tempBreak.mClassName));
        }

        eds.remove(this);

        for(SourceEditorPanel editor: (HashSet<SourceEditorPanel>)eds) {
            if(editor.loading == false) {
                editor.gutterTracker.refresh(true);
                editor.updateUI();
            }
        }

        textArea.setDirty(false);

        this.lastModified = new File(this.filePath).lastModified();

        GUI.onEditorSaved(this);

        if(textArea.isReadOnly()) {
            textArea.setReadOnly(false);
        }

        if(saveAs) {
            textArea.setEditable(true);
        }

        parseStructure(filePath, (String) null);

        this.onLoaded(filePath);

        this.updateStatusLocation();

        GUI.instance.pluginManager.notifySourceTool(this ,PluginManager.EVENT_EDITOR_SAVE);
    }

    final void onFileSaved() {

        if(this.sourcePath == null || this.sourcePath.compareTo(this.filePath) != 0) {
            this.discardTemporaryId();

            LogcatSessions.getInstance().renameFile(getFilePathId(), this.filePath);

            setFilePath(this.filePath);

            statusBar.renameTab(this.displayName, new File(this.filePath).getName());

            this.gutterTracker.setFilePath(getFilePathId());
        }
    }

    public void setFilePath(String filePath) {
        this.sourcePath = filePath;
        this.updateTitleLabel();
    }

    public String getFilePath() {
        return (this.sourcePath);
    }

    private void updateTitleLabel() {

        if(sourcePath != null) {
            String fileName = new File(sourcePath).getName();

            if(fileName.contains(".")) {
                fileName = fileName.substring(fileName.lastIndexOf("."));
            }

            GUI.instance.pluginManager.loadEditorPluginMenu(pluginMenu, fileName);
        }
    }

    final void reparse(String path) {
        parseStructure(path, false, (String)null);
    }

    private StructParser createParser(String filePath) {

        StructParser parser = null;

        if(filePath == null) {
            String style = this.textArea.getSyntaxEditingStyle();

            if(style.equals("text/smali")) {
                parser = new JasminParser();
            } else if (style.equals("text/java")) {
                parser = new SourceParser();
            } else if (style.equals("text/cpp")|| style.equals(SyntaxConstants.SYNTAX_STYLE_C)) {
                parser = new CppStructParser();
            } else if(style.equals("text/kotlin") || style.equals("text/scala")) {
                parser = new KotlinParser();
            } else if (style.equals("text/uml")) {
                parser = new ScriptStructParser();
            }
        } else {

            if(filePath.endsWith(".smali")) {
                parser = new JasminParser();
            } else if(filePath.endsWith(".java") || filePath.endsWith(".aidl") || filePath.endsWith(".class") || filePath.endsWith(".groovy")) {
                parser = new SourceParser();
            } else if(isCppFile(filePath)) {
                parser = new CppStructParser();
            } else if(filePath.endsWith(".kt") || filePath.endsWith(".scala")) {
                parser = new KotlinParser();
            } else if (filePath.endsWith(".uml") || filePath.endsWith(".puml")) {
                parser = new ScriptStructParser();
            }
        }

        return parser;
    }

    void parseStructure(String filePath, boolean parseMethodPara, String fileContent) {

        StructParser mSourceParser = this.createParser(filePath);

        if(mSourceParser instanceof LineParserBase) {
            ((LineParserBase) mSourceParser).mParseMethodPara = parseMethodPara;
        }

        synchronized (this) {
            if (mSourceParser != null) {
                try {

                    if (fileContent == null) {
                        fileContent = this.textArea.getText();
                    }

                    this.structRoot = mSourceParser.parseStructNode(filePath, fileContent);

                    this.rootLabel = this.structRoot.getPackageName();

                    if(this.rootLabel == null) {
                        this.rootLabel = "";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.refreshStructure();

                if (!(mSourceParser instanceof JasminParser)) {

                    this.lastHighlightLine = -1;
                    this.retryCount = 0;
                    this.textArea.repaint();
                }
            }
        }
    }

    public HashSet<String> collectImportSet() {
        String filePath = this.filePath;
        StructParser mSourceParser = this.createParser(filePath);

        synchronized (this) {

            if (mSourceParser != null) {
                try {

                    if(mSourceParser instanceof SourceParser) {

                        return ((SourceParser) mSourceParser).collectImports(filePath, this.textArea.getText());
                    } else if(mSourceParser instanceof KotlinParser) {
                        return ((KotlinParser) mSourceParser).parseImportSet(filePath, this.textArea.getText());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        return null;
    }

    private String extractLogTag(String text, int caretPos) {

        int commandStart = 0;

        String[] seps = new String[]{"}", "{", ";"};

        for(String sep : seps) {
            int tempPos = text.lastIndexOf(sep, caretPos);

            if(tempPos >= 0) {
                if(tempPos > commandStart) {
                    commandStart = tempPos + 1;
                }
            }
        }

        int commandEnd = text.length();

        for(String sep : seps) {
            int tempPos = text.indexOf(sep, caretPos);

            if(tempPos >= 0 && tempPos < commandEnd && tempPos > commandStart) {
                commandEnd = tempPos;
            }
        }

        String command = text.substring(commandStart, commandEnd);

        String trimmed = command.trim();

        if(trimmed.length() - trimmed.replace("\n", "").length() > 10){
            return null;
        }

        Matcher matcher = null;
        Pattern pattern = null;

        try {
            pattern = Pattern.compile("\\s*([\\w\\d\\._$]*)\\s*\\(\\s*([\\w\\\"]*)\\s*,", Pattern.MULTILINE | Pattern.DOTALL);
            matcher = pattern.matcher(command);

            if(matcher.find()) {

                String paramName = matcher.group(1);

                if(paramName.toLowerCase().indexOf("log") < 0) {
                    return null;
                }

                if(matcher.end(2) + commandStart > caretPos) {
                    return null;
                }

                return matcher.group(2);
            }

        } catch(PatternSyntaxException ex) {
            // Syntax error in the regular expression
            return null;
        }

        return null;
    }

    String getLogTag() {

        String text = this.textArea.getText();

        if(this.filePath == null) {
            return null;
        }

        if(this.filePath.endsWith(".java") || this.filePath.endsWith(".class")) {

            int caretPos = this.textArea.getCaretPosition();

            String logTag = extractLogTag(text, caretPos);

            if(logTag == null) {
                return null;
            }

            if(logTag.startsWith("\"") && logTag.endsWith("\"")) {
                return logTag.substring(1, logTag.length() - 1);
            }

            String searchText = text;

            if(this.structRoot == null) {
                return null;
            }

            StructNode searchRootTemp = this.structRoot.findAncestorAt(caretPos, '\u0001');

            if(searchRootTemp != null) {
                int minVer = searchRootTemp.minVersion;
                int minVer2 = searchRootTemp.maxVersion;

                if(minVer > 0 && minVer2 > 0) {
                    searchText = text.substring(minVer, minVer2);
                }
            }

            Matcher matcher = null;
            Pattern pattern = null;

            try {
                pattern = Pattern.compile("String\\s*" + logTag + "\\s*=\\s*\\\"([^\\\"]*)\\\"\\s*;", Pattern.MULTILINE | Pattern.DOTALL);
                matcher = pattern.matcher(searchText);

                if(matcher.find()) {
                    return matcher.group(1);
                }

            } catch(PatternSyntaxException ex) {
                // Syntax error in the regular expression
                return null;
            }
        } else if(isCppFile(this.filePath)) {
            return CppStructParser.findDefine(text, "LOG_TAG");
        }

        return null;
    }

    private void refreshStructure() {

        SwingUtilities.invokeLater(new ActivateEditorRunnable(this));
    }

    public void reloadIfPending() {

        if(pendingPath != null) {
            startPendingLoad();
            GUI.structTree.tree.setContent(structRoot, this);
        } else {
            this.refreshStructure();
        }
    }

    public void onLoadedMarker() {

        this.gutterTracker = new BreakpointGutter(this.gutter, this);

        this.fileId = nextFileId;
        nextFileId++;

        if(null != statusBar){
            statusBar.renameTab(this.displayName, newFileTitle());
        }
    }

    /** The tab title of a file not saved yet: "[File:N]". */
    String newFileTitle() {
        return "[". concat(GUI.getString("str_File")).concat(":").concat(String.valueOf(this.fileId)).concat("]");
    }

    public void discardTemporaryId() {

        if(sourcePath != null) {
            return;
        }

        if(this.fileId == (nextFileId - 1)) {
            nextFileId--;
        }
    }

    public void runPendingLoad() {

        if(pendingPath != null) {
            startPendingLoad();
        }
    }

    public void parseFile(boolean parseMethodPara) {

        if(this.filePath == null) {
            return;
        }

        int pos = this.filePath.lastIndexOf(".");

        if(pos < 0) {
            return;
        }

        String extName = this.filePath.substring(pos);

        if(extName.indexOf(File.separator) < 0 && extName.indexOf(File.pathSeparator) < 0) {
            parseStructure(this.filePath, parseMethodPara, (String) null);
        }
    }

    public StructNode getStructRoot() {
        return this.structRoot;
    }

    public String getCurrentSymbol() {

        if(structRoot == null) {
            if(fallbackSymbol != null) {
                return fallbackSymbol;
            } else {
                return null;
            }
        }

        StructNode classSA = this.structRoot.findFirstExported();

        if(classSA != null){
            return classSA.qualifyName("");
        } else if(fallbackSymbol != null) {
            return fallbackSymbol;
        } else {
            return null;
        }
    }

    public String getStructTitle() {

        if(loading) {return null;}

        if(this.rootLabel == null) {
            reparse(this.filePath);
        }

        return this.rootLabel;
    }

    public boolean hasClass(String name) {

        StructNode sa = structRoot.findByQualifiedName(name);

        return sa != null;
    }

    void scheduleScrollTo(final int minVer, int minVer2) {

        SwingUtilities.invokeLater(new ScrollToLineRunnable(this, minVer, minVer2));
    }

    private void showLine(int minVer, boolean silent) {

        try {

            if(minVer<=0) {
                return;
            }

            int lineStart = textArea.getLineStartOffset(minVer - 1);

            textArea.select(lineStart, lineStart);
            textArea.fireCaretUpdate();

            textArea.revalidate();

            textArea.getCaret().setVisible(true);

            if(!silent) {
                this.updateStatusLocation();
            }

            scheduleScrollTo(minVer - 1, lineStart);

            GUI.structTree.tree.locateLine(this.textArea.getCaretPosition());

        } catch (BadLocationException e) {
            System.err.println("No such line:" + String.valueOf(minVer));
        }
    }

    public void setCaretLine(int pos) {

        textArea.select(pos, pos);

        scheduleScrollTo(lineOfOffset(pos), pos);

        textArea.revalidate();
    }

    public int lineOfOffset(int pos) {

        try {
            return textArea.getLineOfOffset(pos);

        } catch (BadLocationException e) {
            return -1;
        }
    }

    //Using binary search
    private static int foldIndentOf(TextEditorPane textArea, List<Fold> fileFolds, int lineNo, int depth, boolean closeBraceMode) {

        int low = 0;
        int high = fileFolds.size() - 1;

        while (low <= high) {
            int mid = (low + high) >> 1;
            Fold fold = fileFolds.get(mid);

            int foldStart = fold.getStartLine();

            if(lineNo == foldStart) {
                return depth;
            } else if(lineNo < foldStart) {
                high = mid - 1;
                continue;
            }

            //foldStart < lineNo

            int foldEnd = fold.getEndLine();

            List<Fold> childFolds = (List<Fold>)ReflectionUtils.getFieldValue(Fold.class, fold, "children");

            if(lineNo < foldEnd) {
                //foldStart < lineNo < foldEnd

                if(childFolds != null) {
                    return foldIndentOf(textArea, childFolds, lineNo, depth + 1, closeBraceMode);
                }

                if(closeBraceMode) {
                    if(fold.getFoldType() == 0) {
                        String lineText = lineTextOf(textArea, lineNo);

                        if(lineText.matches("(?im)}\\s*catch\\s*\\(.*")) {
                            return depth;
                        }

                        if(lineText.trim().matches("(?im)}\\s*catch\\s*\\(.*")){
                            return depth;
                        }

                        if(lineText.trim().matches("(?im).*\\belse\\b.*")){
                            return depth;
                        }
                    }
                }

                return depth + 1;
            }

            //lineNo >= foldEnd

            if(foldEnd == lineNo) {

                if(childFolds != null && childFolds.size() > 0 && childFolds.get(childFolds.size() - 1).getEndLine() == lineNo) {
                    return foldIndentOf(textArea, childFolds, lineNo, depth + 1, closeBraceMode);
                }

                return depth;
            }

            low = mid + 1;
        }

        return depth;
    }

    public void insertText(String text, int pos) {
        textArea.insert(text, pos);
    }

    public void setText(String text) {
        textArea.setText(text);

        this.loading = false;
    }

    public void openSymbolInfo() {

        String memberName = getRefMethod(textArea.getCaretLineNumber());

        if(memberName.indexOf("(") > 0) {
            memberName = memberName.substring(0, memberName.indexOf("("));
        }

        if(memberName.indexOf(":") >= 0) {
            memberName = memberName.substring(memberName.lastIndexOf(":") + 1);
        }

        SearchWindow.showSearch(memberName, true, 1,
                getCurrentSymbolOrEmpty(), this.getRemoteOrFilePath());
    }

    public void searchLogcat() {

        String logTag = getLogTag();

        String filter = getSelectedSymbol(false);

        if(filter == null) {
            filter = "";
        }

        if(filter != null && filter.trim().contains(" ")) {
            filter = "\"" + filter + "\"";
        }

        LogCatWindow window = GUI.getLogcatWindow();

        if(window == null) {
            return;
        }

        if(logTag != null) {
            String defaultPattern = " msg like '%" + filter + "%' \n" +
                    "and tag ='" + logTag + "'";
            LogcatSearchDialog.show(window,
                    window.logView, defaultPattern, true);

        } else {
            LogcatSearchDialog.show(window, window.logView, filter, false);
        }
    }

    public ArrayList<String> getDefinedSymbols(){
        ArrayList symbolList = new ArrayList();

        if(this.structRoot != null) {
            ArrayList methodList = new ArrayList();

            this.structRoot.collectNamed(methodList);

            for(Object methodObj : methodList) {
                StructNode method = (StructNode) methodObj;

                symbolList.add( method.qualifyName(""));
            }
        }

        return symbolList;
    }


    public SessionSettings saveViewState() {
        SessionSettings viewSetting = new SessionSettings();

        viewSetting.name = this.sourcePath;

        if(structRoot == null) {
            return null;
        }

        StructNode searchRootTemp = this.structRoot.findFirstExported();

        if(searchRootTemp != null) {
            viewSetting.value = searchRootTemp.qualifyName("");
        }

        viewSetting.bounds = this.textArea.getVisibleRect();

        viewSetting.width = textArea.getSelectionStart();
        viewSetting.height = textArea.getSelectionEnd();

        return viewSetting;
    }

    public SourceEditorPanel createReadOnlyCopy() {

        SourceEditorPanel tool = new SourceEditorPanel(GUI.vmSession);

        tool.setText(getText());

        tool.statusBar = GUI.editorTabs;

        tool.textArea.setFont(textArea.getFont());

        tool.textArea.setEncoding(textArea.getEncoding());

        tool.filePath = this.filePath;
        tool.sourcePath = this.sourcePath;

        String style = this.textArea.getSyntaxEditingStyle();

        tool.setFileType(style);

        tool.readOnlyCopy = true;

        tool.textArea.setReadOnly(true);

        return tool;
    }

    public void restoreViewState(SessionSettings viewSetting) {

        this.textArea.scrollRectToVisible(viewSetting.bounds);
        textArea.setHighlightCurrentLine(true);
        textArea.select(viewSetting.width, viewSetting.height);

        this.textArea.revalidate();
    }

    public void openLineOfSymbol(String text, String symbolName) {

        this.scrollToLine(resolveLine(text, symbolName) - 1);
    }

    public void scrollToLine(final int lineNo) {

        SwingUtilities.invokeLater(new UpdateDebugPositionRunnable(this, lineNo));
    }

    void updateStatusLocation() {

        int line = textArea.getCaretLineNumber();

        String filePathId = this.getFilePathId();

        try {
            Position caretPos = this.textArea.getDocument().createPosition(textArea.getCaretPosition());

            LogcatSessions.getInstance().push(filePathId, line, getLineText(line), caretPos);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        String method = getRefMethod(line);

        if(method.indexOf(":") >= 0) {

            String name = method.substring(method.lastIndexOf(":") + 1);

            if(name.isEmpty()) {
                String className = method.substring(0, method.lastIndexOf(":"));

                if(className.indexOf(".") >= 0) {
                    className = className.substring(className.lastIndexOf(".") + 1);
                }

                method = className + ":";

            } else if(name.startsWith("<init>")) {
                String className = method.substring(0, method.lastIndexOf(":"));

                if(className.indexOf(".") >= 0) {
                    className = className.substring(className.lastIndexOf(".") + 1);
                }

                method = className + name.substring("<init>".length());

            } else {
                method = name;
            }
        }

        GUI.setStatusText(String.valueOf(line + 1) + ":" + method);
    }

    String getRefMethod(int line) {

        if(line <= 0) {
            return "";
        }

        try {
            int lineStart = textArea.getLineStartOffset(line);
            int lineEnd = textArea.getLineEndOffset(line);

            String lineText = "";

            if(lineEnd > lineStart) {
                lineText = textArea.getText().substring(lineStart, lineEnd);

                if(lineText.endsWith("\n")) {
                    lineText = lineText.substring(0, lineText.length() - 1);
                }
            }

            int pos = lineText.length() - TextUtils.trimStart(lineText).length() + lineStart + 1;

            if(structRoot == null) {
                return "";
            }

            StructNode searchRootTemp = structRoot.findAncestorAt(pos, '\u0002');

            if(searchRootTemp == null) {
                searchRootTemp = structRoot.findAncestorAt(pos, '\u0001');

                if(searchRootTemp != null) {
                    return searchRootTemp.qualifyName("") + ":";
                }
            } else {
                return searchRootTemp.qualifyName("") + ":" + searchRootTemp.name;
            }

        } catch (BadLocationException e) {
            System.out.println("SourceTool getRefMethod:" + e.getMessage());
        }

        return "";
    }

    String getBreakpointSymbol() {

        if(structRoot == null) {
            return "";
        }

        int pos = this.textArea.getSelectionStart();

        StructNode tempRoot = structRoot.findDeepestAt(pos);

        if(tempRoot == null || tempRoot.kind == '\u0005'
                || tempRoot.kind == '\0'
                || tempRoot.kind == '\u0004')  {
            return "";
        } else if(tempRoot.kind == '\u0001') {
            return tempRoot.qualifyName("");
        } else {
            return tempRoot.qualifyName("") + ":" + tempRoot.name; //method
        }
    }

    public boolean isReadOnly(){
        return textArea.isReadOnly();
    }

    public boolean isDirty() {
        return textArea.isDirty();
    }

    @Override
    public boolean isFocusOwner() {
        return textArea.isFocusOwner() || findBar.isFindFocused();
    }

    void onDeactivate() {

        stackController.removeEventListener(this.sourceListener);
        vm.removeEventListener(this.sourceListener);

        if(gutterTracker != null) {
            gutterTracker.unregister();
        }

        discardTemporaryId();

        LogcatSessions.getInstance().removeFile(this.getFilePathId());

        if(!reloadOnChange) {
            if(autoSaveOnClose) {
                this.save(false);
            }

            return;
        }

        if (textArea.isDirty() && textArea.isEditable()) {
            int res = MessageDialog.showConfirm(null,
                    GUI.getString("str_msg_file_changed"), GUI.getString("str_confirm"),
                    1002, 3);

            if(res == 1) {
                return;
            } else if(res == 2) {
                GUI.closeAllowed = false;
                return;
            } else if(res == 1001) {
                setGlobalFlags(false, false);
                return;
            } else if(res == 1000) {
                setGlobalFlags(false, true);
                this.save(false);
                return;
            } else {
                this.save(false);
            }
        }
    }

    void setGlobalFlags(boolean reloadFlag, boolean saveFlag) {
        SourceEditorPanel.reloadOnChange = reloadFlag;
        SourceEditorPanel.autoSaveOnClose = saveFlag;
    }

    void onClose() {

        this.stackController.removeEventListener(this.sourceListener);
        this.vm.removeEventListener(this.sourceListener);

        this.discardTemporaryId();

        if(gutterTracker != null) {
            this.gutterTracker.unregister();
        }

        GUI.instance.pluginManager.notifySourceTool(this, PluginManager.EVENT_EDITOR_CLOSE);

        if (textArea.isDirty() && textArea.isEditable()) {

            GUI.selectTab(this.displayName, (String) null, (ActionListener) null);
            int res=OptionDialogs.showConfirmDialog(null,
                    GUI.getString("str_msg_file_changed"), GUI.getString("str_confirm"),
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

            if (res==JOptionPane.CANCEL_OPTION) {
                GUI.closeAllowed = false;
                return;
            } else if(res==JOptionPane.NO_OPTION) {
                LogcatSessions.getInstance().removeFile(this.getFilePathId());
            } else {
                this.save(false);
            }
        }

        LogcatSessions.getInstance().removeFile(this.getFilePathId());
    }
}
