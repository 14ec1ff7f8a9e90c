/*
 * Deferred task, queued by activateSelected after rows are replaced, that selects only the given
 * row's first cell.
 */
package com.lanbevan.gui.tree2;

class SelectRowTask implements Runnable {

    final ResultTable owner;
    final int row;
    
    SelectRowTask(ResultTable owner, int row){
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void run() {
        this.owner.changeSelection(row, 0, false, false);
    }

    
}
