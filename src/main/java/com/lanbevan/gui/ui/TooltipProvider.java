/*
 * Computes a table cell's tooltip text from its value, row and column.
 */
package com.lanbevan.gui.ui;

public interface TooltipProvider {
    String tooltipFor(Object value, int row, int column);
}
