/*
 * Lets the user edit a SQL-like capture filter, logcat grep parameters and several display options
 * in a modal two-tab window. showDialog picks a constructor from the host's enclosing window; each
 * constructor calls initComponents to build the widgets and then bindSettings to fill them from
 * AppSettings and attach listener objects, some of which reach back into package-private fields
 * and methods. The filter text can be extended from a popup menu, for example with tag conditions
 * merged by appendTagFilter, and can be loaded from or saved to an .fsf file holding a serialised
 * HashMap. saveAndClose applies the filter to the owner's parser, stores the configuration and
 * sets confirmed, which showDialog returns once the window closes.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.RTextScrollPane;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.MessageDialog;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.TextComponentHelper;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.WindowUtils;

/**
 * Settings window for the capture filter, the grep parameters and view options. AppSettings is
 * written only by saveAndClose.
 */
public class FilterSettingsDialog extends JDialog{
	
	/**
	 * Root content panel; bindSettings installs it as the content pane and registers the Escape
	 * key on it, so initComponents must have built it first.
	 */
	private JPanel mainPanel;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Package-private, like sqlEditor, menuButton and tabbedPane, because listener classes in this
	 * package read and change them directly; ConvertActionListener, for instance, replaces
	 * sqlEditor's text.
	 */
	JCheckBox  sqlCheckBox;
	RSyntaxTextArea  sqlEditor;
	private JTextPane  sqlExamplePane;
	private RTextScrollPane  sqlEditorScroll;
	JButton           menuButton;
    JTabbedPane       tabbedPane;

	private JCheckBox  timeFormatCheckBox;
	private JTextField timeFormatField;
	private JCheckBox  wrapLineCheckBox;
	private JCheckBox  realTimeCheckBox;
	private JCheckBox detailPanelCheckBox;
	private JTextField grepField;
	private JTextPane  logcatExamplePane;
	
	private JCheckBox   autoSyncCheckBox;
	private JRadioButton syncAllViewRadio;
	private JRadioButton syncParentViewRadio;
	private JCheckBox autoRebaseCheckBox;

	
	/**
	 * Set to true only in saveAndClose, just before dispose; showDialog returns it, so cancelling
	 * or closing any other way yields false.
	 */
	boolean confirmed = false;
	
	
	/**
	 * Captured in bindSettings after the dark theme is applied, so setEditorEnabled(true) can
	 * restore the themed colours after a disabled state has painted the editor grey.
	 */
	Color editorBackground = null;
	Color currentLineColor = null;
	
	/**
	 * Static, so it is shared by every instance; showDialog checks and sets it to refuse a second
	 * window while it is true.
	 */
	static boolean dialogOpen = false;
	
	/**
	 * Line-number gutter of sqlEditorScroll, cached so setEditorEnabled can recolour and disable
	 * it together with the editor.
	 */
	Gutter gutter;
	
	/**
	 * Host whose parser receives the filter; bindSettings sets it from the given host's getParser
	 * result, or from the active view's parser when no host is given.
	 */
	LogViewHost owner = null;
	
	/**
	 * Every constructor builds the widgets before binding them, because bindSettings dereferences
	 * fields that only initComponents creates.
	 */
	public FilterSettingsDialog(LogViewHost p1){
		super();
		 initComponents();
		 bindSettings(p1);
		
	}
	
	public FilterSettingsDialog(JFrame p2, LogViewHost p1){
		super();
	     initComponents();
		 bindSettings(p1);
	}
	
	public FilterSettingsDialog(JDialog p2, LogViewHost p1){
		super();
	     initComponents();
		 bindSettings(p1);
		
	}
	
