/*
 * Builds a three-tab settings form in code, fills it from the static AppSettings fields and, in
 * saveSettings, copies the edited values back, persists them with AppSettings.saveConfig and
 * closes. showAtTab is the entry point: it creates the dialog, whose constructor runs
 * initComponents, then loadSettings, then wires the listeners; it then picks a tab, sizes the
 * dialog and blocks while it is shown. The static helpers addRow, span and cell produce the
 * GridLayoutManager constraints that every row uses. createDesktopEntry does not touch the
 * dialog's state and writes a launcher file for the running JVM and class path.
 */
package com.lanbevan.gui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.ui.OptionDialogs;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Modal dialog editing the AppSettings fields; OK writes them back and saves configure.ini. Tab 0
 * holds the general and debugger options, tab 1 the fonts (they take effect after a restart, so
 * restartMessageLabel shows only there) and tab 2 the editor options.
 */
public class SettingsDialog extends ManagedDialog {
    /**
     * The root panel has three grid rows: the tabs, the restart note and the OK/Cancel bar, in
     * that order.
     */
    JPanel contentPane;
    JTabbedPane tabbedPane;
    /**
     * Starts hidden; showAtTab makes it visible only when the dialog opens on tab 1.
     */
    JLabel restartMessageLabel;

    /**
     * Text values from these fields are trimmed on save, so surrounding spaces are never stored.
     */
    JTextField adbPathField;
    JTextField ddmsPathField;
    JTextField portField;
    JTextField updateSiteField;
    JCheckBox optimizeClassBreakCheckBox;
    JCheckBox umlTraceExitCheckBox;

    /**
     * Both combos list the installed font families and are editable; the size spinners range from
     * 6 to 72.
     */
    JComboBox<String> uiFontCombo;
    JSpinner uiFontSizeSpinner;
    JComboBox<String> editorFontCombo;
    JSpinner editorFontSizeSpinner;

    JSpinner tabSizeSpinner;
    JCheckBox replaceTabCheckBox;
    JTextField encodingField;
    JCheckBox useExternalEditorCheckBox;
    JTextField externalEditorField;

    JButton okButton;
    JButton cancelButton;

