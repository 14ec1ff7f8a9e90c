/*
 * Combo box that can carry a 'more' entry which, when chosen, opens a searchable dialog listing
 * the other items instead of staying selected. ComboItemListener intercepts that choice and
 * restores lastSelectedItem. showSelectionDialog then runs later and either calls a registered
 * callback or opens SearchDialog and applies its result. setInteractive switches this off together
 * with the editor and buttons.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

public class MoreItemComboBox extends JComboBox {
    /**
     * Updated by ComboItemListener on each ordinary pick and restored when 'more' is chosen.
     */
    public Object lastSelectedItem = null;
    /**
     * True only while the listener restores lastSelectedItem, so the event that restoring fires is
     * ignored.
     */
    public boolean selectionLocked = false;
    /**
     * Compared by identity, not equals, in the listener and in showSelectionDialog, so only this
     * exact string object acts as the 'more' entry.
     */
    static String moreItem = GUI.getString("str_more");
    public boolean showMoreItem = true;
    public boolean interactive = true;

    private Runnable selectionCallback = null;

    public MoreItemComboBox() {
        super();
        addMouseListener(new ComboMouseListener(this));
        // The editor component gets its own listener, separate from the one on the combo box.
        getEditor().getEditorComponent().addMouseListener(new ComboMouseListener(this));
        addItemListener(new ComboItemListener(this));
    }

    // Add the 'more' item
    public void addMoreItem() {
        addItem(moreItem);
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        getEditor().getEditorComponent().setEnabled(interactive);
        for (Component component : getComponents()) {
            // Button children, such as the arrow button, are hidden while the box is not
            // interactive.
            if (component instanceof AbstractButton) {
                component.setVisible(interactive);
            }
        }
    }

    // Set a callback that runs instead of the selection dialog
    public void setSelectionCallback(Runnable callback) {
        selectionCallback = callback;
    }

    // Show a dialog which displays all items.
    public void showSelectionDialog() {
        if (!interactive) {
            return;
        }
        if (selectionCallback != null) {
            selectionCallback.run();
            return;
        }

        ArrayList items = new ArrayList();
        for (int i = 0; i < getItemCount(); i++) {
            // Builds the list from every item except the 'more' entry.
            if (getItemAt(i) != moreItem) {
                items.add(getItemAt(i));
            }
        }

        ItemListModel listModel = new ItemListModel(items);
        HashMap options = new HashMap();
        options.put(SearchDialog.KEY_FOCUS_SEARCH, true);
        options.put(SearchDialog.KEY_SORT, false);
        String title = GUI.getString("str_select_combobox_item");
        options.put(SearchDialog.KEY_TITLE, title);
        options.put(SearchDialog.KEY_INITIAL_TEXT, "");

        Window parentDialog = WindowUtils.findWindow((Component) this);   // Get the window that contains the combobox.

        Object selectedItem = SearchDialog.showDialogIn(listModel, options, parentDialog);

        // A null result leaves the selection unchanged; otherwise setSelectedItem fires an item
        // event, and the listener records the item.
        if (selectedItem != null) {
            setSelectedItem(selectedItem);
        }

        // The containing window is raised after pending events have run, once the search dialog
        // has gone.
        SwingUtilities.invokeLater(new WindowRaiseTask(this, parentDialog));
    }
}
