package com.lanbevan.gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.Timer;

/**
 * Streams live logcat lines into the model and parses each one. A timer batches the table updates.
 */
class LogcatReaderTask implements Runnable {
    boolean stopRequested;

    final LogModel owner;

    LogcatReaderTask(LogModel model) {
        this.owner = model;
        this.stopRequested = false;
    }

    @Override
    public void run() {
        // readerCount counts running readers and is decremented in finally.
        this.owner.readerCount++;
        this.owner.flush(true);
        this.owner.loadMaxIndex();
        Runtime rt = Runtime.getRuntime();
        this.owner.captureProcess = null;
        InputStream in = null;
        BufferedReader reader = null;
        // Preallocates 1002 entries for parsing to reuse. The pool is released in finally.
        this.owner.entryPool = new LogFilter[1002];
        for (int i = 0; i < this.owner.entryPool.length; i++)
            this.owner.entryPool[i] = new LogFilter();
        this.owner.poolIndex = 0;
        this.owner.cacheFilter = AppSettings.filterDeviceLogCache;
        if (this.owner.cacheFilter)
            this.owner.lastLogTime = owner.getMaxTime();
        this.owner.viewDirty = false;
        // lastTotalCount is the baseline from which the timer reports newly inserted rows.
        this.owner.lastTotalCount = this.owner.getTotalCount();
        // Table updates go through a repeating 500 ms Swing timer rather than firing once per
        // line.
        Timer refreshTimer = new Timer(500, new LogRefreshTimerListener(this));
        refreshTimer.setRepeats(true);
        refreshTimer.start();
        try {
            String command = buildLogcatCommand();
            this.owner.captureProcess = rt.exec(command);
            in = this.owner.captureProcess.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                if (this.stopRequested) {
                    this.owner.captureProcess.destroyForcibly();
                    break;
                }
                // While the model is clearing, each line triggers a refresh and marks the view
                // dirty.
                if (this.owner.clearing) {
                    this.owner.refresh();
                    this.owner.viewDirty = true;
                }
                // On a restart request the command is rebuilt. The process is replaced only if the
                // command text changed, e.g. after new parameters or a new device serial.
                if (this.owner.restartPending) {
                    this.owner.restartAction.run();
                    this.owner.restartPending = false;
                    String newCommand = buildLogcatCommand();
                    if (command.compareTo(newCommand) != 0) {
                        command = newCommand;
                        if (in != null)
                            in.close();
                        if (reader != null)
                            reader.close();
                        this.owner.captureProcess.destroyForcibly();
                        this.owner.captureProcess = rt.exec(command);
                        in = this.owner.captureProcess.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(in));
                    }
                }
                this.owner.lineMatched = false;
                // Each parsed line resets refreshStep to 1, so the timer's flush happens only
                // after the lines pause for a full tick.
                if (this.owner.parseThreadTimeLine(line, false, 0, true))
                    synchronized (this.owner.dbLock) {
                        int total = this.owner.getTotalCount();
                        this.owner.viewDirty = true;
                        this.owner.refreshStep = 1;
                        // Runs under dbLock, the same lock that row reads take while loading or
                        // clearing.
                        this.owner.updateCell(total, -1, 0, null);
                    }
                if (this.stopRequested) {
                    if (this.owner.captureProcess != null)
                        this.owner.captureProcess.destroyForcibly();
                    break;
                }
            }
            // Final flush, so lines parsed since the last timer flush are stored.
            this.owner.flush(true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            refreshTimer.stop();
            this.owner.readerCount--;
            // Reports the rows added since the last timer update.
            this.owner.tableModel.fireTableRowsInserted(this.owner.lastTotalCount - 1, this.owner.getTotalCount() - 1);
            try {
                if (in != null)
                    in.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (this.owner.captureProcess != null) {
                this.owner.captureProcess.destroyForcibly();
                this.owner.captureProcess = null;
            }
            this.stopRequested = false;
            this.owner.tagColors = null;
            this.owner.cacheFilter = false;
            GUI.notifyCaptureEnded(this.owner, this.stopRequested);
            this.owner.entryPool = null;
            this.owner.poolIndex = 0;
        }
    }

    /**
     * Builds "<adb> [-s serial] logcat -v threadtime [params]". The result is compared as a string
     * to detect a change.
     */
    String buildLogcatCommand() {
        String command = GUI.getAdbCommand() + " logcat";
        if (DebugLauncher.deviceSerial != null && !DebugLauncher.deviceSerial.isEmpty())
            command = GUI.getAdbCommand() + " -s " + DebugLauncher.deviceSerial + " logcat";
        String logcatPar = command + " -v threadtime ";
        String logcatPara2 = AppSettings.logcatPara.trim();
        if (!logcatPara2.isEmpty())
            logcatPar = logcatPar + " " + logcatPara2;
        return logcatPar;
    }
}
