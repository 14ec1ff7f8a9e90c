/*
 * Rewrites the dialog's filter text through FilterHelper.buildTypeCondition when its menu item
 * fires, replacing the editor contents with whatever that call returns.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConvertActionListener  implements ActionListener{

	final FilterSettingsDialog owner;
    ConvertActionListener(FilterSettingsDialog p1){
    	owner = p1;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		String sqlNew = FilterHelper.buildTypeCondition(owner,owner.sqlEditor.getText());
		  
		owner.sqlEditor.setText(sqlNew);
	}
	
}
