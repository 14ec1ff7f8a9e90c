/*
 * Wraps an SQLite database that maps '|'-separated key patterns of logged text to source files and
 * lines, and also stores per-tag process names and process colors. The constructor opens the
 * database, creating the schema if the file is new. The search methods match a logged text against
 * each row's key pieces, resolve each hit's classid to a file through t_class, and drop hits whose
 * file is gone. searchByTagAndText keeps its last non-empty result in the last* fields, which
 * getCachedResults checks first, and it falls back to searchByText over untagged rows. SQL errors
 * are printed and swallowed, so callers get empty or default results instead of exceptions.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class SearchScope {
  
   /**
    * One connection and one statement are shared by every method. Both stay null if opening fails,
    * and the null checks in several methods rely on that.
    */
   Connection connection = null;
   Statement statement = null;
   /**
    * Insert statements for t_key, t_log and t_file are prepared once in the constructor and stay
    * null if that step fails.
    */
   PreparedStatement keyStatement = null;
   PreparedStatement logStatement = null;
   PreparedStatement fileStatement = null;
   
 

  /**
   * Inputs and result of the last searchByTagAndText call that found hits; only getCachedResults
   * reads them.
   */
  String[] lastKeywords = null;
  String lastType = null;
  String lastTag = null;
  String lastText = null;
  ArrayList<LogEntry> lastResults = null;
  
  
  public SearchScope(String DBPath,boolean readOnly) {
      
      // Existence is tested before connecting because SQLite creates the database file on connect,
      // so this check is what decides whether the schema must be created.
      File db_file = new File(DBPath);
      int need_create=0;
      try {  
          if(!db_file.exists()) need_create=1;
          
         // Backslashes become slashes and a slash is put after the prefix, e.g. C:\data\a.db gives
         // jdbc:sqlite:/C:/data/a.db.
         String path_uix = DBPath.replace("\\", "/");
         path_uix ="jdbc:sqlite:/"+path_uix;
          
      connection = DriverManager.getConnection(path_uix);  
      statement = connection.createStatement();  
      // With auto-commit on, each update here and in the other methods is committed on its own.
      connection.setAutoCommit(true) ;
      if (need_create!=0) {
        // t_class gives each file/class pair an integer index. t_log rows point at it through
        // classid and hold tag, type, '|'-separated keys, code and line, and t_key also carries a
        // classid. The two name and color tables hold the settings saved below, and text columns
        // marked NOCASE compare without regard to case.
        statement.executeUpdate("CREATE TABLE \"t_class\" (\n"
          +"\"file\"  TEXT(512) COLLATE NOCASE,\n"
          +"\"index\"  INTEGER,\n"
          +"\"class\"  TEXT(256) COLLATE NOCASE,\n"
          +"PRIMARY KEY (\"index\")\n"
          +");\n"
          +"\n"
          +"CREATE TABLE \"t_key\" (\n"
          +"\"key\"  TEXT(256) COLLATE NOCASE,\n"
          +"\"type\"  INTEGER,\n"
          +"\"classid\"  INTEGER\n"
          +");\n"
          +"CREATE INDEX \"main\".\"class\"\n"
          +"ON \"t_class\" (\"class\" ASC);\n"
          +"CREATE INDEX \"main\".\"file\"\n"
          +"ON \"t_class\" (\"file\" ASC);"
          +"CREATE TABLE \"t_log\" (\n"
          +"\"tag\"  TEXT(256) COLLATE NOCASE ,\n"
          +"\"classid\"  INTEGER,\n"
          +"\"type\"  TEXT(2),\n"
          +"\"keys\"  TEXT(1024),\n"
          +"\"code\"  TEXT(1024),\n"
          +"\"line\"  INTEGER\n"
          +");\n"
            
          +"CREATE TABLE \"main\".\"t_tagprocessname\" (\n"
          +"    \"tag\" TEXT(256),\n"
          +"    \"process_name\" TEXT(100),\n"
          +"    \"multimatch\" INTEGER\n"
          +");\n"
            
          +"CREATE TABLE \"t_processnamecolor\" (\n"
          +"    \"process_name\" TEXT(100),\n"
          +"    \"color\" TEXT\n"
          +");\n"
            
          +"CREATE INDEX \"main\".\"key\"\n"
          +"ON \"t_log\" (\"keys\" ASC);\n"
          +"CREATE INDEX \"main\".\"tag\"\n"
          +"ON \"t_log\" (\"tag\" ASC);\n"
          +"CREATE INDEX \"main\".\"type\"\n"
          +"ON \"t_log\" (\"type\" ASC);");
          
          // t_file is keyed on the full path and indexes the bare file name, which getFilePaths
          // looks up.
          statement.executeUpdate("CREATE TABLE \"t_file\"(\n"
                    +"\"path\"  TEXT,\n"
                    +"\"file\"  TEXT,\n"
                    +"PRIMARY KEY (\"path\" ASC)\n"
                    +");\n"
                    +"CREATE INDEX \"main\".\"inx_file\"\n"
                    +"ON \"t_file\" (\"file\");\n");
                    
      }
      } catch (SQLException e) {  
          // Errors are only printed; after a failed connect the fields stay null.
          e.printStackTrace();  
      }  
      // This block runs even after a failed connect. statement is then null, and the
      // NullPointerException caught below leaves the three insert statements null.
      try {
        // Turns off SQLite's waits for disk syncs, trading durability on a crash for faster
        // writes.
        statement.execute("PRAGMA synchronous = OFF");
      keyStatement =connection.prepareStatement("insert into t_key(`key`,`type`,classid) values (?, ?, ?);");
      logStatement = connection.prepareStatement("insert into t_log(`keys`,`type`,classid,tag,`line`,`code`) values (?, ?, ?,?,?,?);");
      fileStatement = connection.prepareStatement("insert into t_file(file,path) values (?, ?);");
      } catch (NullPointerException ne)
      {
          ne.printStackTrace();
      }
      catch (SQLException e) {  
          e.printStackTrace();  
      }  
  }
  

  //index find class string
  public String getSourceLocation(int index)
  {
        // Returns file:class for the t_class row whose index equals the argument, or the literal
        // null:null when there is none. Callers keep the part before the first colon as the file
        // name.
        String result = "null:null";
        ResultSet resultSet=null;
        try {
            resultSet = statement.executeQuery("select * from t_class where `index`="+String.valueOf(index));  
            
           while (resultSet.next())  
           {  
              result = resultSet.getString("file")+":"+resultSet.getString("class");
           } 
            
            resultSet.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }  
        return result;
  } 

  /**
   * Replaces all stored tag settings. Each tag from the set is written with an empty process name
   * and multimatch 1, then each map entry as tag and process name with multimatch 0, and
   * loadTagProcessNames splits the rows back by that flag. A tag present in both is stored twice
   * and lands in both collections on load.
   */
  public void saveTagProcessNames(HashSet<String> tags,HashMap<String, String> process){
      try {
          if(connection==null) return;
          statement.executeUpdate("delete from t_tagprocessname");
          // One statement serves both batches and is cleared between them.
          PreparedStatement insertStatement = connection.prepareStatement("insert into t_tagprocessname(tag,process_name,multimatch) values (?, ?, ?);");
          try {
          {
              Iterator<String> iter = tags.iterator();
              while(iter.hasNext()){
                  String key = iter.next();
                  String value = key;
                  insertStatement.setString(1, value);
                  insertStatement.setString(2,"" );
                  insertStatement.setInt(3, 1);
                  insertStatement.addBatch();
              }
              insertStatement.executeBatch();
              insertStatement.clearBatch();
          }
          {
              Iterator<String> iter = process.keySet().iterator();
              while(iter.hasNext()){
                  String key = iter.next();
                  String value = process.get(key);
                  insertStatement.setString(1, key);
                  insertStatement.setString(2,value );
                  insertStatement.setInt(3, 0);
                  insertStatement.addBatch();
              }
              insertStatement.executeBatch();
          }
          } finally {
              insertStatement.close();
          }
      } catch (SQLException e) {
          e.printStackTrace();
      }
  }
  /**
   * Both outputs are emptied before anything else, so without a connection the caller gets empty
   * collections. Rows with multimatch above 0 become set members, and the rest map tag to process
   * name.
   */
  public void loadTagProcessNames(HashSet<String> multiMatchTags,HashMap<String, String> processNames){
      multiMatchTags.clear();
      processNames.clear();
      if(connection==null) return;
      try {
       ResultSet resultSet = statement.executeQuery("select * from t_tagprocessname" );
       while (resultSet.next()) {
           String tag =resultSet.getString("tag");
           String name=resultSet.getString("process_name");
           int  multimatch=resultSet.getInt("multimatch");
           if(multimatch>0){
               multiMatchTags.add(tag);
           }
           else{
               processNames.put(tag, name);
           }
          }
       resultSet.close();
      } catch (SQLException e) {
        e.printStackTrace();
      }
  }
  /**
   * Replaces the whole color table. Each color is stored as six lowercase hex digits without
   * alpha, e.g. Color(255,128,0) gives ff8000.
   */
  public void saveProcessColors(HashMap<String, Color> processColors){
      if(connection==null) return;
      try {
          statement.executeUpdate("delete from t_processnamecolor");
          PreparedStatement insertStatement = connection.prepareStatement("insert into t_processnamecolor(process_name,color) values (?, ?);");
          try {
          Iterator<String> iter = processColors.keySet().iterator();
          while(iter.hasNext()){
              String key = iter.next();
              insertStatement.setString(1, key);
              Color color=processColors.get(key);
              String rgbStr=String.format("%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
              insertStatement.setString(2,rgbStr);
              insertStatement.addBatch();
          }
          insertStatement.executeBatch();
          } finally {
              insertStatement.close();
          }
      } catch (SQLException e) {
          e.printStackTrace();
      }
  }
  /**
   * The map is cleared first, so it stays empty without a connection.
   */
  public void loadProcessColors(HashMap<String, Color> processColors){
      processColors.clear();
      if(connection==null) return;
      try {
       ResultSet resultSet = statement.executeQuery("select * from t_processnamecolor" );
       while (resultSet.next()) {
           String processName =resultSet.getString("process_name");
           String rgbStr=resultSet.getString("color");
           // Prefixing 0x lets Color.decode parse the stored hex, so ff8000 reads back as red 255,
           // green 128, blue 0 with full alpha.
           Color color = Color.decode("0x"+rgbStr);
           processColors.put(processName, color);
          }
       resultSet.close();
      } catch (SQLException e) {
        e.printStackTrace();
      }
  }
  /**
   * Lists every stored path whose bare file name equals the argument; the list is empty when
   * nothing matches or the query fails.
   */
  public ArrayList<String> getFilePaths(String file)
  {
        String strSQL ="select * from t_file where file=?";
        ResultSet resultSet=null;
        ArrayList<String> paths=new ArrayList<String>();
        try {
            PreparedStatement query = connection.prepareStatement(strSQL);
            query.setString(1, file);
            resultSet = query.executeQuery();  
           while (resultSet.next())  
           {  
              String path=resultSet.getString("path");
              paths.add(path);
           } 
            resultSet.close();
            query.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }  
        return paths;
  }
  
  /**
   * t_log rows are deleted first because they are found through their t_class rows, and removing
   * t_class first would leave them unmatched. t_file is matched on its path column and t_class on
   * its file column, both against the same argument.
   */
  public void removeFile(String fileName){
        try {
            String clid = "delete  from t_log where classid  in (select  `index` from t_class where file =?)" ;
            PreparedStatement deleteLog = connection.prepareStatement(clid);
            deleteLog.setString(1, fileName);
            deleteLog.executeUpdate();
            deleteLog.close();
             String sql = "delete from t_file where path=?";
            PreparedStatement deleteFile = connection.prepareStatement(sql);
            deleteFile.setString(1, fileName);
            deleteFile.executeUpdate();
            deleteFile.close();
            String sql2="delete  from t_class where file =?";
            PreparedStatement deleteClass = connection.prepareStatement(sql2);
            deleteClass.setString(1, fileName);
            deleteClass.executeUpdate();
            deleteClass.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
  }
  
  /**
   * Empties the index tables but keeps the tag/process-name and color settings; does nothing
   * without a statement.
   */
  public void clearAll() {
      if(statement==null) return;
        try {
              statement.executeUpdate( "delete from t_class" );
              statement.executeUpdate( "delete from t_key" );
              statement.executeUpdate( "delete from t_log" );
              statement.executeUpdate( "delete from t_file" );
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
 
  
  
  /**
   * Returns the previous result list when tag and type match ignoring case, keyword equals the
   * previous search text, and every stored piece occurs somewhere in keyword, in any order.
   * Otherwise it returns null. keyfin ends up true exactly when lastKeywords is non-empty, so an
   * empty array never hits.
   */
  public ArrayList<LogEntry> getCachedResults(String type,String tag,String keyword){
      // Every cached field must be set, and they are set together only after a search that found
      // hits.
      if(lastTag==null) return null;
      if(lastText==null || !lastText.equals(keyword)) return null;
      if(lastType==null) return null;
      if(lastKeywords==null) return null;
      //tag not same
      if(lastTag.compareToIgnoreCase(tag)!=0){
          return null;
      }
      if(lastType.compareToIgnoreCase(type)!=0){
          return null;
      }
      
    //local result
      boolean keyfin=true;
       boolean res = true;
       {
          
          keyfin=lastKeywords.length>=1;
           for(String key:lastKeywords){
             int p = keyword.indexOf(key);
             if(p>=0){
                 if(key.length()>1) keyfin=true;
             }
             else
             {
                 res = false;
             }
           }

           if (res&&keyfin) {
               return lastResults;
           }
       }
      
      return null;
  }
  
  /**
   * Searches only untagged rows (empty tag) of the given type, lowercased, and returns entries
   * whose key pieces all match, with className set to their source file. Partial matches are built
   * but not returned. Unlike searchByTagAndText, it neither checks the connection nor reads or
   * fills the cache.
   */
  public ArrayList<LogEntry> searchByText(String mtype, String keyword)
  {
        ArrayList<LogEntry> result = new ArrayList<LogEntry>();
        ArrayList<LogEntry> result_confused = new ArrayList<LogEntry>();
        String type=mtype.toLowerCase();
        
        HashMap<String,Boolean>fileExists = new HashMap<String,Boolean>();
         
        ResultSet resultSet=null;
        try {
              String field = "*";
            
            String strSQL="select "+field+" from t_log where tag='' and `type`=?" ;
            
            PreparedStatement query = connection.prepareStatement(strSQL);
            query.setString(1, type);
            resultSet = query.executeQuery();  
            
           while (resultSet.next())  
           {  
              String keys = resultSet.getString("keys");
              String strkey=keys;
              // A leading | anchors the first piece to the start of the keyword, and a trailing |
              // anchors the last piece to its end. The markers are stripped before splitting, e.g.
              // |Start |done gives the pieces 'Start ' and 'done'.
              if (strkey.startsWith("|"))
              {
                  strkey = strkey.substring(1);
              }
              if(strkey.endsWith("|"))
              {
                  strkey = strkey.substring(0, strkey.length()-1);
              }
              String[] ks=strkey.split("\\|");
              
              
              boolean keyfin=true;
              boolean res = true;
              if(keys.length()<1){
                  keyfin = false;
              }
              // Rows with fewer than five key characters once the bars are removed are skipped,
              // e.g. |ok| has two; this also drops empty keys.
              if(keys.replace("|", "").length()<5){
                  continue;
              }
              {
                  if(ks.length>0){
                      if(keys.startsWith("|")){
                          if(!keyword.startsWith(ks[0])){
                              res = false;
                          }
                      }
                      if(keys.endsWith("|")){
                          if(!keyword.endsWith(ks[ks.length-1])){
                              res = false;
                          }
                      }
                  }
                  // Pieces of one character or less are ignored, and each longer piece must occur
                  // at or after the position where the previous one was found. tmpIndex moves to
                  // the start of a hit, not its end, so pieces may overlap.
                  int tmpIndex= 0;
                  boolean hasonec=false;
                  for(String key:ks){
                      if(key.length()<=1){
                          //has just one char ignored
                      }else {
                          int p = keyword.indexOf(key,tmpIndex);
                          if(p>=0){
                              tmpIndex=p;
                              hasonec=true;
                          }
                          else
                          {
                              res = false;
                          }
                      }
                  }
                  // A row survives if it fully matched or at least one piece was found. E.g.
                  // keyword 'Start job done' against |Start |done starts with 'Start ', finds it
                  // at 0 and 'done' at 10, so res stays true and the entry is marked matched.
                  if(!(res&&keyfin)&&!hasonec) continue;
              }
                   
              LogEntry logResult = new LogEntry();
              logResult.text = keyword;
              logResult.classId = resultSet.getInt("classid");
              logResult.line = resultSet.getInt("line");
              // The code column is read only when this setting is on; otherwise code stays null.
              if(AppSettings.logcatAdjustLineByCode){
                  logResult.code = resultSet.getString("code");
              }
                 
              if(res&&keyfin) {
                  logResult.matched = true;
                  result.add(logResult);
              } else {
                  logResult.matched = false;
                  result_confused.add(logResult);
              }
              
           } 
            
            resultSet.close();
            query.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }  
        
     
        Iterator<LogEntry> iter = result.iterator();
        while (iter.hasNext()) {
           LogEntry logResult = iter.next();
           // One query per hit resolves classid to a file; everything from the first colon on is
           // cut, leaving the file.
           logResult.className = getSourceLocation(logResult.classId);
           if(logResult.className.indexOf(":")>0){
               logResult.className = logResult.className.substring(0, logResult.className.indexOf(":"));
           }
        }
       return result;
  }

/**
 * Looks up rows with this tag and type, where the tag is compared without case through its NOCASE
 * column. A matching cache entry is returned as the same list object. Hits are matched as in
 * searchByText but without the five-character minimum, then resolved to files and pruned of
 * missing ones.
 */
public ArrayList<LogEntry> searchByTagAndText(String mtype, String tag,String key)
  {
	  String[] ks = null;
	  
        ArrayList<LogEntry> result = new ArrayList<LogEntry>();
        ArrayList<LogEntry> result_confused = new ArrayList<LogEntry>();
        
        // Without a connection the result is an empty list and the cache is untouched.
        if (this.connection==null) {
        	return result;
			}

        String type=mtype.toLowerCase();
        
        {
        	 // type is already lowercased here, and the cache check compares it without case as
        	 // well.
        	 ArrayList<LogEntry> localDatas = getCachedResults(type,tag, key);
           if(localDatas!=null) return localDatas;
		}
        
        
        
        HashMap<Integer,Integer>filterClass = new HashMap<Integer,Integer>();
        
        {
            String strSQL="select * from t_log where tag=? and `type`=?";
          ResultSet resultSet=null;
            try {
                PreparedStatement query = connection.prepareStatement(strSQL);
                query.setString(1, tag);
                query.setString(2, type);
                resultSet = query.executeQuery();  
               while (resultSet.next())  
               {  
                  {
                      String keys = resultSet.getString("keys");
                      
                      String strkey=keys;
                      if (strkey.startsWith("|"))
                      {
                          strkey = strkey.substring(1);
                      }
                      if(strkey.endsWith("|"))
                      {
                          strkey = strkey.substring(0, strkey.length()-1);
                      }
                      // ks outlives the loop, so the value later stored in lastKeywords is the
                      // split of the last row read.
                      ks=strkey.split("\\|");
                      
                      boolean keyfin=true;
                      boolean res = true;
                      // An empty keys column yields one empty piece, so no piece is ever found and
                      // the row is skipped.
                      if(keys.length()<1){
                          keyfin = false;
                      }
                      {
                          if(ks.length>0){
                              if(keys.startsWith("|")){
                                  if(!key.startsWith(ks[0])){
                                      res = false;
                                  }
                              }
                              if(keys.endsWith("|")){
                                  if(!key.endsWith(ks[ks.length-1])){
                                      res = false;
                                  }
                              }
                          }
                          int tmpIndex= 0;
                          boolean hasonec=false;
                          for(String onekey:ks){
                              if(onekey.length()<=1){
                                  //has just one char ignored
                              }else {
                                  int p = key.indexOf(onekey,tmpIndex);
                                  if(p>=0){
                                     tmpIndex=p;
                                     hasonec=true;
                                  }
                                  else
                                  {
                                      res = false;
                                  }
                              }
                          }
                          
                          // Same survival rule as in searchByText; only fully matched entries
                          // reach result.
                          if(!(res&&keyfin)&&!hasonec) continue;
                      }
                      LogEntry logResult = new LogEntry();
                      logResult.text = key;
                      logResult.classId = resultSet.getInt("classid");
                      logResult.line = resultSet.getInt("line");
                      if(AppSettings.logcatAdjustLineByCode){
                          logResult.code = resultSet.getString("code");
                      }
                      if(res&&keyfin) {
                          logResult.matched = true;
                          result.add(logResult);
                      } else {
                          logResult.matched = false;
                          result_confused.add(logResult);
                      }
                  }
               } 
                
                resultSet.close();
                query.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }  
        }
        
        GUI.instance.getProgressBar();
        {
            Iterator<LogEntry> iter = result.iterator();
            while (iter.hasNext()) {
               LogEntry logResult = iter.next();
               logResult.className = getSourceLocation(logResult.classId);
               if(logResult.className.indexOf(":")>0){
                   logResult.className = logResult.className.substring(0, logResult.className.indexOf(":"));
               }
            }
       }
        
        //check result files valid
        {
          ArrayList<LogEntry> errorResults = new ArrayList<LogEntry>();
          Iterator<LogEntry> iter= result.iterator();
          while(iter.hasNext()){
              LogEntry logResult= iter.next();
              String name = logResult.className.toLowerCase(); 
              if(name.endsWith(".java")||name.endsWith(".smali")){
                  if ((new File(name)).exists()) {
                      errorResults.add(logResult);
				  	}
                  continue;
              }
              // Other names are resolved against the current project's workDir. Entries whose file
              // is absent are collected, then removed from the result and purged from the index by
              // removeFile.
              String fullClassName = ProjectManager.getCurrentProject().workDir+File.separator+logResult.className;
              File f =new File(fullClassName);
              if(!f.exists()){
                  errorResults.add(logResult);
              }
              continue;
          }
          Iterator<LogEntry> iter2= errorResults.iterator();
          while(iter2.hasNext()){
              LogEntry logResult= iter2.next();
              result.remove(logResult);
              
              removeFile(logResult.className);
          }
        }
        // With no hits left, the untagged rows are searched instead and the cache keeps its old
        // contents. Otherwise this search's inputs and result become the cache.
        if(result.size()==0){
             result = searchByText(type, key);
        }
        else{
            lastResults =  result;
            lastType = type;
            lastTag = tag;
            lastText = key;
            lastKeywords = ks;
        }
       
       
       
       return result;
  }
 
  /**
   * Closes the connection if one was opened; errors are printed.
   */
  public void close(){
      if(connection!=null)
          try {
              connection.close();
          } catch (SQLException e) {
              e.printStackTrace();
          }  
  }
}
