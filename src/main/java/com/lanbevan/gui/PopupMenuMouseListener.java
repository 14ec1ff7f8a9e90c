/*
 * Opens the toolbar's menu on a left mouse release. The menu is built anew each time, so its items
 * reflect the current settings and view state.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class PopupMenuMouseListener extends MouseAdapter
{

	LogcatToolBar toolbar=null;
	PopupMenuMouseListener(LogcatToolBar page)
	{
		toolbar=page;
	}

	@Override
	public void mouseReleased(MouseEvent arg0)
	{

		if (SwingUtilities.isLeftMouseButton(arg0))
		{			
			//create popup menu for show
			JPopupMenu pm = toolbar.createPopupMenu();
			// The menu is anchored at the top-left corner of the clicked component.
			pm.show(arg0.getComponent(), 0, 0);		
		}
	}

}
