/*
 * Shows a modal dialog for choosing a process by typing it or picking it in an editable combo, and
 * resolves the choice to the pid string that selectProcess returns. Opening the dialog starts
 * ProcessListLoadTask, which fills the combo and the name-to-pid map in processes. The select
 * button runs ProcessLoadTask, whose ProcessSearcher and ShowAllListener share this dialog's
 * processes, showAll, processManager and refreshHandle. accept maps the combo text to selectedPid
 * and disposes; cancel, Escape and the close box only dispose.
 */
package com.lanbevan.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.ui.ProcessItem;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;

public class ProcessSelectDialog extends ManagedDialog
{
    private JPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Package-private so the load tasks, EditorSyncTask and the listeners can fill it and read or
     * replace its editor item.
     */
    JComboBox processCombo;
    JButton selectProcessButton;
    /**
     * Name-to-pid map, written by ProcessListLoadTask, ProcessLoadTask and each search, and read
     * by accept to resolve a typed name.
     */
    HashMap<String, String> processes = null;
    /**
     * Static, so every dialog shares the value passed to each ProcessItem built from the saved
     * list.
     */
    static int itemWidth = 30;
    /**
     * Returned unchanged by selectProcess when the dialog is cancelled or accept finds neither a
     * numeric pid nor a known name.
     */
    String selectedPid = "invalid_pid";
    AdbProcessList processManager;
    /**
     * True lists every process in the search; false keeps only entries whose map value is in
     * processManager.output. ShowAllListener toggles it.
     */
    boolean showAll;
    /**
     * Null until ProcessLoadTask runs; after that it holds the handle given to the search dialog,
     * which ShowAllListener reads to refresh it.
     */
    ValueHolder refreshHandle;

    /**
     * The three constructors differ only in the owner passed to ManagedDialog; each must build the
     * components before init2 wires them.
     */
    public ProcessSelectDialog(JDialog parent)
    {
        super(parent);

        initComponents();
        processManager = new AdbProcessList();
        showAll = true;
        refreshHandle = null;

        init2();
    }

    public ProcessSelectDialog(JFrame parent)
    {
        super(parent);

        initComponents();
        processManager = new AdbProcessList();
        showAll = true;
        refreshHandle = null;

        init2();
    }

    public ProcessSelectDialog()
    {
        initComponents();
        processManager = new AdbProcessList();
        showAll = true;
        refreshHandle = null;

        init2();
    }

    /**
     * Must run after initComponents, because every component it touches is created there.
     */
    public void init2()
    {
        setContentPane(mainPanel);
        setModal(true);
        getRootPane().setDefaultButton(okButton);

        okButton.addActionListener(new ProcessOkListener(this));
        cancelButton.addActionListener(new ProcessCancelListener(this));

        // The close box then acts only through ProcessWindowCloseListener, which cancels like the
        // Cancel button.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new ProcessWindowCloseListener(this));

        // Both controls stay disabled until ProcessListLoadTask has filled the combo and enables
        // them.
        processCombo.setEnabled(false);
        selectProcessButton.setEnabled(false);

        SystemUtils.threadPool.execute(new ProcessListLoadTask(this));

        mainPanel.registerKeyboardAction(new EscapeCancelListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);


        selectProcessButton.addActionListener(new ProcessLoadListener(this));

        processCombo.addItemListener(new ProcessComboListener(this));

        syncEditorItem();
    }

    /**
     * invokeLater delays the editor change until the current combo event has been handled, rather
     * than changing the editor inside its own listener call.
     */
    void syncEditorItem()
    {
        SwingUtilities.invokeLater(new EditorSyncTask(this));
    }

    /**
     * The check box starts from the current showAll, and ShowAllListener keeps the field in step
     * as it is toggled.
     */
    public JPopupMenu createPopupMenu()
    {
        JPopupMenu popupMenu = new JPopupMenu();
        JCheckBoxMenuItem checkBoxItem = new JCheckBoxMenuItem(GUI.getString("str_all_process"));
        checkBoxItem.setSelected(showAll);
        checkBoxItem.addActionListener(new ShowAllListener(this, checkBoxItem));

        popupMenu.add(checkBoxItem);

        return popupMenu;
    }

    void loadProcesses()
    {
        if (!DebugLauncher.selectDevice(this)) {
            return;
        }

        runTaskWithDialog(this, new ProcessLoadTask(this));
    }

    final void accept()
    {
        // The editor's content wins; only when it is null or prints as empty text does the
        // selected list item take over.
        Object value = processCombo.getEditor().getItem(); // e.g. ProcessItem

        if (null == value || value.toString().isEmpty()) {
            value = processCombo.getSelectedItem();
        }

        // Any value other than a String or ProcessItem, including null, gives an empty selectStr.
        String selectStr = "";
        if (value instanceof String) {
            selectStr = (String) value;
        } else if (value instanceof ProcessItem) {
            selectStr = ((ProcessItem) value).getName(); // Return ProcessItem name
        }

        // "4321" is kept as the pid itself; a name found as a key in processes is replaced by its
        // mapped pid; anything else leaves selectedPid as it was.
        if (TextUtils.isParsableInRadix(selectStr, 10)) {
            // Pid
            selectedPid = selectStr;
        } else if (processes.keySet().contains(selectStr)) {
            // Process name
            selectedPid = processes.get(selectStr);
        }

        // Runs on every accept, even when selectStr is empty or matched nothing.
        AppSettings.addProcess(selectStr);

        dispose();
    }

