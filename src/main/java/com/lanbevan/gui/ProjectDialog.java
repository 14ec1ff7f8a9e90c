/*
 * Implements a modal Swing dialog that edits a ProjectConfig. The constructor copies the config's
 * name, work directory, source folder list, remote settings and two flags into widgets.
 * applyChanges writes them back only after its checks pass, and showProjectDialog returns that
 * outcome once the modal dialog closes. Source folders are kept in a cloned list; the add and
 * remove methods change it, and the table model built on this dialog is refreshed with
 * fireTableDataChanged. Chosen or typed paths whose colon sits past index 1 go through
 * FileUtil.resolveGvfsPath before use. initComponents must run first because it creates every
 * widget the other methods touch.
 */
package com.lanbevan.gui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.RemoteCodeSearch.RemoteServerConfigure;
import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

/**
 * 项目对话框
 */
@SuppressWarnings("unchecked")
public class ProjectDialog extends com.lanbevan.gui.ui.ManagedDialog {
    private JPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    JTextField projectNameField;
    private JButton addSourceButton;
    private JTabbedPane tabbedPane;
    JTextField projectPathField;
    private JButton browseButton;
    JTable sourceTable;
    private JButton removeSourceButton;
    JTextField remoteApiField;
    JTextField remoteSourceField;
    JTextField remoteFileTreeField;
    private JButton loadSettingsButton;
    JCheckBox remoteWithProjectNameCheck;
    private JCheckBox autoClasspathCheck;
    JButton selectRemoteServerButton;
    private JCheckBox autoIndexSourceCheck;
    JTextField logcatServerField;
    JTextField logcatUserField;
    private JPanel logcatPanel;
    /**
     * Declared as a JTextField but initComponents fills it with a JPasswordField, so typed
     * characters are masked while setText and getText still work through this type.
     */
    JTextField passwordField;
    JTextField scriptManagerField;
    JCheckBox inSourceCheck;
    JLabel projectNameLabel;
    JTextField remoteWebUrlField;

    /**
     * The config passed in. It is only read until applyChanges overwrites its fields in place, so
     * the caller sees the edits through the same object it passed.
     */
    ProjectConfig projectInfo;
    DefaultTableModel sourceTableModel;
    /**
     * Becomes true only at the end of a successful applyChanges; cancel, closing, or any early
     * return in applyChanges leave it false.
     */
    boolean confirmed = false;
    /**
     * Working copy of the source folder list; the constructor replaces this initial list with a
     * clone of the config's paths.
     */
    ArrayList<String> sourceFolders = new ArrayList<String>();
    /**
     * Set from the constructor's edit argument. When true, the name stays editable and
     * applyChanges refuses a name whose .prj file already exists.
     */
    boolean newProject = false;

