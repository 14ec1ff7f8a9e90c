package com.lanbevan.script;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

class GroovyBinderImpl$Database 
{

    /**
     * Opens an SQLite file, creating it with createSql if absent. The statement is returned under
     * "stat" and the connection under "conn"; either stays null if connecting fails.
     */
    public static HashMap<String, Object> setupSqliteDatabase(String filePath, String createSql)
    {
        File databaseFile = new File(filePath);
        boolean needInitTable = false;
        Connection conn = null;
        Statement stat = null;
        try
        {
            // Existence is checked before connecting, because connecting creates the file.
            if (!databaseFile.exists())
                needInitTable = true;
            // Backslashes become slashes for the URL, e.g. C:\db\a.db gives
            // jdbc:sqlite:/C:/db/a.db.
            filePath = filePath.replace("\\", "/");
            conn = DriverManager.getConnection("jdbc:sqlite:/" + filePath);
            stat = conn.createStatement();
            if (needInitTable)
            {
                conn.setAutoCommit(true);
                stat.executeUpdate(createSql);
                stat.close();
                conn.close();
                // The schema is created on one connection, which is then closed and replaced by a
                // fresh autocommit one.
                conn = DriverManager.getConnection("jdbc:sqlite:/" + filePath);
                conn.setAutoCommit(true);
                stat = conn.createStatement();
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        try
        {
            stat.execute("PRAGMA synchronous = OFF");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        HashMap dbMap = new HashMap();
        dbMap.put("stat", stat);
        dbMap.put("conn", conn);
        return dbMap;
    }
}
