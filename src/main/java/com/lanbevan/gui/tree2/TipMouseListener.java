package com.lanbevan.gui.tree2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the find-as-you-type tooltip hides it.
 */
class TipMouseListener extends MouseAdapter {
    final ResultTable table;

    TipMouseListener(ResultTable table) {
        this.table = table;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        table.clearHint();
    }
}
