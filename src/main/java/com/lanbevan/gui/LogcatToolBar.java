/*
 * Vertical toolbar that drives one logcat table: it builds fixed buttons and a popup menu, each
 * wired to a small listener that calls back into the toolbar, table or log store. A toolbar serves
 * either the main view, with no LogViewHost and with capture, settings and rebase controls, or an
 * embedded view that acts on its own LogViewHost instead. The table, store, view and SearchScope
 * are shared with those listeners and can be swapped later through attach. Script buttons sit
 * after the fixed controls, so rebuildScriptMenu can drop and re-add them by component index. File
 * and folder imports, export and rebase refuse to run while capture is active.
 */
package com.lanbevan.gui;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.WindowUtils;

@SuppressWarnings("serial")
public class LogcatToolBar extends JToolBar
{
	public JButton addLogViewButton=null;
	public JButton captureButton;
	public JButton autoScrollButton;
	public JButton rebaseButton;
	public JButton cleanButton;
	public JButton backwardButton;
	public JButton forwardButton;
	
	private JButton menuButton=null;
	/**
	 * Number of fixed components; rebuildScriptMenu removes everything at or past this index. The
	 * constructor sets it just before the first rebuild.
	 */
	private int baseComponentCount=-1;
	/**
	 * Starts true for the main view; the constructor turns it off for embedded views.
	 */
	boolean autoScroll=true;
	
	LogCatWindow table;
	LogCatStore logModel;
	LogViewHost logView;
	SearchScope viewSettings;
	/**
	 * Shared by all toolbars and created by the first one constructed.
	 */
	static Script placeholderScript = null;
	
	ActionListener captureListener=null;
	ActionListener logListener=null;
	
	/**
	 * Icons are shared by all toolbars and loaded once, when a toolbar finds captureIcon still
	 * null.
	 */
	static ImageIcon captureIcon=null;
	static ImageIcon settingIcon=null; 
	static ImageIcon autoScrollIcon=null;
	static ImageIcon cleanDarkIcon=null;
	static ImageIcon cleanIcon=null;
	static ImageIcon rebaseIcon=null;  
	static ImageIcon stopAutoScrollIcon=null;
	static ImageIcon stopCaptureIcon=null; 
	static ImageIcon logViewSettingIcon=null;
	
	/**
	 * Set by RestartCaptureListener; setCapturing consumes it by clicking the capture button once
	 * and then clearing it.
	 */
	boolean restartPending=false;
	
