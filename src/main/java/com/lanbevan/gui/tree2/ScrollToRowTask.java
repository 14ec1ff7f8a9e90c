/*
 * Scroll step queued by changeSelectionScrolled: if the row is not inside the visible area with a
 * 10-pixel margin at top and bottom, it scrolls to a viewport-sized rectangle starting half a
 * viewport above the row, which centres the row.
 */
package com.lanbevan.gui.tree2;

import java.awt.Rectangle;

class ScrollToRowTask implements Runnable {

    final ResultTable owner;
    final int row;
    ScrollToRowTask(ResultTable owner, int row){
        this.owner = owner;
        this.row = row;
    }
    
    @Override
    public void run(){
        Rectangle vpRect = owner.getVisibleRect();
        Rectangle cellRect = owner.getCellRect(row, 0, true);
        if(cellRect.getY() > (vpRect.getY() + 10) &&
               (cellRect.getY() + cellRect.height) <= (vpRect.getY() + vpRect.getHeight() - 10))
            return;
        
        cellRect = new Rectangle(cellRect.x, (int)(cellRect.y - vpRect.getHeight() / 2), vpRect.width, vpRect.height);
        owner.scrollRectToVisible(cellRect);
    }
}
