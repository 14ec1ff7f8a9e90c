/*
 * Mouse handler for BreakListPanel's break table. A right-button press or release shows the list
 * menu at the pointer, so either event can open it. A double-click on a row reads the break id
 * from column 0 of the table model, looks the break up in BreakManager and may open the editor.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * 内部类，处理列表的鼠标事件
 * Handles mouse events for the break list table.
 */
class TableMouseHandler extends MouseAdapter implements MouseListener {
    final BreakListPanel owner;

    TableMouseHandler(BreakListPanel panel) {
        owner = panel;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            owner.showListMenu((Component) event.getSource(), event.getX(), event.getY());
        }
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // A double-click below the last row gives rowAtPoint -1 and is ignored.
        if (event.getClickCount() == 2) {
            JTable src = (JTable) event.getSource();
            int selRow = src.rowAtPoint(event.getPoint());
            if (selRow < 0) {
                return;
            }
            // 取第0列为断点 id
            DefaultTableModel dtm = (DefaultTableModel) owner.table.getModel();
            // The view row from the event source is used as a model row of owner.table, which
            // matches only while rows are neither sorted nor filtered.
            String t = (String) dtm.getValueAt(selRow, 0);
            BreakManager.BreakInfo bi = BreakManager.getInstance().getBreakById(t);
            // 组断点双击直接编辑；其他断点在 matchesCurrentPosition 不成立时编辑
            if (bi.mBreakType == BreakManager.BreakInfo.BREAK_TYPE_GROUP) {
                owner.editSelected();
            } else if (!BreakListPanel.matchesCurrentPosition(bi)) {
                owner.editSelected();
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            owner.showListMenu((Component) event.getSource(), event.getX(), event.getY());
        }
    }
}
