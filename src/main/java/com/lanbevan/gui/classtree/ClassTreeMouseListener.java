/*
 * Handles clicks on the class browser's tree. A double click on a leaf selects it and runs "view"
 * with its type name, and a right click shows the tree menu for a leaf or a group. A left click on
 * a group sets owner.suspended and starts a one-shot 300 ms timer; while suspended is set, leaf
 * clicks are ignored.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.tree.ItemNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

class ClassTreeMouseListener extends MouseAdapter {
	final ClassBrowser owner;
	ClassTreeMouseListener(ClassBrowser owner) {
		this.owner = owner;
	}
	public void mouseClicked(MouseEvent e) {
		int r = owner.classTree.getRowForLocation(e.getX(), e.getY());
		TreePath tp = owner.classTree.getPathForLocation(e.getX(), e.getY());
		// getRowForLocation gives -1 when no row is under the mouse, so tp is used only when a row
		// was hit.
		if(r != -1) {
			ItemNode sn = (ItemNode)tp.getLastPathComponent();
			if(sn.isLeaf()) {
				if(!owner.suspended) {
		    		if(e.getClickCount() == 2) {
		                owner.classTree.setSelectionPath(tp);
		                owner.displayState.executeCommand("view " + ((ClassTreeNode)sn.getItem()).getTypeName());
		    		} else if(SwingUtilities.isRightMouseButton(e)) {
		    			owner.showTreeMenu(e, false);
		    		}
				}
			} else {
				if(SwingUtilities.isRightMouseButton(e)) {
					// Show tree menu
					owner.showTreeMenu(e, true);
				} else {
					// a short pause blocks leaf clicks right after a group was clicked
					if(owner.refreshTimer != null) {
						// Stopping the old timer leaves only the newest one pending, so repeated
						// group clicks restart the pause.
						owner.refreshTimer.stop();
					}
					{
					    owner.refreshTimer = new Timer(300, new TimerStopAction(this));
					}
					owner.refreshTimer.setRepeats(false);
					owner.refreshTimer.start();
					owner.suspended = true;
				}
			}
		}
	}
}
