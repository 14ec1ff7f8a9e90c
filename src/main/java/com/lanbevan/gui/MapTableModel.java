/*
 * Exposes a string-keyed map as three table columns: the key, its mapped value, and a check flag.
 * The flags live in a separate map, so the model never writes to the source map. Row order is
 * fixed from the map's key set when the model is built, so keys added later get no row, although
 * exportChecked walks the live map. Listener registration does nothing, so tables are not notified
 * of changes made through setAllChecked or setChecked.
 */
package com.lanbevan.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Table model showing map entries with a check column.
 */
public class MapTableModel<T> implements TableModel
{
    HashMap<String, T> data;
    HashMap<String, Boolean> checkedStates;
    /**
     * Maps a row index to its key, as a snapshot of the data keys in HashMap iteration order,
     * which is unspecified.
     */
    List<String> rowKeys;
    String[] columnNames;
    private static int COLUMN_NAME = 0;
    private static int COLUMN_VALUE = 1;
    private static int COLUMN_CHECKED = 2;
    private static int COLUMN_COUNT = 3;

    public MapTableModel(HashMap<String, T> data, String[] columnNames)
    {
        this.data = data;
        this.columnNames = columnNames;
        this.checkedStates = new HashMap<String, Boolean>();
        this.rowKeys = new ArrayList<String>();
        this.rowKeys.addAll(data.keySet());
    }

    @Override
    public int getRowCount()
    {
        return this.rowKeys.size();
    }

    @Override
    public int getColumnCount()
    {
        return COLUMN_COUNT;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        // Falls back to an empty header when fewer than three column names are supplied.
        if(columnIndex < this.columnNames.length)
        {
            return this.columnNames[columnIndex];
        }
        return "";
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        if(columnIndex == COLUMN_NAME)
        {
            return String.class;
        }
        if(columnIndex == COLUMN_VALUE)
        {
            // The value column is declared Integer whatever T is, and a JTable picks the column's
            // renderer and editor from this class.
            return Integer.class;
        }
        if(columnIndex == COLUMN_CHECKED)
        {
            return Boolean.class;
        }
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Every cell reports itself editable, but setValueAt stores only the check column, so
        // edits to the other columns are dropped.
        return true;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        String key = this.rowKeys.get(rowIndex);
        if(columnIndex == COLUMN_NAME)
        {
            return key;
        }
        if(columnIndex == COLUMN_VALUE)
        {
            return this.data.get(key);
        }
        if(columnIndex == COLUMN_CHECKED)
        {
            if(this.checkedStates.containsKey(key))
            {
                return this.checkedStates.get(key);
            }
            // A key that has never been checked or cleared reads as false.
            return new Boolean(false);
        }

        return "";
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        if(columnIndex == COLUMN_CHECKED)
        {
            String key = this.rowKeys.get(rowIndex);
            // The cast requires the editor to supply a Boolean for this column.
            this.checkedStates.put(key, (Boolean)value);
        }
    }

    @Override
    public void addTableModelListener(TableModelListener listener)
    {
    }

    @Override
    public void removeTableModelListener(TableModelListener listener)
    {
    }

    public void setAllChecked(boolean checked)
    {
        for(String key : this.rowKeys)
        {
            this.checkedStates.put(key, checked);
        }
    }

    public void setChecked(String key, boolean checked)
    {
        this.checkedStates.put(key, checked);
    }

    public void exportChecked(HashMap<String, Boolean> list)
    {
        list.clear();
        for(Map.Entry<String, T> item : this.data.entrySet())
        {
            // Iterates the live data map rather than rowKeys, and keys with no stored flag export
            // as false. Example: data {a, b} with only a checked true gives {a=true, b=false}.
            if(this.checkedStates.get(item.getKey()) != null)
            {
                list.put(item.getKey(), this.checkedStates.get(item.getKey()));
            }
            else
            {
                list.put(item.getKey(), false);
            }
        }
    }
}
