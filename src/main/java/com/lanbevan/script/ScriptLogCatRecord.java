/*
 * Mutable record with public fields: a Timestamp that starts null, strings that start empty, index
 * and bmk at zero, and a filter flag.
 */
package com.lanbevan.script;

import java.sql.Timestamp;

public class ScriptLogCatRecord {
    public Timestamp dateTime = null;
    public String strPid = "";
    public String strTid = "";
    public String strType = "";
    public String strTag = "";
    public int index = 0;
    public String strMsg = "";
    public int bmk = 0;
    public String rmk = "";
    public boolean bShowWhenFilter = false;

    /**
     * Lets a caller process one record with an index and return any result.
     */
    public interface RecoardHandlerInterface {
        Object handleRecord(ScriptLogCatRecord record,int index);
    }

}
