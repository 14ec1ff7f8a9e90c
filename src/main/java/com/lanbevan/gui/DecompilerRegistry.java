package com.lanbevan.gui;

import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.SystemUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.SwingUtilities;

public class DecompilerRegistry extends File {

    /**
     * Keys are lowercase extensions with the leading dot, such as ".aar"; a later registerRule
     * call for the same extension replaces the earlier rule.
     */
    static HashMap<String, DecompilerRule> rulesByExtension = new HashMap<>();
    /**
     * Extensions that have a rule; isArchivePath and hasRuleExtension check membership here.
     */
    static HashSet<String> ruleExtensions = new HashSet<>();
    /**
     * Marker rule with null name and command; callers compare against it by identity and extract
     * the archive instead of running a command.
     */
    static DecompilerRule defaultRule;

    /**
     * Extensions browsed as zip archives in mode 1; registerRule removes any extension it claims,
     * so a rule takes precedence over plain archive browsing.
     */
    static HashSet<String> archiveExtensions = new HashSet<>();

    static {
        archiveExtensions.add(".jar");
        defaultRule = new DecompilerRule(null, null, true);
        rulesByExtension.put(".aar", defaultRule);
        ruleExtensions.add(".aar");
    }

    /**
     * Set to true only when the path contained "??"; a plain archive path keeps false, so File's
     * own methods answer for it.
     */
    public boolean virtual = false;
    public String archivePath = null;
    public String entryPath = null;
    /**
     * Defaults to true; for virtual paths it comes from the two-argument constructor or from
     * resolveDirectory.
     */
    public boolean directory = true;

    public int mode = 0;    // 0: none  1: archive  2: mapped directory

    /**
     * Null until listFiles first runs; childDir and addEntry both require it to be non-null.
     */
    ArrayList<DecompilerRegistry> children = null;

    /*
     * 虚拟路径格式：xxx.jar??a/b/l.class
     * ?? 是文件名中不允许的字符，用来标记虚拟路径
     * mode=2 时，真实路径是 archivePath 对应的目录 + "/" + entryPath
     */

    public DecompilerRegistry(String s, boolean directory) {
        super(s);
        // Requires "??" in s. The entry part is normalized, for example "a.jar??/com//b/X.class"
        // gives archivePath "a.jar" and entryPath "com/b/X.class".
        archivePath = s.substring(0, s.indexOf("??"));
        entryPath = s.substring(s.indexOf("??") + "??".length());
        entryPath = entryPath.replace("\\", "/");
        if (entryPath.indexOf("//") >= 0)
            entryPath = entryPath.replace("//", "/");
        if (entryPath.startsWith("/"))
            entryPath = entryPath.substring(1);
        virtual = true;
        this.directory = directory;
        // The directory flag comes from the caller, so unlike the one-argument constructor no
        // archive scan is needed.
        updateMode();
    }

    /**
     * Mode 1 is tested first with a case-sensitive endsWith, then mode 2 by an exact lookup of
     * archivePath; the result drives exists, listFiles, readContent and getRealPath.
     */
    public void updateMode() {
        String fileName = archivePath;
        for (String att_extension : archiveExtensions) {
            if (fileName.endsWith(att_extension)) {
                mode = 1;
                return;
            }
        }

        AppConfig2 appConfig = AppConfig2.getInstance();
        if (appConfig.mappedDirectories.containsKey(this.archivePath)) {
            mode = 2;
        } else {
            mode = 0;
        }
    }

    public DecompilerRegistry(String s) {
        super(s);
        // Uses "> 0" rather than ">= 0", so a string that starts with "??" is handled as an
        // ordinary path.
        if (s.indexOf("??") > 0) {
            archivePath = s.substring(0, s.indexOf("??"));
            entryPath = s.substring(s.indexOf("??") + "??".length());
            entryPath = entryPath.replace("\\", "/");
            if (entryPath.indexOf("//") >= 0)
                entryPath = entryPath.replace("//", "/");
            if (entryPath.startsWith("/"))
                entryPath = entryPath.substring(1);
            virtual = true;
            updateMode();
            // No directory flag is passed here, so resolveDirectory has to look it up in the
            // archive or on disk.
            resolveDirectory();
        } else if (isArchivePath(s)) {
            // A plain archive path gets an empty entryPath but stays non-virtual.
            archivePath = s;
            entryPath = "";
            updateMode();
        }
    }

