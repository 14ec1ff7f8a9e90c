/*
 * Handles tab events from the main tab bar for GUI. Selecting a tab does not update anything at
 * once: it schedules a TabSelectTask through SystemUtils under the key main_tab_select with a
 * delay of 100. Removing a tab checks the title in order against the pending tab title, the
 * special tab title, the editors map, the logcat panels and the tool panels, and it acts only on
 * the first match.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.JToolPanel;
import com.lanbevan.gui.ui.TabEventListener;
import com.lanbevan.gui.utils.SystemUtils;

class MainTabListener implements TabEventListener {
    final GUI owner;
    MainTabListener(GUI ui) {
        owner = ui;
    }

    @Override
    public void onTabSelected(final String mainTitle) {
        SystemUtils.startDelayedTask("main_tab_select", 100, new TabSelectTask(this, mainTitle));
    }

    @Override
    public void onTabDeselected(final String mainTitle) {
    }

    @Override
    public void onTabRemoved(final String mainTitle) {
        // A title that matches the pending tab only clears that marker; no panel is closed and the
        // tab state is not refreshed.
        if (GUI.pendingTabTitle != null && mainTitle.equals(GUI.pendingTabTitle)) {
            GUI.pendingTabTitle = null;
        }
        else if (GUI.specialTabTitle != null && mainTitle.equals(GUI.specialTabTitle)) {
            GUI.onSpecialTabClosed();
        }
        else if (null != GUI.editors.get(mainTitle)) {
            SourceEditorPanel editor = GUI.editors.get(mainTitle);
            // When the removed editor is the active tab, the current title is cleared before the
            // editor is deactivated or closed.
            if (GUI.editorTabs.getActiveKey().equals(mainTitle)) {
                GUI.setCurrentTitle("");
            }
            // When SourceEditorPanel.lastMode is above 1, the editor is only deactivated.
            // Otherwise it is closed and the current title is cleared whether or not its tab was
            // active.
            if (SourceEditorPanel.lastMode > 1) {
                editor.onDeactivate();
            }
            else {
                editor.onClose();
                GUI.setCurrentTitle("");
            }
            // Clears the structure tree's content with nulls before the editor is dropped from the
            // map.
            GUI.structTree.tree.setContent(null, null);
            GUI.editors.remove(mainTitle);
            GUI.updateTabState();
        }
        else {
            EmbeddedPanel logcat = GUI.logcatPanels.get(mainTitle);
            if (null != logcat) {
                if (GUI.editorTabs.getActiveKey().equals(mainTitle)) {
                    GUI.statusPanel.messageLabel.setText("");
                }
                logcat.release();
                // Drops GUI's active embedded panel reference when it points at the panel just
                // released.
                if (logcat == GUI.activeEmbeddedPanel) {
                    GUI.activeEmbeddedPanel = null;
                }
                GUI.logcatPanels.remove(mainTitle);
            }
            else {
                JToolPanel panel = GUI.toolPanels.get(mainTitle);
                if (null != panel) {
                    if (GUI.editorTabs.getActiveKey().equals(mainTitle)) {
                        GUI.statusPanel.messageLabel.setText("");
                    }
                    panel.onClose();
                    GUI.toolPanels.remove(mainTitle);
                }
            }
            // Runs after a logcat or tool tab is removed, and also for a title that none of the
            // maps holds.
            GUI.updateTabState();
        }
    }
}
