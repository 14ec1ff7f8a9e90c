/*
 * Keeps a SQLite index of scanned archives and the class names inside them, mirrored in memory by
 * jarRecords, which is keyed by file path. checkStatus classifies a file as NEW, CHANGED or
 * UNCHANGED. register stores a new or changed file and returns the slot index that insertClasses
 * needs, and a record that checkStatus or register marks used survives pruneUnused. Archives are
 * never deleted from t_jarfile: their file column is blanked to '' and their t_class rows deleted,
 * and register reuses those blank slots. findClass and searchClasses turn class names into
 * openable paths and clean up archives that are missing from disk.
 */
package com.lanbevan.gui;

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

public class DatabaseIndex {
    Connection connection = null;
    Statement statement = null;

    PreparedStatement insertJarStatement = null;
    PreparedStatement updateJarStatement = null;
    PreparedStatement insertClassStatement = null;

    /**
     * Maps each path to the record of its non-blank t_jarfile row. Keys are exact strings, while
     * the file column compares case-insensitively.
     */
    public HashMap<String, JarRecord> jarRecords = new HashMap<>();
    /**
     * Index given to the next inserted row when no blank slot exists. loadRecords sets it to the
     * highest stored index plus one.
     */
    public int nextIndex = 0;

    /**
     * Result codes of checkStatus.
     */
    public static int NEW = 0;
    public static int CHANGED = 1;
    public static int UNCHANGED = 2;

