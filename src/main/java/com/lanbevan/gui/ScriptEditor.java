/*
 * Shows a code editor with run, close and menu buttons, filled with the given text or a template
 * for the mode. The menu button's popup offers open and save-as items; file choice goes through
 * ScriptFileDialogs, which hand the chosen path back in a ValueHolder. After a save, an open or a
 * path change, the file name, with '*' while unsaved, goes to the change listener as
 * "file_change". finishOk and cancel dispose the frame, if any, and report text to the result
 * listener as "ok" or "cancel".
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.CodeEditorPanel;
import com.lanbevan.gui.utils.FileUtil;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ScriptEditor {
    public JPanel panel;
    private JButton runButton;
    private JButton closeButton;
    JButton menuButton;
    private CodeEditorPanel editor;
    String filePath=null;
    /**
     * Modes pick the start state: MODE_SCRIPT and MODE_LOGCAT supply a template when no text is
     * given; MODE_BAT gets batch syntax and batch file dialogs.
     */
    public static int MODE_SCRIPT=1;
    public static int MODE_LOGCAT=2;
    public static int MODE_BAT=3;

    private ActionListener changeListener=null;
	/**
	 * Starting source for logcat mode: a run method receiving a LogCatScriptHandler and returning
	 * a String.
	 */
	public static String LOGCAT_TEMPLATE="package com.lanbevan.script.apps;\n\n"+
        "class LogcatScriptMain{\n"+
        "   String run(LogCatScriptHandler logcat){      \n"+
        "      return null;\n"+
        "   }\n"+
        "}";
					
	public static String SCRIPT_TEMPLATE="package com.lanbevan.script.apps;\n\n"+
		  "class ScriptMain{\n"+
        "   String run(DeviceHandler d){      \n"+
		  "      //add_script_here\n"+
		  "      return null;\n"+
		  "   }\n"+
		  "}";	
	
	JFrame frame=null;
	/**
	 * Text given at start; finishOk replaces it with the editor content, while cancel reports it
	 * as it stands.
	 */
	String text="";
	ActionListener resultListener=null;
	int mode=0;
	/*
	 * MODE: 1 for script,2 for Logcat processor
	 * */
	public ScriptEditor(JFrame frame,ActionListener listener,int mode,String text,int lineNumberToGo){
		this.frame=frame;
		this.text=text;
		this.mode=mode;
		this.resultListener=listener;

		initComponents();
		runButton.addActionListener(new EditorActionListener(this));
		closeButton.addActionListener(new ScriptEditorCloseListener(this));

    	editor.setSyntaxEditingStyle("text/java");
		// Given text wins over templates; MODE_BAT has no template, so with no text nothing is
		// set.
		if(this.text!=null && !this.text.isEmpty() ){
			editor.setText(this.text);
		}else{
	    	if(mode==MODE_SCRIPT)
				editor.setText(SCRIPT_TEMPLATE);
			else if(mode==MODE_LOGCAT)
				editor.setText(LOGCAT_TEMPLATE);
		}

    	if(mode==MODE_BAT)
    		editor.setSyntaxEditingStyle("text/bat");
		if(lineNumberToGo>=0)
			editor.gotoLine(lineNumberToGo);

		// The editor starts dirty, so the name shows '*' until a save, or an open or setFilePath
		// of an existing file, clears it.
		editor.mTextArea.setDirty(true);
		editor.mTextArea.addKeyListener(new SaveShortcutKeyAdapter(this));
    	
    	if(frame!=null)
    		frame.addWindowListener(new ScriptEditorWindowCloseAdapter(this));
    	
    	this.menuButton.setComponentPopupMenu(createPopupMenu());
    	this.menuButton.addMouseListener(new PopupMenuMouseAdapter(this));
	}
	
	 private JPopupMenu createPopupMenu(){
	    	JPopupMenu menu=new JPopupMenu();
	   	    JMenuItem item = new JMenuItem(GUI.getString("menu_title_open_script"));
	    	item.addActionListener(new OpenActionListener(this));
	    	menu.add(item);
	   	    item = new JMenuItem(GUI.getString("menu_title_save_script"));
	    	item.addActionListener(new SaveAsActionListener(this));
	    	menu.add(item);
	    	return menu;
	 }

    /**
     * saveAs, or no path yet, shows the save dialog with the current text; a null holder value
     * afterwards leaves path and dirty flag unchanged. Otherwise the text is written straight to
     * filePath.
     */
    void saveFile(boolean saveAs){    	 
    	if(saveAs || filePath==null){
    		ValueHolder holder=new ValueHolder(null);
    		ScriptFileDialogs.chooseSaveFile(frame,editor.getText(),mode==MODE_BAT?ScriptFileDialogs.TYPE_BATCH:ScriptFileDialogs.TYPE_NONE,holder);
    		if(holder.getValue()!=null){
    			filePath=(String)holder.getValue();
    			editor.mTextArea.setDirty(false);
    			notifyFileChanged();
    		}
    	}else{
			FileUtil.writeFile(filePath, editor.getText());
			editor.mTextArea.setDirty(false);
			notifyFileChanged();
    	}
    }
    
    final void openFile(){
		ValueHolder holder=new ValueHolder(null);
    	// The dialog returns the content and puts the path in the holder; content without a path
    	// replaces the text but keeps filePath and the dirty state.
    	String source=ScriptFileDialogs.chooseOpenFile(frame,mode==MODE_BAT?ScriptFileDialogs.TYPE_BATCH:ScriptFileDialogs.TYPE_NONE,holder);
    	if(source!=null){
    		editor.setText(source);	
    		
    		if(holder.getValue()!=null){
    			editor.mTextArea.setDirty(false);
    			filePath=(String)holder.getValue();
    			notifyFileChanged();
    		}
    	}    	
    }

    /**
     * Dirty is cleared only when the path names an existing file; otherwise it stays as it was.
     */
    public void setFilePath(String path){
    	filePath=path;
    	if(new File(path).exists()){
    		editor.mTextArea.setDirty(false);	
    	}
    	notifyFileChanged();
    }

    /**
     * A DirtyStateListener is added only for a non-null listener, and one more on each such call.
     */
    void setChangeListener(ActionListener listener){
    	changeListener=listener;
    	if(changeListener!=null){
			editor.mTextArea.addPropertyChangeListener(new DirtyStateListener(this));
    	}
    }
    
    /**
     * Sends the file name, or an empty string before any path is set, plus '*' when dirty:
     * "scripts/a.groovy" unsaved gives "a.groovy*", no path and dirty gives "*".
     */
    void notifyFileChanged(){
    	if(changeListener!=null){
    		String content="";
    		if(filePath!=null){
    			File file=new File(filePath);
    			content=file.getName();
    		}
    		if(editor.mTextArea.isDirty()){
    			content+="*";
    		}
			changeListener.actionPerformed(new ActionEvent(content, 0, "file_change"));
    	}
    }

	/**
	 * The text is read before the frame is disposed; null text is sent as an empty string.
	 */
	final void finishOk(){

        text=editor.getText();

		if(frame!=null)
			frame.dispose();
		
		if(text==null)
			text="";
		resultListener.actionPerformed(new ActionEvent(text, 0, "ok"));
	}

	/**
	 * Reports the stored text with "cancel", not the edited content.
	 */
	final void cancel(){

		if(frame!=null)
			frame.dispose();
		
		if(text==null)
			text="";
		resultListener.actionPerformed(new ActionEvent(text, 0, "cancel"));
	}

    /* Builds the editor panel with the run, close and menu buttons. */
    private void initComponents() {
        final JPanel mainPanel;
        mainPanel = new JPanel();
        panel=mainPanel;
        // Two rows: the editor fills and grows on top, the bottom bar can only shrink.
        mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        final CodeEditorPanel editorPanel;
        editorPanel = new CodeEditorPanel();
        editor=editorPanel;
        mainPanel.add(editorPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel bottomPanel;
        bottomPanel = new JPanel();
        // Bottom bar columns: menu button at 0, a growing spacer at 1 pushing the run and close
        // pair to column 2.
        bottomPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(bottomPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer1;
        spacer1 = new Spacer();
        bottomPanel.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JPanel buttonPanel;
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        bottomPanel.add(buttonPanel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));

        final JButton runBtn;
        runBtn = new JButton();
        runButton=runBtn;
        // Labels come from the com/lang bundle; a missing key throws MissingResourceException.
        String text = ResourceBundle.getBundle("com/lang").getString("menu_run");
        setButtonText(runBtn, text);
        buttonPanel.add(runBtn, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

        final JButton closeBtn;
        closeBtn = new JButton();//关闭按钮
        closeButton=closeBtn;
        text = ResourceBundle.getBundle("com/lang").getString("dlg_btn_close");
        setButtonText(closeBtn, text);
        buttonPanel.add(closeBtn, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton menuBtn;//菜单;
        menuBtn = new JButton();
        this.menuButton=menuBtn;
        text = ResourceBundle.getBundle("com/lang").getString("str_menu");
        setButtonText(menuBtn, text);
        bottomPanel.add(menuBtn, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

    }

    /* Sets the button text; the first '&' not followed by another '&' marks the mnemonic. */
    private void setButtonText(AbstractButton button, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        // "Save &As" becomes "Save As" with mnemonic 'A' at index 5; "&&" gives a literal '&', a
        // trailing '&' is dropped, and a later "&x" after the mnemonic just drops the '&'.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    // The index counts output characters, so earlier collapsed "&&" pairs shift it
                    // left.
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        button.setText(result.toString());
        if (haveMnemonic) {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

}
