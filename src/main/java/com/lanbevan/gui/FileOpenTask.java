/*
 * Runnable that passes a file path to the desktop's default application; it does nothing when the
 * path does not exist and only prints I/O failures.
 */
package com.lanbevan.gui;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

//
// 打开单独文件
//

class FileOpenTask implements Runnable {

  final String path;
  final VmSession owner;

  FileOpenTask(VmSession owner, String path) {
    this.owner = owner;
    this.path = path;
  }

  @Override
  public void run() {
    try {
      if(new File(this.path).exists()) {
        Desktop.getDesktop().open(new File(this.path));
      }
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }
}
