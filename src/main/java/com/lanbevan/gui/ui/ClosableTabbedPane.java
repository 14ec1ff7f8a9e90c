/*
 * Extends JTabbedPane so that each tab has a string key, closable tabs carry a CloseIcon, and a
 * right-click menu offers close, pick and split actions. A key is "tab" plus the tab component's
 * hashCode, and tabKeys holds those keys in tab order. Index lookups and key lookups therefore
 * both rely on every add, insert and remove updating tabKeys and the tabs together. The
 * three-argument constructor attaches a TabChangeListener, which uses selectedKey as the last key
 * it reported and stays silent while suppressEvents is set. The menu items are small adapter and
 * action classes that call back into removeTabAt, closeTab, pickTab and chooseTabs.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.LookAndFeelManager;
import com.lanbevan.gui.utils.SystemUtils;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ClosableTabbedPane extends JTabbedPane implements MouseListener {
  /**
   * Gets removal, selection and deselection callbacks; the no-argument constructor leaves it null.
   */
  TabEventListener listener = null;

  /**
   * Last key reported as selected by TabChangeListener; starting at "" means no selection change
   * is reported while the pane has no selection.
   */
  String selectedKey = "";

  private double dividerRatio = 0.3;

  private HashMap<String, Component> componentsByKey = new HashMap<String, Component>();

  /**
   * Parallel to the tab indexes: entry i is the key of tab i. With a component whose hashCode is
   * 12345, for example, the entry is "tab12345".
   */
  private ArrayList<String> tabKeys = new ArrayList<String>();

  /**
   * Set by the constructor; it adds items to the right-click menu together with the clicked tab's
   * component.
   */
  TabMenuContributor menuContributor = null;

  public TabMenuContributor extraMenuContributor = null;

  /**
   * Told when the right-click menu is shown and, through TabPopupCloseListener, when it is hidden.
   */
  public TabPopupCallback popupCallback = null;

  /**
   * Receives the selected index on each selection change and handles the minimize and split
   * commands.
   */
  SplitPaneController splitController = null;

  public int lastSelectedIndex = -1;

  /**
   * Selected index when the mouse went down, compared at release so that a click which changed the
   * selection does not also close a tab.
   */
  int pressedIndex = -1;

  /**
   * While true, TabChangeListener ignores change events; closeAllTabs sets it around its removals.
   */
  boolean suppressEvents = false;

  boolean dirty = false;

  /**
   * When false, the right-click menu offers only the single Close item plus the tab-list submenu
   * and contributed items.
   */
  public boolean closeMenusEnabled = true;

  /**
   * No TabChangeListener is attached here, so a pane built this way makes no select or deselect
   * callbacks.
   */
  public ClosableTabbedPane() {
    super();
    addMouseListener(this);
    // Applies the current look and feel to this pane.
    SwingUtilities.updateComponentTreeUI(this);
  }

  public void setSelectedIndex(int i) {
    // This still reads the old index, since the new one is set only below, so the controller
    // records the selection being left.
    if (splitController != null) splitController.selectedIndex = getSelectedIndex();

    Point p = getMousePosition();
    if (getUI() != null && p != null) {
      int tabIndex = getUI().tabForCoordinate(this, p.x, p.y);
      if (tabIndex < 0) super.setSelectedIndex(i);
      else
        super.setSelectedIndex(i);
    }
    else {
      super.setSelectedIndex(i);
    }
  }

  /**
   * The listener passed here is called by TabChangeListener without a null check, so it must be
   * non-null once the selection can change.
   */
  public ClosableTabbedPane(int placement, TabEventListener listener, TabMenuContributor menuContributor) {
    super(placement);
    this.listener = listener;
    addMouseListener(this);
    this.menuContributor = menuContributor;
    addChangeListener(new TabChangeListener(this, listener));
  }

  public String addComponentTab(String title, Component c, String tip) {
    // The CloseIcon is what mouseReleased hit-tests to close the tab.
    super.addTab(title, new CloseIcon(null), c, tip);
    String newKey = "tab" + c.hashCode();
    // addTab appends at the end, so the key is appended at the end to keep tabKeys in step.
    tabKeys.add(newKey);
    return newKey;
  }

  public String addIconTab(String title, Icon icon, Component c) {
    return addIconTabWithTip(title, icon, c, null);
  }

  public String addIconTabWithTip(String title, Icon icon, Component c, String tip) {
    super.addTab(title, icon, c, tip);
    String newKey = "tab" + c.hashCode();
    tabKeys.add(newKey);
    return newKey;
  }

  public String insertIconTab(String title, Icon icon, Component c, int index) {
    super.insertTab(title, icon, c, null, index);
    String newKey = "tab" + c.hashCode();
    // The key is inserted at the same index as the tab, so later keys shift right along with their
    // tabs.
    tabKeys.add(index, newKey);
    return newKey;
  }

  public void removeTabAt(int i) {
    // Captured before removal, because removing a tab can move the selection.
    String selKey = selectedKey();
    Component c = this.getComponentAt(i);
    String key = "tab" + c.hashCode();
    componentsByKey.remove(key);
    int z;
    for (z = 0;z < tabKeys.size();z++) {
      if (tabKeys.get(z).compareToIgnoreCase(key) == 0) {
        tabKeys.remove(z);
        break;
      }
    }

    // The listener is told while the tab is still in the pane.
    if (listener != null) listener.onTabRemoved(key);
    super.removeTabAt(i);

    // If the selected tab was removed and it had both a left neighbour and a tab now at its old
    // index, the left neighbour is selected; in other such cases JTabbedPane's own choice stays.
    if (selKey.equals(key)) {
      if (i > 0 && i < this.getTabCount()) setSelectedIndex(i - 1);
    }
    else
      selectTabByKey(selKey);
  }

  public void closeTab(String tabKey) {
    removeTab(tabKey, true);
  }

  public void removeTab(String key, boolean useListener) {
    // The index is looked up before tabKeys is edited, because indexOfKey reads tabKeys.
    int idx = indexOfKey(key);
    componentsByKey.remove(key);
    for (int z = 0;z < tabKeys.size();z++) {
      if (tabKeys.get(z).compareToIgnoreCase(key) == 0) {
        tabKeys.remove(z);
        break;
      }
    }

    // Unlike removeTabAt, this calls the listener without a null check and does not restore the
    // selection afterwards.
    if (useListener) listener.onTabRemoved(key);
    super.removeTabAt(idx);
  }

  public void mouseClicked(MouseEvent e) {
    if (SwingUtilities.isRightMouseButton(e))
    {
    }
  }

  /**
   * Keys are matched ignoring case; a null key or an empty pane gives -1.
   */
  public int indexOfKey(String key) {
    if (tabKeys.size() <= 0 || key == null) return -1;
    for (int z = 0;z < tabKeys.size();z++) {
      if (tabKeys.get(z) != null && tabKeys.get(z).compareToIgnoreCase(key) == 0) return z;
    }
    return -1;
  }

  public String keyAt(int i) {
    // Gives null past the end; a negative i is passed to ArrayList.get, which throws.
    if (i >= tabKeys.size()) return null;
    return tabKeys.get(i);
  }

  public String selectedKey() {
    Component c = this.getSelectedComponent();
    // Built from the selected component in the same way keys are made, not read from tabKeys.
    if (c != null) return "tab" + c.hashCode();
    return "";
  }

  public boolean setTabTitle(String key, String title) {
    int idx = indexOfKey(key);
    if (idx >= 0) {
      super.setTitleAt(idx, title);

      // Delayed task named from this pane's hashCode; it goes through StateChangeRunnable and
      // FireStateChangedTask to fire a change event on the Swing event thread after the title
      // change.
      SystemUtils.startDelayedTask("menutab_" + String.valueOf(hashCode()), 10, new StateChangeRunnable(this));

      return true;
    }
    return false;
  }

  public String getTabTitle(String key) {
    int idx = indexOfKey(key);
    if (idx < 0) return null;
    return super.getTitleAt(idx);
  }

  public void selectTabByKey(String key) {
    int idx = indexOfKey(key);
    if (idx < 0 || idx >= this.getTabCount()) return;
    // Calls the superclass directly, so the split controller's index is not updated by the
    // override above.
    super.setSelectedIndex(idx);
  }

  public void closeAllTabs() {
    int ct = this.getTabCount();
    suppressEvents = true;
    // Removes from the last tab back to the first, so each index still names a tab that exists;
    // the listener still gets onTabRemoved for each tab.
    for (int z = ct - 1;z >= 0;z--) {
      removeTabAt(z);
    }
    suppressEvents = false;
  }

  // Makes the inherited notification callable from helpers in this package
  protected void fireStateChanged() {
    super.fireStateChanged();
  }

  public void mousePressed(MouseEvent e) {
    pressedIndex = getSelectedIndex();
  }

  public void mouseReleased(MouseEvent e) {
    if (SwingUtilities.isLeftMouseButton(e)) {
      // The selection changed between press and release, so this click counts as a tab switch and
      // nothing is closed.
      if (pressedIndex != getSelectedIndex()) {
        pressedIndex = -1;
        return;
      }
      pressedIndex = -1;

      int tab = getUI().tabForCoordinate(this, e.getX(), e.getY());
      if (tab < 0) return;

      Icon ki = getIconAt(tab);
      if (ki != null && ki instanceof CloseIcon) {
        // The tab closes only when the release point falls inside the bounds the CloseIcon
        // reports.
        if (((CloseIcon)ki).getBounds().contains(e.getX(), e.getY()))
          removeTabAt(tab);
      }
    }
    else if (SwingUtilities.isRightMouseButton(e)) {
      showTabMenu(e);
    }
  }

  private void showTabMenu(MouseEvent e) {
    ClosableTabbedPane tabs = this;
    int tabIndex = -1;
    // Both theme branches compute the index the same way; the result is -1 when the click is not
    // on a tab.
    if (LookAndFeelManager.getThemeIndex() == 1)
      tabIndex = tabs.getUI().tabForCoordinate(this, e.getX(), e.getY());
    else
      tabIndex = tabs.getUI().tabForCoordinate(this, e.getX(), e.getY());

    int tabCount = tabs.getTabCount();
    if (tabCount <= 0) return;

    JPopupMenu menu = new JPopupMenu();

    JMenuItem closeTabMenuItem = new JMenuItem(GUI.getString("dlg_btn_close"));
    closeTabMenuItem.addMouseListener(new CloseTabAdapter(this, tabs, tabIndex));
    menu.add(closeTabMenuItem);

    JMenuItem closeLeftTabsMenuItem;
    if (closeMenusEnabled) {
      // Close-left is offered only when tabs lie to the left and the tabs run horizontally.
      if (tabIndex <= 0 || getTabPlacement() == SwingConstants.RIGHT || getTabPlacement() == SwingConstants.LEFT) {
        // Don't allow close
      }
      else {
        closeLeftTabsMenuItem = new JMenuItem(GUI.getString("menu_title_close_left_tabs"));
        closeLeftTabsMenuItem.addMouseListener(new CloseLeftTabsAdapter(this, tabIndex, tabs));
        menu.add(closeLeftTabsMenuItem);
      }
      // Close-right needs a tab after tabIndex. For example, with 4 tabs and tabIndex 3 it is not
      // offered.
      if (tabIndex >= (tabCount - 1) || getTabPlacement() == SwingConstants.RIGHT || getTabPlacement() == SwingConstants.LEFT) {
        // Don't allow close
      }
      else {
        closeLeftTabsMenuItem = new JMenuItem(GUI.getString("menu_title_close_right_tabs"));
        // The adapters keep the tab count from the moment the menu was built and use it when an
        // item is released.
        closeLeftTabsMenuItem.addMouseListener(new CloseRightTabsAdapter(this, tabCount, tabIndex, tabs));
        menu.add(closeLeftTabsMenuItem);
      }

      if (tabCount <= 1) {
        // Don't allow close
      }
      else {
        closeLeftTabsMenuItem = new JMenuItem(GUI.getString("menu_title_close_other_tabs"));
        closeLeftTabsMenuItem.addMouseListener(new CloseOtherTabsAdapter(this, tabCount, tabIndex, tabs));
        menu.add(closeLeftTabsMenuItem);
      }

      JMenuItem closeAllMenuItem = new JMenuItem(GUI.getString("menu_title_close_all_tabs"));
      closeAllMenuItem.addMouseListener(new CloseAllTabsAdapter(this, tabCount, tabs));
      menu.add(closeAllMenuItem);
    }

    // Picking from the tab list is offered only when there is more than one tab.
    if (tabCount > 1) {
      JMenu tabsMenu = new JMenu(GUI.getString("menu_title_tabs"));
      JMenuItem selectTabMenuItem = new JMenuItem(GUI.getString("menu_title_select_tab"));
      selectTabMenuItem.addActionListener(new SelectTabAction(this));
      tabsMenu.add(selectTabMenuItem);
      tabsMenu.addSeparator();

      selectTabMenuItem = new JMenuItem(GUI.getString("menu_title_close_tabs"));
      selectTabMenuItem.addActionListener(new CloseMatchingTabsAction(this));
      tabsMenu.add(selectTabMenuItem);
      menu.add(tabsMenu);
    }

    if (menuContributor != null) {
      // Contributors get the clicked tab's component, or null when the click was not on a tab.
      Component tabPanel = (tabIndex < 0 ? null : getComponentAt(tabIndex));
      menuContributor.contributeMenuItems(menu, tabPanel);
    }
    if (extraMenuContributor != null) {
      Component tabPanel = (tabIndex < 0 ? null : getComponentAt(tabIndex));
      extraMenuContributor.contributeMenuItems(menu, tabPanel);
    }

    menu.show(e.getComponent(), e.getX(), e.getY());

    if (popupCallback != null) {
      popupCallback.onPopupShown(this);
      // The hide listener is added only when a callback exists, which TabPopupCloseListener relies
      // on.
      menu.addPopupMenuListener(new TabPopupCloseListener(this));
    }
  }

  /**
   * Lists every tab as a TabEntry in tab order and shows a single-choice search dialog with the
   * search field focused, no sorting and empty starting text. The pick is cast to TabEntry, and
   * SelectTabAction treats a null result as no pick.
   */
  public TabEntry pickTab() {
    ArrayList<Object> keys = new ArrayList<Object>();
    for (int i = 0;i < getTabCount();i++) {
      keys.add(new TabEntry(i, getTitleAt(i), this.keyAt(i)));
    }
    ItemListModel matchList = new ItemListModel(keys);
    HashMap valueMap = new HashMap();
    valueMap.put(SearchDialog.KEY_FOCUS_SEARCH, true);
    valueMap.put(SearchDialog.KEY_SORT, false);
    valueMap.put(SearchDialog.KEY_TITLE, GUI.getString("menu_title_select_tab"));
    valueMap.put(SearchDialog.KEY_INITIAL_TEXT, "");
    return (TabEntry)SearchDialog.showDialog(matchList, valueMap);
  }

  /**
   * Multiple-choice version of pickTab with a title chosen by the caller; it returns the dialog's
   * list of TabEntry objects or null.
   */
  public ArrayList<Object> chooseTabs(String title) {
    ArrayList<Object> keys = new ArrayList<Object>();
    for (int i = 0;i < getTabCount();i++) {
      keys.add(new TabEntry(i, getTitleAt(i), this.keyAt(i)));
    }
    ItemListModel matchList = new ItemListModel(keys);
    HashMap valueMap = new HashMap();
    valueMap.put(SearchDialog.KEY_FOCUS_SEARCH, true);
    valueMap.put(SearchDialog.KEY_SORT, false);
    valueMap.put(SearchDialog.KEY_TITLE, title);
    valueMap.put(SearchDialog.KEY_INITIAL_TEXT, "");
    return SearchDialog.showMultiDialog(matchList, valueMap);
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void setSplitController(SplitPaneController splitController) {
    this.splitController = splitController;
    // The controller is also registered for this pane's mouse events.
    this.addMouseListener(this.splitController);
  }

  /**
   * Adds minimize, restore and maximize items bound to the given split indexes; it adds nothing,
   * not even the separator, when there is no split controller.
   */
  public void addSplitMenuItems(JPopupMenu menu, int outerSplitIndex, int splitIndex) {
    if (splitController == null) return;

    menu.addSeparator();

    JMenuItem menuItem = new JMenuItem(GUI.getString("str_minimize_panel")); // Minimize this panel
    JSplitPane ps = (JSplitPane)getParent();

    menuItem.addActionListener(new MinimizeAction(this, outerSplitIndex, splitIndex));
    menu.add(menuItem);

    menuItem = new JMenuItem(GUI.getString("str_restore_panel"));
    menuItem.addActionListener(new RestoreAction(this, outerSplitIndex, splitIndex));
    menu.add(menuItem);

    menuItem = new JMenuItem(GUI.getString("str_maximize_panel"));
    menuItem.addActionListener(new MaximizeAction(this, outerSplitIndex, splitIndex));
    menu.add(menuItem);

  }

  public void forwardSplitAction(int outerSplitIndex, int splitIndex, int command) {
    if (splitController == null) return;

    splitController.splitTo(this, outerSplitIndex, splitIndex, command);
  }
}
