/*
 * Collects static file helpers used across the GUI. They classify names by extension, read and
 * write text and serialized objects, and run external jars through SystemUtils.runScript for
 * class-file text and code formatting. They also normalize and relate paths, decode percent
 * escapes, find an HTML meta charset, and map paths through gvfs mounts. The two extension sets
 * are shared static state, filled once by the static initializer before any lookup. Path helpers
 * build on normalizePath, reading goes readSourceText → readText → readWithCharset, and formatCode
 * chains writeFile, the formatter run and parseParams.
 */
package com.lanbevan.gui.utils;

import com.lanbevan.gui.DecompilerRegistry;
import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ProjectManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.fife.ui.rsyntaxtextarea.TextEditorPane;

public class FileUtil {
  
  /**
   * Entries keep their leading dot and are matched case-sensitively, so ".C" or ".CPP" is not
   * found.
   */
  static HashSet<String> sourceExtensions = new HashSet<String>();
  static HashSet<String> binaryExtensions = new HashSet<String>();
  
  static {
    initExtensionSets();
  }

  /**
   * Only the static block calls this; calling it again adds nothing because both sets ignore
   * duplicates.
   */
  static void initExtensionSets() {
    sourceExtensions.add(".c");
    sourceExtensions.add(".h");
    sourceExtensions.add(".cpp");
    sourceExtensions.add(".cc");
    sourceExtensions.add(".cxx");
    sourceExtensions.add(".hpp");
    binaryExtensions.add(".so");
    binaryExtensions.add(".jar");
    binaryExtensions.add(".lib");
    binaryExtensions.add(".aar");
    binaryExtensions.add(".ttf");
    binaryExtensions.add(".apk");
  }
  
  /**
   * Unlike the sets above, these entries carry no dot, and a new array is built on every call.
   */
  public static String[] getCodeFileTypes() {
    return new String[] { "java", "smali", "kt", "groovy", "smali", "class", "mk", "mak", 
        "bp", "c", "cpp", "cc", "cxx", "hpp", "h", "kotlin", "pl", "py", "adb", "bash", "bat", "sh"};
  }
  
