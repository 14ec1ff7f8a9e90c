/*
 * Supplies tooltips for structure nodes: the node's name qualified with an empty prefix, two
 * spaces, then the node's text. A null value gives no tooltip.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.codeparser.StructNode;
import com.lanbevan.gui.ui.TooltipProvider;

class NodeLabelFormatter implements TooltipProvider
{
    final StructurePanel panel;

    NodeLabelFormatter(StructurePanel panel)
    {
        this.panel = panel;
    }

    /**
     * Use qualified name and text as tooltip.
     */
    @Override
    public String tooltipFor(Object value, int row, int col)
    {
        if(value == null)
        {
            return null;
        }
        StructNode node = (StructNode)value;
        // The cast requires every non-null value to be a StructNode.
        return node.qualifyName("") + "  " + node.getText();
    }
}