    /**
     * Fills every widget from info, then wires the handlers. Nothing is written back to info here.
     */
    public ProjectDialog(final Window parentWindow, ProjectConfig info, final boolean edit) {
        super(parentWindow);
        initComponents();

        this.projectInfo = info;

        setContentPane(mainPanel);
        setModal(true);
        getRootPane().setDefaultButton(okButton);

        // The ".default" name is shown as an empty field, so saving that project needs a name
        // typed by the user.
        if(info.name.compareTo(".default") == 0) {
            projectNameField.setText("");
        } else {
            projectNameField.setText(info.name);
        }

        projectPathField.setText(info.workDir);
        remoteApiField.setText(info.remoteConfig.mRemoteApi);
        remoteWebUrlField.setText(info.remoteConfig.mRemoteWebUrl);
        remoteSourceField.setText(info.remoteConfig.mRemoteSource);
        remoteFileTreeField.setText(info.remoteConfig.mRemoteFileTree);
        logcatServerField.setText(info.remoteConfig.mRemoteLogcatServer);
        logcatUserField.setText(info.remoteConfig.mRemoteLogcatServerName);
        passwordField.setText(info.remoteConfig.mRemoteLogcatServerPassword);
        scriptManagerField.setText(info.remoteConfig.mRemoteScriptManager);

        remoteWithProjectNameCheck.setSelected(info.remoteConfig.mRemoteWithProjectName);

        // enabled is paired with the auto-index checkbox and visible with the auto-classpath
        // checkbox; applyChanges writes them back with the same pairing.
        autoIndexSourceCheck.setSelected(info.enabled);
        autoClasspathCheck.setSelected(info.visible);

        // edit == true means a new project. Otherwise the name is frozen and the in-source option
        // cannot be switched.
        newProject = edit;
        if (! newProject) {
            projectNameField.setEditable(false);
            inSourceCheck.setEnabled(false);

            // For remote-storage projects applyChanges derives the name from the path, so the name
            // row is hidden and the path cannot be changed.
            if (info.remoteStorage) {
                projectNameField.setVisible(false);
                projectNameLabel.setVisible(false);
                projectPathField.setEditable(false);
                browseButton.setEnabled(false);
                inSourceCheck.setSelected(true);
            }
        }
        
        // buttons
        okButton.addActionListener(new FlushActionListener(this));
        cancelButton.addActionListener(new RunGActionListener(this));
        // call cancel() when cross is clicked
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new CloseRunGAdapter(this));
        // call cancel() on ESCAPE
        logcatPanel.setVisible(false);
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work wherever focus sits inside
        // mainPanel.
        mainPanel.registerKeyboardAction(new RunGAltActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
         
        addSourceButton.addActionListener(new RunCAltActionListener(this));
        browseButton.addActionListener(new RunDActionListener(this));
        removeSourceButton.addActionListener(new RunEAltActionListener(this));

        // ArrayList.clone is a shallow copy, so adding or removing folders leaves info.paths
        // untouched unless OK succeeds. The String elements are shared, which is harmless since
        // they are immutable.
        sourceFolders = (ArrayList<String>) info.paths.clone();
        sourceTableModel = new PathTableModel(this);
        // With fonts above 14 the rows are first sized to the font's line height so the text is
        // not clipped.
        if(GUI.fontSize > 14) {
            int height = sourceTable.getFontMetrics(GUI.font).getHeight();
            sourceTable.setRowHeight(height);
        }
        SwingUtils.fitRowHeightToFont(sourceTable);
        sourceTable.setModel(sourceTableModel);
        
        // loadSettingsButton is made invisible in initComponents, so this listener only matters if
        // the button is shown later.
        loadSettingsButton.addActionListener(new LoadProjectAction(this, info));
        
        sourceTable.setComponentPopupMenu(createSourceMenu());
        // The table's parent is the scroll pane's viewport. A listener there also receives clicks
        // on the empty area below the last row, which the table itself does not.
        sourceTable.getParent().addMouseListener(new PopupTriggerListener(this));
        selectRemoteServerButton.addActionListener(new ProjectServerSelectListener(this));

        // remoteApiField sits in panel9, whose parent is the Remote tab panel, so this drops the
        // whole tab. Its fields still exist and keep the values loaded above, and applyChanges
        // still copies them.
        tabbedPane.remove(remoteApiField.getParent().getParent());
        
        inSourceCheck.addActionListener(new ToggleVisibilityListener(this));
    }

    /**
     * Builds the table's right-click menu with Add and Remove items, labelled with the same
     * resource keys as the buttons below the table.
     */
    JPopupMenu createSourceMenu() {
        JPopupMenu menuView = new JPopupMenu();
        {
            JMenuItem item = new JMenuItem(GUI.getString("menu_title_add"));
            item.addActionListener(new RunCActionListener(this));
            menuView.add(item);
        }
        {
            JMenuItem item = new JMenuItem(GUI.getString("menu_title_remove"));
            item.addActionListener(new RunEActionListener(this));
            menuView.add(item);
        }
        
        return menuView;
    }

