/*
 * Handles keys on the log table. Modified keys and F1 to F24 are looked up in the shortcut
 * registry and run as window commands; Escape clears active search terms. After Page Down the
 * selection may step back one row, and after Up or Down the lead row's entry index is passed to
 * the parser's syncRowSelection with the modifier state.
 */
package com.lanbevan.gui;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ListSelectionModel;

class TableKeyListener implements KeyListener {
    final LogCatWindow table;

    TableKeyListener(final LogCatWindow log) {
        super();
        this.table = log;
    }

    @Override
    public void keyTyped(final KeyEvent e) {
    }

    @Override
    public void keyPressed(final KeyEvent e) {
        // Any Ctrl, Shift or Alt key, or a function key, counts as a possible shortcut.
        if (e.isControlDown() || e.isShiftDown() || e.isAltDown() || (e.getKeyCode() >= KeyEvent.VK_F1 && e.getKeyCode() <= KeyEvent.VK_F24))
        {
            final String actionCmd = LogCatWindow.shortcutRegistry.lookupCommand(AcceleratorManager.TYPE_LOGCAT, e);
            // The event is consumed only when a command is bound and the window reports it
            // handled.
            if (actionCmd != null && this.table.handleActionCommand(actionCmd, e))
                e.consume();
        }
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE && this.table.searchTerms.size() > 0)
        {
            // Escape acts only while search terms exist, so otherwise it stays free for other
            // handlers.
            this.table.searchTerms.clear();
            this.table.refreshVisibleRows();
            e.consume();
        }
    }

    @Override
    public void keyReleased(final KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
        {
            final int selectedRow = this.table.getSelectedRow();
            final Rectangle visibleRect = this.table.getVisibleRect();
            final Rectangle rectCurrent = this.table.getCellRect(selectedRow - 1, 0, true);
            // Steps back one row when the row above the selection starts within 20 px of, or past,
            // the visible bottom; e.g. bottom 600 and row top 590 gives 600 < 610, so it moves.
            if (visibleRect.getY() + visibleRect.getHeight() < rectCurrent.getY() + 20)
            {
                this.table.changeSelection(selectedRow - 1, 0, false, false);
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
        {
            final ListSelectionModel selectionModel = this.table.getSelectionModel();
            final int index = selectionModel.getLeadSelectionIndex();
            final LogTableModel model = (LogTableModel) this.table.getModel();
            // The entry at the lead selection index is used, so a multi-row selection syncs on its
            // lead row.
            final LogFilter entry = model.getEntry(this.table.getSelectionModel().getLeadSelectionIndex());
            this.table.logView.getParser().syncRowSelection(entry.index, this.table.logView, e.isControlDown(), e.isShiftDown(),
                    this.table.showProcessNameSelected);
        }
    }
}