	/**
	 * Fills the widgets from AppSettings and attaches the listeners. It must run after
	 * initComponents.
	 */
	public void bindSettings(LogViewHost h){
		// With a default button, Enter in a field that does not consume it, such as the grep
		// field, triggers the OK listener.
		setContentPane(mainPanel);
		getRootPane().setDefaultButton(okButton);
		// With a null host the active view of the main GUI is used, so that view must exist at
		// this point.
		if(h!=null)owner = h.getParser();
		else
		 owner =  GUI.instance.getActiveView().getParser();
		okButton.addActionListener(new FilterSettingsOkListener(this)
				);
				
		cancelButton.addActionListener(new FilterSettingsCancelListener(this)
				);
		
		// SQL highlighting and bracket matching suit the filter, which is written as a SQL-like
		// condition like the example shown below the editor.
		sqlEditor.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_SQL);
		sqlEditor.setBracketMatchingEnabled(true);
		TextComponentHelper.addLineWrapMenuItem(sqlEditor);
		sqlEditorScroll.setLineNumbersEnabled(true);
		sqlEditorScroll.setFoldIndicatorEnabled(true);
		
	   gutter = sqlEditorScroll.getGutter();
	   
	   // The grep field shows AppSettings.logcatPara, which saveAndClose writes back from this
	   // same field.
	   grepField.setText(AppSettings.logcatPara);
	
		
		sqlExamplePane.setText(GUI.getString("str_example")+":\n(tag ='ActivityThread' and pid<>'1000') or msg not like '%event%' /*comment*/");
		logcatExamplePane.setText(GUI.getString("str_example")+":-b all -s '*:key' | grep key");
		
