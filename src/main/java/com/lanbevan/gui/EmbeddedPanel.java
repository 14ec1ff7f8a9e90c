/*
 * The store is picked by constructor mode, and the view's parts share it with the current
 * project's index database. A listener registered with ScriptRegistry rebuilds the toolbar's
 * script menu on script updates. release undoes that registration, closes the store and removes
 * the panel from the GUI. reload opens a store not yet opened, resetModel swaps in a fresh store
 * and rebinds table and toolbar, and buildSettings captures state for saving.
 */
package com.lanbevan.gui;

import com.lanbevan.script.LogCatScriptHandlerImpl;
import com.lanbevan.script.ScriptHandlerManager;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPanel;

/**
 * Log view panel: the table's split pane in the centre, a toolbar on the west, both bound to one
 * LogCatStore.
 */
public class EmbeddedPanel extends JPanel {
   /**
    * resetModel replaces this store with a new one and rebinds the table and toolbar to it there.
    */
   LogCatStore model = null;
   SearchScope database;
   /**
    * Holds the toolbar; LogViewRefreshListener reaches it through this field to rebuild the script
    * menu.
    */
   LogcatToolBar parentPanel = null;
   public LogTableDetailPanel logTablePanel = null;
   LogCatWindow table = null;
   ActionListener focusListener = null;
   /**
    * Set only in live-capture mode; reload uses it to choose which path to open.
    */
   String logPath = null;
   public String tagFilter = null;

   /**
    * Log path with .mv.db appended; buildSettings saves it as the session name.
    */
   public String dbPath = null;

    public EmbeddedPanel(String path) {
        this(path, false);
    }

    /**
     * A live capture keeps the path for reload and uses LogCatStore(false); a null path gives
     * LogCatStore(true). Any other path opens a store on it, sets dbPath (logs/a.txt gives
     * logs/a.txt.mv.db) and sets the title to the file name a.txt.
     */
    public EmbeddedPanel(String path, boolean isLiveCapture) {
        super(new BorderLayout());
        if (isLiveCapture) {
            this.logPath = path;
            this.model = new LogCatStore(false);
        } else {
            if (null == path) {
                this.model = new LogCatStore(true);
            } else {
                this.dbPath = path + ".mv.db";
                this.model = new LogCatStore(path);
                this.model.title = new File(path).getName();
            }
        }
        this.database = ProjectManager.getCurrentProject().getIndexDb();
        this.logTablePanel = new LogTableDetailPanel(this.model, this.database, this);
        // Kept in a field so release can remove this same instance from ScriptRegistry.
        this.focusListener = new LogViewRefreshListener(this);
        ScriptRegistry.addUpdateListener(this.focusListener);

        add(this.logTablePanel.getSplitPane());

        // The table comes from the detail panel, so that panel must be built before the toolbar
        // that takes the table.
        this.table = this.logTablePanel.table;
        this.parentPanel = new LogcatToolBar(this.table, this.model, this.database, null);
        add(this.parentPanel, "West");
        this.parentPanel.setCapturing(false);

        this.model.setStatusListener((TextListener) GUI.statusPanel);
    // Plugins are notified with the store's hashCode; release sends the matching notification with
    // true.
    GUI.instance.pluginManager.notifyLogcat(this.model.hashCode(), false);
    this.model.runShutdownScripts();
    }

    public void reload() {
        // Does nothing once the store is open. With no log path it opens the project's logcat path
        // under the project name; otherwise the log path under a table named from the hashCode,
        // e.g. MemDB_12345.
        if (!this.model.opened)
        {
            if ((this.logPath == null)) {
                this.model.open(ProjectManager.getCurrentProject().logcatPath(), ProjectManager.getCurrentProject().name);
            } else {
                this.dbPath = (this.logPath + ".mv.db");
                String table = "MemDB_" + String.valueOf(this.model.hashCode());
                this.model.open(this.logPath, table);
                this.model.title = new File(this.logPath).getName();
            }
            // Refreshes the table after opening so the loaded rows are shown.
            this.model.getTableModel().fireTableDataChanged();
            updateUI();
        }
    }

    public LogCatScriptHandlerImpl createScriptHandler() {
        LogCatScriptHandlerImpl handler = ScriptHandlerManager.createLogcatScriptHandler();
        handler.setupLogcatScriptHandler(this.model, this.table, this.parentPanel, null);
        return handler;
    }

    /**
     * Pairs with the constructor: sends the closing plugin notification, closes the store and
     * drops the ScriptRegistry listener.
     */
    public void release() {
        GUI.instance.pluginManager.notifyLogcat(this.model.hashCode(), true);
        this.model.closeAll();
        GUI.removeLogcatPanel(this);
        ScriptRegistry.removeUpdateListener(this.focusListener);
    }

 /**
  * level is fixed at 2, label carries tagFilter, and enabled is true only while the panel's direct
  * parent is the main logcat pane.
  */
 public SessionSettings buildSettings() { SessionSettings settings = new SessionSettings();
    settings.name = this.dbPath;
    settings.level = 2;
    settings.label = this.tagFilter;
    settings.enabled = (getParent() == GUI.instance.logcatPane);
    return settings; }


    public LogCatStore getModel() {
        return this.model;
    }

    public void resetModel() {
        this.database = ProjectManager.getCurrentProject().getIndexDb();

        // A capturing store is stopped first, then closed, before the new store replaces it.
        if (this.model.capturing) {
            this.model.stopCapture(true);
        }
        this.model.closeAll();

        this.model = new LogCatStore(true);
        this.table.rebind(this.model, this.database);
        this.parentPanel.attach(this.table, this.model, this.database, null);
        // Status starts from the table's row count against the new store, and the status listener
        // is set again on that new store.
        this.model.updateStatus(this.table.getRowCount(), -1, 0, null);

        this.model.setStatusListener((TextListener) GUI.statusPanel);
    }

    /**
     * Focused when the table or the detail text area owns focus; while a cell is being edited it
     * also counts unless the active source editor holds focus.
     */
    public boolean hasFocusInTable() {
        boolean hasFocus = this.table.isFocusOwner() || this.logTablePanel.textArea.isFocusOwner();
        if (!hasFocus && this.table.isEditing()) {
            SourceEditorPanel editor = GUI.getActiveEditor();
            if ((editor == null) || (!editor.isFocusOwner()))
                hasFocus = true;
        }
        return hasFocus;
    }
}
