/*
 * Tells listeners which log entries were added or changed, as a start index and a count.
 */
package com.lanbevan.script;

public interface LogCatDataListener {
    void onAddLog(int iIndexStart,int size);
    void onLogChange(int iIndexStart,int size);
}