    /**
     * Opens the SQLite file at fileName, creates the schema when the file did not exist yet,
     * prepares the shared statements and loads the records into memory.
     */
    public DatabaseIndex(String fileName, boolean dropTable) {
        File file = new File(fileName);
        boolean created = false;
        try {
            // Existence is checked before connecting because opening the SQLite URL creates the
            // file. After that, a fresh database needing its schema could no longer be told apart.
            if (file.exists() == false) {
                created = true;
            }
            // Backslashes become forward slashes, so a path such as C:\db\idx.db gives the URL
            // jdbc:sqlite:/C:/db/idx.db.
            String fileFinalName = fileName.replace("\\", "/");
            connection = DriverManager.getConnection("jdbc:sqlite:/" + fileFinalName);
            statement = connection.createStatement();
            if (created) {

                connection.setAutoCommit(true);
                // Both tables and their lookup indexes are created in one call. file and class
                // compare case-insensitively through COLLATE NOCASE, and index is the slot number
                // that t_class.jarindex refers to.
                statement.executeUpdate("CREATE TABLE \"t_jarfile\" (\n" +
                        "\"file\"  TEXT(512) COLLATE NOCASE,\n" +
                        "\"index\"  INTEGER,\n" +
                        "\"lastModified\"  INTEGER(8),\n" +
                        "PRIMARY KEY (\"index\")\n" +
                        ");\n" +
                        "\n" +
                        "CREATE INDEX \"main\".\"jarfile\"\n" +
                        "ON \"t_jarfile\" (\"file\" ASC);\n" +
                        "CREATE TABLE \"t_class\" (\n" +
                        "\"jarindex\"  INTEGER,\n" +
                        "\"class\"  TEXT(512) COLLATE NOCASE\n" +
                        ");\n" +
                        "CREATE INDEX \"main\".\"class\"\n" +
                        "ON \"t_class\" (\"class\" ASC);\n");
                // The connection is closed and opened again after the schema is made; all later
                // code uses this second connection and statement.
                statement.close();
                connection.close();
                connection = DriverManager.getConnection("jdbc:sqlite:/" + fileFinalName);
                connection.setAutoCommit(true);
                statement = connection.createStatement();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // Stops SQLite from waiting for writes to reach the disk. This makes the many small
            // writes of a scan faster, at the cost of durability if the machine stops mid-write.
            statement.execute("PRAGMA synchronous = OFF");
            // These three prepared statements are reused by register, updateRecord and
            // insertClasses; only their parameters change per call.
            insertJarStatement = connection.prepareStatement("insert into t_jarfile(`index`,`file`,lastModified) values (?, ?, ?);");
            updateJarStatement = connection.prepareStatement("update t_jarfile set `file`=?,lastModified=? where `index`=?;");
            insertClassStatement = connection.prepareStatement("insert into t_class(`jarindex`,`class`) values (?, ?);");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        loadRecords();

    }

    /**
     * Fills jarRecords from every non-blank row with used set to false, so each record can be
     * pruned until checkStatus or register marks it.
     */
    public void loadRecords() {
        try {
            ResultSet rs = statement.executeQuery("select * from t_jarfile where file <> ''");
            while (rs.next()) {
                String file = rs.getString("file");
                int index = rs.getInt("index");
                long lastModified = rs.getLong("lastModified");

                jarRecords.put(file, new JarRecord(index, lastModified, false));
            }
            rs.close();
            // On an empty table max() is NULL, which getInt reads as 0, so nextIndex becomes 1.
            // With stored indexes 0 to 4 it becomes 5.
            ResultSet rs2 = statement.executeQuery("select max(`index`) as maxindex from t_jarfile");
            if (rs2.next()) {
                nextIndex = rs2.getInt("maxindex") + 1;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores fileName with lastModified and returns its slot index, or -1 when a SQL call fails.
     */
    public int register(String fileName, long lastModified) {
        try {
            int index = -1;
            boolean update = false;
            // A file already indexed first gives up its slot: the row is blanked and its classes
            // deleted, so its class list is rebuilt from scratch by a following insertClasses.
            if (jarRecords.containsKey(fileName)) {
                index = jarRecords.get(fileName).index;
                update = true;

                statement.executeUpdate("update t_jarfile set `file`='' where `index` = " + index + ";");
                statement.executeUpdate("delete from t_class where `jarindex` = " + index + ";");
            }

            // reuse a slot freed by an earlier removal
            ResultSet rs = statement.executeQuery("select `index` as blankindex from t_jarfile where file = '' limit 1");
            // After the blanking above there is at least one blank row, so a known file always
            // takes the update path, though it may land on a different blank slot than its old
            // one.
            if (rs.next()) {
                index = rs.getInt("blankindex");
                update = true;
            }
            // A fresh index is taken only when no blank row exists. For example, nextIndex 7 gives
            // this file index 7 and leaves nextIndex at 8.
            if (index < 0) {
                index = nextIndex;
                nextIndex++;
            }
            if (update) {
                updateJarStatement.setString(1, fileName);
                updateJarStatement.setLong(2, lastModified);
                updateJarStatement.setInt(3, index);
                updateJarStatement.execute();
            } else {
                insertJarStatement.setInt(1, index);
                insertJarStatement.setString(2, fileName);
                insertJarStatement.setLong(3, lastModified);
                insertJarStatement.execute();
            }

            connection.setAutoCommit(true);
            // The new record is marked used so that pruneUnused keeps it.
            jarRecords.put(fileName, new JarRecord(index, lastModified, true));
            return index;

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Rewrites file and lastModified of the row at index with the prepared update. jarRecords is
     * not touched, and -1 is returned on every path.
     */
    public int updateRecord(String fileName, int index, long lastModified) {
        try {
            updateJarStatement.setString(1, fileName);
            updateJarStatement.setLong(2, lastModified);
            updateJarStatement.setInt(3, index);
            updateJarStatement.execute();

            connection.setAutoCommit(true);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Clears each record that neither checkStatus nor register has marked used since loadRecords,
     * by blanking its row and deleting its classes.
     */
    public void pruneUnused() throws SQLException {
        String indexes = "";
        int size = 0;
        // Looping over a copy of the keys lets the loop remove entries from jarRecords without a
        // ConcurrentModificationException.
        ArrayList<String> keys = new ArrayList<>(jarRecords.keySet());
        for (String key : keys) {
            if (jarRecords.get(key).used == false) {
                if (indexes.isEmpty() == false) {
                    indexes += ",";
                }
                indexes += jarRecords.get(key).index;
                size++;
                // Indexes are sent in batches: once 1001 have gathered, they are flushed and the
                // list starts again, which keeps each IN list bounded.
                if (size > 1000) {
                    statement.executeUpdate("update t_jarfile set `file`='' where `index` in (" + indexes + ");");
                    statement.executeUpdate("delete from t_class where `jarindex` in (" + indexes + ");");
                    size = 0;
                    indexes = "";
                }
                jarRecords.remove(key);
            }
        }
        // Sends the remainder; nothing is executed when no record was unused.
        if (indexes.isEmpty() == false) {
            statement.executeUpdate("update t_jarfile set `file`='' where `index` in (" + indexes + ");");
            statement.executeUpdate("delete from t_class where `jarindex` in (" + indexes + ");");
        }
    }

    /**
     * Clears every record except files listed as pinned or open in AppConfig2, using the same
     * batched blanking as pruneUnused.
     */
    public void pruneExcept() throws SQLException {
        HashSet<String> exptions = new HashSet<>();
        exptions.addAll(AppConfig2.getInstance().pinnedFiles);
        exptions.addAll(AppConfig2.getInstance().openFiles);

        String indexes = "";
        int size = 0;
        ArrayList<String> keys = new ArrayList<>(jarRecords.keySet());
        for (String key : keys) {
            if (!exptions.contains(key)) {
                if (indexes.isEmpty() == false) {
                    indexes += ",";
                }
                indexes += jarRecords.get(key).index;
                size++;
                if (size > 1000) {
                    statement.executeUpdate("update t_jarfile set `file`='' where `index` in (" + indexes + ");");
                    statement.executeUpdate("delete from t_class where `jarindex` in (" + indexes + ");");
                    size = 0;
                    indexes = "";
                }
                jarRecords.remove(key);
            }
        }
        if (indexes.isEmpty() == false) {
            statement.executeUpdate("update t_jarfile set `file`='' where `index` in (" + indexes + ");");
            statement.executeUpdate("delete from t_class where `jarindex` in (" + indexes + ");");
        }
    }

    /**
     * Only UNCHANGED marks the record used. A CHANGED file stays unmarked until register replaces
     * its record.
     */
    public int checkStatus(String fileName, long lastModified) {
        if (jarRecords.containsKey(fileName) == false) {
            return NEW;
        } else {
            JarRecord jarRecord = jarRecords.get(fileName);
            if (jarRecord.lastModified == lastModified) {
                jarRecord.used = true;
                return UNCHANGED;
            }
            return CHANGED;
        }
    }

    public void insertClasses(int index, ArrayList<String> classes) throws SQLException {
        // An empty list returns early so that no empty batch is executed. Otherwise all classes of
        // one call go to the database in a single batch.
        if (classes.size() <= 0) {
            return;
        }
        for (String clazz : classes) {
            insertClassStatement.setInt(1, index);
            insertClassStatement.setString(2, clazz);
            insertClassStatement.addBatch();
        }
        insertClassStatement.executeBatch();
    }

    /**
     * Finds the archives holding a class with exactly this name and returns paths the viewer can
     * open. The match ignores case through the NOCASE column.
     */
    public ArrayList<String> findClass(String clazz) throws SQLException {
        // Blanked slots have had their t_class rows deleted, so the join yields only live
        // archives.
        PreparedStatement query = connection.prepareStatement("select * from  t_class inner  join t_jarfile on  t_class.jarindex = t_jarfile.`index` where class=?");
        query.setString(1, clazz);
        ResultSet rs = query.executeQuery();
        ArrayList<String> files = new ArrayList<>();
        HashSet<Integer> invalidJars = new HashSet<>();
        while (rs.next()) {
            String jarPath = rs.getString("file");
            File f = new File(jarPath);
            // Rows of archives gone from disk are collected here and cleaned up after the result
            // set is closed.
            if (f.exists() == false) {
                invalidJars.add(rs.getInt("jarindex"));
                continue;
            }
            // A path with a rule extension is resolved to an unpacked file through findClassFile
            // and is skipped if none is found.
            if (DecompilerRegistry.hasRuleExtension(jarPath)) {
                String file = findClassFile(jarPath, rs.getString("class"));
                if (file != null) {
                    files.add(file);
                }
            } else if (DecompilerRegistry.hasArchiveExtension(jarPath)) {
                // An archive path becomes an entry path such as lib.jar??a/b/Foo.class.
                files.add(jarPath + "??" + rs.getString("class") + ".class");
            }

        }
        rs.close();
        query.close();

        // drop records of archives that no longer exist on disk
        if (invalidJars.size() > 0) {
            String indexes = "";

            for (Integer e : invalidJars) {
                if (indexes.isEmpty() == false) {
                    indexes += ",";
                }
                indexes += e;
            }
            statement.executeUpdate("update t_jarfile set `file`='' where `index` in (" + indexes + ");");
            statement.executeUpdate("delete from t_class where `jarindex` in (" + indexes + ");");
            // Keeps the map in step with the blanked rows, so later register or prune calls do not
            // act on them.
            jarRecords.values().removeIf(r -> invalidJars.contains(r.index));
        }


        return files;
    }


    /**
     * Looks up the class, source, smali or Kotlin file of a class inside the unpacked archive paths.
     */
    public String findClassFile(String jarFile, String clazz) {
        // Only archivePaths entries that start with jarFile followed by ?? are searched.
        ArrayList<String> paths = AppConfig2.getInstance().archivePaths;
        String jarFilePrefix = jarFile + "??";
        String clazzPackage = "";
        if ((!GUI.isWindows)) {
            clazz = clazz.replace("/", File.separator);
        } else {
            clazz = clazz.replace("\\", File.separator);
        }
        String clazzClz2 = clazz;
        String clazzJar = "";
        // For "a/b/c/Foo", the first segment "a" must equal getName() of the path's DecompilerRegistry,
        // "b/c" is the folder searched, and "Foo" is the file stem. "b/Foo" searches folder "b" of
        // every path, and "Foo" searches the path itself.
        if (clazz.contains(File.separator)) {
            clazzPackage = clazz.substring(0, clazz.lastIndexOf(File.separator));
            if (clazzPackage.contains(File.separator)) {
                // indexOf on clazz gives the same position in clazzPackage because clazzPackage is
                // a prefix of clazz. For example, a/b/c/Foo gives clazzJar a and clazzPackage b/c.
                clazzJar = clazzPackage.substring(0, clazz.indexOf(File.separator));
                clazzPackage = clazzPackage.substring(clazz.indexOf(File.separator) + 1);
            }
            clazzClz2 = clazz.substring(clazz.lastIndexOf(File.separator) + 1);
        }
        // The trailing dot makes the stem Foo match Foo.class but not FooBar.class.
        String clazzNameDot = clazzClz2 + ".";
        for (String path : paths) {
            if (path.contains("??") && path.startsWith(jarFilePrefix)) {
                DecompilerRegistry jar = new DecompilerRegistry(path);
                if (!clazzJar.isEmpty() && !jar.getName().equals(clazzJar)) {
                    continue;
                }
                DecompilerRegistry rule = new DecompilerRegistry(path + File.separator + clazzPackage);
                if (rule.exists()) {
                    File[] files = rule.listFiles();
                    for (File file : files) {
                        // Takes the first listed file named stem plus dot that is either a .class
                        // whose name has no '$', or a .java, .smali or .kt file. Which file wins
                        // follows the order of listFiles.
                        if (file.isFile() && file.getName().startsWith(clazzNameDot) && ((file.getName().endsWith(".class") && file.getName().indexOf("$") < 0) || file.getName().endsWith(".java") || file.getName().endsWith(".smali") || file.getName().endsWith(".kt"))) {
                            return rule.getAbsolutePath() + File.separator + file.getName();
                        }
                    }
                }
            }
        }
        // null means no path matched; findClass and searchClasses then add nothing for this row.
        return null;
    }

    /**
     * Works like findClass but matches any class name containing key; for example, key View
     * matches a/ListView. The % and _ characters in key act as LIKE wildcards.
     */
    public ArrayList<String> searchClasses(String key) throws SQLException {
        PreparedStatement query;
        // A positive searchFileMaxNumber caps the joined rows read, and zero or less reads them
        // all. The cap applies before missing archives and unresolved files are dropped, so fewer
        // paths may come back.
        if (AppSettings.searchFileMaxNumber > 0) {
            query = connection.prepareStatement("select * from  t_class inner  join t_jarfile on  t_class.jarindex = t_jarfile.`index` where class like ? limit " + String.valueOf(AppSettings.searchFileMaxNumber));
        } else {
            query = connection.prepareStatement("select * from  t_class inner  join t_jarfile on  t_class.jarindex = t_jarfile.`index` where class like ?");
        }
        query.setString(1, "%" + key + "%");
        ResultSet rs = query.executeQuery();
        ArrayList<String> files = new ArrayList<>();
        HashSet<Integer> invalidJars = new HashSet<>();
        while (rs.next()) {
            String jarPath = rs.getString("file");
            File f = new File(jarPath);
            if (f.exists() == false) {
                invalidJars.add(rs.getInt("jarindex"));
                continue;
            }
            if (DecompilerRegistry.hasRuleExtension(jarPath)) {
                String file = findClassFile(jarPath, rs.getString("class"));
                if (file != null) {
                    files.add(file);
                }
            } else if (DecompilerRegistry.hasArchiveExtension(jarPath)) {
                files.add(jarPath + "??" + rs.getString("class") + ".class");
            }
        }
        rs.close();
        query.close();
        if (invalidJars.size() > 0) {
            String indexes = "";

            for (Integer e : invalidJars) {
                if (indexes.isEmpty() == false) {
                    indexes += ",";
                }
                indexes += e.intValue();
            }
            statement.executeUpdate("update t_jarfile set `file`='' where `index` in (" + indexes + ");");
            statement.executeUpdate("delete from t_class where `jarindex` in (" + indexes + ");");
            jarRecords.values().removeIf(r -> invalidJars.contains(r.index));
        }
        return files;
    }

    /**
     * Writes pending changes; with auto-commit on (as the constructor sets it) there are none.
     */
    public void commit() {
        try {
            if (!connection.getAutoCommit()) {
                connection.commit();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check covers a constructor whose connection never opened.
     */
    public void close() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
