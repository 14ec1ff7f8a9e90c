/*
 * Gives Groovy scripts one object through which they reach a log store, the log window showing one
 * of its views, the toolbar, and a shared parser for byte dumps. setupLogcatScriptHandler must run
 * first, since nearly every method goes through the fields it sets. Queries and updates go to the
 * store's SQL; selection, highlighting and bookmarks go to the window. Derived views are named by
 * the "parserId:viewId" strings that setupViewByCondition returns, which closeView, updateView and
 * the other view methods then look up in the store.
 */
package com.lanbevan.script;

import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.BookmarkColorDialog;
import com.lanbevan.gui.EmbeddedPanel;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.LogCatStore;
import com.lanbevan.gui.LogCatWindow;
import com.lanbevan.gui.LogFilter;
import com.lanbevan.gui.LogTableModel;
import com.lanbevan.gui.LogView;
import com.lanbevan.gui.LogViewFrame;
import com.lanbevan.gui.LogcatToolBar;
import com.lanbevan.gui.LogcatToolTipProvider;
import com.lanbevan.gui.Marker;
import com.lanbevan.gui.Script;
import com.lanbevan.gui.ScriptRegistry;
import com.lanbevan.gui.SortableLogEntry;
import com.lanbevan.gui.ui.MessageOverlay;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.PatternSyntaxException;

/**
 * 
 * for script
 *
 */
public class LogCatScriptHandlerImpl extends GroovyBinder {
	/**
	 * These four references stay null until setupLogcatScriptHandler runs, and any call that
	 * dereferences one of them before then throws NullPointerException.
	 */
	LogCatStore				mLogCat				= null;
	LogCatWindow				mLogcatTable		= null;
	LogcatToolBar			mLogCatToolbar		= null;
	Script				mScriptRecord		= null;

	/**
	 * Static, so every handler instance exposes the same Data parser through its public data
	 * field.
	 */
	private static Data _data = new Data();
	public Data  data = _data;

	public void setupLogcatScriptHandler(LogCatStore _logcat, LogCatWindow mainLogCat, LogcatToolBar  logcatToolBar, Script  sRecord) {
		mLogCat = _logcat;
		mLogcatTable = mainLogCat;
		mScriptRecord = sRecord;
		mLogCatToolbar = logcatToolBar;
	}
	
	public  int  runSql(String sql){
		return mLogCat.executeUpdate(sql);
	}
	
	
	/**
	 * Returns null when the store has no entry for recId, so scripts must check before using the
	 * record.
	 */
	public ScriptLogCatRecord getLogByIndex(int recId){
		LogFilter  entry = mLogCat.getEntry(recId); 
		if ( entry == null) 
			return null;
		
		return entry.toRecord();
	}
	
	
	public int  addLogcatRecord(ScriptLogCatRecord rec){
		LogFilter  entry = mLogCat.newEntry();
		entry.fromRecord(rec);
		return mLogCat.appendEntry(entry);  
	}
	
	/**
	 * Converts every record first and appends them in one appendEntries call, returning whatever
	 * count or id the store reports for the batch.
	 */
	public int  addLogcatRecord(ArrayList<ScriptLogCatRecord>  records){
		ArrayList<LogFilter>  entries = new ArrayList<LogFilter>(); 
		        
		for (ScriptLogCatRecord rec : records) {
			LogFilter  entry = mLogCat.newEntry();
			entry.fromRecord(rec);
			entries.add(entry);
		}
		  		           
		return mLogCat.appendEntries(entries);
		
	}

	
	/**
	 * Searches whatever view the window currently shows, which is either the full store or a
	 * derived view, and copies each match into a script record.
	 */
	public ArrayList<ScriptLogCatRecord>  searchCurrentLogView(String filter, int limit, boolean  caseSensitive){
		ArrayList<ScriptLogCatRecord>  result = null;
		ArrayList<LogFilter>  all =  mLogcatTable.logView.getRecords(filter,limit,caseSensitive);
		result = new ArrayList<ScriptLogCatRecord>();
		for (LogFilter entry : all) {
			ScriptLogCatRecord  rcd = entry.toRecord();
			result.add(rcd);
		}
			
		return result;
	}
	
