// Stand-in for the Android SDK's DDMS / monitor window, started by the "ddms" script beside it.
// Shows what adb reports: the devices (adb devices -l) and the processes of the selected device
// (adb -s SERIAL shell ps), refreshed on demand. adb is $ADB (the ddms script sets it), else adb.

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Listing the devices selects the first row, which fires the selection listener and so lists that
 * device's processes. The serial is the first word of the device line. Each adb call runs on the
 * Swing event thread, and its output is read to the end before a list is updated.
 */
public class DdmsWindow {
    static String adb;
    static final DefaultListModel<String> devices = new DefaultListModel<>();
    static final JList<String> deviceList = new JList<>(devices);
    static final JTextArea processes = new JTextArea();

    public static void main(String[] args) {
        String env = System.getenv("ADB");
        adb = env != null ? env : "adb";
        SwingUtilities.invokeLater(DdmsWindow::show);
    }

    static void show() {
        JFrame frame = new JFrame("Dalvik Debug Monitor");
        processes.setEditable(false);
        processes.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));
        deviceList.addListSelectionListener(e -> { if (!e.getValueIsAdjusting()) listProcesses(); });
        JButton refresh = new JButton("Refresh");
        refresh.addActionListener(e -> listDevices());
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(deviceList),
                new JScrollPane(processes));
        split.setDividerLocation(260);
        frame.add(refresh, BorderLayout.NORTH);
        frame.add(split, BorderLayout.CENTER);
        frame.setSize(900, 500);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        listDevices();
    }

    static void listDevices() {
        devices.clear();
        for (String line : run("devices", "-l")) {
            if (!line.isBlank() && !line.startsWith("List of devices")) {
                devices.addElement(line.trim());
            }
        }
        if (!devices.isEmpty()) {
            deviceList.setSelectedIndex(0);
        }
    }

    static void listProcesses() {
        String device = deviceList.getSelectedValue();
        if (device == null) {
            processes.setText("");
            return;
        }
        String serial = device.split("\\s+")[0];
        processes.setText(String.join("\n", run("-s", serial, "shell", "ps")));
        processes.setCaretPosition(0);
    }

    static List<String> run(String... args) {
        List<String> cmd = new ArrayList<>();
        cmd.add(adb);
        cmd.addAll(Arrays.asList(args));
        List<String> lines = new ArrayList<>();
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null;) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            lines.add(adb + ": " + e.getMessage());
        }
        return lines;
    }
}
