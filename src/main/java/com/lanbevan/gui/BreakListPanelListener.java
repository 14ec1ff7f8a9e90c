/*
 * Table model listener registered by the list panel on the shared breakpoint model; its
 * tableChanged does nothing.
 */
package com.lanbevan.gui;

import javax.swing.event.TableModelEvent;

class BreakListPanelListener implements javax.swing.event.TableModelListener {
	final BreakListPanel o$;

	BreakListPanelListener(BreakListPanel o) {
		o$ = o;
	}
	
	public void tableChanged(TableModelEvent e) {
		
	}
}
