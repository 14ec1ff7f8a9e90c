package com.lanbevan.gui.utils;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.lanbevan.gui.ValueHolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SFTP counterpart of FtpTransfer: copies a file of an "sftp://[user[:password]@]host[:port]/path"
 * url into the local cache folder or back to the server (JSch).
 */
public class SftpClient {

  static Pattern sftpUrlPattern = Pattern.compile("sftp://(?:(.*)@)*([^/]+)(.*)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
  /**
   * Keyed by "host:port", each value maps a user name to that user's password.
   */
  static HashMap<String, HashMap<String, String>> credentialCache = new HashMap<String, HashMap<String, String>>();

  /** Remembers the password of user on the server "host:port" for later transfers. */
  public static void cachePassword(HashMap<String, HashMap<String, String>> cache, String hashKey, String user,
      String password) {
    HashMap<String, String> credMap = cache.get(hashKey);
    if (credMap == null) {
      credMap = new HashMap<String, String>();
      cache.put(hashKey, credMap);
    }
    credMap.put(user, password);
  }

  /**
   * Same contract as FtpTransfer.startFtpTask: the cached copy is toDir/sftp_host/path (put in
   * holder at once), the transfer runs on a background thread and the listener receives "ok" or
   * "fail". A missing password is taken from the cache or asked for.
   */
  public static boolean startSftpTask(String routine, String user, String password, String toDir,
      boolean isDownload, ValueHolder holder, ActionListener listener) {
    Matcher m = sftpUrlPattern.matcher(routine);
    if (!m.find()) {
      System.out.println("Sftp Url Error:" + routine);
      return false;
    }
    // User info in the url overrides the user and password arguments; without a ':' only the user
    // is replaced.
    String userInfo = m.group(1);
    if (userInfo != null && !userInfo.trim().isEmpty()) {
      userInfo = userInfo.trim();
      if (userInfo.indexOf(":") >= 0) {
        user = userInfo.substring(0, userInfo.indexOf(":"));
        password = userInfo.substring(userInfo.indexOf(":") + 1);
      } else {
        user = userInfo;
      }
    }
    String server = m.group(2);
    int port = 22;
    // "host:2222" gives port 2222 and server "host"; a port that does not parse, as in "host:abc",
    // keeps 22.
    if (server.indexOf(":") > 0) {
      String portStr = server.substring(server.lastIndexOf(":") + 1);
      if (TextUtils.isParsableInRadix(portStr, 10)) {
        port = Integer.valueOf(portStr);
      }
      server = server.substring(0, server.indexOf(":"));
    }
    String remotePath = m.group(3);
    String cacheDir = toDir + File.separator + "sftp_" + server + File.separator;
    // remotePath keeps its leading '/', so "/data/a.txt" becomes toDir/sftp_host//data/a.txt.
    String toFilePath = cacheDir + remotePath;
    try {
      // The canonical target must lie inside cacheDir, so a path with ".." segments that climbs
      // out of it is refused.
      if (!new File(toFilePath).getCanonicalPath().startsWith(new File(cacheDir).getCanonicalPath())) {
        System.out.println("Sftp Url Error:" + routine);
        return false;
      }
    } catch (java.io.IOException e) {
      return false;
    }
    new File(toFilePath).getParentFile().mkdirs();

    String hashKey = server + ":" + port;
    // With no password, a cached one for this user on this host and port is used; otherwise the
    // dialog is asked, and an empty result leaves user and password as they were.
    if (password.isEmpty()) {
      HashMap<String, String> credMap = credentialCache.get(hashKey);
      if (credMap != null && credMap.containsKey(user)) {
        password = credMap.get(user);
      } else {
        HashMap<String, String> upPair = AccountDialog.show(null, server, true, user);
        if (upPair.size() > 0) {
          password = upPair.get("password");
          user = upPair.get("user");
        }
      }
    }
    // Only a non-empty password is remembered, under the user name that ends up being used.
    if (!password.isEmpty()) {
      cachePassword(credentialCache, hashKey, user, password);
    }
    if (holder != null) {
      holder.setValue(toFilePath);
    }
    final String host = server;
    final int hostPort = port;
    final String name = user;
    final String pass = password;
    // The listener is called on this new thread, not on the event thread.
    Thread th = new Thread(() -> {
      boolean ok = transfer(host, hostPort, name, pass, remotePath, toFilePath, isDownload);
      listener.actionPerformed(new ActionEvent("", 0, ok ? "ok" : "fail"));
    });
    th.setName("SftpClientSync");
    th.start();
    // The outcome reaches the caller only through the listener; this path returns false as well.
    return false;
  }

  /**
   * Any exception while connecting or copying is printed and gives false; the channel and then the
   * session are disconnected in every case.
   */
  static boolean transfer(String server, int port, String user, String password, String remotePath,
      String localPath, boolean isDownload) {
    Session session = null;
    try {
      JSch jsch = new JSch();
      // A key at ~/.ssh/id_rsa is offered when present, and the password is set only when
      // non-empty, so either can authenticate.
      File key = new File(System.getProperty("user.home"), ".ssh" + File.separator + "id_rsa");
      if (key.exists()) {
        jsch.addIdentity(key.getPath());
      }
      session = jsch.getSession(user, server, port);
      if (password != null && !password.isEmpty()) {
        session.setPassword(password);
      }
      // known_hosts is loaded before the lookup below, so getHostKey sees its entries; a port
      // other than 22 is looked up as "[host]:port".
      File knownHosts = new File(System.getProperty("user.home"), ".ssh" + File.separator + "known_hosts");
      if (knownHosts.exists()) {
        jsch.setKnownHosts(knownHosts.getPath());
      }
      // a host already in known_hosts must show the same key; a new host is let in, as before, and
      // added to the file
      String hostKeyName = port == 22 ? server : "[" + server + "]:" + port;
      session.setConfig("StrictHostKeyChecking",
          jsch.getHostKeyRepository().getHostKey(hostKeyName, null).length > 0 ? "yes" : "no");
      // Both connects give up after 15000 ms.
      session.connect(15000);
      ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
      sftp.connect(15000);
      try {
        if (isDownload) {
          sftp.get(remotePath, localPath);
        } else {
          sftp.put(localPath, remotePath);
        }
        return true;
      } finally {
        sftp.disconnect();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      if (session != null) {
        session.disconnect();
      }
    }
  }
}
