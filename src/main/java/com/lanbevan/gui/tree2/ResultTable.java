/*
 * Single-column JTable that shows search-result nodes from a SearchResultTableModel and supports a
 * type-ahead search hint. loadModel or loadNode builds the model, and must run before the
 * selection, menu and hint methods, because they read the model's entries or rows.
 * TableMouseAdapter and TableKeyHandler call back into activateSelected, showContextMenu, editCell
 * and findNextHint, and each context-menu entry is a small listener class that calls back into
 * this table. Typed characters collect in typedText and appear in a tooltip popup; hideTimer,
 * restarted each time the tip is shown, runs ResetSearchListener after six seconds. setHintPanel
 * must be called before typing, because clearHint and the key handler use hintPanel directly.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.SearchResult;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

public class ResultTable extends JTable{

    /**
     * Set by loadModel; while it is null, the recording and remote checks count as off.
     */
    TraceConfig config = null;
    /**
     * Replaced by each loadModel or loadNode call; the selection helpers read its entries list
     * directly.
     */
    SearchResultTableModel model = null;
    /**
     * Tree panel that receives the hint key, node selections and file export.
     */
    TraceTree hintPanel = null;
    public String caption = null;
    
    /**
     * Receives a SearchResult event from fireRowEvent; may be null, in which case no event is
     * sent.
     */
    public ActionListener selectionListener = null;
    /**
     * When true, fireRowEvent activates rows and the context menu offers the local-open entries.
     */
    boolean showLocalFiles = false;
    
    /**
     * Optional provider whose items go at the top of every context menu.
     */
    PopupMenuProvider menuBuilder = null;
    
    /**
     * Type-ahead text built by TableKeyHandler; an empty string means no hint is active.
     */
    String typedText = "";
    /**
     * Non-null only while a hint tip is shown; TableKeyHandler checks it to decide whether Up and
     * Down step between matches.
     */
    JToolTip tooltip = null;
    Popup tipPopup = null;
    
    TraceNode hintRow = null;
    
    /**
     * One-shot timer that is nulled whenever restartHideTimer or clearHint stops it.
     */
    Timer hideTimer = null;
    
    
    
	/**
	 * Hides the header, installs the line renderer and wires the mouse and key handlers; no model
	 * is set until loadModel or loadNode.
	 */
	public ResultTable(ActionListener listener, boolean showLocalFiles){
		super();
	    this.getTableHeader().setVisible(false);
	    this.setShowGrid(true);
	    
	    selectionListener = listener;
	    this.setDefaultRenderer(Object.class, new SourceLineRenderer());
	    this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    this.showLocalFiles = showLocalFiles;
	    addMouseListener(new TableMouseAdapter(this));
		
		addKeyListener(new TableKeyHandler(this));
	}



	/**
	 * Rows whose lineText is null do nothing: there is no activation and no listener event.
	 */
	void fireRowEvent(TraceNode node){
		// remote follows the config's recording mode, and is false when there is no config.
		boolean remote = config != null && config.isRecordingEnabled();
		// activateSelected calls this only for type-1 rows, and the cast assumes those are
		// SourceLineNodes.
		SourceLineNode lineNode = (SourceLineNode)node;
		if(lineNode.lineText == null)
			return;
		
		if(showLocalFiles){
			// A failed non-remote activation is tried once more with the same flag; a failed
			// remote activation is not retried.
			if(!node.activate(remote)){
				if(!remote)
					node.activate(remote);
			}
		}
		
		// The listener gets a SearchResult as the event source: name is the node path, value is
		// the file path, type is the line number, and the command is "ok".
		if(selectionListener != null){
			SearchResult sr = new SearchResult();
			sr.name = ((SourceLineNode)node).getPath();
			sr.value = node.getFilePath();
			sr.type = ((SourceLineNode)node).lineNumber;
		    selectionListener.actionPerformed(new ActionEvent(sr,0,"ok"));
		}
	}

	/**
	 * Works on the lead row: type 1 fires a row event, type 2 is expanded in place, and any other
	 * type is selected in the hint panel.
	 */
	void activateSelected(){
		int row = getSelectionModel().getLeadSelectionIndex();
            
        TraceNode node = (TraceNode)this.getModel().getValueAt(row, 0);
        if(node.type == 1){
            this.fireRowEvent(node);
        }
        else if(node.type == 2){
            // replace this row with the siblings that follow the row above it
            TraceNode pnode = (TraceNode)this.getModel().getValueAt(this.getSelectedRow()-1, 0);
            // Every sibling after pnode in its parent's child list becomes a replacement row; for
            // children [a, b, c, d] with pnode b, childs is [c, d], and the type-2 row is replaced
            // by c and d.
            ArrayList<TraceNode> children = ((SearchTreeNode)pnode.parent()).childs();
            boolean gotIt = false;
            ArrayList<TraceNode> childs = new ArrayList<TraceNode>();
            for(int i=0;i<children.size();i++){
                if(!gotIt){
                    if(children.get(i) == pnode)
                        gotIt = true;
                }
                else
                    childs.add(children.get(i));
            }
            
            this.model.removeRow(this.getSelectedRow());
            this.model.insertRows(row, childs);
            
            // Selects the first inserted row once the current event has been processed.
            SwingUtilities.invokeLater(new SelectRowTask(this, row));
        }
        else{
            if(this.hintPanel != null)
                this.hintPanel.selectNode(node);
        }
	}




	public void setMenuBuilder(PopupMenuProvider builder){
		this.menuBuilder = builder;
	}

	/**
	 * Builds a new popup on each call: provider items first, then row-specific actions when the
	 * lead row is a data point, then export, locate, bookmark and update-info entries.
	 */
	final void showContextMenu(Component source, int x, int y){
		JPopupMenu popup = new JPopupMenu();
		if(this.menuBuilder != null)
			this.menuBuilder.fillPopupMenu(popup);
		
		// datapoint is false for node types other than 0 and 1, and for type-1 rows that have no
		// line text.
		boolean datapoint = true;
		int row = getSelectionModel().getLeadSelectionIndex();
		TraceNode nodeItem = (TraceNode)model.getValueAt(row, 0);
		if(nodeItem.type != 1 && nodeItem.type != 0)
			datapoint = false;
		else if(nodeItem.type == 1 && ((SourceLineNode)nodeItem).lineText == null)
			datapoint = false;

		if(datapoint){
			// Remote configs get edit, open-local/open-remote and browse entries; other configs
			// get only open-local and open-folder.
			if(this.config != null && this.config.isRemote()){
				popup.addSeparator();
				JMenuItem item = new JMenuItem(GUI.getString("str_edit_result"));
				item.addActionListener(new EditCellListener(this));
				popup.add(item);
				
				if(this.showLocalFiles){
					item = new JMenuItem(GUI.getString("menu_title_open_local_file"));
					item.addActionListener(new OpenLocalFileListener(this));
					popup.add(item);
					
					item = new JMenuItem(GUI.getString("menu_title_open_remote_file"));
					item.addActionListener(new OpenRemoteFileListener(this));
					popup.add(item);
				}
				
				item = new JMenuItem(GUI.getString("menu_browser_remote_file"));
				item.addActionListener(new BrowseRemoteListener(this));
				popup.add(item);
			}
			else{
				JMenuItem item = null;
                
				if(this.showLocalFiles){
                    item = new JMenuItem(GUI.getString("menu_title_open_local_file"));
                    // This entry is bound to the node under the lead row now, rather than reading
                    // the selection again when it is clicked.
                    item.addActionListener(new NodeActionListener(this, nodeItem));
                    popup.add(item);
				}

				item = new JMenuItem(GUI.getString("menu_open_folder"));
				item.addActionListener(new ReloadActionListener(this));
				popup.add(item);
                
			}
		}
		
		
		JMenuItem item = null;
		
		item = new JMenuItem(GUI.getString("menu_title_export_files"));
		item.addActionListener(new ExportFilesListener(this));
		popup.add(item);
		
		popup.addSeparator();

		
		item = new JMenuItem(GUI.getString("menu_title_locate_current_class"));
		item.addActionListener(new LocateClassListener(this));
		popup.add(item);
		

		
		popup.addSeparator();

		
		if(datapoint){
			item = new JMenuItem(GUI.getString("menut_title_set_bookmark"));
			item.addActionListener(new BookmarkListener(this));
			popup.add(item);
		}
		
		item = new JMenuItem(GUI.getString("menu_title_update_method_info"));
		item.addActionListener(new UpdateMethodInfoListener(this));
		popup.add(item);

		popup.show(source, x + popup.getWidth() / 2, y + popup.getHeight() / 2);
	}
	


	
	/**
	 * The model is made editable only around editCellAt and is locked again at the end, so cells
	 * are editable only through this call.
	 */
	final void editCell(){
		int l = getSelectionModel().getLeadSelectionIndex();
		int c = getSelectedColumn();
		model.setEditable(true);
		if(this.editCellAt(l, c)){
			Component cmp = this.getEditorComponent();
			if(cmp instanceof JTextComponent){
				JTextComponent jtc = (JTextComponent)cmp;
				TraceNode item = (TraceNode)model.getValueAt(l, c);
				// Editor text is the node text with HTML tags removed; for search-tree nodes, " ("
				// + path + ")" is appended.
				String text = TextUtils.stripHtmlTags(item.getText());
				if(item instanceof SearchTreeNode){
					text += " (" + ((SearchTreeNode)item).getPath() + ")";
				}
				jtc.setText(text);
			}
			cmp.requestFocusInWindow();
		}
		model.setEditable(false);
	}
	
	
	/**
	 * Does nothing when no row is selected or when the selected row's type is not 1.
	 */
	void setRowFlag(boolean remote){
		int row = this.getSelectedRow();
		if(row < 0)
			return;
		
		TraceNode item = (TraceNode)this.getModel().getValueAt(row, 0);
		if(item.type != 1)
			return;
		item.activate(remote);
	}


	/**
	 * Opens the selected node's file path; rows without a path are ignored.
	 */
	final void openSelected(){
		int row = this.getSelectedRow();
		if(row < 0)
			return;

		TraceNode item = (TraceNode)this.getModel().getValueAt(row, 0);
		String path = item.getFilePath();
		if(path == null)
			return;
		
		Window win = WindowUtils.findWindow(this);
		// A separate frame that is not the main GUI window is minimised first, by adding ICONIFIED
		// to its state bits.
		if(win != GUI.instance){
			if(win instanceof JFrame){
				JFrame fr = (JFrame)win;
				fr.setExtendedState(fr.getExtendedState() | Frame.ICONIFIED);
			}
		}
		// a scheme prefix (not a drive letter) means the path is opened in the browser
		if(path.indexOf(":") > 1){
			Desktop desktop = Desktop.getDesktop();
			// Failures are only printed to the error stream; no message is shown in the UI.
			try {
				desktop.browse(new URI(path));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		else{
			GUI.openPath(path);
		}
	}

	
	
    /**
     * Prompts for a comment that starts as "find " plus the keyword and attaches it to every
     * selected type-1 row; a null dialog result becomes an empty comment, which is still added.
     */
    public void addBookmark(String keyword, Window parent){
        String comm = "find " + keyword;
        comm = OptionDialogs.showInputDialog(parent, GUI.getString("menut_title_set_bookmark"), GUI.getString("str_msg_input_comment_for_bookmark"), comm);
        if(comm == null)
            comm = "";
        
        boolean remote = this.config != null && this.config.isRecordingEnabled();
        int[] rows = this.getSelectedRows();
        for(int r : rows){
            TraceNode item = (TraceNode)this.getModel().getValueAt(r, 0);
            if(item.type == 1)
                item.addComment(comm, remote);
        }
    }
    
    /**
     * Refreshes the selected row only if its type is 1, but repaints the table through updateUI
     * whenever a row is selected.
     */
    public void refreshSelected(){
        int row = this.getSelectedRow();
        if(row < 0)
            return;
        
        TraceNode node = (TraceNode)this.getModel().getValueAt(row, 0);
        if(node.type == 1)
            node.refresh();
        this.updateUI();
    }

	public void setHintPanel(TraceTree tree){
		this.hintPanel = tree;
		// Repaints this table whenever the panel's tip window is toggled.
		this.hintPanel.addTipWindowListener(new TipToggleListener(this));
	}
	
	/**
	 * Stores the config and builds a fresh model from the tree root; compact-path trees end up
	 * with no rows, and file-mode trees with only the search-fail placeholder.
	 */
	public void loadModel(SearchTree tree, TraceConfig config){
		this.config = config;
		model = new SearchResultTableModel();
		model.refresh(tree.getRoot());
		if(tree.useCompactPath)
			model.entries.clear();
		else if(tree.fileMode){
			model.entries.clear();
			model.entries.add(SearchTree.SEARCH_FAIL_ITEM);
		}
		this.setModel(model);
		
		TableColumn column = this.getColumnModel().getColumn(0);
		column.setResizable(true);
		// With auto-resize off, a preferred width equal to the screen width keeps long lines from
		// being squeezed into the view's width.
		column.setPreferredWidth(SystemUtils.getScreenSize2().width);
	}
	
	/**
	 * Like loadModel but for a single subtree: it keeps the current config and skips the
	 * compact-path and file-mode rules.
	 */
	public void loadNode(SearchTreeNode node){
		model = new SearchResultTableModel();
		model.refresh(node);
		this.setModel(model);
		TableColumn column = this.getColumnModel().getColumn(0);
		column.setResizable(true);
		column.setPreferredWidth(SystemUtils.getScreenSize2().width);
	}

	/**
	 * With multi set, selects from the node's row up to the row before the next EMPTY_ITEM or the
	 * end of the list; for entries [n, x, y, EMPTY, z] with node n, rows 0 to 2 are selected. A
	 * node not in the model is ignored in both modes.
	 */
	public void selectNode(SearchTreeNode node, boolean multi){
		int index = model.entries.indexOf(node);
		if(multi){
			int begin = index;
			if(begin < 0)
				return;
			for(;index<model.entries.size();index++){
				if(model.entries.get(index) == SearchTree.EMPTY_ITEM)
					break;
			}
			
			this.selectRange(begin, index - 1);
		}
		else{
			if(index >= 0) changeSelectionScrolled(index, 0, false, false);
		}
	}
	
    
    /**
     * Each changeSelectionScrolled call replaces the previous selection, so the last matched
     * type-0 row is the one that ends up selected and scrolled to.
     */
    void selectMarkedRows(){
        ArrayList<TraceNode> items = this.model.entries;
        for(int r=0;r<items.size();r++){
        	if(items.get(r).type != 0)
        		continue;
        	if(((SearchTreeNode)items.get(r)).matched){
        		this.changeSelectionScrolled(r, 0, false, false);
        	}
        }
    }

    
    public void changeSelectionScrolled(int rowIndex, int columnIndex, boolean toggle, boolean extend){
        super.changeSelection(rowIndex, columnIndex, toggle, extend);
        // Scrolling is queued on the event thread, so it runs after the selection change has been
        // processed.
        SwingUtilities.invokeLater(new ScrollToRowTask(this, rowIndex));
    }
    
    public void selectRange(int from, int to){
        this.clearSelection();
        this.addRowSelectionInterval(from, to);
        
        // Scrolls to the first row of the range once the current event has been processed.
        SwingUtilities.invokeLater(new ScrollToRowLaterTask(this, from));
    }
    
    
    
	/**
	 * Looks for the first row whose label contains all parsed terms, starting after the selection,
	 * or before it when rerver is true; the search does not wrap, and the selection stays the same
	 * when no row matches.
	 */
	public void findNextHint(String findtxt, boolean rerver){
		ArrayHolder terms = TextUtils.parseSearchTerms(findtxt);

		int sn = this.getSelectedRow();
		// With no selection the search starts from row 0, so a forward search begins at row 1 and
		// a backward search checks no rows.
		if(sn < 0)
			sn = 0;
		ArrayList<TraceNode> src = ((SearchResultTableModel)this.getModel()).entries;
		boolean found = false;
		if(rerver){
			for(int i=sn-1;i>=0;i--){
				if(TextUtils.containsAllTerms(src.get(i).getLabel(), terms)){
					sn = i;
					found = true;
					break;
				}
			}
		}
		else{
			for(int i=sn+1;i<src.size();i++){
				if(TextUtils.containsAllTerms(src.get(i).getLabel(), terms)){
					sn = i;
					found = true;
					break;
				}
			}
		}
				
		if(found)
			changeSelectionScrolled(sn, 0, false, false);
	}
	
	
	public boolean isTimerRunning(){
		return hideTimer != null;
	}
	
	
	/**
	 * An empty typedText only clears the hint; otherwise the old tip is replaced by a new tooltip
	 * at the top-left of the visible area.
	 */
	void showHintTip(){
		int l = this.typedText.length();
		if(l <= 0){
			this.clearHint();
			return;
		}

		this.clearHint();
		
		// Must come after clearHint, because clearHint also stops and drops the timer.
		this.restartHideTimer();
		
		Point ptTree = this.getLocationOnScreen();
		
		
		
		// The table's screen origin moves up as it scrolls, so adding the visible-rect offset
		// gives the viewport's top-left on screen; for example, a table at screen y -350 with
		// visible y 400 gives y 50.
		Point ptWindow = new Point((int)(ptTree.getX() + this.getVisibleRect().getX()), (int)(ptTree.getY() + this.getVisibleRect().getY()));
		this.tooltip = this.createToolTip();
		
		this.tooltip.setTipText(typedText);
		
		this.tipPopup = PopupFactory.getSharedInstance().getPopup(this, this.tooltip, ptWindow.x, ptWindow.y);
		this.tipPopup.show();
		
		// Clicks on the tip are handled by TipMouseListener.
		tooltip.addMouseListener(new TipMouseListener(this));
		
	}


	/**
	 * Swaps any pending timer for a new one-shot 6000 ms timer that calls ResetSearchListener, so
	 * each tip shown extends the hint by six seconds.
	 */
	void restartHideTimer(){
		if(this.hideTimer != null){
			hideTimer.stop();
			this.hideTimer = null;
		}
		
		this.hideTimer = new Timer(6000, new ResetSearchListener(this));
		hideTimer.setRepeats(false);
		hideTimer.start();
	}
	
	/**
	 * Stops the timer, clears the hint key on hintPanel and repaints, then hides the tip popup if
	 * one is shown; hintPanel must already be set through setHintPanel.
	 */
	void clearHint(){
		if(this.hideTimer != null){
			hideTimer.stop();
			hideTimer = null;
		}
		
		hintRow = null;
        this.hintPanel.setHintKey("");
        this.updateUI();

		if(tipPopup != null){
			tipPopup.hide();
			this.tooltip = null;
			tipPopup = null;
		}
	}

    
}