    final void cancel()
    {
        dispose();
    }

    /**
     * Owns the dialog by parent when parent is a JDialog or JFrame and makes it ownerless
     * otherwise, waits for it to close, and returns selectedPid.
     */
    public static String selectProcess(Window parent)
    {
        ProcessSelectDialog dlg;
        if (null == parent) {
            dlg = new ProcessSelectDialog();
        } else {
            if (parent instanceof JDialog) {
                dlg = new ProcessSelectDialog((JDialog) parent);
            } else if (parent instanceof JFrame) {
                dlg = new ProcessSelectDialog((JFrame) parent);
            } else {
                dlg = new ProcessSelectDialog();
            }
        }

        dlg.setTitle(GUI.getString("str_select_process"));
        dlg.pack();

        // Sizes passed to GUI.sizeDialog with a 0.8 factor. GUI.largeLayout picks 180 over 160.
        int length = 470;
        int width = GUI.largeLayout ? 180 : 160;

        GUI.sizeDialog(dlg, length, width, 0.8f);

        // Centred on the screen, not over parent.
        dlg.setLocationRelativeTo(null);
        // The dialog is modal, so this call returns only after accept or cancel has disposed it.
        dlg.setVisible(true);

        return dlg.selectedPid;
    }

    /**
     * Builds the dialog's component tree.
     *
     * @noinspection ALL
     */
    private void initComponents()
    {
        mainPanel = new JPanel();
        // Row 0 holds the label and combo (panel3) and row 1 the right-aligned OK/Cancel bar
        // (panel1), inside a 10-pixel margin.
        mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        mainPanel.setPreferredSize(new Dimension(450, 120));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JPanel panel2 = new JPanel();
        // The true flag makes OK and Cancel the same width.
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        okButton = new JButton();

        // A key missing from the "com/lang" bundle throws MissingResourceException during
        // construction.
        this.setMnemonicText(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));

        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        cancelButton = new JButton();

        this.setMnemonicText(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));

        panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        // Two by two: the label spans both columns of row 0, and row 1 holds the combo (preferred
        // 260x28) and the select button.
        panel3.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label1 = new JLabel();

        this.setMnemonicText(label1, ResourceBundle.getBundle("com/lang").getString("str_title_process"));

        panel3.add(label1, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        processCombo = new JComboBox();
        // Editable so a pid or name can be typed directly; accept reads the editor before the
        // selected item.
        processCombo.setEditable(true);
        panel3.add(processCombo, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(260, 28), null));
        selectProcessButton = new JButton();

        this.setMnemonicText(selectProcessButton, ResourceBundle.getBundle("com/lang").getString("str_select_process"));

        panel3.add(selectProcessButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * Sets the text, using the character after the first single '&' as mnemonic.
     *
     * @noinspection ALL
     */
    private void setMnemonicText(JLabel label, String value) {
        StringBuffer buf = new StringBuffer();
        boolean mnemonicSet = false;
        char mnemonic = 0;
        int mnemonicIndex = -1;
        // A single '&' marks the next character as the mnemonic and is dropped, '&&' gives a
        // literal '&', and a trailing '&' is dropped; "Save && &Quit" becomes "Save & Quit" with
        // 'Q' at index 7.
        for(int i = 0; i < value.length(); i++) {
            if(value.charAt(i) == '&') {
                i++;
                if(i == value.length())
                    break;
                if(!mnemonicSet && value.charAt(i) != '&') {
                    mnemonicSet = true;
                    mnemonic = value.charAt(i);
                    // The position is taken in buf, which leaves out removed '&' characters;
                    // "&Process" gives index 0.
                    mnemonicIndex = buf.length();
                }
            }
            buf.append(value.charAt(i));
        }

        label.setText(buf.toString());
        if(mnemonicSet) {
            // The displayed index puts the underline on this occurrence even if the character
            // appears earlier.
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }


    /**
     * Sets the text, using the character after the first single '&' as mnemonic.
     *
     * @noinspection ALL
     */
    private void setMnemonicText(AbstractButton abstractButton, String value) {
        StringBuffer buf = new StringBuffer();
        boolean mnemonicSet = false;
        char mnemonic = 0;
        int mnemonicIndex = -1;
        // Same scan as the JLabel overload; "&OK" yields text "OK" with mnemonic 'O' at index 0.
        for(int i = 0; i < value.length(); i++) {
            if(value.charAt(i) == '&') {
                i++;
                if(i == value.length())
                    break;
                if(!mnemonicSet && value.charAt(i) != '&') {
                    mnemonicSet = true;
                    mnemonic = value.charAt(i);
                    mnemonicIndex = buf.length();
                }
            }
            buf.append(value.charAt(i));
        }

        abstractButton.setText(buf.toString());
        if(mnemonicSet) {
            // On a button, the mnemonic key pressed with the look and feel's modifier presses it.
            abstractButton.setMnemonic(mnemonic);
            abstractButton.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
