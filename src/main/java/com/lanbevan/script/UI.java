/*
 * Exposes GUI operations to scripts: bringing windows to front, creating browser panels, code
 * editors and tool frames, reading theme and locale, selection dialogs, toasts and keyword
 * highlighting for lists, tables and trees. bringToFront and editUML post their work to the Swing
 * event thread with invokeLater and return before it runs; the other methods run on the caller's
 * thread.
 */
package com.lanbevan.script;

import com.lanbevan.gui.UmlEditor;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.LookAndFeelManager;
import com.lanbevan.gui.textarea.GroovyCodeEditor;
import com.lanbevan.gui.ui.BrowserPanel;
import com.lanbevan.gui.ui.CommandToolFrame;
import com.lanbevan.gui.ui.HighlightListCellRenderer;
import com.lanbevan.gui.ui.HighlightTableCellRenderer;
import com.lanbevan.gui.ui.HighlightTreeCellRenderer;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.KeyWordProvider;
import com.lanbevan.gui.ui.MessageOverlay;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.ui.SelectionDialog;
import com.lanbevan.gui.ui.SelectionState;
import com.lanbevan.gui.ui.WebViewListener;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javafx.scene.web.WebEngine;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

class UI {
	/**
	 * Dialogs hidden by hideModellessDialog and waiting to be shown again; null outside a
	 * hide/show pair.
	 */
	ArrayList<JDialog> mVisibleSubDialogList;
	/**
	 * Supplies the default parent window for selectList.
	 */
	final GroovyBinderImpl binder;

	UI (GroovyBinderImpl impl) {
		this.binder = impl;
		mVisibleSubDialogList = null;
	}

	public void showMainUI() {
		GUI.bringToFront();
	}
	
	public JFrame getMainUI() {
		return GUI.instance;
	}