    /**
     * For "a.jar??com/b/X.class" the name is "X.class", the last segment of entryPath; an empty
     * entryPath yields "".
     */
    public String getName() {
        if (virtual) {
            File syntheticFile = new File(entryPath);
            return syntheticFile.getName();
        }
        return super.getName();
    }

    /**
     * "a.jar??com/b/X.class" gives "a.jar??com/b", while "a.jar??X.class" gives just "a.jar"; an
     * empty entryPath falls back to File.getParent on the whole string.
     */
    public String getParent() {
        if (virtual) {
            String parentPath = archivePath;
            if (!entryPath.isEmpty()) {
                if (entryPath.indexOf("/") > 0)
                    parentPath += "??" + entryPath.substring(0, entryPath.lastIndexOf("/"));
                return parentPath;
            }
        }
        return super.getParent();
    }

    /**
     * Wrapping the parent string again lets the one-argument constructor rederive mode and, when
     * "??" remains, rescan the archive for the directory flag.
     */
    public File getParentFile() {
        if (virtual) {
            String parentPath = getParent();
            return new DecompilerRegistry(parentPath);
        }
        return super.getParentFile();
    }

    /**
     * Outside mode 2 only the archive file itself is checked, so any entry path counts as existing
     * whenever its archive exists.
     */
    public boolean exists() {
        if (virtual) {
            if (mode == 2) {
                return new File(getRealPath()).exists();
            }
            return new File(archivePath).exists();
        }
        return super.exists();
    }

    /**
     * Virtual paths answer from the stored flag without touching the disk.
     */
    public boolean isDirectory() {
        if (virtual) {
            return directory;
        }
        return super.isDirectory();
    }

    @Override
    public boolean isFile() {
        if (virtual) {
            return !directory;
        }
        return super.isFile();
    }