	LogcatToolBar(LogCatWindow table, LogCatStore logcat, SearchScope viewSettings, LogViewHost logView)
	{
		if( placeholderScript == null )
		{
			placeholderScript = new Script("", "", "f88ae580-12af-440e-90d4-e50f34bc6035", ScriptRegistry.scriptDir);
		}
		
		this.table = table;		
		// Gives the table a reference back to this toolbar.
		this.table.toolbar = this;
		this.logModel = logcat;
		this.viewSettings = viewSettings;

		this.setOrientation(SwingConstants.VERTICAL);

		this.logView = logView;
		// A non-null view makes this an embedded toolbar, which changes which buttons are built
		// below.
		boolean embededView = logView != null;
		
		if(LogcatToolBar.captureIcon == null)
		{
			LogcatToolBar.captureIcon   = new ImageIcon(this.getClass().getResource("images/log16.png"));
			LogcatToolBar.settingIcon   = new ImageIcon(this.getClass().getResource("images/logcat_setting16.png"));
			LogcatToolBar.autoScrollIcon= new ImageIcon(this.getClass().getResource("images/auto_scroll.png"));
			
			LogcatToolBar.cleanDarkIcon  = new ImageIcon(this.getClass().getResource("images/clean_log_dark.png"));
			LogcatToolBar.cleanIcon  = new ImageIcon(this.getClass().getResource("images/clean_log.png"));
			LogcatToolBar.rebaseIcon = new ImageIcon(this.getClass().getResource("images/index.png"));
			LogcatToolBar.logViewSettingIcon = new ImageIcon(this.getClass().getResource("images/logviewcfg16.png")); 
					
			LogcatToolBar.stopAutoScrollIcon = new ImageIcon(this.getClass().getResource("images/stop_auto_scroll.png"));
			LogcatToolBar.stopCaptureIcon= new ImageIcon(this.getClass().getResource("images/stop_log16.png"));
		}
		
		// createButton also adds each button to the toolbar, so the order of these calls is the
		// top-to-bottom order of the bar.
		menuButton = createButton(GUI.getString("str_menu"),GUI.getString("str_menu"),null,FileIcons.moreSettingIcon);
		menuButton.addMouseListener(new PopupMenuMouseListener(this));
		this.add(menuButton);
		this.addSeparator();
		
		//setting and capture buttons only for the main log view
		if( !embededView )
		{
			// Kept only in a local; createButton has already added it to the bar.
			JButton settingButton = createButton(GUI.getString("menu_title_setting"),GUI.getString("menu_title_setting"),null,LogcatToolBar.settingIcon);
			settingButton.addActionListener(new RestartCaptureListener(this));
			
			this.addSeparator();
			
			captureButton = createButton(GUI.getString("str_capture_logcat"),GUI.getString("str_capture_logcat"),null,LogcatToolBar.captureIcon);
			captureButton.addActionListener(new CopyToClipboardListener(this));
			
			// Registered with the store so capture state changes reach this toolbar; kept in a
			// field so attach can register it on another store.
			this.captureListener = new SearchActionListener(this);
			this.logModel.addCaptureStateListener(this.captureListener);
			this.updateCaptureButton();			
		}	
		
		// Kept in a field for the same reason as captureListener.
		this.logListener = new ScrollToEndListener(this);
		this.logModel.addActionListener(this.logListener);
		
		autoScrollButton = createButton(GUI.getString("str_toggle_auto_scroll"),GUI.getString("str_toggle_auto_scroll"),null,LogcatToolBar.autoScrollIcon);
		
		// Must come before updateAutoScrollIcon so an embedded view shows the stopped icon from
		// the start.
		if(embededView)this.autoScroll = false;
		this.updateAutoScrollIcon();		
		autoScrollButton.addActionListener(new LogcatAutoScrollToggleListener(this));
		
		
		
		this.addSeparator();
		
		if(LookAndFeelManager.darkTheme)
		{
			cleanButton = createButton(GUI.getString("str_clean_log"),GUI.getString("str_clean_log"),null,LogcatToolBar.cleanDarkIcon);
		}
		else
		{
			cleanButton = createButton(GUI.getString("str_clean_log"),GUI.getString("str_clean_log"),null,LogcatToolBar.cleanIcon);
		}
		cleanButton.addActionListener(new ClearAllLogsListener(this));
		
		// Rebase is likewise built only for the main view.
		if( !embededView )
		{
			rebaseButton = createButton(GUI.getString("str_rebase"),GUI.getString("str_rebase"),null,LogcatToolBar.rebaseIcon);
			rebaseButton.addActionListener(new ResortListener(this));
		}

		this.addSeparator();
		
		// The same slot becomes the log view settings button for an embedded view;
		// LogViewActionListener picks its target by the embedded flag.
		if( !embededView )
		{
			this.addLogViewButton = createButton(GUI.getString("str_add_log_view"),GUI.getString("str_add_log_view"),null,FileIcons.logview16Icon);
		}
		else
		{
			this.addLogViewButton = createButton(GUI.getString("str_logview_setting"),GUI.getString("str_logview_setting"),null,LogcatToolBar.logViewSettingIcon);
		}
		if( this.addLogViewButton != null )this.addLogViewButton.addActionListener(new LogViewActionListener(this,embededView)); 
		
		//quick find button		
		JButton quickFindButton=createButton(GUI.getString("str_search_logCat"),GUI.getString("str_search_logCat"),null,FileIcons.searchIcon);
		quickFindButton.addActionListener(new LogcatQuickFindListener(this));

		//backward and forward button
		this.backwardButton=createButton(GUI.getString("str_go_backward"),GUI.getString("str_go_backward"),null,FileIcons.viewBackIcon);
		this.backwardButton.addActionListener(new GoBackwardListener(this));
		
		this.forwardButton=createButton(GUI.getString("str_go_forward"),GUI.getString("str_go_forward"),null,FileIcons.viewForwardIcon);
		this.forwardButton.addActionListener(new LogcatHistoryForwardListener(this));
		
		this.addSeparator();
		
		//reset script menu
		this.baseComponentCount = this.getComponentCount();
		// Everything added before this call counts as fixed; the rebuild appends script buttons
		// after it.
		this.rebuildScriptMenu();	
	}	
	
