/*
 * Installs editing aids on Swing text components: Ctrl+Z and Ctrl+Y undo and redo, a right-click
 * menu for search fields, a color-picker item, and a line-wrap toggle for RSyntaxTextArea.
 * addPopupMenu only registers a PopupMouseAdapter. On each right-click, showPopupMenu builds the
 * menu anew, reading the history list and extra items at that moment, so later changes to them
 * show up.
 */
package com.lanbevan.gui.utils;

import com.lanbevan.gui.GUI;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.TextEditorPane;

public class TextComponentHelper {
    /**
     * The document feeds its edits to the UndoManager and the key adapter drives it. Both hang on
     * the component's current document, so the undo history covers only that document.
     */
    public static void installUndoRedo(JTextComponent comp) {
        final UndoManager undoManager = new UndoManager();
        comp.getDocument().addUndoableEditListener(undoManager);

        comp.addKeyListener(new UndoRedoKeyAdapter(undoManager));
    }

    public static void addPopupMenu(JTextField comp, LinkedList<String> history, ArrayList<JMenuItem> extItemList) {
        comp.addMouseListener(new PopupMouseAdapter(comp, history, extItemList));
    }

    /**
     * Regex and match-case items come first, then copy, paste and, when a history list is given,
     * history. Extra items follow a separator, and the same JMenuItem instances are added to every
     * new menu.
     */
    static void showPopupMenu(MouseEvent evt, JTextField comp, LinkedList<String> history, ArrayList<JMenuItem> extItemList) {
        JPopupMenu menu;

        menu = new JPopupMenu();

        JMenuItem miRegex = new JMenuItem(GUI.getString("str_regex"));
        miRegex.addActionListener(new RegexToggleListener(comp));
        menu.add(miRegex);

        JMenuItem miMatchCase = new JMenuItem(GUI.getString("str_match_case"));
        miMatchCase.addActionListener(new MatchCaseToggleListener(comp));
        menu.add(miMatchCase);

        menu.addSeparator();

        JMenuItem mi = new JMenuItem(GUI.getString("str_copy"));
        mi.addActionListener(new CopyActionListener(comp));
        menu.add(mi);

        mi = new JMenuItem(GUI.getString("str_paste"));
        mi.addActionListener(new PasteActionListener(comp));
        menu.add(mi);

        if (history != null) {
            mi = new JMenuItem(GUI.getString("str_history"));
            mi.addActionListener(new HistoryActionListener(history, comp));
            menu.add(mi);
        }

        if (extItemList != null) {
            menu.addSeparator();
            for (JMenuItem item : extItemList) {
                menu.add(item);
            }
        }

        // Positioned at the press point, relative to the component that received the mouse event.
        menu.show(evt.getComponent(), evt.getX(), evt.getY());
    }


    public static JMenuItem createSelectColorItem(final TextEditorPane editor, final Window owner) {
        JMenuItem item = new JMenuItem(GUI.getString("dlg_btn_select_color"));
        item.addActionListener(new SelectColorListener(editor, owner));
        return item;
    }

    /**
     * Appends a separator and a check item to the area's existing popup. The check state starts
     * from the current wrap setting so the two agree from the start.
     */
    public static void addLineWrapMenuItem(RSyntaxTextArea textArea) {
        JPopupMenu menu = textArea.getPopupMenu();
        menu.addSeparator();

        JCheckBoxMenuItem miLineWrap = new JCheckBoxMenuItem(GUI.getString("str_wrap_line"));
        miLineWrap.setSelected(textArea.getLineWrap());
        miLineWrap.addActionListener(new LineWrapToggleListener(textArea, miLineWrap));
        menu.add(miLineWrap);

        textArea.setPopupMenu(menu);
    }
}
