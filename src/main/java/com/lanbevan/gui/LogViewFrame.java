/*
 * Hosts a log view in its own top-level frame, with the detail table in the centre, a filter
 * toolbar on the west side and a status bar at the bottom. One constructor builds a fresh detail
 * panel and toolbar; the other adopts a log source and toolbar handed in. Both register a script
 * update listener and a refreshable with the main store's parser; close and reopenWindow remove
 * the script listener and call removeRefreshable on the main store, and reopenWindow also hands
 * the view back. A static instance holds the single bookmarks frame that showBookmarks creates
 * once and then reuses.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import com.lanbevan.gui.ui.ProjectAwareFrame;
import com.lanbevan.gui.utils.SystemUtils;

public class LogViewFrame extends ProjectAwareFrame implements TabPanelHost {
    public LogTableDetailPanel content = null;
    LogCatWindow logSource = null;

    SearchScope settings;
    LogCatStore mainWindow;
    LogcatToolBar filterPanel = null;
    StatusBarPanel statusBar = null;
    LogView logView = null;

    Refreshable2 viewListener = null;


    /**
     * The bookmarks frame, set by showBookmarks and cleared when that frame closes or is handed
     * back.
     */
    static LogViewFrame instance = null;
    ActionListener hotkeyListener = null;

    public LogViewFrame(SearchScope settings,
                        LogCatStore main,
                        LogView logView) {
        this.mainWindow = main;
        this.logView = logView;
        this.settings = settings;
        // The settings argument is overwritten here, so the panel and toolbar receive the current
        // project's index database.
        this.settings = ProjectManager.getCurrentProject().getIndexDb();
        content = new LogTableDetailPanel(this.logView, this.settings, this.getContentPane());
        logSource = content.table;
        add(content.getSplitPane());
        filterPanel = new LogcatToolBar(logSource, mainWindow, this.settings, this.logView);

        add(filterPanel, "West");

        statusBar = new StatusBarPanel(true, this);
        add(statusBar, "South");
        logView.setStatusListener(statusBar);
        logView.setViewHost(this);

        hotkeyListener = new LogViewScriptUpdateListener(this);
        ScriptRegistry.addUpdateListener(hotkeyListener);

        this.addWindowListener(new LogViewWindowListener(this));

        viewListener = new LogViewCloseCallback(this);

        main.getParser().addRefreshable(viewListener);
    }

    public LogViewFrame(SearchScope settings,
                        LogCatStore mainWindow,
                        LogView logView,
                        LogCatWindow logCatWindow,
                        LogcatToolBar filterPanel) {
        this.mainWindow = mainWindow;
        this.logView = logView;
        this.settings = settings;
        this.settings = ProjectManager.getCurrentProject().getIndexDb();

        content = new LogTableDetailPanel(logView, logCatWindow, this);
        logSource = logCatWindow;
        add(content.getSplitPane());

        this.filterPanel = filterPanel;

        add(this.filterPanel, "West");

        statusBar = new StatusBarPanel(true, this);
        add(statusBar, "South");
        logView.setStatusListener(statusBar);
        logView.setViewHost(this);

        hotkeyListener = new LogViewScriptUpdateListener(this);
        ScriptRegistry.addUpdateListener(hotkeyListener);

        this.addWindowListener(new LogViewCloseWindowListener(this));

        viewListener = new LogViewDismissCallback(this);

        mainWindow.getParser().addRefreshable(viewListener);
    }

    public void close() {
        ScriptRegistry.removeUpdateListener(hotkeyListener);

        mainWindow.removeView(logView);
        mainWindow.removeRefreshable(viewListener);
        // Only the bookmarks frame clears the shared reference, so closing any other frame leaves
        // it alone.
        if (this == LogViewFrame.instance)
            LogViewFrame.instance = null;
        dispose();
    }

    // closes the frame and hands the view back to the main window
    public void reopenWindow() {
        // The bookmarks frame is recognised by its log view; handing it back clears the reference
        // and the view's dirty flag, so a later showBookmarks builds a new frame.
        if (LogViewFrame.instance != null && LogViewFrame.instance.logView == this.logView) {
            LogViewFrame.instance = null;
            logView.dirty = false;
        }
        ScriptRegistry.removeUpdateListener(hotkeyListener);
        mainWindow.removeRefreshable(viewListener);
        dispose();
        // The view loses this frame as its owner before the main store re-hosts it with the same
        // settings, title, log source and toolbar.
        logView.setOwner((Window) null);
        mainWindow.restoreView(logView,
                settings,
                this.getTitle(),
                logSource,
                filterPanel);
        return;
    }

    public static LogViewFrame createWindow(SearchScope settings,
                                        LogCatStore mainWindow,
                                        LogView logView,
                                        String tag,
                                        boolean atBottom) {
        LogViewFrame view = new LogViewFrame(settings, mainWindow, logView);
        logView.setOwner((Window) view);
        // Example: a 40-character tag becomes its first 32 characters plus "~"; an empty tag shows
        // as "~" in the frame title while the view's own title stays empty.
        if (tag.length() > 32) {
            tag = tag.substring(0, 32) + "~";
        }
        if (tag.isEmpty()) {
            tag = "~";
            logView.setTitle("");
        } else {
            logView.setTitle(tag);
        }
        String title;
        // With main title "device", view id 3 and tag "Main", the title is "device:3:Main"; a main
        // title over 16 characters is cut to 16 plus "~".
        if (!mainWindow.title.isEmpty()) {
            String prefix = mainWindow.title;
            if (prefix.length() > 16) {
                prefix = prefix.substring(0, 16) + "~";
            }
            title = prefix + ":" + logView.viewId + ":" + tag;
        } else {
            title = logView.viewId + ":" + tag;
        }
        view.setTitle(title);
        java.awt.Dimension size = SystemUtils.getScreenSize2();
        view.setBackground(java.awt.Color.lightGray);
        // At the bottom, the frame spans the full width of the lower half of the screen; otherwise
        // it sits 20 pixels in from the left in the upper half and is passed to GUI.trackWindow.
        if (atBottom) {
            view.setSize(size.width, size.height / 2);
            view.setLocation(0, size.height / 2);
        } else {
            view.setSize(size.width - 20, size.height / 2);
            view.setLocation(20, 0);
            GUI.trackWindow(view);
        }
        try {
            // The resource is looked up relative to the GUI instance's class; a read failure is
            // printed and the frame opens without these icons.
            java.net.URL logIcon = GUI.instance.getClass().getResource("images/logview32.png");
            ArrayList<java.awt.Image> icons = new ArrayList<>();
            icons.add(ImageIO.read(logIcon));
            icons.add(ImageIO.read(logIcon));
            view.setIconImages(icons);
        } catch(IOException ex) {
            ex.printStackTrace();
        }
        view.setExtendedState(java.awt.Frame.MAXIMIZED_HORIZ);
        view.setVisible(true);
        return view;
    }

    /**
     * Unlike createWindow, the view gets the tag before the empty check, so only the frame title
     * shows "~"; the view is marked hidden, the frame is not tracked and nothing is returned.
     */
    public static void createFrame(SearchScope settings,
                                                      LogCatStore mainWindow,
                                                      LogView logView,
                                                      String tag,
                                                      LogCatWindow logSource,
                                                      LogcatToolBar toolBar) {
        LogViewFrame view = new LogViewFrame(settings, mainWindow, logView, logSource, toolBar);
        logView.setOwner((Window) view);
        logView.setTitle(tag);
        logView.hidden = true;
        if (tag.isEmpty()) {
            tag = "~";
        }
        view.setTitle(tag);

        java.awt.Dimension size = SystemUtils.getScreenSize2();
        view.setSize(size.width - 20, size.height / 2);
        view.setBackground(java.awt.Color.lightGray);
        view.setLocation(20, 0);

        try {
            java.net.URL logIcon = GUI.instance.getClass().getResource("images/logview32.png");
            ArrayList<java.awt.Image> icons = new ArrayList<>();
            icons.add(ImageIO.read(logIcon));
            icons.add(ImageIO.read(logIcon));
            view.setIconImages(icons);
        } catch(IOException ex) {
            ex.printStackTrace();
        }
        view.setExtendedState(java.awt.Frame.MAXIMIZED_HORIZ);
        view.setVisible(true);

        return;
    }

    static void showBookmarks(SearchScope setting,
                              LogCatStore main,
                              boolean atBottom) {
        // The first call creates a dirty view for the bookmark query and a frame for it; later
        // calls only resize the existing frame to full width and half the screen height and show
        // it again, without moving it.
        if (instance == null) {
            LogView logView = main.createView(LogCatWindow.bookmarkQuery,
                    GUI.getString("str_title_bookmarks"), "index", true);
            logView.dirty = true;

            instance = createWindow(setting,
                    main,
                    logView,
                    GUI.getString("str_title_bookmarks"), atBottom);
            instance.logSource.showProcessNameSelected = true;
        } else {
            java.awt.Dimension size = SystemUtils.getScreenSize2();
            instance.setSize(size.width, size.height / 2);
            instance.setVisible(true);
        }
    }

    /**
     * An empty tag shows as "~", as in createWindow.
     */
    @Override
    public void setText(String tag) {
        if (tag.isEmpty())
            tag = "~";
        this.setTitle(tag);
    }

    @Override
    public Component getComponent() {
        return this;
    }
}