	public void bringToFront(final JFrame frame) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				GUI.bringToFront(frame);
			}
		});
	}

	/**
	 * Adapts a ScriptBrowserEvent to WebViewListener, forwarding each of the four callbacks
	 * unchanged and passing back the navigation result.
	 */
	public BrowserPanel createBrowserPanel(final ScriptBrowserEvent browserEvent) {
		return new BrowserPanel(new WebViewListener() {
			@Override
			public void onFrameInit(JFrame frame) {
				browserEvent.onFrameInit(frame);
			}

			@Override
			public boolean onNavigation(URL url) {
				return browserEvent.onNavigation(url);
			}
			
			@Override
			public void onInit(WebEngine engine) {
				browserEvent.onInit(engine);
			}
			
			@Override
			public void onPageLoaded(WebEngine engine) {
				browserEvent.onPageLoaded(engine);
			}
		});
	}

	public GroovyCodeEditor createCodeEditor(String projectPath) {
		return new GroovyCodeEditor(projectPath);
	}

	public CommandToolFrame createCommandToolFrame(String tooName) {
		return CommandToolFrame.createFrame(tooName);
	}

	public boolean isHiddenTool(String toolName) {
		return GUI.instance.panelManager.isHiddenPanel(toolName);
	}

	public void editUML(final String strFilePath, final String strFileContent) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				UmlEditor.openEditorForContent(strFilePath, strFileContent);
			}
		});
	}

	public boolean isDarkTheme() {
		return LookAndFeelManager.darkTheme;
	}

	public boolean isDecorateSkin() {
		return LookAndFeelManager.decorated;
	}

	/**
	 * Hides every visible JDialog returned by Dialog.getWindows and records it. A second call
	 * before showModellessDialog appends to the same list.
	 */
	public void hideModellessDialog() {
		if( mVisibleSubDialogList == null ) {
			mVisibleSubDialogList = new ArrayList<>();
		}

		Window[] windows = Dialog.getWindows();
		for(Window window : windows) {
			if(window instanceof JDialog && window.isVisible()) {
				window.setVisible(false);
				mVisibleSubDialogList.add((JDialog) window);
			}
		}
	}

	/**
	 * Must follow hideModellessDialog, since the list is null otherwise; it shows the recorded
	 * dialogs again and then resets the list to null.
	 */
	public void showModellessDialog() {
		for(JDialog window : mVisibleSubDialogList) {
			window.setVisible(true);
		}
		mVisibleSubDialogList = null;
	}

	public void showToast(Component comp, String toast, int layoutGravity, boolean isPartion) {
		MessageOverlay.showMessageFor(comp, toast, layoutGravity, isPartion, null);
	}

	public void closeToast(Component comp) {
		// Null text with gravity -1 on the same call closes the toast.
		MessageOverlay.showMessageFor(comp, null, -1, false, null);
	}

	public void setDefaultQTraceInstance() {
		GUI.setDefaultInstance();
	}

	public Locale getLocale() {
		return GUI.locale;
	}
	
	public String getString(String name) {
		return com.lanbevan.gui.GUI.getString(name);
	}

	public ArrayList<Object> selectList(String title, ArrayList<Object> data) {
		return selectList(title, data, null, null);
	}

	/**
	 * Opens the dialog with the search box focused, the items unsorted, an empty filter and
	 * selectValue preselected; a null theParent falls back to the binder's current window.
	 */
	public ArrayList<Object> selectList(String title, ArrayList<Object> data, String selectValue, Window theParent) {
  		ItemListModel anItemListModel = new ItemListModel(data);
  		HashMap<String, Object> propertie = new HashMap<>();
  		propertie.put(SearchDialog.KEY_FOCUS_SEARCH, true);
  		propertie.put(SearchDialog.KEY_SORT, false);
  		propertie.put(SearchDialog.KEY_TITLE, title);
  		propertie.put(SearchDialog.KEY_INITIAL_TEXT, "");
  		propertie.put(SearchDialog.KEY_FOCUS_LIST_LATER, true);
  		propertie.put(SearchDialog.KEY_SELECT_VALUE, selectValue);

		ArrayList<Object> result = SearchDialog.showMultiDialogIn(anItemListModel, propertie, theParent != null ? theParent : binder.getCurrentWindow());
		return result;
	}

	/**
	 * Returns null when showSelection gives no state or reports no modification; otherwise returns
	 * the map of each item to its checked flag.
	 */
	public HashMap<Object, Boolean> selectCheckList(String title, ArrayList<Object> data, ArrayList<Object> selectData, Window theParent) {
  		SelectionState state = SelectionDialog.showSelection(data, selectData, theParent, title, null);
  		if (state == null || !state.modified) {
  		  	return null;
  		}
  		return state.selection;
	}

	public void highlightList(JList<?> list, final ArrayList<String> arrKeys) {
		list.setCellRenderer(new HighlightListCellRenderer(new KeyWordProvider() {
			@Override
			public ArrayList<String> getKeyWord() {
				return arrKeys;
			}
		}));
	}

	public void highlightTable(JTable table, final ArrayList<String> keywords) {
		TableCellRenderer rawRenderer = table.getDefaultRenderer(Object.class);
		
		HighlightTableCellRenderer renderer = null;
		// Reuses an installed highlight renderer so repeated calls only replace the keywords;
		// otherwise a new renderer becomes the table's default for Object columns.
		if (rawRenderer != null && rawRenderer instanceof HighlightTableCellRenderer) {
			renderer = (HighlightTableCellRenderer) rawRenderer;
		}
		else {
			renderer = new HighlightTableCellRenderer();
			table.setDefaultRenderer(Object.class, renderer);
		}
		renderer.setKeywords(keywords);
	}
	
	public void highlightTree(JTree tree, final ArrayList<String> keywords) {
		TreeCellRenderer rawRenderer = tree.getCellRenderer();
		
		HighlightTreeCellRenderer renderer = null;
		if (rawRenderer != null && rawRenderer instanceof HighlightTreeCellRenderer) {
			renderer = (HighlightTreeCellRenderer) rawRenderer;
		}
		else {
			renderer = new HighlightTreeCellRenderer();
			tree.setCellRenderer(renderer);
		}
		// Null keywords clear highlighting by setting empty text, and the renderer stays
		// installed.
		if(keywords == null) {
			renderer.setHighlightText("");
			return;
		}
		renderer.setHighlightTerms(keywords);
	}

	public void setupTableToolTipManager(JTable table) {
		GUI.setupToolTipManager(table);
	}
}
