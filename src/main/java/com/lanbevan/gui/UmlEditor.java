/*
 * Edits PlantUML text in a split window, with a syntax-highlighted editor on the left and a
 * browser preview built from an HTML template on the right. A one-second Swing timer, started in
 * the constructor, calls refreshInBackground, which queues a render on a shared thread pool.
 * renderUml turns each @startuml…@enduml block into markup and fills it into the template's
 * [content] slot. With a NodeFilter save handler, the frame validates text through that handler
 * and shows OK/Cancel buttons; without one, it reads and writes files, storing .suml files as a
 * serialized map and other files as plain text. Popup menus built from comment blocks in the
 * template insert snippets at positions derived from the caret.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.BrowserPanel;
import com.lanbevan.gui.ui.CaretHistory;
import com.lanbevan.gui.ui.CodeEditorPanel;
import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.ui.ProjectAwareFrame;
import com.lanbevan.gui.utils.TextComponentHelper;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.javadoc.PlantUml;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.BadLocationException;

/**
 * Package-private fields are read and updated directly by listener objects that receive this
 * editor as owner, such as the refresh timer listener, which reads and changes idleTicks,
 * pendingRefresh and updating.
 */
public class UmlEditor extends ProjectAwareFrame {

    JPanel mainPanel;
    BrowserPanel browser = null;
    CodeEditorPanel editor;
    JToolBar toolBar;
    String filePath = null;
    Timer refreshTimer = null;
    /**
     * updating is raised while a render is queued or running. hasError records whether the latest
     * renderUml call hit a PlantUML error; while it is true, refreshInBackground renders again
     * even if the text is unchanged.
     */
    boolean updating = false, hasError = false;
    String template = null;

    CaretHistory editorHelper = null;
    /**
     * Snippet menu trees parsed from the template; each is null when the template lacks the
     * matching comment block, and buildPopupMenu checks for that.
     */
    ArrayList<PathNode> sequenceMenuItems = null, classMenuItems = null;
    JButton nextButton;
    JButton previousButton;
    JTextField searchField;
    JPanel searchBar;
    /**
     * When non-null, the editor runs in embedded mode: save hands the text to this filter instead
     * of writing a file, and the content pane gains an OK/Cancel row.
     */
    NodeFilter saveHandler = null;
    boolean skipCommentCheck=false;
    /**
     * Extra value carried in a .suml map under the "data" key. It is read on load and written back
     * unchanged on every .suml save, so editing the text does not drop it.
     */
    Object extraData=null;

    public UmlEditor(String umlFilePath, String initContent, NodeFilter handler, boolean skipCommentCheck) {
        saveHandler = handler;
        this.skipCommentCheck=skipCommentCheck;
        setContentPane(buildContentPane());
        JOptionPane.setDefaultLocale(GUI.locale);

        // editor is created inside buildContentPane, so CaretHistory can only be built after the
        // content pane is set.
        editorHelper = new CaretHistory(editor);

        // Setting pendingRefresh makes the first timer tick render at once instead of waiting for
        // the idle count to pass 3.
        pendingRefresh = true;
        refreshTimer = new Timer(1000, new UmlRefreshTimerListener(this));
        refreshTimer.setRepeats(true);
        refreshTimer.start();

        // Enabling window events routes close requests through processWindowEvent, where the
        // unsaved-changes prompt runs.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        if (umlFilePath != null) {
            filePath = umlFilePath;
            setTitle(GUI.getString("str_uml_editor") + ":" + new File(umlFilePath).getName());
            String content;
            // A .suml file holds a serialized HashMap: its "uml" entry is the text and its "data"
            // entry is kept in extraData. save and saveAs write the same two keys back.
            if (filePath.endsWith(".suml")) {
                HashMap hm = (HashMap) FileUtil.readObject2(filePath);
                content = (String) hm.get("uml");
                extraData = hm.get("data");
            } else {
                content = FileUtil.readTextDefault(filePath);
                extraData = null;
            }
            editor.setText(content);

            filePath = umlFilePath;
        }

        // Given content replaces any text loaded from the file above, while filePath still names
        // that file for later saves.
        if (initContent != null) {
            editor.setText(initContent);
        }

        // The dirty flag is cleared after the initial setText calls, so loaded text does not count
        // as an unsaved change. The document listener is attached only afterwards, so these
        // initial edits never reach it.
        editor.mTextArea.select(0, 0);
        editor.mTextArea.setDirty(false);
        editor.mTextArea.getDocument().addDocumentListener(new ModifiedResetListener(this));
        SwingUtilities.invokeLater(new FocusEditorRunnable(this));

