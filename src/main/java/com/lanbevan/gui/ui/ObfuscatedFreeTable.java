/*
 * Shows cell tooltips from a pluggable provider or from the cell value, skips listed columns, and
 * can escape and wrap the tooltips as HTML; tooltip registration runs later on the event thread.
 */
package com.lanbevan.gui.ui;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import com.lanbevan.gui.utils.SwingUtils;

public class ObfuscatedFreeTable extends JTable {
    /**
     * Column indices that show no tooltip; the list is created on the first update.
     */
    ArrayList<Integer> noTooltipColumns = null;
    boolean htmlTooltips = false;
    /**
     * Wrap width in pixels; only a positive value adds the width div.
     */
    int tooltipWidth = -1;
    TooltipProvider tooltipProvider = null;

    public ObfuscatedFreeTable() {
        super();
        deferSetup();
    }

    public ObfuscatedFreeTable(TableModel model) {
        super(model);
        deferSetup();
        SwingUtils.fitRowHeightToFont(this);
    }

    private void deferSetup() {
        SwingUtilities.invokeLater(new ToolTipSetupTask(this));
    }

    /**
     * index is an Integer, so remove deletes that value rather than a position. An absent value is
     * ignored, and adding the same value twice stores a duplicate.
     */
    public void updateNoTooltipColumn(Integer index, boolean remove) {
        if (noTooltipColumns == null) {
            noTooltipColumns = new ArrayList<>();
        }
        if (remove) {
            noTooltipColumns.remove(index);
        } else {
            noTooltipColumns.add(index);
        }
    }

    public void setHtmlTooltips(boolean value) {
        this.htmlTooltips = value;

    }

    public void setTooltipProvider(TooltipProvider provider) {
        tooltipProvider = provider;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int row = this.rowAtPoint(event.getPoint());
        int col = this.columnAtPoint(event.getPoint());
        String result = null;
        if (noTooltipColumns != null) {
            if (noTooltipColumns.contains(col)) {
                return result;
            }
        }
        if ((row > -1) && (col > -1)) {
            Object tip = getValueAt(row, col);
            // A provider decides for every cell, including null and empty values; without one,
            // null and "" give no tooltip.
            if (tooltipProvider != null) {
                result = this.tooltipProvider.tooltipFor(tip, row, col);
            } else if ((tip != null) && (!("".equals(tip)))) {
                result = tip.toString();
            }
        }
        if ((htmlTooltips) && result != null) {
            // Brackets are escaped before br tags are added, so those tags survive: "a<b c"
            // becomes "a&lt;b&nbsp;c".
            String tip = result.replace("<", "&lt;")
                    .replace(">", "&gt;")
                    .replace("\n", "<br>")
                    .replace(" ", "&nbsp;")
                    .replace("\t", "&nbsp;&nbsp;");
            if (tooltipWidth > 0) {
                result = "<html><div style='width:" + tooltipWidth + "px'>" + tip + "</div></html>";
            } else {
                result = "<html>" + tip + "</html>";
            }
        }
        return result;
    }
}
