/*
 * A toolbar that searches and replaces text in one TextEditorPane through the RSyntaxTextArea
 * SearchEngine. The search term comes from an editable combo box filled with the recent-search
 * history kept in AppConfig2. The regex, match-case and whole-word check boxes feed each
 * SearchContext, and a status label shows the match count. openFind and openReplace take the term
 * from the ValueSource host, show the bar with or without the replace controls, and mark every
 * match. Button clicks reach actionPerformed, which either finds with wrap-around or replaces. The
 * host is asked to refresh after the bar is shown or hidden, and after the caret is moved for a
 * wrap.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.AppConfig2;
import com.lanbevan.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.plaf.basic.BasicToolBarUI;

import org.fife.ui.rsyntaxtextarea.TextEditorPane;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;
import org.fife.ui.rtextarea.SearchResult;

import com.lanbevan.gui.utils.WindowUtils;

public class FindReplaceBar extends JToolBar implements ActionListener {
    JButton findNextButton;
    JButton findPrevButton;
    JButton replaceButton, replaceAllButton;
    JPanel comboPanel;
    JComboBox searchCombo;
    private JTextField replaceField;
    JCheckBox regexCheck, matchCaseCheck, wholeWordCheck;
    private JLabel statusLabel;
    TextEditorPane editorPane = null;
    ValueSource searchHost = null;
    JPanel ownerPanel = null;

    /**
     * The icons are loaded from resources next to the class of GUI.instance when this class is
     * initialized. GUI.instance must therefore already be set by then, since calling getClass() on
     * null would throw.
     */
    static ImageIcon nextIcon = new ImageIcon(GUI.instance.getClass().getResource("images/next.png"));
    static ImageIcon previousIcon = new ImageIcon(GUI.instance.getClass().getResource("images/previous.png"));
    static ImageIcon closeIcon = new ImageIcon(GUI.instance.getClass().getResource("images/close.png"));

    /**
     * Holds the last term passed to markMatches. markMatches is the only method here that sets it,
     * so find and replace clicks leave it unchanged.
     */
    public String lastSearch = null;

    public FindReplaceBar(TextEditorPane paramEditorPane, ValueSource paramSearchHost, JPanel paramOwnerPanel) {
        this.editorPane = paramEditorPane;
        this.searchHost = paramSearchHost;
        this.ownerPanel = paramOwnerPanel;

        buildUi();
    }

    private void buildUi() {
        comboPanel = new JPanel();
        // Fixes the combo panel's preferred width at 200 pixels; the BorderLayout then stretches
        // the combo to fill the panel.
        comboPanel.setPreferredSize(new Dimension(200, getHeight()));

        searchCombo = new JComboBox();
        searchCombo.setEditable(true);
        reloadHistory();
        comboPanel.setLayout(new BorderLayout());
        comboPanel.add(searchCombo);
        add(comboPanel);

        replaceField = new JTextField(30);
        add(replaceField);

        findNextButton = new JButton(nextIcon);
        findNextButton.setActionCommand("FindNext");
        findNextButton.setToolTipText(GUI.getString("str_find_next"));
        findNextButton.addActionListener(this);
        add(findNextButton);
        // Enter typed in the combo's editor runs find-next.
        searchCombo.getEditor().getEditorComponent().addKeyListener(new EnterKeyListener(this));

        findPrevButton = new JButton(previousIcon);
        findPrevButton.setToolTipText(GUI.getString("str_find_pre"));
        findPrevButton.addActionListener(this);
        add(findPrevButton);

        replaceButton = new JButton(GUI.getString("menu_edit_replace"));
        replaceButton.setActionCommand("Replace");
        replaceButton.addActionListener(this);
        add(replaceButton);

        replaceAllButton = new JButton(GUI.getString("str_replace_all"));
        replaceAllButton.setActionCommand("ReplaceAll");
        replaceAllButton.addActionListener(this);
        add(replaceAllButton);

        addSeparator();

        // Outside English, the localized labels may not contain the mnemonic letter, and Swing
        // only underlines a mnemonic that occurs in the text. The letter is therefore appended in
        // parentheses, for example "(R)".
        boolean englishCurrent = "en".equals(GUI.locale.getLanguage());

        String s = GUI.getString("str_regex");
        if (!englishCurrent) {
            s += "(R)";
        }

        regexCheck = new JCheckBox(s);
        regexCheck.setMnemonic('R');
        add(regexCheck);

        s = GUI.getString("str_match_case");
        if (!englishCurrent) {
            s += "(C)";
        }

        matchCaseCheck = new JCheckBox(s);
        matchCaseCheck.setMnemonic('C');
        add(matchCaseCheck);

        s = GUI.getString("str_whole_word");
        if (!englishCurrent) {
            s += "(W)";
        }

        wholeWordCheck = new JCheckBox(s);
        wholeWordCheck.setMnemonic('W');
        add(wholeWordCheck);

        addSeparator();

        statusLabel = new JLabel();
        add(statusLabel);

        Font font = statusLabel.getFont();
        // The status text is bold and one point smaller than the label's default font.
        statusLabel.setFont(new Font(font.getFontName(), Font.BOLD, font.getSize() - 1));
        addSeparator();

        JButton closeButton = new JButton(closeIcon);
        add(closeButton);
        closeButton.addActionListener(new CloseBarListener(this));
        // No margin, fill or border, so only the close icon is drawn.
        closeButton.setMargin(new Insets(0, 0, 0, 0));
        closeButton.setContentAreaFilled(false);
        closeButton.setBorderPainted(false);

        // The check boxes start from the static options, which are shared by every bar.
        regexCheck.setSelected(regexOption);
        wholeWordCheck.setSelected(wholeWordOption);
        matchCaseCheck.setSelected(matchCaseOption);

        SearchOptionsListener searchOptionsListener = new SearchOptionsListener(this);
        regexCheck.addActionListener(searchOptionsListener);
        matchCaseCheck.addActionListener(searchOptionsListener);
        wholeWordCheck.addActionListener(searchOptionsListener);

        searchCombo.getEditor().getEditorComponent().addKeyListener(new EscapeReleaseListener(this));
        replaceField.addKeyListener(new EscapePressListener(this));
    }

    /**
     * These options are static, so one setting is shared by all bars and is read into each bar's
     * check boxes when that bar is built.
     */
    static boolean regexOption = false;
    static boolean matchCaseOption = false;
    static boolean wholeWordOption = false;

    /**
     * True when the search combo, the replace field or any of the three option boxes owns focus;
     * the buttons are not checked.
     */
    public boolean focusInBar() {
        return searchCombo.isFocusOwner() || replaceField.isFocusOwner() ||
                regexCheck.isFocusOwner() || matchCaseCheck.isFocusOwner() || wholeWordCheck.isFocusOwner();
    }

    /**
     * Hides the replace field and both replace buttons before showing the bar. It then focuses the
     * combo and selects its text, so typing replaces the old term.
     */
    void showFind() {
        replaceField.hide();
        replaceButton.hide();
        replaceAllButton.hide();
        show();
        searchCombo.requestFocus();
        searchCombo.getEditor().selectAll();
        searchHost.refresh();
    }

    /**
     * Same as showFind, but with the replace controls visible.
     */
    void showReplace() {
        replaceField.show();
        replaceButton.show();
        replaceAllButton.show();
        show();
        searchCombo.requestFocus();
        searchCombo.getEditor().selectAll();
        searchHost.refresh();
    }

    public void openFind() {
        // A null or empty host text leaves the combo's current term in place and selects it;
        // otherwise the host text replaces it.
        String searchFor = searchHost.getSearchText();
        if (searchFor == null || searchFor.isEmpty()) {
            searchCombo.getEditor().selectAll();
        } else {
            searchCombo.getEditor().setItem(searchFor);
        }

        showFind();

        if (searchFor != null && !searchFor.isEmpty()) {
            // isNew is true, so this initial marking is not added to the search history.
            markMatches(searchFor, true);
        }
    }

    public void openReplace() {
        // Mirrors openFind, but shows the replace controls.
        String searchFor = searchHost.getSearchText();
        if (searchFor == null || searchFor.isEmpty()) {
            searchCombo.getEditor().selectAll();
        } else {
            searchCombo.getEditor().setItem(searchFor);
        }

        showReplace();

        if (searchFor != null && !searchFor.isEmpty()) {
            markMatches(searchFor, true);
        }
    }

    public void closeBar() {
        // A floating bar is docked back at point (0,0) before it is hidden.
        if (((BasicToolBarUI) getUI()).isFloating()) {
            ((BasicToolBarUI) this.getUI()).setFloating(false, new Point(0, 0));
        }

        hide();
        searchHost.refresh();
    }

    /**
     * Clears the combo and refills it from AppConfig2's recent items, in list order.
     */
    private void reloadHistory() {
        searchCombo.removeAllItems();

        for (String recentItem : AppConfig2.getInstance().recentItems) {
            searchCombo.addItem(recentItem);
        }
    }

    /**
     * Records the term in AppConfig2 and rebuilds the combo so its list matches the stored
     * history.
     */
    private void rememberSearch(String item) {
        AppConfig2.getInstance().addRecent(item);
        reloadHistory();
    }

    /**
     * Marks every match of text using the current options and shows the count as "<str_matched>:N"
     * in the status label. When isNew is false, the term is also recorded in history first; true
     * skips that step. Mark-occurrences is turned off during markAll and always turned back on
     * afterwards, whatever its setting was before.
     */
    public void markMatches(String text, boolean isNew) {
        lastSearch = text;

        SearchContext searchContext = new SearchContext();

        if (!isNew) {
            rememberSearch(text);
        }

        searchContext.setSearchFor(text);
        searchContext.setMatchCase(matchCaseCheck.isSelected());
        searchContext.setRegularExpression(regexCheck.isSelected());

        searchContext.setSearchForward(true);
        searchContext.setMarkAll(true);
        searchContext.setWholeWord(wholeWordCheck.isSelected());

        editorPane.setMarkOccurrences(false);
        SearchResult searchResult = SearchEngine.markAll(editorPane, searchContext);
        statusLabel.setText(GUI.getString("str_matched") + ":" + String.valueOf(searchResult.getMarkedCount()));
        editorPane.setMarkOccurrences(true);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String action = event.getActionCommand();
        SearchContext context;
        String text;
        // The find buttons are told apart by source, since findPrevButton is given no action
        // command here. The replace actions are matched by command string.
        if (event.getSource() == findNextButton || event.getSource() == findPrevButton) {
            SearchResult searchResult;
            boolean forward = event.getSource() == findNextButton;
            context = new SearchContext();
            text = searchCombo.getEditor().getItem().toString();

            // An empty term runs no find. It goes to markMatches as an empty search that is not
            // recorded, and the method returns.
            if (text.length() == 0) {
                markMatches("", true);
                return;
            }

            // Only non-empty terms reach the history.
            rememberSearch(text);

            context.setSearchFor(text);
            context.setMatchCase(matchCaseCheck.isSelected());
            context.setRegularExpression(regexCheck.isSelected());
            context.setSearchForward(forward);
            context.setMarkAll(true);
            context.setWholeWord(wholeWordCheck.isSelected());

            editorPane.setMarkOccurrences(false);
            // SearchEngine.find looks from the caret in the chosen direction and selects the next
            // match. markAll in the context also marks every match, which gives the count shown
            // next.
            searchResult = SearchEngine.find(editorPane, context);
            editorPane.setMarkOccurrences(true);

            statusLabel.setText(GUI.getString("str_matched") +":"+ String.valueOf(searchResult.getMarkedCount()));

            // Wrap around and search again from the other end
            if (!searchResult.wasFound()) {
                // Wrap-around: going forward moves the caret to offset 0, going backward collapses
                // the selection at the document end, and then the same context is searched again.
                // Example: going forward past the last of three matches fails, the caret goes to
                // 0, and the retry selects the first match. A term absent from the document fails
                // both times, and only the count is updated.
                if (forward) {
                    editorPane.select(0, 0);
                } else {
                    editorPane.setSelectionEnd(editorPane.getDocument().getLength());
                    editorPane.setSelectionStart(editorPane.getDocument().getLength());
                }

                searchHost.refresh();
                searchResult = SearchEngine.find(editorPane, context);

                statusLabel.setText(GUI.getString("str_matched") + ":" + String.valueOf(searchResult.getMarkedCount()));
            }
        } else if ("Replace".equals(action) || "ReplaceAll".equals(action)) {
            SearchResult searchResult;
            // Replace and ReplaceAll share one context that always searches forward, and neither
            // records the term in history.
            boolean isAll = "ReplaceAll".equals(action);
            context = new SearchContext();
            text = searchCombo.getEditor().getItem().toString();

            if (text.length() == 0) {
                return;
            }

            context.setSearchFor(text);
            context.setMatchCase(matchCaseCheck.isSelected());
            context.setRegularExpression(regexCheck.isSelected());
            context.setReplaceWith(replaceField.getText());

            context.setSearchForward(true);
            context.setMarkAll(true);
            context.setWholeWord(wholeWordCheck.isSelected());

            editorPane.setMarkOccurrences(false);
            boolean wasFound;
            if (isAll) {
                wasFound = SearchEngine.replaceAll(editorPane, context).wasFound();
                // After replace-all, the count is written as 0 without searching again.
                statusLabel.setText(GUI.getString("str_matched") + ":0");
            } else {
                wasFound = SearchEngine.replace(editorPane, context).wasFound();
                // After a single replacement, markAll recounts the remaining matches for the
                // status label.
                searchResult = SearchEngine.markAll(editorPane, context);
                statusLabel.setText(GUI.getString("str_matched") + ":" + String.valueOf(searchResult.getMarkedCount()));
            }

            editorPane.setMarkOccurrences(true);

            // When nothing was replaced, an info dialog opens over the window that contains the
            // bar.
            if (!wasFound) {
                Window owner = WindowUtils.findWindow((Component) this);
                OptionDialogs.showInfoDialog(owner, GUI.getString("str_text_not_found"));
            }
        }
    }

    /**
     * Registers one focus listener on all nine input controls; the close button and the status
     * label get none.
     */
    public void addFocusListenerToAll(FocusListener focusListener) {
        findNextButton.addFocusListener(focusListener);
        findPrevButton.addFocusListener(focusListener);
        replaceButton.addFocusListener(focusListener);
        replaceAllButton.addFocusListener(focusListener);
        searchCombo.addFocusListener(focusListener);
        replaceField.addFocusListener(focusListener);
        regexCheck.addFocusListener(focusListener);
        matchCaseCheck.addFocusListener(focusListener);
        wholeWordCheck.addFocusListener(focusListener);
    }
}
