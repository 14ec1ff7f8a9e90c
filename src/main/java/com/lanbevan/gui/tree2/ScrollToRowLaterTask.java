/*
 * Deferred scroll queued by selectRange: it leaves the view alone when the row lies inside the
 * visible area with a 10-pixel margin, and otherwise scrolls to a viewport-sized rectangle
 * starting half a viewport above the row, which centres it.
 */
package com.lanbevan.gui.tree2;

import java.awt.Rectangle;

class ScrollToRowLaterTask implements Runnable {

    final ResultTable owner;
    final int row;
    ScrollToRowLaterTask(ResultTable owner, int row){
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void run() {
        Rectangle rect = owner.getVisibleRect();
        Rectangle cellRect = owner.getCellRect(row, 0, true);
        if(cellRect.getY() > (rect.getY() + 10) &&
               (cellRect.getY() + cellRect.height) <= (rect.getY() + rect.getHeight() - 10))
            return;
        
        cellRect = new Rectangle(cellRect.x, (int)(cellRect.y - rect.getHeight() / 2), rect.width, rect.height);
        owner.scrollRectToVisible(cellRect);
    }
}
