/*
 * Builds a frame for editing a SQL-like filter condition and delivers the text through a
 * ValueCallback. show() creates the frame, attaches the callback and displays it on top of other
 * windows. The constructor sets up SQL highlighting with undo and redo, and it wires OK, Cancel,
 * Escape and window close. It also attaches a popup menu whose items are listeners in this package
 * that rewrite sqlArea. confirm() may swap double quotes for single quotes, then passes the text
 * to the callback and disposes the frame. cancel() disposes the frame without calling the
 * callback.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.TextComponentHelper;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rtextarea.RTextScrollPane;

public class SqlConditionDialog extends JFrame {
    private JPanel contentPanel;
    private JButton okButton;
    private JButton cancelButton;
    private RTextScrollPane scrollPane;
    /**
     * Package-private so the menu listeners can read and replace the condition text.
     */
    RSyntaxTextArea sqlArea;
    private JTextPane exampleArea;
    /**
     * Package-private so PopupOpenListener can reach its component popup.
     */
    JButton menuButton;

    /**
     * Must be set before confirm() runs, because confirm() calls it without a check; show()
     * assigns it.
     */
    ValueCallback callback = null;

    /**
     * Log view handed to the Tags, Files and PID condition builders in FilterHelper.
     */
    LogViewHost logView = null;
    public SqlConditionDialog(LogViewHost lv) {
        // Must run first, because every component used below is created inside initComponents.
        initComponents();
        setContentPane(contentPanel);
        // Makes Enter inside the frame activate okButton.
        getRootPane().setDefaultButton(okButton);

        this.logView = lv;

        okButton.addActionListener(new SqlOkListener(this));

        cancelButton.addActionListener(new SqlCancelListener(this));

        sqlArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_SQL);
        sqlArea.setBracketMatchingEnabled(true);
        TextComponentHelper.installUndoRedo(sqlArea);
        scrollPane.setLineNumbersEnabled(true);
        scrollPane.setFoldIndicatorEnabled(true);

        // Under the dark look, the example pane gets a dark background and the editor loads
        // RSyntaxTextArea's bundled dark theme. A failed load only prints the stack trace and
        // keeps the default colours.
        if (LookAndFeelManager.darkTheme) {
            exampleArea.setBackground(new Color(0x303030));
            try {
                Theme theme = Theme.load(getClass().getResourceAsStream(
                        "/org/fife/ui/rsyntaxtextarea/themes/dark.xml"));
                theme.apply(sqlArea);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String t = GUI.getString("str_example")+":\n(tag ='ActivityThread' and pid<>'1000') or msg not like '%event%' /*comment*/";
        exampleArea.setText(t);

        // The default close is disabled so that the title-bar close goes through
        // SqlWindowCloseListener, which calls cancel().
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new SqlWindowCloseListener(this));
        {
            // Escape is bound on the content panel for whenever focus is anywhere inside it, and
            // SqlEscapeListener handles it.
            KeyStroke keyStrokeEsc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            contentPanel.registerKeyboardAction(new SqlEscapeListener(this), keyStrokeEsc, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        }
        // The menu is set as the button's component popup, and PopupOpenListener also shows it on
        // a left-button release.
        menuButton.setComponentPopupMenu(buildPopupMenu());
        menuButton.addMouseListener(new PopupOpenListener(this));
    }

    /**
     * Builds the button's menu in three groups separated by lines: condition builders, then
     * bookmark and remark queries, then filter import and export. The log bookmark item is added
     * only when AppSettings.advanceLogcatBookmark is true.
     */
    private JPopupMenu buildPopupMenu() {
        JPopupMenu popup = new JPopupMenu();

        // The order items are added in is the order they appear in the menu. Labels other than
        // Types, Tags and PID come from GUI.getString.
        JMenuItem addTypeMenuItem = new JMenuItem("Types");
        addTypeMenuItem.addActionListener(new TypesListener(this));
        popup.add(addTypeMenuItem);

        JMenuItem addTagMenuItem = new JMenuItem("Tags");
        addTagMenuItem.addActionListener(new TagsListener(this));
        popup.add(addTagMenuItem);

        String s = GUI.getString("str_files");
        JMenuItem addFileMenuItem = new JMenuItem(s);
        addFileMenuItem.addActionListener(new FilesListener(this));
        popup.add(addFileMenuItem);

        JMenuItem addPidMenuItem = new JMenuItem("PID");
        addPidMenuItem.addActionListener(new PidListener(this));
        popup.add(addPidMenuItem);

        JMenuItem addDeviceMenuItem = new JMenuItem(GUI.getString("str_device_pid"));
        addDeviceMenuItem.addActionListener(new DevicePidListener(this));
        popup.add(addDeviceMenuItem);

        JMenuItem addTMMenuItem = new JMenuItem(GUI.getString("str_tag_msg"));
        addTMMenuItem.addActionListener(new TagMsgListener(this));
        popup.add(addTMMenuItem);

        JMenuItem addKeysMenuItem = new JMenuItem(GUI.getString("str_keys"));
        addKeysMenuItem.addActionListener(new SearchConditionListener(this));
        popup.add(addKeysMenuItem);

        popup.addSeparator();

        JMenuItem addBookMarkMenuItem = new JMenuItem(GUI.getString("menu_title_all_bookMarks"));
        addBookMarkMenuItem.addActionListener(new AllBookmarksListener(this));
        popup.add(addBookMarkMenuItem);

        if (AppSettings.advanceLogcatBookmark){
            JMenuItem addLogBookMarkMenuItem = new JMenuItem(GUI.getString("menu_title_log_bookMark"));
            addLogBookMarkMenuItem.addActionListener(new LogBookmarkListener(this));
            popup.add(addLogBookMarkMenuItem);
        }

        JMenuItem addRemarkMenuItem = new JMenuItem(GUI.getString("str_with_remark"));
        addRemarkMenuItem.addActionListener(new RemarkListener(this));
        popup.add(addRemarkMenuItem);

        popup.addSeparator();
        JMenuItem importSettingsMenuItem = new JMenuItem(GUI.getString("menu_title_import_filter_setting"));
        importSettingsMenuItem.addActionListener(new ImportFilterListener(this));
        popup.add(importSettingsMenuItem);

        JMenuItem exportSettingsMenuItem = new JMenuItem(GUI.getString("menu_title_export_filter_setting"));
        exportSettingsMenuItem.addActionListener(new ExportFilterListener(this));
        popup.add(exportSettingsMenuItem);

        return popup;
    }

    /**
     * If the text holds any double quote, asks whether to turn every one into a single quote.
     * Whatever the answer, the text then goes to the callback and the frame is disposed. Example:
     * tag = "A" becomes tag = 'A' on Yes and is sent unchanged on No.
     */
    final void confirm() {
        if (sqlArea.getText().contains("\"")) {
            int ret = OptionDialogs.showConfirmDialog(SqlConditionDialog.this, GUI.getString("str_character_mistake"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (JOptionPane.YES_OPTION == ret) {
                String s = sqlArea.getText().replace("\"", "'");
                sqlArea.setText(s);
            }
        }
        callback.accept(sqlArea.getText());
        dispose();
    }

    /**
     * Disposes the frame without calling the callback, so the caller receives no value.
     */
    final void cancel() {
        dispose();
    }

    /**
     * Creates a fresh frame on every call, so nothing typed in an earlier one carries over. The
     * editor starts empty, the frame packs to the 600 by 500 preferred size of the content panel,
     * centres on screen and stays above other windows.
     */
    public static void show(LogViewHost lv, ValueCallback cb) {
        SqlConditionDialog dialog = new SqlConditionDialog(lv);
        // The callback is assigned before the frame becomes visible, so confirm() always finds it
        // set.
        dialog.callback = cb;
        dialog.setTitle(GUI.getString("str_sql_condition"));
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);
    }

    /**
     * Lays out two rows. The top row holds the scrollable editor above the read-only example pane.
     * The bottom row holds the menu button, a spacer, and the OK and Cancel buttons. Button labels
     * come from the com/lang resource bundle and pass through setButtonText, so they may carry &
     * mnemonic markers.
     */
    private void initComponents() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        contentPanel.setPreferredSize(new Dimension(600, 500));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(panel1, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        final JPanel panel2 = new JPanel();
        // The first true here makes this inner grid's columns the same width, so OK and Cancel
        // match in size.
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel1.add(panel2, new GridConstraints(0, 2, 1, 1, 0, 3, 3, 3, null, null, null));
        okButton = new JButton();
        setButtonText(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        cancelButton = new JButton();
        setButtonText(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        menuButton = new JButton();
        setButtonText(menuButton, ResourceBundle.getBundle("com/lang").getString("str_menu"));
        panel1.add(menuButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(panel3, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        scrollPane = new RTextScrollPane();
        panel3.add(scrollPane, new GridConstraints(0, 0, 1, 1, 0, 0, 3, 3, null, new Dimension(2000, 1600), null, 1));
        sqlArea = new RSyntaxTextArea();
        scrollPane.setViewportView(sqlArea);
        exampleArea = new JTextPane();
        // The constructor replaces this default background when LookAndFeelManager.darkTheme is
        // set.
        exampleArea.setBackground(new Color(-3026479));
        exampleArea.setEditable(false);
        exampleArea.setEnabled(true);
        exampleArea.setText("");
        exampleArea.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
        panel3.add(exampleArea, new GridConstraints(1, 0, 1, 1, 0, 3, 6, 6, null, new Dimension(150, 50), null));
    }

    /**
     * Given a string which contains a mnemonic marker as used in a ResourceBundle,
     * this method sets the text, and if the marker character is found, the
     * mnemonic and text index property of the component.  The marker character
     * is the ampersand '&amp;' character.  The character following the first
     * occurance of this marker in the string is taken as the mnemonic character.
     * If a marker is desired in the text itself, it must be escaped, a marker
     * which is immediately followed by another marker will not be used
     * as a mnemonic, and will appear as a single marker character in the label.
     * A marker at the end of the string is dropped.
     *
     * @param button the button to set up
     * @param s the string with embedded mnemonic marker, if any
     *
     **/
    private void setButtonText(AbstractButton button, String s) {
        StringBuffer buf = new StringBuffer();
        boolean markerFound = false;
        char marker = '\0';
        char ch;
        int markerLoc = -1;

        // Examples: "&OK" gives the text OK with mnemonic 'O' at index 0. "A&&B" gives A&B with no
        // mnemonic. "Save&" gives Save.
        for (int i = 0; i < s.length(); i++) {
            ch = s.charAt(i);
            if (ch == '&') {
                // Is this the last character? If so it cannot be a mnemonic marker.
                if (++i == s.length()) {
                    break;
                }
                else if (!markerFound && s.charAt(i) != '&') {
                    markerFound = true;
                    marker = s.charAt(i);
                    // The index is taken before the character is appended, so it is that
                    // character's position in the visible text.
                    markerLoc = buf.length();
                }
            }
            // Appends s.charAt(i) rather than ch because, after an ampersand, i has already moved
            // to the following character.
            buf.append(s.charAt(i));
        }
        button.setText(buf.toString());
        // Runs only when a marker was found, so a label without one sets no mnemonic.
        if (markerFound) {
            button.setMnemonic(marker);
            button.setDisplayedMnemonicIndex(markerLoc);
        }
    }
}
