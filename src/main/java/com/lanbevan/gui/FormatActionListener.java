/*
 * Passes the dialog's current filter text and its host to FilterHelper.buildPidCondition and puts
 * the result into the editor, leaving the text untouched when that returns null.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormatActionListener  implements ActionListener{

	final FilterSettingsDialog owner;
    FormatActionListener(FilterSettingsDialog p1){
    	owner = p1;
	}
    
    @Override
	public void actionPerformed(ActionEvent e) {
	    String sql =	owner.sqlEditor.getText();
	    String sqlNew = FilterHelper.buildPidCondition(owner,owner.owner, sql);
		if(sqlNew!=null)
		    owner.sqlEditor.setText(sqlNew);
		
	}
	
}