    /**
     * The first call on a virtual path builds children and later calls return the cached list.
     * Mode 0 caches an empty list, mode 2 lists the mapped real directory, and mode 1 scans every
     * zip entry under entryPath into a nested tree. Non-virtual files return an empty array, and
     * non-virtual directories use File.listFiles.
     */
    public File[] listFiles() {
        if (virtual) {
            if (children != null) {
                return children.toArray(new DecompilerRegistry[0]);
            }
            children = new ArrayList<>();
            if (mode == 0)
                return children.toArray(new DecompilerRegistry[0]);
            if (mode == 2) {
                String dir = getRealPath();
                if (dir != null) {
                    File df = new File(dir);
                    if (df.exists()) {
                        for (File file : new File(dir).listFiles()) {
                            // At the root entryPath is empty, so this builds "a??/name", and the
                            // constructor strips the leading slash.
                            children.add(new DecompilerRegistry(this.archivePath + "??" + this.entryPath + "/" + file.getName()
                                    , file.isDirectory()));
                        }
                        return children.toArray(new DecompilerRegistry[0]);
                    }
                }
                // The empty children list built above stays cached, so later calls also return no
                // entries.
                return new DecompilerRegistry[0];
            }
            HashSet<String> classSet = new HashSet<String>();
            ZipInputStream in = null;
            try {
                in = new ZipInputStream(new FileInputStream(archivePath));
                ZipEntry zipEntry = null;
                while ((zipEntry = in.getNextEntry()) != null) {
                    String entryName = zipEntry.getName();
                    // The trailing "/" means "com/b" matches "com/b/X.class" but not
                    // "com/bb/Y.class"; at the root every entry matches.
                    if (entryName.startsWith(entryPath.isEmpty() ? entryPath : entryPath + "/")) {
                        // inner classes ($) are not listed
                        if (!entryName.endsWith(".class") || entryName.indexOf("$") <= 0) {
                            // "com/b/X.class" under "com/b" becomes "X.class", while
                            // "com/b/c/Y.class" becomes "c/Y.class" and is nested by addEntry.
                            String s = entryName.substring(entryPath.length());
                            if (s.startsWith("/"))
                                s = s.substring(1);
                            if (!s.isEmpty()) {
                                addEntry(s, zipEntry);
                            }
                        }

                    }
                }
                // IO errors are only printed, so a missing or unreadable archive returns whatever
                // children were collected, and that list stays cached.
                in.closeEntry();
                in.close();
                in = null;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return children.toArray(new DecompilerRegistry[0]);
        } else if (this.isFile()) {
            return new DecompilerRegistry[0];
        }
        return super.listFiles();
    }

    /**
     * Returns the existing child with this name, or creates a virtual directory whose children
     * list starts empty. That lets addEntry recurse in the same pass, and a later listFiles on it
     * returns the collected entries without rescanning.
     */
    private DecompilerRegistry childDir(String s) {
        for (DecompilerRegistry dr : children) {
            if (dr.getName().equals(s))
                return dr;
        }
        DecompilerRegistry dr = new DecompilerRegistry(this.archivePath + "??" + this.entryPath + "/" + s, true);
        dr.children = new ArrayList<DecompilerRegistry>();
        children.add(dr);
        return dr;
    }

    /**
     * For "c/d/Y.class", childDir("c") receives "d/Y.class", which goes through childDir("d") and
     * then adds "Y.class". A directory entry "c/" reaches childDir("c") followed by an empty rest,
     * so it is not added twice.
     */
    private void addEntry(String s, ZipEntry zipEntry) {
        if (s.isEmpty())
            return;
        if (s.contains("/")) {
            DecompilerRegistry dr = childDir(s.substring(0, s.indexOf("/")));
            dr.addEntry(s.substring(s.indexOf("/") + 1), zipEntry);
        } else {
            children.add(new DecompilerRegistry(this.archivePath + "??" + this.entryPath + "/" + s, zipEntry.isDirectory()));
        }

    }

    /**
     * Mode 2 asks the file system about the real path. Modes 0 and 1 both scan the archive for an
     * entry whose name equals entryPath exactly, and the flag stays true when none matches.
     */
    private void resolveDirectory() {
        if (virtual) {
            if (mode == 0) {
            } else {
                if (mode == 2) {
                    String dir = getRealPath();
                    File f = new File(dir);
                    directory = f.isDirectory();
                    return;
                }
            }
            ArrayList<String> classSet = new ArrayList<String>();
            ZipInputStream in = null;
            try {
                in = new ZipInputStream(new FileInputStream(archivePath));
                ZipEntry zipEntry = null;
                while ((zipEntry = in.getNextEntry()) != null) {
                    String entryName = zipEntry.getName();
                    if (entryName.compareTo(entryPath) == 0) {
                        directory = zipEntry.isDirectory();
                        break;
                    }
                }
                in.closeEntry();
                in.close();
                in = null;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            directory = super.isDirectory();
        }
    }

    /**
     * Example: a mapping from "proj" to "/data/proj" with entryPath "a/B.txt" gives
     * "/data/proj/a/B.txt". The result is null outside mode 2 or when the mapping is absent.
     */
    public String getRealPath() {
        if (mode == 2) {
            AppConfig2 appConfig = AppConfig2.getInstance();
            String dir = appConfig.mappedDirectories.get(archivePath);
            if (dir != null)
                return dir + File.separator + entryPath;
        }
        return null;
    }

    /**
     * Mode 2 returns the real path of this entry; every other mode returns archivePath, which is
     * null for a plain non-archive file.
     */
    public String getLocalPath() {
        if (mode == 2)
            return getRealPath();
        return archivePath;
    }

    public String readContent(String encode) throws IOException {
        if (!virtual) {
            return "";
        }
        if (mode == 0) {
            return null;
        } else {
            if (mode == 2) {
                String file = getRealPath();
                if (getName().endsWith(".class")) {
                    File f = new File(file);
                    // The parent directory and file name are passed as separate quoted arguments.
                    return SystemUtils.runScript("java -jar " + GUI.installDir + File.separator + "decompiler" + File.separator + "Decompiler.jar c \"" + f.getParent() + "\" \"" + f.getName() + "\"");
                } else {
                    return FileUtil.readText(file, encode);
                }
            }

            if (getName().endsWith(".class")) {
                return SystemUtils.runScript("java -jar " + GUI.installDir + File.separator + "decompiler" + File.separator + "Decompiler.jar c " + archivePath + "  " + entryPath);
            }
            // The ZipInputStream is used only to walk entry names, and the content is read through
            // ZipFile.getInputStream for the matching entry.
            ZipFile zf = new ZipFile(archivePath);
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(archivePath));
            ZipInputStream zin = new ZipInputStream(in);
            try {
                ZipEntry ze;
                while ((ze = zin.getNextEntry()) != null) {
                    if (ze.isDirectory()) {

                    } else {
                        if (ze.getName().compareTo(entryPath) == 0) {
                            // An entry reporting size 0 is passed over, so the method ends up
                            // returning "".
                            if (ze.getSize() == 0)
                                continue;
                            BufferedReader br = new BufferedReader(new InputStreamReader(zf.getInputStream(ze), encode));
                            StringBuffer sb = new StringBuffer();
                            String line = null;
                            while ((line = br.readLine()) != null) {
                                // Each line is followed by "\n", so the original line endings come
                                // back as "\n".
                                sb.append(line).append("\n");
                            }
                            br.close();
                            return sb.toString();
                        }
                    }
                }
                zin.closeEntry();
            } finally {
                // Runs even on the early return above, so both archive handles are closed.
                zin.close();
                zf.close();
            }
        }
        return "";
    }

    /**
     * Extracts zipFile into descDir, creating descDir if needed. Any entry whose canonical target
     * falls outside descDir, such as "../x", closes the stream and throws IOException. Files are
     * copied through a 200 KiB buffer.
     */
    public static void unzip(File zipFile, String descDir) throws IOException {
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            if (pathFile.mkdirs()) {
                // Printed only when mkdirs actually created the directory.
                System.out.println("\u521b\u5efa\u538b\u7f29\u76ee\u5f55\u6210\u529f");
            }
        }
        // Canonicalized once so isInsideDir can compare it against each canonical entry path.
        File destRoot = pathFile.getCanonicalFile();
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile)); //实例化ZipInputStream对象
        ZipEntry zipEntry = null;   //定义每个zip的实体，等同于一个文件
        while ((zipEntry = zip.getNextEntry()) != null) {
            String zipEntryName = zipEntry.getName();
            File target = new File(descDir, zipEntryName);
            if (!isInsideDir(destRoot, target)) {
                zip.close();
                throw new IOException("Entry is outside of the target dir: " + zipEntryName);
            }
            if (zipEntry.isDirectory()) {
                target.mkdir();
            } else {
                File file = target;
                file.getParentFile().mkdirs();
                file.createNewFile();
                OutputStream out = new FileOutputStream(file);    //实例化OutputStream，指定写出的文件
                byte[] arrByte = new byte[1024 * 200];
                // 开始读取zip文件内容
                for (int length; (length = zip.read(arrByte)) > 0; ) {
                    out.write(arrByte, 0, length);
                }
                out.close();    //关闭流
            }
        }
        zip.close();    //关闭流
    }

    /**
     * The separator is appended to the prefix, so a base "/out" accepts "/out" and "/out/x" but
     * not "/output/x".
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    /**
     * Joins workDir and defstr without adding a separator. If that path exists, it appends the
     * current time in milliseconds and retries until it finds a path that does not exist.
     */
    public static String uniquePath(String defstr) {
        String inProjectDir = ProjectManager.getCurrentProject().workDir;
        String targetPath = inProjectDir + defstr;
        File ref = new File(targetPath);
        if (!ref.exists()) {
            return targetPath;
        }
        while (true) {
            String candidate = inProjectDir + defstr + String.valueOf(new Date().getTime());
            ref = new File(candidate);
            if (!ref.exists()) {
                return candidate;
            }
        }
    }

    /**
     * Compares the lowercased path against each archive extension with endsWith.
     */
    public static boolean hasArchiveExtension(String outpath) {
        String oplow = outpath.toLowerCase();
        boolean flag = false;
        for (String att_extension : archiveExtensions) {
            if (oplow.endsWith(att_extension)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Takes the text from the last dot, so "lib.v2.AAR" gives ".aar"; a path without a dot returns
     * false.
     */
    public static boolean hasRuleExtension(String outpath) {
        String oplow = outpath.toLowerCase();
        boolean contains = false;
        if (oplow.contains(".")) {
            String extension = oplow.substring(oplow.lastIndexOf("."));
            contains = ruleExtensions.contains(extension);
        }
        return contains;
    }

    /**
     * Any path containing "??" is virtual and never counts as an archive; otherwise either an
     * archive extension or a rule extension qualifies.
     */
    public static boolean isArchivePath(String outpath) {
        String oplow = outpath.toLowerCase();
        if (oplow.indexOf("??") >= 0)
            return false;
        for (String att_extension : archiveExtensions) {
            if (oplow.endsWith(att_extension)) {
                return true;
            }
        }
        if (oplow.contains(".")) {
            String extension = oplow.substring(oplow.lastIndexOf("."));
            if (ruleExtensions.contains(extension))
                return true;
        }
        return false;
    }

    /**
     * ext is split on "|", so "dex|apk" registers ".dex" and ".apk" to the same rule and takes
     * them out of archive browsing.
     */
    public static void registerRule(String name, String ext, String cmd, boolean async) {
        DecompilerRule rule = new DecompilerRule(name, cmd, async);
        String regAttExtensions[] = ext.split("\\|");
        for (String att_extension : regAttExtensions) {
            String tmp = "." + att_extension;
            ruleExtensions.add(tmp);
            rulesByExtension.put(tmp, rule);
            archiveExtensions.remove(tmp);
        }
    }

    public static void extractJar(String op, String outpath) {
        try {
            File inputArchive = new File(op);
            DecompilerRegistry.unzip(inputArchive, outpath);
            File packedClasses = new File(outpath + File.separator + "classes.jar");
            if (packedClasses.exists()) {
                FileUtil.decompileFile(packedClasses.getAbsolutePath(), outpath + File.separator + "classes");
                packedClasses.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void decompileFile(String op, String outpath) {
        if (op.contains(".")) {
            String attorg = op.substring(op.lastIndexOf(".")).toLowerCase();        //扩展名
            DecompilerRule rule = rulesByExtension.get(attorg);

            if (rule != null) {
                if (rule == defaultRule) {
                    extractJar(op, outpath);
                    return;
                } else {
                    // With the command "tool %file %out", op "a.dex" and outpath "o", this gives:
                    // tool "a.dex" "o".
                    String cmd = rule.command.replace("%file", "\"" + op + "\"").replace("%out", "\"" + outpath + "\"");
                    String exec = GUI.installDir + File.separator + "decompiler" + File.separator;
                    String script = null;
                    if (GUI.isWindows)  //windows os
                        script = "cd /d \"" + exec + "\" \n" + cmd;
                    else
                        script = "cd \"" + exec + "\" \n" + cmd;
                    SystemUtils.runScript(script);
                }
            } else if (hasArchiveExtension(op)) {
                FileUtil.decompileFile(op, outpath);
            }
        }
    }

    public static void decompileWithProgress(String op, String outpath) {
        String opname = "";
        if (op != null)
            opname = new File(op).getName();

        String message = GUI.getString("str_wait_decom_msg");
        // Requires op to contain a dot, or this substring call throws.
        String attorg = op.substring(op.lastIndexOf(".")).toLowerCase();        //扩展名
        DecompilerRule rule = rulesByExtension.get(attorg);
        if (rule != null && rule != defaultRule) {
            // A named rule gets the typed message with %s replaced by the rule name; %f becomes
            // the file name in either message.
            message = GUI.getString("str_wait_decom_msg_with_type").replace("%f", opname).replace("%s", rule.name);
        }
        message = message.replace("%f", opname);
        if (rule == null || rule.async) {
            CountDownLatch latch = new CountDownLatch(1);
            SystemUtils.runInNewThread(new DecompileTask(op, outpath, latch), null, message);
            try {
                latch.await();
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, before the task has finished.
                e.printStackTrace();
            }
        } else {//立即执行
            decompileFile(op, outpath);
        }
    }

    /**
     * 反编译执行 jar -> tree
     */
    public static void decompileAsync(String op, String outpath, Runnable callback) {
        String message = GUI.getString("str_wait_decom_msg");
        String attorg = op.substring(op.lastIndexOf(".")).toLowerCase();        //扩展名
        DecompilerRule rule = rulesByExtension.get(attorg);
        if (rule != null && rule != defaultRule) {
            message = GUI.getString("str_wait_decom_msg_with_type");
            String opname = "";
            if (op != null)
                opname = new File(op).getName();
            message = message.replace("%f", opname).replace("%s", rule.name);
        }
        Runnable task = new DelayedRunnable(op, outpath, callback);
        if (rule == null || rule.async) {
            SystemUtils.runWithProgress(task, message);
        } else {            //立即执行
            SwingUtilities.invokeLater(new ExecutorRunnable(task));
        }
    }

}
