/*
 * Adds each row index recorded by TableRefresher back to the owning panel's table selection, as a
 * single-row interval.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

class RestoreSelectionTask implements Runnable {
    RestoreSelectionTask(TableRefresher tableRefresher, ArrayList arraylist) {
        owner = tableRefresher;
        selectedRows = arraylist;
    }

    public void run() {
        for (int i : (ArrayList<Integer>) selectedRows)
            owner.owner.table.addRowSelectionInterval(i, i);

    }

    final TableRefresher owner;

    final ArrayList selectedRows;
}
