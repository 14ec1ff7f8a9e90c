/*
 * Exercises the main menu bar of one shared application window. The window is built once on the
 * Swing event thread with a temporary install directory. Helpers walk every top-level menu
 * recursively, either to report items with no action listener or to find an item by its displayed
 * text and click it. All tests share the static GUI state, so split toggles are clicked twice to
 * return the editor area to its single pane.
 */
package com.lanbevan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.lanbevan.gui.ui.SplitTabPane;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuBarPanelTest {
    @TempDir
    static Path home;

    @BeforeAll
    static void buildWindow() throws Exception {
        // The window needs a display, so on a headless machine the assumption aborts every test in
        // the class instead of failing it.
        assumeFalse(GraphicsEnvironment.isHeadless());
        // GUI.instance is static and lives for the whole JVM, so the window is built only if no
        // earlier test class built it, and installDir is set only before that construction.
        if (GUI.instance == null) {
            GUI.installDir = home.toString();
            // invokeAndWait blocks until the constructor has finished on the event thread, so the
            // menus exist before any test reads them.
            SwingUtilities.invokeAndWait(GUI::new);
        }
    }

    /** Items without a listener, as "menu > item". */
    static void collectDeadItems(JMenu menu, List<String> dead) {
        // JMenu is itself a JMenuItem, so submenus must be checked first; otherwise a submenu with
        // no listener would be reported as dead instead of searched. Separators match neither
        // branch and are skipped.
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) {
                collectDeadItems((JMenu) c, dead);
            } else if (c instanceof JMenuItem && ((JMenuItem) c).getActionListeners().length == 0) {
                // Entries read like "File > Open", naming the direct parent menu only.
                dead.add(menu.getText() + " > " + ((JMenuItem) c).getText());
            }
        }
    }

    static JMenuItem find(JMenu menu, String text) {
        for (Component c : menu.getMenuComponents()) {
            // The search is depth first, so a match inside a submenu wins over a later item at
            // this level.
            JMenuItem found = c instanceof JMenu ? find((JMenu) c, text) : null;
            if (found != null) {
                return found;
            }
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        // Null means no item at any depth has this text.
        return null;
    }

    static void click(String text) throws Exception {
        JMenuItem item = null;
        // The loop stops at the first top-level menu that holds a match, so when two items share a
        // text, menu order picks the winner.
        for (int i = 0; i < GUI.mainMenu.getMenuCount() && item == null; i++) {
            item = find(GUI.mainMenu.getMenu(i), text);
        }
        // The text is the failure message, so a missing item is named in the report.
        assertNotNull(item, text);
        // doClick runs the listeners on the event thread and invokeAndWait waits for them, so
        // state can be asserted right after.
        SwingUtilities.invokeAndWait(item::doClick);
    }

    @Test
    void everyMenuItemHasAListener() throws Exception {
        // View > Tools is filled when it opens.
        SwingUtilities.invokeAndWait(() -> GUI.mainMenu.toolsMenu.setSelected(true));
        // Without items here, the dead-item check below would pass for this menu without testing
        // anything.
        assertTrue(GUI.mainMenu.toolsMenu.getItemCount() > 0);
        List<String> dead = new ArrayList<>();
        for (int i = 0; i < GUI.mainMenu.getMenuCount(); i++) {
            collectDeadItems(GUI.mainMenu.getMenu(i), dead);
        }
        assertTrue(dead.isEmpty(), dead.toString());
    }

    @Test
    void itemsReachTheirJobs() throws Exception {
        click(GUI.getString("str_split_vertical"));
        // One click turns vertical split on; the second click of the same item turns it back to
        // single mode.
        assertEquals(SplitTabPane.MODE_VERTICAL, GUI.editorTabs.splitMode);
        click(GUI.getString("str_split_vertical"));
        assertEquals(SplitTabPane.MODE_SINGLE, GUI.editorTabs.splitMode);
        boolean wrap = Settings.getInstance().enableSound;
        click(GUI.getString("str_wrap_line"));
        assertEquals(!wrap, Settings.getInstance().enableSound);
        // File > New opens an editor, which enables Edit > Search, which opens that editor's find bar.
        int open = GUI.editors.size();
        click(GUI.getString("menu_file_new"));
        assertEquals(open + 1, GUI.editors.size());
        SourceEditorPanel editor = GUI.getActiveEditor();
        assertNotNull(editor);
        click(GUI.getString("str_search"));
        // The find bar is checked on the editor captured before the click, the one File > New
        // opened.
        assertTrue(editor.findBar.isVisible());
    }

    /** A split leaves the left pane active until a tab gets focus, so File > New still has a pane. */
    @Test
    void newFileRightAfterASplit() throws Exception {
        int open = GUI.editors.size();
        click(GUI.getString("str_split_horizontal"));
        try {
            click(GUI.getString("menu_file_new"));
            assertEquals(open + 1, GUI.editors.size());
        } finally {
            // Running this in finally restores single mode even when the assertion fails, so later
            // tests see an unsplit pane.
            click(GUI.getString("str_split_horizontal"));
        }
    }
}
