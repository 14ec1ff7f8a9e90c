/*
 * Helpers for script loading: reading and appending "//!" directive lines embedded in script text,
 * gathering source from a file or a folder tree, fetching library jars and adding them to a
 * GroovyClassLoader, and deciding whether a cached compile is stale. Each directive is found with
 * a regex that captures the rest of its line after the key. getScriptIdentify combines directive
 * values with a hash, an MD5 digest and the text length into a fingerprint. isScriptModified
 * compares that fingerprint, and the stored per-file modification times, against a ScriptItem.
 * Paths under the install directory can be stored with a leading colon and are expanded back by
 * getAbsoluteFilePath.
 */
package com.lanbevan.gui.utils;

import com.lanbevan.gui.GUI;

import groovy.lang.GroovyClassLoader;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.codehaus.groovy.control.CompilationUnit;

public class ScriptUtils {

    /**
     * Collects every //!loadLib: value, trimmed, in the order found. \B means the slashes must not
     * directly follow a word character, so "x//!loadLib:a" is skipped while a directive at the
     * start of a line matches. Example: "//!loadLib: a.jar\n//!loadLib:b.jar" yields [a.jar,
     * b.jar].
     */
    static public ArrayList<String> getLoadLibList(String script) {
        //\B//!loadLib:([^\n]*)
        ArrayList<String> loadLibList = new ArrayList<String>();
        try {
            Pattern pattern = Pattern.compile("\\B//!loadLib:([^\n]*)", Pattern.DOTALL);
            Matcher matcher = pattern.matcher(script);
            while (matcher.find()) {
                String libName = matcher.group(1).trim();
                loadLibList.add(libName);
            }
        } catch (PatternSyntaxException pse) {
        }
        return loadLibList;
    }

    /**
     * Returns the first //!version: value untrimmed, or an empty string when there is none; later
     * duplicates are ignored.
     */
    static String getVersion(String script) {
        try {
            Pattern pattern = Pattern.compile("\\B//!version:([^\n]*)", Pattern.DOTALL);
            Matcher matcher = pattern.matcher(script);
            if (!matcher.find()) {
                return "";
            } else {
                return matcher.group(1);
            }
        } catch (PatternSyntaxException pse) {
            return "";
        }
    }

    /**
     * Same lookup as getVersion, but for the //!script: directive.
     */
    public static String getScriptVersion(String script) {
        try {
            Pattern pattern = Pattern.compile("\\B//!script:([^\n]*)", Pattern.DOTALL);
            Matcher matcher = pattern.matcher(script);
            if (!matcher.find()) {
                return "";
            } else {
                return matcher.group(1);
            }
        } catch (PatternSyntaxException pse) {
            return "";
        }
    }

    /**
     * Reads the //!lastModified: value that addModifiedTimeToScript appends; only the first
     * occurrence in the text is returned.
     */
    static String getModifiedTime(String script) {
        try {
            Pattern pattern = Pattern.compile("\\B//!lastModified:([^\n]*)", Pattern.DOTALL);
            Matcher matcher = pattern.matcher(script);
            if (!matcher.find()) {
                return "";
            } else {
                return matcher.group(1);
            }
        } catch (PatternSyntaxException pse) {
            return "";
        }
    }


    /**
     * Returns -1 for a missing path and the file's own time for a file. For a folder it walks the
     * tree breadth-first with a queue and returns the newest modification time of any file at any
     * depth. Folders themselves don't count, so a tree with no files gives 0.
     */
    public static long getScriptSourceModifiedTime(String scriptSourcePath) {
        if (!(new File(scriptSourcePath).exists())) {
            return -1L;
        }

        if (new File(scriptSourcePath).isFile()) {
            return new File(scriptSourcePath).lastModified();
        } else {
            LinkedList<File> fiFiles = new LinkedList<File>();
            fiFiles.add(new File(scriptSourcePath));

            long lastModified = 0;

            while (fiFiles.size() > 0) {
                File file = fiFiles.get(0);
                fiFiles.removeFirst();

                for (File fiChild : file.listFiles()) {
                    if (fiChild.isFile()) {
                        if (fiChild.lastModified() > lastModified) {
                            lastModified = fiChild.lastModified();
                        }
                    } else {
                        fiFiles.add(fiChild);
                    }
                }
            }

            return lastModified;
        }
    }

