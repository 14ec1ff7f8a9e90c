/*
 * Runnable run in place of an index update; it reports that the function is unavailable. It clears
 * the busy flag as soon as it is constructed. When run, it prints a notice, shows an information
 * dialog and sets the status to an index-updated message.
 */
package com.lanbevan.gui;

import javax.swing.JOptionPane;

import com.lanbevan.gui.ui.OptionDialogs;

public class DemoInvalidTask implements Runnable {
    boolean firstFlag = false;
    boolean secondFlag = false;
    final SourceIndex index;

    public DemoInvalidTask(SourceIndex index, boolean firstFlag, boolean secondFlag) {
        this.index = index;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        // Busy is cleared at construction, before run executes.
        GUI.setBusy(false);
    }

    @Override
    public void run() {
        System.out.println("Function is invalid on this version!");
        OptionDialogs.showMessageDialog(GUI.instance,
                GUI.getString("str_no_valid_on_demo"),
                GUI.getString("str_info"),
                JOptionPane.INFORMATION_MESSAGE);
        GUI.setStatus("Index Updated", true);

    }
}
