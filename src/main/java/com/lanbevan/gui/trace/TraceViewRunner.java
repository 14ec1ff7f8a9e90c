/*
 * Starts an external trace collector jar as a script and stops it through a lock file. startTrace
 * resolves the package and device, resets the lock and output files, builds a quoted command and
 * hands it to the shared thread pool. runTraceView writes that command to a script, runs it, scans
 * its output for status markers and reports the result to the stored callback. The shared instance
 * holds lockPath, process and callback across these calls. createStopLock creates the lock file
 * that was passed with -l.
 */
package com.lanbevan.gui.trace;

import com.lanbevan.debug.AdbExecutor;
import com.lanbevan.gui.AdbProcessList;
import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.DebugLauncher;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ProcessSelectDialog;
import com.lanbevan.gui.utils.SystemUtils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class TraceViewRunner {
  /**
   * A single shared runner, created lazily by the synchronized getInstance.
   */
  static TraceViewRunner instance = null;

  String lockPath = null;
  Process process = null;
  ActionListener callback = null;

  public static synchronized TraceViewRunner getInstance() {
    if (instance == null) {
      instance = new TraceViewRunner();
    }
    return instance;
  }

  //启动数据收集
  public String startTrace(String out, String lock, String devSerial, String packageName, ActionListener callback, Window parent) {
    // With no package given, the user picks a process. The choice is then swapped for the first
    // pid-map key whose value equals it, and it is kept as is if no value matches.
    if (packageName == null) {
      packageName = ProcessSelectDialog.selectProcess(parent);
      if (packageName == null) {
        return null;
      }
      HashMap<String, String> pidMaps = AdbProcessList.getNamePidMapExcludingRoot();
      for (String key : pidMaps.keySet()) {
        if (pidMaps.get(key).equals(packageName)) {
          packageName = key;
          break;
        }
      }
    }

    if (packageName == null) {
      return null;
    }

    // No connected device means no trace, and the method returns null.
    ArrayList<String> devices = DebugLauncher.listDevices(false);
    if (devices.size() <= 0) {
      return null;
    }

    // With several devices, a missing serial falls back to the launcher's current serial. With
    // exactly one device, a given serial must equal the launcher's current serial or the method
    // returns null, and that device's own serial is then used.
    if (devices.size() > 1) {
      if (devSerial == null) {
        devSerial = DebugLauncher.deviceSerial;
      }
    } else {
      if (devSerial != null) {
        if (DebugLauncher.deviceSerial.compareTo(devSerial) != 0) {
          return null;
        }
      }
      devSerial = devices.get(0);
    }

    // An earlier run is still recorded, so its callback is dropped and its stop lock created. This
    // has to happen before lockPath is replaced below, because createStopLock reads the old path.
    if (process != null) {
      this.callback = null;
      createStopLock();
      synchronized (TraceViewRunner.this) {
        process = null;
      }
    }

    // The default lock and output files live in the project data directory. Stale copies are
    // deleted so the new run starts with no stop request and no old output.
    if (lock == null || lock.isEmpty()) {
      lock = ProjectManager.getCurrentProject().dataDir + File.separator + "stop.lock";
    }
    if (new File(lock).exists()) {
      new File(lock).delete();
    }
    this.lockPath = lock;

    if (out == null || out.isEmpty()) {
      out = ProjectManager.getCurrentProject().dataDir + File.separator + "tmp.trace";
    }
    if (new File(out).exists()) {
      new File(out).delete();
    }
    String jarArg = quoteArg(GUI.installDir + File.separator + "optlib" + File.separator + "TraceView.jar");
    // An empty serial is left out of the command, as the -s check below shows.
    String serialArg = devSerial.isEmpty() ? "" : quoteArg(devSerial);
    String packageArg = quoteArg(packageName);
    String outArg = quoteArg(out);
    String lockArg = quoteArg(lock);
    // quoteArg returns null for a value it cannot quote on Windows. Any such value aborts the
    // start before the callback is stored.
    if (jarArg == null || serialArg == null || packageArg == null || outArg == null || lockArg == null) {
      return null;
    }
    this.callback = callback;

    String cmd = "java -jar " + jarArg;
    if (!devSerial.isEmpty()) {
      cmd += " -s " + serialArg;
    }
    cmd += " -p " + packageArg;
    cmd += " -o " + outArg;
    cmd += " -l " + lockArg;

    // Returns the output path at once, while the trace runs asynchronously.
    SystemUtils.threadPool.execute(new TraceRunTask(this, cmd));
    return out;
  }

  /**
   * On Windows the value is wrapped in double quotes and each % is doubled for batch files; a
   * quote, CR or LF gives null. Elsewhere it is single-quoted with each ' turned into '\'', so
   * it's becomes 'it'\''s'.
   */
  private static String quoteArg(String arg) {
    if (GUI.isWindows) {
      if (arg.indexOf('"') >= 0 || arg.indexOf('\r') >= 0 || arg.indexOf('\n') >= 0) {
        return null;
      }
      return "\"" + arg.replace("%", "%%") + "\"";
    }
    return "'" + arg.replace("'", "'\\''") + "'";
  }

  //停止数据收集
  public void createStopLock() {
    // Does nothing without a lock path. After a successful call the path is cleared, so a second
    // call creates nothing. If creation throws, the path is kept.
    if (lockPath != null) {
      try {
        File file = new File(lockPath);
        file.createNewFile();
        lockPath = null;
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Runs on a pool thread. The command goes into a .bat or .sh file in the project data directory,
   * which is then executed.
   */
  public void runTraceView(String command) {
    Runtime rt = Runtime.getRuntime();
    process = null;
    Process proc = null;
    String ptStatus = "";
    BufferedReader br = null;
    InputStream is = null;
    String script;
    try {
      if (GUI.isWindows) {
        script = ProjectManager.getCurrentProject().writeToDataFile(command, "traceview.bat");
      }
      else {
        script = ProjectManager.getCurrentProject().writeToDataFile(command, "traceview.sh");
      }

      new File(script).setExecutable(true);
      proc = AdbExecutor.exec(rt, script);
      // Published so that a later startTrace can see that a run is active.
      process = proc;

      is = proc.getInputStream();
      br = new BufferedReader(new InputStreamReader(is));

      // Reads until the script closes its output. The last line containing a marker wins, and the
      // status stays empty if no marker appears. The callback receives the status string as the
      // event source, with the command "finish".
      synchronized (TraceViewRunner.this) {
        String result = "";
        while ((result = br.readLine()) != null) {
          if (result.indexOf("[success]") >= 0) {
            ptStatus = "[success]";
          } else if (result.indexOf("[error]") >= 0) {
            ptStatus = "[error]";
          }
        }
        if (callback != null) {
          callback.actionPerformed(new ActionEvent(ptStatus, 0, "finish"));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (is != null) {
          is.close();
        }

        if (br != null) {
          br.close();
        }
      } catch (IOException e2) {
        e2.printStackTrace();
      }
      // The process is destroyed in every case. The shared field is cleared only if it still
      // refers to this run, so a newer run's process is not lost.
      if (proc != null) {
        proc.destroy();
        if (process == proc) {
          process = null;
        }
      }
    }
  }
}
