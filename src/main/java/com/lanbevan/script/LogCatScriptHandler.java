/*
 * Gives script code one public object for the log viewer: SQL and view queries, adding and
 * searching records, marks and highlights, views, selection, logcat start and stop, data
 * listeners, script registration and calls into other scripts. A call enters here and goes
 * straight to the same-named method in LogCatScriptHandlerImpl. This class holds no state of its
 * own beyond the dataProxy field. Register calls for tooltip and source-code handlers return an
 * object that the matching unregister call later takes. Byte-array parsing goes through the nested
 * DataProxy, reached as dataProxy.
 */
package com.lanbevan.script;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A public subclass that only forwards to LogCatScriptHandlerImpl. Every override calls super with
 * the same arguments, so the behaviour lives in the implementation. The method set here is what
 * script code can reach, so renaming or dropping an entry removes it from scripts.
 */
public class LogCatScriptHandler extends LogCatScriptHandlerImpl{

    /**
     * One DataProxy per handler, created with it, so scripts reach the data parsing helpers
     * through this field.
     */
    public DataProxy dataProxy=new DataProxy();

    /**
     * The int comes back unchanged from the implementation; nothing at this layer checks or
     * rewrites the condition string.
     */
    @Override
    public int runSql(String condition) {
        return super.runSql(condition);
    }

    @Override
    public ScriptLogCatRecord getLogByIndex(int iIndex) {
        return super.getLogByIndex(iIndex);
    }

    @Override
    public int addLogcatRecord(ScriptLogCatRecord logCatRecord) {
        return super.addLogcatRecord(logCatRecord);

    }

    /**
     * From Java, passing a bare null to addLogcatRecord matches both this list overload and the
     * single-record one, so it fails to compile; cast the null to pick an overload.
     */
    @Override
    public int addLogcatRecord(ArrayList<ScriptLogCatRecord> logCatRecordList) {
        return super.addLogcatRecord(logCatRecordList);
    }

    @Override
    public ArrayList<ScriptLogCatRecord> searchCurrentLogView(String strSearch, int iMaxLimit, boolean bSearchAsc) {
        return super.searchCurrentLogView(strSearch,iMaxLimit,bSearchAsc);
    }

    /**
     * Not an override; this overload fixes bSearchAsc to true.
     */
    public ArrayList<ScriptLogCatRecord> searchCurrentLogView(String strSearch, int iMaxLimit){
       // Calls super rather than this.searchCurrentLogView, so if a further subclass overrides the
       // three-argument method, this short form skips that override.
       return  super.searchCurrentLogView(strSearch,iMaxLimit,true);
    }

    @Override
    public void highlightKeywords(String strHighlight, boolean bRegex) {
        super.highlightKeywords(strHighlight, bRegex);
    }

    @Override
    public void setMark(String strColor, String strAlias, String condition) {
        super.setMark(strColor,strAlias,condition);
    }

    /**
     * The one-argument setMark goes to the implementation's own one-argument method, not through
     * the three-argument form above, so overriding one form here leaves the other unchanged.
     */
    @Override
    public void setMark(String strColor) {
        super.setMark(strColor);
    }

    @Override
    public void clearMark(String strColor) {
        super.clearMark(strColor);
    }


    @Override
    public void registScript(String strJsPath) {
        super.registScript(strJsPath);
    }

    @Override
    public void unregistScript(String strJsPath) {
        super.unregistScript(strJsPath);
    }

    @Override
    public void runRegistedScript(String s) {
        super.runRegistedScript(s);
    }

    /**
     * The returned object is the value to keep for later removal on the source-code path; see
     * unregistLogcatSourceCodeHandler.
     */
    @Override
    public Object registLogcatTooltipHandler(ScriptLogCatRecord.RecoardHandlerInterface handler) {
        return super.registLogcatTooltipHandler(handler);
    }

    /**
     * Removal takes the object the register call returned, as for a source-code handler.
     */
    @Override
    public void unregistLogcatTooltipHandler(Object handler) {
        super.unregistLogcatTooltipHandler(handler);
    }

    @Override
    public Object registLogcatSourceCodeHandler(ScriptLogCatRecord.RecoardHandlerInterface handler) {
        return super.registLogcatSourceCodeHandler(handler);
    }

    /**
     * Pass the object returned by registLogcatSourceCodeHandler, not the handler.
     */
    @Override
    public void unregistLogcatSourceCodeHandler(Object obj) {
        super.unregistLogcatSourceCodeHandler(obj);
    }


    @Override
    public String getLogCatViewId() {
        return super.getLogCatViewId();
    }

    @Override
    public int getMarkIndex(String strColor) {
        return super.getMarkIndex(strColor);
    }

    @Override
    public void setupViewBySearch(String strSearch, boolean title) {
        super.setupViewBySearch(strSearch,title);
    }

    @Override
    public String setupViewByCondition(String strView, String condition) {
        // Calls the implementation's two-argument overload directly, not this class's wider forms,
        // so overriding the wider forms in a subclass does not affect this one.
        return super.setupViewByCondition(strView,condition);
    }

    /**
     * Overloads widen step by step; all end in the implementation with the same view name and
     * condition.
     */
    @Override
    public String setupViewByCondition(String strView, String condition, String withPid) {
        return super.setupViewByCondition(strView,condition,withPid);
    }

    @Override
    public String setupViewByCondition(String strView, String condition, String withPid, boolean bLink, boolean bAnd) {
        return super.setupViewByCondition(strView,condition,withPid,bLink,bAnd);
    }

