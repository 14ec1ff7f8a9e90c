/*
 * Lists the processes of the selected Android device by running "adb shell ps", parses that column
 * table into maps between process names and PIDs, and shows search dialogs that let the user pick
 * processes. attachToProcess and selectProcessPorts pass getNamePidMap into filters that render
 * entries as "name:pid", then take the text after the last colon as the PID. startJdwpListener
 * runs "adb jdwp" on the calling thread and collects the PIDs it prints into output, batching UI
 * notifications through a 300 ms one-shot timer. The running jdwp process sits in processes[0],
 * touched only under synchronized(this), so stopJdwp can end the listener from another thread.
 */
package com.lanbevan.gui;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.Timer;

import com.lanbevan.debug.AdbExecutor;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.utils.TextUtils;

public class AdbProcessList {
    /**
     * PIDs printed by adb jdwp, cleared when a listener starts and appended while it reads.
     */
    ArrayList<String> output = new ArrayList<>();
    /**
     * Pending one-shot notification timer; null means none is pending, so the next PID starts one,
     * and JdwpUpdateTimerListener sets it back to null when it fires.
     */
    Timer timer = null;
    /**
     * One-element holder for the running adb jdwp process, read and replaced only inside
     * synchronized(this).
     */
    Process[] processes = new Process[1];

    /**
     * Lets the user pick one process and connects the debugger to its PID; text pre-fills the
     * search field. It does nothing more if no device is selected (after an info dialog), if the
     * process table can't be read, or if the dialog returns no string containing a colon.
     */
    static void attachToProcess(String text, Window window)
    {
        if(!DebugLauncher.selectDevice(window))
        {
            OptionDialogs.showInfoDialog(window, GUI.getString("str_no_device"));
            return;
        }
        HashMap<String, String> hashMap = AdbProcessList.getNamePidMap();
        if(null == hashMap)return;
        ProcessSearchFilter processSearchFilter = new ProcessSearchFilter(hashMap);
        HashMap<String, Object> configs = new HashMap<>();
        configs.put(SearchDialog.KEY_FOCUS_SEARCH, true);
        configs.put(SearchDialog.KEY_SORT, true);
        configs.put(SearchDialog.KEY_TITLE, GUI.getString("str_select_process"));
        configs.put(SearchDialog.KEY_SEARCH_ON_START, true);
        configs.put(SearchDialog.KEY_INITIAL_TEXT, text);

        String result = (String)SearchDialog.showDialog(processSearchFilter, configs);
        if(null != result && result.indexOf(":") >= 0)
        {
            // Splits on the last colon because names can hold colons:
            // "com.example.app:remote:4312" gives "4312".
            result = result.substring(result.lastIndexOf(":") + 1);
            FrameState vm_launcher = GUI.frameState;
            vm_launcher.executeCommand("detach");
            vm_launcher.executeCommand("connect " + result);
        }
    }

