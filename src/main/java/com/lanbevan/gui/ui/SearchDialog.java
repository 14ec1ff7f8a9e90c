/*
 * Shows a query input above a result list and returns the entries the user picks. setup reads the
 * params map, chooses between a plain text field and an editable history combo, and attaches
 * helper listeners. Each listener keeps a back-reference and calls package-private members such as
 * confirm, startSearch and resultList. Queries run either inline through loadItems or, in async
 * mode, on SystemUtils.threadPool, with the search button toggling between search and stop. The
 * static show methods build, size and display the dialog; for the modal ones setVisible blocks
 * until the dialog is disposed, and selectedItems is read after that.
 */
package com.lanbevan.gui.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.LookAndFeelManager;
import com.lanbevan.gui.ValueHolder;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextSearchUtils;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Search-and-pick dialog: it queries a SuggestionSource and lists the results. It is configured
 * through a params map keyed by the KEY_ constants.
 */
public class SearchDialog extends ManagedDialog implements KeyWordProvider {
    private JPanel contentPanel;
    private JButton okButton;
    private JButton cancelButton;
    JTextField searchField;
    JButton searchButton;
    /**
     * Its model is replaced by a new ArrayListListModel on every setItems call.
     */
    JList resultList;
    JButton menuButton;
    JScrollPane listScrollPane;
    /**
     * Shown instead of searchField only in combo mode, where its editor text is the query.
     */
    JComboBox historyCombo;
    SuggestionSource dataSource; // hold the search logic
    /**
     * Written by confirm: the selected entries, or null when confirm found no selection. It stays
     * null if confirm never runs.
     */
    public ArrayList<Object> selectedItems = null;
    /**
     * Defaults to true. Only an explicit KEY_SORT entry changes it, so a missing key keeps sorting
     * on.
     */
    boolean sortEnabled = true;
    /**
     * When true, startSearch runs queries on the thread pool and the search button toggles between
     * search and stop.
     */
    boolean asyncSearch = false;
    /**
     * When true, setItems selects the last row and scrolls it into view.
     */
    boolean scrollToEnd = false;
    JPopupMenu popupMenu = null;
    /**
     * Set only by showNonModal; confirm passes it the selection because a non-modal caller cannot
     * read selectedItems after setVisible.
     */
    ResultCallback resultCallback = null;
    MenuProvider menuProvider = null;

    // constants
    public static String KEY_INITIAL_TEXT = "initial_text";
    /**
     * Keys for the params map. Flag keys expect Boolean values, and getFlag reads an absent key as
     * false.
     */
    public static String KEY_SORT = "sort";
    public static String KEY_FOCUS_SEARCH = "focus_search";
    public static String KEY_SEARCH_ON_START = "search_on_start";
    public static String KEY_POPUP_MENU = "popup_menu";
    public static String KEY_TITLE = "title";
    public static String KEY_ASYNC_SEARCH = "async_search";
    public static String KEY_MENU_PROVIDER = "menu_provider";
    public static String KEY_FOCUS_LIST_LATER = "focus_list_later";
    public static String KEY_BUTTON_TEXTS = "button_texts";
    public static String KEY_SELECT_VALUE = "select_value";
    public static String KEY_DIALOG_LISTENER = "dialog_listener";
    public static String KEY_ALWAYS_ON_TOP = "always_on_top";

    public static String KEY_ENABLE_FLAG = "enable_flag";
    public static String KEY_SCROLL_TO_END_FLAG = "scroll_to_end_flag";
    public static String KEY_ROW_RENDERER = "row_renderer";
    public static String KEY_SIZE = "size";
    public static String KEY_ICON = "icon";
    public static String KEY_ON_SHOW_LISTENER = "on_show_listener";
    public static String KEY_COMBO_MODE = "combo_mode";
    public static String KEY_HISTORY = "history";
    public static String KEY_KEYWORD_PROVIDER = "keyword_provider";
    /**
     * setup stores the dialog itself under this key, so the caller's map holds the dialog after
     * construction.
     */
    public static String KEY_SELF_REFERENCE = "self_reference";

