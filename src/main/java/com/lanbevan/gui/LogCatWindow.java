/*
 * Shows one logcat view as a Swing table and turns user commands on it into filters, color rules,
 * bookmarks, remarks, deletions, searches and clipboard copies. Commands arrive as string keys
 * through handleActionCommand or from popup-menu listeners. Most end as SQL conditions or updates
 * handed to the LogCatStore returned by logView.getParser(), after which the model is fired so the
 * table repaints. A LogViewHost is either that store itself (the main view) or a filtered LogView,
 * and many methods branch on that identity: a filtered view narrows with "and" and limits updates
 * to its own t_logview table. bindModel must run whenever the view changes, so that the model, row
 * callback, refresher and color settings stay in step with logView.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableModel;


import com.lanbevan.gui.ui.ClosableTabbedPane;
import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.utils.MenuFontUtils;
import com.lanbevan.gui.utils.SwingUtils;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.WindowUtils;
import javax.swing.JOptionPane;

/**
 * Table view of a logcat log.
 */
public class LogCatWindow extends JTable {
    /**
     * The view whose model this table shows. bindModel replaces it, and methods compare it with
     * logView.getParser() to tell the main view (same object) from a filtered view.
     */
    public LogViewHost logView;
    /**
     * Color group that syncSettings picks for the current colorMode. getRowColor looks keys up in
     * it, and the process-name toggles rebuild its usedColors.
     */
    ColorPalette colorGroups;
    public SearchScope owner;
    /**
     * Start row for searchNext when nothing is selected; it is used only when above 0.
     */
    int lastSelectedRow = -1;
    /**
     * History of visited rows that gotoNextMatch and gotoPreviousMatch walk through.
     */
    SelectionHistory rowNavigator = new SelectionHistory(this);
    /**
     * Shared by every table to put shortcut tooltips on menu items, keyed by command names such as
     * logcat_delete_by_tag.
     */
    static AcceleratorManager shortcutRegistry = AppSettings.appInitializer;

    public LogcatToolBar toolbar = null;
    MouseListener mouseHandler = null;

    /**
     * Model column indexes. They stay fixed when the user drags columns, so view positions must go
     * through convertColumnIndexToView.
     */
    static int INDEX_COLUMN = 0;
    static int TIME_COLUMN = 1;
    static int TYPE_COLUMN = 2;
    static int PID_COLUMN = 3;
    static int TID_COLUMN = 4;
    static int TAG_COLUMN = 5;
    static int MESSAGE_COLUMN = 6;

    /**
     * View positions of the tid, tag and message columns, recomputed by updateColumnIndexes. The
     * defaults equal the model indexes, which is the layout before any column is moved.
     */
    int tidViewIndex = 4;
    int tagViewIndex = 5;
    int messageViewIndex = 6;
    public DropTarget dropTarget = null;

    boolean programmaticSelection = false; // this tells whether the current selection is made by the program instead of a user click.
    Refreshable modelListener = null;

    /**
     * Static, so turning tooltips off affects every log table at once; getToolTipText returns null
     * while it is set.
     */
    static boolean tooltipsDisabled = false;
    static PopupMenuListener popupListener = new LogcatTooltipRestoreListener();
    /**
     * Folder of the last process-name file chosen in importFile. It is shared by all tables, so
     * the chooser reopens there.
     */
    static String lastImportDirectory = null;

    /**
     * Static provider lists shared by every table; getToolTipText asks the tooltip providers in
     * insertion order.
     */
    static ArrayList<LogcatToolTipProvider> tooltipProviders = new ArrayList<>();
    static ArrayList<Marker> colorProviders = new ArrayList<>();

    private ArrayList<SortableLogEntry> filterList = null;

    int colorMode = 0; // 0, 1: pid; 2: tag; 3: type; 4: color rules
    boolean optionB = true;
    boolean optionC = false;
    boolean optionD = false;
    boolean colorRowBackground = true;
    /**
     * Background used when no color group matches a row. The static block and resetColors replace
     * it with the dark-theme value.
     */
    static Color defaultColor = Color.decode("#FFFFFF");


    static {
        // Runs once at class load, so a later theme change needs resetColors to take effect.
        if (LookAndFeelManager.darkTheme) {
            defaultColor = new Color(0x29, 0x31, 0x34);
        }
    }

    /**
     * Set to true by resetColors.
     */
    static boolean colorsInitialized = false;

    static Color highlightColor = ThemeColors.darkBackground;
    static Color secondaryColor = ThemeColors.lightBackground;
    static Font headerFont = null;
    static Font cellFont = null;
    static Font italicFont = null;
    /**
     * Terms from the last search or applySearch, lowercased unless caseSensitive was set.
     * copyAsRtf passes them to the RTF generator.
     */
    ArrayList<String> searchTerms = new ArrayList<>();
    /**
     * Match flags for plain-text searches. They are reloaded from AppConfig2 on each search and
     * forced off for SQL searches; matchAllTerms reads them.
     */
    public boolean caseSensitive = false;
    public boolean wholeWordMatch = false;

    /**
     * Checkbox made by createSearchOptionItem; its initial state comes from
     * showProcessNameSelected.
     */
    JCheckBoxMenuItem showProcessNameItem = null;
    public boolean showProcessNameSelected = AppSettings.logCatAutoSyncLocation;

    /**
     * SQL condition that matches rows whose bmk is nonzero; gotoNextBookmark searches with it in
     * SQL mode. remarkQuery likewise matches rows with a non-empty rmk.
     */
    public static String bookmarkQuery = "bmk in (select bmk  from (select DISTINCT bmk  from T_LOGCAT)  where bmk <>0 )";
    public static String remarkQuery = "rmk in (select rmk  from (select DISTINCT rmk  from T_LOGCAT)  where rmk <>'')";

    /**
     * Palette shared by all tables. It supplies the starting color of every new color rule in
     * applyColorRule.
     */
    private static ColorPalette idGenerator = new ColorPalette();

    /**
     * Panel fed by this table; showDetailPanel falls back to getLogPanel while it is null.
     */
    DetailPanel detailPanel = null;

