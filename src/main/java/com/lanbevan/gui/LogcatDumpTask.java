/*
 * Captures adb logcat output into the project's log cache file, then imports that file into the
 * store. Lines are buffered and written in batches while the process runs. When the stream ends, a
 * stop is requested or an error occurs, the finally block writes the rest and runs any pending
 * filter action. It then imports and deletes the file, reloads process names and reapplies every
 * view's filter before dismissing the progress dialog.
 */
package com.lanbevan.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class LogcatDumpTask implements Runnable {
    boolean stopRequested;

    final LogCatStore owner;

    LogcatDumpTask(LogCatStore model) {
        this.owner = model;
        this.stopRequested = false;
    }

    @Override
    public void run() {
        Runtime rt = Runtime.getRuntime();
        this.owner.shellProcess = null;
        InputStream in = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        FileWriter writer = null;
        try {
            String fileName = ProjectManager.getCurrentProject().logCachePath();
            File file = new File(fileName);
            // The cache file is deleted and recreated, so each capture starts from an empty file.
            file.delete();
            file.createNewFile();
            writer = new FileWriter(fileName);
            int count = 0;
            String command = GUI.getAdbCommand() + " logcat";
            // With a device serial set, -s selects that device; extra parameters from
            // AppSettings.logcatPara follow -v threadtime.
            if (DebugLauncher.deviceSerial != null && !DebugLauncher.deviceSerial.isEmpty())
                command = GUI.getAdbCommand() + " -s " + DebugLauncher.deviceSerial + " logcat";
            String logcatPar = command + " -v threadtime ";
            String logcatPara2 = AppSettings.logcatPara.trim();
            if (!logcatPara2.isEmpty())
                logcatPar = logcatPar + " " + logcatPara2;
            this.owner.shellProcess = rt.exec(logcatPar);
            in = this.owner.shellProcess.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                // A stop seen here drops the line just read, while the check after buffering keeps
                // it, since the buffer is written in finally.
                if (this.stopRequested) {
                    this.owner.shellProcess.destroyForcibly();
                    break;
                }
                this.owner.linesRead++;
                sb.append(line).append("\n");
                if (++count > 1000) {
                    writer.write(sb.toString());
                    sb.delete(0, sb.length());
                    count = 0;
                }
                if (this.stopRequested) {
                    this.owner.shellProcess.destroyForcibly();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (reader != null)
                    reader.close();
                if (writer != null) {
                    if (sb.length() > 0) {
                        writer.write(sb.toString());
                        sb.delete(1, sb.length());
                    }
                    writer.close();
                }
                // This runs even after a failed start or an exception while reading, so whatever
                // the cache file holds is still imported.
                this.owner.linesRead = 0;
                this.owner.capturing = false;
                // A filter change deferred during capture runs before the import and the refilter
                // below.
                if (this.owner.filterPending) {
                    this.owner.deferredAction.run();
                    this.owner.filterPending = false;
                }
                // timeCheckPending and lastLogTime are set only for this import. timeCheckPending is
                // cleared once every view has been refiltered.
                this.owner.timeCheckPending = AppSettings.filterDeviceLogCache;
                if (this.owner.timeCheckPending)
                    this.owner.lastLogTime = owner.getMaxTime();
                // As for the live reader, batchDepth makes each flush write the rows' t_logcat_index rows.
                this.owner.batchDepth++;
                this.owner.importFileInternal(ProjectManager.getCurrentProject().logCachePath(), false, 0);
                this.owner.batchDepth--;
                (new File(ProjectManager.getCurrentProject().logCachePath())).delete();
                this.owner.loadDefaultProcessNames();
                // Each view refilters against the newly imported rows, and the progress dialog
                // closes only afterwards.
                for (LogView view : this.owner.views) {
                    view.reapplyFilter(view.getLogWindow().owner);
                }
                ProgressDialog.dismiss();
                this.owner.timeCheckPending = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