    boolean frozen = false;
    boolean hasInitialFlag = false;
    /**
     * The list most recently passed to setItems.
     */
    ArrayList lastList = null;
    boolean comboMode = false;
    /**
     * Holds the most recent query first. In combo mode it is the caller's KEY_HISTORY list when
     * one is given, so addToHistory changes that list in place.
     */
    List<String> history = null;
    /**
     * When set, getKeyWord delegates to it instead of splitting the query.
     */
    KeyWordProvider keywordProvider = null;

    /**
     * The query of the last loadItems call; refresh runs it again.
     */
    String lastQuery = "";
    /**
     * True while an async search is running; it decides whether startSearch starts a new search or
     * calls stop on the source.
     */
    boolean searching = false;
    /**
     * Cache for getKeyWord: keywords is recomputed only when the query differs from previousText,
     * ignoring case.
     */
    String previousText = "";
    ArrayList<String> keywords;

    /**
     * Every constructor builds the components before setup because setup attaches listeners to
     * them and reads them. keywords is created first so getKeyWord has a list before any query is
     * split.
     */
    public SearchDialog(Dialog owner, SuggestionSource dataSource, Map<String, Object> params) {
        super(owner);
        buildUi();
        keywords = new ArrayList<>();
        setup(dataSource, params);
    }

    public SearchDialog(JFrame owner, SuggestionSource dataSource, Map<String, Object> params) {
        super(owner);
        buildUi();
        keywords = new ArrayList<>();
        setup(dataSource, params);
    }

    /**
     * Ownerless variant, also used by showNonModal and by the show methods when the parent is
     * neither a JDialog nor a JFrame.
     */
    public SearchDialog(SuggestionSource dataSource, Map<String, Object> params) {
        buildUi();
        keywords = new ArrayList<>();
        setup(dataSource, params);
    }

