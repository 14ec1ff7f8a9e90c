package com.lanbevan.gui;

import com.lanbevan.gui.utils.FileUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The debugger console: the output log, a command line with a history (Up/Down), and command
 * script files (one console command a line, "#" starts a comment).
 */
public class DebugConsolePanel extends JPanel {
    public final Output output;
    public final Commands commands;
    final JTextField input = new JTextField();
    final ArrayList<String> history = new ArrayList<>();
    private int historyIndex = 0;
    private String lastScript = null;

    /**
     * The log of the console. historySize() is the number of commands in the history.
     */
    public class Output extends LogViewer {
        Output(boolean enabled) {
            super(enabled);
        }

        public int historySize() {
            return history.size();
        }
    }

    /**
     * The console's script and history commands ("script", "edit", "history", "!n").
     */
    public class Commands {
        /** The console's log. */
        public final LogViewer log = output;

        /**
         * Runs a command file; false when there is none of that name.
         */
        public boolean runFile(String path) {
            String found = findScript(path);
            if (found == null) {
                return false;
            }
            runScriptFile(found, 0);
            return true;
        }

        /**
         * Runs the Groovy script of that name with the argument line; false when there is none.
         */
        public boolean runCommand(String name, String argument) {
            String found = findScript(name.endsWith(".groovy") ? name : name + ".groovy");
            if (found == null) {
                return false;
            }
            BreakManager.getInstance().runConsoleScript(FileUtil.readTextDefault(found), argument,
                    GUI.vmSession.getEvaluator().getCurrentThread());
            return true;
        }

        /**
         * Opens the script file in the editor.
         */
        public void runScriptAt(String path, int line) {
            GUI.vmSession.openFileOrQueue(path);
        }

        /**
         * The history entry numbered n (from 1), or "" when there is none.
         */
        public String getHistoryEntry(int n) {
            return n >= 1 && n <= history.size() ? history.get(n - 1) : "";
        }

        public void cleanHistory() {
            history.clear();
            historyIndex = 0;
        }

        /**
         * Prints the numbered history entries that contain the filter text.
         */
        public void showHistory(String filter) {
            String text = filter.trim();
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).contains(text)) {
                    output.enqueueLog((i + 1) + ": " + history.get(i), true);
                }
            }
        }
    }

    public DebugConsolePanel(String title, boolean enabled, boolean interactive) {
        super(new BorderLayout());
        output = new Output(enabled);
        commands = new Commands();
        if (title != null) {
            setBorder(BorderFactory.createTitledBorder(title));
        }
        add(output, BorderLayout.CENTER);
        if (interactive) {
            JPanel bottom = new JPanel(new BorderLayout());
            bottom.add(input, BorderLayout.CENTER);
            JPanel buttons = new JPanel();
            JButton scriptButton = new JButton(GUI.getString("menu_title_run_script"));
            scriptButton.addActionListener(new RefreshActionListener(this));
            // runs the last script again
            JButton againButton = new JButton("\u21bb");
            againButton.setToolTipText(GUI.getString("menu_title_run_script"));
            againButton.addActionListener(new ResetIndexListener(this));
            buttons.add(scriptButton);
            buttons.add(againButton);
            bottom.add(buttons, BorderLayout.EAST);
            add(bottom, BorderLayout.SOUTH);
            input.addKeyListener(new UpDownKeyListener(this));
        }
    }

    private static String findScript(String path) {
        String[] candidates = {path, ProjectManager.getInstance().getScriptsDir() + File.separator + path,
                GUI.scriptRootDir + File.separator + path};
        for (String candidate : candidates) {
            if (new File(candidate).isFile()) {
                return candidate;
            }
        }
        return null;
    }

    public void addInputListener(ActionListener listener) {
        input.addActionListener(listener);
    }

    /**
     * Takes the typed command out of the input line and adds it to the history.
     */
    public String submitInput() {
        String text = input.getText().trim();
        input.setText("");
        if (!text.isEmpty()) {
            addHistory(text);
        }
        return text;
    }

    /**
     * Adds a command to the history, unless it repeats the last one.
     */
    public void addHistory(String command) {
        if (history.isEmpty() || !history.get(history.size() - 1).equals(command)) {
            history.add(command);
        }
        historyIndex = history.size();
    }

    /**
     * Shows the previous (up) or next (down) history entry in the input line.
     */
    public void navigateHistory(boolean down) {
        if (history.isEmpty()) {
            return;
        }
        historyIndex = Math.max(0, Math.min(history.size(), historyIndex + (down ? 1 : -1)));
        input.setText(historyIndex < history.size() ? history.get(historyIndex) : "");
    }

    /**
     * Appends text as it is (it carries its own line breaks).
     */
    public void printOutput(String text) {
        output.enqueueRaw(text);
    }

    /**
     * Shows what is queued and scrolls to it, on the event thread (commands run on a worker).
     */
    public void onShow() {
        SwingUtilities.invokeLater(() -> {
            output.flushPending();
            output.scrollToEnd();
        });
    }

    /**
     * Asks for a command file and runs it.
     */
    public void runBatch() {
        JFileChooser chooser = new JFileChooser(ProjectManager.getInstance().getScriptsDir());
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            runScriptFile(chooser.getSelectedFile().getPath(), 0);
        }
    }

    /**
     * Runs the last command file again from the given line (from its start when negative).
     */
    public void runScript(int fromLine) {
        if (lastScript != null) {
            runScriptFile(lastScript, Math.max(0, fromLine));
        }
    }

    /**
     * Queues the commands of the file, from the given line on, on the debugger console.
     */
    public void runScriptFile(String path, int fromLine) {
        if (path == null) {
            return;
        }
        lastScript = path;
        String text = FileUtil.readTextDefault(path);
        if (text == null) {
            return;
        }
        String[] lines = text.split("\r?\n");
        for (int i = Math.max(0, fromLine); i < lines.length; i++) {
            String line = lines[i].trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                GUI.debugPanel.queueCommand(line);
            }
        }
    }
}