    /**
     * Creates the table for the given log view.
     */
    public LogCatWindow(LogViewHost logView, SearchScope owner) {
        // JTable needs a model at construction. bindModel below repeats setModel and also installs
        // the row callback, the refresher and the color settings.
        super(logView.getTableModel());
        this.owner = owner;

        // A single renderer, given this table, draws cells of every class.
        setDefaultRenderer(Object.class, new LogCellRenderer(this));

        logView.setLogWindow(this);
        mouseHandler = new LogTableMouseListener(this);
        addMouseListener(mouseHandler);

        bindModel(logView);
        if (ThemeColors.logcatSelectColor != null) {
            setSelectionBackground(ThemeColors.logcatSelectColor);
        }

        getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));
        addKeyListener(new TableKeyListener(this));
        updateAutoResizeMode();


        // Editing starts only on a double click, so a single click still selects rows. editCellAt
        // below adjusts the editor for each column.
        DefaultCellEditor editor = new LogCellEditor(this, new JTextField());
        editor.setClickCountToStart(2);
        setDefaultEditor(Object.class, editor);
        getColumnModel().addColumnModelListener(new ColumnModelListener(this));
        // Deferred until the current event on the event thread has finished.
        SwingUtilities.invokeLater(new UnregisterTooltipRunnable(this));
        // Reads the current view positions once; the column model listener registered above covers
        // later moves.
        updateColumnIndexes();
    }


    /**
     * Needed after columns are moved, because the view indexes are screen positions while the
     * *_COLUMN constants are model indexes. Example: dragging the message column to the front
     * makes messageViewIndex 0 while MESSAGE_COLUMN stays 6.
     */
    final void updateColumnIndexes() {
        tidViewIndex = convertColumnIndexToView(TID_COLUMN);
        messageViewIndex = convertColumnIndexToView(MESSAGE_COLUMN);
        tagViewIndex = convertColumnIndexToView(TAG_COLUMN);
    }

    /**
     * Refreshes the currently visible log rows.
     */
    final void refreshVisibleRows() {
        // rowAtPoint on the top and bottom edges of the visible rectangle gives the first and last
        // visible rows. The bottom edge can fall below the last row and give -1; then only the top
        // row is used.
        Rectangle rect = this.getVisibleRect();
        Point p = rect.getLocation();
        int start = this.rowAtPoint(p);
        p.y += rect.height;
        int end = this.rowAtPoint(p);
        if (end < 0) {
            end = start;
        }
        DefaultTableModel tableModel = (DefaultTableModel) this.getModel();
        // A visible area shorter than the parent means the table doesn't fill its viewport, so the
        // whole model is fired. Otherwise only the rows from start to end + 1 are fired.
        if (rect.height < this.getParent().getSize().height) {
            tableModel.fireTableDataChanged();
        } else {
            tableModel.fireTableRowsUpdated(start, end + 1);
        }
    }

    /**
     * The scroll is deferred so it runs after the selection change has been processed on the event
     * thread.
     */
    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        super.changeSelection(rowIndex, columnIndex, toggle, extend);
        SwingUtilities.invokeLater(new ScrollToCellTask(this, rowIndex, columnIndex));
    }

    /**
     * Repaints one model row. When its index cell holds a base-10 number, it also asks the store
     * to refresh that log line in the other views. Example: index "42" calls refreshRowAcross(42,
     * logView), while a blank cell skips that step.
     */
    public void refreshRow(int iRow) {
        DefaultTableModel model = (DefaultTableModel) this.getModel();
        model.fireTableRowsUpdated(iRow, iRow);
        String lineNo = (String) model.getValueAt(iRow, INDEX_COLUMN);
        if (lineNo != null && TextUtils.isParsableInRadix(lineNo, 10)) {
            this.logView.getParser().refreshRowAcross(Integer.valueOf(lineNo), logView);
        }
    }

    /**
     * Opens the search dialog seeded with the selected row's entry, or with null when no row is
     * selected.
     */
    public void showSelectedRowDialog() {

        int selectedRow = this.getSelectedRow();
        LogFilter entry2 = null;
        if (selectedRow >= 0) {
            LogTableModel tableModel = (LogTableModel) this.getModel();

            entry2 = tableModel.getEntry(selectedRow);
        }

        LogcatSearchDialog.show(this, this.logView, entry2);
    }

    /**
     * Maps a command key from a menu, toolbar or key binding to its action. Returns true when the
     * key was handled. Returns false for an unknown key, or for a script? command whose script
     * can't be found, so callers can pass the event on. The KeyEvent may be null, in which case
     * Ctrl counts as not held.
     */
    public boolean handleActionCommand(String command, KeyEvent e) {
        LogCatStore parser = logView.getParser();
        switch (command) {
            case "logcat_search":
                showSelectedRowDialog();
                break;
            case "logcat_refresh":
                reloadAndResize();
                break;
            case "logcat_search_source_code":
                showNoValidOnDemo(this.getSelectedRow(), false);
                break;
            case "logcat_detail":
                showRowDetail(getSelectedRow());
                break;
            case "logcat_detail_panel":
                toggleDetailPanel();
                break;
            case "logcat_copy": {
                // When the store's export type picks RTF, Ctrl decides whether the RTF source goes
                // to the clipboard as plain text.
                copyAsText(this, e == null ? false : e.isControlDown());
                break;
            }
            case "logcat_paste":
                pasteFromClipboard();
                break;
            case "logcat_sync_location":
                syncLocation();
                break;
            case "logcat_goto_location":
                // Ctrl adds the target row to the selection instead of replacing it.
                gotoLocation(e == null ? false : e.isControlDown());
                break;
            case "logcat_show_process_name":
                // A null item makes these two methods flip the current flag instead of reading a
                // checkbox.
                setShowProcessName(parser, null);
                break;
            case "logcat_color_by_process_name":
                setColorByProcess(parser, null);
                break;
            case "logcat_update_tag_database":
                parser.loadTagColors();
                break;
            case "logcat_debug_pid":
                debugSelectedPid();
                break;
            case "logcat_edit_msg":
                editMessage();
                break;
            case "logcat_edit_remark":
                editRemark(this, parser);
                break;
            case "logcat_del_remark":
                deleteRemark(this, parser);
                break;
            case "logcat_bookmark_list":
                LogViewFrame.showBookmarks(owner, logView.getParser(), isEmbeddedInMainWindow());
                break;
            case "logcat_toggle_bookmark":
                toggleBookmark();
                break;
            case "logcat_next_bookmark":
                gotoNextBookmark();
                break;
            case "logcat_delete_selected":
                deleteSelectedRows(this, parser);
                break;
            case "logcat_delete_by_tag":
                deleteByTag(getSelectedRow(), this, parser);
                break;
            case "logcat_delete_by_pid":
                deleteByPid(getSelectedRow(), this, parser);
                break;
            case "logcat_delete_by_tid":
                deleteByTid(getSelectedRow(), this, parser);
                break;
            case "logcat_delete_by_filter":
                deleteByFilter();
                break;
            case "logcat_related_view":
                showRelatedView();
                break;
            case "logcat_logview_of_selected_range":
                filterByIndexRange(this, parser);
                break;
            case "logcat_add_index_condition":
                filterByIndex(this, parser);
                break;
            case "logcat_add_pid_condition":
                filterByPid(getSelectedRow(), this, parser);
                break;
            case "logcat_add_tid_condition":
                filterByPidAndTid(getSelectedRow(), this, parser);
                break;
            case "logcat_add_tag_condition":
                filterByTag(getSelectedRow(), this, parser);
                break;
            case "logcat_add_time_condition":
                filterByTime(this, parser);
                break;
            case "logcat_add_msg_condition":
                filterByMessage(getSelectedRow(), this, parser);
                break;
            case "logcat_add_type_condition":
                filterByType(getSelectedRow(), this, parser);
                break;
            case "logcat_add_color_by_pid":
                colorByPid(this.getSelectedRows(), this, parser);
                break;
            case "logcat_add_color_by_tid":
                colorByPidAndTid(this.getSelectedRows(), this, parser);
                break;
            case "logcat_add_color_by_tag":
                colorByTag(this.getSelectedRows(), this, parser);
                break;
            case "logcat_add_color_by_key":
                colorByMessageRow(getSelectedRow(), this, parser);
                break;
            case "logcat_add_color_by_index":
                colorByIndex(this, parser);
                break;
            case "logcat_add_color_by_type":
                colorByType(this.getSelectedRows(), this, parser);
                break;
            case "logcat_capture":
                // Toolbar commands reuse the buttons' own handlers through doClick, so toolbar
                // must be set before these keys arrive.
                toolbar.captureButton.doClick();
                break;
            case "logcat_auto_scroll":
                toolbar.autoScrollButton.doClick();
                break;
            case "logcat_clean":
                toolbar.cleanButton.doClick();
                break;
            case "logcat_rebase":
                toolbar.rebaseButton.doClick();
                break;
            case "logcat_logview":
                toolbar.addLogViewButton.doClick();
                break;
            case "logcat_forward":
                toolbar.forwardButton.doClick();
                break;
            case "logcat_backward":
                toolbar.backwardButton.doClick();
                break;
            case "logcat_switch_between_panel_and_dialog":
                // A running log is shown in a LogViewFrame, which gets reopened. Otherwise the owner
                // is a LogPanel, which opens a new log view.
                if (logView.isHidden()) {
                    LogViewFrame theOwner = (LogViewFrame) logView.getComponent();
                    theOwner.reopenWindow();
                } else {
                    LogPanel theOwner = (LogPanel) logView.getComponent();
                    theOwner.openNewLogView();
                }
                break;
            case "logcat_run_script":
                toolbar.loadAll();
                break;
            case "logcat_export":
                toolbar.exportLog();
                break;
            case "logcat_import_file":
                toolbar.importLogcatFile();
                break;
            case "logcat_import_folder":
                toolbar.importLogcatFolder();
                break;
            case "logcat_import_logcat_text":
                toolbar.importText();
                break;
            case "logcat_valid_log_count":
                toolbar.showLogCount();
                break;
            default:
                // A script command carries a display name after the script? prefix. Example:
                // script?My_Script looks up the display name My_Script.
                if (command.startsWith("script?")) {
                    Script script = ScriptRegistry.findScriptByDisplayName(command.substring("script?".length()));
                    if (script == null) return false;

                    ScriptRegistry.runScript(script.name, new ApplyQueryListener(this, script));
                } else {
                    return false;
                }
        }
        return true;
    }


    /**
     * File drops are handled by FileDropHandler. The new DropTarget is kept in dropTarget and
     * installed on comp, which can be a container around the table.
     */
    public void setupDropTarget(Component comp) {
        DropTargetListener dndListener = new FileDropHandler(this);
        dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, dndListener);
        comp.setDropTarget(dropTarget);

    }


    /**
     * True only when GUI.editorTabs is found among the ancestors before any JFrame or JDialog. A
     * table with no parent, or one inside a dialog or a separate frame, gives false.
     */
    public boolean isEmbeddedInMainWindow() {
        Container container = this.getParent();
        if (container == null) {
            return false;
        }
        while (true) {
            if (container instanceof JFrame || container instanceof JDialog) {
                return false;
            }
            if (container == GUI.editorTabs) {
                return true;
            }

            container = container.getParent();
            if (container == null) break;
        }
        return false;
    }

    /**
     * Walks up from the parent and returns the ancestor directly below the first JFrame, JDialog
     * or ClosableTabbedPane. Example: a table inside a viewport, scroll pane, panel P and then a
     * tabbed pane returns P. Returns null when there is no parent, or when the chain ends before
     * reaching such an ancestor.
     */
    public Container findEnclosingContainer() {
        Container container = this.getParent();
        if (container == null) {
            return null;
        }
        Container ret = null;
        while (true) {
            ret = container;
            container = container.getParent();
            if (container == null) {
                return null;
            }
            if (container instanceof JFrame || container instanceof JDialog || container instanceof ClosableTabbedPane) {
                return ret;
            }
        }
    }

    /**
     * The kind of that top panel decides where the LogTableDetailPanel is found. An EmbeddedPanel holds it
     * directly, a panel inside a LogViewFrame uses the dialog's content, and a LogPanel uses its
     * viewer pane. Any other layout gives null.
     */
    public LogTableDetailPanel getLogPanel() {
        Container container = this.findEnclosingContainer();
        if (container == null) {
            return null;
        }
        // The top panel's parent is checked for the LogViewFrame case, where the walk stopped at
        // the frame itself.
        Container parent = container.getParent();
        LogTableDetailPanel panelEx = null;
        if (container instanceof EmbeddedPanel) {
            panelEx = ((EmbeddedPanel) container).logTablePanel;
        } else if (parent instanceof LogViewFrame) {
            panelEx = ((LogViewFrame) parent).content;
        } else if (container instanceof LogPanel) {
            panelEx = ((LogPanel) container).viewerPane;
        }
        return panelEx;
    }

    /**
     * Returns the nearest EmbeddedPanel ancestor, starting with the direct parent. Gives null when
     * the walk first reaches a JFrame, JDialog or ClosableTabbedPane, or runs out of parents.
     */
    public EmbeddedPanel getEmbeddedPanel() {
        Container container = this.getParent();
        if (container == null) {
            return null;
        }
        Container ret = null;
        while (true) {
            ret = container;
            if (container instanceof EmbeddedPanel) {
                return (EmbeddedPanel) ret;
            }
            container = container.getParent();

            if (container == null) {
                return null;
            }
            if (container instanceof JFrame || container instanceof JDialog || container instanceof ClosableTabbedPane) {
                return null;
            }
        }
    }


    /**
     * Copies the store's color settings onto this table and picks the color group for the mode.
     * Modes 0 and 1 use config entry 0, mode 2 uses entry 2 and mode 3 uses entry 1. Mode 4 leaves
     * colorGroups unchanged, because getRowColor then asks configStore.findColor instead.
     */
    private void syncSettings() {

        SearchState viewSettings = this.logView.getParser().configStore.colorSettings;
        colorMode = viewSettings.mode;
        optionB = viewSettings.busy;
        optionC = viewSettings.finished;
        optionD = viewSettings.stopped;
        colorRowBackground = viewSettings.enabled;

        if (colorMode == 0) {
            colorGroups = this.logView.getParser().getConfigEntry(0);
            // Used colors are merged in only when both autoRefresh and optionEnabled are set;
            // setShowProcessName and setColorByProcess keep the same rule.
            if (this.logView.getParser().autoRefresh && this.logView.getParser().optionEnabled) {
                colorGroups.usedColors.addAll(this.logView.getParser().getUsedColors());
            }
        } else if (colorMode == 1) {
            colorGroups = this.logView.getParser().getConfigEntry(0);
            if (this.logView.getParser().autoRefresh && this.logView.getParser().optionEnabled) {
                colorGroups.usedColors.addAll(this.logView.getParser().getUsedColors());
            }
        } else if (colorMode == 2) {
            colorGroups = this.logView.getParser().getConfigEntry(2);
        } else if (colorMode == 3) {
            colorGroups = this.logView.getParser().getConfigEntry(1);
        }
    }

    /**
     * With wrapped lines the last column takes the spare width. Otherwise columns keep their
     * widths and the table grows wider instead.
     */
    private void updateAutoResizeMode() {
        if (AppSettings.logCatWrapLine) {
            this.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        } else {
            this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
    }

    /**
     * Switches this table to another view and owner. The detail panel is cleared so it doesn't
     * keep showing a row from the old view.
     */
    public void rebind(LogViewHost logView, SearchScope window) {

        bindModel(logView);
        this.owner = window;
        if (this.detailPanel != null) {
            detailPanel.onMessage("");
        }


    }

    /**
     * Color settings are re-read before the full data change is fired, so the repaint uses the new
     * colors.
     */
    public void reloadTable() {
        syncSettings();
        this.logView.getTableModel().fireTableDataChanged();

        updateAutoResizeMode();
    }

    /**
     * The first six columns get fixed widths and the message column takes the rest of the screen
     * width. Example: a 1920-pixel screen leaves 1920 - 400 = 1520 pixels for the message.
     */
    public void resizeColumns() {
        Dimension dim = SystemUtils.getScreenSize2();
        SwingUtils.setColumnWidths(this, new int[]{10, 120, 10, 50, 50, 160, dim.width - 160 - 120 - 50 - 50 - 10 - 10});
    }

    /**
     * Must run whenever the view changes. It sets the model, registers this table with the view,
     * resets column widths, installs the row callback, adds a refresher if the model is empty, and
     * copies the color settings.
     */
    public void bindModel(LogViewHost logView) {
        this.logView = logView;
        setModel(logView.getTableModel());

        this.logView.setLogWindow(this);

        resizeColumns();
        this.logView.setRowActionListener(new RowSelectionCallback(this));
        attachModelListener();
        syncSettings();

    }

    /**
     * Deferred to a later turn of the event thread, after the current event finishes.
     */
    public void scrollToRow(int rowIndex) {
        SwingUtilities.invokeLater(new ScrollToRowTask(this, rowIndex));
    }

    /**
     * A ReloadCallback refresher is registered only while the model has no rows yet; it is kept in
     * modelListener.
     */
    public void attachModelListener() {
        if (logView.getTableModel().getRowCount() == 0) {

            LogTableModel tableModel = (LogTableModel) logView.getTableModel();
            modelListener = new ReloadCallback(this, tableModel);
            tableModel.addRefresher(modelListener);
        }
    }

    /**
     * Uses the given row when it belongs to the selection; otherwise uses the first selected row,
     * or -1 if none.
     */
    int resolveRow(int row) {
        if (isRowSelected(row)) {
            return row;
        }
        return getSelectedRow();
    }

    /**
     * Opens or reuses the detail dialog for the resolved row; nothing opens when getEntry gives
     * null.
     */
    void showRowDetail(int row) {
        LogTableModel tableModel = (LogTableModel) this.getModel();
        LogFilter entry = tableModel.getEntry(resolveRow(row));
        if (entry != null) {
            LogDetailDialog.showOrCreate(entry);
        }
    }

    /**
     * Flips the stored setting; when the setting becomes true, the detail panel is found or reset.
     */
    void toggleDetailPanel() {
        AppSettings.logCatDetailPanel = !AppSettings.logCatDetailPanel;
        if (AppSettings.logCatDetailPanel) {
            showDetailPanel();
        } else {
            setDetailVisible(true);
        }
    }

    /**
     * Returns -1 when no row is selected or the cell read isn't a base-10 integer.
     * openLogWithFlags passes the result to applyFilter.
     */
    public int getSelectedPid() {
        int pid = -1;
        int row = this.getSelectedRow();
        if (row >= 0) {
            DefaultTableModel tableModel = (DefaultTableModel) this.getModel();
            String txt = (String) tableModel.getValueAt(row, INDEX_COLUMN);
            if (TextUtils.isParsableInRadix(txt, 10)) {
                pid = Integer.valueOf(txt);
            }

        }
        return pid;
    }

    /**
     * Uses the lead selection, the row last clicked or moved to, and asks the store to sync the
     * other views to that entry's log index.
     */
    public void syncLocation() {

        int row = getSelectionModel().getLeadSelectionIndex();
        if (row < 0) {
            return;
        }
        LogFilter entry2 = ((LogTableModel) getModel()).getEntry(row);
        logView.getParser().syncRowSelection(entry2.index, logView,
                false, false, true);
    }

    /**
     * Prompts for a log index or a time, prefilled with the selected row's time. A base-10 number
     * is taken as the index; any other text goes to findRowByTime. Example: "1500" jumps to log
     * index 1500, and "10:15:02" jumps to the first row at or after that time.
     */
    void gotoLocation(boolean extend) {
        String defaultValue;
        LogFilter entry = ((LogTableModel) getModel()).getEntry(getSelectedRow());
        defaultValue = entry == null ? "" : entry.dateTime.toString();
        String value = OptionDialogs.showInputDialog(WindowUtils.findWindow(this),
                GUI.getString("menu_title_go_to"), GUI.getString("str_go_to_index_or_time"), defaultValue, 500, -1);

        if (value != null) {
            int index = -1;
            if (TextUtils.isParsableInRadix(value, 10)) {
                index = Integer.valueOf(value);
            } else {
                index = findRowByTime(value);
            }

            if (index >= 0) {

                int rowIndex = logView.rowOfLogIndex(index);
                programmaticSelection = true;
                if (extend) {
                    // changeSelection with toggle set flips a row, so an already selected target
                    // is left alone and stays selected.
                    if (!isRowSelected(rowIndex - 1)) {
                        this.changeSelection(rowIndex - 1, 0, extend, false); // not isReversed means adding a new  selection
                    }
                } else {
                    this.changeSelection(rowIndex - 1, 0, extend, false); // not isReversed means adding a new  selection

                }
                scrollToRow(rowIndex);
            }

        }

    }

    /**
     * Starts editing the message cell at its view position. A plain EventObject is neither a mouse
     * nor a key event, so editCellAt's Ctrl checks don't block it. Focus moves to the editor
     * afterward.
     */
    private void editMessage() {
        int row = getSelectedRow();
        if (row >= 0) {
            editCellAt(row, convertColumnIndexToView(MESSAGE_COLUMN), new EventObject(""));
            SwingUtilities.invokeLater(new FocusEditorTask(this));

        }
    }

    /**
     * Asks AdbProcessList to attach to the pid text of the selected row.
     */
    final void debugSelectedPid() {
        int row = getSelectedRow();
        DefaultTableModel tableModel = (DefaultTableModel) this.getModel();

        String pid = (String) tableModel.getValueAt(row, PID_COLUMN);
        AdbProcessList.attachToProcess(pid, null);
    }


    /**
     * A click or key press with Ctrl held never starts editing. Once editing starts, the message
     * editor shows "remark;message" when the row has a remark. The pid editor shows "name:pid"
     * when process names are on and the name is known. Example: pid 1200 named system shows
     * "system:1200".
     */
    @Override
    public boolean editCellAt(int row, int col, EventObject e) {
        if (e instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) e;
            if (me.isControlDown()) {
                return false;
            }
        } else if (e instanceof KeyEvent) {
            KeyEvent ke = (KeyEvent) e;
            if (ke.isControlDown()) {
                return false;
            }
        }
        boolean ret = super.editCellAt(row, col, e);
        if (!ret) {
            return false;
        }
        if (convertColumnIndexToModel(col) == MESSAGE_COLUMN) {
            LogCellEditor editor = (LogCellEditor) getCellEditor();
            // searchText is cleared before the text is set, and afterward holds the stored message
            // without the remark.
            editor.searchText = null;
            LogFilter entry2 = ((LogTableModel) getModel()).getEntry(row);
            if (entry2.remark != null) {
                editor.setEditorText(entry2.remark + ";" + entry2.message);
                editor.updateHighlights(entry2.message);
            }
            editor.searchText = entry2.message;

        } else if (convertColumnIndexToModel(col) == PID_COLUMN) {
            LogCellEditor editor = (LogCellEditor) getCellEditor();
            boolean set = false;
            LogFilter entry2 = ((LogTableModel) getModel()).getEntry(row);
            if (entry2.pid != null) {
                if (this.logView.getParser().autoRefresh && this.logView.getParser().processNames != null) {
                    String processName = this.logView.getParser().processNames.get(entry2.pid);
                    if (processName != null) {

                        editor.setEditorText(processName + ":" + entry2.pid);
                        set = true;
                    }

                }
                if (!set) {
                    editor.setEditorText(entry2.pid);
                }
            }
        }
        // The editor is made 4 pixels taller than its cell; removeEditor repaints the row below to
        // clear that overlap.
        Rectangle bounds = editorComp.getBounds();
        bounds.height += 4;
        this.editorComp.setBounds(bounds);
        return true;
    }

    /**
     * editingRow and editingColumn are read first because super.removeEditor resets them. The cell
     * below is repainted because the editor reached 4 pixels into it.
     */
    @Override
    public void removeEditor() {
        int editingRow = this.editingRow;
        int editingColumn = this.editingColumn;
        super.removeEditor();
        repaint(this.getCellRect(editingRow + 1, editingColumn, false));
    }

    /**
     * winTag "0" stands for the store's main table; any other tag names a view. Brings that
     * table's frame, tab or dialog to the front and focuses the table. An unknown tag does
     * nothing.
     */
    void focusPanel(String winTag) {
        LogCatWindow win2 = null;
        if ("0".equals(winTag)) {
            win2 = logView.getParser().logWindow;
        } else {
            LogView view1 = logView.getParser().getView(winTag);
            if (view1 != null) {
                win2 = view1.getLogWindow();
            }
        }
        if (win2 != null) {
            Window window = WindowUtils.findWindow(win2);
            if (window instanceof JFrame) {
                JFrame frame = (JFrame) window;
                GUI.activateWindow(frame);
                GUI.activateWindow(win2.findEnclosingContainer());
                frame.toFront();

            } else if (window instanceof JDialog) {
                JDialog dialog = (JDialog) window;
                dialog.setVisible(true);
                dialog.toFront();
            }
            win2.requestFocusInWindow();
            win2.requestFocus();
        }
    }

    /**
     * In the main frame the view is removed from the store and its tab is closed. Any other frame
     * is a LogViewFrame, closed through close() before dispose(). A dialog has its view removed and
     * is disposed.
     */
    final void closePanel(String winTag) {
        LogCatWindow win2 = null;
        if ("0".equals(winTag)) {
            win2 = logView.getParser().logWindow;
        } else {
            LogView view1 = logView.getParser().getView(winTag);
            if (view1 != null) {
                win2 = view1.getLogWindow();
            }
        }
        if (win2 != null) {
            Window window = WindowUtils.findWindow(win2);
            if (window instanceof JFrame) {
                JFrame frame = (JFrame) window;
                if (frame == GUI.instance) {
                    this.logView.getParser().removeView(win2.logView);
                    GUI.closeTab(win2.findEnclosingContainer());
                } else {
                    LogViewFrame logDialog = (LogViewFrame) frame;
                    logDialog.close();
                    frame.dispose();


                }

            } else if (window instanceof JDialog) {
                JDialog dialog = (JDialog) window;
                this.logView.getParser().removeView(win2.logView);
                dialog.dispose();
            }
        }
    }


    /**
     * Lets the user pick another view of the same log. The text before the first colon of the
     * chosen entry is the view tag passed to focusPanel.
     */
    final void showRelatedView() {

        CompletionProvider tipProvider = new CompletionProvider(this);

        HashMap<String, Object> options = new HashMap<>();
        options.put(SearchDialog.KEY_FOCUS_SEARCH, true);
        options.put(SearchDialog.KEY_SORT, false);
        options.put(SearchDialog.KEY_TITLE, GUI.getString("str_related_view"));
        options.put(SearchDialog.KEY_INITIAL_TEXT, "");
        options.put(SearchDialog.KEY_FOCUS_LIST_LATER, true);
        options.put(SearchDialog.KEY_MENU_PROVIDER, new ContextMenuFactory(this));
        String selected = (String) SearchDialog.showDialogIn(tipProvider, options, WindowUtils.findWindow(this));
        if (null == selected) return;

        focusPanel(selected.substring(0, selected.indexOf(":")));

    }


    /**
     * Lists the store's views by view key, leaving out this view's own key. Each item's action
     * command is its key, for ActionCommandListener to act on.
     */
    void populateRelatedMenu(final JMenu relatedMenu) {
        String logCatTitle = logView.getViewKey();
        HashMap<String, String> relatedViews = logView.getParser().getViewNames();
        relatedViews.remove(logCatTitle);
        JMenuItem clear = new JMenuItem(GUI.getString("str_related_view"));
        clear.addActionListener(new LogCatRelatedViewListener(this));
        relatedMenu.add(clear);

        relatedMenu.addSeparator();
        ActionCommandListener listener = new ActionCommandListener(this);
        Set<String> keySet = relatedViews.keySet();
        for (String holder : keySet) {
            JMenuItem item = new JMenuItem(relatedViews.get(holder));
            item.setActionCommand(holder);
            item.addActionListener(listener);
            relatedMenu.add(item);

        }

    }

    /**
     * A null item, as sent by the logcat_show_process_name command, flips the flag; a checkbox
     * sets the flag to its state. Turning names on while a capture runs offers to load them from
     * adb, and a confirm result of 0 loads them. The pid group's used colors are then rebuilt and
     * the full model is fired.
     */
    void setShowProcessName(LogCatStore parser, JCheckBoxMenuItem item) {
        if (item == null) {
            logView.getParser().autoRefresh = !logView.getParser().autoRefresh;
        } else {
            logView.getParser().autoRefresh = item.isSelected();
        }

        if (logView.getParser().autoRefresh) {
            if (logView.getParser().running && OptionDialogs.showConfirmDialog(WindowUtils.findWindow(this),
                    GUI.getString("str_msg_load_process_name_from_adb"), GUI.getString("str_title_load_process_name"),
                    0, 3) == 0) {
                parser.loadDefaultProcessNames();
            }
            // Mode 0 refills used colors only when process coloring is on. Mode 1 always clears
            // them and refills only when coloring is on too.
            if (colorMode == 0 && logView.getParser().optionEnabled) {
                colorGroups.usedColors.clear();
                if (logView.getParser().autoRefresh) {
                    colorGroups.usedColors.addAll(logView.getParser().getUsedColors());
                }
            } else if (colorMode == 1) {
                colorGroups.usedColors.clear();
                if (logView.getParser().autoRefresh && logView.getParser().optionEnabled) {
                    colorGroups.usedColors.addAll(logView.getParser().getUsedColors());
                }
            }
        }
        // reload table data
        logView.getTableModel().fireTableDataChanged();


    }

    /**
     * Same toggle-or-checkbox rule as setShowProcessName, applied to process coloring. The
     * used-color set is rebuilt only when coloring ends up on, and then the model is fired.
     */
    void setColorByProcess(LogCatStore parser, JCheckBoxMenuItem item) {

        if (item == null) {
            logView.getParser().optionEnabled = !logView.getParser().optionEnabled;
        } else {
            logView.getParser().optionEnabled = item.isSelected();
        }
        // update color scheme
        if (logView.getParser().optionEnabled) {
            if (colorMode == 0 && logView.getParser().optionEnabled) {
                colorGroups.usedColors.clear();
                if (logView.getParser().autoRefresh) {
                    colorGroups.usedColors.addAll(logView.getParser().getUsedColors());
                }
            } else if (colorMode == 1) {
                colorGroups.usedColors.clear();
                if (logView.getParser().autoRefresh && logView.getParser().optionEnabled) {
                    colorGroups.usedColors.addAll(logView.getParser().getUsedColors());
                }
            }
        }
        logView.getTableModel().fireTableDataChanged();
    }

    /**
     * Builds the script menu items from the registry, skipping script types other than normal and
     * separator. A name with a dot after its first character goes into a submenu named by the text
     * before the last dot. Example: "Net.Wifi" makes submenu "Net" holding item "Wifi". Each
     * prefix gets one submenu, which later names reuse. A bold "select script" item closes the
     * menu.
     */
    void populateScriptMenu(JMenu scriptMenu) {
        ActionCommandDispatcher dispatcher = new ActionCommandDispatcher(this);
        HashMap<String, JMenu> subMenus = new HashMap<>();
        for (Script scriptHolder : ScriptRegistry.scripts) {
            String scriptName = scriptHolder.name;
            // Tooltip key: spaces become underscores and the key is looked up in lowercase.
            // Example: "My Script" gives script?my_script.
            String command = "script?" + scriptName.replace(" ", "_");
            if (!(scriptHolder.type == Script.TYPE_NORMAL || scriptHolder.type == Script.TYPE_SEPARATOR)) {
                continue;
            }
            JMenuItem item;
            if (scriptName.indexOf(".") > 0) {
                String status = scriptName.substring(0, scriptName.lastIndexOf("."));
                scriptName = scriptName.substring(scriptName.lastIndexOf(".") + 1);
                status = status.trim();
                JMenu progressMenu = null;
                if (subMenus.containsKey(status)) {
                    progressMenu = subMenus.get(status);
                } else {
                    progressMenu = new JMenu(status);
                    subMenus.put(status, progressMenu);
                    scriptMenu.add(progressMenu);
                }
                if (scriptHolder.type == Script.TYPE_SEPARATOR) {
                    progressMenu.addSeparator();
                    // A separator skips the listener step at the end of the loop.
                    continue;
                } else {
                    ImageIcon icon = scriptHolder.getIcon();
                    item = new JMenuItem(scriptName);
                    shortcutRegistry.setTooltip(item, AcceleratorManager.TYPE_LOGCAT, command.toLowerCase());
                    if (icon != null) {
                        item.setIcon(icon);
                    }
                    // The short label differs from the full name, so the action command is set
                    // explicitly. Top-level items keep the Swing default action command, their
                    // label, which equals the full name.
                    item.setActionCommand(scriptHolder.name);
                    progressMenu.add(item);
                }

            } else {
                if (scriptHolder.type == Script.TYPE_SEPARATOR) {
                    scriptMenu.addSeparator();
                    continue;
                } else {
                    item = new JMenuItem(scriptName);
                    shortcutRegistry.setTooltip(item, AcceleratorManager.TYPE_LOGCAT, command.toLowerCase());
                    ImageIcon icon = scriptHolder.getIcon();
                    if (icon != null) {
                        item.setIcon(icon);
                    }
                    scriptMenu.add(item);
                }
            }

            item.addActionListener(dispatcher);
        }

        scriptMenu.addSeparator();
        JMenuItem selectScript = new JMenuItem(GUI.getString("str_select_script") + "...");
        MenuFontUtils.makeBold(selectScript);
        selectScript.addActionListener(new LayoutActionListener(this));
        scriptMenu.add(selectScript);
    }


    /**
     * Shows the script selection dialog and runs the selected script.
     */
    public void selectScript() {
        ItemListModel model = new ItemListModel(ScriptRegistry.getNormalScripts());
        HashMap<String, Object> options = new HashMap<>();
        options.put(SearchDialog.KEY_FOCUS_SEARCH, true);
        options.put(SearchDialog.KEY_SORT, false);
        options.put(SearchDialog.KEY_TITLE, GUI.getString("str_select_script"));
        options.put(SearchDialog.KEY_INITIAL_TEXT, "");
        options.put(SearchDialog.KEY_FOCUS_LIST_LATER, true);

        Script selected = (Script) SearchDialog.showDialog(model, options);
        if (null == selected) return;

        ScriptRegistry.executeScript(selected.path, new ApplyFilterListener(this, selected));
        ScriptRegistry.addRecentScript(selected.name);
    }


    /**
     * Executes every registered script whose scriptId equals path, in registry order, each with
     * its own FilterSourceListener carrying extras and callback. When nothing matches, nothing
     * runs.
     */
    public void runScripts(String path, HashMap<String, Object> extras, final ActionListener callback) {
        for (Script scriptHolder : ScriptRegistry.scripts) {
            if (scriptHolder.scriptId != null && scriptHolder.scriptId.equals(path)) {

                ScriptRegistry.executeScript(scriptHolder.path, new FilterSourceListener(this, scriptHolder,
                        extras, callback));
            }
        }

    }

    /**
     * A filtered view runs its filter again for the owner; the main view only has its columns
     * resized.
     */
    final void reloadAndResize() {
        if (logView.getParser() != logView) {
            ((LogView) logView).reapplyFilter(owner);
        }
        resizeColumns();
    }


    /**
     * Copies the selected rows to the clipboard as RTF text.
     */
    private void copyAsRtf(JTable table, boolean shift) {

        Clipboard clipboard = this.getToolkit().getSystemClipboard();

        RtfTableGenerator generator = new RtfTableGenerator(Color.white);
        generator.appendNewline();
        ArrayList<String> words = this.searchTerms;
        int[] columnWidths = new int[7];

        LogTableModel model = (LogTableModel) table.getModel();
        // Each width is the on-screen pixel width times 10, the unit handed to RtfTableGenerator.
        // Example: a 120-pixel time column gives 1200.
        columnWidths[0] = 10 * this.getColumnModel().getColumn(convertColumnIndexToView(INDEX_COLUMN)).getWidth();
        columnWidths[1] = 10 * this.getColumnModel().getColumn(convertColumnIndexToView(TIME_COLUMN)).getWidth();
        columnWidths[2] = 10 * this.getColumnModel().getColumn(convertColumnIndexToView(TYPE_COLUMN)).getWidth();
        columnWidths[3] = 10 * this.getColumnModel().getColumn(convertColumnIndexToView(PID_COLUMN)).getWidth();
        columnWidths[4] = 10 * this.getColumnModel().getColumn(convertColumnIndexToView(TID_COLUMN)).getWidth();
        columnWidths[5] = 10 * this.getColumnModel().getColumn(convertColumnIndexToView(TAG_COLUMN)).getWidth();
        columnWidths[6] = 10 * this.getColumnModel().getColumn(convertColumnIndexToView(MESSAGE_COLUMN)).getWidth();
        Color bookmarkColor = ThemeColors.logcatBookmarkColor;
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            LogFilter entry = model.getEntry(row);
            Color back = getRowColor(entry);
            // A bookmark color replaces the row color for every cell except the index cell, which
            // gets no background.
            if (entry.bookmark > 0) {
                back = bookmarkColor;
            }
            RtfTableGenerator.RtfCell[] cells = new RtfTableGenerator.RtfCell[7];
            // Cells are placed at their view positions, so the copied columns follow the on-screen
            // order.
            cells[convertColumnIndexToView(INDEX_COLUMN)] = new RtfTableGenerator.RtfCell(String.valueOf(entry.index), columnWidths[0], null);
            cells[convertColumnIndexToView(TIME_COLUMN)] = new RtfTableGenerator.RtfCell(entry.formatTime(), columnWidths[1], back);
            cells[convertColumnIndexToView(TYPE_COLUMN)] = new RtfTableGenerator.RtfCell(entry.type, columnWidths[2], back);
            cells[convertColumnIndexToView(PID_COLUMN)] = new RtfTableGenerator.RtfCell(entry.pid, columnWidths[3], back);
            cells[convertColumnIndexToView(TID_COLUMN)] = new RtfTableGenerator.RtfCell(entry.tid, columnWidths[4], back);
            cells[convertColumnIndexToView(TAG_COLUMN)] = new RtfTableGenerator.RtfCell(entry.tag, columnWidths[5], back);
            // With row backgrounds on, the message cell of a row without a bookmark is left
            // uncolored.
            if (colorRowBackground && entry.bookmark <= 0) {
                back = null;
            }
            String fullMessage = entry.message;
            if (entry.remark != null && !entry.remark.isEmpty()) {

                // A remark is written before the message in the highlight color, using the
                // generator's <color:...> markup.
                fullMessage = "<color:" + TextUtils.toHexColor(ThemeColors.highlightColor) + ">" + entry.remark +
                        "</color>" + fullMessage;
            }
            cells[convertColumnIndexToView(MESSAGE_COLUMN)] = new RtfTableGenerator.RtfCell(fullMessage, columnWidths[6], back);
            generator.appendRow(cells, words);
        }

        // shift puts the RTF source on the clipboard as plain text; otherwise it goes as RTF data.
        if (shift) {
            String data = generator.getRtf();

            SystemUtils.copyToClipboard(data);
        } else {

            RtfTransferable transferable = new RtfTransferable(generator.getRtf().getBytes());


            try {
                // Clipboard.setContents throws IllegalStateException while the clipboard is
                // unavailable, and the copy is then dropped.
                clipboard.setContents(transferable, null);
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * The store's chooseExportType dialog decides the format. Type 3 goes to copyAsRtf, where rtf
     * chooses between RTF source as text and RTF data. Any other type formats each selected row
     * with LogCatStore.formatEntry, one row per line, with a newline after the last.
     */
    void copyAsText(JTable table, boolean rtf) {
        int rows[] = table.getSelectedRows();

        String buffer = "";
        LogTableModel model = (LogTableModel) table.getModel();
        int mode = logView.getParser().chooseExportType(WindowUtils.findWindow(this));
        if (mode == 3) {
            copyAsRtf(table, rtf);
            return;
        }
        for (int index : rows) {

            LogFilter holder = model.getEntry(index);
            buffer += LogCatStore.formatEntry(holder, mode);
            buffer += "\n";
        }

        SystemUtils.copyToClipboard(buffer);
    }

    /**
     * "Line N:" prefixes are moved to the line ends before the store imports the text
     * asynchronously.
     */
    final void pasteFromClipboard() {
        String text = SystemUtils.getClipboardText();
        text = reorderLinePrefix(text);
        logView.getParser().importFileAsync(text, true);

    }


    /**
     * Loads process names from a chosen file; while a capture runs, it shows a message and does
     * nothing else. The table repaints only when process names are shown.
     */
    void importFile() {
        LogCatStore parser = logView.getParser();
        if (parser.capturing) {
            OptionDialogs.showMessageDialog(GUI.instance, GUI.getString("str_stop_log_capture"), GUI.getString("str_info"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        JFileChooser chooser = new FileChooser();

        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (lastImportDirectory != null) {
            chooser.setCurrentDirectory(new File(lastImportDirectory));
        }
        int ret = chooser.showDialog(WindowUtils.findWindow(this), GUI.getString("str_import_proc_info"));
        if (ret != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        if (file != null) {
            lastImportDirectory = file.getParent();
            parser.loadProcessNamesFrom(file.getAbsolutePath());
            if (logView.getParser().autoRefresh) {
                logView.getTableModel().fireTableDataChanged();

            }
        }
    }

    /**
     * The list is shared by all tables and asked in insertion order; adding the same provider
     * twice makes it answer twice.
     */
    public static void addTooltipProvider(LogcatToolTipProvider provider) {
        tooltipProviders.add(provider);
    }

    /**
     * Removes one occurrence of the provider, if present.
     */
    public static void removeTooltipProvider(LogcatToolTipProvider provider) {
        if (tooltipProviders.contains(provider)) {
            tooltipProviders.remove(provider);
        }
    }

    /**
     * Builds the tooltip in stages. For model columns 3 and up, every provider's non-null tip is
     * joined with newlines; if no provider gives one, the fallback runs. In that fallback the
     * message column shows a remark starting with "hint:", and shows nothing while lines wrap.
     * Otherwise the cell value is used: the pid column adds the process name, and the index column
     * adds the source file when the entry has an extraIndex.
     */
    @Override
    public String getToolTipText(MouseEvent e) {
        if (tooltipsDisabled) {
            return null;
        }
        Point pp = e.getPoint();
        int row = this.rowAtPoint(pp);
        int col = this.columnAtPoint(pp);
        col = this.convertColumnIndexToModel(col);
        String retStr = null;
        if (col >= 3 && tooltipProviders.size() > 0) {
            retStr = "";
            LogFilter entry = ((LogTableModel) getModel()).getEntry(row);
            if (entry == null) return null;
            boolean set = false;
            for (LogcatToolTipProvider provider : tooltipProviders) {
                if (provider == null) continue;
                if (!retStr.isEmpty()) {
                    retStr += "\n";
                }
                String tip = provider.getLogcatToolTip(entry.toRecord(), col);
                if (tip != null) {
                    retStr = retStr + tip;
                    set = true;
                }
            }
            if (!set) retStr = null;

        }
        if (retStr == null) {
            if (col == MESSAGE_COLUMN) {
                LogFilter entry = ((LogTableModel) getModel()).getEntry(row);
                if (entry.remark != null && entry.remark.startsWith("hint:")) {
                    return entry.remark;
                }
                if (AppSettings.logCatWrapLine) {
                    return null;
                }
            }
        }
        if (retStr == null && row > -1 && col > -1) {
            Object value = this.getValueAt(row, col);
            if (col == PID_COLUMN && this.logView.getParser().autoRefresh && this.logView.getParser().processNames != null) {
                String displayName = this.logView.getParser().processNames.get(value);
                if (displayName != null) {
                    // A name starting with "?" is shown in italics, with the "?" kept.
                    if (displayName.startsWith("?")) {
                        value = "<html><i>" + displayName + ":" + value + "</i></html>";
                    } else {
                        value = displayName + ":" + value;
                    }
                }
            }
            if (null != value && !"".equals(value)) {
                retStr = value.toString();
            }


            if (col == INDEX_COLUMN) {
                LogFilter entry = ((LogTableModel) getModel()).getEntry(row);
                // extraIndex links the entry to a FileMapEntry id; the first file entry with that
                // id supplies the file name.
                if (entry.extraIndex > 0) {
                    ArrayList<FileMapEntry> entries = logView.getParser().getFileEntries();
                    for (FileMapEntry fileMapEntry : entries) {
                        if (fileMapEntry.id == entry.extraIndex) {
                            retStr += "\n" + GUI.getString("menu_file") + ":" + fileMapEntry.name;
                            break;
                        }
                    }

                }

            }
        }


        // Swing tooltips break lines only in HTML, so newlines become <br> inside an html wrapper.
        if (retStr != null && retStr.indexOf("\n") >= 0) {
            retStr = retStr.replace("\n", "<br>");
            retStr = "<html>" + retStr + "</html>";
        }

        return retStr;

    }

    /**
     * The list is shared by all tables.
     */
    public static void addColorProvider(Marker provider) {
        colorProviders.add(provider);
    }

    public static void removeColorProvider(Marker proider) {
        if (colorProviders.contains(proider)) {
            colorProviders.remove(proider);
        }
    }

    /**
     * Moves a leading "Line N:" prefix of each line to the end of that line.
     */
    public static String reorderLinePrefix(String text) {
        try {
            return text.replaceAll("(?m)^\\s*(Line\\s+\\d+):(.*)", "$2--$1");
        } catch (PatternSyntaxException e) {

        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {

        }
        return text;
    }

    /**
     * For a filtered view in a LogViewFrame that is always on top, that flag is turned off before the
     * search window opens, so the dialog doesn't cover it. A deferred task for the dialog follows
     * in both dialog cases.
     */
    public void sendTextToDialog(String query3, boolean advanceSearch) {
        // getOwner is cast to LogViewFrame; a null owner takes the final branch.
        LogViewFrame dialog = (LogViewFrame) logView.getOwner();
        if (logView.getParser() != logView && dialog != null) {
            if (dialog.isAlwaysOnTop()) {
                dialog.setAlwaysOnTop(false);
                if (advanceSearch) {
                    RemoteSearchFrame.openRemoteSearch(query3, "", "");
                } else {
                    SearchWindow.show(query3, false, 0, null, null, null);
                }

                // Deferred until the search window has been opened.
                SwingUtilities.invokeLater(new AlwaysOnTopRunnable(this, dialog));

            } else {
                if (advanceSearch) {
                    RemoteSearchFrame.openRemoteSearch(query3, "", "");
                } else {
                    SearchWindow.show(query3, false, 0, null, null, null);
                }
                SwingUtilities.invokeLater(new ShowWindowRunnable(this, dialog));

            }
        } else {
            if (advanceSearch) {
                RemoteSearchFrame.openRemoteSearch(query3, "", "");
            } else {
                SearchWindow.show(query3, false, 0, null, null, null);
            }

        }
    }


    /**
     * Shows the str_no_valid_on_demo information message over this table's window.
     */
    void showNoValidOnDemo(int row, boolean search) {
        OptionDialogs.showMessageDialog(WindowUtils.findWindow(this), GUI.getString("str_no_valid_on_demo"), GUI.getString("str_info"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The toggle and next-bookmark items appear only when showItemBookmark is set. The set, remove
     * and color-configure items are always added.
     */
    public JMenu createBookmarkMenu(final JTable table, boolean showItemBookmark) {
        JMenu bookmarkMenu = new JMenu(GUI.getString("menu_title_log_bookMark"));
        if (showItemBookmark) {

            JMenuItem menu = new JMenuItem(GUI.getString("menu_title_toggle_bookmark"));
            shortcutRegistry.setTooltip(menu, AcceleratorManager.TYPE_LOGCAT, "logcat_toggle_bookmark");

            menu.addActionListener(new OpenListener(this));
            bookmarkMenu.add(menu);


            menu = new JMenuItem(GUI.getString("menu_edit_next_bookmark"));
            shortcutRegistry.setTooltip(menu, AcceleratorManager.TYPE_LOGCAT, "logcat_next_bookmark");
            menu.addActionListener(new LogCatNextBookmarkListener(this));
            bookmarkMenu.add(menu);
        }

        JMenuItem menu2 = new JMenuItem(GUI.getString("menut_title_set_bookmark"));
        menu2.addActionListener(new SearchOnListener(this));

        bookmarkMenu.add(menu2);

        menu2 = new JMenuItem(GUI.getString("menu_title_remove_bookmark"));
        menu2.addActionListener(new SearchOffListener(this));

        bookmarkMenu.add(menu2);

        bookmarkMenu.addSeparator();
        menu2 = new JMenuItem(GUI.getString("str_bookMark_color_configure"));

        menu2.addActionListener(new ResetFilterListener(this));
        bookmarkMenu.add(menu2);

        return bookmarkMenu;
    }

    /**
     * Doubles single quotes for an SQL string literal; a null value becomes "null". Example:
     * O'Brien gives O''Brien.
     */
    private static String escapeQuotes(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns the log index of the first record whose time equals the text. Failing that, it
     * returns the first record at or after that time, or -1 if there is none. Each query asks for
     * one record, and the time is compared as an SQL string.
     */
    private int findRowByTime(String compareTime) {
        // quotes are doubled so the value stays inside the SQL string literal
        String escapedTime = compareTime.replace("'", "''");
        String sql;
        sql = "time = '" + escapedTime + "'";
        ArrayList<?> records = logView.getRecords(sql, 1, true);

        if (records != null && records.size() > 0) {
            return ((LogFilter) records.get(0)).index;
        } else {
            sql = "time >= '" + escapedTime + "'";
            records = logView.getRecords(sql, 1, true);
            if (records != null && records.size() > 0) {
                return ((LogFilter) records.get(0)).index;
            }
        }
        return -1;
    }

    /**
     * Recomputes the theme colors after a theme switch and marks them initialized.
     */
    static void resetColors() {
        if (LookAndFeelManager.darkTheme) {
            defaultColor = new Color(0x29, 0x31, 0x34);
        } else {
            defaultColor = Color.decode("#FFFFFF");
        }
        highlightColor = ThemeColors.darkBackground;
        secondaryColor = ThemeColors.lightBackground;
        colorsInitialized = true;
    }


    /**
     * Mode 4 asks the store's color rules and falls back to defaultColor. Modes 0 and 1 key on the
     * pid; with process names shown, a known process's tag color wins, after any leading "?" is
     * stripped from the name. Modes 2 and 3 key on tag and type, and any other mode uses an empty
     * key. A key with no group color keeps defaultColor. Example: in mode 2, tag "ActivityManager"
     * returns colorGroups.colorFor("ActivityManager") when that is non-null.
     */
    public Color getRowColor(LogFilter entry) {
        String key = null;
        Color back = defaultColor;
        if (colorMode == 4) {
            back = this.logView.getParser().configStore.findColor(entry);
            if (back == null) back = defaultColor;
            return back;
        }
        if (colorMode == 0 || colorMode == 1) {
            // An empty pid leaves the key null, so the row keeps the default color.
            if (entry.pid.length() > 0) {
                key = entry.pid;
            }
            if (this.logView.getParser().autoRefresh) {
                if (key != null) {

                    String processName = this.logView.getParser().processNames.get(key);
                    if (processName != null && processName.startsWith("?")) {
                        processName = processName.substring(1);
                    }
                    Color processColor = this.logView.getParser().getTagColors().get(processName);

                    if (processColor != null) {
                        return processColor;
                    }
                }
            }


        } else if (colorMode == 2) {
            key = entry.tag;
        } else if (colorMode == 3) {
            key = entry.type;
        } else {
            key = "";
        }
        if (key != null) {
            Color found = colorGroups.colorFor(key);
            if (found != null) {
                back = found;
            }
        }
        if (back == null) {
            back = defaultColor;
        }
        return back;
    }


    /**
     * Returns null when the tid is empty or equals the pid, such as pid 1200 with tid 1200.
     * Otherwise the tid is looked up in config entry 3. Example: tid 1234 gives that group's
     * color, or null.
     */
    public Color getRemarkColor(LogFilter entry) {
        String key = null;
        Color back = null;
        String pid = entry.pid;
        String tid = entry.tid;
        if (pid.length() > 0) {
            key = pid;
        }
        if (tid.length() == 0 || tid.equals(pid)) {
            return back;
        }
        if (tid.length() > 0) {
            key = tid;
        }
        if (key != null) {
            back = logView.getParser().getConfigEntry(3).colorFor(key);
        }

        return back;
    }


    /**
     * Pulls highlight terms out of an SQL query. Each single-quoted literal is split at %
     * wildcards, and the parts are trimmed and lowercased. Empty parts, "0", "1" and parts
     * starting with "0 " or "1 " are dropped. Example: msg like '%foo%bar%' and bmk <> '0' gives
     * foo and bar. An opening quote without a closing one ends the scan.
     */
    private void parseSearchTerms(String query2) {
        searchTerms.clear();
        int start = 0;
        while (true) {
            int start1 = query2.indexOf("'", start);
            if (start1 >= 0) {
                int end1 = query2.indexOf("'", start1 + 1);
                if (end1 > 0) {
                    String word = query2.substring(start1 + 1, end1);
                    String words[] = word.split("%");
                    for (String word2 : words) {
                        word2 = word2.trim();
                        if (!word2.isEmpty() && !word2.equals("0") && !word2.equals("1")
                                && !word2.startsWith("0 ") && !word2.startsWith("1 ")) {
                            searchTerms.add(word2.toLowerCase());
                        }

                    }

                } else {
                    break;
                }
                start = end1 + 1;
            } else {
                break;
            }
        }
    }


    /**
     * Searches for the next row matching the query. For plain text queries, the query is converted to SQL;
     * when case-sensitive or whole-word matching is enabled, each found row is checked against the original
     * query and the search continues until a row matches.
     */
    public int searchNext(String query, boolean useSqlSyntax, boolean dealWithLine, boolean matchLines) {

        // A running edit is stopped before the selection moves.
        if (this.isEditing()) {
            this.getCellEditor().stopCellEditing();
        }
        // SQL searches never use the text-level checks, so both flags are forced off.
        if (useSqlSyntax) {
            this.caseSensitive = false;
            this.wholeWordMatch = false;
        } else {
            caseSensitive = AppConfig2.getInstance().caseSensitive;
            wholeWordMatch = AppConfig2.getInstance().wholeWordMatch;
        }

        // The plain-text query is kept for matchAllTerms, because query is replaced by its SQL
        // form below.
        String query2 = query;
        this.searchTerms.clear();
        if (!useSqlSyntax) {

            String regExpr = TextUtils.toSqlWhere(query, false, false);
            if (regExpr == null) {
                return -1;
            }

            collectSearchTerms(query);
            query = regExpr;
        } else {
            parseSearchTerms(query);
        }
        if (query.replace("%", "").isEmpty()) {
            return -1;
        }

        // With no selection, the search starts from lastSelectedRow when it is above 0, else from
        // row 0, and that row is selected first.
        int currentRow = getSelectedRow();
        if (currentRow < 0) {
            if (lastSelectedRow > 0) {
                currentRow = lastSelectedRow;
            } else {
                currentRow = 0;
            }
            programmaticSelection = true;
            changeSelection(currentRow, 0, false, false);
        }
        // The selected row r is passed as r + 1, and a result n is read and selected as row n - 1.
        // Example: with row 9 selected, the search starts at 10, and a result of 15 selects row
        // 14.
        currentRow++;
        while (true) {
            currentRow = logView.findMatchingRow(query, dealWithLine, currentRow);
            // The loop repeats only for plain-text searches with case-sensitive or whole-word
            // matching. There each SQL hit is checked again against message, tag and remark.
            if (currentRow < 0 || useSqlSyntax || ((!caseSensitive) && (!wholeWordMatch))) {
                break;
            }
            LogFilter entry = ((LogTableModel) getModel()).getEntry(currentRow - 1);
            String text = entry.message + " " + entry.tag + " " + entry.remark;
            boolean matched = matchAllTerms(query2, text);
            if (!matched) {
                if (useSqlSyntax) {
                    continue;
                }
                if (currentRow < 0) {
                    break;
                }
            } else {
                break;
            }
        }
        // matchLines fires the full model first, so every row repaints before the selection moves.
        if (currentRow > 0) {
            currentRow = currentRow - 1;
            programmaticSelection = true;
            if (matchLines) {
                logView.getTableModel().fireTableDataChanged();
            }
            this.changeSelection(currentRow, 0, false, false);
            this.scrollToRow(currentRow);
        }
        return currentRow;
    }

    /**
     * Sets the highlight terms without moving the selection, then fires the full model so every
     * row repaints. Nothing happens when the query is empty and no terms are set.
     */
    public void applySearch(String query, boolean useSqlSyntax) {
        if (query.isEmpty() && this.searchTerms.size() == 0) {
            return;
        }
        if (useSqlSyntax) {
            this.caseSensitive = false;
            this.wholeWordMatch = false;
        } else {
            caseSensitive = AppConfig2.getInstance().caseSensitive;
            wholeWordMatch = AppConfig2.getInstance().wholeWordMatch;
        }
        searchTerms.clear();
        if (this.isEditing()) {
            this.getCellEditor().stopCellEditing();
        }

        if (!useSqlSyntax) {
            collectSearchTerms(query);
        } else {
            parseSearchTerms(query);
        }

        logView.getTableModel().fireTableDataChanged();
    }

    /**
     * The checkbox starts from showProcessNameSelected, and ToggleFlagListener handles its clicks.
     */
    public JMenuItem createSearchOptionItem(final String title) {

        showProcessNameItem = new JCheckBoxMenuItem(title);
        showProcessNameItem.setSelected(showProcessNameSelected);
        showProcessNameItem.addActionListener(new ToggleFlagListener(this));
        return showProcessNameItem;
    }


    /**
     * BookmarkConditionDialog builds a condition from the selected entries, and bmk is written for
     * every matching record. With selectColor a color is picked, and 0 cancels; without it the
     * value written is 0. currentOnly limits a filtered view's update to the records listed in its
     * t_logview table.
     */
    public void setBookmarkSelected(boolean selectColor) {
        int[] rows = getSelectedRows();
        LogTableModel entries = (LogTableModel) this.getModel();
        ArrayList<LogFilter> holders = new ArrayList<LogFilter>();
        for (int row : rows) {
            LogFilter holder = entries.getEntry(row);
            holders.add(holder);
        }
        ConditionResult result = BookmarkConditionDialog.showDialog(holders, logView, selectColor);
        if (result == null) {
            return;
        }

        int color = 0;
        if (selectColor) {
            color = BookmarkColorDialog.showDialog(false);
            if (color == 0) {
                return;
            }
        }
        String sql = "update t_logcat set bmk=" + String.valueOf(color) + " where recid in (" +
                LogCatStore.buildSelect("recid", "(" + result.text + ")") + ")";
        if (result.currentOnly) {

            if (this.logView.getParser() != this.logView) {
                sql += " and recid in  (select logid from t_logview" + ((LogView) this.logView).getViewId() + ")";
            }
        }

        this.logView.getParser().executeUpdate(sql);
        for (int row : rows) {

            this.changeSelection(row, 0, true, false);
        }
    }

    /**
     * colorId is the SQL condition wrapped in buildSelect. The bmk value written is the id of the
     * bookmark color found or added for text and title. A filtered view updates only its own
     * records.
     */
    public void setBookmarkColor(String colorId, String text, String title) {
        BookmarkColorDialog dialog2 = new BookmarkColorDialog();
        ColorEntry entry = dialog2.findOrAddBookmark(text, title);
        String sql = "update t_logcat set bmk=" + String.valueOf(entry.id) + " where recid in (" +
                LogCatStore.buildSelect("recid", "(" + colorId + ")") + ")";
        if (this.logView.getParser() != this.logView) {
            sql += " and recid in  (select logid from t_logview" + ((LogView) this.logView).getViewId() + ")";
        }

        this.logView.getParser().executeUpdate(sql);

    }

    /**
     * Sets bmk=1 on the records matching recId, which is used as an SQL condition; in a filtered
     * view, only on that view's records.
     */
    public void markBookmark(String recId) {
        String sql = "update t_logcat set bmk=1 where recid in (" +
                LogCatStore.buildSelect("recid", "(" + recId + ")") + ")";
        if (this.logView.getParser() != this.logView) {
            sql += " and recid in  (select logid from t_logview" + ((LogView) this.logView).getViewId() + ")";
        }

        this.logView.getParser().executeUpdate(sql);

    }

    /**
     * Same as markBookmark, but writes bmk=0.
     */
    public void clearBookmark(String recId) {
        String sql = "update t_logcat set bmk=0  where recid in (" +
                LogCatStore.buildSelect("recid", "(" + recId + ")") + ")";
        if (this.logView.getParser() != this.logView) {
            sql += " and recid in  (select logid from t_logview" + ((LogView) this.logView).getViewId() + ")";
        }

        this.logView.getParser().executeUpdate(sql);

    }


    /**
     * Edits the remark of the selected rows. Their log indexes are joined with "|", such as 4|7|9,
     * as the dialog's initial text. The dialog returns the SQL to run, or null when cancelled.
     */
    void editRemark(JTable table, LogCatStore parser) {
        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }
        LogTableModel model = (LogTableModel) table.getModel();

        LogFilter entry = model.getEntry(row);
        int[] rows = table.getSelectedRows();
        String multiRows = "";
        for (int row2 : rows) {
            LogFilter entry2 = model.getEntry(row2);
            multiRows += String.valueOf(entry2.index) + "|";
        }
        if (multiRows.endsWith("|")) {
            multiRows = multiRows.substring(0, multiRows.length() - 1);
        }
        String initialText = multiRows;

        String sql = RemarkDialog.showRemarkDialog(WindowUtils.findWindow(this), entry, initialText, logView);
        if (sql != null) {
            parser.executeUpdate(sql);
            // In the main view, or in a view whose filter doesn't mention rmk, the rows stay and
            // are selected again. A filter on rmk can change which rows belong, so that view is
            // filtered again instead.
            if (logView == parser
                    || !TextUtils.containsWholeWord(((LogView) logView).filter, "rmk")) { // main view
                for (int row2 : rows) {
                    table.changeSelection(row2, 0, true, false);
                }

            } else {
                reloadAndResize();
            }
        }
    }


    /**
     * Clears rmk for every selected row. The indexes are joined with commas for an SQL in list.
     * Example: indexes 4, 7 and 9 give `index` in (4,7,9).
     */
    void deleteRemark(JTable table, LogCatStore parser) {
        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }
        LogTableModel model = (LogTableModel) table.getModel();

        LogFilter entry = model.getEntry(row);
        int[] rows = table.getSelectedRows();
        String multiRows = "";
        for (int row2 : rows) {
            multiRows += String.valueOf(model.getEntry(row2).index) + ",";
        }
        if (multiRows.endsWith(",")) {
            multiRows = multiRows.substring(0, multiRows.length() - 1);
        }
        String initialText = multiRows;


        String sql = "update t_logcat set rmk=''  where recid in (" +
                LogCatStore.buildSelect("recid", " `index` in (" + initialText + ")")
                + ")";
        if (sql != null) {
            parser.executeUpdate(sql);
            if (logView == parser
                    || !TextUtils.containsWholeWord(((LogView) logView).filter, "rmk")) { // main view
                for (int row2 : rows) {
                    table.changeSelection(row2, 0, true, false);
                }
            } else {
                reloadAndResize();
            }
        }

    }

    /**
     * The first selected row decides for all of them. If it has no bookmark, every selected row is
     * set; otherwise every selected row is cleared with color 0. Example: rows with bmk 0 and 3
     * both get color 1, or the picked color with advanced bookmarks, while rows with bmk 3 and 0
     * both get 0. Picking color 0 in the dialog cancels.
     */
    public void toggleBookmark() {

        int rows[] = getSelectedRows();
        if (rows.length <= 0) return;

        ArrayList<Integer> indexes = new ArrayList<Integer>();

        LogTableModel model = (LogTableModel) this.getModel();
        for (int row : rows) {
            indexes.add(model.getEntry(row).index);
        }

        int bmk = model.getEntry(rows[0]).bookmark;

        boolean set = (bmk == 0);

        // Color 1 is the default bookmark color, so its entry is created when it is missing.
        if (AppConfig2.getInstance().getColor(1) == null) {
            AppConfig2.getInstance().ensureDefaultEntry();
        }

        int colorId = 0;

        if (set) {
            if (AppSettings.advanceLogcatBookmark) {
                colorId = BookmarkColorDialog.showDialog(false);
                if (colorId == 0) {
                    return;
                }
            } else {
                colorId = 1;
            }

        }
        LogCatStore parent = this.logView.getParser();
        parent.updateBookmarks(indexes, colorId);
    }

    /**
     * Searches for the next bookmarked row. When none follows, it checks whether any bookmark
     * exists from the start; if one does, it selects row 0 and searches again, this time
     * refreshing all rows.
     */
    public void gotoNextBookmark() {
        int row = searchNext(bookmarkQuery, true, false, false);
        if (row < 0) {
            int row2 = logView.findMatchingRow(bookmarkQuery, false, 0);
            if (row2 >= 0) {
                this.changeSelection(0, 0, false, false);
                searchNext(bookmarkQuery, true, false, true);
            }
        }
    }


    /**
     * Deletes the selected rows' records by log index through deleteMatching. Example: selected
     * indexes 5, 9 and 12 give one call with index in (5,9,12) after the loop. Up to the 1000th
     * row the indexes are only gathered; from then on, the gathered list is deleted and emptied
     * after each row is added.
     */
    void deleteSelectedRows(JTable table, LogCatStore parser) {

        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }
        LogTableModel model = (LogTableModel) table.getModel();

        int[] rows = table.getSelectedRows();
        int count = 0;
        StringBuilder cachedIds = new StringBuilder();
        for (int row2 : rows) {
            if (cachedIds.length() > 0) {
                cachedIds.append(",");
            }
            LogFilter entry = model.getEntry(row2);
            if (entry != null) {
                cachedIds.append(String.valueOf(entry.index));
            }
            count++;
            if (count <= 1000) continue;
            parser.deleteMatching("index in (" + cachedIds.toString() + ")");
            cachedIds.delete(0, cachedIds.length());
        }
        if (cachedIds.length() > 0) {
            parser.deleteMatching("index in (" + cachedIds.toString() + ")");
        }

    }


    /**
     * Offers an editable SQL condition for the delete, prefilled from the row's tag, or tag=''
     * without a row. Cancel or an empty answer deletes nothing. Example: tag O'Brien gives
     * tag='O''Brien'.
     */
    void deleteByTag(int row, JTable table, LogCatStore parser) {
        String defaultValue = "tag=''";
        if (row >= 0) {
            DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
            String tag = (String) tableModel.getValueAt(row, TAG_COLUMN);
            defaultValue = "tag='" + escapeQuotes(tag) + "'";
        }
        String editedValue = OptionDialogs.showInputDialog(WindowUtils.findWindow(this), GUI.getString("menu_title_delete_by_tag"), GUI.getString("str_del_item_by_sql"), defaultValue);
        if (editedValue != null && editedValue.length() > 0) {
            parser.deleteMatching(editedValue);
        }
    }

    /**
     * Same flow for the pid; without a row the prefill is the bare pid=.
     */
    void deleteByPid(int row, JTable table, LogCatStore parser) {
        String defaultValue = "pid=";
        if (row >= 0) {
            DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
            String pid = (String) tableModel.getValueAt(row, PID_COLUMN);
            defaultValue = "pid='" + escapeQuotes(pid) + "'";
        }
        String editedValue = OptionDialogs.showInputDialog(WindowUtils.findWindow(this), GUI.getString("menu_title_delete_by_pid"), GUI.getString("str_del_item_by_sql"), defaultValue);
        if (editedValue != null && editedValue.length() > 0) {
            parser.deleteMatching(editedValue);
        }
    }

    /**
     * The prefill matches both pid and tid, such as pid='1200' and tid='1234'.
     */
    void deleteByTid(int row, JTable table, LogCatStore parser) {
        String defaultValue = "pid=";
        if (row >= 0) {
            DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
            defaultValue = "pid='" + escapeQuotes((String) tableModel.getValueAt(row, PID_COLUMN)) + "'";

            defaultValue += " and tid='" + escapeQuotes((String) tableModel.getValueAt(row, TID_COLUMN)) + "'";

        }
        String editedValue = OptionDialogs.showInputDialog(WindowUtils.findWindow(this), GUI.getString("menu_title_delete_by_tid"), GUI.getString("str_del_item_by_sql"), defaultValue);
        if (editedValue != null && editedValue.length() > 0) {
            parser.deleteMatching(editedValue);
        }
    }

    /**
     * SqlConditionDialog builds the condition, and QueryCallback acts on the result.
     */
    final void deleteByFilter() {
        SqlConditionDialog.show(this.logView, new QueryCallback(this));

    }


    /**
     * Marks the selection as made by the program before selecting the row and scrolling to it.
     */
    private void selectAndScroll(int theRow) {
        programmaticSelection = true;
        changeSelection(theRow, 0, false, false);
        this.scrollToRow(theRow);
    }


    /**
     * Finds searchText2 in content with no ASCII letter on either side; digits, underscores and
     * other characters count as boundaries. After each failed hit, the search restarts one
     * character later. Example: "id" is found in "id=3" and "_id" but not in "pid".
     */
    private boolean containsWord(String searchText2, String content) {
        char leftChar, rightChar;
        boolean found = false;
        int start = -1;
        do {
            start++;
            start = content.indexOf(searchText2, start);
            if (start < 0) {
                break;
            }

            if (start > 0) {
                leftChar = content.charAt(start - 1);
                if ((leftChar >= 'a' && leftChar <= 'z') || (leftChar >= 'A' && leftChar <= 'Z')) {
                    continue; // no match
                }
            }
            int end = start + searchText2.length();
            if (end < content.length()) {
                rightChar = content.charAt(end);
                if ((rightChar >= 'a' && rightChar <= 'z') || (rightChar >= 'A' && rightChar <= 'Z')) {
                    continue; // no match
                }
            }
            found = true;
            break;
        } while (start < content.length());
        return found;
    }

    // case sensitivity is already handled. Here the match is simple.

    private boolean matchTerm(String word, String message) {
        // wholeWordMatch selects the whole-word test; otherwise a plain substring test is used.
        if (this.wholeWordMatch) {
            if (this.containsWord(word, message)) {
                return true;
            }
        } else if (message.indexOf(word) >= 0) {
            return true;

        }
        return false;
    }

    /**
     * Alternatives are split at |, and any one matching is enough. A double-quoted term is matched
     * as one phrase, a term with spaces needs every word, and a single word needs just itself.
     * Example: foo bar|"baz qux" matches text holding both foo and bar, or the phrase baz qux.
     * Without caseSensitive, both sides are lowercased first.
     */
    private boolean matchAllTerms(String query2, String message) {
        if (!caseSensitive) {
            query2 = query2.toLowerCase();
            message = message.toLowerCase();
        }
        String[] terms = query2.split("\\|");
        for (String term : terms) {
            term = term.trim();
            if (term.startsWith("\"") && term.endsWith("\"")) {
                term = term.substring(1, term.length() - 1);
                if (matchTerm(term, message)) {
                    return true;
                }
            } else if (term.indexOf(" ") >= 0) { // Match all words

                boolean matched = true;
                for (String s : term.split(" ")) {
                    if (!s.isEmpty()) {
                        if (!matchTerm(s, message)) {
                            matched = false;
                        }

                    }
                }
                if (matched) {
                    return true;
                }
            } else {
                if (this.matchTerm(term, message)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Highlight terms for a plain-text query. The text is split at newlines that follow a
     * character other than a backslash, and each part is split into terms by
     * TextUtils.splitQueryTerms. Surrounding double quotes are removed, and terms are lowercased
     * unless caseSensitive is set.
     */
    private void collectSearchTerms(String query) {


        // The lookbehind keeps a newline escaped by a backslash inside its part instead of
        // splitting there.
        String regExprs[] = query.split("(?<!\\\\)\n");
        for (String regExpr : regExprs) {
            regExpr = regExpr.trim();
            ArrayList<String> words = TextUtils.splitQueryTerms(regExpr);
            for (String word : words) {
                word = word.trim();

                if (word.length() > 1 && word.startsWith("\"") && word.endsWith("\"")) {
                    word = word.substring(1, word.length() - 1);
                }
                // the terms 0 and 1 are not collected
                if (word.isEmpty() || word.equals("0") || word.equals("1")) continue;
                if (caseSensitive) {
                    searchTerms.add(word);
                } else {
                    searchTerms.add(word.toLowerCase());
                }


            }
        }


    }

    public void clearSearchTerms() {
        searchTerms.clear();
    }

    /**
     * Same as openLogWithFlags with combine off; atBottom is passed on as its asSwitch.
     */
    public LogView openFilteredLog(String query, String text, boolean isSearchText, boolean isPair, boolean atBottom) {
        return openLogWithFlags(query, text, isSearchText, isPair, atBottom, false);
    }

    /**
     * isSearchText means text is already a condition; otherwise plain text is turned into SQL with
     * the configured case and whole-word flags. combine merges the condition with this view's
     * filter. When this is a filtered view, the new view gets it as parent. Returns null when the
     * conversion gives null.
     */
    public LogView openLogWithFlags(String text, String selectedText, boolean isSearchText, boolean isPair,
                                    boolean asSwitch, boolean combine) {
        String filter = text;
        if (!isSearchText) {
            filter = TextUtils.toSqlWhere(text, AppConfig2.getInstance().caseSensitive, AppConfig2.getInstance().wholeWordMatch);
        }
        LogView newView = null;


        if (filter != null) {
            if (combine) {
                filter = ((LogView) logView).combineFilter(filter);
            }

            newView = (LogView) logView.getParser().applyFilter(this.owner, filter, selectedText, "index", isPair, getSelectedPid(), asSwitch);

            if (logView.getParser() != logView && newView != null) {
                newView.setParentView(logView);
            }

        }
        return newView;
    }

    /**
     * Builds the Delete submenu. "Delete selected" appears only when rows are selected; the
     * by-tag, by-pid, by-tid and by-condition items are always added, each carrying row for its
     * prefill.
     */
    void addDeleteMenu(final JTable table, JPopupMenu menu, LogCatStore parser, int row) {
        JMenu deleteMenu = new JMenu(GUI.getString("str_delete"));
        if (table.getSelectedRowCount() > 0) {
            JMenuItem del1 = new JMenuItem(GUI.getString("menu_title_delete_selected"));

            shortcutRegistry.setTooltip(del1, AcceleratorManager.TYPE_LOGCAT, "logcat_delete_selected");
            del1.addActionListener(new TableRefreshListener(this, table, parser));
            deleteMenu.add(del1);
        }


        JMenuItem del1 = new JMenuItem(GUI.getString("menu_title_delete_by_tag"));
        shortcutRegistry.setTooltip(del1, AcceleratorManager.TYPE_LOGCAT, "logcat_delete_by_tag");
        del1.addActionListener(new LogcatDeleteByTagListener(this, row, table, parser));
        deleteMenu.add(del1);

        JMenuItem del2 = new JMenuItem(GUI.getString("menu_title_delete_by_pid"));
        shortcutRegistry.setTooltip(del2, AcceleratorManager.TYPE_LOGCAT, "logcat_delete_by_pid");
        del2.addActionListener(new LogcatDeleteByPidListener(this, row, table, parser));
        deleteMenu.add(del2);

        JMenuItem del3 = new JMenuItem(GUI.getString("menu_title_delete_by_tid"));
        shortcutRegistry.setTooltip(del3, AcceleratorManager.TYPE_LOGCAT, "logcat_delete_by_tid");
        del3.addActionListener(new LogcatDeleteByTidListener(this, row, table, parser));
        deleteMenu.add(del3);

        JMenuItem del4 = new JMenuItem(GUI.getString("menu_title_delete_by_condition"));
        shortcutRegistry.setTooltip(del4, AcceleratorManager.TYPE_LOGCAT, "logcat_delete_by_filter");
        del4.addActionListener(new ExpandListener(this));
        deleteMenu.add(del4);

        menu.add(deleteMenu);
    }


    /**
     * Builds the process-name submenu. The process-color toggle appears only in color modes 0 and
     * 1. In those modes an edit-color item is added when the first selected row's pid has a known
     * name, with any leading "?" removed; that item is disabled while process coloring is off.
     */
    final void addProcessMenu(final JTable table, JPopupMenu menu, LogCatStore store, int row) {
        JMenu processMenu = new JMenu(GUI.getString("menu_title_process_name"));
        LogTableModel model = (LogTableModel) table.getModel();
        JCheckBoxMenuItem showProcess = new JCheckBoxMenuItem(GUI.getString("menu_title_show_process_name"));
        shortcutRegistry.setTooltip(showProcess, AcceleratorManager.TYPE_LOGCAT, "logcat_show_process_name");
        showProcess.setSelected(logView.getParser().autoRefresh);
        showProcess.addActionListener(new ColumnToggleListener(this, store, showProcess));
        processMenu.add(showProcess);

        processMenu.addSeparator();

        JMenuItem item1 = new JMenuItem(GUI.getString("str_load_process_name_from_adb"));
        item1.addActionListener(new ReloadTableListener(this, store));
        processMenu.add(item1);

        JMenuItem item2 = new JMenuItem(GUI.getString("str_load_process_name_from_file"));
        item2.addActionListener(new RefreshModelListener(this));
        processMenu.add(item2);

        int rows[] = table.getSelectedRows();
        if (colorMode == 0 || colorMode == 1) {
            processMenu.addSeparator();
            JCheckBoxMenuItem showProcess2 = new JCheckBoxMenuItem(GUI.getString("str_enable_process_color"));
            shortcutRegistry.setTooltip(showProcess2, AcceleratorManager.TYPE_LOGCAT, "logcat_color_by_process_name");
            showProcess2.setSelected(logView.getParser().optionEnabled);
            showProcess2.addActionListener(new ColumnHideListener(this, store, showProcess2));
            processMenu.add(showProcess2);
            if (rows.length > 0 && model.getEntry(rows[0]) != null) {
                String pid = model.getEntry(rows[0]).pid;
                String processName = logView.getParser().processNames.get(pid);
                if (processName != null) {
                    if (processName.startsWith("?")) {
                        processName = processName.substring(1);
                    }
                    String tag = processName;

                    JMenuItem item = new JMenuItem(GUI.getString("str_edit_process_color"));
                    item.addActionListener(new ColorSchemeListener(this, store, tag));
                    item.setEnabled(logView.getParser().optionEnabled);
                    processMenu.add(item);
                }
            }
        }


        menu.add(processMenu);
    }

    /**
     * Adds an index condition to this view. One row gives index = N; several give the range from
     * the first to the last selected index, such as index >= 40 and index <= 55. A filtered view
     * narrows with and, while the main view adds with or. When a change listener is present, it
     * takes the pair instead.
     */
    final void filterByIndex(JTable table, LogCatStore parser) {
        int[] rows = table.getSelectedRows();
        if (rows == null || rows.length < 1) {
            return;
        }
        LogCatWindow win = this;
        String condition;
        String action;
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        if (rows.length == 1) {

            String lineNo = (String) tableModel.getValueAt(rows[0], INDEX_COLUMN);
            condition = "index = " + lineNo;
        } else {
            condition = "index >= " + (String) tableModel.getValueAt(rows[0], INDEX_COLUMN) +
                    " and index <= " + (String) tableModel.getValueAt(rows[rows.length - 1], INDEX_COLUMN) +
                    "";

        }
        if (parser != logView) {
            action = "and";
        } else {
            action = "or";
        }
        PairListener listener = logView.getChangeListener();
        if (listener == null) {
            logView.applyNamedFilter(win.owner, action, condition);
        } else {
            listener.handlePair(action, condition);
        }
    }

    /**
     * Opens a new view for the selected index range, titled with the single index or the
     * first-last range, such as 40-55. getSelectedRows is in ascending order, so the first and
     * last selected rows bound the range.
     */
    final void filterByIndexRange(JTable table, LogCatStore parser) {
        int[] rows = table.getSelectedRows();
        if (rows == null || rows.length < 1) {
            return;
        }
        LogCatWindow win = this;
        String condition;
        String view;
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        if (rows.length == 1) {
            String lineNo = (String) tableModel.getValueAt(rows[0], INDEX_COLUMN);
            condition = "index = " + lineNo;
            view = lineNo;
        } else {
            view = (String) tableModel.getValueAt(rows[0], INDEX_COLUMN) + "-" +
                    (String) tableModel.getValueAt(rows[rows.length - 1], INDEX_COLUMN);
            condition = "index >= " + (String) tableModel.getValueAt(rows[0], INDEX_COLUMN) +
                    " and index <= " + (String) tableModel.getValueAt(rows[rows.length - 1], INDEX_COLUMN) +
                    "";

        }

        this.logView.getParser().applyFilter(win.owner, condition,
                view, "index", true, 0, this.isEmbeddedInMainWindow());
    }

    /**
     * Shared by the pid, tid, tag, message and type filters. The condition narrows a filtered view
     * with and, or widens the main view with or; a change listener takes the pair when one is set.
     */
    private void applyFilter(String where, LogCatStore parser) {
        LogCatWindow win = this;
        String action;
        if (parser != logView) {
            action = "and";
        } else {
            action = "or";
        }
        PairListener listener = logView.getChangeListener();
        if (listener == null) {
            logView.applyNamedFilter(win.owner, action, where);
        } else {
            listener.handlePair(action, where);
        }
    }

    /**
     * Condition on the row's pid, with quotes escaped.
     */
    final void filterByPid(int row, JTable table, LogCatStore parser) {
        if (row < 0) {
            return;
        }
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        String pid = (String) tableModel.getValueAt(row, PID_COLUMN);
        String condition = "pid ='" + escapeQuotes(pid) + "'";
        applyFilter(condition, parser);


    }

    /**
     * Example: pid 1200 and tid 1234 give pid ='1200'and tid ='1234'.
     */
    final void filterByPidAndTid(int row, JTable table, LogCatStore parser) {
        if (row < 0) {
            return;
        }
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        String pid = "pid ='" + escapeQuotes((String) tableModel.getValueAt(row, PID_COLUMN)) + "'";
        String tid = "tid ='" + escapeQuotes((String) tableModel.getValueAt(row, TID_COLUMN)) + "'";
        String condition = pid + "and " + tid;
        applyFilter(condition, parser);

    }

    final void filterByTag(int row, JTable table, LogCatStore parser) {
        if (row < 0) {
            return;
        }
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        String tag = (String) tableModel.getValueAt(row, TAG_COLUMN);
        String condition = "tag ='" + escapeQuotes(tag) + "'";
        applyFilter(condition, parser);
    }

    /**
     * Always narrows with and, whichever view this is. One row gives time >= its time; several
     * give the span from the first to the last selected row's time.
     */
    final void filterByTime(JTable table, LogCatStore parser) {
        int[] rows = table.getSelectedRows();
        if (rows == null || rows.length < 1) {
            return;
        }
        LogCatWindow win = this;
        String condition;
        String action1 = "and";
        LogTableModel tableModel = (LogTableModel) this.getModel();
        if (rows.length == 1) {
            LogFilter holder = tableModel.getEntry(rows[0]);
            condition = "time >= '" + holder.dateTime.toString() + "'";
        } else {
            LogFilter holder1 = tableModel.getEntry(rows[0]);
            LogFilter holder2 = tableModel.getEntry(rows[rows.length - 1]);
            condition = "time >= '" + holder1.dateTime.toString() + "'" +
                    " and time <='" + holder2.dateTime.toString() + "'";

        }
        PairListener listener = logView.getChangeListener();
        if (listener == null) {
            logView.applyNamedFilter(win.owner, action1, condition);
        } else {
            listener.handlePair(action1, condition);
        }

    }

    final void filterByMessage(int row, JTable table, LogCatStore parser) {
        if (row < 0) {
            return;
        }
        LogTableModel tableModel = (LogTableModel) table.getModel();
        // Single quotes become % wildcards so the message fits inside the LIKE literal: it's done
        // becomes %it%s done%. The stored message is taken, without the remark shown before it.
        String message = tableModel.getEntry(row).message.replace("'", "%");
        String text = "%" + message + "%";
        String condition = "msg like '" + text + "'";
        applyFilter(condition, parser);
    }

    /**
     * Condition on the row's type, with quotes escaped.
     */
    final void filterByType(int row, JTable table, LogCatStore parser) {
        if (row < 0) {
            return;
        }
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        String type = (String) tableModel.getValueAt(row, TYPE_COLUMN);
        String condition = "type ='" + escapeQuotes(type) + "'";
        PairListener listener = logView.getChangeListener();
        applyFilter(condition, parser);
    }

    /**
     * The new rule starts with the next color of the shared palette, and the color dialog opens
     * asynchronously; LogcatColorRuleSaveListener handles the result.
     */
    private void applyColorRule(Bookmark bookmark, LogCatStore parser) {
        bookmark.color = idGenerator.nextColor();
        ColorDialog.showColorDialogAsync(bookmark, null, logView, new LogcatColorRuleSaveListener(this, parser));
    }

    /**
     * Color rule of kind 5 on the selected log indexes joined with |, such as 40|41|55.
     */
    final void colorByIndex(JTable table, LogCatStore parser) {
        int[] rows = getSelectedRows();
        if (rows == null || rows.length < 1) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        for (int row : rows) {
            builder.append(tableModel.getValueAt(row, INDEX_COLUMN)).append("|");
        }
        String condition2 = builder.toString();
        if (condition2.endsWith("|")) {
            condition2 = condition2.substring(0, condition2.length() - 1);
        }
        Bookmark bookmark = new Bookmark();
        bookmark.setTypeAndValue(5, condition2);
        applyColorRule(bookmark, parser);
    }

    /**
     * Color rule of kind 4 on the distinct types in selection order. Example: types E, W, E give
     * E|W. No selection does nothing.
     */
    void colorByType(int[] rows, JTable table, LogCatStore parser) {
        if (rows == null || rows.length < 1) {
            return;
        }
        HashSet<String> allTypes = new HashSet<String>();
        String newValue = "";
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        for (int row : rows) {
            String type = (String) tableModel.getValueAt(row, TYPE_COLUMN);
            if (allTypes.size() == 0) {
                newValue = type;
                allTypes.add(type);
            } else if (!allTypes.contains(type)) {
                newValue += ("|" + type);
                allTypes.add(type);
            }
        }

        Bookmark bookmark = new Bookmark();
        bookmark.setTypeAndValue(4, newValue);
        applyColorRule(bookmark, parser);

    }

    /**
     * Rule of kind 0 on the distinct pids, joined with | in the order first seen.
     */
    void colorByPid(int[] rows, JTable table, LogCatStore parser) {

        HashSet<String> allTypes = new HashSet<String>();
        String newValue = "";
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        for (int row : rows) {
            String pid = (String) tableModel.getValueAt(row, PID_COLUMN);
            if (allTypes.size() == 0) {
                newValue = pid;
                allTypes.add(pid);
            } else if (!allTypes.contains(pid)) {
                newValue += ("|" + pid);
                allTypes.add(pid);
            }
        }
        Bookmark bookmark = new Bookmark();
        bookmark.setTypeAndValue(0, newValue);
        applyColorRule(bookmark, parser);
    }

    /**
     * Rule of kind 1 on the distinct pid:tid pairs, such as 1200:1234|1200:1300.
     */
    void colorByPidAndTid(int[] rows, JTable table, LogCatStore parser) {
        HashSet<String> allTypes = new HashSet<String>();
        String newValue = "";
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        for (int row : rows) {
            String pid = (String) tableModel.getValueAt(row, PID_COLUMN) + ":" + (String) tableModel.getValueAt(row, TID_COLUMN);
            if (allTypes.size() == 0) {
                newValue = pid;
                allTypes.add(pid);
            } else if (!allTypes.contains(pid)) {
                newValue += ("|" + pid);
                allTypes.add(pid);
            }
        }
        Bookmark bookmark = new Bookmark();
        bookmark.setTypeAndValue(1, newValue);
        applyColorRule(bookmark, parser);
    }

    /**
     * Rule of kind 2 on the distinct tags, joined with | in the order first seen.
     */
    void colorByTag(int[] rows, JTable table, LogCatStore parser) {

        HashSet<String> allTypes = new HashSet<String>();
        String newValue = "";
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        for (int row : rows) {
            String tag = (String) tableModel.getValueAt(row, TAG_COLUMN);
            if (allTypes.size() == 0) {
                newValue = tag;
                allTypes.add(tag);
            } else if (!allTypes.contains(tag)) {
                newValue += ("|" + tag);
                allTypes.add(tag);
            }
        }
        Bookmark bookmark = new Bookmark();
        bookmark.setTypeAndValue(2, newValue);
        applyColorRule(bookmark, parser);
    }

    /**
     * Rule of kind 3 on the value of the row's message cell.
     */
    final void colorByMessageRow(int row, JTable table, LogCatStore parser) {
        if (row < 0) {
            return;
        }
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        String messageKey = (String) tableModel.getValueAt(row, MESSAGE_COLUMN);
        Bookmark bookmark = new Bookmark();
        bookmark.setTypeAndValue(3, messageKey);
        applyColorRule(bookmark, parser);
    }

    /**
     * If the selected row isn't the history's current entry, that entry is selected again;
     * otherwise the history steps back. A result of 0 or less selects nothing.
     */
    public void gotoNextMatch() {
        int currentRow = this.getSelectedRow();
        int prevRow;
        if (!rowNavigator.isCurrent(currentRow)) {
            prevRow = rowNavigator.current();
        } else {
            prevRow = rowNavigator.goBack();
        }

        if (prevRow > 0) {
            selectAndScroll(prevRow);
        }

    }

    /**
     * Mirror of gotoNextMatch that steps forward in the history; a result of 0 or less selects
     * nothing.
     */
    public void gotoPreviousMatch() {
        int currentRow = this.getSelectedRow();
        int nextRow;
        if (!rowNavigator.isCurrent(currentRow)) {
            nextRow = rowNavigator.current();
        } else {
            nextRow = rowNavigator.goForward();
        }


        if (nextRow > 0) {
            selectAndScroll(nextRow);
        }
    }


    /**
     * Returns the editor's selected text, or the word at the caret when nothing is selected.
     * Returns null when no cell is being edited, or when requireFocus is set and the editor
     * doesn't have focus.
     */
    public String getSelectedText(boolean requireFocus) {
        LogCellEditor editor = (LogCellEditor) this.getCellEditor();
        if (editor == null) {
            return null;
        }
        String selected = null;
        if (!requireFocus || editor.editor.isFocusOwner()) {
            selected = editor.editor.getSelectedText();
            if (selected == null || selected.isEmpty()) {
                selected = TextUtils.wordAt(editor.editor.getText(), editor.editor.getCaretPosition());
            }
        }
        return selected;
    }

    public void setDetailPanel(DetailPanel detailPanel) {
        this.detailPanel = detailPanel;
    }

    public void showDetailPanel() {
        // A table whose detail side is hidden has no detail panel; its own LogTableDetailPanel is it.
        if (this.detailPanel == null) this.detailPanel = getLogPanel();
        if (this.detailPanel != null) {
            detailPanel.reset();
        }
    }

    /**
     * A hide request is ignored while the detail-panel setting is on; a show request reaches the
     * panel whenever one exists.
     */
    public void setDetailVisible(boolean show) {
        if (!show) {
            if (AppSettings.logCatDetailPanel) {
                return;
            }
        }
        if (detailPanel != null) {
            detailPanel.setActive(show);
        }
    }

    public void hideDetailPanel() {
        setDetailVisible(false);
    }

    /**
     * Returns the selected row as text, one field per line: [index], time, type, pid, tid, tag and
     * message, then rmk:remark when there is one. Returns an empty string when the entry is null
     * or there is no detail panel.
     */
    public String getRowAsText() {
        int row = getSelectedRow();
        LogFilter entry = ((LogTableModel) this.getModel()).getEntry(row);
        if (entry == null || detailPanel == null) {
            return "";
        }
        StringBuilder txt = new StringBuilder();
        txt.append("[").append(String.valueOf(entry.index)).append("]").append("\n");
        txt.append(entry.formatTime()).append("\n");
        txt.append(entry.type).append("\n");
        txt.append(entry.pid).append("\n");
        txt.append(entry.tid).append("\n");
        txt.append(entry.tag).append("\n");
        txt.append(entry.message);
        if (entry.remark != null && !entry.remark.isEmpty()) {
            txt.append("\n").append("rmk:").append(entry.remark);
        }
        return txt.toString();
    }

    /**
     * Relabels pid keys as name:pid where a process name is known, keeping the counts; without a
     * process-name map, the input is returned as given. Example: {1200=5} with 1200 named system
     * gives {system:1200=5}.
     */
    public HashMap<String, Integer> remapTagNames(HashMap<String, Integer> halfTagNames) {
        if (this.logView.getParser().processNames == null) {
            return halfTagNames;
        }
        HashMap<String, Integer> newList = new HashMap<>();

        Set<String> processIds = halfTagNames.keySet();
        for (String pid : processIds) {
            String processName = this.logView.getParser().processNames.get(pid);
            String group = pid;
            if (processName != null) {
                group = processName + ":" + group;
            }
            newList.put(group, halfTagNames.get(pid));
        }
        return newList;
    }


}