		// In dark theme the example panes get the same dark grey that setEditorEnabled uses for a
		// disabled editor, and the bundled dark RSyntaxTextArea theme is loaded; if loading fails
		// the stack trace is printed and the editor keeps its default colours.
		if(LookAndFeelManager.darkTheme)
		{
			sqlExamplePane.setBackground(new Color(48,48,48));
			logcatExamplePane.setBackground(new Color(48,48,48));
			
			try {
				Theme t = Theme.load(getClass().getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/dark.xml"));
				t.apply(sqlEditor);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
		// The editor and checkbox are filled before the colours are captured and before
		// setEditorEnabled runs, so the editor opens greyed out whenever the stored filter is
		// disabled.
		sqlEditor.setText(AppSettings.logcatCaptureFilter);
		sqlCheckBox.setSelected( AppSettings.logcatCaptureFilterEnable );
		
		
		// Must run before setEditorEnabled below: capturing after a disabled call would store the
		// grey colours, and enabling later would keep them.
		editorBackground = sqlEditor.getBackground();
		currentLineColor = sqlEditor.getCurrentLineHighlightColor();
		
		setEditorEnabled(AppSettings.logcatCaptureFilterEnable);
		
		timeFormatField.setText(AppSettings.timeFormatString);
		timeFormatCheckBox.setSelected(AppSettings.formatTime);
		
		timeFormatCheckBox.addActionListener(new ApplyActionListener(this)
				);
		
		
		realTimeCheckBox.setSelected(AppSettings.logcatRealTimeCapture);
		wrapLineCheckBox.setSelected(AppSettings.logCatWrapLine );
		
		detailPanelCheckBox.setSelected(AppSettings.logCatDetailPanel);
		
		autoSyncCheckBox.setSelected(AppSettings.logCatAutoSyncLocation);
		autoRebaseCheckBox.setSelected(AppSettings.autoRebaseAfterImportFile);
		
		
		// The group makes the two sync radios mutually exclusive; exactly one is selected from
		// AppSettings.logCatAutoSyncAllViews, and saveAndClose stores only the all-views radio's
		// state.
		ButtonGroup m = new ButtonGroup();
		m.add(syncAllViewRadio);
		m.add(syncParentViewRadio);
		
		if(AppSettings.logCatAutoSyncAllViews)syncAllViewRadio.setSelected(true);
		else syncParentViewRadio.setSelected(true);
		
		// The close button does not dispose the window directly; closing goes through
		// PanelWindowListener, and Escape through CloseButtonListener, both given this dialog.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new PanelWindowListener(this));
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work while any control inside the panel
		// has focus, the editor included.
		this.mainPanel.registerKeyboardAction(new CloseButtonListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		sqlCheckBox.addActionListener(new ToggleCheckListener(this));
		menuButton.addMouseListener(new PopupMenuOpener(this)
				);
		
		// Sets the time format field's enabled state to match its checkbox for the initial
		// display.
		updateTimeFormatField();
		
		tabbedPane.addChangeListener(new FilterTabMenuButtonListener(this));
		
	}
	
	/**
	 * Keeps timeFormatField editable only while timeFormatCheckBox is ticked.
	 */
	void updateTimeFormatField(){
		if(timeFormatCheckBox.isSelected())
		{
			timeFormatField.setEnabled(true);
		}
		else
			timeFormatField.setEnabled(false);
	}
	
	/**
	 * Switches the editor and its gutter between the captured theme colours and a flat grey. When
	 * disabled, the current-line highlight takes the background colour, so no highlighted line
	 * shows; the grey is 48,48,48 in dark theme, matching the example panes, and light grey
	 * otherwise.
	 */
	public void setEditorEnabled(boolean v){
		if(v){
			sqlEditor.setBackground(this.editorBackground);
			gutter.setBackground(editorBackground);
			
			sqlEditor.setCurrentLineHighlightColor(currentLineColor);
			
			sqlEditor.setEnabled(true);
			gutter.setEnabled(true);
		}
		else
		{
			sqlEditor.setEnabled(false);
			gutter.setEnabled(false);
			
			if(LookAndFeelManager.darkTheme){
				sqlEditor.setBackground(new Color(48,48,48));
				
				gutter.setBackground(new Color(48,48,48));
				
				sqlEditor.setCurrentLineHighlightColor(new Color(48,48,48));
			}
			else
			{
				sqlEditor.setBackground(Color.LIGHT_GRAY);
				gutter.setBackground(Color.LIGHT_GRAY);
				
				sqlEditor.setCurrentLineHighlightColor(Color.LIGHT_GRAY);
			}
		}
		
		
	}
	
	/**
	 * Builds a new popup on every call, so each item's enabled state reflects sqlCheckBox at that
	 * moment: the six filter-insert items are enabled only while the filter is on, while the
	 * log-cache toggle and the two file items stay enabled.
	 */
	final JPopupMenu createInsertMenu(){
		JPopupMenu fmenu = new JPopupMenu();
		
		JMenuItem mi0=new JMenuItem("Types");
		mi0.addActionListener(new PromptInputListener(this)
				);
		mi0.setEnabled(this.sqlCheckBox.isSelected());
		fmenu.add(mi0);
		
		mi0=new JMenuItem("Tags");
		mi0.addActionListener(new TagsMenuListener(this)
				);
		mi0.setEnabled(this.sqlCheckBox.isSelected());
		fmenu.add(mi0);
		
		mi0 = new JMenuItem("PID");
		mi0.addActionListener(new FormatActionListener(this))
		;
		fmenu.add(mi0);
		// Enabled state is set after adding, which has the same effect as for the other items.
		mi0.setEnabled(this.sqlCheckBox.isSelected());
		
		mi0 = new JMenuItem(GUI.getString("str_device_pid"));
		mi0.addActionListener(new ConvertActionListener(this)
				);
		mi0.setEnabled(this.sqlCheckBox.isSelected());
		fmenu.add(mi0);
		
		mi0 = new JMenuItem(GUI.getString("str_tag_msg"));
		mi0.addActionListener(new CommentInsertListener(this)
				);
		mi0.setEnabled(this.sqlCheckBox.isSelected());
		fmenu.add(mi0);
		
		mi0 = new JMenuItem(GUI.getString("str_keys"));
		mi0.addActionListener(new SnippetInsertListener(this)
				);
		mi0.setEnabled(this.sqlCheckBox.isSelected());
		fmenu.add(mi0);
		
		fmenu.addSeparator();
		
		// The checked state is read from AppSettings when the menu is built.
		JCheckBoxMenuItem fmenuItem5 = new JCheckBoxMenuItem(GUI.getString("str_filter_log_cache"));
        fmenuItem5.setSelected(AppSettings.filterDeviceLogCache);
        fmenuItem5.addActionListener(new LogToggleListener(this,fmenuItem5)
				);
        fmenu.add(fmenuItem5);
        
		fmenu.addSeparator();
		
		 mi0 = new JMenuItem(GUI.getString("menu_title_import_filter_setting"));
        mi0.addActionListener(new FindNextListener(this)
				);
        fmenu.add(mi0);
        
        mi0 = new JMenuItem(GUI.getString("menu_title_export_filter_setting"));
        mi0.addActionListener(new FindPreviousListener(this)
        		);
        fmenu.add(mi0);
        
        return fmenu;
	}
	
	/**
	 * Entry point used by TagsMenuListener; it only delegates to appendTagFilter.
	 */
	public void onTagsAction(){
		appendTagFilter();
	}
	
	public void appendTagFilter(){
		// The parser is flushed before owner.getTagCounts is read for the tag selection window.
		owner.getParser().flush(true);
		
	    ToolSelection f = TagSelectDialog.show(owner.getTagCounts(),this);
	    
	    // Worked example: ticked tags A and B give tag='A' \nor tag='B' with selectedOnly, or tag
	    // <>'A' \nand tag <>'B' without it; unticked tags add nothing, and the order follows
	    // f.checked's key set. f.checked is read only when f.dirty is set.
	    String sql = "";
		
	    // selected tags become "tag=" conditions joined by or, otherwise "tag <>" conditions joined by and
	    if(f.dirty)
		for(String tag : f.checked.keySet()){
			
			if(f.checked.get(tag))
			{
			   if(f.selectedOnly){
				    if(sql.length()>0)sql +=" \nor ";
				    sql += "tag='"+tag+"'";
				   
			   }
			   else
			   {
				    if(sql.length()>0)sql +=" \nand ";
					sql += "tag <>'"+tag+"'";
			   }
			   
			}
			
		}
		
		// An empty result, because nothing was ticked or f.dirty was not set, leaves the editor as
		// it was.
		if(sql.length()>0)
		{
			
			// When the editor already holds a non-blank condition the user picks how to combine
			// them; s2 is 1 for selectedOnly and 0 otherwise.
			if(sqlEditor.getText().trim().length()>0)
	       {
				 int s2 = f.selectedOnly?1:0;
				
				String s = FilterHelper.chooseMergeOperator(this, s2);
				 
				 // Example: existing text pid<>'1000' plus new tag='A' with "or" becomes
				 // (pid<>'1000') \nor (tag='A'); "replace" discards the old text, and any other
				 // returned word, compared ignoring case, leaves the editor unchanged.
				 if(s.compareToIgnoreCase("and")==0)
					 sqlEditor.setText("("+TextUtils.trimEnd(sqlEditor.getText())+") \nand ("+sql+")");
				 else if(s.compareToIgnoreCase("or")==0)
					 sqlEditor.setText("("+TextUtils.trimEnd(sqlEditor.getText())+") \nor ("+sql+")");
				 else if(s.compareToIgnoreCase("replace")==0)
					 sqlEditor.setText(sql);
	       } 
			 else sqlEditor.setText(sql);

		}
		
		
	}
	
	/**
	 * Loads the grep text, the filter text and the filter switch from an .fsf file picked in the
	 * scripts directory; cancelling the chooser does nothing.
	 */
	void importSettings(){
		
		JFileChooser chooser = new FileChooser();
        FileFilter filter = new ExtensionFileFilter("fsf", "Filter Setting File");
        chooser.setFileFilter(filter);
        chooser.setCurrentDirectory(new File(ProjectManager.getInstance().getScriptsDir()));
        String selected = null;
        
        if (chooser.showOpenDialog(this) ==JFileChooser.APPROVE_OPTION ){
            File file = chooser.getSelectedFile();// 获取选中的文件对象
            selected = file.getAbsolutePath(); // 获取文件的路径

        }
        
        if(selected!=null)
        {
          FileInputStream mif = null;
    	     
				try {
					   mif = new FileInputStream(selected);
					   ObjectInputStream dtif = new ObjectInputStream(mif);
					   // Only HashMap (with its entry table), String and Boolean may be deserialised.
					   // Any other class in the stream is rejected, which surfaces as an IOException.
					   dtif.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
							   "java.util.HashMap;java.util.Map$Entry;java.lang.String;java.lang.Boolean;!*"));
	     
                      // The map is used raw and each value is cast when read, so a value of the
                      // wrong type raises ClassCastException, which is printed like the I/O
                      // errors.
                      HashMap map =  (HashMap)dtif.readObject();
				    
				      // The keys match those exportSettings writes. Fields are set in this order,
				      // so a failure partway through leaves the earlier widgets already updated.
				      grepField.setText( (String)map.get("grep") );
				      sqlEditor.setText( (String)map.get("sql") );
				      sqlCheckBox.setSelected( (Boolean)map.get("sql_enable") );
				     
				    
					  mif.close();
				}
				
				catch (FileNotFoundException e) {
					 
					e.printStackTrace();
				} catch (IOException e) {
					 
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					 
					e.printStackTrace();
				}
				catch(ClassCastException e){
					e.printStackTrace();
				}
				finally {
					// The finally block closes the stream whether or not reading succeeded;
					// closing a FileInputStream that is already closed has no effect.
					if(mif!=null)
						try {
							mif.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}

        }
		
	}
	
	/**
	 * Writes the current grep text, filter text and filter switch to a user-chosen file, as a
	 * HashMap under the keys importSettings reads.
	 */
	void exportSettings(){
        
		JFileChooser chooser = new FileChooser();
        FileFilter filter = new ExtensionFileFilter("fsf", "Filter Setting File");
        chooser.setFileFilter(filter);
        chooser.setCurrentDirectory(new File(ProjectManager.getInstance().getScriptsDir()));
        String selected = null;
        
        if (chooser.showSaveDialog(this) ==JFileChooser.APPROVE_OPTION ){// 如果单击了保存按钮
            File file = chooser.getSelectedFile();// 获取选中的文件对象
            selected = file.getAbsolutePath(); // 获取文件的路径

        }
        
        if(selected!=null)
        {
           // Adds the extension when it is missing: a chosen name mine becomes mine.fsf; the check
           // is case-sensitive, so mine.FSF becomes mine.FSF.fsf.
           if(!selected.endsWith(".fsf"))
        	   selected+=".fsf";
		
	       // An existing file is overwritten only after the user answers Yes; any other answer
	       // returns without writing.
	       if(new File(selected).exists() )
	        {
				if(MessageDialog.showConfirm(GUI.instance, GUI.getString("str_msg_file_exist"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION,
			                JOptionPane.QUESTION_MESSAGE
			                )!=JOptionPane.YES_OPTION)return;
	       }
	      
	       
	        // sql_enable is stored as a Boolean through autoboxing, which importSettings casts
	        // back.
	        HashMap map = new HashMap();
	        map.put("grep", grepField.getText());
	        map.put("sql", sqlEditor.getText());
	        map.put("sql_enable", sqlCheckBox.isSelected());
	        
	        FileUtil.writeObject(selected, map);
	      
	        
        }
        
	       
	 }
	
	/**
	 * Writes every control back to AppSettings, applies the filter, saves the config and closes
	 * the window.
	 */
	final void saveAndClose(){
		
		// A double quote in the filter triggers a prompt. Yes turns every double quote into a
		// single quote, so msg like "%x%" becomes msg like '%x%'; No keeps the text as typed and
		// it is saved anyway.
		if(sqlEditor.getText().indexOf("\"")>=0)
		{
			if(MessageDialog.showConfirm(this, GUI.getString("str_character_mistake"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION,
		               JOptionPane.QUESTION_MESSAGE
		               )==JOptionPane.YES_OPTION){
				
			    String str1 = sqlEditor.getText().replace("\"", "'");
			    sqlEditor.setText(str1);
			}
		}
		
		// The filter fields are stored and handed to the parser's applyFilter before the remaining
		// options are copied, so the other AppSettings fields still hold their old values during
		// that call.
		AppSettings.logcatCaptureFilter = sqlEditor.getText();
		AppSettings.logcatPara = this.grepField.getText();
		AppSettings.logcatCaptureFilterEnable = sqlCheckBox.isSelected();
		
		owner.getParser().applyFilter(AppSettings.logcatCaptureFilter, AppSettings.logcatCaptureFilterEnable);
		
		AppSettings.timeFormatString = timeFormatField.getText();
		AppSettings.formatTime = timeFormatCheckBox.isSelected();
		
		AppSettings.logCatWrapLine = wrapLineCheckBox.isSelected();
		
		// The detail panel layout is applied again only when the option actually changed: first to
		// the owner's own window, then to the window of each view listed by the parser.
		if(AppSettings.logCatDetailPanel!=detailPanelCheckBox.isSelected())
		{   
		   AppSettings.logCatDetailPanel = detailPanelCheckBox.isSelected();
		   this.applySync(this.owner.getLogWindow());
		   
		   for (LogView view : owner.getParser().views)
		   {
			   applySync(view.getLogWindow());
		   }
		}
		
		AppSettings.logcatRealTimeCapture = this.realTimeCheckBox.isSelected();
		
		AppSettings.logCatAutoSyncAllViews = this.syncAllViewRadio.isSelected();
		AppSettings.logCatAutoSyncLocation = this.autoSyncCheckBox.isSelected();
		AppSettings.autoRebaseAfterImportFile = this.autoRebaseCheckBox.isSelected();
		
		// Runs after every AppSettings field above is set, so the saved file and initStatics see
		// the new values. refreshAll comes last.
		AppSettings.saveConfig();
		LogCatStore.initStatics();
		
		
		owner.getParser().refreshAll();
		
		// confirmed must be set before dispose, because showDialog reads it as soon as the modal
		// window closes.
		confirmed = true;
		this.dispose();
	}
	
	
	
	 /**
	  * With the detail panel option on, installs the window's LogTableDetailPanel if it has one, then shows
	  * the detail panel either way.
	  */
	 void applySync(LogCatWindow self){
		if(AppSettings.logCatDetailPanel)
		{
			LogTableDetailPanel s1 = self.getLogPanel();
			if(s1!=null)
			{
				self.setDetailPanel(s1);
			}
			self.showDetailPanel();
		}
		else
		{
			
			self.setDetailVisible(true);
		}
		
	}
	
	
	/**
	 * Disposes without touching AppSettings or the parser, so confirmed stays false and showDialog
	 * reports a cancel.
	 */
	final void cancel(){
		
		this.dispose();
	}
	
	// Shows the settings window unless one has already been opened.
	public static boolean showDialog(LogViewHost host, ImageIcon icon){
		// Once dialogOpen is true, every later call returns false without showing a window.
		if(dialogOpen)
			return false;
		dialogOpen = true;
		
		// The window holding the host's log window selects the constructor: a JFrame or JDialog
		// uses the matching overload, and anything else or no host uses the single-argument one,
		// where a null host falls back to the active view.
		Window window = null;
		if(host!=null)
			window = WindowUtils.findWindow((Component)host.getLogWindow());
		
		FilterSettingsDialog dlg;
		if(window==null)
			dlg = new FilterSettingsDialog(host);
		else if(window instanceof JFrame)
			dlg = new FilterSettingsDialog((JFrame)window, host);
		else if(window instanceof JDialog)
			dlg = new FilterSettingsDialog((JDialog)window, host);
		else
			dlg = new FilterSettingsDialog(host);
		
		if(icon!=null)
			dlg.setIconImage(icon.getImage());
		
		dlg.setTitle(GUI.getString("str_logCat_setting"));
		dlg.pack();
		// Passing null centres the window on the screen rather than over the host window.
		dlg.setLocationRelativeTo(null);
		dlg.setAlwaysOnTop(true);
		// Modal, so confirmed is read once the window has closed.
		dlg.setModal(true);
		// Because the dialog is modal, this call blocks until the window is hidden or disposed.
		dlg.setVisible(true);
		
		return dlg.confirmed;
	}
	

	// Builds the capture tab, the option tab and the button row.
	private void initComponents() {
		// mainPanel is a two-row grid: the tabbed pane fills row 0 and the button row sits in row
		// 1; margins are 10 pixels on each side, and the -1 gaps select the layout's default
		// spacing.
		mainPanel = new JPanel();
		mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
		mainPanel.setPreferredSize(new Dimension(600, 500));
		// Button row: menuButton in column 0, a growing spacer in column 1 that pushes the rest
		// right, and panel2 holding OK and Cancel in column 2.
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
		mainPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final Spacer spacer1 = new Spacer();
		panel1.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
		final JPanel panel2 = new JPanel();
		// The true flag makes both columns the same width, so OK and Cancel are equally wide.
		panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
		panel1.add(panel2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		okButton = new JButton();
		this.$$$loadButtonText$$$(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
		panel2.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, 0, null, null, null));
		cancelButton = new JButton();
		this.$$$loadButtonText$$$(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
		panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, 0, null, null, null));
		menuButton = new JButton();
		this.$$$loadButtonText$$$(menuButton, ResourceBundle.getBundle("com/lang").getString("str_menu"));
		panel1.add(menuButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, 0, null, null, null));
		// The capture tab is added first and the option tab second, which fixes their tab indices.
		tabbedPane = new JTabbedPane();
		mainPanel.add(tabbedPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(200, 200), null));
		final JPanel panel3 = new JPanel();
		// Capture tab rows from top to bottom: label, grep field, logcat example, separator,
		// filter checkbox, editor, hidden real-time box, filter example.
		panel3.setLayout(new GridLayoutManager(8, 1, new Insets(10, 0, 0, 0), -1, -1, false, false));
		tabbedPane.addTab(ResourceBundle.getBundle("com/lang").getString("str_title_capture"), null, panel3, null);
		sqlCheckBox = new JCheckBox();
		this.$$$loadButtonText$$$(sqlCheckBox, ResourceBundle.getBundle("com/lang").getString("str_title_filter_sql"));
		panel3.add(sqlCheckBox, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(319, 24), null));
		sqlExamplePane = new JTextPane();
		sqlExamplePane.setBackground(new Color(-2565928));
		sqlExamplePane.setEditable(false);
		sqlExamplePane.setEnabled(true);
		sqlExamplePane.setText("");
		sqlExamplePane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
		panel3.add(sqlExamplePane, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null));
		// The 2000 by 1600 preferred size makes the editor row take most of the tab, and the final
		// argument indents it by one level.
		sqlEditorScroll = new RTextScrollPane();
		panel3.add(sqlEditorScroll, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(2000, 1600), null, 1));
		sqlEditor = new RSyntaxTextArea();
		sqlEditorScroll.setViewportView(sqlEditor);
		realTimeCheckBox = new JCheckBox();
		realTimeCheckBox.setText("Real Time Capture");
		// Hidden, but its value is still loaded from and saved to
		// AppSettings.logcatRealTimeCapture.
		realTimeCheckBox.setVisible(false);
		panel3.add(realTimeCheckBox, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		grepField = new JTextField();
		panel3.add(grepField, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		final JLabel label1 = new JLabel();
		this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("com/lang").getString("str_title_logcat_para"));
		panel3.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		logcatExamplePane = new JTextPane();
		logcatExamplePane.setBackground(new Color(-2565928));
		logcatExamplePane.setEditable(false);
		logcatExamplePane.setEnabled(true);
		logcatExamplePane.setText("");
		logcatExamplePane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
		panel3.add(logcatExamplePane, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final JSeparator separator1 = new JSeparator();
		panel3.add(separator1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final JPanel panel4 = new JPanel();
		// Option tab is a nine-row, three-column grid: time format, wrap line, detail panel,
		// separator, auto sync, sync mode radios, separator, auto rebase, then a vertical spacer
		// that pushes everything up.
		panel4.setLayout(new GridLayoutManager(9, 3, new Insets(10, 0, 0, 0), -1, -1, false, false));
		panel4.setVisible(true);
		tabbedPane.addTab(ResourceBundle.getBundle("com/lang").getString("str_title_Option"), null, panel4, null);
		wrapLineCheckBox = new JCheckBox();
		this.$$$loadButtonText$$$(wrapLineCheckBox, ResourceBundle.getBundle("com/lang").getString("str_wrap_line"));
		panel4.add(wrapLineCheckBox, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final Spacer spacer2 = new Spacer();
		panel4.add(spacer2, new GridConstraints(8, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		detailPanelCheckBox = new JCheckBox();
		this.$$$loadButtonText$$$(detailPanelCheckBox, ResourceBundle.getBundle("com/lang").getString("str_detail_panel"));
		panel4.add(detailPanelCheckBox, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		autoSyncCheckBox = new JCheckBox();
		this.$$$loadButtonText$$$(autoSyncCheckBox, ResourceBundle.getBundle("com/lang").getString("str_default_auto_sync"));
		panel4.add(autoSyncCheckBox, new GridConstraints(4, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JSeparator separator2 = new JSeparator();
		panel4.add(separator2, new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final JSeparator separator3 = new JSeparator();
		panel4.add(separator3, new GridConstraints(6, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		autoRebaseCheckBox = new JCheckBox();
		this.$$$loadButtonText$$$(autoRebaseCheckBox, ResourceBundle.getBundle("com/lang").getString("str_auto_rebase_import_file"));
		panel4.add(autoRebaseCheckBox, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		// panel5 puts the time format checkbox and its text field on one line.
		final JPanel panel5 = new JPanel();
		panel5.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel4.add(panel5, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		timeFormatCheckBox = new JCheckBox();
		this.$$$loadButtonText$$$(timeFormatCheckBox, ResourceBundle.getBundle("com/lang").getString("dlg_title_time_format"));
		panel5.add(timeFormatCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		timeFormatField = new JTextField();
		panel5.add(timeFormatField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		// panel6 holds the sync mode label, the two radios grouped in bindSettings, and a spacer
		// in column 3 that keeps them to the left.
		final JPanel panel6 = new JPanel();
		panel6.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel4.add(panel6, new GridConstraints(5, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final JLabel label2 = new JLabel();
		this.$$$loadLabelText$$$(label2, ResourceBundle.getBundle("com/lang").getString("title_auto_sync_type"));
		panel6.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final Spacer spacer3 = new Spacer();
		panel6.add(spacer3, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
		syncAllViewRadio = new JRadioButton();
		this.$$$loadButtonText$$$(syncAllViewRadio, ResourceBundle.getBundle("com/lang").getString("str_sync_all_view"));
		panel6.add(syncAllViewRadio, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		syncParentViewRadio = new JRadioButton();
		this.$$$loadButtonText$$$(syncParentViewRadio, ResourceBundle.getBundle("com/lang").getString("str_sync_parent_view"));
		panel6.add(syncParentViewRadio, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
	}

	// Sets the label text; the first single '&' marks the mnemonic character.
	/** @noinspection ALL */
	private void $$$loadLabelText$$$(JLabel component, String text) {
		StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		// Worked examples: &Save yields Save with mnemonic S at index 0; a&&b yields a&b with no
		// mnemonic; &A&B yields AB with only A as mnemonic; a trailing & is dropped.
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				// Stops without appending when & is the last character, so no index past the end
				// is read.
				if (i == text.length()) break;
				if (!haveMnemonic && text.charAt(i) != '&') {
					haveMnemonic = true;
					mnemonic = text.charAt(i);
					// The index is taken from result, not text, so it counts the characters
					// already emitted with the & signs removed.
					mnemonicIndex = result.length();
				}
			}
			result.append(text.charAt(i));
		}
		component.setText(result.toString());
		// Without a mnemonic, the component's mnemonic settings are left untouched.
		if (haveMnemonic) {
			component.setDisplayedMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

	// Sets the button text; the first single '&' marks the mnemonic character.
	/** @noinspection ALL */
	private void $$$loadButtonText$$$(AbstractButton component, String text) {
		StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		// Same parsing as $$$loadLabelText$$$, but the character is set with setMnemonic, so the
		// mnemonic key activates the button from the keyboard.
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length()) break;
				if (!haveMnemonic && text.charAt(i) != '&') {
					haveMnemonic = true;
					mnemonic = text.charAt(i);
					mnemonicIndex = result.length();
				}
			}
			result.append(text.charAt(i));
		}
		component.setText(result.toString());
		if (haveMnemonic) {
			component.setMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}
}
