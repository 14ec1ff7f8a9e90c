/*
 * Hosts a log table, with its detail split pane in the centre and a filter toolbar on the west of
 * a border layout, and wires the view into a shared log store and script updates. One constructor
 * builds a new table and toolbar and schedules a first notification on the event thread. The other
 * adopts an existing table and toolbar when a view moves into its own frame. Listeners registered
 * by either constructor are removed again by release or by openNewLogView.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class LogPanel extends JPanel implements TabPanelHost {
    LogCatStore eventRegistry;
    public LogCatWindow logView;
    public LogTableDetailPanel viewerPane = null;
    SearchScope context;
    LogcatToolBar filterPanel = null;
    LogView tab = null;
    /**
     * Key used for this view's saved state, its tab title and its entry among the panel manager's
     * components.
     */
    String storageKey = null;
    /**
     * Kept so the same listener instance can later be removed from the script registry.
     */
    ActionListener refreshListener = null;
    Refreshable2 changeListener = null;

    public LogPanel(SearchScope context, LogCatStore eventRegistry, LogView tab) {
        super(new BorderLayout());
        this.eventRegistry = eventRegistry;
        this.tab = tab;
        this.context = context;

        this.context = ProjectManager.getCurrentProject().getIndexDb();

        this.viewerPane = new LogTableDetailPanel(this.tab, this.context, this);
        // The toolbar built below is given this same table, so its filters act on the rows shown
        // here.
        this.logView = this.viewerPane.table;

        this.add(this.viewerPane.getSplitPane());

        this.refreshListener = new LogViewPanelRefreshListener(this);
        ScriptRegistry.addUpdateListener(this.refreshListener);

        this.filterPanel = new LogcatToolBar(this.logView, this.eventRegistry, this.context, this.tab);
        this.add(this.filterPanel, BorderLayout.WEST);

        tab.setStatusListener(GUI.statusPanel);

        // Points the tab back at this host; openNewLogView later reaches the new frame's host
        // through the tab's viewHost.
        tab.setViewHost(this);

        this.changeListener = new LogViewPanelShowCallback(this);

        this.eventRegistry.getParser().addRefreshable(this.changeListener);

        // Deferred to the event thread so the notifier runs after the constructor has returned.
        SwingUtilities.invokeLater(new LogViewPanelNotifier(this, tab));
    }

    /**
     * Reuses a table and toolbar that already exist instead of building new ones.
     */
    public LogPanel(SearchScope context, LogCatStore eventRegistry, LogView tab, LogCatWindow logView, LogcatToolBar filterPanel) {
        super(new BorderLayout());
        this.eventRegistry = eventRegistry;
        this.tab = tab;
        this.context = context;

        this.context = ProjectManager.getCurrentProject().getIndexDb();

        logView.findEnclosingContainer();

        // The detail panel wraps the passed table instead of creating one.
        this.viewerPane = new LogTableDetailPanel(tab, logView, this);

        this.logView = logView;

        this.add(this.viewerPane.getSplitPane());

        this.filterPanel = filterPanel;
        this.add(this.filterPanel, BorderLayout.WEST);

        this.refreshListener = new LogViewPanelRefreshListener(this);
        ScriptRegistry.addUpdateListener(this.refreshListener);

        tab.setStatusListener(GUI.statusPanel);

        tab.setViewHost(this);

        // Uses a restore callback instead of the show callback, and schedules no deferred
        // notifier.
        this.changeListener = new LogViewPanelRestoreCallback(this);
        this.eventRegistry.getParser().addRefreshable(this.changeListener);
    }

    public void release(boolean removeProvider) {
        // With removeProvider false, the saved view state under storageKey is kept.
        if (removeProvider) {
            GUI.instance.viewStates.remove(this.storageKey);
        }
        this.eventRegistry.removeView(this.tab);
        this.eventRegistry.removeRefreshable(this.changeListener);

        ScriptRegistry.removeUpdateListener(this.refreshListener);
    }

    @Override
    public void setText(String text) {

    }

    @Override
    public Component getComponent() {
        return this;
    }

    /**
     * Moves this view into a separate frame. The state is duplicated under a new id, the current
     * entry is disabled, and this panel stops listening to the model. Its tab goes, without
     * releasing the view from the store, and the existing table and toolbar are passed on, for
     * reuse by the second constructor, in a frame titled as the tab was.
     */
    public void openNewLogView() {
        GUI.instance.viewStates.duplicate(this.tab.tabId);
        GUI.instance.viewStates.setEnabled(this.storageKey, false);
        this.eventRegistry.removeRefreshable(this.changeListener);
        ScriptRegistry.removeUpdateListener(this.refreshListener);
        // The title is read before the tab is closed, because it is set on the new frame's host at
        // the end.
        String name = GUI.instance.mainTabs.getTabTitle(this.storageKey);
        GUI.instance.panelManager.components.remove(this.storageKey);
        GUI.closeTab(this);
        LogViewFrame.createFrame(this.context, this.eventRegistry, this.tab, this.tab.title, this.logView, this.filterPanel);
        this.tab.viewHost.setText(name);
    }

    public boolean hasEditorFocus() {
        // Focus counts if the table or the detail text area owns it. While the table is editing,
        // it also counts unless the active source editor owns focus. For example, editing with no
        // active editor gives true.
        boolean focus = this.logView.isFocusOwner();
        if (!focus && this.viewerPane != null)
            focus = this.viewerPane.textArea.isFocusOwner();
        if (!focus && this.logView.isEditing()) {
            SourceEditorPanel dbgTab = GUI.getActiveEditor();
            if (dbgTab == null || !dbgTab.isFocusOwner())
                focus = true;
        }
        return focus;
    }
}