	//Toggle logcat capture unless a file import is running
	public void startImportFile()
	{
		// Shows an information message and returns without toggling while importing is set.
		if( this.logModel.importing )
		{
			OptionDialogs.showMessageDialog(WindowUtils.findWindow(this), GUI.getString("str_stop_import_file"), GUI.getString("str_info"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		this.logModel.toggleCapture(WindowUtils.findWindow(this));
	}
	
	//Toggle logcat capture
	public void openLogDialog()
	{
		this.logModel.toggleCapture(WindowUtils.findWindow(this));
	}
	
	/**
	 * Reloads the store under a progress dialog and then reselects the row the user had selected.
	 * Refuses while capturing or while any log view is open; reloadLogLevel is passed on to the
	 * store's reload.
	 */
	final void rebase(boolean reloadLogLevel)
	{
		if (logModel.capturing)
		{
			OptionDialogs.showMessageDialog(WindowUtils.findWindow(this), GUI.getString("str_stop_log_capture"), GUI.getString("str_info"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		if (logModel.views.size() > 0)
		{
			OptionDialogs.showMessageDialog(WindowUtils.findWindow(this), GUI.getString("str_msg_close_logview"), GUI.getString("str_info"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		int preserveRow = -1;
		int index = this.table.getSelectedRow();
		if( index >= 0 )
		{	
			// The index column holds a string; an empty string means the row has no index, so no
			// selection is preserved.
			String value = (String) table.getValueAt(index, LogCatWindow.INDEX_COLUMN);
			if (value.length() > 0)
			{
				// countBefore turns the row's stored index into a count, and RebaseDoneTask later
				// selects row preserveRow - 1, so a count of 5 reselects row 4. Left at -1, no row
				// is reselected.
				preserveRow = this.logModel.countBefore(Integer.valueOf(value));
			}
		}
		
		Runnable task = new RebaseTask(this,reloadLogLevel,preserveRow);
		String title = GUI.getString("str_msg_rebase_logcat");
		// runWithProgress runs RebaseTask, which hands the table updates back to the Swing event
		// thread.
		SystemUtils.runWithProgress(task, title);
	}	
	
	//popup menu of the menu button
	final JPopupMenu createPopupMenu()
	{		
		// PopupMenuMouseListener builds this menu again on each click, so checkbox states and the
		// view-dependent items match the current state.
		JPopupMenu pm = new JPopupMenu();
		
		// Embedded views only: reapply their filter through UpdateLogViewListener.
		if (this.logView != null)
		{
			JMenuItem changeFilter = new JMenuItem(GUI.getString("menu_title_update_logview"));
	        changeFilter.addActionListener(new UpdateLogViewListener(this));
	        pm.add(changeFilter);
	    }
				
		// Embedded views get a panel/dialog switch here. The main view instead offers moving its
		// parent between the dock tabs and the main panel, which requires that parent to be a
		// EmbeddedPanel.
		if (this.logView != null)
		{
			JMenuItem toPannel = null;
			// A hidden view is offered the switch to a panel, a visible one the switch to a
			// dialog.
			if(this.logView.isHidden() )
			{
				toPannel = new JMenuItem(GUI.getString("menu_title_switch_to_panel"));	
				toPannel.addActionListener(new SwitchToPanelListener(this));
			}
			else
			{
				toPannel = new JMenuItem(GUI.getString("menu_title_switch_to_dialog"));	
				toPannel.addActionListener(new SwitchToDialogListener(this));
			}
			
			pm.add(toPannel);			
		}
		else if( SwingUtilities.isDescendingFrom(this, GUI.editorTabs) )
		{
			JMenuItem item = new JMenuItem(GUI.getString("str_show_in_tool"));	
			item.addActionListener(new ShowInToolListener(this, (EmbeddedPanel)this.getParent() ));			
			pm.add(item);
		}
		else
		{
			JMenuItem item = new JMenuItem(GUI.getString("str_show_in_main_panel"));	
			item.addActionListener(new ShowInMainPanelListener(this, (EmbeddedPanel)this.getParent() ));			
			pm.add(item);
		}
		
		// The topmost toggle appears only for a hidden view, whose owner is cast to LogViewFrame;
		// the checkbox starts from that frame's current state.
		if (this.logView != null && this.logView.isHidden())
		{
			LogViewFrame frame = (LogViewFrame) this.logView.getOwner();
			
			JCheckBoxMenuItem topmost = new JCheckBoxMenuItem(GUI.getString("str_topmost_window"));			
			topmost.setSelected(frame.isAlwaysOnTop());
			topmost.addActionListener(new TopmostListener(this, frame));
			pm.add(topmost);
		}		
		
		// Reflects AppSettings.logCatDetailPanel as it is when the menu is built;
		// LogDetailPaneListener writes the new value back.
		JCheckBoxMenuItem detailItem = new JCheckBoxMenuItem(GUI.getString("str_log_detail_pane"));	
		detailItem.setSelected(AppSettings.logCatDetailPanel);
		detailItem.addActionListener(new LogDetailPaneListener(this, detailItem));
		pm.add(detailItem);
		
		//change background color		
		JMenuItem item = new JMenuItem(GUI.getString("menu_title_background_color")+"...");
		item.addActionListener(new BackgroundColorListener(this));
		pm.add(item);
		pm.addSeparator();
		
		// The bookmark submenu appears only when advanced bookmarks are enabled.
		if( AppSettings.advanceLogcatBookmark )
		{
			pm.add(this.table.createBookmarkMenu(this.table,false));
		}
		
		item = new JMenuItem(GUI.getString("menu_title_run_script")+"...");
		item.addActionListener(new RunScriptListener(this));
		pm.add(item);
		
		item = new JMenuItem(GUI.getString("str_select_script")+"...");
		item.addActionListener(new SelectScriptListener(this));
		pm.add(item);
		
		pm.addSeparator();
		
		item = new JMenuItem(GUI.getString("str_clean_logcat_cache"));
		item.addActionListener(new CleanLogcatCacheListener(this));
		pm.add(item);
		
		pm.addSeparator();
		
		item = new JMenuItem(GUI.getString("str_export"));
		item.addActionListener(new FirstActionListener(this));
		pm.add(item);
		
		item = new JMenuItem(GUI.getString("str_import_file"));
		item.addActionListener(new SecondActionListener(this));		
		pm.add(item);
		
		item = new JMenuItem(GUI.getString("menu_title_import_logcat_folder"));
		item.addActionListener(new LogcatImportFolderListener(this));	
		pm.add(item);
		
		
		item = new JMenuItem(GUI.getString("menu_title_import_logcat_text"));
		item.addActionListener(new ExpandActionListener(this));			
		pm.add(item);
		
		//show total logcat count		
		if (this.logView == null)
		{
			// The total count item is offered only for the main view.
			item = new JMenuItem(GUI.getString("menu_valid_log_count"));
			item.addActionListener(new CollapseActionListener(this));			
			pm.add(item);
		}
		
		return pm;
	}

	//run a logcat script without a preset script id
	void loadAll()
	{		
		this.runLogcat( -1 ); 
	}
	
	/**
	 * Opens the script editor in logcat mode under the current configuration name;
	 * LogcatScriptRunListener receives the run.
	 */
	public void runLogcat(int scriptId)
	{		
		AppConfig2 state = AppConfig2.getInstance();
		ScriptFrame.create( ScriptEditor.MODE_LOGCAT, state.name, scriptId, new LogcatScriptRunListener(this) );
	}		
	
	/**
	 * Asks for an output file and writes the embedded view's rows to it, or the whole store's rows
	 * when there is no embedded view. Refuses while capturing and asks before overwriting an
	 * existing file; cancelling either dialog writes nothing.
	 */
	void exportLog()
	{
		if (logModel.capturing)
		{
			OptionDialogs.showMessageDialog(WindowUtils.findWindow(this), GUI.getString("str_stop_log_capture"), GUI.getString("str_info"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		JFileChooser fileChooser = new FileChooser();
		if (LogCatWindow.lastImportDirectory != null)
		{
			fileChooser.setCurrentDirectory(new File(LogCatWindow.lastImportDirectory));
		}

		if (fileChooser.showSaveDialog(WindowUtils.findWindow(this)) == JFileChooser.APPROVE_OPTION)
		{
			File outputFile = fileChooser.getSelectedFile();

			if (outputFile != null)
			{
				if (outputFile.exists())
				{
					if (OptionDialogs.showConfirmDialog(WindowUtils.findWindow(this), GUI.getString("str_msg_file_exist"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
					{
						return;
					}
				}

				// Shared with the import dialogs, so the next file dialog opens in this folder.
				LogCatWindow.lastImportDirectory = outputFile.getParent();

				String name = outputFile.getName();
				
				// The store is itself a LogViewHost and is used when no embedded view is set.
				LogViewHost logView=this.logModel;
				if(this.logView != null)logView=this.logView;
				
				// Only the bare file name is checked for a dot: trace is written as trace.log,
				// while trace.txt keeps its name.
				if (name.indexOf(".") < 0)
				{
					logView.exportToFile(outputFile.getAbsolutePath() + ".log");
				}
				else
				{
					logView.exportToFile(outputFile.getAbsolutePath());
				}
			}
		}
	}
	
	/**
	 * Returns the database path of the enclosing EmbeddedPanel. Returns null for any other parent,
	 * including none.
	 */
	String getTitle()
	{	
		Container parent=this.getParent();
		if( parent instanceof EmbeddedPanel)
		{
			EmbeddedPanel panel=(EmbeddedPanel)parent;
			return panel.dbPath;
		}
		
		
		return null;
	}
	
	/**
	 * Imports one chosen file into the store and refuses while capturing. The dialog starts in the
	 * last import folder, else in the folder of the enclosing panel's database path, else in the
	 * chooser's default.
	 */
	void importLogcatFile()
	{
		if (logModel.capturing)
		{
			OptionDialogs.showMessageDialog(WindowUtils.findWindow(this), GUI.getString("str_stop_log_capture"), GUI.getString("str_info"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		JFileChooser fileChooser = new FileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (LogCatWindow.lastImportDirectory != null)
		{
			fileChooser.setCurrentDirectory(new File(LogCatWindow.lastImportDirectory));
		}
		else
		{
			String title=this.getTitle();
			if( title != null )
			{
				File file = new File(title);
				fileChooser.setCurrentDirectory( file.getParentFile() );
			}
		}

		if (fileChooser.showDialog(WindowUtils.findWindow(this), GUI.getString("str_import_logcat")) == JFileChooser.APPROVE_OPTION)
		{
			File file = fileChooser.getSelectedFile();
			if(file == null )return;
			// Remembers the file's parent folder; the folder import stores the chosen folder
			// itself instead.
			LogCatWindow.lastImportDirectory = file.getParent();

			// An empty store gets its config reset before the import, while a store that already
			// holds rows keeps its config.
			if (logModel.getTotalCount() <= 0)
			{
				logModel.resetConfig();
			}
			logModel.importFile(file.getAbsolutePath(),1,true);
		}
	}
	
	
	/**
	 * Lets the user pick a folder and passes it to importFilesFromFolder. Refuses while capturing;
	 * the starting folder is chosen as in importLogcatFile.
	 */
	void importLogcatFolder()
	{
		if (logModel.capturing)
		{
			OptionDialogs.showMessageDialog(WindowUtils.findWindow(this), GUI.getString("str_stop_log_capture"), GUI.getString("str_info"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		JFileChooser fileChooser = new FileChooser();
		fileChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
		fileChooser.setDialogType( JFileChooser.OPEN_DIALOG ); 	
		
		if (LogCatWindow.lastImportDirectory != null)
		{
			fileChooser.setCurrentDirectory(	new File(LogCatWindow.lastImportDirectory)	);
		}
		else
		{
			String title=this.getTitle();
			if( title != null )
			{
				File file = new File(title);
				fileChooser.setCurrentDirectory( file.getParentFile() );
			}
		}

		if ( fileChooser.showDialog( WindowUtils.findWindow(this), GUI.getString("menu_title_import_logcat_folder") ) != JFileChooser.APPROVE_OPTION )
		{
			return;
		}		
		
		File folder = fileChooser.getSelectedFile();
		
		if(folder == null )return;
		
		LogCatWindow.lastImportDirectory = folder.getPath();
			
		//import log files in the folder
		this.importFilesFromFolder(folder);
	}
	
	
	/**
	 * Lists the folder's regular files, lets the user tick which to import, and imports the ticked
	 * ones in one call. Cancelling the dialog or ticking none imports nothing.
	 */
	public  void importFilesFromFolder(File folder)
	{
		//import all log files in the folder
		File[] allFiles =	folder.listFiles();
		
		ArrayList<String> files=new ArrayList<String>(); 
		
		for(File file : allFiles)
		{
			// Skips subfolders and any .db file, so a folder holding a.log, b.db and sub offers
			// only a.log.
			if( !file.isFile() || file.getName().endsWith(".db")  )continue;
			
			files.add(file.getAbsolutePath());
		}
		
		ViewOptions ret = FileSelectDialog.show( folder.getAbsolutePath(), files,GUI.getString("str_select_import_files"),false);
		
		if( ret == null )return;
		
		ArrayList<String> selList=new ArrayList<String>(); 
		
		// entries maps each offered path to its checkbox state, and only the true entries are
		// kept.
		Iterator<String> it = ret.entries.keySet().iterator();
		while(it.hasNext())
		{
			String entry=it.next();
			boolean val=ret.entries.get(entry);
			if( val )selList.add(entry);
		}
		
		if( 	selList.size() > 0 )
		{
			if (logModel.getTotalCount() <= 0)
			{
				logModel.resetConfig();
			}
			// showLineNumbers comes from the same dialog result.
			logModel.importFiles(selList, true, ret.showLineNumbers);
		}
	}
	
	/**
	 * Imports the clipboard text asynchronously after reorderLinePrefix has rearranged its line
	 * prefixes.
	 */
	void importText()
	{
		String text=LogCatWindow.reorderLinePrefix( SystemUtils.getClipboardText() );
		
		// Uses the same empty-store reset as the file imports.
		if (logModel.getTotalCount() <= 0)
		{
			logModel.resetConfig();
		}
		logModel.importFileAsync(text, true);		
	}
	
	
	/**
	 * Shows countAll in a message dialog with digit grouping, so 1234567 appears as 1,234,567.
	 */
	void showLogCount()
	{
		int count = this.logModel.countAll();		
		DecimalFormat format = new DecimalFormat("###,###");
		String str = GUI.getString("str_log_count") + format.format(count) + "        ";
		OptionDialogs.showMessageDialog(WindowUtils.findWindow(this), str, GUI.getString("menu_valid_log_count"), JOptionPane.INFORMATION_MESSAGE);
	}	
		
	//update icon when auto scroll toggle
	final void updateAutoScrollIcon()
	{
		if (this.autoScroll)
		{
			this.autoScrollButton.setIcon(LogcatToolBar.autoScrollIcon);
		}
		else
		{
			this.autoScrollButton.setIcon(LogcatToolBar.stopAutoScrollIcon);
		}
	}
	
	/**
	 * Builds a button, sets its tooltip and adds it to the end of the toolbar. A non-null icon
	 * wins; otherwise an empty iconPath gives a text button and any other path is loaded as a
	 * class resource. buttonText is used only for the text button.
	 */
	private JButton createButton(String tips, String buttonText, String iconPath, ImageIcon icon)
	{
		JButton button;
		
		if (icon != null)
		{
			button = new JButton(icon);
		}
		else
		{
			if (iconPath.isEmpty())
			{
				button = new JButton(buttonText);
			}
			else
			{
				button = new JButton(new ImageIcon(this.getClass().getResource(iconPath)));
			}
		}
		
		button.setToolTipText(tips);
		add(button);
		return button;
	}		

	/**
	 * Replaces the script buttons at the end of the bar with one for each registered script that
	 * has an icon. A script without an icon is skipped, even when it is a separator.
	 */
	public void rebuildScriptMenu()
	{
		// Removes from the last component down to baseComponentCount, so the fixed buttons stay
		// and the indexes still to be removed do not shift.
		for(int i=this.getComponentCount()-1; i>=this.baseComponentCount; i--)
		{
			this.remove(i);
		}
		
		int count=0;
		for(Script script : ScriptRegistry.scripts)
		{
			ImageIcon icon=script.getIcon();
			if( icon == null )continue;			
			count++;
			
			// Every dot in the title, prefix included, becomes ->; a script named tools.dump ends
			// its tooltip with tools->dump.
			String title=(GUI.getString("menu_title_script")+":"+script.name).replace(".","->");
			// A separator script with an icon adds a toolbar separator instead of a button.
			if( script.type == Script.TYPE_SEPARATOR )
			{
				this.addSeparator();
				continue;
			}
			
			JButton btn = createButton(title,title,null,icon);
			btn.addActionListener( new DelayedActionListener(this,script)  );
		}
	}	
	
	/**
	 * Records the store's capture flag and updates the capture button. When a restart is pending,
	 * it clicks the capture button once, which fires that button's listeners as a user click
	 * would, and then clears the flag.
	 */
	public void setCapturing(boolean capturing)
	{
		this.logModel.capturing = capturing;
		this.updateCaptureButton();

		if (this.restartPending)
		{
			this.captureButton.doClick();
			this.restartPending = false;
		}		
	}
	
	/**
	 * Shows the stop icon and tooltip while capturing, the capture icon and tooltip otherwise.
	 * Needs captureButton, which is built only for the main view.
	 */
	public void updateCaptureButton()
	{
		if (this.logModel.capturing)
		{
			this.captureButton.setIcon(LogcatToolBar.stopCaptureIcon);
			this.captureButton.setToolTipText(GUI.getString("str_stop_logcat"));
		}
		else
		{
			this.captureButton.setIcon(LogcatToolBar.captureIcon);
			this.captureButton.setToolTipText(GUI.getString("str_capture_logcat"));
		}
	}	
	
	/**
	 * Rebinds this toolbar to another table, store, SearchScope and view. It then registers a
	 * ProgressCallback and the two kept listeners with the new store and refreshes the capture
	 * button.
	 */
	public void attach(LogCatWindow table,LogCatStore logModel, SearchScope viewSettings, LogViewHost logView)
	{
		this.table = table;
		this.logModel=logModel;
		this.viewSettings=viewSettings;
		this.logView=logView;
		
		this.logModel.addRefreshable(new ProgressCallback(this));
		this.logModel.addCaptureStateListener(this.captureListener);
		this.logModel.addActionListener(this.logListener);
		
		this.updateCaptureButton();		
	
	}
}