	public void  highlightKeywords(String  keywords, boolean highlightType){
		
		mLogcatTable.applySearch(keywords, highlightType);
	}
	
	public void  setMark(String source,   String name, String color) {
		
		mLogcatTable.setBookmarkColor (source, name, color);
	}

	public void  setMark(String source) {
		
		mLogcatTable.markBookmark (source);
	}
	
	public void  clearMark(String source) {
		
		mLogcatTable.clearBookmark (source);
	}
	
	
	public void registScript(String sourceCode){
		ScriptRegistry.loadScriptFile(sourceCode);
	}
	
	public void unregistScript(String name){
		ScriptRegistry.removeScriptsFor (name);
	}
	
	public void  runRegistedScript(String  name) {
		ScriptRegistry.runScriptsFor (name, mLogCat,mLogcatTable,mLogCatToolbar);
	}
	
	
	/**
	 * The returned provider object is the handle a script must keep and pass back to
	 * unregistLogcatTooltipHandler. The handler's result is cast to String, so a handler returning
	 * any other type fails with ClassCastException when a tooltip is requested.
	 */
	public Object registLogcatTooltipHandler( final ScriptLogCatRecord.RecoardHandlerInterface  handler){
		LogcatToolTipProvider  tooltipProvider = new LogcatToolTipProvider(){
			public String getLogcatToolTip(ScriptLogCatRecord  rcd,int  colId){
				return (String)handler.handleRecord(rcd, colId);
			}
			
		} ;
		LogCatWindow.addTooltipProvider (tooltipProvider);
		return  tooltipProvider;
	}
	
	
	public  void unregistLogcatTooltipHandler(Object  tooltipProvider){
		LogCatWindow.removeTooltipProvider ((LogcatToolTipProvider)tooltipProvider);
		
	}
	
	
	/**
	 * Like the tooltip hook, except the handler is always called with column -1 so it can tell
	 * this use apart from a tooltip call. The returned Marker is the token for
	 * unregistLogcatSourceCodeHandler.
	 */
	public Object registLogcatSourceCodeHandler( final ScriptLogCatRecord.RecoardHandlerInterface  handler){
		Marker  colorProvider = new Marker(){
			public  String  getSourceCode(ScriptLogCatRecord  rec){
        		String color = (String)handler.handleRecord(rec, -1);
        		return color;
        	}
		};
		LogCatWindow.addColorProvider (colorProvider);
		return  colorProvider;
	}
	
	
	public  void unregistLogcatSourceCodeHandler(Object  colorProvider){
		LogCatWindow.removeColorProvider ((Marker)colorProvider);
		
	}
	
  public String   getLogCatViewId(){
	  return mLogcatTable.logView.getViewKey();
  }
  
  /**
   * Looks up the bookmark for a colour name, creating it when absent, and returns its numeric id.
   */
  public  int  getMarkIndex(String colorName) {
	  return  (new BookmarkColorDialog()).findOrAddBookmark (colorName, null).getId();
  }

	public  void setupViewBySearch(String masterViewId,boolean reuseWindow){
		
		String searchString =	masterViewId;
		mLogcatTable.openFilteredLog(masterViewId, searchString, reuseWindow, true, false);
	}
	
	/**
	 * Always asks for a new log (forceNewLog true). The returned string joins the parser id and
	 * view id with a colon, for example "3:7", and is the key the other view methods accept.
	 */
	public  String  setupViewByCondition(String masterViewId,
			                         String condition){
		
		LogView   viewParser = (LogView) mLogCat.applyFilter(mLogcatTable.owner,condition, masterViewId,
					"index", true, mLogcatTable.getSelectedPid(),
					mLogcatTable.logView);
		
		return viewParser.getParser().getId()+":"+String.valueOf(viewParser.viewId);
		
	}
	
	public  String  setupViewByCondition(String masterViewId, 
			                                   String condition,
			                                   String filter){
		return setupViewByCondition(masterViewId, condition, filter,true,false);
	}
	