    /**
     * Multi-select variant that returns the PIDs of the chosen processes, each taken after the
     * last colon of a selected entry, skipping entries without one. Returns null when no device is
     * selected, when ps can't be read, or when the dialog returns null.
     */
    static ArrayList<String> selectProcessPorts(Window window) {
        if(!DebugLauncher.selectDevice(window))
        {
            OptionDialogs.showInfoDialog(window, GUI.getString("str_no_device"));
            return null;
        }

        HashMap<String, String> hashMap = AdbProcessList.getNamePidMap();
        if(null == hashMap)return null;
        ProcessListFilter processListFilter = new ProcessListFilter(hashMap);
        HashMap<String, Object> configs = new HashMap<>();
        configs.put(SearchDialog.KEY_FOCUS_SEARCH, true);
        configs.put(SearchDialog.KEY_SORT, true);
        configs.put(SearchDialog.KEY_TITLE, GUI.getString("str_select_process"));
        configs.put(SearchDialog.KEY_SEARCH_ON_START, true);
        ArrayList<Object> result_ = null;
        // An always-on-top owner would cover the picker, so the picker is made always-on-top too
        // and the owner stays hidden until the modal call returns.
        if(window instanceof JDialog && ((JDialog)window).isAlwaysOnTop())
        {
            configs.put(SearchDialog.KEY_ALWAYS_ON_TOP, true);
            window.setVisible(false);
            result_ = SearchDialog.showMultiDialogIn(processListFilter, configs, window);
            window.setVisible(true);
        }
        else
        {
            result_ = SearchDialog.showMultiDialogIn(processListFilter, configs, window);
        }

        if(null != result_)
        {
            ArrayList<String> result = new ArrayList<>();
            for (Object selected : result_)
            {
                String item = String.valueOf(selected);
                if (item.indexOf(":") >= 0)
                {
                    item = item.substring(item.lastIndexOf(":") + 1);
                    result.add(item);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Runs "adb [-s serial] [-P port] shell ps [-e]" and returns its text, or null when running it
     * throws IOException or InterruptedException. The serial is passed only when set and
     * non-empty, the port only when non-null.
     */
    static String listProcessTable()
    {
        ArrayList<String> cmd = new ArrayList<>();
        cmd.add(GUI.adbPath);
        if(DebugLauncher.deviceSerial != null && !DebugLauncher.deviceSerial.isEmpty())
        {
            cmd.add("-s");
            cmd.add(DebugLauncher.deviceSerial);
        }

        if(GUI.adbPort != null)
        {
            cmd.add("-P");
            cmd.add(GUI.adbPort);
        }

        cmd.add("shell");
        cmd.add("ps");
        // "-e" asks ps for every process; legacy mode leaves it out.
        if(!GUI.legacyPs)cmd.add("-e");
        String result = null;
        try {
            String[] cmd_arr = cmd.toArray(new String[0]);
            if(GUI.legacyPs)
            {
                result = AdbExecutor.runCommand(cmd_arr);
            }
            else {
                result = AdbExecutor.runCommand(cmd_arr);
                // Retries without "-e" when ps rejects it with "bad pid '-e'" or when the trimmed
                // output has no newline, at most one line such as a lone header or an error. The
                // flag is the last list element, so removing the last entry drops it.
                if(result.contains("bad pid '-e'") || TextUtils.countOccurrences(result.trim(), "\n") < 1){
                    cmd.remove(cmd.size() - 1);
                    cmd_arr = cmd.toArray(new String[0]);
                    result = AdbExecutor.runCommand(cmd_arr);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Blocks the caller until the stream from adb jdwp ends or an IOException is thrown, which is
     * only printed. Each line that parses as a base-10 number is added to output; the first one
     * with no pending timer starts a 300 ms one-shot timer, so a burst of PIDs yields a single
     * "update_result" call to actionListener.
     */
    void startJdwpListener(ActionListener actionListener)
    {
        ArrayList<String> cmd = new ArrayList<>();
        cmd.add(GUI.adbPath);
        if(DebugLauncher.deviceSerial != null && !DebugLauncher.deviceSerial.isEmpty())
        {
            cmd.add("-s");
            cmd.add(DebugLauncher.deviceSerial);
        }

        if(GUI.adbPort != null)
        {
            cmd.add("-P");
            cmd.add(GUI.adbPort);
        }
        cmd.add("jdwp");
        String[] cmd_arr = cmd.toArray(new String[1]);
        output.clear();
        Process process = null;
        try
        {
            process = Runtime.getRuntime().exec(cmd_arr);
            BufferedReader reader = null;
            StringBuffer stringBuffer = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // A process left by an earlier call is killed and replaced under the lock, so at most
            // one adb jdwp runs per instance.
            synchronized (this)
            {
                if(processes[0] != null)
                {
                    processes[0].destroyForcibly();
                    processes[0] = null;
                }
                processes[0] = process;
            }

            String s = null;

            // The loop runs until readLine returns null at the end of the stream, for example
            // after adb exits.
            while((s = reader.readLine()) != null)
            {
                if(!s.isEmpty() && TextUtils.isParsableInRadix(s, 10))
                {
                    output.add(s);
                    if(timer == null)
                    {
                        timer = new Timer(300, new JdwpUpdateTimerListener(this, actionListener));
                        timer.setRepeats(false);
                        timer.start();
                    }
                }
            }
            reader.close();

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally {
            // Kills this listener's process on exit, whether reading ended normally or by IOException.
            synchronized (this)
            {
                // The identity check leaves alone a newer process that a later call has already
                // put in the slot.
                if(processes[0] != null && processes[0] == process)
                {
                    processes[0].destroyForcibly();
                    processes[0] = null;
                }
            }
        }

    }

    /**
     * Kills the current adb jdwp process, if any, and empties the slot; with none running it does
     * nothing.
     */
    public void  stopJdwp() {
        synchronized (this)
        {
            if(processes[0] != null)
            {
                processes[0].destroyForcibly();
                processes[0] = null;
            }
        }
    }

    /**
     * Runs ps and maps process name to PID, leaving out rows whose USER column is root and rows
     * whose last column holds a "/". The first non-blank line is the header, where the positions
     * of "PID" and "USER" give the column indexes, each 0 if absent. The name is always the last
     * column, and a repeated name keeps the PID of its last row. Returns null when ps could not
     * run.
     */
    public static HashMap<String, String> getNamePidMapExcludingRoot() {
        HashMap<String, String> pidMap=new HashMap<String, String>();
        String txt = listProcessTable();
        if (txt == null) {
            return null;
        }
        String[] lines = txt.split("\n");
        int pid_col_index=0;
        int user_col_index=0;
        int lineno=0;
        // lineno counts only non-blank lines, since blank ones are skipped before the increment,
        // so leading blank lines never take the header's place.
        for(String line:lines)
        {
            if(line.trim().isEmpty())continue;
            String[] cols=line.split("\\s+");
            ArrayList<String> l_cols=new ArrayList<String>();
            for(String col:cols)
            {
                if(!col.isEmpty())l_cols.add(col);
            }
            if(lineno==0)
            {
                int index=0;
                for(String col:l_cols)
                {
                    if("PID".equals(col))
                    {
                        pid_col_index=index;
                    }
                    else if("USER".equals(col))
                    {
                        user_col_index=index;
                    }
                    index++;
                }
            }
            else
            {
                // Example: header "USER PID PPID VSZ RSS WCHAN ADDR S NAME" sets user index 0 and
                // PID index 1; row "u0_a57 4312 612 ... com.example.app" adds "com.example.app" to
                // "4312", while "root 1 0 ... /init" is skipped.
                if(l_cols.size()>0 && !"root".equalsIgnoreCase(l_cols.get(user_col_index)) && !l_cols.get(l_cols.size()-1).contains("/"))
                {
                    pidMap.put(l_cols.get(l_cols.size()-1), l_cols.get(pid_col_index));
                }

            }
            lineno++;
        }

        return pidMap;
    }

    static HashMap<String, String> getNamePidMap() {
        HashMap<String, String> pidMap=new HashMap<String, String>();
        String txt = listProcessTable();
        if (txt == null) {
            return null;
        }
        String[] lines = txt.split("\n");
        int pid_col_index=0;
        int name_col_index=0;
        int user_col_index=0;
        int lineno=0;
        for(String line:lines)
        {
            if(line.trim().isEmpty())continue;
            String[] cols=line.split("\\s+");
            ArrayList<String> l_cols=new ArrayList<String>();
            for(String col:cols)
            {
                if(!col.isEmpty())l_cols.add(col);
            }
            if(lineno==0)
            {
                int index=0;
                for(String col:l_cols)
                {
                    if("PID".equals(col))
                    {
                        pid_col_index=index;
                    }
                    else if("USER".equals(col))
                    {
                        user_col_index=index;
                    }
                    index++;
                }
            }
            else
            {
                if(l_cols.size()>0)
                {
                    if("root".equalsIgnoreCase(l_cols.get(user_col_index)) || l_cols.get(l_cols.size()-1).contains("/"))
                    {
                        pidMap.put("*"+l_cols.get(l_cols.size()-1), l_cols.get(pid_col_index));
                    }
                    else
                    {
                        pidMap.put(l_cols.get(l_cols.size()-1), l_cols.get(pid_col_index));
                    }
                }

            }
            lineno++;
        }

        return pidMap;
    }

    static HashMap<String, String> parsePidNameMap(String txt) {
        HashMap<String, String> pidMap=new HashMap<String, String>();
        String[] lines = txt.split("\n");
        int pid_col_index=0;
        int name_col_index=0;
        int user_col_index=0;
        int lineno=0;
        for(String line:lines)
        {
            if(line.trim().isEmpty())continue;
            String[] cols=line.split("\\s+");
            ArrayList<String> l_cols=new ArrayList<String>();
            for(String col:cols)
            {
                if(!col.isEmpty())l_cols.add(col);
            }
            if(lineno==0)
            {
                int index=0;
                for(String col:l_cols)
                {
                    if("PID".equals(col))
                    {
                        pid_col_index=index;
                    }
                    else if("USER".equals(col))
                    {
                        user_col_index=index;
                    }
                    index++;
                }
            }
            else
            {
                if(l_cols.size()>0)
                {
                    if("root".equalsIgnoreCase(l_cols.get(user_col_index)) || l_cols.get(l_cols.size()-1).contains("/"))
                    {
                        pidMap.put(l_cols.get(pid_col_index),"*"+l_cols.get(l_cols.size()-1));
                    }
                    else
                    {
                        pidMap.put(l_cols.get(pid_col_index),l_cols.get(l_cols.size()-1));
                    }
                }

            }
            lineno++;
        }

        return pidMap;
    }

    /**
     * Runs ps and builds the same PID-to-name map as parsePidNameMap, or returns null when ps
     * could not run.
     */
    static HashMap<String, String> getPidNameMap() {
        HashMap<String, String> pidMap=new HashMap<String, String>();
        String txt = listProcessTable();
        if (txt == null) {
            return null;
        }
        String[] lines = txt.split("\n");
        int pid_col_index=0;
        int name_col_index=0;
        int user_col_index=0;
        int lineno=0;
        for(String line:lines)
        {
            if(line.trim().isEmpty())continue;
            String[] cols=line.split("\\s+");
            ArrayList<String> l_cols=new ArrayList<String>();
            for(String col:cols)
            {
                if(!col.isEmpty())l_cols.add(col);
            }
            if(lineno==0)
            {
                int index=0;
                for(String col:l_cols)
                {
                    if("PID".equals(col))
                    {
                        pid_col_index=index;
                    }
                    else if("USER".equals(col))
                    {
                        user_col_index=index;
                    }
                    index++;
                }
            }
            else
            {
                if(l_cols.size()>0)
                {
                    if("root".equalsIgnoreCase(l_cols.get(user_col_index)) || l_cols.get(l_cols.size()-1).contains("/"))
                    {
                        pidMap.put(l_cols.get(pid_col_index),"*"+l_cols.get(l_cols.size()-1));
                    }
                    else
                    {
                        pidMap.put(l_cols.get(pid_col_index),l_cols.get(l_cols.size()-1));
                    }
                }

            }
            lineno++;
        }

        return pidMap;
    }
}
