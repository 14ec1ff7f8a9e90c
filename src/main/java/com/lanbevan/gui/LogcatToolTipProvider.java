/*
 * Supplies tooltip text for a script log record at an index.
 */
package com.lanbevan.gui;

import com.lanbevan.script.ScriptLogCatRecord;

public interface LogcatToolTipProvider {
    public String getLogcatToolTip(ScriptLogCatRecord record, int index);
}
