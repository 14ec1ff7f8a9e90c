/*
 * Prepares and starts a JDWP debug session on an Android process through adb. A launch either
 * forwards a local TCP port to the process's JDWP endpoint or takes a host and port from the
 * dialog directly. When forwarding, it steps to further ports while the port cannot be bound. It
 * then attaches through the JDI socket-attaching connector and reports success to a
 * LaunchCallback. The outcome of the last forward is kept in the static state field, which
 * forwardJdwp resets and the launch methods read right after the port loop. The chosen serial,
 * host, port and dialog result are static, so later launches and the deferred runnables can reuse
 * them.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.AdbExecutor;
import com.lanbevan.debug.AppConfig;
import com.lanbevan.debug.ConnectFailedException;
import com.lanbevan.gui.utils.SystemUtils;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.connect.Connector;

import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.SwingUtilities;

public class DebugLauncher {
    /**
     * Receives the connector and arguments in attach and holds the resulting virtual machine,
     * which every caller tests to decide success.
     */
    final AppConfig launcher;
    /**
     * Serial passed to adb with -s. Null means none is chosen yet; selectDevice stores an empty
     * string when exactly one device is connected, so no -s is added.
     */
    public static String deviceSerial = null;
    /**
     * Outcome codes for the last forwardJdwp call; only idle counts as a successful forward.
     */
    static int stateIdle;
    static int statePortInUse;
    static int stateIoError;
    static int stateInterrupted;
    /**
     * Written by forwardJdwp and read right after it by the launch methods' port loops.
     */
    private static int state;
    /**
     * Host and port of the last launch; the deferred runnables read debugPort when they run.
     */
    static String debugHost;
    static String debugPort;
    /**
     * Holds the dialog text from launch, or the pid given to launchWithHost.
     */
    public static String targetHost;
    /**
     * Dialog result of the last launch that showed the dialog. A launch without the dialog reuses
     * it, and launchWithHost clears it so such a launch returns at once.
     */
    static ProcessSelection pendingConfig;

    static {
        stateIdle = 0;
        statePortInUse = 1;
        stateIoError = 2;
        stateInterrupted = 3;
        state = stateIdle;
        debugHost = null;
        debugPort = null;
        targetHost = null;
    }

    private DebugLauncher(AppConfig launcher) {
        this.launcher = launcher;
    }

    // Runs "adb forward tcp:<port> jdwp:<pid>" and records the outcome in state.
    private boolean forwardJdwp(String pid, String port, String serial) {
        // Reset first so that a successful run leaves idle, which callers test after their loop.
        state = stateIdle;
        ArrayList command = new ArrayList();
        command.add(GUI.adbPath);
        // An empty serial, as set for a single device, adds no -s option.
        if (serial != null && !serial.isEmpty()) {
            command.add("-s");
            command.add(serial);
        }

        // The same -P option is added by listDevices and listDeviceInfos, so the adb calls here
        // all name the same server port.
        if (GUI.adbPort != null) {
            command.add("-P");
            command.add(GUI.adbPort);
        }

        command.add("forward");
        command.add("tcp:" + port);
        command.add("jdwp:" + pid);

        try {
            String output = AdbExecutor.run((String[])command.toArray(new String[0]));
            System.out.println("adb forward:" + output);
            // Only this bind error counts as port in use. Any other output is treated as a
            // successful forward, so the launch loops move to the next port only in this case.
            if (output.contains("error: cannot bind to socket")) {
                state = statePortInUse;
                return false;
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            state = stateIoError;
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            state = stateInterrupted;
            return false;
        }
    }

    /**
     * Same as selectDevice, with no parent window for the chooser.
     */
    public static boolean ensureDevice() {
        return selectDevice(null);
    }

    /**
     * Returns true when a device to use is known. With two or more devices, the current serial is
     * kept if still listed; otherwise the user chooses, and only a non-empty choice counts. One
     * device gives an empty serial; no device returns false. Example: devices A and B with serial
     * B return true without asking.
     */
    public static boolean selectDevice(Window window) {
        ArrayList devices = listDevices(false);
        if (devices.size() >= 2) {
            if (deviceSerial != null && devices.contains(deviceSerial)) {
                return true;
            }

            GUI.chooseDevice(window);
            if (deviceSerial != null && !deviceSerial.isEmpty()) {
                return true;
            }
        } else if (devices.size() == 1) {
            // Empty rather than the device's serial, so forwardJdwp omits -s for the sole device.
            deviceSerial = "";
            return true;
        }

        return false;
    }

    /**
     * Forwards on the device named by deviceSerial at the time of this call.
     */
    private boolean forwardJdwpDefault(String pid, String port) {
        return this.forwardJdwp(pid, port, deviceSerial);
    }

    /**
     * Runs adb devices and collects one string per matching line. Errors from adb are printed and
     * leave the list empty, because they occur before any line is read.
     */
    public static ArrayList<String> listDevices(boolean detailed) {
        ArrayList devices = new ArrayList();
        ArrayList command = new ArrayList();

        try {
            command.add(GUI.adbPath);
            if (GUI.adbPort != null) {
                command.add("-P");
                command.add(GUI.adbPort);
            }

            Matcher matcher;
            if (detailed) {
                command.add("devices");
                command.add("-l");
                String output = AdbExecutor.run((String[])command.toArray(new String[0]));
                // Since . stops at a line break, each match is one line of output, and group()
                // keeps the whole line with serial and details.
                String regex = "(.+)\\b+.*device:.*";
                Pattern pattern = Pattern.compile(regex);
                matcher = pattern.matcher(output);

                while(matcher.find()) {
                    devices.add(matcher.group());
                }
            } else {
                command.add("devices");
                String output = AdbExecutor.run((String[])command.toArray(new String[0]));
                // Example: the line "emulator-5554\tdevice" yields emulator-5554, while lines in
                // other states such as offline do not match.
                String regex = "(.+)\tdevice";
                Pattern pattern = Pattern.compile(regex);
                matcher = pattern.matcher(output);

                while(matcher.find()) {
                    devices.add(matcher.group(1));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (PatternSyntaxException e) {
        }

        return devices;
    }

    /**
     * Same detailed listing as listDevices(true), with each matching line parsed into a
     * DeviceInfo; errors from adb leave the list empty.
     */
    public static ArrayList<DeviceInfo> listDeviceInfos() {
        ArrayList devices = new ArrayList();
        ArrayList command = new ArrayList();
        command.add(GUI.adbPath);
        if (GUI.adbPort != null) {
            command.add("-P");
            command.add(GUI.adbPort);
        }

        try {
            command.add("devices");
            command.add("-l");
            String output = AdbExecutor.run((String[])command.toArray(new String[0]));
            String regex = "(.+)\\b+.*device:.*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(output);

            while(matcher.find()) {
                DeviceInfo info = new DeviceInfo(matcher.group());
                devices.add(info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (PatternSyntaxException e) {
        }

        return devices;
    }

    /**
     * Fills the connector's timeout, host and port from settings, and uses the given host or port
     * when non-null and different. A false attach shows an error only when showErrors is set; a
     * ConnectFailedException is always shown. Both dialogs run on the event thread.
     */
    Connector attach(String host, String port, Window window, boolean showErrors) {
        // Takes the first connector whose runtime class name is the JDK socket-attaching
        // connector, compared as a class-name string.
        List<Connector> connectors = Bootstrap.virtualMachineManager().allConnectors();
        Connector connector = null;

        for (Connector candidate : connectors) {
            System.out.println(candidate.description());
            if ("class com.sun.tools.jdi.SocketAttachingConnector".equals(candidate.getClass().toString())) {
                connector = candidate;
                break;
            }
        }

        Map<String, Connector.Argument> arguments = connector.defaultArguments();

        for (Connector.Argument argument : arguments.values()) {
            if ("timeout".equals(argument.name())) {
                argument.setValue(AppSettings.timeout);
            } else if ("hostname".equals(argument.name())) {
                argument.setValue(AppSettings.host);
                if (host != null && !host.equals(AppSettings.host)) {
                    argument.setValue(host);
                }
            } else if ("port".equals(argument.name())) {
                argument.setValue(AppSettings.port);
                if (port != null && !port.equals(AppSettings.port)) {
                    argument.setValue(port);
                }
            }
        }

        try {
            if (!this.launcher.attach(connector, arguments) && showErrors) {
                SwingUtilities.invokeLater(new DebugErrorRunnable(this, window));
            }
        } catch (ConnectFailedException e) {
            SwingUtilities.invokeLater(new LaunchFailRunnable(this, window, e));
        }

        // The connector is returned whether or not the attach worked; callers check the
        // AppConfig's virtual machine instead.
        return connector;
    }

    /**
     * Starts a debug session either from a new dialog result (showDialog true) or by repeating the
     * last one. When repeating, the pid is refreshed if the selected process name is still listed.
     * showDialog also decides whether a false attach shows an error.
     */
    static void launch(AppConfig config, LaunchCallback callback, Window window, boolean showDialog) {
        DebugLauncher debugLauncher = new DebugLauncher(config);
        if (showDialog) {
            // Stored before the cancel check, so the static always holds the latest dialog result.
            pendingConfig = DebugConfigDialog.showDialog(window);
            if (pendingConfig.cancelled) {
                return;
            }

            targetHost = pendingConfig.text;
        } else {
            if (pendingConfig == null) {
                return;
            }

            // Keys are matched against the stored selection, and the mapped value replaces text,
            // which is then forwarded as the pid.
            HashMap processes = AdbProcessList.getNamePidMapExcludingRoot();
            if (processes.keySet().contains(pendingConfig.selected)) {
                pendingConfig.text = (String)processes.get(pendingConfig.selected);
            }
        }

        // Its return value is unused; the values below are read from AppSettings statics.
        AppSettings.getInstance();
        String host;
        String port;
        // STATE_NONE means text carries a pid to forward through adb. Any other state uses label
        // and title as host and port directly, with no forward.
        if (pendingConfig.state == ProcessSelection.STATE_NONE) {
            if (pendingConfig.text == null || pendingConfig.text.isEmpty()) {
                return;
            }

            port = AppSettings.port;
            int attempt;
            if (AppSettings.adbIntegration) {
                GUI.instance.setupAdbProxy();
            }

            // Try further ports while the local one cannot be bound.
            for(attempt = 0; attempt < 10; ++attempt) {
                if (attempt > 0) {
                    // Each step adds the attempt number to the previous port. From 8700 the tries
                    // are 8700, 8701, 8703, 8706 and so on, up to 8745 on the tenth. A non-numeric
                    // port makes Integer.valueOf throw here.
                    port = String.valueOf(Integer.valueOf(port) + attempt);
                }

                // On the second try only, a proxy is set up if no adb port is set yet.
                if (attempt == 1 && GUI.adbPort == null) {
                    GUI.appendStatus("Setup Adb Proxy!", true);
                    GUI.instance.setupAdbProxy();
                }

                debugLauncher.forwardJdwpDefault(pendingConfig.text, port);
                // Stops on success or on any failure other than a busy port.
                if (state != statePortInUse) {
                    break;
                }
            }

            // Returns without calling the callback when the forward failed, including when all ten
            // ports were busy.
            if (state != stateIdle) {
                return;
            }

            // Only a port that was forwarded is reported and used.
            if (attempt > 0) {
                System.out.println("Change debugger port to " + port);
                GUI.appendStatus("Change debugger port to " + port, true);
            }

            host = AppSettings.host;
        } else {
            host = pendingConfig.label;
            port = pendingConfig.title;
        }

        GUI.setDebugging(true);
        // The status line names the selected process when there is one, otherwise host:port.
        if (pendingConfig.selected != null && !pendingConfig.selected.isEmpty()) {
            GUI.appendStatus("Debug: " + pendingConfig.selected, true);
            GUI.setDebugTarget(pendingConfig.selected);
        } else {
            String target = host + ":" + port;
            GUI.appendStatus("Debug: " + target, true);
            GUI.setDebugTarget(target);
        }

        // Set before the task is queued, because DebugLaunchRunnable reads debugPort when it runs.
        debugHost = host;
        debugPort = port;
        // optimizeConnect moves the blocking attach and the callback onto the thread pool;
        // otherwise both run on the calling thread.
        if (AppSettings.optimizeConnect) {
            SystemUtils.threadPool.execute(new DebugLaunchRunnable(debugLauncher, host, window, showDialog, callback));
        } else {
            debugLauncher.attach(host, port, window, showDialog);
            if (debugLauncher.launcher.getVirtualMachine() == null) {
                callback.onResult(false);
            } else {
                callback.onResult(true);
            }
        }

    }

    /**
     * Forwards to the given pid with the same port stepping as launch and attaches to the settings
     * host, without any dialog. Unlike launch, it reports a failed forward to the callback as
     * false.
     */
    static void launchWithHost(AppConfig config, String pid, LaunchCallback callback, Window window, boolean showErrors) {
        targetHost = pid;
        // Cleared so that a later launch without the dialog returns at once instead of reusing an
        // older dialog result.
        pendingConfig = null;
        DebugLauncher debugLauncher = new DebugLauncher(config);
        AppSettings settings = AppSettings.getInstance();
        String port = AppSettings.port;
        int attempt = 0;
        if (AppSettings.adbIntegration) {
            GUI.instance.setupAdbProxy();
        }

        // Try further ports while the local one cannot be bound.
        for(; attempt < 10; ++attempt) {
            if (attempt > 0) {
                port = String.valueOf(Integer.valueOf(port) + attempt);
            }

            if (attempt == 1 && GUI.adbPort == null) {
                GUI.appendStatus("Setup Adb Proxy!", true);
                GUI.instance.setupAdbProxy();
            }

            debugLauncher.forwardJdwpDefault(pid, port);
            if (state != statePortInUse) {
                break;
            }
        }

        if (state != stateIdle) {
            callback.onResult(false);
            return;
        }

        if (attempt > 0) {
            System.out.println("Change debugger port to " + port);
            GUI.appendStatus("Change debugger port to " + port, true);
        }

        // Set before queuing, since DebugDeviceRunnable attaches to debugPort; debugHost is left
        // unchanged here.
        debugPort = port;
        if (AppSettings.optimizeConnect) {
            SystemUtils.threadPool.execute(new DebugDeviceRunnable(debugLauncher, settings, window, showErrors, callback));
        } else {
            debugLauncher.attach(AppSettings.host, port, window, showErrors);
            if (debugLauncher.launcher.getVirtualMachine() == null) {
                callback.onResult(false);
            } else {
                callback.onResult(true);
            }
        }

    }
}
