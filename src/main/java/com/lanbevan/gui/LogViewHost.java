/*
 * Declares what a log view panel offers the rest of the GUI. It can search and delete rows by
 * condition, apply filters and update its title and status. It also takes listeners and gives
 * access to its table model, owner window, log window and log store. FilterHelper relies on
 * getParser, getTagCounts, getPidCounts and getLogWindow to build the choices it offers for filter
 * conditions.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.DefaultTableModel;

/**
 * Host of a log view: its table model, filters and underlying log store.
 */
public interface LogViewHost
{
    int findMatchingRow(String condition,
                        boolean backward,
                        int fromIndex);

    void setTitle(String title);

    void updateStatus(int totalCount, int selectedCount, int count, String interval);

    boolean isHidden();

    void setStatusListener(TextListener listener);

    void setOwner(Window owner);

    Window getOwner();

    void deleteMatching(String condition);

    void exportToFile(String path);

    void setViewHost(TabPanelHost parent);

    void applyFilter(SearchScope db);

    void applyNamedFilter(SearchScope db, String filterName, String textFilter);

    void setChangeListener(PairListener listener);

    PairListener getChangeListener();

    void setRowActionListener(RowActionListener observer);

    int rowOfLogIndex(int logIndex);

    String getRawFilter();

    String getTitle();

    String getDescription();

    void setLogWindow(LogCatWindow window);

    void clearAll();

    DefaultTableModel getTableModel();

    ArrayList<LogFilter> getRecords(String keyword, int maxCount, boolean linear);

    LogCatWindow getLogWindow();

    Component getComponent();

    /**
     * FilterHelper calls flush(true) on the returned store before reading tag counts or file
     * entries.
     */
    LogCatStore getParser();

    String getViewKey();

    HashMap<String, Integer> getTagCounts();

    HashMap<String, Integer> getPidCounts();
}
