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
    /**
     * Interface used by FilterHelper for tag and pid counts and for the parser that owns the file
     * entries.
     */
    int lookupRowIndex(String fileIdList,
                       boolean checkSameFileOnly,
                       int lineNumber);

    void setTagFilter(String tagId);

    void updateCell(int row, int column, int idColumn, String value);

    boolean isRunning();

    void setPanelListener(TextListener listener);

    void setOwner(Window owner);

    Window getOwner();

    void setSearchText(String text);

    void setFilterText(String text);

    void setRowHandler(TabPanelHost parent);

    void applyFilter(SearchScope db);

    void applyNamedFilter(SearchScope db, String filterName, String textFilter);

    void setColumns(PairListener columns);

    PairListener getColumns();

    void setObserver(RowActionListener observer);

    int rowIdAt(int row);

    String getSearchText();

    String getFilterText();

    String getTagText();

    void setSearchState(LogCatWindow dialog);

    void refresh();

    DefaultTableModel getTableModel();

    ArrayList<LogFilter> getRecords(String keyword, int maxCount, boolean linear);

    LogCatWindow getSearchState();

    Component getComponent();

    /**
     * This store is flushed before file entries or tag counts are read for a selection dialog.
     */
    LogCatStore getParser();

    String getTitle();

    HashMap<String, Integer> getTagCounts();

    /**
     * Keys are display labels that may end in ":<pid>". FilterHelper keeps only the text after the
     * last colon.
     */
    HashMap<String, Integer> getPidCounts();
}
