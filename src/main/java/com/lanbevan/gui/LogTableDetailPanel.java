/*
 * Pairs the log table with a wrapping text area in a horizontal split pane. The text area shows
 * each message passed to onMessage and offers copy, search, highlight and source search from a
 * popup menu and from shortcut keys. Both constructors build the same layout: one creates its
 * LogCatWindow, the other wraps a given one and wires different listeners. reset opens the panel
 * and setActive closes it, balanced through openCount. While open, the table's setDetailPanel
 * holds this panel, and while closed it holds null.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

public class LogTableDetailPanel implements DetailPanel {
    JSplitPane splitPane = null;
    Component	container = null;
    LogCatWindow	table;
    JTextArea textArea = null;
    JScrollPane textScroll = null;
    LogCatStore	filter = null;
    /**
     * Count of outstanding opens: 1 if the panel starts open, 0 if closed. reset raises it and
     * setActive lowers it.
     */
    int openCount = 0;

    public LogTableDetailPanel(LogViewHost logView, SearchScope config, Component container){
        this.filter = logView.getParser();
        this.container = container;
        this.table = new LogCatWindow(logView, config);
        JScrollPane tablePane = new JScrollPane(table);
        textArea = new JTextArea();
        textArea.setWrapStyleWord(true);
        textScroll = new JScrollPane(textArea);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                tablePane,
                textScroll);
        // A weight of 0.98 gives nearly all extra width to the table when the split pane grows.
        splitPane.setResizeWeight(0.98);
        textArea.setLineWrap(true);
        // With the setting off, the text scroll is hidden, the divider is collapsed to zero width
        // and the table gets null, so the panel starts closed.
        if( false == AppSettings.logCatDetailPanel ){
            textScroll.setVisible(false);
            splitPane.setDividerSize(0);
            table.setDetailPanel(null);
        } else {
            openCount = 1;
            table.setDetailPanel(this);
        }
        JPopupMenu popMenu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem(GUI.getString("str_copy"));
        menuItem.addActionListener(new CopyItemListener(this));
        popMenu.add(menuItem);
        popMenu.addSeparator();
        menuItem = new JMenuItem(GUI.getString("str_search_logCat"));
        menuItem.addActionListener(new SearchLogCatListener(this));
        popMenu.add(menuItem);
        menuItem = new JMenuItem(GUI.getString("str_highlight"));
        menuItem.addActionListener(new HighlightListener(this));
        popMenu.add(menuItem);
        popMenu.addSeparator();
        menuItem = new JMenuItem(GUI.getString("menu_title_search_source_code"));
        menuItem.addActionListener(new SearchSourceListener(this));
        popMenu.add(menuItem);
        textArea.setComponentPopupMenu(popMenu);
        textArea.addKeyListener(new TextKeyListener(this));
        // getParent is the scroll pane's viewport after the table went into tablePane, so clicks
        // on viewport space the rows don't cover also reach mouseHandler.
        table.setupDropTarget(this.container);
        table.getParent().addMouseListener(table.mouseHandler);
    }

    /**
     * Wraps an existing LogCatWindow. Layout and starting state match the other constructor, but
     * the popup items and the key listener use a different set of listener classes.
     */
    public LogTableDetailPanel(LogViewHost logView, LogCatWindow model, Component container){
        this.filter = logView.getParser();
        this.container = container;
        this.table = model;
        JScrollPane tablePane = new JScrollPane(model);
        textArea = new JTextArea();
        textArea.setWrapStyleWord(true);
        textScroll = new JScrollPane(textArea);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                tablePane,
                textScroll);
        splitPane.setResizeWeight(0.98);
        textArea.setLineWrap(true);
        if( false == AppSettings.logCatDetailPanel ){
            textScroll.setVisible(false);
            splitPane.setDividerSize(0);
            model.setDetailPanel(null);
        } else {
            openCount = 1;
            model.setDetailPanel(this);
        }
        JPopupMenu popMenu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem(GUI.getString("str_copy"));
        menuItem.addActionListener(new CopyAltListener(this));
        popMenu.add(menuItem);
        popMenu.addSeparator();
        menuItem = new JMenuItem(GUI.getString("str_search_logCat"));
        menuItem.addActionListener(new SelectedTextFindListener(this, model));
        popMenu.add(menuItem);
        menuItem = new JMenuItem(GUI.getString("str_highlight"));
        menuItem.addActionListener(new SelectedTextCopyListener(this, model));
        popMenu.add(menuItem);
        popMenu.addSeparator();
        menuItem = new JMenuItem(GUI.getString("menu_title_search_source_code"));
        menuItem.addActionListener(new SelectedTextSearchListener(this, model));
        popMenu.add(menuItem);
        textArea.setComponentPopupMenu(popMenu);
        textArea.addKeyListener(new LogKeyListener(this, model));
        model.setupDropTarget(this.container);
        model.getParent().addMouseListener(model.mouseHandler);
    }

    public JSplitPane getSplitPane() {
        return splitPane;
    }

    /**
     * Each call raises openCount, and only the call that brings it to 1 opens the panel, so
     * repeats wait for setActive. Example: closed at 0, reset makes it 1 and opens; a second reset
     * makes it 2 and returns. Opening loads table.getRowAsText, sets a 2 px divider and places it
     * 200 px from the container's right edge.
     */
    @Override
    public void reset(){
        openCount++;
        if( openCount > 1 ){
            return;
        }
        splitPane.setDividerSize(2);
        textArea.setText(table.getRowAsText());
        textScroll.setVisible(true);
        Dimension size = this.container.getSize();
        textScroll.setSize(200, size.height);
        splitPane.setDividerLocation(size.width - 200);
        this.table.setDetailPanel(this);
    }

    /**
     * Lowers openCount and closes at zero, or at once when active is true, resetting the count to
     * 0. Example: at 2, setActive(false) leaves 1 and stays open, and a second call reaches 0 and
     * closes.
     */
    @Override
    public void setActive(boolean active) {
        openCount--;
        if( openCount <= 0 || active) {
            openCount = 0;
            splitPane.setDividerSize(0);
            textScroll.setVisible(false);
            this.table.setDetailPanel(null);
        }
    }

    /**
     * Runs a shortcut command on the text area's selection, which is null when nothing is
     * selected. It returns true for the four known commands, so the key listener consumes the
     * event, and false for any other.
     */
    boolean handleShortcut(String action){
        filter.getParser();
        switch(action){
            case "logcat_search_source_code":
                table.sendTextToDialog(textArea.getSelectedText(), true);
                return true;
            case "logcat_copy":
                textArea.copy();
                return true;
            case "logcat_search":
                LogcatSearchDialog.show(table, table.logView, textArea.getSelectedText(), false);
                return true;
            case "logcat_highlight":
                table.applySearch(textArea.getSelectedText(), false);
                return true;
        }
        return false;
    }

    /**
     * After setText the caret follows the inserted text. Setting both selection ends to 0 puts it
     * at the start with nothing selected.
     */
    @Override
    public void onMessage(String message) {
        textArea.setText(message);
        textArea.setSelectionStart(0);
        textArea.setSelectionEnd(0);
    }
}
