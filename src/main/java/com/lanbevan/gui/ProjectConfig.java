/*
 * Describes one project: its name, working folder, source paths and remote-server settings. It
 * also owns a per-project data folder that holds index databases, tag files, caches and generated
 * scripts. initDataDir derives that folder from name and remoteStorage, so it must run again after
 * either changes, and many helpers create the folder when it is missing. A search builds a shell
 * or batch script that runs the bundled global tool, writes it into the data folder, executes it
 * and passes each output line to a LineListener such as SearchResultCollector.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.RemoteCodeSearch.RemoteServerConfigure;

import com.lanbevan.debug.AdbExecutor;
import com.lanbevan.gui.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ProjectConfig implements Cloneable {

    public String name;             // project name

    public String workDir;  // work directory

    public RemoteServerConfigure remoteConfig = new RemoteServerConfigure(RemoteServerConfigure.DEFAULT_REMOTE_SERVER, null, null, null, null, false, "", "", "", "", false); // remote server settings

    public boolean enabled = true;

    public boolean visible = true;

    public ArrayList<String> paths = new ArrayList<String>(); // source locations

    HashSet<String> pathSet = new HashSet<>();

    // per-project data files and tag databases
    public String dataDir;

    // item index
    SearchScope indexDb = null;

    public boolean remoteStorage = false;

    // package index
    public DatabaseIndex pkgIndexDb = null;

    ArrayList<String> extraList = null;
    HashSet<String> extraSet = null;

    /**
     * Field initializers have already run but callers have set nothing yet. So name becomes
     * .default here, and dataDir points at the default project's folder until initDataDir is
     * called again.
     */
    public ProjectConfig()
    {
        initDataDir();
    }
    public void initDataDir()
    {
        // A missing name falls back to .default, which isOpen treats as no project being open.
        if (name == null)
            name = ".default";
        if (remoteStorage)
            dataDir = ProjectManager.getProjectDataDir(name);
        else {
            // With local storage, name demo gives <workspaceDir>/demo_data, beside the demo.prj
            // returned by projectFilePath.
            dataDir = ProjectManager.workspaceDir + File.separator + name + "_data";
        }
    }
    public String projectFilePath()
    {
        if (remoteStorage)
            return ProjectManager.getProjectFilePath(name);
        else
            return ProjectManager.workspaceDir + File.separator + name + ".prj";
    }
    // project files
    public String breakDataPath() {
        File fl = new File(dataDir);
        // mkdir creates only the last level, so the workspace folder must already exist. The path
        // is returned whether or not the folder could be made.
        if (!fl.exists())
            fl.mkdir();

        return fl.getAbsolutePath() + File.separator + "break.dat";
    }

    public String breakPkgPath() {
        File fl = new File(dataDir);
        if (!fl.exists())
            fl.mkdir();

        return fl.getAbsolutePath() + File.separator + "break.pkg";
    }
    public String logCachePath()
    {
        File fl = new File(dataDir);
        if (!fl.exists())
            fl.mkdir();
        return fl.getAbsolutePath() + File.separator + "logCache.txt";
    }
    public String logcatPath()
    {
        File fl = new File(dataDir);
        if (!fl.exists())
            fl.mkdir();

        return fl.getAbsolutePath() + File.separator + "logcat";
    }
    String cachedConfigPath()
    {
        File fl = new File(dataDir);
        if (!fl.exists())
            fl.mkdir();

        return fl.getAbsolutePath() + File.separator + "cachedconfigure.dat";
    }

    public String remoteSourceDir()
    {
        File fl = new File(dataDir);
        if (!fl.exists())
            fl.mkdir();

        // The result ends with a separator so callers can append a relative file name directly.
        return fl.getAbsolutePath() + File.separator + "RemoteSource" + File.separator;
    }
    public String decompileSourceDir()
    {
        File fl = new File(dataDir);
        if (!fl.exists())
            fl.mkdir();

        return fl.getAbsolutePath() + File.separator + "DecompileSource" + File.separator;
    }
    // the default project (".default") stands for "no project open"
    public boolean isOpen()
    {
        return !".default".equals(name);
    }

    // the GNU GLOBAL tag files exist in the data folder
    public boolean isIndexReady()
    {
        return new File(dataDir + File.separator + "GTAGS").exists();
    }

    public boolean isRemoteSearchEnabled()
    {
        // Remote search counts as enabled only when the API setting is a non-empty string.
        return remoteConfig.mRemoteApi != null && !remoteConfig.mRemoteApi.isEmpty();
    }

    public String getScriptsDir()
    {
        File fl = new File(dataDir + File.separator + "scripts");
        // Unlike the single-level helpers above, mkdirs also creates a missing data folder on the
        // way.
        if (!fl.exists())
            fl.mkdirs();
        return fl.getAbsolutePath();
    }

    // logcat tag colours kept per project
    public TagColorStore getColorGroups()
    {
        // Each call builds a new store, backed by tagcolors.properties in the data folder.
        return new TagColorStore(dataDir + File.separator + "tagcolors.properties");
    }

    public void openIndexDb(boolean create)
    {
        File fl = new File(dataDir);
        if (!fl.exists())
            fl.mkdir();

        String indexDbPath = fl.getAbsolutePath() + File.separator + "index.db";

        // Any open database is closed before it is replaced, so reopening with create set does not
        // leave the old handle open.
        if (indexDb != null)
            indexDb.close();
        indexDb = new SearchScope(indexDbPath, create);
    }

    public SearchScope getIndexDb()
    {
        // The database is opened without create on first use. Later calls reuse the same instance
        // until openIndexDb replaces it.
        if (indexDb == null)
            openIndexDb(false);
        return indexDb;
    }
    public void openPkgIndexDb(boolean create)
    {
        File fl = new File(dataDir);
        if (!fl.exists())
            fl.mkdir();

        String pkgIndexDbPath = fl.getAbsolutePath() + File.separator + "pkgIndex.db";

        // The same close-then-replace rule as the item index applies here, using pkgIndex.db.
        if (pkgIndexDb != null)
            pkgIndexDb.close();
        pkgIndexDb = new DatabaseIndex(pkgIndexDbPath, create);
    }
    public DatabaseIndex getPkgIndexDb()
    {
        if (pkgIndexDb == null)
            openPkgIndexDb(false);
        return pkgIndexDb;
    }
    /**
     * Each path is followed by a newline, so paths a and b give "a\nb\n" and an empty list gives
     * "". setPathsFromText reads this format back.
     */
    public String joinPaths()
    {
        String v = "";
        for (String p : paths) {
            v += p + "\n";
        }
        return v;
    }

    //判断source是否设置的为空
    public boolean isPathsEmpty() {
        // Returns true when the list is empty or when every entry is an empty string.
        for (String p : paths) {
            if (!p.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    void setPathsFromText(String v)
    {
        paths.clear();
        pathSet.clear();
        // Empty lines are skipped, so blank lines and the trailing newline from joinPaths add
        // nothing. Duplicate lines are kept.
        String [] as = v.split("\n");
        for (String a : as) {
            if (!a.isEmpty()) {
                a = FileUtil.normalizePath(a);

                paths.add(a);
            }
        }
    }
    public void addOrReplacePath(String p)
    {
        String pa = p;
        if (pa.endsWith("*"))
            pa = pa.substring(0, pa.length() -1);
        pa = FileUtil.normalizePath(pa);
        for (int n = 0; n < paths.size(); n++)
        {
            String pb = paths.get(n);
            if (pb.endsWith("*"))
                pb = pb.substring(0, pb.length() -1);
            pb = FileUtil.normalizePath(pb);

            if (pb.equals(pa)) {
                paths.remove(n);
                paths.add(n, FileUtil.normalizePath(p));
                return;
            }
        }
        // With no match, the normalized path is appended at the end of the list.
        paths.add(FileUtil.normalizePath(p));
    }
    /**
     * Matches using the same star-stripping rule as addOrReplacePath and removes only the first
     * match. Returns whether a match was found.
     */
    public boolean removePath(String p)
    {
        String pa = p;
        if (pa.endsWith("*"))
            pa = pa.substring(0, pa.length() -1);
        pa = FileUtil.normalizePath(pa);
        for (int n = 0; n < paths.size(); n++)
        {
            String pb = paths.get(n);
            if (pb.endsWith("*"))
                pb = pb.substring(0, pb.length() -1);
            pb = FileUtil.normalizePath(pb);
            if (pb.equals(pa)) {
                pathSet.remove(paths.get(n));
                paths.remove(n);
                return true;
            }

        }
        return false;
    }
    /**
     * Creates the data folder tree if needed and overwrites fileName with data. It returns the
     * full path even when writing failed, because an IOException is only printed.
     */
    public  String writeToDataFile(String data, String fileName) {
        FileWriter fw = null;

        String fp = dataDir + File.separator + fileName;

        File dp = new File(dataDir);
        if (!dp.exists())
            dp.mkdirs();
        try {
            File file = new File(fp);
            if (!file.exists()) {
                file.createNewFile();
            }

            fw = new FileWriter(fp);
            fw.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (fw != null) {
                    fw.flush();
                    fw.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return fp;
    }
    public void deleteIndexFiles()
    {
        // Deletes the three tag files from both the data folder and its indexPatch subfolder.
        // buildGlobalCommand uses that subfolder when excluded paths are included.
        ArrayList<String> fps = new ArrayList<>();
        fps.add(dataDir + File.separator + "GPATH");
        fps.add(dataDir + File.separator + "GRTAGS");
        fps.add(dataDir + File.separator + "GTAGS");
        fps.add(dataDir + File.separator + "indexPatch" + File.separator + "GPATH");
        fps.add(dataDir + File.separator + "indexPatch" + File.separator + "GRTAGS");
        fps.add(dataDir + File.separator + "indexPatch" + File.separator + "GTAGS");
        for (String fp : fps) {
            File f = new File(fp);
            if (f.exists()) {
                f.delete();
            }
        }
    }
    /**
     * Builds a script that changes into workDir and points GTAGSROOT at it and GTAGSDBPATH at the
     * data folder, or at its indexPatch subfolder when includeExcluded is set. The script then
     * calls the bundled global binary with options appended as given.
     */
    public String buildGlobalCommand(String options, boolean includeExcluded)
    {
        String script;
        String exportVar = "export";
        // Batch scripts set variables with set, while shell scripts use export.
        if (GUI.isWindows)
            exportVar = "set";
        String dbDir = dataDir;
        if (includeExcluded)
            dbDir += File.separator + "indexPatch";
        String gexec;
        if (GUI.isWindows) {
            // On Windows, cd /d also switches drive, and each value is passed through
            // escapeForBatch because it sits inside double quotes.
            gexec =
                    "@echo off\n" +
                    "cd /d \"" + escapeForBatch(workDir) + "\"\n " +
                    exportVar + " \"GTAGSROOT=" + escapeForBatch(workDir) + "\"\n";
            gexec += exportVar + " \"GTAGSDBPATH=" + escapeForBatch(dbDir) + "\"\n";
            gexec += "\"" + GUI.installDir + File.separator + "bin\\gnuglobal\\bin" + File.separator + "global\" ";
        }
        else {
            // Elsewhere, GTAGSROOT takes the shell's pwd after the cd, so it is an absolute
            // folder. A workDir of it's is written as cd 'it'\''s'.
            gexec =
                "cd '" + escapeSingleQuoted(String.valueOf(workDir)) + "'; " +
                exportVar + " GTAGSROOT=`pwd`;";
            gexec += exportVar + " GTAGSDBPATH='" + escapeSingleQuoted(dbDir) + "';";
            gexec += "'" + escapeSingleQuoted(GUI.installDir + File.separator + "linux_bin/gnuglobal" + File.separator + "global") + "' ";
        }
        // options is appended without escaping, so callers must quote any search text themselves.
        script = gexec + options;
        return script;
    }

    /**
     * Unlike buildGlobalCommand, this runs inside the database folder itself, sets neither
     * GTAGSROOT nor GTAGSDBPATH, and puts -i -F before options.
     */
    public String buildGlobalIndexCommand(String options, boolean includeExcluded)
    {
        String script;
        String exportVar = "export";
        if (GUI.isWindows)
            exportVar = "set";
            String dbDir = dataDir;
            if (includeExcluded)
                dbDir += File.separator + "indexPatch";
        String gexec;
        if (GUI.isWindows) {
            gexec =
                    "@echo off\n" + "cd \"" +
                   escapeForBatch(dbDir) + "\"\n";
            gexec += "\"" + GUI.installDir + File.separator + "bin\\gnuglobal\\bin" + File.separator + "global\" ";
        }
        else {
            gexec =  "cd '" + escapeSingleQuoted(dbDir) + "';";
            gexec += "'" + escapeSingleQuoted(GUI.installDir + File.separator + "linux_bin/gnuglobal" + File.separator + "global") + "' ";
        }

        script = gexec + "-i -F " + options;
        return script;
    }
    public void runSearch(String options,  String tmpName, ArrayList<String[]> result, boolean allowExcluded)
    {
        // The command runs against the current project from ProjectManager, while the collector refers
        // to this instance.
        ProjectConfig pro = ProjectManager.getCurrentProject();
        String cmdName = tmpName;
        // Each output line that parses is appended to result in the order the tool prints it.
        SearchResultCollector collector = new SearchResultCollector(this, allowExcluded, result);
        pro.runCommandLines(options, cmdName, collector, allowExcluded);
    }
    /**
     * Builds the command from the current project rather than from this instance, saves it as
     * cmdName in that project's data folder and runs it. Every standard-output line is handed to
     * listener on the calling thread, and the call returns only after the output ends. Failures
     * are printed, and the process is destroyed in every case.
     */
    public void runCommandLines(String options, String cmdName, LineListener listener, boolean allowExcluded)
    {
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        InputStream reader = null;
        BufferedReader bf = null;
        try {
            ProjectConfig pro = ProjectManager.getCurrentProject();
            String command = pro.buildGlobalCommand(options, allowExcluded);

            String scriptPath = pro.writeToDataFile(command, cmdName);
            File script = new File(scriptPath);
            // The script file is run directly, so it needs the executable bit set here.
            script.setExecutable(true);
            process = AdbExecutor.exec(runtime, scriptPath);

            reader = process.getInputStream();
            bf = new BufferedReader(new InputStreamReader(reader));
            String line = null;

            while ((line = bf.readLine()) != null) {
                listener.onLine(line);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (bf != null) {
                    bf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
                process = null;
            }
        }
    }
    // escapes text placed inside single quotes of a shell command
    static String escapeSingleQuoted(String v)
    {
        // Closes the quote, adds an escaped quote and reopens it, so a'b becomes a'\''b. A null
        // value passes through as null.
        return v == null ? null : v.replace("'", "'\\''");
    }
    // escapes text placed inside double quotes of a batch script line
    private static String escapeForBatch(String v)
    {
        // Double quotes are removed rather than escaped, and % is doubled so the batch interpreter
        // does not expand it. A null value becomes "null".
        return String.valueOf(v).replace("\"", "").replace("%", "%%");
    }
    /**
     * Lists files under workDir whose name contains pattern, using a generated find script. Each
     * result is a path relative to workDir that starts with ./.
     */
    public ArrayList<String> findFiles(String pattern, boolean caseSenstive)
    {
        ArrayList<String> files = new ArrayList<>();

        ArrayList<String> paths = new ArrayList<String>();
        String command = "cd '" + escapeSingleQuoted(workDir) + "'\n";
        // The pattern is wrapped in * inside single quotes, so any glob characters it contains
        // still act as wildcards for find.
        if (caseSenstive)
            command += "find .  -name '*" + escapeSingleQuoted(pattern) + "*'\n";
        else
            command += "find .  -iname '*" + escapeSingleQuoted(pattern) + "*'\n";
        String fp = writeToDataFile(command, "getprjfiles.sh");
        File file = new File(fp);
        file.setExecutable(true);
        BufferedReader bf = null;
        try {
            Process process = Runtime.getRuntime().exec(new String[] {fp});
            InputStream reader = null;
            InputStream reader2 = null;
            reader = process.getInputStream();
            if (reader == null) {
                process.destroy();
                return files;
            }
            bf = new BufferedReader(new InputStreamReader(reader));
            String line = null;

            while ((line = bf.readLine()) != null) {
                files.add(line);
            }

            reader.close();
            if (bf != null)
                bf.close();
            bf = null;
            process.destroy();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return files;
    }
    static String [] parseSearchLine(String line)
    {
        // Splits one cross-reference output line into name, line number, file path and the rest of
        // the line. For example, "main 12 src/a.c int main(void)" gives [main, 12, src/a.c, int
        // main(void)], and a line that does not match returns null.
        String fieldRegex = "(\\w+)\\s+(\\d+)\\s+([^\\s]+)\\s+(.*)";
        try {
            Pattern regex = Pattern.compile(fieldRegex,
                    Pattern.MULTILINE);
            Matcher match = regex.matcher(line);
            if (match.find()) {
                String[] a = new String[4];
                a[0] = match.group(1);
                a[1] = match.group(2);
                a[2] = match.group(3);
                a[3] = match.group(4);
                return a;
            }
        }
        catch (PatternSyntaxException ex) {
            return null;
        }
        return null;
    }
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The copy is shallow, so the clone shares paths, remoteConfig and any open databases with
        // this instance.
        return super.clone();
    }


}
