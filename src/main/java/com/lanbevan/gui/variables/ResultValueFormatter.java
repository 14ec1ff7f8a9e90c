/*
 * Supplies result-table tooltips: a cell's tooltip is its node's path from
 * VariableTree.getNodePath, and an empty cell gets none.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.ui.TooltipProvider;

class ResultValueFormatter implements TooltipProvider {
    final ExpressionPanel panel;

    ResultValueFormatter(ExpressionPanel panel) {
        this.panel = panel;
    }

    public String tooltipFor(Object value, int row, int column) {
        if (value == null)
            return null;
        VariableNode node = (VariableNode) value;
        return VariableTree.getNodePath(node);
    }
}