	/**
	 * With sameResult set and the window showing a derived view rather than the store itself, the
	 * new condition is merged with that view's filter, so the new view narrows the current one.
	 * The optional filter is then highlighted as a search in the new view's window.
	 */
	public  String  setupViewByCondition(String masterViewId, 
                                               String condition,
                                               String filter,
                                               boolean forceNewLog,
                                               boolean sameResult){
		if (sameResult && mLogcatTable.logView != mLogCat) {
			condition = ((LogView)mLogcatTable.logView).combineFilter(condition);
		}
		
		LogView   viewParser = (LogView) mLogCat.applyFilter(mLogcatTable.owner,condition, masterViewId,
					"index", forceNewLog, mLogcatTable.getSelectedPid(),
					mLogcatTable.logView);
		if (filter != null) {
			viewParser.getLogWindow().applySearch(filter,false);
		}
		return viewParser.getParser().getId()+":"+String.valueOf(viewParser.viewId);
		
	}

	
	/**
	 * The view is only looked up and closed when focusExistingView returns false. Even then, a
	 * view whose enclosing window is not a LogViewFrame, or an unknown id, is left untouched.
	 */
	public void closeView(String logViewId) {
		if (! GUI.instance.panelManager.focusExistingView(mLogCat, logViewId)) {
			LogView logView = mLogCat.getView(logViewId);
			if(logView == null)
				return;
			
			Window w = WindowUtils.findWindow((Component) logView.getLogWindow());
			if (w != null && w instanceof LogViewFrame) {
				((LogViewFrame) w).close();
			}
		}
	}
	
	public  void  updateView(String viewId,String filter,String searchStr,String color) {
		
		LogView  logView =  mLogCat.getView (viewId);
		if (logView != null){
			logView.updateFilter (filter,searchStr,color);
		}
	}
	
	/**
	 * Re-runs the view's stored filter against its window's owner, for example after rows were
	 * added or changed. Unknown ids are ignored.
	 */
	public  void  refreshLogView(String viewId) {
			LogView  logView =  mLogCat.getView (viewId);
			if (logView != null){
				logView.reapplyFilter (logView.getLogWindow().owner);
			}
	}
	
	public  String getViewCondition(String viewId) {
		LogView  logView =  mLogCat.getView (viewId);
		if (logView != null)
			return logView .getRawFilter();
		
		return null;
	}
	
	public  String getViewTitle(String viewId) {
		LogView  logView =  mLogCat.getView (viewId);
		if (logView != null)
			return logView.getTitle();
		
		return null;
	}
	
	public void  showLogViewToast (String  viewId, String msg, int delayinMsec) {
		LogView  logView=  mLogCat.getView (viewId);
		if (logView != null){	
			MessageOverlay.showMessageFor(
		        logView.getLogWindow(), msg, delayinMsec,true,null);
		}
	}
	
	
	public LogCatStore  _getLogCat(){
		return mLogCat;
	}
	
	/**
	 * The condition is wrapped in a select of record ids, so the update touches exactly the rows
	 * that condition matches. The return value is runSql's result.
	 */
	public int setRemark(String condition, String remark) {
		// quotes in the remark are doubled so it stays one SQL string literal
		String escaped = remark == null ? null : remark.replace("'", "''");
		return runSql("update t_logcat set rmk='"+escaped+"' where recid in ("+(LogCatStore.buildSelect("recid", condition))+")");
	}
	
	@Override
	public Window getCurrentWindow() {
		return WindowUtils.findWindow((Component) mLogcatTable);
		
	}
	
	/**
	 * Maps each selected table row to its entry through the table model; rows with no entry are
	 * skipped, so the list may be shorter than the selection.
	 */
	public ArrayList<ScriptLogCatRecord> getSelectedRecords() {
		ArrayList<ScriptLogCatRecord> result = new ArrayList<ScriptLogCatRecord>();
		int[] rows = mLogcatTable.getSelectedRows();
		LogTableModel model = (LogTableModel)mLogcatTable.getModel();
		LogFilter entry;
		for (int row : rows) {
			entry = model.getEntry(row);
			if (entry != null)
				result.add(entry.toRecord());
		}

		return result;
	}
	
	public String getLogcatSelectedText(){
		return  mLogcatTable.getSelectedText(false);
	}
	
	public void setSelect(int rec) {
		setSelect(rec, true);
	}
	