    /**
     * Reads params and wires the dialog. It writes KEY_SELF_REFERENCE into params, so params must
     * be a modifiable map, or put throws.
     */
    public void setup(SuggestionSource source, Map<String, Object> params) {
        params.put(KEY_SELF_REFERENCE, this);
        dataSource = source;
        setContentPane(contentPanel);
        setModal(true);
        // The containsKey check keeps the default of true when KEY_SORT is absent; getFlag alone
        // would turn sorting off.
        if (params.containsKey(KEY_SORT)) {
            sortEnabled = getFlag(params, KEY_SORT);
        }
        asyncSearch = getFlag(params, KEY_ASYNC_SEARCH);
        scrollToEnd = getFlag(params, KEY_SCROLL_TO_END_FLAG);
        // A missing initial text becomes an empty string here, which also becomes the first query
        // text below.
        String initialText = getStringOption(params, KEY_INITIAL_TEXT);
        if (getFlag(params, KEY_ENABLE_FLAG)) {
            hasInitialFlag = true;
        }
        okButton.addActionListener(new OkListener(this));
        cancelButton.addActionListener(new ResetAction(this));
        // With DO_NOTHING_ON_CLOSE, the title bar close only triggers WindowCloseAdapter, which is
        // given the initial text.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseAdapter(this, initialText));
        // Escape pressed anywhere inside the content panel triggers EscapeKeyAction.
        contentPanel.registerKeyboardAction(new EscapeKeyAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        searchButton.addActionListener(new SearchButtonListener(this));

        // Combo mode swaps the visible input, and getQueryText and setQueryText then read and
        // write the combo editor instead of the text field.
        if (getFlag(params, KEY_COMBO_MODE)) {
            historyCombo.setVisible(true);
            searchField.setVisible(false);
            comboMode = true;
            history = (List<String>) params.get(KEY_HISTORY);
            // Without a caller-supplied list, a private LinkedList holds the history for this
            // dialog only.
            if (history == null) {
                history = new LinkedList();
            }
            refreshHistoryCombo();
        } else {
            historyCombo.setVisible(false);
            searchField.setVisible(true);
            comboMode = false;
        }
        if (params.containsKey(KEY_KEYWORD_PROVIDER)) {
            keywordProvider = (KeyWordProvider) params.get(KEY_KEYWORD_PROVIDER);
        }

        // The simulated click runs SearchButtonListener during setup, before the initial text is
        // written into the input below.
        if (getFlag(params, KEY_FOCUS_SEARCH)) {
            searchButton.doClick();
        }
        // Clearing the focus traversal keys makes Tab and Shift+Tab arrive as key events, so the
        // key listeners decide where focus goes.
        if (!comboMode) {
            searchField.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
            searchField.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
            searchField.addKeyListener(new SearchFieldKeyListener(this));
        } else {
            historyCombo.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
            historyCombo.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
            historyCombo.getEditor().getEditorComponent().addKeyListener(new ComboEditorKeyListener(this));
        }
        resultList.addMouseListener(new ListMouseListener(this));
        // A true KEY_ROW_RENDERER flag selects the two-argument HighlightListCellRenderer
        // constructor with true; otherwise the one-argument form is used.
        if (getFlag(params, KEY_ROW_RENDERER)) {
            resultList.setCellRenderer(new HighlightListCellRenderer(this, true));
        } else {
            resultList.setCellRenderer(new HighlightListCellRenderer(this));
        }
        // intitialize
        setQueryText(initialText);
        // Searching at start needs both the flag and a non-empty initial text.
        if (getFlag(params, KEY_SEARCH_ON_START) && initialText != null && !initialText.isEmpty()) {
            startSearch();
        }
        // A fixed KEY_POPUP_MENU takes priority over KEY_MENU_PROVIDER, and with neither the menu
        // button is hidden.
        popupMenu = (JPopupMenu) params.get(KEY_POPUP_MENU);
        menuProvider = (MenuProvider) params.get(KEY_MENU_PROVIDER);
        if (popupMenu != null) {
            menuButton.setComponentPopupMenu(popupMenu);
            menuButton.addMouseListener(new PopupMouseListener(this));
        } else if (menuProvider != null) {
            menuButton.addMouseListener(new MenuReleaseListener(this));
        } else {
            menuButton.setVisible(false);
        }
        // translate
        HashMap<String, String> buttonTexts = (HashMap<String, String>) params.get(KEY_BUTTON_TEXTS);
        // Overrides the okButton, cancelButton and searchButton labels; missing keys keep the
        // bundle text. These go through setText directly, so '&' is not read as a mnemonic marker
        // here.
        if (buttonTexts != null) {
            String temp = buttonTexts.get("okButton");
            if (temp != null) {
                okButton.setText(temp);
            }
            temp = buttonTexts.get("cancelButton");
            if (temp != null) {
                cancelButton.setText(temp);
            }
            temp = buttonTexts.get("searchButton");
            if (temp != null) {
                searchButton.setText(temp);
            }
        }
        // Clears the traversal keys on the list as well, so ListKeyAdapter receives Tab.
        resultList.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        resultList.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        resultList.addKeyListener(new ListKeyAdapter(this));
        // Deferred with invokeLater because focus requests take effect only once the dialog is
        // displayed; the task runs from the event queue after setup returns.
        if (getFlag(params, KEY_FOCUS_LIST_LATER)) {
            SwingUtilities.invokeLater(new FocusListTask(this));
        }
        String selString = (String) params.get(KEY_SELECT_VALUE);
        if (selString != null) {
            // Also deferred, so the scroll to the requested value happens after the list is laid
            // out and shown.
            SwingUtilities.invokeLater(new ListItemScroller(this, selString));
        }
    }

    /**
     * A missing key or null value reads as false; a non-Boolean value throws ClassCastException.
     */
    static boolean getFlag(Map<String, Object> params, String key) {
        Boolean value = (Boolean) params.get(key);
        if (value == null) {
            return false;
        }
        return value;
    }

    /**
     * A missing key or null value gives "" rather than null; a non-String value throws
     * ClassCastException.
     */
    static String getStringOption(Map<String, Object> params, String key) {
        String value = (String) params.get(key);
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Synchronous search path. It records the query for refresh, asks the source, sorts the
     * returned list in place in natural order (so elements must be mutually Comparable), and shows
     * it without changing the query text.
     */
    final void loadItems(String text) {
        lastQuery = text;
        ArrayList found = dataSource.search(text);
        lastList = found;
        if (sortEnabled) {
            Collections.sort(found);
        }
        setItems(null, found);
    }

    /**
     * Replaces the list model, and a null text leaves the query input unchanged. In async mode
     * every call clears searching and restores the search label on the button.
     */
    public void setItems(String text, ArrayList items) {
        if (text != null) {
            setQueryText(text);
        }
        lastList = items;
        ArrayListListModel model = new ArrayListListModel(this, items);
        resultList.setModel(model);
        if (asyncSearch) {
            searching = false;
            updateSearchButton();
        }
        // Selects and scrolls to the last row; for example, 5 items give endIndex 4. For an empty
        // list endIndex is -1, the selection call has no effect, indexToLocation returns null and
        // the scroll is skipped.
        if (scrollToEnd) {
            int endIndex = resultList.getModel().getSize() - 1;
            Point endPoint = resultList.indexToLocation(endIndex);
            resultList.setSelectedIndex(endIndex);
            if (endPoint != null) {
                listScrollPane.getViewport().setViewPosition(endPoint);
            }
        }
    }

    /**
     * Public entry point that can replace the query first, then goes through startSearch, so the
     * async setting and the history update both apply.
     */
    public void searchFor(String text) {
        if (text != null) {
            setQueryText(text);
        }
        startSearch();
    }

    /**
     * Reruns the last query through loadItems, which is synchronous even when asyncSearch is set.
     */
    public void refresh() {
        loadItems(lastQuery);
    }

    /**
     * Appends a copy entry wired to SelectedValueCopyAction; the caller supplies the popup and
     * shows it.
     */
    void addCopyItem(JPopupMenu popup) {
        JMenuItem item = new JMenuItem(GUI.getString("str_copy"));
        item.addActionListener(new SelectedValueCopyAction(this));
        popup.add(item);
    }

    /**
     * In async mode the same call acts as a toggle. If a search is running it asks the source to
     * stop; otherwise it sets searching, relabels the button and queues ItemRefreshTask on the
     * shared pool. In combo mode the query is then added to history in either case.
     */
    final void startSearch() {
        if (asyncSearch) {
            if (searching) {
                dataSource.stop();
            } else {
                searching = true;
                updateSearchButton();
                SystemUtils.threadPool.execute(new ItemRefreshTask(this));
            }
        } else {
            loadItems(this.getQueryText());
        }
        if (comboMode) {
            addToHistory(getQueryText());
            refreshHistoryCombo();
        }
    }

    /**
     * Reads whichever input is active; in combo mode it uses toString of the editor item.
     */
    public String getQueryText() {
        if (comboMode) {
            return historyCombo.getEditor().getItem().toString();
        } else {
            return searchField.getText();
        }
    }

    final void setQueryText(String text) {
        if (comboMode) {
            historyCombo.getEditor().setItem(text);
        } else {
            searchField.setText(text);
        }
    }

    /**
     * Repopulates the combo from history while keeping the typed text. Adding the first item to
     * the emptied combo selects it and can overwrite the editor, so the saved text is put back
     * when it differs.
     */
    public void refreshHistoryCombo() {
        String selected = (String) historyCombo.getEditor().getItem();
        historyCombo.removeAllItems();
        for (String entry : history) {
            historyCombo.addItem(entry);
        }
        String current = (String) historyCombo.getEditor().getItem();
        if (current.compareTo(selected) != 0) {
            historyCombo.getEditor().setItem(selected);
        }
    }

    /**
     * Moves the query to the front with no duplicates, and empty text is ignored. Example: history
     * [b, a] plus "a" removes "a" to get [b], then inserts it at index 0 to give [a, b].
     */
    public void addToHistory(String text) {
        if (text.isEmpty()) {
            return;
        }
        if (history.contains(text)) {
            history.remove(text);
        }
        history.add(0, text);
    }

    /**
     * The labels come from GUI.getString, so the button reads "stop" only while searching is true.
     */
    private void updateSearchButton() {
        if (searching) {
            searchButton.setText(GUI.getString("dlg_btn_stop"));
        } else {
            searchButton.setText(GUI.getString("dlg_search_search"));
        }
    }

    /**
     * Copies the list's current selection into a new list; the result is empty, not null, when
     * nothing is selected.
     */
    public ArrayList<Object> getSelectedItems() {
        List list = resultList.getSelectedValuesList();
        ArrayList<Object> result = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (Object entry : resultList.getSelectedValuesList()) {
                result.add(entry);
            }
            return result;
        }
        return result;
    }

    /**
     * Unlike getSelectedItems, an empty selection leaves selectedItems null, and the show methods
     * then return null. The callback receives the same value before dispose.
     */
    final void confirm() {
        List list = resultList.getSelectedValuesList();
        if (list != null && list.size() > 0) {
            selectedItems = new ArrayList<>();
            for (Object entry : resultList.getSelectedValuesList()) {
                selectedItems.add(entry);
            }
        } else {
            selectedItems = null;
        }
        if (resultCallback != null) {
            resultCallback.onResult(selectedItems);
        }
        dispose();
    }

    /**
     * Leaves selectedItems as it is, so the show methods return null unless confirm stored a
     * selection.
     */
    final void cancel() {
        dispose();
    }

    public static Object showDialog(SuggestionSource dataSource, Map<String, Object> params) {
        return showDialogIn(dataSource, params, null);
    }

    /**
     * Builds the dialog under the parent when the parent is a JDialog or JFrame, and ownerless
     * otherwise. pack runs before setSize, so an explicit KEY_SIZE overrides the packed size.
     * KEY_DIALOG_LISTENER receives the dialog before it is shown.
     */
    public static Object showDialogIn(SuggestionSource ds, Map<String, Object> settings, Window parent) {
        SearchDialog dialog;
        if (parent == null) {
            dialog = new SearchDialog(ds, settings);
        } else if (parent instanceof JDialog) {
            dialog = new SearchDialog((JDialog) parent, ds, settings);
        } else if (parent instanceof JFrame) {
            dialog = new SearchDialog((JFrame) parent, ds, settings);
        } else {
            dialog = new SearchDialog(ds, settings);
        }
        dialog.pack();
        ValueHolder listener = (ValueHolder) settings.get(KEY_DIALOG_LISTENER);
        if (listener != null) {
            listener.setValue(dialog);
        }
        if (settings.containsKey(KEY_SIZE)) {
            dialog.setSize((Dimension) settings.get(KEY_SIZE));
        }
        if (settings.containsKey(KEY_ICON)) {
            Object icon = settings.get(KEY_ICON);
            if (icon instanceof ImageIcon) {
                dialog.setIconImage(((ImageIcon) icon).getImage());
            } else if (icon instanceof Image) {
                dialog.setIconImage((Image) icon);
            }
        }
        // The on-show listener runs before setVisible, with the dialog as the event source.
        if (settings.containsKey(KEY_ON_SHOW_LISTENER)) {
            Object listener2 = settings.get(KEY_ON_SHOW_LISTENER);
            if (listener2 instanceof ActionListener) {
                ((ActionListener) listener2).actionPerformed(new ActionEvent(dialog, 0, "dialog"));
            }
        }
        dialog.setTitle(getStringOption(settings, KEY_TITLE));
        // Passing null centres the dialog on the screen, whatever the parent is.
        dialog.setLocationRelativeTo(null);
        if (getFlag(settings, KEY_ALWAYS_ON_TOP)) {
            dialog.setAlwaysOnTop(true);
        }
        // setup made the dialog modal, so this call blocks until the dialog is disposed.
        dialog.setVisible(true);
        // Only the first selected entry is returned; showMultiDialogIn returns all of them.
        if (dialog.selectedItems != null && dialog.selectedItems.size() > 0) {
            return dialog.selectedItems.get(0);
        }
        return null;
    }

    public static ArrayList<Object> showMultiDialog(SuggestionSource dataSource, Map<String, Object> params) {
        return showMultiDialogIn(dataSource, params, null);
    }

    /**
     * Same construction and display steps as showDialogIn, but returns the whole selection list,
     * or null when confirm stored none.
     */
    public static ArrayList<Object> showMultiDialogIn(SuggestionSource ds, Map<String, Object> settings, Window parent) {
        SearchDialog dialog;
        if (parent == null) {
            dialog = new SearchDialog(ds, settings);

        } else if (parent instanceof JDialog) {
            dialog = new SearchDialog((JDialog) parent, ds, settings);
        } else if (parent instanceof JFrame) {
            dialog = new SearchDialog((JFrame) parent, ds, settings);
        } else {
            dialog = new SearchDialog(ds, settings);
        }
        dialog.pack();
        ValueHolder listener = (ValueHolder) settings.get(KEY_DIALOG_LISTENER);
        if (listener != null) {
            listener.setValue(dialog);
        }
        if (settings.containsKey(KEY_SIZE)) {
            dialog.setSize((Dimension) settings.get(KEY_SIZE));
        }
        if (settings.containsKey(KEY_ICON)) {
            Object icon = settings.get(KEY_ICON);
            if (icon instanceof ImageIcon) {
                dialog.setIconImage(((ImageIcon) icon).getImage());
            } else if (icon instanceof Image) {
                dialog.setIconImage((Image) icon);
            }
        }
        if (settings.containsKey(KEY_ON_SHOW_LISTENER)) {
            Object listener2 = settings.get(KEY_ON_SHOW_LISTENER);
            if (listener2 instanceof ActionListener) {
                ((ActionListener) listener2).actionPerformed(new ActionEvent(dialog, 0, "dialog"));
            }
        }
        dialog.setTitle(getStringOption(settings, KEY_TITLE));
        dialog.setLocationRelativeTo(null);
        if (getFlag(settings, KEY_ALWAYS_ON_TOP)) {
            dialog.setAlwaysOnTop(true);
        }
        dialog.setVisible(true);
        return dialog.selectedItems;
    }

    /**
     * Supplies keywords for highlighting. It delegates to keywordProvider when one is set;
     * otherwise it splits the query with TextSearchUtils.splitWords and caches the words until the
     * text changes. Example: after "Foo", typing "foo" compares equal ignoring case, so the words
     * cached from "Foo" are reused.
     */
    @Override
    public ArrayList<String> getKeyWord() {
        if (keywordProvider != null) {
            return keywordProvider.getKeyWord();
        }
        if (getQueryText().compareToIgnoreCase(previousText) != 0) {
            previousText = getQueryText();
            keywords = TextSearchUtils.splitWords(previousText);
        }
        return keywords;
    }

    /**
     * Shows the dialog without an owner. setModal(false) after setup makes setVisible return at
     * once, so the caller gets the result only through callback.onResult from confirm. KEY_SIZE is
     * applied after centring, so the position is based on the packed size. Always-on-top is set
     * unless the theme index is 1.
     */
    public static void showNonModal(SuggestionSource dataSource, ResultCallback callback, Map<String, Object> params) {
        SearchDialog dialog = new SearchDialog(dataSource, params);
        dialog.resultCallback = callback;
        dialog.pack();
        dialog.setTitle(getStringOption(params, KEY_TITLE));
        dialog.setLocationRelativeTo(null);
        if (params.containsKey(KEY_SIZE)) {
            dialog.setSize((Dimension) params.get(KEY_SIZE));
        }
        if (params.containsKey(KEY_ICON)) {
            Object icon = params.get(KEY_ICON);
            if (icon instanceof ImageIcon) {
                dialog.setIconImage(((ImageIcon) icon).getImage());
            } else if (icon instanceof Image) {
                dialog.setIconImage((Image) icon);
            }
        }
        if (params.containsKey(KEY_ON_SHOW_LISTENER)) {
            Object listener = params.get(KEY_ON_SHOW_LISTENER);
            if (listener instanceof ActionListener) {
                ((ActionListener) listener).actionPerformed(new ActionEvent(dialog, 0, "dialog"));
            }
        }
        dialog.setModal(false);

        if (LookAndFeelManager.getThemeIndex() != 1) {
            dialog.setAlwaysOnTop(true);
        }
        dialog.setVisible(true);
    }

    /**
     * Lays out the dialog with GridLayoutManager at a preferred 700 by 500. The top panel has the
     * search field, the history combo and the search and menu buttons above the result list; the
     * bottom panel has OK and Cancel after a spacer. Both inputs are added, and setup hides one of
     * them. The OK, Cancel and Search labels come from the com/lang bundle through setButtonText.
     */
    private void buildUi() {
        JPanel panel1 = new JPanel();
        contentPanel = panel1;
        panel1.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        panel1.setPreferredSize(new Dimension(700, 500));
        Container panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        panel2.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        Container panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel2.add(panel3, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        JButton button1 = new JButton();
        okButton = button1;
        setButtonText(button1, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        panel3.add(button1, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton button2 = new JButton();
        cancelButton = button2;
        setButtonText(button2, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        panel3.add(button2, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        Container panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel4, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JTextField field1 = new JTextField();
        searchField = field1;
        panel4.add(field1, new GridConstraints(0, 0, 1, 1, 8, 1, 6, 3, null, null, null));
        JScrollPane scroll1 = new JScrollPane();
        listScrollPane = scroll1;
        panel4.add(scroll1, new GridConstraints(1, 0, 1, 3, 0, 3, 7, 7, null, null, null));
        JList list1 = new JList();
        resultList = list1;
        list1.setFocusTraversalPolicyProvider(true);
        scroll1.setViewportView(list1);
        Container panel5 = new JPanel();
        panel5.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel4.add(panel5, new GridConstraints(0, 2, 1, 1, 0, 3, 1, 2, null, null, null));
        JButton button3 = new JButton();
        searchButton = button3;
        // The search and menu buttons cannot take focus, so clicking them leaves focus in the
        // query input.
        button3.setFocusable(false);
        setButtonText(button3, ResourceBundle.getBundle("com/lang").getString("dlg_search_search"));
        panel5.add(button3, new GridConstraints(0, 0, 1, 1, 0, 1, 1, 0, null, null, null));
        JButton button4 = new JButton();
        menuButton = button4;
        button4.setFocusable(false);
        button4.setText("...");
        panel5.add(button4, new GridConstraints(0, 1, 1, 1, 0, 1, 1, 0, null, null, null));
        JComboBox combo1 = new JComboBox();
        historyCombo = combo1;
        // Editable so a query can be typed into the combo's editor.
        combo1.setEditable(true);
        panel4.add(combo1, new GridConstraints(0, 1, 1, 1, 8, 1, 2, 0, null, null, null));
    }

    // '&' marks the mnemonic character, "&&" is a literal '&'
    private void setButtonText(AbstractButton button, String text) {
        StringBuffer buffer = new StringBuffer();
        boolean mnemonicAssigned = false;
        char mnemonicChar = 0;
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                // Skips the marker, so the next character is appended as it is, whether it is the
                // mnemonic or an escaped '&'.
                i++;
                if (i == text.length()) {
                    break;
                }
                if (!mnemonicAssigned && text.charAt(i) != '&') {
                    mnemonicAssigned = true;
                    mnemonicChar = text.charAt(i);
                    // Taken before the append, so it is the character's position in the output
                    // text, not in the input.
                    mnemonicIndex = buffer.length();
                }
            }
            buffer.append(text.charAt(i));
        }
        button.setText(buffer.toString());
        if (mnemonicAssigned) {
            button.setMnemonic(mnemonicChar);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