    /**
     * initComponents must run first, because every field used by the following lines, loadSettings
     * included, is created there.
     */
    public SettingsDialog() {
        super();
        initComponents();
        setContentPane(contentPane);
        setModal(true);
        setTitle(GUI.getString("menu_file_setting"));
        // Enter triggers okButton's listener from any field that does not consume Enter itself.
        getRootPane().setDefaultButton(okButton);

        loadSettings();

        // Listeners are attached after loadSettings, and each gets the dialog itself to act on.
        okButton.addActionListener(new CancelConfigAction(this));
        cancelButton.addActionListener(new DismissConfigButtonAction(this));
        tabbedPane.addChangeListener(new ConfigTabChangeListener(this));
        optimizeClassBreakCheckBox.addActionListener(new ToggleDemoAction(this));
        useExternalEditorCheckBox.addActionListener(new ToggleExternalEditorAction(this));

        // The close button and Escape both cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new ConfigCloseListener(this));
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape fire wherever focus is inside the
        // content pane, on any tab.
        contentPane.registerKeyboardAction(new DismissConfigAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Copies the current AppSettings values into the fields.
     */
    final void loadSettings() {
        // Each field mirrors one AppSettings value, and saveSettings reads the same fields back,
        // so a new option needs a line in both methods.
        adbPathField.setText(AppSettings.adbPath);
        ddmsPathField.setText(AppSettings.ddmsPath);
        portField.setText(AppSettings.port);
        updateSiteField.setText(AppSettings.updateSite);
        optimizeClassBreakCheckBox.setSelected(AppSettings.optimizeClassBreakTrace);
        umlTraceExitCheckBox.setSelected(AppSettings.umlTraceMonitorExit);
        // Tracing method exits is off while class breaks are optimized, as ToggleDemoAction keeps it.
        umlTraceExitCheckBox.setEnabled(!AppSettings.optimizeClassBreakTrace);

        // Because the combo is editable, a stored font name that is not among the installed
        // families is still shown and kept instead of being ignored.
        uiFontCombo.setSelectedItem(AppSettings.uiFontName);
        uiFontSizeSpinner.setValue(AppSettings.windowFontSize);
        editorFontCombo.setSelectedItem(AppSettings.editorFontName);
        editorFontSizeSpinner.setValue(AppSettings.editorFontSize);

        tabSizeSpinner.setValue(AppSettings.editorTabSize);
        replaceTabCheckBox.setSelected(AppSettings.autoReplaceTab);
        encodingField.setText(AppSettings.defaultFileEncode);
        useExternalEditorCheckBox.setSelected(AppSettings.externalEditor);
        externalEditorField.setText(AppSettings.externalEditorPath);
        // The path field is enabled only while the external editor flag is on.
        externalEditorField.setEnabled(AppSettings.externalEditor);
    }

    /**
     * Writes the fields back to AppSettings, saves configure.ini and closes the dialog.
     */
    final void saveSettings() {
        // Trimming means a port typed as " 8000 " is stored as "8000".
        AppSettings.adbPath = adbPathField.getText().trim();
        AppSettings.ddmsPath = ddmsPathField.getText().trim();
        AppSettings.port = portField.getText().trim();
        AppSettings.updateSite = updateSiteField.getText().trim();
        AppSettings.optimizeClassBreakTrace = optimizeClassBreakCheckBox.isSelected();
        AppSettings.umlTraceMonitorExit = umlTraceExitCheckBox.isSelected();

        AppSettings.uiFontName = (String) uiFontCombo.getSelectedItem();
        // The spinners use integer number models, so getValue returns an Integer and these casts
        // hold.
        AppSettings.windowFontSize = (Integer) uiFontSizeSpinner.getValue();
        AppSettings.editorFontName = (String) editorFontCombo.getSelectedItem();
        AppSettings.editorFontSize = (Integer) editorFontSizeSpinner.getValue();

        AppSettings.editorTabSize = (Integer) tabSizeSpinner.getValue();
        AppSettings.autoReplaceTab = replaceTabCheckBox.isSelected();
        AppSettings.defaultFileEncode = encodingField.getText().trim();
        // The path is stored whether or not the external editor box is ticked.
        AppSettings.externalEditorPath = externalEditorField.getText().trim();
        // The menu check box and the toolbar icon follow the external editor flag.
        if (useExternalEditorCheckBox.isSelected() != AppSettings.externalEditor) {
            GUI.setUseExternalEditor(useExternalEditorCheckBox.isSelected());
        }

        // Written only after every field has been copied, so the file receives the whole new set
        // at once.
        AppSettings.saveConfig();
        dispose();
        // The refresh task is queued for a later event-dispatch pass, so it runs after the dialog
        // has been disposed.
        SwingUtilities.invokeLater(new RefreshGuiTask(this));
    }

    /**
     * AppSettings changes only in saveSettings, so disposing here discards every edit.
     */
    final void cancel() {
        dispose();
    }

    public static void showSettings() {
        showAtTab(0);
    }

    /**
     * tab selects the page to open on; JTabbedPane.setSelectedIndex throws for any value outside
     * -1 to 2.
     */
    public static void showAtTab(int tab) {
        SettingsDialog dialog = new SettingsDialog();
        dialog.tabbedPane.setSelectedIndex(tab);
        dialog.restartMessageLabel.setVisible(tab == 1);
        // Packed first, so the layout is computed before GUI.sizeDialog and the centring over the
        // main frame use the dialog's size.
        dialog.pack();
        GUI.sizeDialog(dialog, 560, 400);
        dialog.setLocationRelativeTo(GUI.instance);
        // Modal: blocks until saveSettings or cancel disposes the dialog.
        dialog.setVisible(true);
    }

    /**
     * Writes a freedesktop launcher for this program to ~/.local/share/applications, so desktop
     * menus (and the file managers SystemUtils asks) can start it.
     */
    public static void createDesktopEntry() {
        String name = GUI.getString("str_app_name");
        // Uses the path of the running java executable when the platform reports it; otherwise
        // plain "java", resolved through PATH.
        String java = ProcessHandle.current().info().command().orElse("java");
        File dir = new File(System.getProperty("user.home"), ".local/share/applications");
        // Spaces in the app name become underscores, so a name "My Tool" gives My_Tool.desktop.
        File entry = new File(dir, name.replace(' ', '_') + ".desktop");
        // Exec restarts the same class path and main class and hands over the opened file as %f;
        // paths are wrapped in double quotes so that spaces in them survive.
        String text = "[Desktop Entry]\n"
                + "Type=Application\n"
                + "Name=" + name + "\n"
                + "Exec=\"" + java + "\" -Dapp.home=\"" + GUI.installDir + "\" -cp \""
                + System.getProperty("java.class.path") + "\" " + GUI.class.getName() + " %f\n"
                + "Path=" + GUI.installDir + "\n"
                + "Terminal=false\n"
                + "Categories=Development;Debugger;\n";
        try {
            // The mkdirs result is not checked; if the folder cannot be made, Files.write throws
            // and the catch reports the message.
            dir.mkdirs();
            Files.write(entry.toPath(), text.getBytes(StandardCharsets.UTF_8));
            entry.setExecutable(true);
            // On success the info dialog shows the full path of the written file.
            OptionDialogs.showInfoDialog((Component) null, entry.getAbsolutePath());
        } catch (IOException e) {
            OptionDialogs.showInfoDialog((Component) null, GUI.getString("str_error") + ": " + e.getMessage());
        }
    }

    private void initComponents() {
        contentPane = new JPanel();
        // Each GridLayoutManager row count must cover every row used below, so adding a row means
        // raising its count.
        contentPane.setLayout(new GridLayoutManager(3, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        tabbedPane = new JTabbedPane();
        contentPane.add(tabbedPane, cell(0, 0, GridConstraints.FILL_BOTH, true));

        // tab 0: general and debugger
        JPanel general = new JPanel();
        // Rows 0-3 are label/field rows, 4-5 check boxes, 6 the load button, 7 the desktop entry
        // button and 8 a spacer.
        general.setLayout(new GridLayoutManager(9, 3, new Insets(10, 10, 10, 10), -1, -1, false, false));
        adbPathField = new JTextField();
        JButton browseAdbButton = new JButton("...");
        browseAdbButton.addActionListener(new BrowseAdbAction(this));
        addRow(general, 0, GUI.getString("dlg_cfg_adb_path"), adbPathField, browseAdbButton);
        ddmsPathField = new JTextField();
        addRow(general, 1, GUI.getString("dlg_cfg_ddms_path"), ddmsPathField, null);
        portField = new JTextField();
        addRow(general, 2, GUI.getString("dlg_cfg_debug_port"), portField, null);
        updateSiteField = new JTextField();
        addRow(general, 3, GUI.getString("dlg_cfg_update_site"), updateSiteField, null);
        optimizeClassBreakCheckBox = new JCheckBox(GUI.getString("dlg_cfg_optimize_class_break"));
        general.add(optimizeClassBreakCheckBox, span(4));
        umlTraceExitCheckBox = new JCheckBox(GUI.getString("dlg_cfg_uml_trace_exit"));
        general.add(umlTraceExitCheckBox, span(5));
        JButton loadProjectButton = new JButton(GUI.getString("dlg_title_load_project_setting").replace("&", ""));
        loadProjectButton.addActionListener(new ShutdownListener(this));
        general.add(loadProjectButton, cell(6, 0, GridConstraints.FILL_NONE, false));
        // On Windows the button is not built and row 7 stays empty.
        if (!GUI.isWindows) {
            JButton desktopEntryButton = new JButton(GUI.getString("dlg_cfg_desktop_entry"));
            desktopEntryButton.addActionListener(new ResetStateListener(this));
            general.add(desktopEntryButton, cell(7, 0, GridConstraints.FILL_NONE, false));
        }
        // The growing spacer in the last row takes spare height, so the rows above stay at the
        // top.
        general.add(new Spacer(), cell(8, 0, GridConstraints.FILL_VERTICAL, true));
        tabbedPane.addTab(GUI.getString("str_title_Option"), general);

        // tab 1: fonts
        String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        JPanel fonts = new JPanel();
        fonts.setLayout(new GridLayoutManager(5, 3, new Insets(10, 10, 10, 10), -1, -1, false, false));
        uiFontCombo = new JComboBox<String>(families);
        uiFontCombo.setEditable(true);
        addRow(fonts, 0, GUI.getString("dlg_cfg_ui_font"), uiFontCombo, null);
        // 14 is only the starting value, range 6 to 72, step 1; loadSettings replaces it.
        uiFontSizeSpinner = new JSpinner(new SpinnerNumberModel(14, 6, 72, 1));
        addRow(fonts, 1, GUI.getString("str_size"), uiFontSizeSpinner, null);
        editorFontCombo = new JComboBox<String>(families);
        editorFontCombo.setEditable(true);
        addRow(fonts, 2, GUI.getString("dlg_cfg_editor_font"), editorFontCombo, null);
        editorFontSizeSpinner = new JSpinner(new SpinnerNumberModel(14, 6, 72, 1));
        addRow(fonts, 3, GUI.getString("str_size"), editorFontSizeSpinner, null);
        fonts.add(new Spacer(), cell(4, 0, GridConstraints.FILL_VERTICAL, true));
        tabbedPane.addTab(GUI.getString("str_font"), fonts);

        // tab 2: editor
        JPanel editor = new JPanel();
        editor.setLayout(new GridLayoutManager(6, 3, new Insets(10, 10, 10, 10), -1, -1, false, false));
        // Tab width is limited to 1 to 16; the 4 here is replaced by loadSettings.
        tabSizeSpinner = new JSpinner(new SpinnerNumberModel(4, 1, 16, 1));
        addRow(editor, 0, GUI.getString("dlg_cfg_tab_size"), tabSizeSpinner, null);
        replaceTabCheckBox = new JCheckBox(GUI.getString("dlg_cfg_replace_tab"));
        editor.add(replaceTabCheckBox, span(1));
        encodingField = new JTextField();
        JButton encodingButton = new JButton("...");
        encodingButton.addActionListener(new EncodingChooserListener(this));
        addRow(editor, 2, GUI.getString("menu_title_file_encoding"), encodingField, encodingButton);
        useExternalEditorCheckBox = new JCheckBox(GUI.getString("str_use_external_editor"));
        editor.add(useExternalEditorCheckBox, span(3));
        externalEditorField = new JTextField();
        addRow(editor, 4, GUI.getString("str_path"), externalEditorField, null);
        editor.add(new Spacer(), cell(5, 0, GridConstraints.FILL_VERTICAL, true));
        tabbedPane.addTab(GUI.getString("str_editor_option"), editor);

        restartMessageLabel = new JLabel(GUI.getString("dlg_cfg_restart"));
        restartMessageLabel.setVisible(false);
        contentPane.add(restartMessageLabel, cell(1, 0, GridConstraints.FILL_NONE, false));

        // OK and Cancel on the right
        JPanel buttons = new JPanel();
        // The growing spacer in column 0 pushes OK and Cancel to the right edge.
        buttons.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        buttons.add(new Spacer(), cell(0, 0, GridConstraints.FILL_HORIZONTAL, true));
        okButton = new JButton(GUI.getString("dlg_btn_ok"));
        buttons.add(okButton, cell(0, 1, GridConstraints.FILL_HORIZONTAL, false));
        cancelButton = new JButton(GUI.getString("dlg_btn_cancel"));
        buttons.add(cancelButton, cell(0, 2, GridConstraints.FILL_HORIZONTAL, false));
        contentPane.add(buttons, cell(2, 0, GridConstraints.FILL_BOTH, false));
    }

    /** label | field | optional button, in one row of a 3-column panel */
    private static void addRow(JPanel panel, int row, String label, JComponent field, JComponent button) {
        // The label always takes column 0 and never grows.
        panel.add(new JLabel(label), cell(row, 0, GridConstraints.FILL_NONE, false));
        // Without a button the field spans columns 1 and 2: the adb row keeps column 2 for its
        // "..." button, while the port row's field fills both; the field grows horizontally and
        // keeps a fixed height.
        panel.add(field, new GridConstraints(row, 1, 1, button == null ? 2 : 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        if (button != null) {
            panel.add(button, cell(row, 2, GridConstraints.FILL_NONE, false));
        }
    }

    /** a component over all three columns of a row */
    private static GridConstraints span(int row) {
        // Gives check boxes the full row width, left-aligned and not stretched.
        return new GridConstraints(row, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null);
    }

    private static GridConstraints cell(int row, int column, int fill, boolean grow) {
        // Growing cells both can and want to grow, so they take spare space first; the others may
        // shrink or grow but claim no extra; the same policy applies to both axes.
        int policy = grow ? GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW
                : GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW;
        return new GridConstraints(row, column, 1, 1, GridConstraints.ANCHOR_WEST, fill, policy, policy, null, null,
                null);
    }
}