  /**
   * The extension runs from the last dot to the end, so "libx.tar.so" yields ".so"; fileName must
   * be non-null here, unlike isArchiveFile.
   */
  public static boolean isBinaryFile(String fileName) {
    if (fileName.indexOf(".") >= 0) {
      String extension = fileName.substring(fileName.lastIndexOf("."));
      if (binaryExtensions.contains(extension)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Accepts only ".jar", ".aar" and ".apk", a subset of binaryExtensions; a null name gives false.
   */
  public static boolean isArchiveFile(String fileName) {
    if (fileName == null) {
      return false;
    }
    if (fileName.indexOf(".") >= 0) {
      String extension = fileName.substring(fileName.lastIndexOf("."));
      if (extension.equals(".jar") || extension.equals(".aar") || extension.equals(".apk")) {
        return true;
      }
    }
    return false;
  }
  
  public static boolean isSourceExtension(String extension) {
    return sourceExtensions.contains(extension);
  }
  
  /**
   * The text from the last dot is looked up, so "dir.x/main" tests ".x/main" and fails, while a
   * name with no dot is tested whole.
   */
  public static boolean isSourceFile(String fileName) {
    if (fileName.indexOf(".") >= 0) {
      fileName = fileName.substring(fileName.lastIndexOf("."));
    }
    return sourceExtensions.contains(fileName);
  }
  
  /**
   * A textPath with no colon and no leading "/" counts as relative and is joined to basePath, e.g.
   * base "/home/u" and "src/../a.c" give "/home/u/a.c"; any other textPath comes back unchanged.
   */
  public static String resolvePath(String basePath, String textPath) {
    if ((!GUI.isWindows)) {
      if (!textPath.contains(":") && !textPath.startsWith("/")) {
        return FileUtil.normalizePath(basePath + File.separator + textPath);
      }
    }else if (!textPath.contains(":") && !textPath.startsWith("/")) {
      return FileUtil.normalizePath(basePath + File.separator + textPath);
    }
    return textPath;
  }
  
  /**
   * Children are deleted before their folder, and the walk stops at the first failure, leaving any
   * remaining entries in place.
   */
  public static boolean deleteRecursively(File dir) {
    if (dir.isDirectory()) {
      String[] children = dir.list();
      for (int i = 0; i < children.length; i++) {
          boolean success = deleteRecursively(new File(dir, children[i]));
          if (!success) {
              return false;
          }
      }
    }
    return dir.delete();
  }
  
  /**
   * FileWriter truncates the file and writes with the platform default charset; false comes only
   * from an IOException while creating, opening or writing.
   */
  public static boolean writeFile(String path, String content) {
    FileWriter fw = null;
    try {
      File f = new File(path);
      if (!f.exists()) {
        f.createNewFile();
      }
      fw = new FileWriter(path);
        fw.write(content);
    } catch (IOException e) {
        e.printStackTrace();
        return false;
    } finally {
        try {
          if (fw != null) {
            fw.flush();
            fw.close();
          }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    return true;
  }
  
  /**
   * The file is not created beforehand; FileWriter creates it when its parent folder exists and
   * truncates it otherwise.
   */
  public static boolean overwriteFile(String path, String content) {
    FileWriter fw = null;
    try {
      File f = new File(path);
      fw = new FileWriter(path);
        fw.write(content);
    } catch (IOException e) {
        e.printStackTrace();
        return false;
    } finally {
        try {
          if (fw != null) {
            fw.flush();
            fw.close();
          }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    return true;
  }
  
  /**
   * The whole file is mapped read-only and decoded in one pass, so files over Integer.MAX_VALUE
   * bytes cannot be mapped; an I/O error gives null.
   */
  private static CharSequence readWithCharset(String path, String charset) {
    FileChannel channel = null;
    try {
      channel = new FileInputStream(path).getChannel();
      MappedByteBuffer byteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
      if (charset == null) {
        charset = "UTF-8";
      }
      // Charset.decode replaces malformed bytes instead of throwing, but an unknown charset name
      // throws out of this method uncaught.
      return Charset.forName(charset).decode(byteBuffer);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (channel != null) {
        try {
          channel.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }
  
  /**
   * A missing file gives "" while a read failure gives null, so callers can tell the two apart.
   */
  public static String readText(String path, String charset) {
    if (!new File(path).exists()) {
      return "";
    }
    CharSequence text = readWithCharset(path, charset);
    if (text == null) {
      return null;
    }else {
      return text.toString();
    }    
  }
  
  public static String readTextDefault(String path) {
    return readText(path, null);
  }
  
  public static String readSourceText(String path, String charset) {
    DecompilerRegistry af = new DecompilerRegistry(path);
    if (af.virtual) {
      try {
        return af.readContent(charset);
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }else {
      if (af.getName().endsWith(".class")) {
        // For a .class file the jar is run in mode "c" with the parent folder and file name in
        // double quotes, and its output text is returned.
        return SystemUtils.runScript("java -jar " + GUI.installDir 
            + File.separator + "decompiler"
            + File.separator + "Decompiler.jar c "
            +"\"" + af.getParent() + 
            "\" \"" + af.getName() + "\"");
      }
    }
    // Any other real file is read as plain text with the given charset.
    return FileUtil.readText(path, charset);
  }
  
  /**
   * Errors are only printed; closing fos again after out.close() is harmless and covers the path
   * where out was never built.
   */
  public static void writeObject(String path, Object obj) {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(path);
      ObjectOutputStream out = new ObjectOutputStream(fos);
      out.writeObject(obj);
      out.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Reads with no class filter.
   */
  public static Object readObject2(String path) {
    return readObject2(path, null);
  }

  /**
   * A non-null filter, in ObjectInputFilter.Config.createFilter's pattern form, limits the classes
   * that may be read; a refused class is printed like any other read error and gives null.
   */
  public static Object readObject2(String path, String filter) {
    try {
      // A missing file returns null at once, with no stack trace.
      if (!new File(path).exists()) {
        return null;
      }
      FileInputStream fis = new FileInputStream(path);
      try {
        ObjectInputStream in = new ObjectInputStream(fis);
        if (filter != null) {
          // The filter must be set before readObject; the stream refuses a filter once reading has
          // started.
          in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(filter));
        }
        Object r = in.readObject();
        return r;
      } finally {
        // Closing the file stream here releases it on the normal return and on every exception
        // path.
        fis.close();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    // Null stands for a missing file, a read or class error, or a stored null alike.
    return null;
  }
  
  /**
   * Runs the same jar in mode "d" with the archive and entry path double-quoted; its output is
   * ignored.
   */
  public static void decompileFile(String archpath, String filePath) {
    SystemUtils.runScript("java -jar " + GUI.installDir 
        + File.separator + "decompiler"
        + File.separator + "Decompiler.jar d "
        +"\"" + archpath + 
        "\" \"" + filePath + "\"");
  }
  
  /**
   * Reads the header before "[begin]": text after the first "[para]" is split on ";" into
   * key:value pairs cut at the first colon. E.g. "[para]begin:10;end:42;fulltext:false;[begin]"
   * gives begin=10, end=42, fulltext=false; with no "[begin]" or no "[para]" the map is empty.
   */
  private static HashMap<String, String> parseParams(String content) {
    HashMap<String, String> params = new HashMap<String, String>();
    if (content.indexOf("[begin]") >= 0) {
      String startTexts = content.substring(0, content.indexOf("[begin]"));
      if (startTexts.contains("[para]")) {
        startTexts = startTexts.substring(startTexts.indexOf("[para]") + "[para]".length());
        String[] paramuises = startTexts.split(";");
        for (String para : paramuises) {
          if (!para.isEmpty() && para.contains(":")) {
            params.put(para.substring(0, para.indexOf(":")), 
                para.substring(para.indexOf(":") + 1));
          }
        }
      }
    }
    return params;
  }
  
  /**
   * Returns false when the formatter jar is absent, its output is empty, or the output lacks the
   * [begin]/[end] markers; on success the editor text is replaced.
   */
  public static boolean formatCode(TextEditorPane editor, String fileName, int start, int end) {
    String formatter = GUI.installDir + File.separator + "formatter" +     
        File.separator + "CodeFormatter.jar";
    if (!new File(formatter).exists()) {
      return false;
    }
    
    String workspace = ProjectManager.getCurrentProject().decompileSourceDir() + File.separator + "tmpfile";
    if (!new File(workspace).exists()) {
      new File(workspace).mkdirs();
    }
    
    // The editor text goes to a file named "f" plus fileName, because the formatter works on a
    // file path, not on stdin.
    String path = workspace + File.separator + "f" + fileName;
    writeFile(path, editor.getText());
    
    String params = "";
    // A range is passed only when both bounds are non-negative, so a negative start asks for the
    // whole file.
    if (start >= 0 && end >= 0) {
      params  += " -start " + String.valueOf(start)+ " -end " + String.valueOf(end);
    }
    // A tab size of 4 adds no -indent option.
    if (AppSettings.editorTabSize != 4) {
      params += " -indent " + AppSettings.editorTabSize;
    }
    String res = SystemUtils.runScript("java -jar " + formatter + " '" + path + "'  " + params);
    // The temporary file is removed before the output is examined, whatever the result.
    new File(path).delete();
    if (res == null || res.isEmpty()) {
      return false;
    }
    if (res.indexOf("[begin]") >= 0 && res.indexOf("[end]") >= 0) {
      HashMap<String, String> params2 = parseParams(res);
      // The text runs from the first "[begin]" to the last "[end]", so an "[end]" inside formatted
      // code stays in the result.
      res = res.substring(res.indexOf("[begin]") + "[begin]".length(),
          res.lastIndexOf("[end]"));
      // A partial replace needs a requested range and no fulltext:true; reported bounds win when
      // decimal. E.g. caller 100..200 with reply begin:95 end:210 replaces 95..210.
      if (start >= 0 && (!params2.containsKey("fulltext") 
          || !"true".equals( params2.get("fulltext")))) {
        if (params2.containsKey("begin") && 
            TextUtils.isParsableInRadix(params2.get("begin"), 10)) {
          start = Integer.valueOf(params2.get("begin"));
        }
        if (params2.containsKey("end") && 
            TextUtils.isParsableInRadix(params2.get("end"), 10)) {
          end = Integer.valueOf(params2.get("end"));
        }
        editor.replaceRange(res, start, end);
      }else {
        // A whole-file request, or fulltext:true, replaces the entire document.
        editor.replaceRange(res, 0, editor.getText().length());
      }
      return true;
    }
    return false;
  }
  
  /**
   * Folds "." and ".." segments and empty parts between slashes of either kind. On non-Windows
   * hosts the result always begins with "/", even for relative input, e.g. "a/./b/../c/" gives
   * "/a/c/"; a ".." at the top is dropped.
   */
  public static String normalizePath(String path) {
    StringBuilder sb = new StringBuilder();
    
    String ser = File.separator;
    if ((GUI.isWindows)) {
      path = path.replace("/", ser);
    }else {
      path = path.replace("\\", ser);
      sb.append(ser);
    }
    ArrayList<String> array = new ArrayList<String>();
    // Splitting on both kinds of slash lets mixed input work on either platform.
    String[] parts = path.split("[/\\\\]");
    for(int i = 0; i < parts.length; i++) {
      if (parts[i].isEmpty() || parts[i].equals(".")) {
        continue;
      }else if (parts[i].equals("..")) {
        if (array.size() > 0) {
          array.remove(array.size() -1);
        }
        continue;
      }else {
        array.add(parts[i]);
      }
    }
    for (String part : array) {
      // On non-Windows sb already holds "/" (length 1), so the first part follows it directly and
      // later parts get a separator.
      if (sb.length() > 1) {
        sb.append(ser);
      }
      sb.append(part);
    }
    // A trailing separator on the input is kept on the result.
    if (path.endsWith(File.separator)) {
      sb.append(File.separator);
    }
    return sb.toString();
  }
  
  // Decodes %XX escapes; '+' is kept as it is.
  public static String urlDecode(String s , String enc) {
    boolean needToChange = false;
    int numChars = s.length();
    // Long inputs start with half their length, since each %XX escape shrinks three characters to
    // one.
    StringBuffer sb = new StringBuffer(numChars > 500 ? numChars / 2 : numChars);
    int i = 0;
    // An empty encoding name returns the input untouched.
    if (enc.length() == 0){
      return s;
    }
    char c;
    byte[] bytes = null;
    while (i < numChars) {
      c = s.charAt(i);
      switch (c) {
                case '+':
                    sb.append('+');
                    i++;
                    needToChange = true;
                    break;
                case '%':
                    try {
                        if (bytes == null)
                            bytes = new byte[(numChars-i)/3];
                        int pos = 0;
                        // Consecutive escapes are gathered before decoding, so a multi-byte
                        // character split over several %XX groups decodes as one character.
                        while (((i+2) < numChars) &&
                                (c=='%')) {
                          int v = Integer.parseInt(s.substring(i+1,i+3),16);
                            // parseInt accepts a sign, so "%-1" parses to -1 and is caught here.
                            if (v < 0)
                              throw new IllegalArgumentException(
                                "URLDecoder: Illegal hex characters in escape "
                                    + "(%) pattern - negative value");
                            bytes[pos++] = (byte) v;
                            i+= 3;
                            if (i < numChars)
                                c = s.charAt(i);
                        }
                        // A '%' with fewer than two characters after it, as in "abc%4", ends the
                        // loop with c still '%' and is rejected.
                        if ((i < numChars) && (c=='%'))
                            throw new IllegalArgumentException(
                               "URLDecoder: Incomplete trailing escape (%) pattern");

                        sb.append(new String(bytes, 0, pos, enc));
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException(
                                "URLDecoder: Illegal hex characters in escape "
                                + "(%) pattern - " + e.getMessage());
                    } catch (UnsupportedEncodingException e1) {
                      // An unknown encoding prints the error and returns the input unchanged.
                      e1.printStackTrace();
                      return s;
                    }
                    needToChange = true;
                    break;
                default:
                    sb.append(c);
                    i++;
                    break;
            }
    }
    // When nothing was decoded the original string instance is returned.
    return (needToChange? sb.toString() : s);
  }
  
  /**
   * DOTALL lets the search span lines between <head> and </head>; quotes around the value are
   * optional. A hyphenated, non-"utf", unsupported name is retried without hyphens, e.g. "x-y"
   * becomes "xy"; no match or a rejected name gives "UTF-8".
   */
  public static String detectHtmlCharset(String html) {
    try {
       Pattern pattern = Pattern.compile("<head>.*<meta[^>]+charset\\s*=\\s*"
           + "\"*([^\"]*)\"*[^>]*>.*</head>", Pattern.DOTALL | Pattern.MULTILINE);
       Matcher matcher = pattern.matcher(html);
       if (matcher.find()) {
         String charsetName = matcher.group(1);
         if (charsetName.contains("-") && !charsetName.toLowerCase().startsWith("utf")
             && !Charset.isSupported(charsetName)) {
           charsetName = charsetName.replace("-", "");
         }
       Charset charset = Charset.forName(charsetName);
       if (charset != null) {
         return charset.name();
       }
     }
    } catch (PatternSyntaxException e) {
    } catch (UnsupportedCharsetException e) {
    } catch (IllegalCharsetNameException e) {
    }
   return "UTF-8";
  }
  
  // Returns absolutePath relative to parent as "./...", "" when parent is deeper
  // than the path, or the normalized path when nothing is shared.
  public static String relativePath(String absolutePath, String parent) {
    String parent2 = normalizePath(parent);
    String fullpath = normalizePath(absolutePath);
    // The separator is quoted because on Windows "\" would otherwise be a regex escape.
    String[] parentParts = parent2.split(Pattern.quote(File.separator));
    String[] path2 = fullpath.split(Pattern.quote(File.separator));
    int pos = 0;
    // On Unix both arrays start with an empty element, so pos is at least 1. E.g. parent "/a/b"
    // and path "/a/b/c/d" stop at pos 3 and give "./c/d", while parent "/x" and path "/y/z" give
    // "./y/z".
    for(;pos< parentParts.length;pos++) {
      if (pos >= path2.length) {
        return "";
      }
      if (!parentParts[pos].equals(path2[pos])) {
        break;
      }
    }
    StringBuilder sb = new StringBuilder();
    if (pos > 0) {
      for (int i = pos; i < path2.length; i++) {
        if (sb.length() > 0) {
          sb.append(File.separator);
        }
        sb.append(path2[i]);
      }
    }else {
      // Only a first-element mismatch, such as two different Windows drives, reaches this branch.
      return fullpath;
    }
    return "." + File.separator + sb.toString();
  }
  
  /**
   * Matches "Mount(N): left -> right" lines; the right side is compared with the path and the left
   * side names the folder under ~/.gvfs.
   */
  static Pattern pt = Pattern.compile("Mount\\(\\d+\\)\\:(.+)\\->(.+)", 
      Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
  /**
   * Runs gvfs-mount --list; the first mount whose right side starts the path wins, and null means
   * no mount matched.
   */
  public static String resolveGvfsPath(String path) {
    String stderr = SystemUtils.runScript("gvfs-mount --list");
    stderr += "\n";
    new ArrayList<String>();
    try { 
        Matcher m = pt.matcher(stderr);
        while (m.find()) { 
          String host = m.group(2).trim();
          String userHome =m.group(1).trim();
          if(path.startsWith(host)){ 
            String remainPath = path.substring(host.length());
            // The rest of the path is appended after the mount's folder in the user's home .gvfs
            // directory.
            String fullpath = System.getProperty("user.home") + "/.gvfs/" + userHome + File.separator +remainPath;
            return fullpath;
          }
        } 
    } catch(PatternSyntaxException ex) { 
    } 
    return null;
  }
}