    /**
     * Lists the names of all RemoteServerConfigure entries in a SearchDialog and copies the chosen
     * server's settings into the remote widgets only. projectInfo changes only if OK is pressed
     * later.
     */
    void selectRemoteServer() {
        ArrayList<String> remoteList = new ArrayList<String>();
        for(RemoteServerConfigure config : RemoteServerConfigure.mRemoteList) {
            remoteList.add(config.mRemoteName);
        }
        ItemListModel model = new ItemListModel(remoteList);
        
        HashMap<String, Object> data = new HashMap<String, Object>();
        // Search field focused, names kept in list order rather than sorted, and no pre-filled
        // filter text.
        data.put(SearchDialog.KEY_FOCUS_SEARCH, true);
        data.put(SearchDialog.KEY_SORT, false);
        data.put(SearchDialog.KEY_TITLE, GUI.getString("str_select_server"));
        data.put(SearchDialog.KEY_INITIAL_TEXT, "");
        
        // A null result means the picker was dismissed, and every field keeps its current value.
        String serverName = (String) SearchDialog.showDialogIn(model, data, ProjectDialog.this);
        if(serverName != null) {
            RemoteServerConfigure remote = RemoteServerConfigure.getRemoteServer(serverName, false);
            // An unknown name returns null from the lookup, and the fields are then left as they
            // were.
            if(remote != null) {
                remoteFileTreeField.setText(remote.mRemoteFileTree);
                remoteApiField.setText(remote.mRemoteApi);
                remoteSourceField.setText(remote.mRemoteSource);
                remoteWebUrlField.setText(remote.mRemoteWebUrl);
                remoteWithProjectNameCheck.setSelected(remote.mRemoteWithProjectName);
                
                logcatServerField.setText(remote.mRemoteLogcatServer);
                logcatUserField.setText(remote.mRemoteLogcatServerName);
                passwordField.setText(remote.mRemoteLogcatServerPassword);
                scriptManagerField.setText(remote.mRemoteScriptManager);
            }
        }
    }

    /**
     * Wraps a path string in a PathEntry tied to this dialog; the entry's path is exactly the
     * string given.
     */
    PathEntry createSourceEntry(String path) {
        PathEntry entry = new PathEntry(this);
        entry.path = path;
        return entry;
    }

