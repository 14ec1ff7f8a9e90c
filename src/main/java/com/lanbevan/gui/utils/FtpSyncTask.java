/*
 * Carries every parameter of one FTP transfer for a worker thread started by
 * FtpTransfer.startFtpTask. It either downloads into localDir or uploads the file at localPath.
 * The outcome reaches the listener as an ActionEvent whose command is "ok" or "fail".
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

final class FtpSyncTask implements Runnable {
  final boolean isDownload;
  final String remoteDir;
  final String fileName;
  final String user;
  final String password;
  final String server;
  /**
   * localPath is read when uploading, and localDir receives the file when downloading.
   */
  final String localPath;
  final String localDir;
  final int port;
  final ActionListener listener;
  
  FtpSyncTask(boolean isDownload, String server, int port, String user, 
      String password, String remoteDir, String fileName, String localDir,
      String localPath, ActionListener listener) {
    this.isDownload = isDownload;
    this.server = server;
    this.port = port;
    this.user = user;
    this.password = password;
    this.remoteDir = remoteDir;
    this.fileName = fileName;
    this.localDir = localDir;
    this.localPath = localPath;
    this.listener = listener;
  }

  @Override
  public void run() {
    try {
      boolean success = false;
      if (isDownload) {
        success = FtpTransfer.downloadFiles(server, port, user, 
            password, remoteDir, fileName, localDir);
      }else {
        // uploadStream closes this stream in its finally block.
        FileInputStream fis = new FileInputStream(new File(localPath));
        success = FtpTransfer.uploadStream(server, port, user, 
            password, "", remoteDir, fileName, fis);
      }
      if (success) {
        // The listener runs on this worker thread, not on the thread that started the task.
        listener.actionPerformed(new ActionEvent("", 0, "ok"));
      }else {
        listener.actionPerformed(new ActionEvent("", 0, "fail"));
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      listener.actionPerformed(new ActionEvent("", 0, "fail"));
    }
  }
}
