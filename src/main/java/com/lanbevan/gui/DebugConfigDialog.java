/*
 * Modal dialog that gathers a debug target into a ProcessSelection. The constructor lays out a
 * process row and a host row, wires all three buttons to actionPerformed and fills the combo
 * through loadProcesses. OK writes either a process name and pid or a host and port into result;
 * OK and Cancel then dispose the dialog, while refresh only reloads. showDialog blocks in
 * setVisible until then and returns result.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Asks for the debug target: an app process of the device (by name, from "adb shell ps") or a
 * JDWP server at host:port.
 */
public class DebugConfigDialog extends JDialog implements ActionListener {
    /**
     * Only OK writes to result; Cancel or closing the window leave it as it was constructed.
     */
    final ProcessSelection result = new ProcessSelection();
    final JRadioButton processMode = new JRadioButton(GUI.getString("str_process"), true);
    final JRadioButton hostMode = new JRadioButton(GUI.getString("dlg_cfg_debug_port"));
    final JComboBox<String> processCombo = new JComboBox<>();
    final JTextField hostField = new JTextField(AppSettings.host, 14);
    final JTextField portField = new JTextField(AppSettings.port, 6);
    /**
     * Refresh is the only button that leaves the dialog open.
     */
    final JButton refreshButton = new JButton("\u21bb");
    final JButton okButton = new JButton(GUI.getString("dlg_btn_ok"));
    final JButton cancelButton = new JButton(GUI.getString("dlg_btn_cancel"));
    /**
     * Maps each process name to its pid; each reload replaces the whole map rather than changing
     * it.
     */
    HashMap<String, String> pids = new HashMap<>();

    DebugConfigDialog(Window owner) {
        super(owner, GUI.getString("menu_run_attach_to_process"), ModalityType.APPLICATION_MODAL);
        ButtonGroup group = new ButtonGroup();
        group.add(processMode);
        group.add(hostMode);
        processCombo.setEditable(true);

        JPanel processRow = new JPanel(new BorderLayout(4, 0));
        processRow.add(processMode, BorderLayout.WEST);
        processRow.add(processCombo, BorderLayout.CENTER);
        processRow.add(refreshButton, BorderLayout.EAST);
        JPanel hostRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        hostRow.add(hostMode);
        hostRow.add(hostField);
        hostRow.add(new JLabel(":"));
        hostRow.add(portField);
        JPanel rows = new JPanel(new GridLayout(2, 1, 0, 6));
        rows.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        rows.add(processRow);
        rows.add(hostRow);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(rows, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        refreshButton.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        getRootPane().setDefaultButton(okButton);
        loadProcesses();
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Lists the app processes of the device, the last debugged one first.
     */
    void loadProcesses() {
        HashMap<String, String> found = AdbProcessList.getNamePidMapExcludingRoot();
        // A null map from AdbProcessList becomes an empty one, so the combo ends up empty instead
        // of failing.
        pids = found == null ? new HashMap<>() : found;
        ArrayList<String> names = new ArrayList<>(pids.keySet());
        Collections.sort(names);
        String last = DebugLauncher.pendingConfig == null ? null : DebugLauncher.pendingConfig.selected;
        // The last selection moves to the front only while it is still listed; for example, names
        // [a, b, c] with last "c" become [c, a, b].
        if (last != null && names.remove(last)) {
            names.add(0, last);
        }
        processCombo.removeAllItems();
        for (String name : names) {
            processCombo.addItem(name);
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == refreshButton) {
            loadProcesses();
            return;
        }
        if (e.getSource() == okButton) {
            if (processMode.isSelected()) {
                Object item = processCombo.getEditor().getItem();
                String name = item == null ? "" : item.toString().trim();
                // a pid may be typed instead of a name
                result.selected = pids.containsKey(name) ? name : "";
                // A listed name maps to its pid; any other text passes through as typed, with
                // selected left empty. For example, typing "123" gives selected "" and text "123".
                result.text = pids.containsKey(name) ? pids.get(name) : name;
                result.state = ProcessSelection.STATE_NONE;
            } else {
                // Host and port are stored trimmed but unchecked, so an empty or non-numeric port
                // is passed on as typed.
                result.label = hostField.getText().trim();
                result.title = portField.getText().trim();
                result.state = ProcessSelection.STATE_HOST;
            }
            result.cancelled = false;
        }
        // Refresh has already returned, so only OK and Cancel reach dispose, which ends the modal
        // wait in showDialog.
        dispose();
    }

    /**
     * Shows the dialog and waits for it; the result is cancelled when it was closed without OK.
     */
    public static ProcessSelection showDialog(Window owner) {
        DebugConfigDialog dialog = new DebugConfigDialog(owner);
        // setVisible blocks on this modal dialog until it is disposed or hidden, so result is
        // complete when it is returned.
        dialog.setVisible(true);
        return dialog.result;
    }
}
