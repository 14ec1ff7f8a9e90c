/*
 * Wraps the inherited text area as a code editor panel that replaces its content from any thread,
 * reads it back, runs text-area actions looked up by name through reflection, switches a viewer
 * mode and formats the document in place.
 */
package com.lanbevan.gui.textarea;

import com.lanbevan.gui.SourceEditorPanel;
import com.lanbevan.gui.ui.CodeEditorPanel;
import com.lanbevan.gui.utils.ReflectionUtils;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.fife.ui.rtextarea.RecordableTextAction;

public class GroovyCodeEditor extends CodeEditorPanel {

    public GroovyCodeEditor()
    {
        this(null);
    }
    public GroovyCodeEditor(String lang) {
        super(lang);
    }

    @Override
    public void setText(final String s) {

        // Swing components should only be touched on the event dispatch thread, so calls from
        // other threads are queued there and run later rather than immediately.
        if(!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable() {
                         public void run() {
                		mTextArea.setText(s);
                		// Setting both ends of the selection to zero clears any selection and
                		// leaves the caret at the document start.
                		mTextArea.setSelectionStart(0);
                	        mTextArea.setSelectionEnd(0);	
                         }
                     });
        }
        else
        {
    	    mTextArea.setText(s);
    	    mTextArea.setSelectionStart(0);
    	    mTextArea.setSelectionEnd(0);	
        }

      
    }
    
    @Override
    public String getText()
    {
        return mTextArea.getText();
    }
    
    public void execAction(String actionName,String text)
    {
	RecordableTextAction mRecordableAction = null;
	// actions are looked up as static fields of the text area's superclass
	mRecordableAction = (RecordableTextAction) ReflectionUtils.getStaticFieldValue(mTextArea.getClass().getSuperclass(),actionName);
	// An unknown name yields null and nothing runs; the given text travels as the event's action
	// command.
	if(mRecordableAction!=null)
	    mRecordableAction.actionPerformed(new ActionEvent(mTextArea, 0,text));
    }
    
    public void enableADBViewerMode(boolean viewADB)
    {
	mViewADBMode = viewADB;
	changeToADBViewPopMenu();
    }
    
    public void formatCode()
    {
	SourceEditorPanel.formatDocument(mTextArea,null);	
    }
    
}