    /**
     * 添加源码目录。
     */
    void addSourceFolders() {
        FileChooser chooser = new FileChooser();
        chooser.setDialogTitle(GUI.getString("str_sel_scr_folder") + ":");

        // The chooser starts at the last added source folder. With no folders it starts at the
        // project path, and it keeps its default directory when that field is empty.
        if (sourceFolders.size() > 0) {
            String lastPath = (createSourceEntry(sourceFolders.get(sourceFolders.size() - 1))).path;
            chooser.setCurrentDirectory(new File(lastPath));
        } else {
            String text = projectPathField.getText();
            if(!text.isEmpty())
                chooser.setCurrentDirectory(new File(text));
        }

        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setMultiSelectionEnabled(true);

        if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(ProjectDialog.this)) {
            File[] files = chooser.getSelectedFiles();
            for (File file : files) {
                // With a single selection the path text the user typed is resolved, so a URI typed
                // into the chooser is honoured. A failed resolution aborts the whole add.
                if(files.length == 1) {
                    file = resolveChosenFile(chooser);
                    if(file == null) {
                        return;
                    }
                }
                
                // A non-directory stops the loop. Folders added earlier in the same pass stay in
                // the list, and later ones are skipped.
                if (!file.isDirectory()) {
                    OptionDialogs.showInfoDialog(ProjectDialog.this, GUI.getString("str_folder_not_exist"));
                    return;
                }
                addSourceFolder(file.getAbsolutePath());
            }
        }
    }

    /**
     * Returns the row index of folder, appending it if absent. Normalizing first lets two
     * spellings of the same path that normalize alike hit the existing entry instead of adding a
     * duplicate.
     */
    int addSourceFolder(String folder) {
        folder = FileUtil.normalizePath(folder);
        int pos = sourceFolders.indexOf(folder);
        if (pos >= 0) {
            // Both flags false clears any other selection and selects just the existing row; the
            // list and table are not changed.
            sourceTable.changeSelection(pos, 0, false, false);
        } else {
            sourceFolders.add(folder);
            pos = sourceFolders.size() - 1;
            sourceTableModel.fireTableDataChanged();
        }
        return pos;
    }

    /**
     * Returns the chosen file, or a local path resolved from the typed text when that text looks
     * like a URI. Returns null after showing an error if resolution fails.
     */
    File resolveChosenFile(FileChooser chooser) {
        File file = chooser.getSelectedFile();
        String strURI = chooser.getSelectedPathText();
        if( strURI.indexOf(":") > 1) {
            String resolvedURI = FileUtil.resolveGvfsPath(strURI);
            if(resolvedURI == null) {
                OptionDialogs.showMessageDialog(ProjectDialog.this, GUI.getString("str_gvfs_url"), GUI.getString("str_error"), JOptionPane.ERROR_MESSAGE);
                return null;
            }
            file = new File(resolvedURI);
        }
        
        return file;
    }
    
    /**
     * Lets the user pick one project directory and writes its absolute path into the path field;
     * the project name follows it in in-source mode.
     */
    void browseProjectPath() {
        FileChooser chooser = new FileChooser();
        chooser.setDialogTitle(GUI.getString("str_sel_prj_path") + ":");

        String text = projectPathField.getText();
        // The field text is used as is, even when empty or not yet resolved.
        chooser.setCurrentDirectory(new File(text));
        
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);

        if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(ProjectDialog.this)) {
            File file = resolveChosenFile(chooser);
            if(file == null) {
                return;
            }
            
            if (!file.isDirectory()) {
                OptionDialogs.showInfoDialog(ProjectDialog.this, GUI.getString("str_folder_not_exist"));
            } else {
                projectPathField.setText(file.getAbsolutePath());
                // In in-source mode the name shown follows the folder name. applyChanges still
                // replaces the saved name with ":" plus the path.
                if(inSourceCheck.isSelected()) {
                    projectNameField.setText(file.getName());
                }
            }
        }
    }

    /**
     * Removes every selected row from sourceFolders, taking selected row numbers as list
     * positions.
     */
    void removeSelectedSources() {
        int[] rows = sourceTable.getSelectedRows();
        ArrayList<String> deletes = new ArrayList<String>();
        // Values are collected before any removal because removing by index inside the loop would
        // shift the later rows. For example, with rows 1 and 2 selected, removing index 1 first
        // would move the old row 2 down to index 1.
        for (int row : rows) {
            deletes.add(sourceFolders.get(row));
        }
        for (String folder : deletes) {
            sourceFolders.remove(folder);
        }
        sourceTableModel.fireTableDataChanged();
    }

    /**
     * Validates the form and copies every widget value into projectInfo. Each early return leaves
     * the dialog open with confirmed still false, so the user can correct the input.
     */
    final void applyChanges() {
        String name = projectNameField.getText();
        // The text is trimmed and normalized, then resolved with the same colon rule as
        // resolveChosenFile. A failed resolution aborts the save.
        String workDir = FileUtil.normalizePath(projectPathField.getText().trim());
        if( workDir.indexOf(":") > 1) {
            String resolvedURI = FileUtil.resolveGvfsPath(workDir);
            if(resolvedURI == null) {
                OptionDialogs.showMessageDialog(ProjectDialog.this, GUI.getString("str_proj_gvfs_url"), GUI.getString("str_error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            workDir = resolvedURI;
        }
        
        boolean remoteStorage = inSourceCheck.isSelected();
        if(remoteStorage) {
            // In-source projects are named by their path; a work directory of "/home/u/app" gives
            // the name ":/home/u/app".
            name = ":" + workDir;
        }
        
        if(workDir.indexOf(" ") >= 0) {
            // Switches to the Project tab so the path in question is visible while the user
            // answers. Any answer other than Yes aborts the save.
            tabbedPane.setSelectedComponent(projectPathField.getParent().getParent());
            if(OptionDialogs.showConfirmDialog(this, GUI.getString("str_space_in_path"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                return;
            }
        }

        // 新工程，检查工程是否存在
        if(!remoteStorage && newProject && new File(ProjectManager.workspaceDir + File.separator + name + ".prj").exists()) {
            // Reached for a new, non-remote project whose name already has a .prj file under the
            // workspace directory; the save is refused so the existing project is not overwritten.
            OptionDialogs.showInfoDialog(ProjectDialog.this, GUI.getString("str_prj_exist"));
            return;
        }

        // The dialog's own list is handed over, not copied, so the config now holds the list this
        // dialog edited.
        projectInfo.paths = sourceFolders;
        projectInfo.name = name;
        // The stored work directory is compared with the trimmed field text before normalization
        // and resolution, and the cache is cleared when there was no previous directory or the two
        // differ.
        if(projectInfo.workDir == null || ! projectInfo.workDir.equals(projectPathField.getText().trim())) {
            GUI.vmSession.cache.clear();
        }
        projectInfo.workDir = workDir;
        projectInfo.remoteStorage = remoteStorage;
        
        projectInfo.remoteConfig.mRemoteApi = remoteApiField.getText();
        projectInfo.remoteConfig.mRemoteSource = remoteSourceField.getText();
        projectInfo.remoteConfig.mRemoteWebUrl = remoteWebUrlField.getText();
        projectInfo.remoteConfig.mRemoteFileTree = remoteFileTreeField.getText();
        projectInfo.remoteConfig.mRemoteWithProjectName = remoteWithProjectNameCheck.isSelected();
        projectInfo.visible = autoClasspathCheck.isSelected();
        projectInfo.enabled = autoIndexSourceCheck.isSelected();
        

        projectInfo.remoteConfig.mRemoteLogcatServer = logcatServerField.getText();
        projectInfo.remoteConfig.mRemoteLogcatServerName = logcatUserField.getText();
        projectInfo.remoteConfig.mRemoteLogcatServerPassword = passwordField.getText();
        projectInfo.remoteConfig.mRemoteScriptManager = scriptManagerField.getText();
        
        // Set before dispose so showProjectDialog reads true once the modal call returns.
        confirmed = true;
        dispose();
    }

    /**
     * Closes without touching projectInfo or confirmed, so showProjectDialog returns false.
     */
    final void cancel() {
        dispose();
    }

    /**
     * Shows the dialog over the main window on its first tab and returns whether the user saved.
     */
    public static boolean showProjectDialog(ProjectConfig info, boolean edit) {
        return showProjectDialog(GUI.instance, info, edit, 0);
    }
    
    /**
     * Builds, sizes and shows the modal dialog. It returns true only if applyChanges completed.
     */
    public static boolean showProjectDialog(final Window parentWindow, ProjectConfig info, boolean edit, int show) {
        ProjectDialog dialog = new ProjectDialog(parentWindow, info, edit);
        dialog.setTitle(GUI.getString("menu_file_project"));
        
        // show chooses the starting tab. A value of 1 selects the Source tab, found by walking up
        // from sourceTable through its viewport and scroll pane to the tab panel, and values other
        // than 1 and 2 keep the first tab.
        if(show == 1) {
            dialog.tabbedPane.setSelectedComponent(dialog.sourceTable.getParent().getParent().getParent());
        } else if(show == 2) {
            dialog.tabbedPane.setSelectedComponent(dialog.remoteApiField.getParent().getParent());
        }
        // pack computes preferred sizes before sizeDialog adjusts the dialog size, and
        // setLocationRelativeTo(null) then centres it on the screen.
        dialog.pack();
        GUI.sizeDialog(dialog, 600, 600, 0.8f);
        dialog.setAlwaysOnTop(true);
        dialog.setLocationRelativeTo(null);
        // The dialog is modal, so this call blocks until applyChanges or cancel disposes it.
        dialog.setVisible(true);
        return dialog.confirmed;
    }

    /**
     * Builds the dialog's components and layout.
     */
    private void initComponents() {
        mainPanel = new JPanel();
        // GridLayoutManager arguments are rows, columns, margins, horizontal and vertical gap (-1
        // for the default), and whether all columns and all rows share one size.
        mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        mainPanel.setPreferredSize(new Dimension(600, 600));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // GridConstraints arguments are row, column, row span, column span, anchor, fill,
        // horizontal and vertical size policy, then minimum, preferred and maximum size.
        mainPanel.add(panel1, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        final JPanel panel2 = new JPanel();
        // The true flag gives both columns the same width, so OK and Cancel are drawn equally
        // wide.
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel1.add(panel2, new GridConstraints(0, 2, 1, 1, 0, 3, 3, 3, null, null, null));
        okButton = new JButton();
        setButtonText(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        cancelButton = new JButton();
        setButtonText(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        loadSettingsButton = new JButton();
        setButtonText(loadSettingsButton, ResourceBundle.getBundle("com/lang").getString("dlg_title_load_project_setting"));
        loadSettingsButton.setVisible(false);
        panel1.add(loadSettingsButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        tabbedPane = new JTabbedPane();
        // The tabs fill row 0 of mainPanel and the button bar sits in row 1 below them.
        mainPanel.add(tabbedPane, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, new Dimension(200, 127), null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Project tab: the in-source checkbox sits in row 0 and panel4 in row 1, holding the name
        // row, the path row with the browse button, a separator and a trailing spacer.
        tabbedPane.addTab(ResourceBundle.getBundle("com/lang").getString("str_project"), null, panel3, null);
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(4, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel3.add(panel4, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, new Dimension(24, 407), null));
        projectNameLabel = new JLabel();
        setLabelText(projectNameLabel, ResourceBundle.getBundle("com/lang").getString("dlg_title_project_name"));
        panel4.add(projectNameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        projectNameField = new JTextField();
        panel4.add(projectNameField, new GridConstraints(0, 1, 1, 2, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        final JLabel label1 = new JLabel();
        setLabelText(label1, ResourceBundle.getBundle("com/lang").getString("dlg_title_project_path"));
        panel4.add(label1, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        projectPathField = new JTextField();
        panel4.add(projectPathField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        browseButton = new JButton();
        browseButton.setText("...");
        panel4.add(browseButton, new GridConstraints(1, 2, 1, 1, 0, 1, 3, 0, null, null, null));
        final Spacer spacer2 = new Spacer();
        panel4.add(spacer2, new GridConstraints(3, 0, 1, 2, 0, 2, 1, 6, null, null, null));
        final JPanel panel5 = new JPanel();
        panel5.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel4.add(panel5, new GridConstraints(2, 0, 1, 3, 0, 3, 3, 3, null, null, null));
        final JSeparator separator1 = new JSeparator();
        panel5.add(separator1, new GridConstraints(0, 0, 1, 1, 0, 3, 6, 6, null, null, null));
        inSourceCheck = new JCheckBox();
        setButtonText(inSourceCheck, ResourceBundle.getBundle("com/lang").getString("str_prj_in_source"));
        panel3.add(inSourceCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        final JPanel panel6 = new JPanel();
        panel6.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Source tab: the folder table spans both columns of row 0, the add and remove buttons are
        // in row 1, and the two auto checkboxes are in rows 2 and 3.
        tabbedPane.addTab(ResourceBundle.getBundle("com/lang").getString("str_source"), null, panel6, null);
        final JPanel panel7 = new JPanel();
        panel7.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel6.add(panel7, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        addSourceButton = new JButton();
        setButtonText(addSourceButton, ResourceBundle.getBundle("com/lang").getString("menu_title_add"));
        panel7.add(addSourceButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        removeSourceButton = new JButton();
        setButtonText(removeSourceButton, ResourceBundle.getBundle("com/lang").getString("menu_title_remove"));
        panel7.add(removeSourceButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        panel6.add(scrollPane1, new GridConstraints(0, 0, 1, 2, 0, 3, 7, 7, null, null, null));
        sourceTable = new JTable();
        scrollPane1.setViewportView(sourceTable);
        final Spacer spacer3 = new Spacer();
        panel6.add(spacer3, new GridConstraints(1, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        autoClasspathCheck = new JCheckBox();
        setButtonText(autoClasspathCheck, ResourceBundle.getBundle("com/lang").getString("str_auto_classpath"));
        panel6.add(autoClasspathCheck, new GridConstraints(3, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        autoIndexSourceCheck = new JCheckBox();
        setButtonText(autoIndexSourceCheck, ResourceBundle.getBundle("com/lang").getString("str_auto_index_source"));
        panel6.add(autoIndexSourceCheck, new GridConstraints(2, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        final JPanel panel8 = new JPanel();
        panel8.setLayout(new BorderLayout(0, 0));
        // Remote tab. Its fields sit in panel9 at NORTH, with a spacer in CENTER, so the rows stay
        // at the top instead of stretching.
        tabbedPane.addTab(ResourceBundle.getBundle("com/lang").getString("str_remote"), null, panel8, null);
        final JPanel panel9 = new JPanel();
        // panel9 rows: 0 heading, 1 to 4 the api, source, file tree and web url fields, 5 the
        // project-name checkbox, 6 a separator, 7 the logcat section, 8 the server picker button.
        panel9.setLayout(new GridLayoutManager(9, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel8.add(panel9, BorderLayout.NORTH);
        final JLabel label2 = new JLabel();
        setLabelText(label2, ResourceBundle.getBundle("com/lang").getString("str_remote_search"));
        panel9.add(label2, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        remoteApiField = new JTextField();
        panel9.add(remoteApiField, new GridConstraints(1, 1, 1, 3, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        remoteSourceField = new JTextField();
        panel9.add(remoteSourceField, new GridConstraints(2, 1, 1, 3, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        final JLabel label3 = new JLabel();
        setLabelText(label3, ResourceBundle.getBundle("com/lang").getString("str_remote_source_file"));
        panel9.add(label3, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        final JLabel label4 = new JLabel();
        setLabelText(label4, ResourceBundle.getBundle("com/lang").getString("str_remote_file_tree"));
        panel9.add(label4, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        remoteFileTreeField = new JTextField();
        panel9.add(remoteFileTreeField, new GridConstraints(3, 1, 1, 3, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        remoteWithProjectNameCheck = new JCheckBox();
        setButtonText(remoteWithProjectNameCheck, ResourceBundle.getBundle("com/lang").getString("str_remote_with_prjname"));
        panel9.add(remoteWithProjectNameCheck, new GridConstraints(5, 1, 1, 2, 0, 0, 3, 3, null, null, null));
        selectRemoteServerButton = new JButton();
        setButtonText(selectRemoteServerButton, ResourceBundle.getBundle("com/lang").getString("str_sel_remote_srv"));
        panel9.add(selectRemoteServerButton, new GridConstraints(8, 1, 1, 1, 0, 0, 3, 3, null, null, null));
        final Spacer spacer4 = new Spacer();
        panel9.add(spacer4, new GridConstraints(8, 2, 1, 2, 0, 1, 6, 1, null, null, null));
        final Spacer spacer5 = new Spacer();
        panel9.add(spacer5, new GridConstraints(5, 3, 1, 1, 0, 1, 6, 1, null, null, null));
        final JPanel panel10 = new JPanel();
        panel10.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel9.add(panel10, new GridConstraints(6, 0, 1, 4, 0, 3, 3, 3, null, null, null));
        final JSeparator separator2 = new JSeparator();
        panel10.add(separator2, new GridConstraints(0, 0, 1, 1, 0, 3, 6, 6, null, null, null));
        final JLabel label5 = new JLabel();
        setLabelText(label5, ResourceBundle.getBundle("com/lang").getString("str_remote_source"));
        panel9.add(label5, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        // The logcat section puts its heading label in CENTER and the server, user, password and
        // script fields in panel11 at SOUTH.
        logcatPanel = new JPanel();
        logcatPanel.setLayout(new BorderLayout(0, 0));
        panel9.add(logcatPanel, new GridConstraints(7, 0, 1, 4, 0, 3, 3, 3, null, null, null));
        final JPanel panel11 = new JPanel();
        panel11.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        logcatPanel.add(panel11, BorderLayout.SOUTH);
        final JLabel label6 = new JLabel();
        setLabelText(label6, ResourceBundle.getBundle("com/lang").getString("str_mysql_server"));
        panel11.add(label6, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        logcatServerField = new JTextField();
        panel11.add(logcatServerField, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        final JLabel label7 = new JLabel();
        setLabelText(label7, ResourceBundle.getBundle("com/lang").getString("str_user_name"));
        panel11.add(label7, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        logcatUserField = new JTextField();
        panel11.add(logcatUserField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        final JLabel label8 = new JLabel();
        setLabelText(label8, ResourceBundle.getBundle("com/lang").getString("str_title_password"));
        panel11.add(label8, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        final JPanel panel12 = new JPanel();
        panel12.setLayout(new BorderLayout(0, 0));
        panel11.add(panel12, new GridConstraints(4, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        final JSeparator separator3 = new JSeparator();
        panel12.add(separator3, BorderLayout.NORTH);
        final JLabel label9 = new JLabel();
        setLabelText(label9, ResourceBundle.getBundle("com/lang").getString("str_script_config"));
        panel11.add(label9, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        scriptManagerField = new JTextField();
        panel11.add(scriptManagerField, new GridConstraints(3, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        passwordField = new JPasswordField();
        panel11.add(passwordField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        final JLabel label10 = new JLabel();
        setLabelText(label10, ResourceBundle.getBundle("com/lang").getString("str_logcat_index"));
        logcatPanel.add(label10, BorderLayout.CENTER);
        final JLabel label11 = new JLabel();
        setLabelText(label11, ResourceBundle.getBundle("com/lang").getString("str_remote_web_url"));
        panel9.add(label11, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        remoteWebUrlField = new JTextField();
        panel9.add(remoteWebUrlField, new GridConstraints(4, 1, 1, 3, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        final Spacer spacer6 = new Spacer();
        panel8.add(spacer6, BorderLayout.CENTER);
    }

    /**
     * Strips '&' markers from text and turns the first one into the label's mnemonic. "&Name"
     * shows "Name" with mnemonic 'N' at index 0, "A&b&c" shows "Abc" with mnemonic 'b' at index 1,
     * and "x && y" shows "x & y" with no mnemonic.
     */
    private void setLabelText(JLabel label, String text) {
        StringBuffer buffer = new StringBuffer();
        boolean gotMnemonic = false;
        char mnemonic = 0;
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                // A lone '&' at the very end is dropped and nothing is appended.
                if (i == text.length()) break;
                // A doubled "&&" yields one literal '&' and never sets the mnemonic. Only the
                // first single marker counts, and later ones are just removed.
                if (!gotMnemonic && text.charAt(i) != '&') {
                    gotMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = buffer.length();
                }
            }
            buffer.append(text.charAt(i));
        }
        label.setText(buffer.toString());
        if (gotMnemonic) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * Applies the same '&' rules as setLabelText, but calls setMnemonic, which lets Alt plus that
     * key activate the button or toggle the checkbox.
     */
    private void setButtonText(AbstractButton button, String text) {
        StringBuffer buffer = new StringBuffer();
        boolean gotMnemonic = false;
        char mnemonic = 0;
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!gotMnemonic && text.charAt(i) != '&') {
                    gotMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = buffer.length();
                }
            }
            buffer.append(text.charAt(i));
        }
        button.setText(buffer.toString());
        if (gotMnemonic) {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

}
