/*
 * Streams live adb logcat output into the store line by line until the stream ends or a stop is
 * requested. Before reading, it flushes, loads the max index, allocates a pool of 1002 entries and
 * starts a 500 ms LogRefreshTimerListener. Inside the loop it handles clear and deferred-filter
 * requests, and restarts adb when the rebuilt command differs. The finally block stops the timer,
 * announces rows still unannounced, kills the process, releases the pool and reports the end.
 */
package com.lanbevan.gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.Timer;

class LogcatReaderTask implements Runnable {
    boolean stopRequested;
    /**
     * True from the start of run until the end of its finally block; it is volatile, so other
     * threads see changes at once.
     */
    volatile boolean running;

    final LogCatStore owner;

    LogcatReaderTask(LogCatStore model) {
        this.owner = model;
        this.stopRequested = false;
    }

    @Override
    public void run() {
        // batchDepth counts running readers and is decremented in finally.
        this.running = true;
        this.owner.batchDepth++;
        this.owner.flush(true);
        this.owner.loadMaxIndex();
        Runtime rt = Runtime.getRuntime();
        this.owner.shellProcess = null;
        InputStream in = null;
        BufferedReader reader = null;
        // A fresh pool of 1002 LogFilter objects with poolIndex at 0; both are dropped in finally.
        this.owner.entryPool = new LogFilter[1002];
        for (int i = 0; i < this.owner.entryPool.length; i++)
            this.owner.entryPool[i] = new LogFilter();
        this.owner.poolIndex = 0;
        this.owner.timeCheckPending = AppSettings.filterDeviceLogCache;
        if (this.owner.timeCheckPending)
            this.owner.lastLogTime = owner.getMaxTime();
        this.owner.viewDirty = false;
        // captureCount is the baseline from which the timer reports newly inserted rows.
        this.owner.captureCount = this.owner.getTotalCount();
        // A Swing Timer fires on the event thread, so table events are raised there while this
        // thread keeps reading.
        Timer refreshTimer = new Timer(500, new LogRefreshTimerListener(this));
        refreshTimer.setRepeats(true);
        refreshTimer.start();
        try {
            String command = buildLogcatCommand();
            this.owner.shellProcess = rt.exec(command);
            in = this.owner.shellProcess.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                if (this.stopRequested) {
                    this.owner.shellProcess.destroyForcibly();
                    break;
                }
                // A pending clear empties the store inside the read loop, and the dirty flag makes
                // the next tick refresh the table.
                if (this.owner.clearing) {
                    this.owner.clearAll();
                    this.owner.viewDirty = true;
                }
                if (this.owner.filterPending) {
                    this.owner.deferredAction.run();
                    this.owner.filterPending = false;
                    String newCommand = buildLogcatCommand();
                    // adb is restarted only when the rebuilt command text differs, for example
                    // after the device serial or logcatPara changed; otherwise the same stream
                    // continues.
                    if (command.compareTo(newCommand) != 0) {
                        command = newCommand;
                        if (in != null)
                            in.close();
                        if (reader != null)
                            reader.close();
                        this.owner.shellProcess.destroyForcibly();
                        this.owner.shellProcess = rt.exec(command);
                        in = this.owner.shellProcess.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(in));
                    }
                }
                this.owner.skipNext = false;
                // A true result marks the view dirty and restarts the flush countdown at step 1,
                // all under dbLock.
                if (this.owner.parseThreadTimeLine(line, false, 0, true))
                    synchronized (this.owner.dbLock) {
                        int total = this.owner.getTotalCount();
                        this.owner.viewDirty = true;
                        this.owner.refreshStep = 1;
                        this.owner.updateStatus(total, -1, 0, null);
                    }
                if (this.stopRequested) {
                    if (this.owner.shellProcess != null)
                        this.owner.shellProcess.destroyForcibly();
                    break;
                }
            }
            this.owner.flush(true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            refreshTimer.stop();
            this.owner.batchDepth--;
            // Rows parsed after the last tick are announced here, because the timer has already
            // stopped.
            if (this.owner.getTotalCount() > this.owner.captureCount)
                this.owner.tableModel.fireTableRowsInserted(this.owner.captureCount, this.owner.getTotalCount() - 1);
            try {
                if (in != null)
                    in.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (this.owner.shellProcess != null) {
                this.owner.shellProcess.destroyForcibly();
                this.owner.shellProcess = null;
            }
            this.owner.lastSavedEntry = null;
            this.owner.timeCheckPending = false;
            GUI.notifyCaptureEnded(this.owner, this.stopRequested);
            // stopRequested is reset only after GUI.notifyCaptureEnded has been told whether a
            // stop was requested.
            this.stopRequested = false;
            this.owner.entryPool = null;
            this.owner.poolIndex = 0;
            this.running = false;
        }
    }

    /**
     * Builds the same command text as LogcatDumpTask. With a serial set and logcatPara "-b main",
     * it yields the adb command, then -s and the serial, then logcat -v threadtime and finally -b
     * main.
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
