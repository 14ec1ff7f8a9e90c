/*
 * Abstract Swing table model that shows log entries in seven text columns. Subclasses supply the
 * row count and the entry for each row. Reading a cell first runs the registered refreshers, then
 * builds the text from the entry, putting any visible remark in front of the message. Editing the
 * message cell works the other way: the text on either side of the unchanged message becomes the
 * entry's remark, which is written to the store and then onto the entry.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import com.lanbevan.gui.utils.TextUtils;

public abstract class LogTableModel extends DefaultTableModel {
    public LogTableModel(LogCatStore store) {
        super();
        this.store = store;
    }

    public abstract int getRowCount();

    public int getColumnCount() {
        return 7;
    }

    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "Index";
            case 1:
                return "Time";
            case 2:
                return "Type";
            case 3:
                return "Pid";
            case 4:
                return "Tid";
            case 5:
                return "Tag";
            case 6:
                return "Msg";
            default:
                return "";
        }
    }

    /**
     * Adding a refresher sets refreshPending, so each later getValueAt calls every registered
     * refresher before it reads the entry.
     */
    public void addRefresher(Refreshable refreshable) {
        refreshers.add(refreshable);
        refreshPending = true;
    }

    public void removeRefresher(Refreshable refreshable) {
        refreshers.remove(refreshable);
        // The flag stays set while any refresher remains, and is cleared only when the last one is
        // removed.
        refreshPending = refreshers.size() > 0;
    }

    public Class<?> getColumnClass(int column) {
        return String.class;
    }

    public boolean isCellEditable(int row, int column) {
        return true;
    }

    public abstract LogFilter getEntry(int row);

    public Object getValueAt(int row, int column) {
        if (refreshPending) {
            // Refreshers run from last-added to first on every cell read while the flag is set;
            // only addRefresher and removeRefresher change the flag.
            for (int i = refreshers.size() - 1; i >= 0; i--) {
                refreshers.get(i).refresh();
            }
        }
        LogFilter entry = getEntry(row);
        // A row with no entry shows as an empty cell instead of failing.
        if (entry == null) return "";
        switch (column) {
            case 0:
                return String.valueOf(entry.index);
            case 1:
                return entry.formatTime();
            case 2:
                return entry.type;
            case 3:
                return entry.pid;
            case 4:
                return entry.tid;
            case 5:
                return entry.tag;
            case 6:
                String msg = entry.message;
                // Remarks that start with "hint:" are hidden. Otherwise remark "check" with
                // message "boot" shows "check; boot", while "check\n" shows "check\nboot" with no
                // separator.
                if (entry.remark != null && !entry.remark.isEmpty() && !entry.remark.startsWith("hint:")) {
                    if (entry.remark.endsWith("\n")) msg = entry.remark + entry.message;
                    else msg = entry.remark + "; " + entry.message;
                }
                return msg;
            default:
                return "";
        }
    }

    /**
     * Only the Msg column is saved, and only when quick-edit of comments is on in AppSettings;
     * edits to any other cell are dropped.
     */
    public void setValueAt(Object value, int row, int column) {
        if (column != 6) {
            return;
        }
        if (!AppSettings.logCatQuickEditComment) {
            return;
        }
        String str_value = (String) value;
        LogFilter inte = getEntry(row);
        if (!str_value.equals(inte.message)) {
            String remark = null;
            // The remark is whatever was typed before the message: "note;boot" with message "boot"
            // leaves "note;", which is passed through trimEndKeepNewline before one trailing ";"
            // is removed.
            if (str_value.endsWith(inte.message)) {
                remark = str_value.substring(0, str_value.length() - inte.message.length());
                remark = TextUtils.trimEndKeepNewline(remark);
                if (remark.endsWith(";")) {
                    remark = remark.substring(0, remark.length() - 1);
                }
            } else if (str_value.startsWith(inte.message)) {
                remark = str_value.substring(inte.message.length());
                remark = TextUtils.trimStartKeepNewline(remark);
                if (remark.startsWith(";")) {
                    remark = remark.substring(1);
                }
            } else {
                // If the message itself was changed, the edit is ignored.
                return;
            }
            // An empty remark is only saved when it replaces an existing one.
            if (remark.isEmpty() && (inte.remark == null || inte.remark.isEmpty())) {
                return;
            }
            store.updateRemark(remark, inte.index);
            inte.remark = remark;
        } else if (inte.remark != null && !inte.remark.isEmpty()) {
            inte.remark = null;
            store.updateRemark(null, inte.index);
        }
    }

    @Override
    public void addTableModelListener(TableModelListener listener) {
        super.addTableModelListener(listener);
    }

    @Override
    public void removeTableModelListener(TableModelListener listener) {
        super.removeTableModelListener(listener);
    }

    final LogCatStore store;

    boolean refreshPending = false;
    ArrayList<Refreshable> refreshers = new ArrayList();
}
