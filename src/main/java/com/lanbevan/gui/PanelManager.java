/*
 * Keeps the registry of tool panels and places them in two tabbed panes: a main strip shared with
 * log and embedded panels, and a right-side strip that stays invisible until a tool is shown
 * there. Entries are keyed by path in entries and ordered by order. An entry's title holds its tab
 * key while shown and is null otherwise. Hidden paths are loaded from AppSettings.hideTools and
 * written back on each change; they decide startup visibility and where a newly shown tool is
 * inserted. The class also reports which log table is selected or focused.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.ClosableTabbedPane;
import com.lanbevan.gui.utils.MenuFontUtils;
import com.lanbevan.plugin.PluginTool;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class PanelManager {

    /**
     * Paths of tools that are hidden, persisted as a '|'-joined string.
     */
    HashSet<String> hiddenPanels;
    /**
     * One FileEntry per path; its title is the tab key while the entry is shown.
     */
    HashMap<String, FileEntry>  entries;
    /**
     * Paths in registration order; they drive menu order and, through visibleIndexBefore, tab
     * position.
     */
    ArrayList<String>       order;
    /**
     * Tab key to component, for tabs added through addTabKey, openEmbeddedTab or openLogPanelTab.
     */
    HashMap<String, Component>  components;
    final GUI              gui;
    
    public PanelManager(GUI gui){
        this.gui = gui;
        hiddenPanels = new HashSet<>();
        entries = new HashMap<>();
        order = new ArrayList<>();
        components = new HashMap<>();
        
        // The split controllers and the drop target take gui.mainTabs at construction and read it
        // through gui later, so the pane is created and assigned first.
        gui.mainTabs = new ClosableTabbedPane(
                AppSettings.toolPanelTopTab?JTabbedPane.TOP:JTabbedPane.BOTTOM,
                new ToolTabListener(this,gui), new MainTabMenuContributor(this, gui));
        gui.mainTabs.closeMenusEnabled = false;
        gui.mainTabs.setPreferredSize(new Dimension(1000,350));
        gui.mainTabs.setMinimumSize(new Dimension(1000,0));
        gui.mainTabs.setSplitController(new MainSplitController(this, gui.mainTabs, gui));

        // The right-side strip starts invisible. showEntry makes it visible for the first bottom
        // tool, and BottomTabListener hides it again.
        gui.bottomTabs = new ClosableTabbedPane(JTabbedPane.RIGHT,
                new BottomTabListener(this,gui), new BottomTabMenuContributor(this, gui));
        gui.bottomTabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        gui.bottomTabs.setVisible(false);
        gui.bottomTabs.setSplitController(new BottomSplitController(this, gui.bottomTabs, gui));
        
        // Drops on the main strip go to MainDropTarget, which acts only on the drop-target panel's
        // tab.
        DropTarget tableDropTarget = new DropTarget(gui.mainTabs, DnDConstants.ACTION_COPY_OR_MOVE, new MainDropTarget(this,gui));
        gui.mainTabs.setDropTarget(tableDropTarget);
        
        loadHidden();
    }
    
    public void notifySelectedTab(){
        // A null or empty selection key means there is no tab to notify.
        String key = gui.mainTabs.selectedKey();
        if(key == null || key.isEmpty()){
            return;
        }
        for(FileEntry e : entries.values()){
            if(e.title != null && e.title.equals(key) &&
                    e.component instanceof PluginTool){
                ((PluginTool) e.component).onShowTab();
            }
        }
    }
    
    private void loadHidden(){
        hiddenPanels.clear();
        // Splits on a literal pipe. The leading separator that saveHidden writes yields an empty
        // first token, which is added as well; "|A|B" gives the three tokens "", "A" and "B".
        String hide[] = AppSettings.hideTools.split("\\|");
        for(String h : hide){
            hiddenPanels.add(h);
        }
    }
    
    final void saveHidden(){
        // Writes every hidden path prefixed by '|', so {A, B} becomes "|A|B". The sequence follows
        // HashSet iteration order and may vary. The whole config is then saved.
        String hide = "";
        for(String l : hiddenPanels){
            hide += "|" + l;
        }
        AppSettings.hideTools = hide;
        AppSettings.saveConfig();
    }
    
    FileEntry createEntry(String name, String path, Component component, int idx, int defaultIndex) {
        // A repeated path replaces the map entry but is added to order again. idx must lie between
        // 0 and order.size(), or List.add throws.
        FileEntry r = new FileEntry();
        r.component = component;
        r.name = name;
        r.path = path;
        r.defaultIndex = defaultIndex;
        this.entries.put(path, r);
        if(idx >= 0)
            this.order.add(idx, path);
        else
            this.order.add(path);
        return r;
    }

    String addTabKey(String title, Icon icon, Component comp) {
        // Appends at the end of the main strip and records the key, so the component can be looked
        // up again.
        String key = gui.mainTabs.addIconTab(title, icon, comp);
        this.components.put(key, comp);
        return key;
    }
    
    public String addTab(String name, String path, Component component, int idx) {
        return addTabEntry(name, path, component, idx, GUI.MAIN_KIND, null);
    }

    public String addTabEntry(String name, String path, Component component, int idx, 
            int kind, ImageIcon icon){
        String key = null;
        // The entry is appended to order first, so visibleIndexBefore places it after earlier
        // visible tools of the same kind. A hidden path gets an entry but no tab, and the method
        // returns null.
        FileEntry fe = gui.panelManager.createEntry(name, path, component, -1, kind);
        if(icon != null){
            fe.icon = icon;
        }
        if(!hiddenPanels.contains(path)){
            key = showEntry(fe, -1, true);
        }
        // index is set after showing, so it only affects later insertTab calls, which compare
        // against it.
        fe.index = idx;
        return key;
    }
    
    public boolean isHiddenPanel(String key){
        return hiddenPanels.contains(key);
    }
    
    FileEntry findEntryFor(Component cmp){
        // Matches only entries whose title equals "tab" followed by the component's hash code; a
        // tab with any other key yields null.
        String key = "tab"+cmp.hashCode();
        for(FileEntry e : entries.values()){
            if(e.title != null && e.title.equals(key)){
                return e;
            }
        }
        return null;
    }
    
    public String insertTab(String name, String path, Component component, int idx, ImageIcon icon){
        String key = null;
        int i = 0, tcount = gui.mainTabs.getTabCount();
        // Walks the main strip from the left and stops at the first log or embedded panel, or at
        // the first tool whose entry index exceeds idx. With idx 3 and tools indexed 1, 2 and 5 it
        // stops at position 2; with idx -1 it passes every tool and stops at the first log panel
        // or the end.
        for(; i < tcount; ++i){
            Component cmp = gui.mainTabs.getComponentAt(i);
            FileEntry e = findEntryFor(cmp);
            if((idx < 0 || e == null || e.index <= idx) && !(cmp instanceof LogPanel || cmp instanceof EmbeddedPanel)){
                continue;
            }
            break;
        }
        // A hidden path is still registered at position i in order but gets no tab, so its title
        // stays null.
        if(!hiddenPanels.contains(path)){
            key = gui.mainTabs.insertIconTab(name, icon, component, i);
        }
        FileEntry fe = gui.panelManager.createEntry(name, path, component, i, GUI.MAIN_KIND);
        if(icon != null)
            fe.icon = icon;
        fe.title = key;
        return key;
    }
    
    public String openEmbeddedTab(LogCatStore model, String path, EmbeddedPanel pnl){
        int idx = -1;
        String ret = null;
        // Finds the first tab, log or embedded, bound to the same model by identity. The new panel
        // is inserted at that position, ahead of it; otherwise it is appended.
        for(int i = 0; i < gui.mainTabs.getTabCount(); ++i){
            Component lp = gui.mainTabs.getComponentAt(i);
            if(lp instanceof LogPanel){
                if(((LogPanel)lp).eventRegistry == model){
                    idx = i;
                    break;
                }
            }else if(lp instanceof EmbeddedPanel){
                if(((EmbeddedPanel)lp).model == model){
                    idx = i;
                    break;
                }
            }
        }
        if(idx < 0){
            ret = addTabKey(path, FileIcons.logcatIcon, pnl);
        }else{
            String key = gui.mainTabs.insertIconTab(path, FileIcons.logcatIcon, pnl, idx);
            components.put(key, pnl);
            ret = key;
        }
        return ret;
    }
    
    public String openLogPanelTab(LogCatStore registry, String key, LogPanel lp){
        int idx = -1;
        String ret = null;
        // Scans from the right, so the new panel goes just after the last tab on the same
        // registry: matches at 2 and 4 give insertion at 5. Without a match the panel is appended.
        for(int i = gui.mainTabs.getTabCount() - 1; i >= 0; i--){
            Component lp1 = gui.mainTabs.getComponentAt(i);
            if(lp1 instanceof LogPanel){
                if(((LogPanel)lp1).eventRegistry == registry){
                    idx = i + 1;
                    break;
                }
            }else if(lp1 instanceof EmbeddedPanel){
                if(((EmbeddedPanel)lp1).model == registry){
                    idx = i + 1;
                    break;
                }
            }
        }
        if(idx < 0){
            ret = addTabKey(key, null, lp);
        }else{
            String key2 = gui.mainTabs.insertIconTab(key, null, lp, idx);
            components.put(key2, lp);
            ret = key2;
        }
        return ret;
    }
    
    public String addTabBeforePanels(String title, Icon icon, Component comp) {
        // Inserts before the first log or embedded panel, or at the end when there is none. Unlike
        // addTabKey, it does not record the component.
        int i = 0, tcount = gui.mainTabs.getTabCount();
        for(; i < tcount; ++i){
            Component lp = gui.mainTabs.getComponentAt(i);
            if(lp instanceof LogPanel || lp instanceof EmbeddedPanel){
                break;
            }
        }
        return gui.mainTabs.insertIconTab(title, icon, comp, i);
    }

    private int visibleIndexBefore(String key, int tabs){
        // Counts the paths before key in order that are not hidden and share the given kind. For
        // order [A main, B bottom, C main hidden, D main], D gives 1. If key is absent, the whole
        // list is counted.
        int vis = 0;
        for(String path : order){
            if(key.equals(path))
                break;
            if(hiddenPanels.contains(path))
                continue;
            if(entries.get(path).defaultIndex != tabs)
                continue;
            ++vis;
        }
        return vis;
    }
    
    void populateMenu(JMenu viewMenu){
        // Rebuilds the menu from scratch with one check box per path in order, checked while the
        // entry has a tab. The action command carries the path to MenuToggleListener, and menuItem
        // is kept so BottomTabListener can uncheck it.
        viewMenu.removeAll();
        for(String path : order){
            FileEntry e = entries.get(path);
            JCheckBoxMenuItem jcm = new JCheckBoxMenuItem(e.name);
            jcm.setSelected(e.title!=null);
            jcm.setActionCommand(path);
            entries.get(path).menuItem = jcm;
            jcm.addActionListener(new MenuToggleListener(this, jcm));
            viewMenu.add(jcm);
        }
        viewMenu.addSeparator();
        JMenuItem jcm;
        jcm = new JMenuItem(GUI.getString("str_config_tool"));
        MenuFontUtils.makeBold(jcm);
        jcm.addActionListener(new ToolConfigListener(this));
        viewMenu.add(jcm);
    }
    
    public void applyLayout(ArrayList<FileEntry> newEntries, HashMap<FileEntry, Boolean> visibleMap){
        // Removes tools from right to left so the remaining indices stay valid; log and embedded
        // panels are kept.
        for (int i = gui.mainTabs.getTabCount()-1; i >= 0; i--) {
            Component cmp = gui.mainTabs.getComponentAt(i);
            if (!((cmp instanceof LogPanel) || (cmp instanceof EmbeddedPanel))) {
                gui.mainTabs.removeTabAt(i);
            }
        }
        gui.bottomTabs.removeAll();
        
        hiddenPanels.clear();
        int idx = 0;
        for (FileEntry fe : newEntries) {
            String key = fe.name;
            // The map value is unboxed, so every entry in newEntries needs a mapping or this
            // throws NullPointerException.
            boolean visible = visibleMap.get(fe);
            if (visible) {
                if (key.equals("Thread_Stack"))
                    gui.threadStackView.reset();
                // idx counts the main tools placed so far, so visible main tools take positions 0,
                // 1, 2 ahead of the kept log panels. Bottom tools are appended and do not advance
                // it.
                showEntry(fe, idx, false);
                if (fe.defaultIndex == GUI.MAIN_KIND)
                    ++idx;
            } else {
                fe.title = null;
                hiddenPanels.add(fe.path);
            }
        }
        saveHidden();
        GUI.instance.panelManager.isHiddenPanel(GUI.logWindow.path);
    }
    
    public void toggleEntry(String key){
        // Shows a hidden entry at its computed position and selects it. An entry already shown is
        // only selected in the main strip by its key.
        FileEntry e = entries.get(key);
        if(e.title == null){
            hiddenPanels.remove(e.path);
            // The thread stack view is reset before its tab is shown again.
            if(key.equals("Thread_Stack"))
                gui.threadStackView.reset();
            showEntry(e, -1, true);
            saveHidden();
        }else{
            gui.mainTabs.selectTabByKey(e.title);
        }
    }
    
    
    public void toggleEntryAt(String key, int toolIndex){
        // Same as toggleEntry but with a position from the caller; a negative toolIndex falls back
        // to visibleIndexBefore inside showEntry.
        FileEntry e = entries.get(key);
        if(e.title == null){
            hiddenPanels.remove(e.path);
            if(key.equals("Thread_Stack"))
                gui.threadStackView.reset();
            showEntry(e, toolIndex, true);
            saveHidden();
        }else{
            gui.mainTabs.selectTabByKey(e.title);
        }
    }
    
    String showEntry(final FileEntry e, int idx, boolean select){
        String key = null;
        // A negative idx is replaced by the count of visible same-kind entries that come before
        // this one in order.
        if(idx < 0){
            idx = visibleIndexBefore(e.path, e.defaultIndex);
        }
        if(e.defaultIndex == GUI.MAIN_KIND){
            if(idx < 0){
                return addTabBeforePanels(e.name, e.icon, e.component);
            }
            key = gui.mainTabs.insertIconTab(e.name, e.icon, e.component, idx);
            if(select)
                gui.mainTabs.setSelectedIndex(idx);
            // A height below 1 means the strip is collapsed in its split pane, so the divider
            // returns to its last location and the new tab becomes visible.
            if(gui.mainTabs.getHeight() < 1){
                JSplitPane mainTabs = (JSplitPane) gui.mainTabs.getParent();
                mainTabs.setDividerLocation(mainTabs.getLastDividerLocation());
            }
        }else{
            // Right-side tabs get no text title, only a tooltip, plus a custom tab component built
            // from the name and icon at the new last index.
            key = gui.bottomTabs.addIconTabWithTip(null, e.icon, e.component, e.name);
            gui.bottomTabs.setTabComponentAt(gui.bottomTabs.getTabCount() - 1, 
                    gui.createTabComponent(e.name, e.icon));
            // For the first bottom tool the strip is shown and the main split is set to 90 percent
            // with resize weight 0.9, so its left or top component takes most of any extra space.
            if(!gui.bottomTabs.isVisible()){
                gui.bottomTabs.setVisible(true);
                gui.bottomTabs.setSize(200, 200);
                GUI.mainSplit.setDividerLocation(0.9f);
                GUI.mainSplit.setResizeWeight(0.9);
                GUI.mainSplit.updateUI();
            }
            // A width below 1 means the bottom split is collapsed; restoring the last divider
            // location reopens it.
            if(gui.bottomTabs.getWidth() < 1){
                JSplitPane bottomPanel = (JSplitPane) gui.bottomTabs.getParent();
                bottomPanel.setDividerLocation(bottomPanel.getLastDividerLocation());
            }
        }
        // title holds the tab key, which the tab listeners, the menu toggle and the toggle methods
        // compare against.
        e.title = key;
        return key;
    }

    public boolean isThreadStackEnabled(){
        return !hiddenPanels.contains("Thread_Stack");
    }
    
    /**
     * Returns true when a LogPanel for viewId is already open. Otherwise, any existing view's
     * owner is disposed and false is returned. The cast requires every LogPanel's tab to be a
     * LogView.
     */
    public boolean focusExistingView(LogCatStore model, String viewId) {
        for (int i = 0; i < gui.mainTabs.getTabCount(); i++) {
            Component cmp = gui.mainTabs.getComponentAt(i);
            // The matching panel gets release(true) before true is returned.
            if (cmp instanceof LogPanel && ((LogPanel) cmp).tab.viewId.equals(viewId)) {
                ((LogPanel) cmp).release(true);
                return true;
            }
        }
        // Reached only when no open LogPanel matched. A missing view, or one without an owner,
        // leaves nothing to dispose.
        LogView fv = model.getView(viewId);
        if (fv != null && fv.getOwner() != null)
            fv.getOwner().dispose();
        return false;
    }
    
    public boolean hasFocusedLogView(){
        // The active embedded panel is checked first, so it wins even when another tab is selected
        // in the main strip.
        EmbeddedPanel pnl = GUI.activeEmbeddedPanel;
        if(pnl != null && pnl.hasFocusInTable()){
            return true;
        }
        Component tab = GUI.instance.mainTabs.getSelectedComponent();
        if(tab != null){
            if(tab instanceof EmbeddedPanel){
                if(((EmbeddedPanel)tab).hasFocusInTable())
                    return true;
            }else if(tab instanceof LogPanel){
                // For a LogPanel the answer is its editor focus; other tab types report false.
                return ((LogPanel) tab).hasEditorFocus();
            }
        }
        return false;
    }

    public LogCatWindow focusedTable(){
        // Same lookup order as hasFocusedLogView, but it returns the table, or null when nothing
        // is focused.
        LogCatWindow table = null;
        EmbeddedPanel pnl = GUI.activeEmbeddedPanel;
        if(pnl != null && pnl.hasFocusInTable()){
            return pnl.table;
        }
        Component tab = GUI.instance.mainTabs.getSelectedComponent();
        if(tab != null){
            if(tab instanceof EmbeddedPanel){
                EmbeddedPanel pnl2 = (EmbeddedPanel) tab;
                if(pnl2.hasFocusInTable())
                    table = ((EmbeddedPanel) tab).table;
            }else if(tab instanceof LogPanel){
                if(((LogPanel) tab).hasEditorFocus())
                    table = ((LogPanel) tab).logView;
            }
        }
        return table;
    }
    
    public LogCatWindow selectedTable(){
        LogCatWindow table = null;
        // Ignores focus and returns the table of the selected main tab, or null when that tab is
        // not a log or embedded panel.
        Component tab = GUI.instance.mainTabs.getSelectedComponent();
        if(tab != null){
            if(tab instanceof EmbeddedPanel){
                table = ((EmbeddedPanel) tab).table;
            }else if(tab instanceof LogPanel){
                table = ((LogPanel) tab).logView;
            }
        }
        return table;
    }
}
