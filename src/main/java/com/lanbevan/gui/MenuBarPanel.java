/*
 * Builds the application's whole menu bar in one constructor: File, a top-level Project menu,
 * Edit, Run, View and Help. Each item gets a listener object that is handed this bar, and each
 * item's keyboard shortcut is set through the shared AcceleratorManager. Items whose enabled state
 * changes later are kept: the stepping and run items sit in fields for updateRunState, and the
 * editor-dependent items go to a ToolbarStateListener on GUI.editorEvents. The recent-files and
 * recent-logcat submenus start empty and are filled by rebuildRecentFiles and rebuildRecentLogcat.
 * The remaining methods open source files and logcat databases through file choosers, create a
 * logcat file, save the active editor or tool panel, and start ddms.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.JToolPanel;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.ui.PanelHandlerRegistry;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.TextUtils;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

class MenuBarPanel extends JMenuBar {
   /**
    * The constructor reads config, layoutState and toolState from this session through getVm,
    * getThreads and getWatcher, so the session must be fully set up before the bar is built.
    */
   VmSession menuHost;    // 引用以访问会话相关的方法
   /**
    * Assigned once in the constructor from menuHost.getVm().
    */
   com.lanbevan.debug.AppConfig config;
   LabelHolder layoutState;
   SourceIndex toolState;
   /**
    * Copied from the static GUI.frameState when the bar is built; pause() sends its command
    * through this copy, not through GUI.frameState.
    */
   FrameState frameState;

   /**
    * Public so other code can change these items after construction; stopDebugItem starts disabled
    * here and gets no later update from this class.
    */
   public JMenuItem attachMenuItem = null;
   public JMenuItem runtimeClassesItem = null;
   public JMenuItem stopDebugItem = null;
   public JMenuItem setBreakItem, removeBreakItem;
   public JMenuItem externalEditorItem = null;

   /**
    * Private: their enabled state changes only through updateRunState, which also handles
    * interruptItem and runItem.
    */
   private JMenuItem stepNextItem, stepIntoItem, stepUpItem;
   private JMenuItem stepInstructionItem, nextInstructionItem;
   public JMenuItem interruptItem = null;
   public JMenuItem runItem = null;

   /**
    * Index items built in the File > Index submenu; updateIndexItem borrows its icon from the
    * toolbar's update-index button.
    */
   JMenuItem rebuildIndexItem, updateIndexItem;
   /**
    * Both check states are read from Settings when built and read again in syncViewToggles; the
    * two places must use the same Settings tests.
    */
   JCheckBoxMenuItem sidebarItem, traceModeItem;

   /**
    * Filled only by rebuildRecentFiles, which clears it first; the matching logcat menu is filled
    * by rebuildRecentLogcat.
    */
   JMenu recentFilesMenu;
   JMenu recentLogcatMenu;

   /**
    * Captured as the last step of the constructor and restored by updateRunState when not running
    * and the look and feel is not decorated.
    */
   Color defaultBackground = null;

   public JMenu toolsMenu = null;

   /**
    * Cache flag for rebuildRecentFiles: once true, the menu is rebuilt only while LogcatSessions
    * reports modified.
    */
   boolean recentFilesLoaded = false;
   /**
    * Path of the last database picked in openLogcatDatabase; its parent folder is the chooser's
    * start folder unless a project working directory overrides it.
    */
   String lastLogcatPath = null;

   /**
    * Needs GUI.toolBar and GUI.instance.pluginManager to exist already, because several items copy
    * toolbar icons and the plugin menu is filled here; the menus are added to the bar only at the
    * end.
    */
   MenuBarPanel(VmSession menuHost) {
      super();

      this.menuHost = menuHost;
      this.config = menuHost.getVm();
      this.layoutState = menuHost.getThreads();
      this.toolState = menuHost.getWatcher();
      this.frameState = GUI.frameState;

      JMenu menu;

      JMenuItem menuItem;

      // Two ways of setting shortcuts are used: applyAccelerator takes a settings key plus a
      // default key and modifiers, while registerMenuItem takes only the key and returns a
      // boolean; where that result is false, some items get a fixed fallback key.
      AcceleratorManager accelerators = AppSettings.appInitializer;

      JMenu menuFile = new JMenu(GUI.getString("menu_file"));
      menuFile.setMnemonic('F');
      // A second menu with the same label holds New, Open, Print, Save and Save As; it is nested
      // inside menuFile at the add below, so these actions sit one level down.
      final JMenu menuFile2 = new JMenu(GUI.getString("menu_file"));
      menuFile2.setMnemonic('F');

      menuItem = new JMenuItem(GUI.getString("menu_file_new"), KeyEvent.VK_N);
      accelerators.applyAccelerator(menuItem, "menu_file_new", KeyEvent.VK_N, InputEvent.CTRL_MASK);
      menuItem.addActionListener(new NewFileListener(this));
      menuFile2.add(menuItem);

      menuItem = new JMenuItem(GUI.getString("menu_file_open"), KeyEvent.VK_O);
      accelerators.applyAccelerator(menuItem, "menu_file_open", KeyEvent.VK_O, InputEvent.CTRL_MASK);
      menuItem.addActionListener(new HideActionListener(this));
      menuFile2.add(menuItem);

      menuItem = new JMenuItem(GUI.getString("str_print") + "...", KeyEvent.VK_P);
      accelerators.registerMenuItem(menuItem, "menu_file_print");
      menuItem.addActionListener(new PrintListener(this));
      // Print, Save and Save As start enabled only if an editor is active now; later changes come
      // through the ToolbarStateListener added after the Edit menu.
      menuItem.setEnabled(GUI.getActiveEditor() != null);
      menuFile2.add(menuItem);
      JMenuItem printItem = menuItem;

      menuItem = new JMenuItem(GUI.getString("menu_file_save"), KeyEvent.VK_S);
      accelerators.applyAccelerator(menuItem, "menu_file_save", KeyEvent.VK_S, InputEvent.CTRL_MASK);
      menuItem.addActionListener(new ContinueListener(this));
      menuItem.setEnabled(GUI.getActiveEditor() != null);
      menuFile2.add(menuItem);
      JMenuItem saveItem = menuItem;

      menuItem = new JMenuItem(GUI.getString("menu_file_save_as"), KeyEvent.VK_A);
      accelerators.registerMenuItem(menuItem, "menu_file_save_as");
      menuItem.addActionListener(new SaveFileAsListener(this));
      menuItem.setEnabled(GUI.getActiveEditor() != null);
      menuFile2.add(menuItem);
      JMenuItem saveAsItem = menuItem;

      // Adds the nested file submenu as the first entry of menuFile.
      menuFile.add(menuFile2);

      // Recent files submenu
      recentFilesMenu = new JMenu(GUI.getString("menu_recent_files"));
      recentFilesMenu.setMnemonic('R');
      // The submenu is created empty; the attached RecentFilesMenuListener gets this bar so it can
      // reach rebuildRecentFiles.
      recentFilesMenu.addMenuListener(new RecentFilesMenuListener(this));
      menuFile.add(recentFilesMenu);

      menuFile.addSeparator();

      // Logcat submenu
      final JMenu menuLogcat = new JMenu(GUI.getString("str_logcat"));
      // Logcat commands (new, open, open default) sit in their own submenu under File.
      menuLogcat.setMnemonic('L');

      menuItem = new JMenuItem(GUI.getString("str_new_logcat"), KeyEvent.VK_N);
      accelerators.registerMenuItem(menuItem, "menu_file_new_logcat");
      menuItem.addActionListener(new NewLogcatListener(this));
      menuLogcat.add(menuItem);

      menuItem = new JMenuItem(GUI.getString("str_open_logcat"), KeyEvent.VK_O);
      accelerators.registerMenuItem(menuItem, "menu_file_open_logcat");
      menuItem.addActionListener(new OpenLogcatListener(this));
      menuLogcat.add(menuItem);

      menuItem = new JMenuItem(GUI.getString("str_open_default_logcat"), KeyEvent.VK_D);
      accelerators.registerMenuItem(menuItem, "menu_file_open_default_logcat");
      menuItem.addActionListener(new OpenDefaultLogcatListener(this));
      menuLogcat.add(menuItem);

      menuFile.add(menuLogcat);

      // Recent logcat submenu
      recentLogcatMenu = new JMenu(GUI.getString("menu_recent_logcat"));
      recentLogcatMenu.setMnemonic('T');
      // Like the recent files menu, this one starts empty and gets its listener with this bar.
      recentLogcatMenu.addMenuListener(new RecentLogcatMenuListener(this));
      menuFile.add(recentLogcatMenu);

      menuFile.addSeparator();

      // Built alongside the File menu but added to the bar as its own top-level menu, between File
      // and Edit.
      JMenu menuFileProject = new JMenu(GUI.getString("menu_file_project"));
      menuFileProject.setMnemonic('P');

      menuItem = new JMenuItem(GUI.getString("menu_file_edit_project"), KeyEvent.VK_E);
      accelerators.registerMenuItem(menuItem, "menu_file_edit_project");
      menuItem.addActionListener(new EditProjectListener(this));
      menuFileProject.add(menuItem);

      menuItem = new JMenuItem(GUI.getString("str_select_project") + "...", KeyEvent.VK_S);
      menuItem.addActionListener(new SelectProjectListener());
      menuFileProject.add(menuItem);

      // The Index submenu is added to menuFile before its items exist; Swing shows whatever items
      // it holds when the menu opens.
      JMenu menuIndex = new JMenu(GUI.getString("menu_file_index"));
      menuIndex.setMnemonic('I');
      menuFile.add(menuIndex);

      rebuildIndexItem = new JMenuItem(GUI.getString("menu_file_index_rebuild"), KeyEvent.VK_R);
      accelerators.registerMenuItem(rebuildIndexItem, "menu_file_index_rebuild");
      rebuildIndexItem.addActionListener(new RebuildIndexListener(this));
      menuIndex.add(rebuildIndexItem);

      updateIndexItem = new JMenuItem(GUI.getString("menu_file_index_update"), KeyEvent.VK_U);
      // Reading GUI.toolBar.updateIndexButton throws NullPointerException if the toolbar was not
      // built first; the action itself is an IndexUpdateAction bound to the toolbar.
      updateIndexItem.setIcon(GUI.toolBar.updateIndexButton.getIcon());
      accelerators.registerMenuItem(updateIndexItem, "menu_file_index_update");
      updateIndexItem.addActionListener(new IndexUpdateAction(GUI.toolBar));
      menuIndex.add(updateIndexItem);

      menuFile.addSeparator();
      menuItem = new JMenuItem(GUI.getString("menu_file_setting") + "...", KeyEvent.VK_S);
      accelerators.registerMenuItem(menuItem, "menu_file_setting");
      menuItem.addActionListener(new SettingsListener(this));
      menuFile.add(menuItem);

      menuItem = new JMenuItem(GUI.getString("menu_file_free_memory"), KeyEvent.VK_F);
      accelerators.registerMenuItem(menuItem, "menu_file_free_memory");
      menuItem.addActionListener(new FreeMemoryListener(this));
      menuFile.add(menuItem);

      menuFile.addSeparator();
      // createMenuItem adds the item to menuFile and attaches a MenuActionListener carrying the
      // command string "exit".
      menuItem = createMenuItem(menuFile, GUI.getString("str_exit"), GUI.getString("str_exit"), "exit", KeyEvent.VK_E);
      accelerators.registerMenuItem(menuItem, "menu_file_exit");

      // Run Menu
      menu = new JMenu(GUI.getString("menu_run"));
      menu.setMnemonic('R');
      // The Run menu gets a RunMenuListener with this bar, in addition to each item's own
      // listener.
      menu.addMenuListener(new RunMenuListener(this));

      menuItem = new JMenuItem(GUI.getString("menu_run_select_device") + "...", KeyEvent.VK_D);
      accelerators.registerMenuItem(menuItem, "menu_run_select_device");
      menuItem.addActionListener(new SelectDeviceListener(this));
      menu.add(menuItem);

      // The command string "connect" goes to MenuActionListener; the default shortcut below is
      // Ctrl+F5 under the key "menu_run_attach_to_process".
      attachMenuItem = createMenuItem(menu, GUI.getString("menu_run_attach_to_process"), GUI.getString("menu_run_attach_to_process"), "connect", KeyEvent.VK_P);
      attachMenuItem.setIcon(GUI.toolBar.attachButton.getIcon());

      accelerators.applyAccelerator(attachMenuItem, "menu_run_attach_to_process", KeyEvent.VK_F5, InputEvent.CTRL_MASK);

      stopDebugItem = createMenuItem(menu, GUI.getString("menu_run_stop_debug"), GUI.getString("menu_run_stop_debug"), "detach", KeyEvent.VK_S);
      // Starts disabled; this class never enables it again.
      stopDebugItem.setEnabled(false);
      stopDebugItem.setIcon(GUI.toolBar.stopButton.getIcon());
      accelerators.registerMenuItem(stopDebugItem, "menu_run_stop_debug");

      menu.addSeparator();

      setBreakItem = new JMenuItem(GUI.getString("menu_title_set_break"), KeyEvent.VK_B);
      setBreakItem.setIcon(GUI.toolBar.setBreakButton.getIcon());
      setBreakItem.addActionListener(new SetBreakpointListener(this));
      menu.add(setBreakItem);
      // When registerMenuItem returns false, F9 is set directly as the shortcut.
      if (!accelerators.registerMenuItem(setBreakItem, "menu_run_set_break")) {
         KeyStroke accel = KeyStroke.getKeyStroke("F9");
         setBreakItem.setAccelerator(accel);
      }

      removeBreakItem = new JMenuItem(GUI.getString("menu_run_remove_breakpoint"), KeyEvent.VK_R);
      accelerators.registerMenuItem(removeBreakItem, "menu_run_remove_breakpoint");
      removeBreakItem.addActionListener(new RemoveBreakpointListener(this));
      menu.add(removeBreakItem);

      menuItem = new JMenuItem(GUI.getString("menu_run_remove_all_breakpoints"), KeyEvent.VK_R);
      accelerators.registerMenuItem(menuItem, "menu_run_remove_all_breakpoints");
      menuItem.addActionListener(new RemoveAllBreakpointsListener(this));
      menu.add(menuItem);

      // Link with adb
      menu.addSeparator();
      JCheckBoxMenuItem adbIntegrationItem = new JCheckBoxMenuItem(GUI.getString("str_adb_int"));
      accelerators.registerMenuItem(adbIntegrationItem, "menu_run_adb_integration");
      adbIntegrationItem.setMnemonic('A');
      adbIntegrationItem.setSelected(AppSettings.adbIntegration);
      adbIntegrationItem.addActionListener(new AdbIntegrationListener(this, adbIntegrationItem));
      menu.add(adbIntegrationItem);

      menuItem = new JMenuItem(GUI.getString("str_reset_adb"));
      accelerators.registerMenuItem(menuItem, "menu_run_reset_adb");
      menuItem.setMnemonic('R');
      menuItem.addActionListener(new ResetAdbListener(this));
      menu.add(menuItem);

      // UML trace setting
      menu.addSeparator();
      menuItem = new JMenuItem(GUI.getString("str_uml_trace_setting"));
      accelerators.registerMenuItem(menuItem, "menu_view_uml_trace_setting");
      menuItem.setMnemonic('s');
      menuItem.addActionListener(new UmlTraceSettingListener(this));
      menu.add(menuItem);

      menuItem = new JMenuItem(GUI.getString("str_uml_trace_view"));
      accelerators.registerMenuItem(menuItem, "menu_view_uml_trace_view");
      menuItem.setMnemonic('v');
      menuItem.addActionListener(new UmlTraceViewListener(this));
      menu.add(menuItem);

      menu.addSeparator();
      stepNextItem = createMenuItem(menu, GUI.getString("menu_desc_run_step_next_line"), GUI.getString("menu_run_step_next_line"), "next", KeyEvent.VK_N);
      stepNextItem.setIcon(GUI.toolBar.nextLineButton.getIcon());
      // Fallback F10; in that same case stepNextItem is also stored in accelerators.helpItem,
      // which does not happen when registration succeeds.
      if (!accelerators.registerMenuItem(stepNextItem, "menu_run_step_next_line")) {
         KeyStroke accel = KeyStroke.getKeyStroke("F10");
         accelerators.helpItem = stepNextItem;
         stepNextItem.setAccelerator(accel);
      }

      stepIntoItem = createMenuItem(menu, GUI.getString("menu_desc_run_step_into"), GUI.getString("menu_run_step_into"), "step", KeyEvent.VK_S);
      stepIntoItem.setIcon(GUI.toolBar.stepIntoButton.getIcon());
      if (!accelerators.registerMenuItem(stepIntoItem, "menu_run_step_into")) {
         KeyStroke accel = KeyStroke.getKeyStroke("F11");
         stepIntoItem.setAccelerator(accel);
      }

      stepUpItem = createMenuItem(menu, GUI.getString("menu_desc_run_step_up"), GUI.getString("menu_run_step_up"), "step up", KeyEvent.VK_U);
      stepUpItem.setIcon(GUI.toolBar.stepOutButton.getIcon());
      // Step up defaults to Shift+F11, next to step into's F11 fallback.
      accelerators.applyAccelerator(stepUpItem, "menu_run_step_up", KeyEvent.VK_F11, InputEvent.SHIFT_MASK);

      menu.addSeparator();
      stepInstructionItem = createMenuItem(menu, GUI.getString("menu_desc_run_step_instruction"), GUI.getString("menu_run_step_instruction"), "stepi", KeyEvent.VK_I);
      // The two instruction-level items have no icon and no fallback shortcut when registration
      // returns false.
      accelerators.registerMenuItem(stepInstructionItem, "menu_run_step_instruction");
      
      nextInstructionItem = createMenuItem(menu, GUI.getString("menu_desc_run_next_instruction"), GUI.getString("menu_run_next_instruction"), "nexti", KeyEvent.VK_N);
      accelerators.registerMenuItem(nextInstructionItem, "menu_run_next_instruction");

      menu.addSeparator();
      interruptItem = createMenuItem(menu, GUI.getString("menu_desc_run_interrupt"), GUI.getString("menu_run_interrupt"), "interrupt", KeyEvent.VK_I);
      accelerators.registerMenuItem(interruptItem, "menu_run_interrupt");

      // Continue uses command "cont" and falls back to F5 when registerMenuItem returns false.
      runItem = createMenuItem(menu, GUI.getString("menu_desc_run_run"), GUI.getString("menu_run_run"), "cont", KeyEvent.VK_C);
      runItem.setIcon(GUI.toolBar.continueButton.getIcon());
      if (!accelerators.registerMenuItem(runItem, "menu_run_run")) {
         KeyStroke accel = KeyStroke.getKeyStroke("F5");
         runItem.setAccelerator(accel);
      }

      // Edit Menu
      JMenu menuEdit = new JMenu(GUI.getString("menu_edit"));
      menuEdit.setMnemonic('E');

      menuItem = new JMenuItem(GUI.getString("str_search"), KeyEvent.VK_S);
      // Search is stored under the settings key "str_search" with a default of Ctrl+F.
      accelerators.applyAccelerator(menuItem, "str_search", KeyEvent.VK_F, InputEvent.CTRL_MASK);
      menuItem.addActionListener(new FindListener(this));
      menuItem.setEnabled(GUI.getActiveEditor() != null);
      menuEdit.add(menuItem);
      JMenuItem searchItem = menuItem;

      menuItem = new JMenuItem(GUI.getString("menu_edit_replace"), KeyEvent.VK_R);
      accelerators.applyAccelerator(menuItem, "menu_edit_replace", KeyEvent.VK_R, InputEvent.CTRL_MASK);
      menuItem.addActionListener(new ReplaceListener(this));
      menuItem.setEnabled(GUI.getActiveEditor() != null);
      menuEdit.add(menuItem);
      JMenuItem replaceItem = menuItem;

      menuEdit.addSeparator();

      menuItem = new JMenuItem(GUI.getString("menu_edit_open_class"), KeyEvent.VK_O);
      accelerators.registerMenuItem(menuItem, "menu_edit_open_class");
      menuItem.addActionListener(new OpenClassListener(this));
      menuEdit.add(menuItem);

      // Search Menu
      JMenuItem searchOpenedFilesItem, searchCurrentMethodItem, searchCurrentFileItemRef;
      {
         // The braces limit the scope of searchCurrentFileItem, so it is copied to
         // searchCurrentFileItemRef, declared outside, before the block ends; the other items kept
         // for later are assigned straight to outer variables.
         menuItem = new JMenuItem(GUI.getString("menu_edit_search_files"), KeyEvent.VK_F);
         accelerators.applyAccelerator(menuItem, "menu_edit_search_files", KeyEvent.VK_L, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
         menuItem.addActionListener(new SearchFilesDialogListener());
         menuEdit.add(menuItem);

         menuItem = new JMenuItem(GUI.getString("menu_edit_search_in_current_file"), KeyEvent.VK_C);
         accelerators.registerMenuItem(menuItem, "menu_edit_search_in_current_file");
         menuItem.addActionListener(new SearchCurrentFileListener(this));
         menuItem.setEnabled(GUI.getActiveEditor() != null);
         menuEdit.add(menuItem);
         JMenuItem searchCurrentFileItem = menuItem;

         menuItem = new JMenuItem(GUI.getString("menu_edit_search_opened_files"), KeyEvent.VK_O);
         accelerators.registerMenuItem(menuItem, "menu_edit_search_opened_files");
         menuItem.addActionListener(new SearchOpenedFilesListener(this));
         menuEdit.add(menuItem);
         searchOpenedFilesItem = menuItem;

         menuItem = new JMenuItem(GUI.getString("menu_edit_search_define"), KeyEvent.VK_D);
         accelerators.applyAccelerator(menuItem, "menu_edit_search_define", KeyEvent.VK_D, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
         menuItem.addActionListener(new SearchDefineListener(this));
         menuEdit.add(menuItem);

         menuItem = new JMenuItem(GUI.getString("menu_edit_search_usage"), KeyEvent.VK_U);
         if (!accelerators.registerMenuItem(menuItem, "menu_edit_search_usage")) {
         }
         menuItem.addActionListener(new SearchUsageListener(this));
         menuEdit.add(menuItem);

         menuItem = new JMenuItem(GUI.getString("menu_edit_search_project"), KeyEvent.VK_P);
         accelerators.applyAccelerator(menuItem, "menu_edit_search_project", KeyEvent.VK_P, InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
         // The project search action is a LaunchListener built on GUI.toolBar rather than on this
         // bar.
         menuItem.addActionListener(new LaunchListener(GUI.toolBar));
         menuEdit.add(menuItem);

         menuItem = new JMenuItem(GUI.getString("menu_edit_search_current_method"), KeyEvent.VK_M);
         accelerators.applyAccelerator(menuItem, "menu_edit_search_current_method", KeyEvent.VK_M, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
         menuItem.addActionListener(new SearchCurrentMethodListener(this));
         menuItem.setEnabled(GUI.getActiveEditor() != null);
         menuEdit.add(menuItem);
         searchCurrentMethodItem = menuItem;
         searchCurrentFileItemRef = searchCurrentFileItem;

         menuItem = new JMenuItem(GUI.getString("menu_edit_search_by_logcat"), KeyEvent.VK_L);
         accelerators.registerMenuItem(menuItem, "menu_edit_search_by_logcat");
         menuItem.addActionListener(new SearchByLogcatListener(this));
         menuEdit.add(menuItem);

         runtimeClassesItem = new JMenuItem(GUI.getString("menu_edit_runtime_classes"), KeyEvent.VK_C);
         accelerators.registerMenuItem(runtimeClassesItem, "menu_edit_runtime_classes");
         // Starts disabled; as a public field it is left for other code to enable.
         runtimeClassesItem.setEnabled(false);
         runtimeClassesItem.addActionListener(new RuntimeClassesListener(this));
         menuEdit.add(runtimeClassesItem);

         menuItem = new JMenuItem(GUI.getString("menu_edit_remote_search"), KeyEvent.VK_R);
         // Fallback for remote search: Ctrl+Shift+F is set only if isKeyStrokeBound reports that
         // combination free; otherwise the item has no shortcut. Search in files uses
         // Ctrl+Shift+L, not Ctrl+Shift+F.
         if (!accelerators.registerMenuItem(menuItem, "menu_edit_remote_search")) {
            if (!accelerators.isKeyStrokeBound(KeyEvent.VK_F, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK)) {
               menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
            }
         }
         menuItem.addActionListener(new MenuRemoteSearchListener(this));
         menuEdit.add(menuItem);
      }

      menuEdit.addSeparator();

      JMenu menuDisplayOption = new JMenu(GUI.getString("str_display_option"));

      menuItem = new JMenuItem(GUI.getString("str_font") + "...", KeyEvent.VK_F);
      accelerators.registerMenuItem(menuItem, "menu_edit_font");
      menuItem.addActionListener(new FontListener(this));
      menuDisplayOption.add(menuItem);

      // Each display-option checkbox is passed to its own listener, so the listener can read the
      // new check state when clicked; the starting states come from Settings.getInstance() fields.
      JCheckBoxMenuItem jCheckBoxMenuItem = new JCheckBoxMenuItem(GUI.getString("str_wrap_line"));
      accelerators.registerMenuItem(jCheckBoxMenuItem, "menu_edit_wrap_line");
      jCheckBoxMenuItem.setMnemonic('W');
      jCheckBoxMenuItem.setSelected(Settings.getInstance().enableSound);
      jCheckBoxMenuItem.addActionListener(new WrapLineListener(this, jCheckBoxMenuItem));
      menuDisplayOption.add(jCheckBoxMenuItem);

      jCheckBoxMenuItem = new JCheckBoxMenuItem(GUI.getString("str_show_whitespace"));
      accelerators.registerMenuItem(jCheckBoxMenuItem, "menu_edit_show_whitespace");
      jCheckBoxMenuItem.setMnemonic('W');
      jCheckBoxMenuItem.setSelected(Settings.getInstance().darkMode);
      jCheckBoxMenuItem.addActionListener(new ShowWhitespaceListener(this, jCheckBoxMenuItem));
      menuDisplayOption.add(jCheckBoxMenuItem);

      jCheckBoxMenuItem = new JCheckBoxMenuItem(GUI.getString("str_show_eol"));
      accelerators.registerMenuItem(jCheckBoxMenuItem, "menu_edit_show_end_of_line");
      jCheckBoxMenuItem.setMnemonic('E');
      jCheckBoxMenuItem.setSelected(Settings.getInstance().startMinimized);
      jCheckBoxMenuItem.addActionListener(new ShowEolListener(this, jCheckBoxMenuItem));
      menuDisplayOption.add(jCheckBoxMenuItem);
      
      menuEdit.add(menuDisplayOption);

      // Option
      menuItem = new JMenuItem(GUI.getString("str_editor_option") + "...", KeyEvent.VK_F);
      accelerators.registerMenuItem(menuItem, "menu_edit_option");
      menuItem.addActionListener(new EditorOptionListener(this));
      menuEdit.add(menuItem);
      menuEdit.addSeparator();

      // External/Internal editor selection
      JMenuItem openExternalItem;
      {
         {
            // The field is typed JMenuItem but holds a JCheckBoxMenuItem; setSelected works
            // because it is defined on AbstractButton.
            externalEditorItem = new JCheckBoxMenuItem(GUI.getString("str_use_external_editor"));
            accelerators.registerMenuItem(externalEditorItem, "menu_edit_external_editor");
            externalEditorItem.setMnemonic('E');
            // Both branches together set the check mark to the current value of
            // AppSettings.externalEditor.
            if (AppSettings.externalEditor) {
               externalEditorItem.setSelected(true);
            } else {
               externalEditorItem.setSelected(false);
            }

            externalEditorItem.addActionListener(new ExternalEditorListener(this));
            menuEdit.add(externalEditorItem);

            // Open file in external editor
            menuItem = new JMenuItem(GUI.getString("str_open_in_external_editor"), KeyEvent.VK_E);
            // Opening in an external editor defaults to Ctrl+Shift+O and, like the other editor
            // actions, is kept for the ToolbarStateListener.
            accelerators.applyAccelerator(menuItem, "menu_edit_open_in_external_editor", KeyEvent.VK_O, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
            menuItem.addActionListener(new OpenInExternalEditorListener(this));
            menuItem.setEnabled(GUI.getActiveEditor() != null);
            menuEdit.add(menuItem);
            openExternalItem = menuItem;
         }
      }

      // UML
      {
         // UML viewer
         menuItem = new JMenuItem(GUI.getString("str_uml_editor"), KeyEvent.VK_U);
         accelerators.applyAccelerator(menuItem, "menu_edit_uml_editor", KeyEvent.VK_U, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
         menuItem.addActionListener(new UmlEditorListener(this));
         menuEdit.add(menuItem);
      }

      menuEdit.addSeparator();

      menuItem = new JMenuItem(GUI.getString("menu_edit_next_bookmark"), KeyEvent.VK_B);
      // The bookmark actions share F2: plain F2 goes to the next bookmark, Ctrl+F2 toggles, and
      // Ctrl+Shift+F2 sets one.
      accelerators.applyAccelerator(menuItem, "menu_edit_next_bookmark", KeyEvent.VK_F2, 0);
      menuItem.addActionListener(new NextBookmarkListener(this));
      menuItem.setEnabled(GUI.getActiveEditor() != null);
      menuEdit.add(menuItem);
      JMenuItem nextBookmarkItem = menuItem;

      menuItem = new JMenuItem(GUI.getString("menu_title_toggle_bookmark"), KeyEvent.VK_T);
      accelerators.applyAccelerator(menuItem, "menu_edit_toggle_bookmark", KeyEvent.VK_F2, InputEvent.CTRL_MASK);
      menuItem.addActionListener(new ToggleBookmarkListener(this));
      menuItem.setEnabled(GUI.getActiveEditor() != null);
      menuEdit.add(menuItem);
      JMenuItem toggleBookmarkItem = menuItem;

      menuItem = new JMenuItem(GUI.getString("menu_edit_set_bookmark"), KeyEvent.VK_S);
      accelerators.applyAccelerator(menuItem, "menu_edit_set_bookmark", KeyEvent.VK_F2, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
      menuItem.addActionListener(new SetBookmarkListener(this));
      menuItem.setEnabled(GUI.getActiveEditor() != null);
      menuEdit.add(menuItem);
      JMenuItem setBookmarkItem = menuItem;

      menuEdit.addSeparator();
      // History submenu
      JMenu menuHistory = new JMenu(GUI.getString("str_history"));
      // History items reuse the toolbar's back and forward icons, so the toolbar must exist by
      // this point as well.
      menuHistory.setMnemonic('H');

      menuItem = new JMenuItem(GUI.getString("str_history_go_back"), KeyEvent.VK_B);
      menuItem.setIcon(GUI.toolBar.goBackButton.getIcon());
      menuItem.addActionListener(new HistoryBackListener(this));
      accelerators.registerMenuItem(menuItem, "menu_edit_history_goback");
      menuHistory.add(menuItem);

      menuItem = new JMenuItem(GUI.getString("str_history_go_forward"), KeyEvent.VK_F);
      menuItem.setIcon(GUI.toolBar.goForwardButton.getIcon());
      accelerators.registerMenuItem(menuItem, "menu_edit_history_goforward");
      menuItem.addActionListener(new HistoryForwardListener(this));
      menuHistory.add(menuItem);

      menuItem = new JMenuItem(GUI.getString("str_history_list"), KeyEvent.VK_L);
      accelerators.registerMenuItem(menuItem, "menu_edit_history_list");
      menuItem.addActionListener(new HistoryListListener(this));
      menuHistory.add(menuItem);

      menuHistory.addSeparator();

      menuItem = new JMenuItem(GUI.getString("menu_title_clear"), KeyEvent.VK_C);
      accelerators.registerMenuItem(menuItem, "menu_edit_history_clear");
      menuItem.addActionListener(new ClearHistoryListener(this));
      menuHistory.add(menuItem);

      menuEdit.add(menuHistory);

      // Every item passed here except searchOpenedFilesItem was created enabled only when an
      // editor was active; the listener gets them all so it can keep them in step with editor
      // events after construction.
      GUI.editorEvents.addListener(new ToolbarStateListener(this,
                                        printItem, saveItem, saveAsItem,
                                        searchItem, replaceItem,
                                        searchCurrentFileItemRef,
                                        searchCurrentMethodItem, nextBookmarkItem, toggleBookmarkItem,
                                        openExternalItem,
                                        setBookmarkItem, searchOpenedFilesItem
                                       ));

      // View menu
      JMenu menuView = new JMenu(GUI.getString("menu_view"));
      menuView.setMnemonic('V');

      JMenu menuViewLayout = new JMenu(GUI.getString("str_layout"));
      menuViewLayout.setMnemonic('L');
      sidebarItem = new JCheckBoxMenuItem(GUI.getString("str_sidebar"));
      accelerators.registerMenuItem(sidebarItem, "menu_view_show_sidebar");
      sidebarItem.setMnemonic('S');
      // The sidebar check state comes from Settings.scrollToEnd, the same field syncViewToggles
      // reads.
      sidebarItem.setSelected(Settings.getInstance().scrollToEnd);
      sidebarItem.addActionListener(new SidebarListener(this));
      menuViewLayout.add(sidebarItem);

      traceModeItem = new JCheckBoxMenuItem(GUI.getString("str_trace_mode"));
      accelerators.registerMenuItem(traceModeItem, "menu_view_trace_mode");
      // Trace mode is checked only when Settings.separatorChar equals '\001'; syncViewToggles
      // repeats this exact test.
      traceModeItem.setSelected(Settings.getInstance().separatorChar == '\001');
      traceModeItem.addActionListener(new TraceModeListener(this));
      menuViewLayout.add(traceModeItem);

      menuItem = new JMenuItem(GUI.getString("str_switch_tools"));
      accelerators.registerMenuItem(menuItem, "menu_view_switch_tools");
      menuItem.setMnemonic('t');
      menuItem.addActionListener(new SwitchToolsListener(this));
      menuViewLayout.add(menuItem);
      
      menuViewLayout.addSeparator();
      
      // The two split items are not given a starting check state here; both are passed to the
      // LayoutMenuListener added to the Layout menu below.
      final JCheckBoxMenuItem horizontalLayoutItem = new JCheckBoxMenuItem(GUI.getString("str_split_horizontal"));
      accelerators.registerMenuItem(horizontalLayoutItem, "menu_view_split_horizontal");
      horizontalLayoutItem.setMnemonic('h');
      horizontalLayoutItem.addActionListener(new SplitHorizontalListener(this, horizontalLayoutItem));
      menuViewLayout.add(horizontalLayoutItem);
   
      final JCheckBoxMenuItem verticalLayoutItem = new JCheckBoxMenuItem(GUI.getString("str_split_vertical"));
      accelerators.registerMenuItem(verticalLayoutItem, "menu_view_split_vertical");
      verticalLayoutItem.setMnemonic('v');
      verticalLayoutItem.addActionListener(new SplitVerticalListener(this, verticalLayoutItem));
      menuViewLayout.add(verticalLayoutItem);

      // The listener is on the Layout menu itself and gets both split checkboxes, so it can act on
      // them when that menu's events fire.
      menuViewLayout.addMenuListener(new LayoutMenuListener(this, horizontalLayoutItem, verticalLayoutItem));
      menuView.add(menuViewLayout);

      toolsMenu = new JMenu(GUI.getString("menu_tools"));
      toolsMenu.setMnemonic('T');
      toolsMenu.addMenuListener(new ToolsMenuListener(this));
      menuView.add(toolsMenu);

      JMenu pluginMenu = new JMenu(GUI.getString("menu_plugin"));
      pluginMenu.setMnemonic('P');
      // The plugin menu is added to View only when loadPluginMenu returns a count above zero;
      // otherwise the filled menu is left out.
      if (GUI.instance.pluginManager.loadPluginMenu(pluginMenu) > 0) {
         menuView.add(pluginMenu);
      }

      menuItem = new JMenuItem(GUI.getString("str_ddms"));
      menuItem.setIcon(GUI.toolBar.ddmsButton.getIcon());
      accelerators.registerMenuItem(menuItem, "menu_view_ddms");
      menuItem.setMnemonic('d');
      menuItem.addActionListener(new DdmsListener(this));
      menuView.add(menuItem);

      menuView.addSeparator();

      JMenu menuLookAndFeel = new JMenu(GUI.getString("menu_look_and_feel"));
      menuLookAndFeel.setMnemonic('L');
      LookAndFeelManager.buildThemeMenu(menuLookAndFeel);
      menuView.add(menuLookAndFeel);

      JMenu menuLanguage = new JMenu(GUI.getString("menu_language"));
      menuLanguage.setMnemonic('L');
      GUI.buildLanguageMenu(menuLanguage);
      menuView.add(menuLanguage);

      // Sync view menu state from Settings
      syncViewToggles();

      // Help Menu
      JMenu menuHelp = new JMenu(GUI.getString("menu_help"));
      // Both Help entries made through createMenuItem pass a null command, and each also gets its
      // own listener, so they carry two action listeners.
      menuHelp.setMnemonic('H');

      menuItem = createMenuItem(menuHelp, GUI.getString("menu_desc_help_help"), GUI.getString("menu_help_help"), null, KeyEvent.VK_H);
      accelerators.registerMenuItem(menuItem, "menu_help_help");
      menuItem.addActionListener(new HelpListener(this));

      // Get started
      menuItem = createMenuItem(menuHelp, GUI.getString("str_get_start"), GUI.getString("str_get_start"), null, KeyEvent.VK_H);
      accelerators.registerMenuItem(menuItem, "menu_help_get_start");
      menuItem.addActionListener(new GetStartedListener(this));

      // Check for update
      menuHelp.addSeparator();
      menuItem = new JMenuItem(GUI.getString("str_check_update"), KeyEvent.VK_U);
      accelerators.registerMenuItem(menuItem, "str_check_update");
      menuItem.addActionListener(new CheckUpdateListener(this));
      menuHelp.add(menuItem);

      menuItem = new JMenuItem(GUI.getString("menu_help_about"), KeyEvent.VK_A);
      accelerators.registerMenuItem(menuItem, "menu_help_about");
      menuItem.addActionListener(new AboutListener(this));
      menuHelp.add(menuItem);

      // Assemble menu
      add(menuFile);
      // The add order sets the left-to-right order on the bar: File, Project, Edit, Run, View,
      // Help.
      add(menuFileProject);
      add(menuEdit);
      add(menu);
      add(menuView);
      add(menuHelp);

      // Read after all menus are built, so it holds the bar's background before any debug
      // highlight.
      defaultBackground = getBackground();
   }

   /**
    * Highlights the bar and updates the stepping items for the given state; GUI.connected is read
    * on every call, so nothing stays enabled while disconnected.
    */
   public void updateRunState(boolean running) {

      // Update debug state
      if (LookAndFeelManager.decorated) {
         // With a decorated look and feel, the highlight goes through LookAndFeelManager, and
         // updateUI re-applies the UI delegate so the change shows.
         LookAndFeelManager.applyMenubarHighlight(running);
         updateUI();
      } else {
         // Otherwise the background is set directly; a null debugTitleColor leaves the current
         // background unchanged while running.
         if (running) {
            if (ThemeColors.debugTitleColor != null) {
               setBackground(ThemeColors.debugTitleColor);
            }
         } else {
            setBackground(defaultBackground);
         }
      }

      // Update menu state
      stepNextItem.setEnabled(GUI.connected && running);
      stepIntoItem.setEnabled(GUI.connected && running);
      stepUpItem.setEnabled(GUI.connected && running);
      stepInstructionItem.setEnabled(GUI.connected && running);
      nextInstructionItem.setEnabled(GUI.connected && running);
      // Interrupt takes the inverse of running: with connected true and running false, it is the
      // only one of these seven items left enabled; with connected false, all seven are disabled.
      interruptItem.setEnabled(GUI.connected && !running);
      runItem.setEnabled(GUI.connected && running);
   }

   // Rebuild recent file list
   final void rebuildRecentFiles() {
      // Skips the rebuild when the menu was built before and LogcatSessions has not flagged a
      // change; the first call always builds.
      if (recentFilesLoaded && !LogcatSessions.getInstance().modified) {
         return;
      }

      // Removes the old entries first, so the menu holds only the current list.
      recentFilesMenu.removeAll();

      ArrayList recentFiles = LogcatSessions.getInstance().getRecentFiles();
      // The modified flag is cleared before the loop, so a later call skips the rebuild until
      // something sets it again.
      LogcatSessions.getInstance().modified = false;
      // Walks the list from the last entry to the first, so the last entry is shown at the top;
      // null entries are skipped.
      for (int i = recentFiles.size() - 1; i >= 0; i--) {
         String path = (String) recentFiles.get(i);
         String rawPath = path;
         if (path != null) {
            String prefix = "";
            // Label prefix: ":R:" is kept as is; otherwise "Net:" is used when the first colon is
            // past index 1. For "C:\src\A.java" the colon is at index 1, so there is no prefix;
            // for "host:5555/A.java" it is at index 4, so the label gets "Net:".
            if (path.startsWith(":R:")) {
               prefix = ":R:";
            } else {
               if (path.indexOf(":") > 1) {
                  prefix = "Net:";
               }
            }

            // Keeps only the text after the first "??" and then, below, cuts at the last '?' if it
            // is past index 0; "lib.jar??com/x/Y.java?12" becomes "com/x/Y.java" and the label is
            // "Y.java".
            if (path.contains("??")) {
               path = path.substring(path.indexOf("??") + "??".length());
            }

            if (path.indexOf("?") > 0) {
               path = path.substring(0, path.lastIndexOf("?"));
            }

            // The label uses only the last path component; the tooltip shows the trimmed path.
            JMenuItem item = new JMenuItem(prefix + (new File(path)).getName());
            item.setToolTipText(path);
            // The listener gets rawPath, the entry as stored, not the trimmed display path.
            item.addActionListener(new RecentFileItemListener(this, rawPath));
            recentFilesMenu.add(item);
         }
      }

      // Set only after the menu is filled, so the cache check at the top applies to later calls.
      recentFilesLoaded = true;
   }

   // Retrieve recent logcat list
   final void rebuildRecentLogcat() {
      // No caching here: the recent logcat menu is rebuilt in full on every call.
      recentLogcatMenu.removeAll();

      ArrayList recentFiles = AppConfig2.getInstance().pinnedItems;
      // Lists AppConfig2.pinnedItems from last to first with no path trimming; the label is the
      // file name and the tooltip the full path.
      for (int i = recentFiles.size() - 1; i >= 0; i--) {
         String path = (String) recentFiles.get(i);
         if (path != null) {
            JMenuItem item = new JMenuItem((new File(path)).getName());
            item.setToolTipText(path);
            item.addActionListener(new RecentLogcatItemListener(this, path));
            recentLogcatMenu.add(item);
         }
      }
   }

   // Sync menu check states with Settings
   public void syncViewToggles() {
      // Public so callers can re-sync the two View toggles after Settings change; it changes only
      // the check marks and fires no action listeners.
      sidebarItem.setSelected(Settings.getInstance().scrollToEnd);
      traceModeItem.setSelected(Settings.getInstance().separatorChar == '\001');
   }

   /**
    * The new editor is opened with a null path, and onLoadedMarker (which numbers the new file and
    * names its tab) runs only after addEditor has placed it.
    */
   final void closeCurrentSession() {
      // The editor is created and placed before onLoadedMarker runs, following the order described
      // above.
      SourceEditorPanel p = GUI.instance.newEditor();
      GUI.instance.addEditor(p, null);
      p.onLoadedMarker();
   }

   /**
    * Asks LogFilePicker for a target path; null means the user cancelled and nothing happens.
    */
   final void createLogcatFile() {
      String path = LogFilePicker.requestFileName(GUI.instance);
      if (path == null) {
         return;
      }

      // For an existing file, any answer other than Yes, including closing the dialog, returns
      // with the file untouched.
      if (new File(path).exists()) {
         int reply = OptionDialogs.showConfirmDialog(this, GUI.getString("str_msg_file_exist"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
         if (reply != JOptionPane.YES_OPTION) {
            return;
         }
         // The existing file is deleted before GUI.openLogFile, so the path is opened as a fresh
         // file.
         new File(path).delete();
      }

      GUI.openLogFile(path);
   }

   final void openLogcatDatabase() {
      FileChooser chooser = new FileChooser();
      String[] types = {"db"};
      // The filter matches on the last extension only, so "app.mv.db" and any other ".db" file are
      // listed; hidden files are shown too.
      FileFilter filter = new FileNameExtensionFilter("Logcat Database(*.mv.db)", types);
      chooser.setFileFilter(filter);
      chooser.setFileHidingEnabled(false);

      if (lastLogcatPath != null) {
         chooser.setCurrentDirectory((new File(lastLogcatPath)).getParentFile());
      }

      // Checked after lastLogcatPath, so a set project working directory always wins as the start
      // folder.
      if (ProjectManager.getInstance().workingDirectory != null) {
         chooser.setCurrentDirectory(new File(ProjectManager.getInstance().workingDirectory));
      }

      int status = chooser.showOpenDialog(this);
      if (status == JFileChooser.APPROVE_OPTION) {
         // The picked path is remembered before opening, so it is kept even if opening fails.
         String logcatPath = chooser.getSelectedPathText();
         lastLogcatPath = logcatPath;
         GUI.openLogFile(logcatPath);
      }
   }

   /**
    * Opens a source file chosen from the code file types listed by FileUtil.
    */
   final void openSourceFile() {
      FileChooser chooser = new FileChooser();
      String[] exts = FileUtil.getCodeFileTypes();
      FileFilter filter = new FileNameExtensionFilter(GUI.getString("str_src_file"), exts);
      chooser.setFileFilter(filter);
      chooser.setFileHidingEnabled(false);

      String s = GUI.getCurrentFilePath();
      // Paths containing "??" are mapped through DecompilerRegistry to a local path before being used as
      // a starting directory.
      if (s != null && s.contains("??")) {
         s = new DecompilerRegistry(s).getLocalPath();
      }

      // The path given is usually a file, not a folder; JFileChooser.setCurrentDirectory then
      // walks up to the nearest directory, so the chooser opens in the current file's folder.
      if (s != null) {
         chooser.setCurrentDirectory(new File(s));
      } else if (ProjectManager.getInstance().workingDirectory != null) {
         chooser.setCurrentDirectory(new File(ProjectManager.getInstance().workingDirectory));
      }

      int status = chooser.showOpenDialog(this);
      if (status == JFileChooser.APPROVE_OPTION) {
         String fileName = chooser.getSelectedPathText();
         // If the text after the last ':' parses as a base-10 number, such as "Main.java:42", the
         // chosen text is dropped and the selected file's absolute path is opened instead.
         if (fileName.contains(":") && TextUtils.isParsableInRadix(fileName.substring(fileName.lastIndexOf(":") + 1), 10)) {
            fileName = chooser.getSelectedFile().getAbsolutePath();
         }

         GUI.openFile(fileName);
      }
   }

   /**
    * Saves rather than moves through history: a writable active editor gets save(false); if no
    * editor is active, or it is read-only, the active tool panel, if there is one, gets the
    * registry's saveAction.
    */
   final void goBackInHistory() {
      SourceEditorPanel p = GUI.getActiveEditor();
      if (p != null && !p.isReadOnly()) {
         p.save(false);
      } else {
         // With a read-only editor active, this branch still runs, so the save goes to the tool
         // panel, not the editor.
         JToolPanel tw = GUI.getActiveToolPanel();
         if (tw != null) {
            PanelHandlerRegistry.getInstance().dispatchAction(tw, PanelHandlerRegistry.saveAction);
         }
      }
   }

   /**
    * Same dispatch as goBackInHistory but with save(true) and saveAsAction, and with no read-only
    * check before saving the editor.
    */
   final void goForwardInHistory() {
      SourceEditorPanel p = GUI.getActiveEditor();
      if (p != null) {
         p.save(true);
      } else {
         JToolPanel tw = GUI.getActiveToolPanel();
         if (tw != null) {
            PanelHandlerRegistry.getInstance().dispatchAction(tw, PanelHandlerRegistry.saveAsAction);
         }
      }
   }

   /** Suspends the debugged VM, as Run > Interrupt does. */
   final void pause() {
      // Sends the command string "interrupt" to the FrameState stored when the bar was built.
      frameState.executeCommand("interrupt");
   }

   /**
    * Passes the flag straight to the static GUI.setDebugging.
    */
   final void setDebugging(boolean attr) {
      GUI.setDebugging(attr);
   }

   /**
    * Static, so it can run without a menu bar; it uses only AppSettings and GUI statics.
    */
   public static void launchDdms() {

      // Retrieve ddms path and start it
      String ddmsPath = AppSettings.ddmsPath;
      // A path starting with "." has its first two characters replaced by the install directory:
      // "./tools/ddms" becomes installDir + separator + "tools/ddms".
      if (ddmsPath.startsWith(".")) {
         ddmsPath = GUI.installDir + File.separator + ddmsPath.substring(2);
      }

      boolean ddmsExists = (new File(ddmsPath)).exists();

      // A missing executable shows an error and then a file-only chooser; cancelling it returns
      // without launching.
      if (!ddmsExists) {
         OptionDialogs.showMessageDialog(GUI.instance, GUI.getString("str_ddms_error"), GUI.getString("str_error"), JOptionPane.ERROR_MESSAGE);

         JFileChooser chooser = new FileChooser();
         chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
         chooser.setDialogTitle(GUI.getString("str_select_ddms"));
         int status = chooser.showOpenDialog(GUI.instance);
         if (status != JFileChooser.APPROVE_OPTION) {
            return;
         }

         // The chosen absolute path replaces the setting and is saved at once, so the next launch
         // needs no prompt or "." rewrite.
         AppSettings.ddmsPath = ddmsPath = chooser.getSelectedFile().getAbsolutePath();
         AppSettings.saveConfig();
      }

      try {
         // The path is passed as a one-element array, so a path with spaces is not split into
         // arguments; an IOException is only printed, with no dialog shown.
         Runtime.getRuntime().exec(new String[] {ddmsPath});
      } catch (IOException ex) {
         ex.printStackTrace();
      }
   }

   /** 创建菜单项 */
   private JMenuItem createMenuItem(JMenu parent, String tooltip, String label, String cmd, int mnemonic) {
      // Creates the item, sets the tooltip and a MenuActionListener carrying cmd, adds it to
      // parent and returns it; callers must not add it again, only set icons or shortcuts.
      JMenuItem result = null;

      // Both branches build the item the same way from the label and mnemonic.
      if (mnemonic > 0) {
         result = new JMenuItem(label, mnemonic);
      } else {
         result = new JMenuItem(label, mnemonic);
      }

      result.setToolTipText(tooltip);
      // cmd may be null, as for the Help entries; MenuActionListener is attached either way.
      result.addActionListener(new MenuActionListener(this, cmd));

      // The item is added to parent here, so it appears in the order that createMenuItem and add
      // calls are made on that menu.
      parent.add(result);
      return result;
   }

}