    @Override
    public void closeView(String logCatTagArray) {
        super.closeView(logCatTagArray);
    }

    @Override
    public void updateView(String logCatTagArray, String tagList, String conditionTagList, String tagOrderby) {
        super.updateView(logCatTagArray,tagList,conditionTagList,tagOrderby);
    }

    @Override
    public void refreshLogView(String logCatTagArray) {
        super.refreshLogView(logCatTagArray);
    }

    @Override
    public String getViewCondition(String logCatTagArray) {
        return super.getViewCondition(logCatTagArray);
    }

    public String getViewTitle(String logCatTagArray){
        return super.getViewTitle(logCatTagArray);
    }

    @Override
    public int setRemark(String strColor, String strRemark) {
        return  super.setRemark(strColor,strRemark);
    }



    @Override
    public Window getCurrentWindow() {
        return super.getCurrentWindow();
    }

    @Override
    public ArrayList<ScriptLogCatRecord> getSelectedRecords() {
        return super.getSelectedRecords();
    }

    @Override
    public String getLogcatSelectedText() {
        return super.getLogcatSelectedText();
    }

    /**
     * As with setMark, the two setSelect overloads forward separately to their own counterparts
     * rather than one calling the other.
     */
    @Override
    public void setSelect(int iIndex) {
        super.setSelect(iIndex);
    }

    @Override
    public void setSelect(int iIndex, boolean scroll) {
        super.setSelect(iIndex,scroll);
    }

    @Override
    public void syncLocation() {
        super.syncLocation();
    }

    @Override
    public void updateTable(int i) {
        super.updateTable(i);
    }

    @Override
    public void showLogcatLink(String str) {
        super.showLogcatLink(str);
    }

    @Override
    public String getProcessName(String strPid) {
        return super.getProcessName(strPid);
    }

    @Override
    public HashMap<String, String> getPIDProcessNameMap() {
        // The map passes between caller and implementation as the same reference in both the
        // getter and the setter; no copy is made at this layer.
        return super.getPIDProcessNameMap();
    }

    @Override
    public void setPIDProcessNameMap(HashMap<String, String> PIDProcessNameMap) {
        super.setPIDProcessNameMap(PIDProcessNameMap);
    }

    /**
     * The ResultSet is handed back exactly as the implementation returned it; this layer neither
     * reads it nor closes it.
     */
    @Override
    public ResultSet queryLogcat(String strSql) {
        return super.queryLogcat(strSql);
    }

    @Override
    public ResultSet queryCurrentLogView(String field, String condition) {
        return super.queryCurrentLogView(field,condition);
    }

    @Override
    public String getLocation(int index) {
        return super.getLocation(index);
    }

    /**
     * Unlike the index overload above, which returns a single string, this overload returns a list
     * of strings for the record.
     */
    @Override
    public ArrayList<String> getLocation(ScriptLogCatRecord record) {
        return super.getLocation(record);
    }

    @Override
    public void setLogcatFilter(String filter, boolean bShowAll) {
        super.setLogcatFilter(filter,bShowAll);
    }

    @Override
    public boolean isLogCatFilterEnable() {
        return super.isLogCatFilterEnable();
    }

    @Override
    public String getLogcatFilter() {
        return super.getLogcatFilter();
    }

    @Override
    public String getLogViewFilterCondition() {
        return super.getLogViewFilterCondition();
    }

    @Override
    public void startLogcat() {
        super.startLogcat();
    }

    @Override
    public void stopLogcat() {
        super.stopLogcat();
    }

    @Override
    public void addLogCatDataListener(LogCatDataListener listener) {
        super.addLogCatDataListener(listener);
    }

    @Override
    public void removeLogCatDataListener(LogCatDataListener listener) {
        super.removeLogCatDataListener(listener);
    }

    /**
     * The listener is an ActionListener, so a GroovyHandlerAction subclass fits here.
     */
    @Override
    public void callLogcatScript(String actionName, HashMap<String, Object> paras, ActionListener listener) {
        super.callLogcatScript(actionName,paras,listener);
    }

    /**
     * The declared return type is this public class, so the main handler offers script code the
     * same forwarding methods, including its own dataProxy field.
     */
    @Override
    public LogCatScriptHandler getMainLogCatHandler() {
        return super.getMainLogCatHandler();
    }

    /**
     * Re-exposes the Data helpers publicly through the dataProxy field. Each method forwards to
     * super unchanged, including argument order.
     */
    public static class DataProxy extends LogCatScriptHandlerImpl.Data{

        @Override
        public ArrayList<Long> parseDataArray(String strMsg, boolean bHex) {
            return super.parseDataArray(strMsg, bHex);
        }

        /**
         * read8Byte returns a primitive long, while the 4-byte and 2-byte reads return boxed
         * Integer and Short. These overrides must keep those return types exactly, since long is
         * primitive and Integer and Short are final.
         */
        @Override
        public long read8Byte(ArrayList<Long> dataArray, int even, boolean bBigSmall) {
            return super.read8Byte(dataArray, even, bBigSmall);
        }

        @Override
        public Integer read4Bypte(ArrayList<Long> dataArray, int even, boolean bBigSmall) {
            return super.read4Bypte(dataArray, even, bBigSmall);
        }

        @Override
        public Short read2Bypte(ArrayList<Long> dataArray, int even, boolean bBigSmall) {
            return super.read2Bypte(dataArray, even, bBigSmall);
        }
    }

    /**
     * The int argument is passed through without any check here.
     */
    @Override
    public String getBackgroundColor(int i) {
        return super.getBackgroundColor(i);
    }
}
