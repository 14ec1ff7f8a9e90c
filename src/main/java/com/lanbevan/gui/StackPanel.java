/*
 * Panel listing the frames of a debugged thread's stack. setStack installs a new
 * StackFrameListModel when the stack object changes or when forced; otherwise it only moves the
 * selection. In interactive mode, one selection listener is registered with both the evaluator and
 * the list, a mouse listener is added, and the popup menu offers bookmarking and dropping the
 * selected frame. Showing and dropping frames go through the StackController, using the list index
 * as the frame index.
 */
package com.lanbevan.gui;

import com.sun.jdi.StackFrame;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import com.lanbevan.debug.AppConfig;
import com.lanbevan.debug.FrameAccessException;
import com.lanbevan.debug.ThreadStack;
import com.lanbevan.gui.ui.OptionDialogs;

/**
 * Lists current StackFrame.
 * 
 */
public class StackPanel extends JPanel {

	private VmSession debugContext;
	private AppConfig threadContext;
	private StackController controller;
	private ThreadStack threadStack;
	public JList list;
	/**
	 * Starts as an empty DefaultListModel; replaceStack later installs a StackFrameListModel,
	 * which addBookmarksFromSelection checks for.
	 */
	private ListModel model;
	boolean interactive = false;

	public StackPanel(VmSession debugSession, boolean interactive) {
		super(new BorderLayout());
		this.interactive = interactive;
		debugContext = debugSession;
		threadContext = debugContext.getVm();
		controller = debugContext.getEvaluator();
		model = new DefaultListModel();
		list = new JList(model);
		list.setCellRenderer(new StackFrameRenderer(this));
		add(new JLabel(GUI.getString("str_stack") + ":"), BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);

		if (interactive) {

			StackFrameSelectionListener frameListener = new StackFrameSelectionListener(this);
			controller.addListener(frameListener);
			list.addListSelectionListener(frameListener);
			list.addMouseListener(new StackListMouseListener(this));
		}
	}

	void showPopupMenu(Component invoker, final int originalX, final int originalY) {
		final JList list = (JList) invoker;
		JPopupMenu popup = new JPopupMenu();
		// Menu items are added only when a row is selected; otherwise an empty popup is shown.
		if (list.getSelectedIndex() >= 0) {
			JMenuItem menuItem;
			menuItem = new JMenuItem(GUI.getString("menut_title_set_bookmark"));
			menuItem.addActionListener(new StackFrameBookmarkListener(this));
			popup.add(menuItem);

			menuItem = new JMenuItem(GUI.getString("menu_title_open_remote_source"));
			menuItem.addActionListener(new RemoteSourceListener(this));
			popup.add(menuItem);

		}
		int neww = (int) popup.getPreferredSize().getWidth();
		int newh = (int) popup.getPreferredSize().getHeight();

		// The popup is offset by half its preferred size: a click at (100,50) with a 120x40 popup
		// opens it at (160,70).
		int x = originalX + neww / 2;
		int y = originalY + newh / 2;
		popup.show(invoker, x, y);
	}

	/**
	 * The selected item in list will be added to bookmark. If multiple item is
	 * selected, all of them will be added to bookmark.
	 */
	void addBookmarksFromSelection() {
		// Does nothing until a StackFrameListModel has been installed.
		if (model instanceof StackFrameListModel) {
			StackFrameListModel stackModel = (StackFrameListModel) model;
			// The first selected frame supplies the dialog's default text, and the single comment
			// entered is then applied to every selected frame; at least one row must be selected.
			StackFrame frame = (StackFrame) stackModel.getElementAt(list.getSelectedIndices()[0]);
			String title = BreakManager.locationString(frame, true);
			
			String comment = OptionDialogs.showInputDialog(null, GUI.getString("menut_title_set_bookmark"),
					GUI.getString("str_msg_input_comment_for_bookmark"), title);		
			// Cancelling the dialog returns null, and no bookmarks are added.
			if (comment == null) {
				return;
			}
			int selectedIndecies[] = list.getSelectedIndices();
			for (int index = 0; index < selectedIndecies.length; index++) {
				frame = (StackFrame) stackModel.getElementAt(selectedIndecies[index]);
				String path = BreakManager.locationString(frame, true);
				String method = frame.location().method().name();
				String line = "0";
				// A location such as "a.B:42" splits into path "a.B" and line "42"; without a
				// colon after index 0, line stays "0".
				if (path.indexOf(":") > 0) {
					String s[] = path.split("\\:");
					path = s[0];
					line = s[1];
				}
				// For example, "a.B$Inner" becomes "a.B".
				if (path.indexOf("$") > 0) {
					// Use the outer class name.
					path = path.substring(0, path.indexOf("$"));
				}
				BookmarkManager.getInstance().updateBookmark(path, line, comment, method);
			}
		}
	}

	public void setStack(ThreadStack stack, int selectedFrame, boolean force) {
		// This is a reference comparison: the same ThreadStack object only moves the selection,
		// and only when selectedFrame is below the current model size.
		if (force || threadStack != stack) {
			threadStack = stack;
			// Re-create list model
			replaceStack(stack, selectedFrame);
		} else if (selectedFrame < model.getSize()) {
			list.setSelectedIndex(selectedFrame);
			list.ensureIndexIsVisible(selectedFrame);
		}
	}

	/**
	 * Empties the list once the VM is gone.
	 */
	public void onDisconnected() {
		// force rebuilds the model even when the stack was already null, leaving an empty list.
		setStack(null, 0, true);
	}

	public ThreadStack getThreadStack() {
		return threadStack;
	}

	public int getSelectedIndex() {
		return list.getSelectedIndex();
	}

	final void showSelectedFrame() {
		int i = list.getSelectedIndex();
		// -1 means no row is selected, so no frame is shown.
		if (i != -1) {
			try {
				// The list index is used as the frame index, so the list order must match the
				// stack order.
				controller.showFrame(i);
			} catch (FrameAccessException ex) {
				// Frame is not accessible; ignore.
			}
		}
	}

	final void dropSelectedFrame() {
		int i = list.getSelectedIndex();
		if (i != -1) {
			try {
				if (false) {
					throw (FrameAccessException) null;
				}
				controller.dropFrame(i);
			} catch (FrameAccessException ex) {
				// Frame is not accessible; ignore.
			}
		}
	}

	/**
	 * Re-creates it's list model on selected StackFrame.
	 * 
	 * @param stack
	 *            Current ThreadStack.
	 * @param frameIndex
	 *            Selected frameIndex.
	 */
	private void replaceStack(ThreadStack stack, int frameIndex) {
		// interactive is passed as the model's backgroud flag, so interactive panels copy all
		// frames at this point.
		model = new StackFrameListModel(stack, interactive);
		list.setModel(model);
		list.setSelectedIndex(frameIndex);
		list.ensureIndexIsVisible(frameIndex);
	}
}
