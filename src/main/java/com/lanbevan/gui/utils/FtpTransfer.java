package com.lanbevan.gui.utils;

import com.lanbevan.gui.ValueHolder;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FtpTransfer {
  
  static Pattern ftpUrlPattern = Pattern.compile("ftp://(?:(.*)@)*([^/]+)(.*)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
  /**
   * Filled through SftpClient.cachePassword and read back when a URL gives no password.
   */
  static HashMap<String, HashMap<String, String>> credentialCache = new HashMap<String, HashMap<String, String>>();
  
  /**
   * Gives false when login is refused, a folder cannot be made, or the store fails. The finally
   * block closes inputStream and disconnects on every path, including the early returns; logout
   * happens only after a successful store.
   */
  public static boolean uploadStream(String server, int port, String user, String password, String path, 
      String dirTo, String newFileName, InputStream inputStream) {
    boolean success = false;  
    
    org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    try {  
      ftp.connect(server, port);  
      ftp.login(user, password);
      int reply = ftp.getReplyCode();  
      if (!org.apache.commons.net.ftp.FTPReply.isPositiveCompletion(reply)) {
        ftp.disconnect();
        return success;  
      }  
      // create the missing remote folders one level at a time
      if(!ftp.changeWorkingDirectory(path + dirTo)){  
        String[] parts = dirTo.split("/");
          String subpath = path;
          for (String s : parts) {
            // Empty segments from leading or doubled slashes are skipped. E.g. path "" and dirTo
            // "/a/b/" try "/a", then "/a/b".
            if (s == null || "".equals(s)) {
                continue;
            }
            subpath = subpath + "/" + s;
            if(!ftp.changeWorkingDirectory(subpath)){  
                if(!ftp.makeDirectory(subpath)){  
                    System.out.println("Fail to create folder:" + subpath);
                    return success;  
                }else{  
                    ftp.changeWorkingDirectory(subpath);  
                }  
            }  
        }
      }  
      // Binary mode keeps the bytes unchanged instead of converting line endings.
      ftp.setFileType(org.apache.commons.net.ftp.FTPClient.BINARY_FILE_TYPE);
      if (!ftp.storeFile(newFileName, inputStream)) {
        return success;
      }
      ftp.logout();  
      success = true;
    } catch (IOException e) {  
      success = false;  
      e.printStackTrace();  
    } finally {  
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException ioe) {
        }
      }
      if (ftp.isConnected()) {  
        try {  
          ftp.disconnect();  
        } catch (IOException ioe) {  
        }  
      }  
    }  
    return success;  
  }
  
  /**
   * Lists the working folder and retrieves only an entry whose name equals fromFileName exactly,
   * into saveDirPath; with no such entry the result is false.
   */
  public static boolean downloadFiles(String server, int port, String user, String password, 
      String path, String fromFileName, String saveDirPath) {
    boolean success = false;  
    
    org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    try {  
     ftp.connect(server, port);  
     ftp.login(user, password);
     int reply = ftp.getReplyCode();  
     if (!org.apache.commons.net.ftp.FTPReply.isPositiveCompletion(reply)) {
      ftp.disconnect();
      return success;  
     }  
     ftp.changeWorkingDirectory(path);  
        boolean retrieved = false;
        for(org.apache.commons.net.ftp.FTPFile ff : ftp.listFiles()){  
            if(ff.getName().equals(fromFileName)){  
                File readFile = new File(saveDirPath + "/" + ff.getName());  
                OutputStream outputStream = new FileOutputStream(readFile);  
                try {
                    ftp.setFileType(org.apache.commons.net.ftp.FTPClient.BINARY_FILE_TYPE);
                    retrieved = ftp.retrieveFile(ff.getName(), outputStream);  
                } finally {
                    outputStream.close();  
                }
            }  
        }  
        ftp.logout();  
        success = retrieved;  
    } catch (IOException e) {  
        success = false;  
        e.printStackTrace();  
    } finally {  
        if (ftp.isConnected()) {  
            try {  
              ftp.disconnect();  
            } catch (IOException ioe) {  
            }  
        }  
    }  
    return success;  
  }
  
  // Parses an ftp:// url and starts the download or upload on a background thread;
  // the listener receives "ok" or "fail".
  public static boolean startFtpTask(String routine, String user, String password, String toDir, 
      boolean isDownload, ValueHolder holder, ActionListener listener) {
    try {   
      Matcher m = ftpUrlPattern.matcher(routine); 
      // The body returns on the first match, so only the first URL in routine is used.
      while (m.find()) {
        String losqu = m.group(1);
        // User info in the URL overrides the arguments; "name:pw" splits at the first colon, so
        // the password may hold colons, while a lone name replaces only the user.
        if (losqu != null && !losqu.trim().isEmpty()) {
          if ((losqu = losqu.trim()).indexOf(":") >= 0) {
            user = losqu.substring(0, losqu.indexOf(":"));
            password = losqu.substring(losqu.indexOf(":") + 1);
          }else {
            user = losqu; 
          }
        }
        
        String server = m.group(2);
        // Port 21 is used unless the text after the last colon is decimal; the host is cut at the
        // first colon.
        int port = 21;
        if (server.indexOf(":") > 0) {
          String portStr = server.substring(server.lastIndexOf(":") + 1);
          if (TextUtils.isParsableInRadix(portStr, 10)) {
            port = Integer.valueOf(portStr);
          }
          server = server.substring(0, server.indexOf(":"));
        }
        // Files are mirrored under toDir/ftp_<host>/ followed by the remote path.
        toDir += File.separator + "ftp_" + 
            server + File.separator;
      
        String remotePath = m.group(3);
          String toFilePath = toDir + remotePath;
          // Canonical comparison refuses remote paths such as "/../x" that would land outside the
          // mirror folder.
          if (!isInsideDir(toDir, toFilePath)) {
            System.out.println("Ftp Url Error:" + routine);
            return false;
          }
          String toDirPath = new File(toFilePath).getParent();
          File toDirFile = new File(toDirPath);
          if (!toDirFile.exists()) {
            toDirFile.mkdirs();
          }
          
          //get credential
          String hashKey = server + ":" + String.valueOf(port);
          boolean needFetchCred = false;
          // An empty password is looked up in the cache, and a given one is cached for later URLs
          // to the same server and port.
          if (password.isEmpty()) {
            HashMap<String, String> credMap = credentialCache.get(hashKey);
            if (credMap != null && credMap.containsKey(user)) {
              password = credMap.get(user);
            }else {
              needFetchCred = true;
            }
          }else if (!password.isEmpty()) {
            SftpClient.cachePassword(credentialCache, hashKey, user, password);
          }
          if (needFetchCred) {
            HashMap<String, String> upPair = AccountDialog.show(null, server, true, user);
            // An empty map from the dialog leaves the empty password in place.
            if (upPair.size() > 0) {
              password = upPair.get("password");
              user = upPair.get("user");
              SftpClient.cachePassword(credentialCache, hashKey, user, password);
            }
          }
          
          String remotePath2 = remotePath;
          String dirTo = "/";
          String fileName = remotePath2;
          // Splits at the last slash: "/pub/a.txt" gives dirTo "/pub/" and fileName "a.txt"; with
          // no slash the folder is "/" and the whole text is the name.
          if (remotePath2.indexOf("/") >= 0) {
            dirTo = remotePath2.substring(0, remotePath2.lastIndexOf("/") + 1);
            fileName = remotePath2.substring(remotePath2.lastIndexOf("/") + 1);
          }
          if (holder != null) {
            // The holder gets the local file path before the transfer starts.
            holder.setValue(toFilePath);
          }
          
          // A download saves into toDirPath and an upload reads toFilePath, so both directions use
          // the same local location.
          Thread th = new Thread(new FtpSyncTask(isDownload, server, port, user, password, 
                dirTo, fileName, toDirPath, toFilePath, listener));
          th.setName("FtpClientSync");
          th.start();
          
          // The transfer's outcome reaches the caller only through the listener.
          return false;
      } 
    } catch(PatternSyntaxException pe) { 
      System.out.println("Ftp Url Error:" + routine); 
    }
    return false;
  }
  
  /**
   * Canonical paths resolve ".." and links; the appended separator stops "/base2/f" counting as
   * inside "/base", and an I/O error gives false.
   */
  private static boolean isInsideDir(String baseDir, String path) {
    try {
      String base = new File(baseDir).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }
}
