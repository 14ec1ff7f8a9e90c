/*
 * Mouse handling for TraceTree. A right press opens the popup for the row under the pointer, and
 * clicks act on the lead selection. In sink mode, a single non-right click on a folder with a path
 * is sent to the ResultTable. In interactive mode, a double-clicked leaf goes to the selection
 * listener if one is set, and is otherwise activated.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.tree.ItemNode;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

class TreeMouseListener implements MouseListener{
	final TraceTree tree;

	TreeMouseListener(TraceTree tree){
		this.tree = tree;
	}

	public void mouseClicked(MouseEvent ev){
		// && binds tighter than ||, so this reads: a single non-right click in sink mode, or any
		// double click.
		if(!SwingUtilities.isRightMouseButton(ev) && !tree.interactive || ev.getClickCount() == 2){
			int i = tree.getLeadSelectionRow();
			if(i < 0) return;

			TreePath p = tree.getPathForRow(i);
			ItemNode inode = (ItemNode)p.getLastPathComponent();

			if(!tree.interactive){
				if(((TraceNode)inode.getItem()).type == 0){
					SearchTreeNode node = (SearchTreeNode)inode.getItem();
					if(node.hasPath()){
						tree.sink.selectNode(node, true);
					}
				}
				return;
			}

			if(!inode.isLeaf())
				return;

			if(tree.selectionListener != null){
				SourceLineNode sl = (SourceLineNode)inode.getItem();
				tree.selectionListener.onSelect(sl.getPath(), sl.getFilePath(), sl.lineNumber);
				return;
			}

			boolean filter = tree.config!= null && tree.config.isRecordingEnabled();

			// With recording on, the node is activated once with true. Otherwise it is tried with
			// false first, then with true if that failed.
			boolean r = ((TraceNode)inode.getItem()).activate(filter);
			//activation failed, retry
			if(!r && !filter)
				((TraceNode)inode.getItem()).activate(true);
		}
	}

	public void mousePressed(MouseEvent ev){
		if(SwingUtilities.isRightMouseButton(ev)){
			// No popup is shown when the press lands outside any row.
			TreePath p = tree.getPathForLocation(ev.getX(), ev.getY());
			if(p == null)
				return;
			JPopupMenu popup = tree.createPopupMenu(p);
			popup.show(tree, ev.getX(), ev.getY());
		}
	}

	public void mouseReleased(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
}