	/**
	 * rowOfLogIndex is treated as one-based here, since both the selection and the scroll use
	 * index-1. For example, a record mapped to row 5 selects table row 4.
	 */
	public void setSelect(int rec,boolean scrollToVisible){
		int index = mLogcatTable.logView.rowOfLogIndex(rec); 
		mLogcatTable.changeSelection(index-1, 0, false,false);
		if (scrollToVisible)
			mLogcatTable.scrollToRow (index-1);
	}
	
	public void syncLocation() {
		mLogcatTable.syncLocation();
	}
	
	/**
	 * rowId is one-based, as in setSelect, so rowId 1 refreshes table row 0.
	 */
	public void updateTable(int rowId){
		mLogcatTable.refreshRow(rowId-1);
	}
	
	public void showLogcatLink(String linkStr){		
		GUI.openLink("<logcat:#"+mLogCat.getParser().getId()+":"+linkStr+">", false);
	}
	
	public String getProcessName(String pid) {
		return mLogCat.getParser().processNames.get(pid);
	}

	public HashMap<String, String> getPIDProcessNameMap() {
		return mLogCat.getParser().processNames;
	}

	public void setPIDProcessNameMap(HashMap<String, String> map) {
		mLogCat.setProcessNames(map);
	}
	
	public ResultSet queryLogcat(String  sql) {
		return 	mLogCat.executeQuery(sql);
	}
	
	  /**
	   * When the window shows the store itself, a plain select over the log table is built; for a
	   * derived view the view builds a query that also applies its own filter.
	   */
	  public  ResultSet queryCurrentLogView(String fields, String condition) {
		  String   sql = "";
		  if (mLogcatTable.logView == this.mLogCat) {
			  sql = LogCatStore.buildSelect(fields, condition);
		  } else{
			  sql = ((LogView)this.mLogcatTable.logView).buildViewQuery(fields,condition);
		  }
		  return this.mLogCat.executeQuery(sql);
	}

	/**
	 * Returns the toString of the whole location list, or null when the store finds none. A
	 * missing record makes getEntry return null and this call throw.
	 */
	public String  getLocation(int logRecId){
		ScriptLogCatRecord  logRecord = mLogCat.getEntry(logRecId).toRecord();
		
		ArrayList<SortableLogEntry>  result =  
			mLogCat.buildFromMessage (logRecord.strTag,logRecord.strType,
					logRecord.strMsg, mLogcatTable.owner);
		
		if (result != null)
			return result.toString();
		
		return null;
	}
	
	/**
	 * Unlike the int overload, this returns an empty list rather than null when no locations are
	 * found.
	 */
	public ArrayList<String>  getLocation (ScriptLogCatRecord logRecord) {
		ArrayList<String> strings = new ArrayList<String>();
		ArrayList<SortableLogEntry>  result =  
				mLogCat.buildFromMessage (logRecord.strTag,logRecord.strType,
						logRecord.strMsg, mLogcatTable.owner);
		if (result != null) {
			for(SortableLogEntry se : result) {
				strings.add(se.toString());
			}
		}
		
		return strings;
	}
	
	/**
	 * A null filter stores an empty string and disables filtering whatever enable says; the
	 * resulting pair is then pushed to the parser so capture uses it.
	 */
	public void setLogcatFilter(String filter, boolean  enable){
		AppSettings.logcatCaptureFilterEnable = enable;
		if (filter == null) {
			AppSettings.logcatCaptureFilter = "";
			AppSettings.logcatCaptureFilterEnable = false;
		} else
			AppSettings.logcatCaptureFilter = filter;
		
		
	
		mLogCat.getParser().setFilter(AppSettings.logcatCaptureFilter,
				AppSettings.logcatCaptureFilterEnable);
	}
	
	public  boolean isLogCatFilterEnable(){
		return AppSettings.logcatCaptureFilterEnable;
	}
	
	public String getLogcatFilter(){
		return  AppSettings.logcatCaptureFilter;
	}
	
	public String getLogViewFilterCondition(){
		return  mLogcatTable.logView.getRawFilter();
	}
	
	public void startLogcat(){
	    mLogCatToolbar.startImportFile();	
	}
	
	public void stopLogcat(){
	    mLogCatToolbar.openLogDialog();	
	}
	