    /**
     * For a file returns its text. For a folder it concatenates every .groovy and .java file found
     * breadth-first, each followed by a newline, and skips other files. Within a folder the order
     * is whatever listFiles returns, which the JDK does not sort.
     */
    public static String readScriptSrouceContent(String scriptSourcePath) {
        if (new File(scriptSourcePath).isFile()) {
            return FileUtil.readTextDefault(scriptSourcePath);
        } else {
            LinkedList<File> fiFiles = new LinkedList<File>();
            fiFiles.add(new File(scriptSourcePath));

            StringBuilder scriptSource = new StringBuilder();
            while (fiFiles.size() > 0) {
                File file = fiFiles.get(0);
                fiFiles.removeFirst();

                for (File fiChild : file.listFiles()) {
                    if (fiChild.isFile() && (fiChild.getName().endsWith(".groovy") || fiChild.getName().endsWith(".java"))) {
                        String fileContent = FileUtil.readTextDefault(fiChild.getAbsolutePath());
                        scriptSource.append(fileContent).append("\n");
                    } else if (fiChild.isDirectory()) {
                        fiFiles.add(fiChild);
                    }
                }
            }

            return scriptSource.toString();
        }
    }

    /**
     * Adds every .groovy and .java file under the folder to the compilation unit. It clears
     * scriptMainFilePath and writes the chosen main file's absolute path into it, leaving it empty
     * if no source exists. The choice, in priority order: the last file visited that contains a
     * //!mainClass marker; else the first file named main.groovy or main.java in any case; else
     * the first source file visited.
     */
    public static void loadFolderScriptSrouce(String scriptSourcePath, CompilationUnit cu, StringBuilder scriptMainFilePath) {
        LinkedList<File> fiFiles = new LinkedList<File>();
        fiFiles.add(new File(scriptSourcePath));

        String mainFile = null;
        // No colon follows mainClass, so the marker matches with anything or nothing after it on
        // the line.
        Pattern mainClassPattern = Pattern.compile("\\B//!mainClass([^\n]*)", Pattern.DOTALL);

        String firstFile = null;

        while (fiFiles.size() > 0) {
            File file = fiFiles.get(0);
            fiFiles.removeFirst();

            for (File fiChild : file.listFiles()) {
                if (fiChild.isFile() && (fiChild.getName().endsWith(".groovy") || fiChild.getName().endsWith(".java"))) {
                    String fileContent = FileUtil.readTextDefault(fiChild.getAbsolutePath());
                    if (firstFile == null)
                        firstFile = fiChild.getAbsolutePath();

                    // The name check runs only while nothing is chosen yet, but a later
                    // //!mainClass match below still overrides it.
                    if (mainFile == null) {
                        String lowerName = fiChild.getName().toLowerCase();
                        if (lowerName.equals("main.groovy") || lowerName.equals("main.java"))
                            mainFile = fiChild.getAbsolutePath();
                    }

                    Matcher matcher = mainClassPattern.matcher(fileContent);
                    if (matcher.find()) {
                        mainFile = fiChild.getAbsolutePath();
                    }

                    cu.addSource(fiChild.getAbsolutePath(), fileContent);
                } else if (fiChild.isDirectory()) {
                    fiFiles.add(fiChild);
                }
            }
        }

        if (mainFile == null && firstFile != null) {
            mainFile = firstFile;
        }

        scriptMainFilePath.setLength(0);
        if (mainFile != null)
            scriptMainFilePath.append(mainFile);
    }

    /**
     * Appends a //!lastModified: line, first adding a newline if the script lacks a trailing one,
     * so the directive starts its own line and \B matches. A null script yields just the
     * directive. Example: "x" with 5 gives "x\n//!lastModified:5\n".
     */
    public static String addModifiedTimeToScript(String script, long lastModifiedDate) {
        if (script == null)
            return "//!lastModified:" + String.valueOf(lastModifiedDate) + "\n";

        if (!script.endsWith("\n"))
            script += "\n";
        return script + "//!lastModified:" + String.valueOf(lastModifiedDate) + "\n";
    }

    /**
     * Same appending rule as addModifiedTimeToScript, with a //!scriptId: line that getScriptId
     * reads back.
     */
    public static String addScriptId(String script, String id) {
        if (script == null)
            return "//!scriptId:" + id + "\n";

        if (!script.endsWith("\n"))
            script += "\n";
        return script + "//!scriptId:" + id + "\n";
    }