        updateTitle();
    }

    /**
     * Builds the localized editor name, then "-" and the file name when a path is set, then " *"
     * while there are unsaved changes; for example, name "-flow.uml *".
     */
    void updateTitle() {
        String title = GUI.getString("str_uml_editor");
        if (filePath != null && !filePath.isEmpty()) {
            title += "-" + new File(filePath).getName();
        }
        if (editor.mTextArea.isDirty()) {
            title += " *";
        }
        setTitle(title);
    }

    /**
     * Asks whether to save unsaved changes before the window closes.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Only a close request is intercepted; every other window event goes straight to the
        // superclass.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (editor.mTextArea.isDirty()) {
                int answer = OptionDialogs.showConfirmDialog(UmlEditor.this, GUI.getString("str_msg_file_changed"), GUI.getString("str_confirm"),
                        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                // JOptionPane.OK_OPTION has the same value as YES_OPTION, so this is the Yes
                // answer. If the text is still dirty after save (the handler refused it, or the
                // save-as dialog was cancelled), the method returns without passing the event on,
                // so the window stays open. Cancel also keeps it open, and any other answer closes
                // without saving.
                if (answer == JOptionPane.OK_OPTION) {
                    save();
                    if (editor.mTextArea.isDirty()) {
                        return;
                    }
                } else if (answer == JOptionPane.CANCEL_OPTION) {
                    return;
                }
            }
            // The timer is stopped only when the close actually proceeds; the early returns above
            // leave it running for the still-open window.
            refreshTimer.stop();
            refreshTimer = null;
        }

        super.processWindowEvent(e);

    }

    /**
     * Returns what "\t" escapes in menu snippets become: a real tab, or editorTabSize spaces when
     * autoReplaceTab is on. For example, a size of 4 gives four spaces, and a size of 0 or less
     * gives an empty string.
     */
    String indentString() {
        if (AppSettings.autoReplaceTab == false) {
            return "\t";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < AppSettings.editorTabSize; i++) {
                sb.append(" ");
            }
            return sb.toString();
        }
    }

    Container buildContentPane() {
        // The panel is built once; later calls return the cached mainPanel.
        if (mainPanel == null) {
            String umlViewFolder = GUI.installDir + File.separator + "uml";

            // Locales whose country is CN load a separate template file from the uml folder under
            // the install directory.
            if ("CN".equals(GUI.locale.getCountry())){
                template = FileUtil.readTextDefault(umlViewFolder + File.separator + "editor_cn.htm");
            }else{
                template = FileUtil.readTextDefault(umlViewFolder + File.separator + "editor.htm");
            }

            // Menu definitions live in HTML comments inside the template, so they must be parsed
            // before the replaceAll below strips every comment.
            sequenceMenuItems = parseMenuItems(template, "sequence_menu");
            classMenuItems = parseMenuItems(template, "class_menu");

            // The <!--body_style--> marker is swapped for theme colours first, because the next
            // pass removes all remaining <!--…--> comments, including the menu blocks.
            if (LookAndFeelManager.darkTheme) {
                template = template.replaceAll("(?s)<!--body_style-->", "background-color:#808080;color:#FFF");
            } else {
                template = template.replaceAll("(?s)<!--body_style-->", "background-color:#C5C5C5");
            }
            template = template.replaceAll("(?s)<!--.*?-->", "");

            mainPanel = new JPanel(new BorderLayout(1, 0));

            browser = new BrowserPanel(new EditorBrowserCallback(this));

            searchBar = new JPanel();
            searchField = new JTextField(20);
            JButton closeSearchBarButton = new JButton(new ImageIcon(GUI.instance.getClass().getResource("images/browser_close.png")));
            closeSearchBarButton.setMargin(new Insets(0, 0, 0, 0));
            closeSearchBarButton.setContentAreaFilled(false);
            closeSearchBarButton.setBorderPainted(false);
            searchBar.add(closeSearchBarButton, BorderLayout.WEST);
            searchBar.add(searchField, BorderLayout.WEST);
            nextButton = new JButton(GUI.getString("dlg_title_next"));
            searchBar.add(nextButton, BorderLayout.EAST);
            previousButton = new JButton(GUI.getString("dlg_title_previous"));
            searchBar.add(previousButton, BorderLayout.EAST);
            // FlowLayout ignores the BorderLayout constraints used above, so the bar shows close,
            // field, next and previous from left to right in the order they were added.
            searchBar.setLayout(new FlowLayout(FlowLayout.LEFT));

            JPanel rightPanel = new JPanel(new BorderLayout(5, 0));
            rightPanel.add(browser, BorderLayout.CENTER);
            rightPanel.add(searchBar, BorderLayout.SOUTH);

            editor = new CodeEditorPanel();
            editor.setSearchBarAlwaysFloat(true);
            // Editor and preview get the same 300x600 preferred size, and the divider is asked for
            // the midpoint, so the two halves start even.
            editor.setMinimumSize(new Dimension(300, 600));
            editor.setPreferredSize(new Dimension(300, 600));
            editor.setSyntaxEditingStyle("text/uml");

            rightPanel.setPreferredSize(new Dimension(300, 600));
            JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, editor, rightPanel);
            splitPane.setBorder(new EmptyBorder(5, 0, 5, 2));
            splitPane.setDividerLocation(0.5);
            splitPane.setDividerSize(3);
            editor.mTextArea.setMarkOccurrences(false);

            SystemUtils.runAfterDelay(1000, new ResizeRunnable(this));

            editor.mTextArea.addMouseListener(new UmlEditorMouseListener(this));

            editor.mTextArea.addKeyListener(new UmlSaveRefreshKeyListener(this));
            browser.addKeyListener(new RefreshKeyListener(this));
            editor.mTextArea.addPropertyChangeListener(new UmlEditorDirtyListener(this));

            nextButton.addActionListener(new UmlSearchNextListener(this));
            searchField.addKeyListener(new UmlSearchEnterKeyAdapter(this));
            previousButton.addActionListener(new UmlSearchPreviousListener(this));
            closeSearchBarButton.addActionListener(new HideFindPanelListener(this));
            browser.addKeyListener(new FindKeyAdapter(this));

            toolBar = new JToolBar();

            toolBar.setOrientation(SwingConstants.VERTICAL);
            toolBar.setPreferredSize(new Dimension(30, 350));
            toolBar.setBorder(new EmptyBorder(5, 0, 5, 0));
            addToolBarButtons();

            mainPanel.add(toolBar, BorderLayout.WEST);
            mainPanel.add(splitPane, BorderLayout.CENTER);

            // The OK/Cancel row exists only in embedded mode, where a save handler replaces file
            // saving.
            if (saveHandler != null) {
                JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
                panel.setBorder(BorderFactory.createEtchedBorder());
                JPanel panel3 = new JPanel(new BorderLayout(10, 0));
                JButton okButton = new JButton(GUI.getString("dlg_btn_ok"));
                Insets insets = okButton.getMargin();
                insets.bottom = 10;
                okButton.setMargin(insets);
                JButton cancelButton = new JButton(GUI.getString("dlg_btn_cancel"));
                panel3.add(okButton, BorderLayout.WEST);
                panel3.add(cancelButton, BorderLayout.EAST);
                panel.add(panel3);

                mainPanel.add(panel, BorderLayout.SOUTH);

                okButton.addActionListener(new ValidateAndCloseListener(this));
                cancelButton.addActionListener(new UmlEditorCancelListener(this));
            }

            // buildPopupMenu needs the editor and the two parsed menu lists, so it runs last.
            buildPopupMenu();
        }
        return mainPanel;
    }

    /**
     * Returns the text following id up to the next '@'; an id at the very start of str
     * may omit its leading '@'. Returns null if id is not found.
     */
    public static String extractBetween(String str, String id) {
        String text = null;
        // For example, str "@a:x@b:y" with id "@b:" finds the id at 4 and no later '@', so the
        // text runs to the end and gives "y".
        if (str.contains(id)) {
            int m = str.indexOf(id);
            int n = str.indexOf("@", m + id.length());
            if (n < 0) {
                n = str.length();
            }
            text = str.substring(m + id.length(), n);
        } else if (("@" + str).startsWith(id)) {
            int m = 0;
            int n = str.indexOf("@", id.length() - 1);
            if (n < 0) {
                n = str.length();
            }
            text = str.substring(m + id.length() - 1, n);
        }
        return text;
    }

    void addToolBarButtons() {
        JButton settings = addToolBarButton(GUI.getString("str_more_settings"), GUI.getString("str_more_settings"), FileIcons.moreSettingIcon);
        settings.addMouseListener(new UmlEditorSettingsMenuAdapter(this));
        toolBar.addSeparator();
        JButton backward = addToolBarButton(GUI.getString("str_go_backward"), GUI.getString("str_go_backward"), FileIcons.viewBackIcon);
        backward.addActionListener(new GotoPreviousPositionListener(this));
        JButton forward = addToolBarButton(GUI.getString("str_go_forward"), GUI.getString("str_go_forward"), FileIcons.viewForwardIcon);
        forward.addActionListener(new GotoNextPositionListener(this));
    }

    void buildPopupMenu() {
        JPopupMenu pop = editor.mTextArea.getPopupMenu();

        JMenu mainMenu = new JMenu(GUI.getString("str_editor_command"));
        boolean foundSubMenu = false;

        // Flattens the text area's existing popup. The entries of each nested JMenu are lifted out
        // after a separator, and menus nested inside them stay as submenus. Another separator is
        // added when plain items resume after such a group.
        for (MenuElement t : pop.getSubElements()) {
            if (t instanceof JMenu) {
                mainMenu.addSeparator();
                // A JMenu's only sub element is its popup menu, hence the index 0 cast.
                for (MenuElement s : ((JPopupMenu) t.getSubElements()[0]).getSubElements()) {
                    if (s instanceof JMenu) {
                        mainMenu.add((JMenu) s);
                    } else {
                        JMenuItem item = (JMenuItem) s;
                        String cls = item.getAction().toString();
                        if (cls.startsWith("org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaEditorKit$ToggleCurrentFoldAction")) {
                        }
                        mainMenu.add((JMenuItem) s);
                    }
                }
                foundSubMenu = true;
            } else {
                if (foundSubMenu) {
                    mainMenu.addSeparator();
                    foundSubMenu = false;
                }
                mainMenu.add((JMenuItem) t);
            }
        }

        mainMenu.add(TextComponentHelper.createSelectColorItem(editor.mTextArea, this));
        mainMenu.addMenuListener(new CopyRtfMenuListener(this));

        // The flattened commands become a single submenu at the top of a new popup, followed by
        // the class and sequence snippet menus built from the template.
        JPopupMenu newPopup = new JPopupMenu("Menu");
        newPopup.add(mainMenu);
        editor.mTextArea.setPopupMenu(newPopup);

        newPopup.addSeparator();
        JMenu classMenu = new JMenu(GUI.getString("str_class_menu"));
        if (classMenuItems != null) {
            addMenuItems(classMenuItems, classMenu);
        }
        newPopup.add(classMenu);
        JMenu sequenceMenu = new JMenu(GUI.getString("str_sequence_menu"));
        if (sequenceMenuItems != null) {
            addMenuItems(sequenceMenuItems, sequenceMenu);
        }

        newPopup.add(sequenceMenu);
    }

    final void insertTemplate(PathNode item) {
        // A "begin:" value goes just after the line of the nearest @startuml at or before the
        // caret, or at offset 0 if there is none. An "end:" value goes directly before the next
        // @enduml at or after the caret.
        if (item.value.startsWith("begin:") || item.value.startsWith("end:")) {
            String content;
            int pos;
            if (item.value.startsWith("begin:")) {
                content = item.value.substring("begin:".length());
                pos = editor.mTextArea.getCaretPosition();
                // For example, in "@startuml\nA->B\n@enduml" with the caret at 12, lastIndexOf
                // finds 0, pos becomes 9, and the newline found at 9 moves pos to 10, the start of
                // "A->B".
                int n = editor.mTextArea.getText().lastIndexOf("@startuml", pos);
                if (n < 0) {
                    pos = 0;
                } else {
                    pos = n + "@startuml".length();
                    n = editor.mTextArea.getText().indexOf("\n", pos);
                    // If no newline follows @startuml, pos stays right after the keyword.
                    if (n > 0) {
                        pos = n + 1;
                    }
                }
            } else {
                content = item.value.substring("end:".length());
                pos = editor.mTextArea.getCaretPosition();
                int n = editor.mTextArea.getText().indexOf("@enduml", pos);
                // With no @enduml ahead, the snippet goes at the end of the text with a newline in
                // front.
                if (n < 0) {
                    n = editor.mTextArea.getText().length();
                    content = "\n" + content;
                }
                pos = n;
            }

            int cur = -1;
            // "[cur]" marks where the caret lands. For example, "A -> [cur]" inserted at 10 gives
            // cur 15. The marker is removed before insertion, so the offset points into the
            // inserted text.
            if (content.contains("[cur]")) {
                cur = pos + content.indexOf("[cur]");
                content = content.replace("[cur]", "");
            }

            editor.mTextArea.insert(content, pos);
            if (cur >= 0) {
                pos = cur;
                editor.mTextArea.select(cur, cur);
            } else {
                editor.mTextArea.setSelectionStart(pos);
                editor.mTextArea.setSelectionEnd(pos);
            }
            // scrollToLine defers the scroll with invokeLater, so it runs after the current event
            // finishes.
            try {
                int line = editor.mTextArea.getLineOfOffset(pos);
                scrollToLine(line, pos);
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            }
        } else {
            // Any other value goes straight in at the caret, with the same [cur] handling but no
            // scrolling.
            int cur = -1;
            String content = item.value;
            if (content.contains("[cur]")) {
                cur = editor.mTextArea.getCaretPosition() + content.indexOf("[cur]");
                content = content.replace("[cur]", "");
            }
            editor.mTextArea.insert(content, editor.mTextArea.getCaretPosition());
            if (cur >= 0) {
                editor.mTextArea.select(cur, cur);
            }
        }
    }

    private void scrollToLine(int line, int pos) {
        SwingUtilities.invokeLater(new ScrollToLineTask(this, line, pos));
    }

    private void addMenuItems(ArrayList<PathNode> nodes, JMenu menu) {
        // Recursive: nodes with children become submenus filled with those children, and leaf
        // nodes become items whose listener receives that node.
        for (PathNode node : nodes) {
            if (node.children == null) {
                JMenuItem item = new JMenuItem(node.name);
                menu.add(item);
                item.addActionListener(new RecentFileActionListener(this, node));
            } else {
                JMenu subMenu = new JMenu(node.name);
                addMenuItems(node.children, subMenu);
                menu.add(subMenu);
            }
        }
    }

    final JPopupMenu buildMainMenu() {
        JPopupMenu popup = new JPopupMenu();
        JMenu fileMenu = new JMenu(GUI.getString("menu_file"));
        // In embedded mode the File menu holds only Save, routed through EditorSaveListener;
        // otherwise it offers Open, Save and Save As.
        if (saveHandler == null) {
            JMenuItem itemo = new JMenuItem(GUI.getString("menu_file_open"));
            fileMenu.add(itemo);
            itemo.addActionListener(new OpenFileActionListener(this));
            JMenuItem items = new JMenuItem(GUI.getString("menu_file_save"), KeyEvent.VK_S);
            fileMenu.add(items);
            items.addActionListener(new ForwardActionListener(this));
            JMenuItem itema = new JMenuItem(GUI.getString("menu_file_save_as"), KeyEvent.VK_A);
            fileMenu.add(itema);
            itema.addActionListener(new SaveAsListener(this));
        } else {
            JMenuItem items = new JMenuItem(GUI.getString("menu_file_save"), KeyEvent.VK_S);
            items.addActionListener(new EditorSaveListener(this));
            fileMenu.add(items);
        }
        fileMenu.addSeparator();
        JMenuItem itemex = new JMenuItem(GUI.getString("str_export_html"), KeyEvent.VK_E);
        itemex.addActionListener(new ExportHtmlListener(this));
        fileMenu.add(itemex);

        popup.add(fileMenu);

        JMenu configMenu = new JMenu(GUI.getString("menu_title_setting"));
        // Checkbox states are read from the editor and frame each time the menu is built, so they
        // match the current settings.
        JCheckBoxMenuItem item3 = new JCheckBoxMenuItem(GUI.getString("str_wrap_line"));
        item3.setSelected(editor.mTextArea.getLineWrap());
        item3.addActionListener(new LineWrapListener(this, item3));
        configMenu.add(item3);
        item3 = new JCheckBoxMenuItem(GUI.getString("str_show_whitespace"));
        item3.setSelected(editor.mTextArea.isWhitespaceVisible());
        item3.addActionListener(new WhitespaceListener(this, item3));
        configMenu.add(item3);
        item3 = new JCheckBoxMenuItem(GUI.getString("str_topmost_window"));
        item3.setSelected(isAlwaysOnTop());
        item3.addActionListener(new UmlEditorAlwaysOnTopListener(this));
        configMenu.add(item3);

        popup.add(configMenu);
        popup.addSeparator();

        JMenuItem item1 = new JMenuItem(GUI.getString("str_refresh_uml") + "(F5)");
        item1.addActionListener(new UmlPreviewRefreshListener(this));
        popup.add(item1);

        JCheckBoxMenuItem item2 = new JCheckBoxMenuItem(GUI.getString("str_auto_refresh_uml"));
        // This checkbox shows Settings.firstRun, the same flag refreshInBackground checks before
        // any background render.
        item2.setSelected(Settings.getInstance().firstRun);
        item2.addActionListener(new ConfigFlagListener(this, item2));
        popup.add(item2);

        return popup;
    }

    void save() {
        if (saveHandler != null) {
            if (skipCommentCheck==false && (editor.getText().indexOf("/*") >= 0 || editor.getText().indexOf("*/") >= 0)) {
                OptionDialogs.showInfoDialog(UmlEditor.this, GUI.getString("str_msg_uml_comment"));
                return;
            }
            // The dirty flag clears only when the handler accepts the text. A refusal leaves it
            // dirty, which also keeps the window open during a close.
            if (saveHandler.matches(editor.getText())) {
                editor.mTextArea.setDirty(false);
            } else {
                OptionDialogs.showInfoDialog(UmlEditor.this, GUI.getString("str_msg_fail_uml"));
            }
        } else if (filePath == null) {
            saveAs();
        } else {
            // Writes the same map layout the constructor reads, keeping extraData alongside the
            // text.
            if (filePath.endsWith(".suml")) {
                HashMap hm = new HashMap();
                hm.put("uml", editor.getText());
                hm.put("data", extraData);
                FileUtil.writeObject(filePath, hm);
            } else {
                FileUtil.writeFile(filePath, editor.getText());
            }
            editor.mTextArea.setDirty(false);
            updateTitle();
        }
    }

    void saveAs() {
        JFileChooser chooser = new FileChooser();

        // With no file yet, the dialog starts in plugin/LiveUML under the install directory when
        // that folder exists; otherwise it opens at the current file.
        if (filePath == null) {
            String def = GUI.installDir + File.separator + "plugin" + File.separator + "LiveUML";
            if (new File(def).exists()) {
                chooser.setCurrentDirectory(new File(def));
            }
        } else {
            File defPath = new File(filePath);
            chooser.setCurrentDirectory(defPath.getParentFile());
            chooser.setSelectedFile(defPath);
        }
        String[] filterExts = {"uml", "puml"};
        FileNameExtensionFilter filter = new FileNameExtensionFilter("UML File(*.uml,*.puml)", filterExts);
        chooser.setFileFilter(filter);

        int ret = chooser.showSaveDialog(this);

        if (JFileChooser.APPROVE_OPTION == ret) {
            String path = chooser.getSelectedFile().getAbsolutePath();
            // A name with no dot gets ".uml", so "flow" becomes "flow.uml". A name that already
            // has a dot, ".suml" included, is kept, and its extension picks the storage format
            // below.
            if (!chooser.getSelectedFile().getName().contains(".")) {
                path += ".uml";
            }
            // Declining the overwrite prompt returns before filePath changes.
            if (new File(path).exists() && OptionDialogs.showConfirmDialog(UmlEditor.this,
                    GUI.getString("str_msg_file_exist"), GUI.getString("str_confirm"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
                return;
            }
            filePath = path;
            if (filePath.endsWith(".suml")) {
                HashMap hm = new HashMap();
                hm.put("uml", editor.getText());
                hm.put("data", extraData);
                FileUtil.writeObject(filePath, hm);
            } else {
                FileUtil.writeFile(filePath, editor.getText());
            }

            // updateTitle below replaces this title with the name-plus-dirty-marker form.
            setTitle(GUI.getString("str_uml_editor") + ":" + chooser.getSelectedFile().getName());
            editor.mTextArea.setDirty(false);
            updateTitle();
        }
    }

    void exportHtml() {
        JFileChooser chooser = new FileChooser();

        if (filePath != null) {
            // The suggested name appends ".htm" to the whole path, so "flow.uml" suggests
            // "flow.uml.htm".
            File defPath = new File(filePath + ".htm");
            chooser.setCurrentDirectory(defPath.getParentFile());
            chooser.setSelectedFile(defPath);
        }
        String[] filterExts = {"html", "htm"};
        FileNameExtensionFilter filter = new FileNameExtensionFilter("Html File(*.htm,*.html)", filterExts);
        chooser.setFileFilter(filter);

        int ret = chooser.showSaveDialog(this);

        if (JFileChooser.APPROVE_OPTION == ret) {
            String htmlFilePath = chooser.getSelectedFile().getAbsolutePath();
            if (!chooser.getSelectedFile().getName().contains(".")) {
                htmlFilePath += ".htm";
            }
            if (new File(htmlFilePath).exists() && OptionDialogs.showConfirmDialog(UmlEditor.this,
                    GUI.getString("str_msg_file_exist"), GUI.getString("str_confirm"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
                return;
            }
            // Each pass renders in export mode. After a failed render the user may retry, which
            // renders again, or decline, which returns without writing anything. Only an
            // error-free render is written.
            while (true) {
                String html = renderUml(editor.getText(), true);
                if (hasError) {
                    if (OptionDialogs.showConfirmDialog(UmlEditor.this,
                            GUI.getString("str_svg_error") + "," + GUI.getString("str_try_again"),
                            GUI.getString("str_confirm"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
                        return;
                    } else {
                        continue;
                    }
                } else {
                    FileUtil.writeFile(htmlFilePath, html);
                }
                break;
            }
        }
    }

    /**
     * idleTicks counts timer ticks and is reset to -2 by the timer listener after each trigger.
     * pendingRefresh asks for a refresh on the next tick. lastText is compared with the editor
     * text to decide whether rendering is needed.
     */
    volatile int idleTicks = 0;
    boolean pendingRefresh = false;
    String lastText = null;

    final void refreshInBackground() {
        // Nothing happens unless auto-refresh (Settings.firstRun) is on.
        if (Settings.getInstance().firstRun == false) {
            return;
        }
        // A render is queued when no text is stored yet, the text differs from lastText, or the
        // last render failed. updating is raised first so the timer skips its refresh calls while
        // it is set.
        if (lastText == null || lastText.compareTo(editor.getText()) != 0 || hasError == true) {
            updating = true;
            SystemUtils.threadPool.execute(new LoadContentRunnable(this));
        }
    }

    final void refreshPreview() {
        // Renders on the calling thread and loads the page into the browser. updating is raised
        // meanwhile so the timer does not start a background render.
        updating = true;
        String html = renderUml(editor.getText(), false);
        browser.loadContent(html);
        updating = false;
    }

    ArrayList<PathNode> parseMenuItems(String html, String itemType) {
        // Reads the block "<!--" + itemType up to the next "-->" and returns null if either end is
        // missing.
        int start = html.indexOf("<!--" + itemType);
        if (start < 0) {
            return null;
        }
        int end = html.indexOf("-->", start);
        if (end < 0) {
            return null;
        }
        // Each line with a ':' is split at the first colon into a dotted menu path and a snippet,
        // so snippets may contain further colons. Lines without a colon are skipped.
        String content = html.substring(start + ("<!--" + itemType).length(), end).replace("&gt;", ">").replace("&lt;", "<");
        String[] lines = content.split("\n");
        ArrayList<PathNode> nodes = new ArrayList();
        for (String line : lines) {
            if (!line.contains(":")) {
                continue;
            }
            String menuItem = line.substring(0, line.indexOf(":"));
            // The escape "\n" (backslash and n) and "<br>" become newlines, and the escape "\t"
            // becomes indentString. For example, "Arrow.Sync:A -> B" followed by that escape
            // yields node Sync under Arrow with the value "A -> B" and a newline.
            String menuContent = line.substring(line.indexOf(":") + 1).replace("\\n", "\n").replace("\\t", indentString())
                    .replace("<br>", "\n");
            String[] fields = menuItem.split("\\.");
            PathNode nn = PathNode.findOrCreateNode(nodes, new ArrayList(Arrays.asList(fields)));
            if (nn != null) {
                nn.value = menuContent;
            }
        }
        return nodes;
    }

    /**
     * Filled on each renderUml call with PlantUml.mExtLineMap entries shifted by the lines before
     * each block, so both sides use document-wide line numbers.
     */
    HashMap<Integer, Integer> lineMap = null;

    private void shiftLineMap(int baseLine, HashMap<Integer, Integer> map) {
        // A null map adds nothing. Entries are written into the lineMap field, not into the
        // argument; for example, {2→5} with baseLine 10 adds 12→15.
        if (map == null) {
            return;
        }
        for (Integer a : map.keySet()) {
            lineMap.put(a + baseLine, map.get(a) + baseLine);
        }
    }

    /**
     * Renders every @startuml...@enduml block and fills the result into the page template.
     */
    String renderUml(String content, boolean isExport) {
        // hasError is reset here and set by any failing block, so after the call it tells whether
        // any block in the text failed.
        hasError = false;
        String result = "";
        int pos = 0;
        int index = 0;
        lineMap = new HashMap();
        // Text outside @startuml…@enduml blocks is copied into the result unchanged.
        while (pos < content.length()) {
            int start = content.indexOf("@startuml", pos);
            if (start < 0) {
                result += content.substring(pos);
                break;
            }
            String beforeStr = content.substring(0, start);
            // totalLines counts the newlines before @startuml, which is the block's 0-based
            // starting line; a block after three lines gets 3. It is passed to PlantUML and used
            // to shift the line map.
            int totalLines = TextUtils.countOccurrences(beforeStr, "\n");
            result += content.substring(pos, start);
            int end = content.indexOf("@enduml", start);
            String plantuml;
            // A block missing @enduml is closed by appending one, and pos jumps past the end to
            // stop the loop.
            if (end < 0) {
                plantuml = content.substring(start) + "\n@enduml";
                pos = content.length() + 1;
            } else {
                plantuml = content.substring(start, end + "@enduml".length());
                pos = end + "@enduml".length();
            }
            String output = PlantUml.processPlantUml(plantuml, true, totalLines, new ValueHolder(false));
            shiftLineMap(totalLines, PlantUml.mExtLineMap);
            // A failed block is replaced by an error message with a refresh link, followed by the
            // processor's own output.
            if (PlantUml.isLastProcessError()) {
                output = GUI.getString("str_svg_error") + ",<a href=\"http://refresh/\"><br>" + GUI.getString("str_try_again") + "</a>,"
                        + GUI.getString("str_error") + ":<br>" + output;
                hasError = true;
            }
            // The XML declaration is removed so the SVG can sit inside the HTML page.
            if (output.startsWith("<?xml")) {
                int n = output.indexOf("?>");
                if (n > 0) {
                    output = output.substring(n + "?>".length());
                }
            }
            // In export mode, each diagram is wrapped in a div whose umlIndex is its 0-based block
            // number.
            if (isExport) {
                output = "<div svgpath=\"http://umlview/preview?rawdata=1&umlIndex=" + String.valueOf(index)
                        + "\" class=\"svgzoom\">" + output + "</div>";
            }
            result += output;
            index++;
        }
        // Export fills javadoc/umlexport.htm, while the preview fills the template prepared in
        // buildContentPane; both use the [content] slot.
        if (isExport) {
             String umlViewFolder = GUI.installDir + File.separator + "javadoc";
            String html = FileUtil.readTextDefault(umlViewFolder + File.separator + "umlexport.htm");
            return html.replace("[content]", result);
        } else {
            return template.replace("[content]", result);
        }
    }

    private JButton addToolBarButton(String tooltip, String text, ImageIcon icon) {
        JButton button;
        // Without an icon the button falls back to showing its text.
        if (icon == null) {
            button = new JButton(text);
        } else {
            button = new JButton(icon);
        }
        button.setToolTipText(tooltip);
        toolBar.add(button);
        return button;
    }

    public static void openEditorForContent(String umlFilePath, String content) {
        // Opens without a save handler and with the comment check turned off.
        openEditor(umlFilePath, content,null,true);
    }

    public static void openEditor(String umlFilePath, String content,NodeFilter filter,boolean skipCommentCheck) {
        UmlEditor dialog = new UmlEditor(umlFilePath, content,filter,skipCommentCheck);
        // This plain title replaces the one the constructor set until updateTitle runs again.
        dialog.setTitle(GUI.getString("str_uml_editor"));
        Dimension screenSize = SystemUtils.getScreenSize2();
        dialog.setSize(screenSize.width / 2, screenSize.height / 2);
        dialog.setBackground(Color.lightGray);
        // The window is maximized unless both maximizeWindows and manualMaximize are true. In that
        // case, once visible, it is moved to 0,0 and sized to the full screen.
        if (GUI.maximizeWindows == false || LookAndFeelManager.manualMaximize == false) {
            dialog.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }
        dialog.setLocationRelativeTo(null);
        // An embedded editor, which has a filter, stays on top.
        if (filter!=null){
            dialog.setAlwaysOnTop(true);
        }
        dialog.setVisible(true);

        if (GUI.maximizeWindows) {
            if (LookAndFeelManager.manualMaximize) {
                dialog.setLocation(0, 0);
                dialog.setSize(SystemUtils.getScreenSize2());
            }
        }
    }

}