	public void addLogCatDataListener(LogCatDataListener l){
		mLogCat.addDataListener(l);
	}
	
	public void removeLogCatDataListener(LogCatDataListener l){
		mLogCat.removeDataListener(l);
	}

	public void callLogcatScript(String scriptName, HashMap<String,Object>  vars, ActionListener l) {
		mLogcatTable.runScripts(scriptName, vars, l);
	}

	/**
	 * Returns null when the store's main log window has no embedded panel.
	 */
	public  LogCatScriptHandler getMainLogCatHandler(){
		EmbeddedPanel  mainLogViewPanel = 	mLogCat.getParser().getLogWindow().getEmbeddedPanel();
		if (mainLogViewPanel == null)
			return null;
		
		return (LogCatScriptHandler)mainLogViewPanel.createScriptHandler();
	}
	
	
	/**
	 * recId is treated as zero-based here, since the store is asked for recId+1.
	 */
	public String  getBackgroundColor(int recId){
		LogFilter  record = mLogCat.getEntry(recId+1);
		if (record == null)
			return null;
		
		return TextUtils.toHexColor(mLogcatTable.getRowColor(record));
	}

	public static class Data {
	     
		/**
		 * Splits on whitespace, colons and hyphens; runs of separators give empty tokens, which
		 * are skipped. Tokens go to the hex parser when isASCIIStr is set or they start with 0x or
		 * 0X, and otherwise are read as decimal. For example "10 20:30" with isASCIIStr false
		 * gives [10, 20, 30]. Only PatternSyntaxException is caught, so a non-numeric decimal
		 * token throws NumberFormatException to the caller.
		 */
		public  ArrayList<Long>  parseDataArray(String src, boolean isASCIIStr){
			ArrayList<Long>  result =  new ArrayList<Long>();
			try {
			String[]   splits =  src.split("(?ism)[\\s\\:\\-]");
			for (String s : splits) {
				if (s.isEmpty())
					continue;
				if (isASCIIStr || s.startsWith("0x")||s.startsWith("0X")) {
					result.add(TextUtils.parseHexLong(s.toLowerCase()));
				}
				else {
					result.add((long)Long.valueOf(s));
				}
				
			}
			}catch(PatternSyntaxException e){
				
			}
			
			return result;
		}
		
		/**
		 * Long.MAX_VALUE=9223372036854775807
		 */
		public  long  read8Byte(ArrayList<Long> data,int  offset, boolean  isBigEndian){
			// Reads up to 8 values as bytes and stops early when the list ends, so a short tail
			// yields a smaller number. Big-endian [0x12, 0x34] gives 0x1234 = 4660, while
			// little-endian gives 0x12 + 0x34*256 = 13330.
			int  n = 8;
			long scale = 1;
			long  value = 0;
			for (int i = 0; i < n && (i+offset) < data.size();i++){
				if (isBigEndian){
					value = value*256 + data.get(offset+i);
				}
				else {
					value += data.get(offset+i)*scale;
					scale *= 256;
				}
			}
			return value;
			
		}
		
		public  Integer  read4Bypte(ArrayList<Long> data,int  offset, boolean  isBigEndian){
			int  n = 4;
			long scale = 1;
			long  value = 0;
			for (int i = 0; i < n && (i+offset) < data.size();i++){
				if (isBigEndian){
					value = value*256 + data.get(offset+i);
				}
				else {
					value += data.get(offset+i)*scale;
					scale *= 256;
				}
			}
			// The cast keeps the low 32 bits, so four 0xFF values give 4294967295, which becomes
			// -1.
			return (int)value;
			
		}
		
		
		public  Short  read2Bypte(ArrayList<Long> data,int  offset, boolean  isBigEndian){
			int  n = 2;
			long scale = 1;
			long  value = 0;
			for (int i = 0; i < n && (i+offset) < data.size();i++){
				if (isBigEndian){
					value = value*256 + data.get(offset+i);
				}
				else {
					value += data.get(offset+i)*scale;
					scale *= 256;
				}
			}
			// The cast keeps the low 16 bits, so [0xFF, 0xFF] gives 65535, which becomes -1, and
			// [0x01, 0x00] little-endian gives 1.
			return (short)value;
			
		}
		
		
	}
}