    /**
     * Returns the first //!scriptId: value, or null rather than an empty string when there is
     * none.
     */
    static public String getScriptId(String script) {
        try {
            Pattern pattern = Pattern.compile("\\B//!scriptId:([^\n]*)", Pattern.DOTALL);
            Matcher matcher = pattern.matcher(script);
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (PatternSyntaxException pse) {
        }
        return null;
    }

    /**
     * Parses the //!loadLib: entries, loads them into the class loader and returns the entries as
     * written in the script.
     */
    static public ArrayList<String> loadLibList(GroovyClassLoader gcl, String strLibPath, String script) {
        ArrayList<String> libList = getLoadLibList(script);
        loadLibList(gcl, strLibPath, libList);
        return libList;
    }

    public static void loadLibList(GroovyClassLoader gcl, String strLibPath, ArrayList<String> oLibList) {
        ArrayList<String> libList = new ArrayList<String>();

        for (String strLibUrl : oLibList) {
            if (strLibUrl.indexOf(":") > 1) {
                String libFileName = getLibFileName(strLibUrl);
                String strLibFilePath = strLibPath + libFileName;
                if (!new File(strLibFilePath).exists()) {
                    RemoteFiles.downloadFileSync(strLibUrl, strLibFilePath, -1L);
                }

                libList.add(libFileName);
            } else {
                libList.add(strLibUrl);
            }
        }

        // Names whose file is absent under strLibPath, for example after a download that produced
        // no file, are skipped without error.
        for (String libName : libList) {
            try {
                File file = new File(strLibPath + libName);
                if (file.exists())
                    gcl.addURL(file.toURI().toURL());
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Takes the text after the last '/' or '\'. With neither present the index is -1 and the whole
     * string is returned.
     */
    private static String getLibFileName(String strLibUrl) {
        int index = Math.max(strLibUrl.lastIndexOf('/'), strLibUrl.lastIndexOf('\\'));
        return strLibUrl.substring(index + 1);
    }

    /**
     * Serializable pair of a file name and its byte content, kept in ScriptItem.classDataList.
     */
    static public class ClassData implements Serializable {
        public String fileName = null;
        public byte[] data = null;

        public ClassData(String _fileName, byte[] _data) {
            fileName = _fileName;
            data = _data;
        }
    }

    /**
     * Serializable record of a compiled script. isScriptModified reads scriptIndentify,
     * alwaysRecompile and mFileModifyDateMap. Keys in that map may use the colon form of
     * getRelateFilePath, and their values are compared with getScriptSourceModifiedTime.
     */
    static public class ScriptItem implements Serializable {
        public String scriptName = null;
        public String mainClass = null;
        public ArrayList<String> libList = null;
        public ArrayList<ClassData> classDataList = new ArrayList<ClassData>();
        public String compileResult = null;
        public String scriptIndentify = null;
        public boolean alwaysRecompile = false;
        Long mainScriptModifiedDate = 0L;
        public HashMap<String, Long> mFileModifyDateMap = new HashMap<String, Long>();
    }

    /**
     * Derives an id from a path or URL. Backslashes become slashes, and the text after the last
     * slash is kept (or, with no slash, the text after the last '?'). One .groovy, .java or .pkg
     * extension is then removed, ignoring case. Example: "C:\s\Run.Groovy" gives "Run".
     */
    public static String getFileId(String script) {
        if (script == null)
            return null;

        String scriptId = script.replace("\\", "/");
        if (scriptId.indexOf("/") >= 0) {
            scriptId = scriptId.substring(scriptId.lastIndexOf("/") + 1);
        } else if (scriptId.indexOf("?") >= 0) {
            scriptId = scriptId.substring(scriptId.lastIndexOf("?") + 1);
        }

        if (scriptId.toLowerCase().endsWith(".groovy")) {
            scriptId = scriptId.substring(0, scriptId.length() - ".groovy".length());
        } else if (scriptId.toLowerCase().endsWith(".java")) {
            scriptId = scriptId.substring(0, scriptId.length() - ".java".length());
        } else if (scriptId.toLowerCase().endsWith(".pkg")) {
            scriptId = scriptId.substring(0, scriptId.length() - ".pkg".length());
        }

        return scriptId;
    }

    /**
     * Hex-encodes the MD5 of the UTF-8 bytes, padding each byte to two lowercase digits so a
     * success is always 32 characters. For example, byte 0x0A gives "0a", not "a". Returns an
     * empty string if the algorithm or charset is unavailable.
     */
    public static String getMD5(String val) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] m = md.digest(val.getBytes("utf-8"));
            String strRet = "";
            for (byte byteRet : m) {
                int i = byteRet & 0xFF;
                if (i < 0x10 && i >= 0x00) {
                    strRet = strRet + "0" + Integer.toHexString(i);
                } else {
                    strRet = strRet + Integer.toHexString(i);
                }
            }
            return strRet;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Concatenates the String hashCode, the MD5 hex and the length with no separators. For "abc"
     * that is 96354, then the 32 digest digits, then 3.
     */
    public static String getScriptCodeIdentify(String script) {
        int _hashCode = script.hashCode();

        String md5 = getMD5(script);
        int _length = script.length();
        String scriptIndentify = String.valueOf(_hashCode) + md5 + String.valueOf(_length);

        return scriptIndentify;
    }

    /**
     * Adds to each char the key char at the same position, cycling through the key. Sums above
     * 0xFFFF are reduced modulo 0xFFFF so they fit in a char. Example: content "AB" with key "a"
     * gives chars 162 (65+97) and 163 (66+97). An empty key returns the content unchanged.
     */
    public static String encryptScript(String content, String key) {
        String dest = "";

        if (key.length() == 0) {
            return content;
        }

        if (!content.equals(null)) {
            int i = 0;
            int j = 0;
            while (i < content.length()) {
                if (j > key.length() - 1) {
                    j %= key.length();
                }

                int j_ASC_i = content.codePointAt(i) + key.codePointAt(j);
                if (j_ASC_i > 0XFFFF) {
                    j_ASC_i %= 0XFFFF;
                }

                dest += (char) (j_ASC_i);
                i++;
                j++;
            }
        }

        return dest;
    }

    /**
     * Joins the //!lastModified: value, the //!version: value and the content fingerprint with
     * colons. A missing directive leaves its slot empty, giving "::" followed by the fingerprint.
     * Because the fingerprint covers the whole text, any edit changes the result.
     */
    public static String getScriptIdentify(String script) {
        String scriptVersion = getModifiedTime(script);
        scriptVersion += ":";
        scriptVersion += getVersion(script);
        scriptVersion += ":";

        scriptVersion += getScriptCodeIdentify(script);

        return scriptVersion;
    }

    /**
     * True only when the first //!alwaysRecompile: value equals "true" ignoring case. The value
     * isn't trimmed, so " true" gives false.
     */
    public static boolean checkAlwaysRecompile(String script) {
        try {
            Pattern pattern = Pattern.compile("\\B//!alwaysRecompile:([^\n]*)", Pattern.DOTALL);
            Matcher matcher = pattern.matcher(script);
            if (!matcher.find()) {
                return false;
            } else {

                if (matcher.group(1) != null && "true".equals(matcher.group(1).toLowerCase()))
                    return true;
                else
                    return false;
            }
        } catch (PatternSyntaxException pse) {
            return false;
        }
    }

    /**
     * Null or empty text never counts as modified. Otherwise the script is stale if its item
     * demands recompiling, if either fingerprint is missing, or if the fingerprints differ. It is
     * also stale if any listed file that still exists now has a different time; listed files that
     * no longer exist are ignored.
     */
    public static boolean isScriptModified(String script, ScriptUtils.ScriptItem oSI) {
        if (script == null || script.isEmpty()) {
            return false;
        }

        if (oSI.alwaysRecompile) {
            return true;
        }

        String lastScriptIdentify = getScriptIdentify(script);
        if (lastScriptIdentify == null || oSI.scriptIndentify == null || lastScriptIdentify.compareTo(oSI.scriptIndentify) != 0) {
            return true;
        } else {
            for (String filePath : oSI.mFileModifyDateMap.keySet()) {
                File file = new File(ScriptUtils.getAbsoluteFilePath(filePath));
                if (file.exists()) {
                    // The stored Long is unboxed for this comparison; a folder entry is compared
                    // by the newest file inside it.
                    if (ScriptUtils.getScriptSourceModifiedTime(file.getAbsolutePath()) != oSI.mFileModifyDateMap.get(filePath)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Paths inside the install directory become ":" plus the remainder, keeping its leading
     * separator. With installDir "/app", "/app/x/a.groovy" gives ":/x/a.groovy"; other paths are
     * returned unchanged.
     */
    static public String getRelateFilePath(String pathSource){

        if (pathSource.startsWith(GUI.installDir+File.separator)) {
            return ":" + pathSource.substring(GUI.installDir.length());
        }

        return pathSource;
    }

    /**
     * Reverses getRelateFilePath by dropping the colon and prepending installDir, so
     * ":/x/a.groovy" with "/app" gives "/app/x/a.groovy".
     */
    static public String getAbsoluteFilePath(String pathSource){

        if (pathSource.startsWith(":")) {
            return GUI.installDir+( pathSource.substring(1));
        }

        return pathSource;
    }
}
